package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * 전자서명을 지원하는 클래스이다.
 */
public class Signature {
	/**
	 * RSA 전자서명을 생성하거나 전자서명을 검증할 때 PKCS1 v2.0을 사용한다.
	 */
	public static int OPT_USE_RSAV20_PSS = 0x00000001;
	
	byte[] privateKey;
	byte[] publicKey;
	int _hashAlg;
	String _keyAlg;
	boolean _useRSAV20;
	byte[] outBuff;
	byte[] errBuff;
	
	public Signature() {
		_useRSAV20 = false;
	}

	/**
	 * <code>option</code> 을 지정하여 경우에 따라 다른 알고리즘을 사용하는 객체를 생성한다.
	 *<br><br>
   * RSA 전자서명을 생성하거나 전자서명을 검증할때 PKCS#1 v2.0 을 사용한다.
   *<br><br>
   * <table cellSpacing="1" cellpadding="1">
   *   <tr bgcolor="#5a9bb0">
   *     <td align="center" colspan="2"><font color="#FFFFFF">지원하는 <code>option</code> 정보</font></td>
   *   </tr>
   *   <tr align="center">
   *     <td bgcolor="#dbf1f9" align="center">Option</td>
   *     <td bgcolor="#dbf1f9" align="center">Description</td>
   *   </tr>
   *   <tr align="center">
   *     <td bgcolor="#f2f9fd" align="center"><code>OPT_USE_RSAV20_PSS</code></td>
   *     <td bgcolor="#f2f9fd" align="left">RSA 전자서명 생성하거나 검증할 때, PKCS1 v2.0 사용</td>
   *   </tr>
   * </table>
	 *
	 * @param option the algorithm option
	 * @see com.soltato.dstoolkit.crypto.Signature#getInstance(String)
	 */
	public Signature(int option) {
		// Only the OPT_USE_RSAV20_PSS bit is tested; other bits in option are ignored.
		if( (option & OPT_USE_RSAV20_PSS) != 0 ) {
			_useRSAV20 = true;
		} else {
			_useRSAV20 = false;
		}
	}
	
	protected Signature(int hashAlg, String keyAlg, boolean useRSAV20) {
		_hashAlg = hashAlg;
		_keyAlg = keyAlg;
		_useRSAV20 = useRSAV20;
	}

	/**
	 * 특정 알고리즘을 사용하는 <code>Signature</code> 객체를 생성한다.
	 * @param algorithm 알고리즘 명
	 * @return <code>Signature</code> 객체
	 * @exception DSToolkitException
	 */
	public static final Signature getInstance(String algorithm)
		throws DSToolkitException {
		// The hash name must be at the start of the string, e.g. "SHA256withRSA" works but
		// "RSAwithSHA256" is rejected. A null algorithm throws NullPointerException here.
		String alg2 = algorithm.toUpperCase();
		int hashAlg;
		String keyAlg;
		boolean useRSAV20 = false;
		
		if(alg2.indexOf("SHA1") == 0)
			hashAlg = Algorithm.getHashAlg("SHA1");
		else if(alg2.indexOf("SHA256") == 0)
			hashAlg = Algorithm.getHashAlg("SHA256");
		else
			throw new DSToolkitException(
					"Unknown algorithm. (input :" + algorithm + ")");
		
		// RSA is tested before KCDSA and ECDSA, so a name containing "RSA" anywhere is taken as
		// RSA. The ECDSA name maps to the key algorithm "ECC".
		if(alg2.indexOf("RSA") != -1) keyAlg = "RSA";
		else if(alg2.indexOf("KCDSA") != -1) keyAlg = "KCDSA";
		else if(alg2.indexOf("ECDSA") != -1) keyAlg = "ECC";
		else
			throw new DSToolkitException(
				"Unknown algorithm. (input :" + algorithm + ")");
		
		// MGF1 anywhere in the name turns on PKCS#1 v2.0 regardless of which key algorithm was
		// found.
		if(alg2.indexOf("MGF1") != -1) useRSAV20 = true;
		
		Signature tmp = new Signature(hashAlg, keyAlg, useRSAV20);
		return tmp;
	}
	
	/**
	 * 개인키와 해시 알고리즘으로 <code>Signature</code> 객체를 서명용으로 초기화한다.
	 * @param priKey 개인키 객체
	 * @param msgDigestAlg 해시 알고리즘 명
	 * @exception DSToolkitException
	 */
	public final void initSign(PrivateKey priKey, String msgDigestAlg)
		throws DSToolkitException {
		// KCDSA 서명에는 공개키가 함께 필요함
		if(priKey == null)
			throw new DSToolkitException("The priKey is empty."+
        " You must input a value for it.");
		if(msgDigestAlg==null || msgDigestAlg.length()==0)
			throw new DSToolkitException("The msgDigestAlg is empty."+
        " You must input a value for it.");
		
		String alg = priKey.getKeyAlg();
		// KCDSA keys must go through an overload that also takes a public key.
		if(alg.equals("KCDSA"))
			throw new DSToolkitException("The publicKey is required when " +
					"generating kcdsa signature.");
		
		_hashAlg = Algorithm.getHashAlg(msgDigestAlg);
    // getHashAlg returns 0 for an unknown name, so 0 is treated as an unsupported digest.
    if(_hashAlg == 0)
      throw new DSToolkitException(
          "Unknown algorithm. (input :" + msgDigestAlg + ")");

    privateKey = priKey.getKey();
	}

	/**
	 * 개인키, 공개키와 해시 알고리즘으로 <code>Signature</code> 객체를 서명용으로 초기화한다.
	 * @param priKey 개인키 객체
	 * @param pubKey 공개키 객체
	 * @param msgDigestAlg 해시 알고리즘 명
	 * @exception DSToolkitException
	 */
	public final void initSign(PrivateKey priKey,
			PublicKey pubKey,
			String msgDigestAlg)
		throws DSToolkitException {
		if(priKey == null)
			throw new DSToolkitException("The priKey is empty."+
        " You must input a value for it.");
		if(pubKey == null)
			throw new DSToolkitException("The pubKey is empty."+
        " You must input a value for it.");
		if(msgDigestAlg==null || msgDigestAlg.length()==0)
			throw new DSToolkitException("The msgDigestAlg is empty."+
        " You must input a value for it.");

		_hashAlg = Algorithm.getHashAlg(msgDigestAlg);
    if(_hashAlg == 0)
      throw new DSToolkitException(
          "Unknown algorithm. (input :" + msgDigestAlg + ")");

    privateKey = priKey.getKey();
    publicKey = pubKey.getKey();
	}
	
	// getInstance로 생성된 객체를 개인키로 초기화
	public final void initSign(PrivateKey priKey)
		throws DSToolkitException {
		if(priKey == null)
			throw new DSToolkitException("The priKey is empty."+
        " You must input a value for it.");
		// The overloads without a digest name rely on _hashAlg and _keyAlg set by getInstance; a
		// _keyAlg still null means the object was built by a public constructor.
		if(this._keyAlg == null || this._keyAlg.length()==0)
			throw new DSToolkitException("The signature object is not " +
					"created by getInstance.");
	
		// KCDSA keys must go through an overload that also takes a public key.
		if(this._keyAlg.equals("KCDSA"))
			throw new DSToolkitException("The publicKey is required when " +
					"generating kcdsa signature.");

		// The key's algorithm name must equal the one from getInstance exactly, e.g. "ECC" for an
		// ECDSA instance.
		if(!priKey.getKeyAlg().equals(this._keyAlg))
			throw new DSToolkitException("Invalid privateKey algorithm.");
		
		privateKey = priKey.getKey();
	}
	
	public final void initSign(PrivateKey priKey, PublicKey pubKey)
		throws DSToolkitException {
		if(priKey == null)
			throw new DSToolkitException("The priKey is empty."+
        " You must input a value for it.");
		if(pubKey == null)
			throw new DSToolkitException("The pubKey is empty."+
        " You must input a value for it.");
		if(this._keyAlg == null || this._keyAlg.length()==0)
			throw new DSToolkitException("The signature object is not " +
					"created by getInstance.");
	
		if(!priKey.getKeyAlg().equals(this._keyAlg))
			throw new DSToolkitException("Invalid privateKey algorithm.");
    privateKey = priKey.getKey();
    publicKey = pubKey.getKey();
	}
	
	/**
	 * 공개키를 가진 객체를 초기화한다.
	 * @param pubKey 공개키 객체
	 * @param msgDigestAlg 해시 알고리즘 명
	 * @exception DSToolkitException
	 */
	public final void initVerify(PublicKey pubKey, String msgDigestAlg)
		throws DSToolkitException {
		if(pubKey == null)
			throw new DSToolkitException("The pubKey is empty."+
        " You must input a value for it.");
		if(msgDigestAlg==null || msgDigestAlg.length()==0)
			throw new DSToolkitException("The msgDigestAlg is empty."+
        " You must input a value for it.");
		
		_hashAlg = Algorithm.getHashAlg(msgDigestAlg);
		if(_hashAlg == 0)
			throw new DSToolkitException(
					"Unknown algorithm. (input :" + msgDigestAlg + ")");
		
		publicKey = pubKey.getKey();
	}
	
	public final void initVerify(PublicKey pubKey)
		throws DSToolkitException {
		if(pubKey == null)
			throw new DSToolkitException("The pubKey is empty."+
        " You must input a value for it.");
		if(this._keyAlg == null || this._keyAlg.length()==0)
			throw new DSToolkitException("The signature object is not " +
					"created by getInstance.");

		if(!pubKey.getKeyAlg().equals(this._keyAlg))
			throw new DSToolkitException("Invalid publicKey algorithm.");
		
		publicKey = pubKey.getKey();
	}
	
	/**
	 * 원문을 전자서명하고 서명값을 리턴한다.
	 * @param data 원문 데이터
	 * @return 서명값
	 * @exception DSToolkitException
	 */
	public final byte[] sign(byte[] data)
		throws DSToolkitException {
		// Empty data is accepted; only null is rejected.
		if(data == null)
			throw new DSToolkitException("The data is null."+
        " You must input a value for it.");

		// The hash is passed as an id converted from the stored code. Any positive return means
		// failure, and the result is read from outBuff on success.
		if( _sign(Algorithm.code2id(_hashAlg),
				privateKey, publicKey, data, _useRSAV20) > 0 )
			throw new DSToolkitException(errBuff2String());

		return outBuff;
	}
	
	private native int _sign(int hashAlg, byte[] priKey, byte[] pubKey,
			byte[] data, boolean useRSAV20);
	
	/**
	 * 전자서명을 검증한다.
	 * @param data 서명된 원문
	 * @param signature 서명값
	 * @exception DSToolkitException
	 */
	public final void verify(byte[] data, byte[] signature)
		throws DSToolkitException {
		if(data == null)
			throw new DSToolkitException("The data is null."+
        " You must input a value for it.");
		if(signature==null || signature.length==0)
			throw new DSToolkitException("The signature is empty."+
        " You must input a value for it.");
		
		// No output is returned; success is signalled only by the absence of an exception.
		if( _verify(Algorithm.code2id(_hashAlg),
				publicKey, data, signature, _useRSAV20) > 0)
			throw new DSToolkitException(errBuff2String());
	}
	
	private native int _verify(int hashAlg, byte[] pubKey, byte[] data,
			byte[] signature, boolean useRSAV20);

	private String errBuff2String() {
		try {
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException ex) {
			return new String(errBuff);
		}
	}
}
