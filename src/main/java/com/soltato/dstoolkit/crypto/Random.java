/*
 * Fills a new array of the requested size from one SecureRandom held per instance. Size 0 gives an
 * empty array.
 */
package com.soltato.dstoolkit.crypto;

import java.security.SecureRandom;

/**
 * 난수 생성기.
 */
public class Random {
	private final SecureRandom random = new SecureRandom();

	public byte[] generateRandom(int size) {
		byte[] out = new byte[size];
		random.nextBytes(out);
		return out;
	}
}
