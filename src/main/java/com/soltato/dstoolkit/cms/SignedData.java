package com.soltato.dstoolkit.cms;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 - SignedData 에 대한 클래스
 */
public class SignedData {
	public static final int OPT_USE_PKCS7        = 0x00000001;
	public static final int OPT_USE_CONTNET_INFO = 0x00000002;
	public static final int OPT_NO_CONTENT       = 0x00000004;
	public static final int OPT_SET_CAPUBS       = 0x00000008;
	public static final int OPT_USE_RSAV20       = 0x00000010;
	public static final int OPT_SK_SECURITIES_FORMAT = 0x00000020;

	private byte errBuff[];

	/**
	 * outBuff is passed into _generate but is still read back afterward, so the native side is
	 * expected to set the field rather than fill the passed array.
	 */
	private byte[] outBuff = null;
	private byte[] msgBuff = null;

	private String[] certArray = null;
	private long[]   timeArray = null;
	private int cntBuff = 0;
	private int option;

	/**
	 - SignedData 생성 전 인스턴스 생성시 사용 (옵션 0)
	 */
	public SignedData() {
		this.option = 0;
	}
	/**
	 - SignedData 생성 전 인스턴스 생성시 사용
	 - SignedData 생성 및 검증 시 옵션(PKCS#7 포맷/CONTENT INFO 포함) 설정
	 - (OPT_USE_PKCS7 | OPT_USE_CONTNET_INFO)
	 @param option 옵션. OPT_USE_PKCS7 의 or 조합, 일반적으로 0 을 넣는다.
	 전자서명 값 생성 후 compose() 호출시에는 무시된다.
	 */
	public SignedData(int option) {
		this.option = option;
	}
	/**
	 - SignedData 를 생성할 원문을 등록한다.
	 @param message 원문
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public void setMessage(byte[] message) throws DSToolkitException {
		if(message==null)
			throw new DSToolkitException("The msg is null. You must input a value for it.");
		this.msgBuff = message;
	}
	/**
	 - SignedData 를 생성한다. (hash 알고리즘 지정 없음)
	 @param signCert 서명용 인증서
	 @param priKey 서명용 PrivateKey
	 @return 전자서명된 Data
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public byte[] generate(X509Certificate signCert, PrivateKey priKey) throws DSToolkitException {
		if(signCert==null)
			throw new DSToolkitException("The signCert is empty. You must input a value for it.");
		if(priKey==null)
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");

		// Hash id 0 means no hash algorithm is specified. msgBuff comes from setMessage and may
		// still be null here.
		if(_generate(msgBuff, outBuff, signCert.getCert(), priKey.getKey(), 0, option, false) > 0)
			throw new DSToolkitException(errBuff2String());
		return outBuff;
	}
	/**
	 - SignedData 를 생성한다.
	 @param signCert 서명용 인증서
	 @param priKey 서명용 PrivateKey
	 @param algorithm Hash 알고리즘. (Algorithm 클래스 참조)
	 @return 전자서명된 Data
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public byte[] generate(X509Certificate signCert, PrivateKey priKey, String algorithm) throws DSToolkitException {
		int hashAlg = 0;

		if(signCert==null)
			throw new DSToolkitException("The signCert is empty. You must input a value for it.");
		if(priKey==null)
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");

		if((hashAlg = Algorithm.getHashAlg(algorithm))==0)
			throw new DSToolkitException("Unknown algorithm. (input :" + algorithm  + ")");

		if(_generate(msgBuff, outBuff, signCert.getCert(), priKey.getKey(), Algorithm.code2id(hashAlg), option, false) > 0)
			throw new DSToolkitException(errBuff2String());
		return outBuff;
	}
	/**
	 - TBSData 를 생성함 (외부에서 서명할 때 이용)
	 @param signCert 서명용 인증서
	 @param algorithm Hash 알고리즘. (Algorithm 클래스 참조)
	 @return 서명할 데이터. 이를 서명해서 얻은 서명값을 compose()의 인자로 넘긴다.
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public byte[] makeTBSData(X509Certificate signCert, String algorithm) throws DSToolkitException {
		int hashAlg = 0;

		if(signCert==null)
			throw new DSToolkitException("The signCert is empty. You must input a value for it.");
		// An empty or null algorithm leaves hashAlg 0, unlike generate, which rejects unknown
		// names.
		if(algorithm!=null && algorithm.length()>0) {
			hashAlg = Algorithm.getHashAlg(algorithm);
			hashAlg = Algorithm.code2id(hashAlg);
		}

		if(_makeTBSData(this.msgBuff, signCert.getCert(), hashAlg, option) > 0)
			throw new DSToolkitException(errBuff2String());

		return outBuff;
	}
	/**
	 - makeTBSData() 를 통해서 생성한 TBSData의 서명값으로 SignedData 생성
	 @param sign 전자서명 값
	 @return 전자서명된 Data
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public byte[] compose(byte[] sign) throws DSToolkitException {
		if(sign==null)
			throw new DSToolkitException("The signature is empty. You must input a value for it.");

		// _ctx is never assigned in Java; it must hold the state set by the native side in
		// makeTBSData, so compose only works after makeTBSData on this same instance.
		if(_compose(_ctx, sign) > 0)
			throw new DSToolkitException(errBuff2String());
		return outBuff;
	}
	/**
	 - SignedData 를 검증한다.
	 @param signedData ASN1 Encoded 된 SignedData 를 Base64 Decoding 한 값. 검증이 되면 SignedData 의 인스턴스 메소드가 적용된다.
	 @throws DSToolkitException 서명값 검증 실패시
	 */
	public void verify(byte[] signedData) throws DSToolkitException {
		if(signedData==null || signedData.length==0)
			throw new DSToolkitException("The signedData is empty. You must input a value for it.");
		// For detached content, msgBuff must first be set through setMessage. Signer certificates
		// and times arrive through setSignerCert callbacks.
		if(_verify(signedData, this.msgBuff, option) > 0)
			throw new DSToolkitException(errBuff2String());
	}
	/**
	 - SignedData 에 담긴 원문 반환
	 @return 원문
	 */
	public byte[] getMessage() {
		return this.msgBuff;
	}
	/**
	 - SignedData 를 생성한 서명자의 개수 반환
	 @return 서명자 수
	 */
	public int getSignerCnt() {
		return cntBuff;
	}
	/**
	 - SignedData 를 생성한 서명자의 인증서 반환
	 @param index 서명자 인덱스 (0~)
	 @return X509Certificate
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public X509Certificate getSignerCert(int index) throws DSToolkitException {
		if(index<0)
			throw new DSToolkitException("The index is negative.");
		// Only negative indexes are rejected; an index at or beyond the signer count raises
		// ArrayIndexOutOfBoundsException, and so does any call before verify, when certArray is
		// null.
		byte[] cert = new Base64().decode(certArray[index]);
		return new X509Certificate(cert);
	}
	/**
	 - SignedData 를 생성한 서명자의 시간 반환
	 @param index 서명자 인덱스
	 @return java.util.Date
	 @throws DSToolkitException 파라메터에 잘못된 값이 들어있을 때
	 */
	public Date getSigningTime(int index) throws DSToolkitException {
		if(index<0)
			throw new DSToolkitException("The index is negative.");
		// Times are stored as seconds and converted to milliseconds, e.g. 1 becomes 1000 ms.
		return new Date((long)(timeArray[index] * 1000));
	}
	// Verify 를 처리하는 함수 내부에서 사용
	protected void setSignerCert(int index, int cnt, String cert, long time) {
		// Index 0 allocates both arrays at size cnt, so callbacks must start at 0 and keep every
		// index below cnt.
		if(index==0) {
			certArray = new String[cnt];
			timeArray = new long[cnt];
		}
		certArray[index] = cert;
		this.timeArray[index] = time;
	}
	String _ctx;
	private int _generate(byte[] message, byte[] output, byte[] signerCert,  byte[] priKey, int alg, int opt, boolean detached) { return SignedDataJni.generate(this, message, signerCert, priKey, alg, opt, detached); }
	private native int _makeTBSData(byte[] message, byte[] signerCert, int alg, int opt);
	private native int _compose(String ctx, byte[] signature);
	private native int _verify(byte[] input, byte[] output, int opt);

	private String errBuff2String() {
		try { return new String(errBuff, "KSC5601"); } catch (UnsupportedEncodingException e1) { return new String(errBuff); }
	}
}
