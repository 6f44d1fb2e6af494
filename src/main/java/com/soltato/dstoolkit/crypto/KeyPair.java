/*
 * Holds a public and a private key exactly as passed in. Neither is checked for null or matched to
 * the other.
 */
package com.soltato.dstoolkit.crypto;

/**
 * 공개키와 개인키의 쌍.
 */
public class KeyPair {
	private PublicKey publicKey;
	private PrivateKey privateKey;

	public KeyPair(PublicKey publicKey, PrivateKey privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public PublicKey getPublic() {
		return publicKey;
	}

	public PrivateKey getPrivate() {
		return privateKey;
	}
}
