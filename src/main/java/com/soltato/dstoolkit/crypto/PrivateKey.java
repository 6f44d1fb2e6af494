package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * 개인키를 정의하는 클래스이다.
 */
public class PrivateKey implements Key {
	private String keyAlg;
	private String keyLen;
	private byte[] prikey;
	private byte errBuff[] = null;
	private byte[] random = null;

	/**
	 * 개인키를 가진 객체를 생성한다.
	 * <br><br>
	 * 전자서명에 사용되는 <code>PrivateKey</code> 객체를 생성한다.
	 *
	 * @param keyAlg   the key algorithm
	 * @param keyLen   the key length
	 * @param prikey   the private key value
	 * @exception DSToolkitException the wrapper of error code
	 * @see Algorithm
	 */
	public PrivateKey(String keyAlg, String keyLen, byte[] prikey)
		throws DSToolkitException {
		this.keyAlg = keyAlg;
		this.keyLen = keyLen;
		this.prikey = prikey;
	}
	
	/**
	 * 개인키 알고리즘을 반환한다.
	 *
	 * @return the key algorithm
	 */
	public String getKeyAlg() {
		return keyAlg;
	}

	/**
	 * 개인키 길이(비트수)를 반환한다.
	 *
	 * @return the key length
	 */
	public String getKeyLen() {
		return keyLen;
	}

	/**
	 * 개인키 값을 반환한다.
	 *
	 * @return the private key value
	 */
	public byte[] getKey() {
		return prikey;
	}

    /**
     * 개인키의 값과 각종 정보를 삭제한다.
     * <br><br>
     * 개인키를 초기화 한다. 데이터가 변경되어 있어도 안전하게 키를 삭제하기 위하여 메모리의
     * 내용을 "0"으로 채운다.
     */
    public void clear() {
    	keyAlg = "";
    	keyLen = "";

		// Overwrites the caller's array in place, since the constructor stores the reference it
		// was given; any other holder of that array sees zeros afterwards.
		for(int m=0; m<prikey.length; m++)
			prikey[m] = 0x00;
	}

	public byte[] getRandomForVID()
		throws DSToolkitException {
		// Any positive return from the native call is treated as failure, and its message is read
		// from errBuff; on success the result is read from random, so both fields must be set by
		// the native side.
		if( _getRandomForVID(prikey) > 0 )
			throw new DSToolkitException(errBuff2String());

		return random;
	}
	private int _getRandomForVID(byte[] prikey) { return PrivateKeyJni.getRandomForVID(this, prikey); }

	/**
	 * 객체의 개인키 정보를 문자열로 변환한다.
	 *      <code>Algorithm(KeyLength)</code>과 같이 표현되도록 한다.
	 *
	 * @return the formatted string<br>
	 *         for example : <code>KCDSA(2048)</code>
	 */
	public String toString() {
		return "Algorithm = " + keyAlg + "(" + keyLen + ")";
	}

	private String errBuff2String() {
		try {
			// The native error text is decoded as KSC5601; if that charset is missing, the
			// platform default is used instead.
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException ex) {
			return new String(errBuff);
		}
	}
}
