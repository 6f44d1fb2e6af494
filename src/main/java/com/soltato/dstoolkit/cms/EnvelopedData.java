package com.soltato.dstoolkit.cms;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 - EnvelopedData 에 대한 클래스
 */
public class EnvelopedData {
	/**
	 * Option flags are OR-combined into one int and passed unchanged to the native calls.
	 */
	public static final int OPT_USE_PKCS7        = 0x00000001;
	public static final int OPT_USE_CONTNET_INFO = 0x00000002;
	public static final int OPT_USE_RSAV20       = 0x00000004;

	int algCode;
	int hashCode;
	String algBuff;
	byte[]    keyBuff;
	byte[]    ivBuff;
	byte[]    cert;
	byte[]    outBuff;
	byte errBuff[];
	/**
	 * Java code never writes errBuff; it is read only after a native call returns a positive
	 * value.
	 */
	int option;

	/**
	 * A return value above zero means failure; the message is then in errBuff.
	 */
	private int _generate(int option, byte[] msg, byte[] cert, int enc_alg, int hash_alg) { return EnvelopedDataJni.generate(this, option, msg, cert, enc_alg, hash_alg); }
	private native int _process(int option, byte[] envedDate, byte[] cert, byte[] priKey);

	/**
	 - 기본 생성자 (암호알고리즘 SEED, 해시 알고리즘 지정 없음)
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public EnvelopedData() throws DSToolkitException {
		// Empty hash name selects hashCode 0, meaning no hash algorithm is specified.
		this(0, "SEED", "");
	}
	/**
	 - 해시 알고리즘을 지정하지 않는 생성자
	 @param option 옵션. OPT_USE_PKCS7/OPT_USE_RSAV20/OPT_USE_CONTNET_INFO 의 or 조합
	 @param algBuff 암호알고리즘을 지정한다. Algorithm 클래스 참조.
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public EnvelopedData(int option, String algBuff) throws DSToolkitException {
		this(option, algBuff, "");
	}
	/**
	 - 생성자
	 @param option 옵션. OPT_USE_PKCS7/OPT_USE_RSAV20/OPT_USE_CONTNET_INFO 의 or 조합
	 @param algBuff 암호알고리즘을 지정한다. Algorithm 클래스 참조.
	 @param param 해시 알고리즘. 비어 있으면 지정하지 않는다. Algorithm 클래스 참조.
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public EnvelopedData(int option, String algBuff, String param) throws DSToolkitException {
		if(algBuff==null || algBuff.length()==0)
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		
		this.option = option;
		// getSecretKeyAlg's result is not checked here, unlike the hash code below.
		this.algCode = Algorithm.getSecretKeyAlg(algBuff);
		if(param==null || param.length()==0)
			this.hashCode = 0;
		else {
			this.hashCode = Algorithm.getHashAlg(param);
			// Zero is reserved for "not specified", so a nonempty name that maps to 0 is rejected.
			if(hashCode==0)
				throw new DSToolkitException("Unknown hash algorithm (input = " + param + ")");
		}
		this.algBuff = algBuff;
	}
	/**
	 - 수신자 인증서 등록 (이전에 등록한 인증서는 대체된다.)
	 @param cert 인증서 정보를 담은 X509Certificate 객체
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public void addRecipient(X509Certificate cert) throws DSToolkitException {
		if(cert==null)
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		// Only one recipient is kept; each call replaces the previous certificate bytes.
		this.cert = cert.getCert();
	}
	/**
	 - EnvelopedData 생성
	 @param msg 원문
	 @return EnvelopedData
	 @throws DSToolkitException Exception 발생시 예외처리
	 */
	public byte[] generate(byte[] msg) throws DSToolkitException {
		if(msg==null)
			throw new DSToolkitException("The msg is null. You must input a value for it.");
		// Codes are converted with code2id before crossing to native code. If addRecipient was
		// never called, cert is null here and is still passed on.
		if(_generate(option, msg, cert, Algorithm.code2id(algCode), Algorithm.code2id(hashCode)) > 0)
			throw new DSToolkitException(errBuff2String());
		// The same field is returned on every call, so a later generate or process call may
		// replace what this method returns.
		return outBuff;
	}
	/**
	 - 전달 받은 EnvelopedData 확인
	 @param envData ASN1 Encoded 된 EnvelopedData
	 @param cert 해당 데이터를 복호화할 수 있는 수신자의 인증서
	 @param priKey 수신자의 PrivateKey
	 @return 데이터 복호화된 정보
	 @throws DSToolkitException Exception 발생시 예외처리
	 */
	public byte[] process(byte[] envData, X509Certificate cert, PrivateKey priKey) throws DSToolkitException {
		if(envData==null || envData.length==0)
			throw new DSToolkitException("The envData is null. You must input a value for it.");
		if(cert==null)
			throw new DSToolkitException("The cert is null. You must input a value for it.");
		if(priKey==null)
			throw new DSToolkitException("The priKey is null. You must input a value for it.");

		if(_process(option, envData, cert.getCert(), priKey.getKey()) > 0)
			throw new DSToolkitException(errBuff2String());
		return outBuff;
	}
	/**
	 - 암호화에 사용된 비밀키 추출
	 @return SecretKey
	 @throws DSToolkitException Exception 발생시 예외처리
	 */
	public SecretKey getSecretKey() throws DSToolkitException {
		// keyBuff and ivBuff hold values only after the native side has filled them.
		return new SecretKey(algBuff, keyBuff, ivBuff);
	}

	private String errBuff2String() {
		// Native messages are decoded as KSC5601; if that charset is unavailable the platform
		// default is used.
		try { return new String(errBuff, "KSC5601"); } catch (UnsupportedEncodingException e1) { return new String(errBuff); }
	}
}
