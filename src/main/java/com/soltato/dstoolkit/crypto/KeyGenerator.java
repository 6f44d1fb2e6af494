/*
 * Turns a secret-key algorithm name into fixed key and IV lengths when the generator is built.
 * Each generateKey call then fills both with fresh random bytes.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

/**
 * 대칭키 생성기. 키와 IV를 함께 만든다.
 */
public class KeyGenerator {
	private final String algorithm;
	private final int keyLen;
	private final int ivLen;

	private KeyGenerator(String algorithm, int keyLen, int ivLen) {
		this.algorithm = algorithm;
		this.keyLen = keyLen;
		this.ivLen = ivLen;
	}

	/**
	 * @param algorithm "SEED", "ARIA" or "3DES"/"DESede"
	 */
	public static KeyGenerator getInstance(String algorithm) throws DSToolkitException {
		// The code from Algorithm.getSecretKeyAlg picks the sizes. 0x30 and 0x40 give a 16-byte
		// key with a 16-byte IV, and 0x20 gives a 24-byte key with an 8-byte IV. Any other code is
		// error 5000.
		switch (Algorithm.getSecretKeyAlg(algorithm)) {
			case 0x30:
			case 0x40:
				return new KeyGenerator(algorithm, 16, 16);
			case 0x20:
				return new KeyGenerator(algorithm, 24, 8);
			default:
				throw new DSToolkitException("5000 Not supported secret key algorithm. (input :" + algorithm + ")");
		}
	}

	public SecretKey generateKey() throws DSToolkitException {
		Random random = new Random();
		// The algorithm name is kept exactly as the caller spelled it.
		return new SecretKey(algorithm, random.generateRandom(keyLen), random.generateRandom(ivLen));
	}
}
