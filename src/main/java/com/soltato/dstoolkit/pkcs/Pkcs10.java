package com.soltato.dstoolkit.pkcs;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.KeyPair;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.PublicKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * PKCS#10 형식의 인증서 서명 요구 메시지를 구성하는 클래스이다.
 */
public class Pkcs10 {
	private byte[] outBuff = null;
	private byte[] errBuff;
	
	private byte[] priKey = null;
	private byte[] pubKey = null;
	private int hashAlg = 0;
	
	private byte[] caCert = null;
	private String idn;
	private byte[] random = null;
	
	/**
	 * <code>KeyPair</code>가 설정되지 않은 객체를 생성한다.
	 * 이때는 SHA1 해시 알고리즘이 사용된다.
	 * 
	 * @exception DSToolkitException the wrapper of error code
	 * @see Algorithm
	 * @see #setKeyPair(PublicKey, PrivateKey)
	 * @see com.soltato.dstoolkit.crypto.KeyPair
	 */
	public Pkcs10() throws DSToolkitException {
		// Without a name, SHA1 is used as the hash algorithm.
		hashAlg = Algorithm.getHashAlg("SHA1");
	}

	/**
	 * <code>KeyPair</code>가 설정되지 않은 객체를 생성한다.
	 * 
	 * @param algName  해시 알고리즘 명
	 * @exception DSToolkitException the wrapper of error code
	 * @see Algorithm
	 * @see #setKeyPair(PublicKey, PrivateKey)
	 * @see com.soltato.dstoolkit.crypto.KeyPair
	 */
	public Pkcs10(String algName) throws DSToolkitException {
		// The name is not checked here, so an unknown name leaves hashAlg as whatever getHashAlg
		// returns and fails only at generate.
		hashAlg = Algorithm.getHashAlg(algName);
	}

	/**
	 * 공개키/개인키 쌍을 설정한다.
	 * 
	 * @param pub   the PublicKey object
	 * @param pri   the PrivateKey object
	 * @exception DSToolkitException the wrapper of error code
	 * @see Algorithm
	 */
	public void setKeyPair(PublicKey pub, PrivateKey pri)
		throws DSToolkitException {
		if(pub == null)
			throw new DSToolkitException("The pubKey is empty."
					+" You must input a value for it");

		if(pri == null)
			throw new DSToolkitException("The priKey is empty."
					+" You must input a value for it");

		priKey = pri.getKey();
		pubKey = pub.getKey();
	}
	
	/**
	 * KeyPair 객체를 설정한다.
	 *
	 * @param pair the KeyPair object
	 */
	public void setKeyPair(KeyPair pair) {
		// No null checks, unlike the other overload: a null pair or key throws
		// NullPointerException.
		pubKey = pair.getPublic().getKey();
		priKey = pair.getPrivate().getKey();
	}

	/**
	 * VID 사용을 위한 정보를 설정한다.
	 * 
	 * @param caCert   VID 용 CA 시행기관 인증서
	 * @param idn      VID 관련 식별번호, 사용자 주민번호
	 * @param random   VID 관련 난수
	 * @exception DSToolkitException the wrapper of error code
	 * @see X509Certificate
	 * @see PrivateKey#getRandomForVID()
	 */
	public void setVIDInfo(X509Certificate caCert,
		String idn, byte[] random)
		throws DSToolkitException {
		if(caCert == null)
			throw new DSToolkitException("The caCert is empty."
					+" You must input a value for it");
		
		if(idn==null || idn.length()==0)
			throw new DSToolkitException("The idn is empty."
					+" You must input a value for it");
		
		if(random == null)
			throw new DSToolkitException("The random is empty."
					+" You must input a value for it");
		
		// Only the encoded certificate bytes are kept, not the object.
		this.caCert = caCert.getCert();
		this.idn = idn;
		this.random = random;
	}

	/**
	 * PKCS#10 Request 메시지를 생성할 때 Subject name 을 입력한다.
	 *		PKCS#10 Request 메시지의 Common Name 항목에 서비스 요청자 정보등을
	 *		기재할 수 있다.
	 * @param dn the distinguished name of subject
	 * @return the PKCS#10 request message<br>
	 *         for example :<br>
	 *         String dn = "cn=CNL,ou=OU-1,ou=OU-2,ou=OU-3,c=KR";<br>
	 *         Pkcs10 gen = new Pkcs10("SHA1");<br>
   *         byte[] req = gen.generate(dn);
   * @exception DSToolkitException ... Error Code
	 *
	 */
	public byte[] generate(String dn)
		throws DSToolkitException {
		if(dn==null || dn.length()==0)
			throw new DSToolkitException("The dn is empty."
					+" You must input a value for it");

		// Keys and VID fields are passed as they stand, so each may still be null if its setter
		// was never called. VID fields are sent only when setVIDInfo was used.
		if( _generate(priKey, pubKey, Algorithm.code2id(hashAlg), dn,
				caCert, idn, random) > 0 )
			throw new DSToolkitException(errBuff2String());

		return outBuff;
	}
	
	private native int _generate(byte[] priKey, byte[] pubKey,
	int hashAlg, String dn, byte[] caCert, String idn, byte[] random)
		throws DSToolkitException;
	
	private String errBuff2String() {
		try {
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException ex) {
			return new String(errBuff);
		}
	}
}
