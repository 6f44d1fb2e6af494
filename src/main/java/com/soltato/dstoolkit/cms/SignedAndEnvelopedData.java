package com.soltato.dstoolkit.cms;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 - SignedAndEnvelopedData 에 대한 클래스
 */
public class SignedAndEnvelopedData {
	public static final int OPT_USE_PKCS7        = 0x00000001;
	public static final int OPT_USE_CONTNET_INFO = 0x00000002;
	/**
	 * OPT_USE_RSAV20 and OPT_SET_CAPUBS share the value 0x04, so the native side cannot tell them
	 * apart.
	 */
	public static final int OPT_USE_RSAV20       = 0x00000004;
	public static final int OPT_SET_CAPUBS       = 0x00000004;

	String algBuff;
	byte[]    keyBuff;
	byte[]    ivBuff;
	byte[]    signerBuff;
	byte[]    myCert;
	byte[]    myPrikey;
	byte[]    outBuff;
	byte errBuff[];
	int symAlgCode;
	int hashAlgCode;
	/**
	 * hashCode is never assigned here; the signing hash is kept in hashAlgCode.
	 */
	int hashCode;
	int option;

	private native int _generate(int option, byte[] msg, byte[] ownCert, byte[] priKey, int sign_alg, byte[] recCert, int enc_alg);
	private native int _process(int option, byte[] sed, byte[] myCert, byte[] priKey);

	/**
	 - 기본 생성자 (디폴트 암호알고리즘 SEED)
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public SignedAndEnvelopedData() throws DSToolkitException {
		this(0 , "SEED");
	}
	/**
	 - 생성자
	 @param option 옵션. OPT_USE_PKCS7/OPT_USE_RSAV20/OPT_USE_CONTNET_INFO 의 or 조합. 일반적으로 0을 넣는다.
	 @param symAlg 암호알고리즘을 지정한다. Algorithm 클래스 참조.
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public SignedAndEnvelopedData(int option, String symAlg) throws DSToolkitException {
		if(symAlg==null || symAlg.length()==0)
			throw new DSToolkitException("The symAlg is empty. You must input a value for it.");
		this.option = option;
		// algBuff is not set in this constructor, so getSecretKey's algorithm name comes only from
		// what the native side writes.
		this.symAlgCode = Algorithm.getSecretKeyAlg(symAlg);
	}

	/**
	 - 내 인증서 등록 (해시 알고리즘 지정 없음)
	 @param cert 내 인증서
	 @param priKey 자신의 PrivateKey
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public void setMyCert(X509Certificate cert, PrivateKey priKey) throws DSToolkitException {
		if(cert==null)
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		if(priKey==null)
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		this.myCert = cert.getCert();
		this.myPrikey = priKey.getKey();
		// Zero means no hash algorithm is specified, and it clears any hash chosen by an earlier
		// call.
		hashAlgCode = 0;
	}
	/**
	 - 내 인증서 등록 (해시 알고리즘 지정)
	 @param cert 내 인증서
	 @param priKey 자신의 PrivateKey
	 @param hashAlg 서명에 사용할 해시 알고리즘. Algorithm 클래스 참조.
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public void setMyCert(X509Certificate cert, PrivateKey priKey, String hashAlg) throws DSToolkitException {
		if(cert==null)
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		if(priKey==null)
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		// Certificate and key are stored before the hash check, so on an unknown hash they stay
		// replaced even though the call throws.
		this.myCert = cert.getCert();
		this.myPrikey = priKey.getKey();
		// A null or unknown hash name maps to 0 and is rejected.
		if((hashAlgCode = Algorithm.getHashAlg(hashAlg))==0)
			throw new DSToolkitException("Unknown algorithm. (input :" + hashAlg  + ")");
	}
	/**
	 - SignedAndEnvelopedData 생성
	 @param recCert 수신자의 인증서
	 @param msg 원문
	 @return SignedAndEnvelopedData
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public byte[] generate(X509Certificate recCert, byte[] msg) throws DSToolkitException {
		if(msg==null)
			throw new DSToolkitException("The msg is null. You must input a value for it.");
		if(recCert==null)
			throw new DSToolkitException("The recCert is empty. You must input a value for it.");

		// myCert and myPrikey are null unless setMyCert was called first; the Java code does not
		// check for this.
		if(_generate(option, msg, myCert, myPrikey, Algorithm.code2id(hashAlgCode), recCert.getCert(), Algorithm.code2id(symAlgCode)) > 0)
			throw new DSToolkitException(errBuff2String());
		return outBuff;
	}
	/**
	 - SignedAndEnvelopedData 복호화
	 @param signedAndEnvData ASN1 Encoded 된 SignedAndEnvelopedData
	 @return 데이터 복호화된 정보
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public byte[] process(byte[] signedAndEnvData) throws DSToolkitException {
		if(signedAndEnvData==null)
			throw new DSToolkitException("The signedAndEnvData is null. You must input a value for it.");
		// Decryption uses the certificate and key set through setMyCert, so setMyCert must be
		// called before process.
		if(_process(option, signedAndEnvData, myCert, myPrikey) > 0)
			throw new DSToolkitException(errBuff2String());
		return outBuff;
	}
	/**
	 - SignedAndEnvelopedData 적용된 서명인증서 반환
	 @return 서명 인증서
	 */
	public byte[] getSignerCert() {
		// Filled by the native side during process; null before that.
		return signerBuff;
	}
	/**
	 - SignedAndEnvelopedData 복호화된 컨텐츠 암호화에 사용된 비밀키 정보 반환
	 @return SecretKey
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public SecretKey getSecretKey() throws DSToolkitException {
		return new SecretKey(algBuff, keyBuff, ivBuff);
	}

	private String errBuff2String() {
		try { return new String(errBuff, "KSC5601"); } catch (UnsupportedEncodingException e1) { return new String(errBuff); }
	}
}
