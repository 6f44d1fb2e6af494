package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

/**
 * 공개키를 정의하는 클래스이다.
 */
public class PublicKey implements Key {
	private String keyAlg = "";
	private String keyLen = "";
	/**
	 * Package-private, unlike the other fields, so classes in this package can read the key bytes
	 * directly.
	 */
	byte[] pubKey = null;

	/**
	 * 공개키를 가진 객체를 생성한다.
	 * <br><br>
	 * 전자서명에 사용되는 <code>PublicKey</code> 객체를 생성한다.
	 *
	 * @param keyAlg   the key algorithm
	 * @param keyLen   the key length
	 * @param pubKey   the public key value
	 * @exception DSToolkitException the wrapper of error code
	 * @see Algorithm
	 */
	public PublicKey(String keyAlg, String keyLen, byte[] pubKey)
		throws DSToolkitException {
		// Key length is not checked, so it may be null or empty; only the algorithm and key bytes
		// are required.
		if(keyAlg==null || keyAlg.length()==0)
			throw new DSToolkitException("The algorithm is empty."
					+" You must input a value for it.");

		if(pubKey==null || pubKey.length==0)
			throw new DSToolkitException("The pubKey is empty."
					+" You must input a value for it.");

		this.keyAlg = keyAlg;
		this.keyLen = keyLen;
		this.pubKey = pubKey;
	}

	/**
	 * 공개키 알고리즘을 반환한다.
	 *
	 * @return the key algorithm
	 */
	public String getKeyAlg() {
		return this.keyAlg;
	}

	/**
	 * 공개키 길이(비트수)를 반환한다.
	 *
	 * @return the key length
	 */
	public String getKeyLen() {
		return this.keyLen;
	}

	/**
	 * 공개키 값을 반환한다.
	 *
	 * @return the public key value
	 */
	public byte[] getKey() {
		return this.pubKey;
	}
}
