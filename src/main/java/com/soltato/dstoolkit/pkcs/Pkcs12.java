package com.soltato.dstoolkit.pkcs;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.util.Base64;

import java.io.UnsupportedEncodingException;

public class Pkcs12 {
	/**암호화된 형태의 개인키를 입출력 할 때 사용한다.*/
	public static final int OPT_ENC_PRIKEY_FORMAT = 0x00000002;
	private int option;
	private byte[] outBuff = null;
	private byte[] errBuff;
	
	private byte[] capubs = null;
	
	// 내보내기를 위한 변수
	private String confFile = "";
	/**
	 * certArray and prikeyArray hold Base64 text at matching indexes; pairCnt counts filled slots
	 * and is the count passed to the native export.
	 */
	private int pairCnt = 0;
	private String[] certArray = null;
	private String[] prikeyArray = null;
	
	// 가져오기를 위한 변수
	private int pairCnt2 = 0;
	private String[] certArray2 = null;
	private String[] prikeyArray2 = null;
	private String[] algArray2 = null;
	private String[] keyLenArray2 = null;
	
	/**
	 * PKCS#12 형식을 만들거나 해제하는 클래스를 생성한다.
	 */
	public Pkcs12() {
		this.option = 0;
	}

	/**
	 * 경우에 따라 다른 형식을 처리하는 객체를 생성한다.
	 *<br><br>
	 * 개인키를 암호화한 채로 다루는 경우, Pkcs12의 input과 output은 encryptedKey형태이다.<br><br>
	 * 
	 * 지원하는 <code>option</code> 정보
	 * <table cellspacing="1" cellpadding="1">
	 *   <tr bgcolor="#5A9BB0">
	 *     <td align="center"><font color="#FFFFFF">Option</font></td>
	 *     <td align="center"><font color="#FFFFFF">Description</font></td>
	 *   </tr>
	 *   <tr>
	 *     <td align="center" bgcolor="#DBF1F9"> <code>OPT_ENC_PRIKEY_FORMAT</code></td>
	 *     <td bgcolor="#F2F9FD">개인키를 암호화된 형태로 다룬다.</td>
	 *   </tr>
	 * </table>
	 *
	 * @param option 알고리즘 구분 정보
	 * @exception DSToolkitException the wrapper of error code
	 * @see #OPT_ENC_PRIKEY_FORMAT
	 */
	public Pkcs12(int option) throws DSToolkitException {
		this.option = option;
	}

 /**
  * 개인키를 설정한다.
  * <br><br> 이 인스턴스에 인증서와 개인키 쌍을 등록한다.
  *
  * @param cert   등록할 인증서 객체
  * @param prikey 등록할 개인키 객체
  * @exception DSToolkitException the wrapper of error code
  * @see X509Certificate
  * @see PrivateKey
  */
	public void addCertAndKeyPair(X509Certificate cert, PrivateKey prikey)
		throws DSToolkitException {
		// Plain and encrypted keys cannot be mixed in one instance; the option chosen at
		// construction decides which add method works.
		if( (option & OPT_ENC_PRIKEY_FORMAT) != 0 )
			throw new DSToolkitException("The OPT_ENC_PRIKEY_FORMAT option"
					+" is setted.");

		if(cert == null)
			throw new DSToolkitException("The cert is empty."
					+" You must input a value for it.");
				
		if(prikey == null)
			throw new DSToolkitException("The prikey is empty."
					+" You must input a value for it.");
	
		// Storage is made on the first add and holds at most 10 pairs.
		if(certArray == null) {
			certArray = new String[10];
			prikeyArray = new String[10];
			pairCnt = 0;
		}
	
		// Reaching the fixed capacity throws instead of growing the arrays, e.g. the 11th add
		// fails.
		if(pairCnt == certArray.length)
			throw new DSToolkitException("Can not appoint a pair of certificate"
					+" and private key more than" + certArray.length);
		
		Base64 base64 = new Base64();

		certArray[pairCnt] = base64.encode(cert.getCert());
		prikeyArray[pairCnt] = base64.encode(prikey.getKey());
		pairCnt++;
	}

 /**
  * 암호화된 개인키를 설정한다.
  * <br><br> 이 인스턴스에 인증서와 암호화된 개인키의 쌍을 등록한다.
  *
  * @param cert      등록할 인증서 객체
  * @param encPriKey 등록할 암호화된 개인키 값
  * @exception DSToolkitException the wrapper of error code
  * @see X509Certificate
  * @see PrivateKey
  */
	public void addCertAndEncKeyPair(X509Certificate cert, byte[] encPriKey)
		throws DSToolkitException {
		if( (option & OPT_ENC_PRIKEY_FORMAT) == 0)
			throw new DSToolkitException("The OPT_ENC_PRIKEY_FORMAT option"
					+" is not setted.");
		
		if(cert == null)
			throw new DSToolkitException("The cert is empty."
					+" You must input a value for it.");
				
		if(encPriKey == null)
			throw new DSToolkitException("The encPrikey is empty."
					+" You must input a value for it.");
	
		if(certArray == null) {
			certArray = new String[10];
			prikeyArray = new String[10];
			pairCnt = 0;
		}
	
		if(pairCnt == certArray.length)
			throw new DSToolkitException("Can not appoint a pair of certificate"
					+" and encPrikey key more than" + certArray.length);
		
		Base64 base64 = new Base64();

		certArray[pairCnt] = base64.encode(cert.getCert());
		prikeyArray[pairCnt] = base64.encode(encPriKey);
		pairCnt++;
	}

	public byte[] exportPFX(String passwd)
		throws DSToolkitException {
		if(passwd==null || passwd.length()==0)
			throw new DSToolkitException("The passwd is empty."
					+" You must input a value for it.");
		
		// Export uses every pair added so far; with no pairs, a count of 0 and null arrays reach
		// the native call.
		if( _exportPFX(option, confFile, pairCnt, certArray, prikeyArray,
				passwd) > 0 )
			throw new DSToolkitException(errBuff2String());
		
		return outBuff;
	}
	
	public byte[] exportPFX(X509Certificate cert, PrivateKey prikey,
			String passwd)
		throws DSToolkitException {
		if(cert == null)
			throw new DSToolkitException("The cert is empty."
				+" You must input a value for it.");
		
		if(prikey == null)
			throw new DSToolkitException("The prikey is empty."
				+" You must input a value for it.");
		
		if(passwd==null || passwd.length()==0)
			throw new DSToolkitException("The passwd is empty."
					+" You must input a value for it.");
		
		// Resetting the count makes this export hold only the given pair, overwriting slot 0;
		// older pairs beyond it stay in the arrays but are not counted.
		pairCnt = 0;
		addCertAndKeyPair(cert, prikey);

		if( _exportPFX(option, confFile, pairCnt, certArray, prikeyArray,
				passwd) > 0 )
			throw new DSToolkitException(errBuff2String());
		
		return outBuff;
	}
	
	public byte[] exportPFX(X509Certificate cert, byte[] encPriKey,
			String passwd)
		throws DSToolkitException {
		if(cert == null)
			throw new DSToolkitException("The cert is empty."
				+" You must input a value for it.");
		
		if(encPriKey == null)
			throw new DSToolkitException("The encPrikey is empty."
				+" You must input a value for it.");
		
		if(passwd==null || passwd.length()==0)
			throw new DSToolkitException("The passwd is empty."
					+" You must input a value for it.");
		
		pairCnt = 0;
		// Fails here unless OPT_ENC_PRIKEY_FORMAT was set at construction, since the add method
		// checks it.
		addCertAndEncKeyPair(cert, encPriKey);

		if( _exportPFX(option, confFile, pairCnt, certArray, prikeyArray,
				passwd) > 0 )
			throw new DSToolkitException(errBuff2String());
		
		return outBuff;
	}
	private native int _exportPFX(int option, String confFile,
			int pairCnt, String[] certs, String[] prikeys, String passwd);

 /**
	 * Pkcs#12 문서를 처리한다.
	 * <br><br>
	 * Pkcs#12 문서의 바이너리 스트림을 처리한다. 복호화하기 위해서는
	 * Pkcs#12 문서를 생성할 때 입력했던 암호가 필요하다.
	 *
	 * @param pfxData Pkcs#12 형태의 문서
	 * @param passwd  암호 문자열
	 * @exception DSToolkitException the wrapper of error code
	 */
	public void importPFX(byte[] pfxData, String passwd)
		throws DSToolkitException {
		if(pfxData==null || pfxData.length==0)
			throw new DSToolkitException("The pfx is empty."
					+" You must input a value for it.");
		
		if(passwd==null || passwd.length()==0)
			throw new DSToolkitException("The passwd is empty."
					+" You must input a value for it.");
		
		// On success the native side is expected to set pairCnt2 and call setCertAndKeyPair for
		// each pair.
		if( _importPFX(option, pfxData, passwd) > 0 )
			throw new DSToolkitException(errBuff2String());
	}
	private native int _importPFX(int option, byte[] pfxData, String passwd);

	/**
	 * Counts imported pairs, not ones added for export.
	 */
	public int getCertAndKeyPairCnt() {
		return pairCnt2;
	}
	
	public X509Certificate getCert(int inx) throws DSToolkitException {
		if(inx < 0)
			throw new DSToolkitException("The index is negative.");

		if(inx >= pairCnt2)
			throw new DSToolkitException("index(" + inx
					+ ") exceeds the number of certificate(" + pairCnt2 +").");
		
	
		Base64 base64 = new Base64();
		byte[] tmp = base64.decode(certArray2[inx]);
		return  new X509Certificate(tmp);
	}
	
	public PrivateKey getPrikey(int inx) throws DSToolkitException {
		if(inx < 0)
			throw new DSToolkitException("The index is negative.");

		if(inx >= pairCnt2)
			throw new DSToolkitException("index(" + inx
					+ ") exceeds the number of private key("+pairCnt2+").");
		
		Base64 base64 = new Base64();
		byte[] tmp = base64.decode(prikeyArray2[inx]);
		// With OPT_ENC_PRIKEY_FORMAT the algorithm and length arrays are never filled, so the key
		// is built with nulls for them.
		return new PrivateKey(algArray2[inx], keyLenArray2[inx], tmp);
	}

	/**
	 * 암호화된 개인키를 반환한다.
	 *
	 * @param inx the index of private key
	 * @return 암호화된 개인키
	 * @exception DSToolkitException the wrapper of error code
	 */
	public byte[] getEncPrikey(int inx) throws DSToolkitException {
		if(inx < 0)
			throw new DSToolkitException("The index is negative.");

		if(inx >= pairCnt2)
			throw new DSToolkitException("index(" + inx
					+ ") exceeds the number of private key(" + pairCnt2 + ").");
		
		Base64 base64 = new Base64();
		return base64.decode(prikeyArray2[inx]);
	}
	
	/**
	 * CAPUBS 값을 반환한다.
	 *
	 * @return the encoded bytes of CAPUBS
	 */
	public byte[] getCaPubs() {
		return capubs;
	}
	
	/**
	 * 인증서와 키정보를 배열에 저장한다.
	 * 첫 번째 항목에서 저장용 배열을 새로 만든다.
	 */
	protected void setCertAndKeyPair(int inx, String cert, String prikey,
			String alg, String keyLen) {
		// Index 0 allocates all four arrays sized by pairCnt2, so pairCnt2 must be set first and
		// entries must start at 0.
		if(inx == 0) {
			certArray2 = new String[pairCnt2];
			prikeyArray2 = new String[pairCnt2];
			algArray2 = new String[pairCnt2];
			keyLenArray2 = new String[pairCnt2];
		}
		
		certArray2[inx] = cert;
		prikeyArray2[inx] = prikey;

		// In encrypted-key mode the algorithm and length are not stored.
		if( (option & OPT_ENC_PRIKEY_FORMAT) == 0) {
			algArray2[inx] = alg;
			keyLenArray2[inx] = keyLen;
		}
	}

	private String errBuff2String() {
		try {
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException ex) {
			return new String(errBuff);
		}
	}
}
