/*
 * Wraps the JDK RSA generator. getInstance accepts only "RSA" in any letter case, and initialize
 * sets the modulus size, 2048 by default. generateKeyPair returns the JDK's X.509 and PKCS#8
 * encodings, both labelled with that size.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.security.GeneralSecurityException;

/**
 * 비대칭 키쌍 생성기 (RSA).
 */
public class KeyPairGenerator {
	private int keyLen = 2048;

	private KeyPairGenerator() {
	}

	public static KeyPairGenerator getInstance(String algorithm) throws DSToolkitException {
		if (!"RSA".equalsIgnoreCase(algorithm))
			throw new DSToolkitException("5016 Not supported key pair algorithm. (input :" + algorithm + ")");
		return new KeyPairGenerator();
	}

	/**
	 * There is no range check here. A size the JDK generator refuses only surfaces at generation
	 * time, as error 5018.
	 */
	public void initialize(int keyLen) {
		this.keyLen = keyLen;
	}

	public KeyPair generateKeyPair() throws DSToolkitException {
		try {
			java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA");
			gen.initialize(keyLen);
			java.security.KeyPair pair = gen.generateKeyPair();
			// The length label is the requested size, not one read back from the generated key.
			String len = Integer.toString(keyLen);
			return new KeyPair(new PublicKey("RSA", len, pair.getPublic().getEncoded()),
					new PrivateKey("RSA", len, pair.getPrivate().getEncoded()));
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new DSToolkitException("5018 Generating the key pair failed. " + e.getMessage());
		}
	}
}
