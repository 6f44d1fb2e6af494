package com.soltato.dstoolkit.crypto;

/**
 * 툴킷의 키(공개키, 개인키, 비밀키)가 구현하는 인터페이스.
 */
public interface Key {
	/**
	 * @return the key algorithm, e.g. "RSA" or "SEED"
	 */
	String getKeyAlg();

	/**
	 * @return the key value (SubjectPublicKeyInfo or PrivateKeyInfo DER, or the raw secret key)
	 */
	byte[] getKey();
}
