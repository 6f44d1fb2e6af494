/*
 * Checks a toolkit hash name with Algorithm.getHashAlg, rewrites it into the JDK's "SHA-n" form
 * and wraps the resulting JDK digest.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.security.NoSuchAlgorithmException;

/**
 * 해시 함수. 이름은 툴킷의 표기("SHA1", "SHA256")를 받는다.
 */
public class MessageDigest {
	private final java.security.MessageDigest digest;

	private MessageDigest(java.security.MessageDigest digest) {
		this.digest = digest;
	}

	public static MessageDigest getInstance(String algorithm) throws DSToolkitException {
		if (Algorithm.getHashAlg(algorithm) == 0)
			throw new DSToolkitException("5007 Unknown hash algorithm. (input :" + algorithm + ")");
		try {
			// Uppercasing, stripping "SHA" and "-", then prefixing "SHA-" maps "sha256" and
			// "SHA-256" to "SHA-256", and "SHA1" to "SHA-1".
			return new MessageDigest(java.security.MessageDigest.getInstance("SHA-" + algorithm.toUpperCase().replace("SHA", "").replace("-", "")));
		} catch (NoSuchAlgorithmException e) {
			throw new DSToolkitException("5007 Unknown hash algorithm. (input :" + algorithm + ")");
		}
	}

	/**
	 * The JDK digest resets after each call, so one instance can hash several messages in turn.
	 */
	public byte[] digest(byte[] data) {
		return digest.digest(data);
	}
}
