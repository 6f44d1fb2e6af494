package com.soltato.magicline.cipher;

/**
 * 바이트 배열 유틸리티
 */
public final class SystemUtils {
	private SystemUtils() {
	}

	/** a 뒤에 b 를 이어 붙인 새 배열을 반환한다. */
	public static byte[] concatBytes(byte[] a, byte[] b) {
		// Neither array may be null. For example, 3 and 2 bytes give 5 bytes, with b starting at
		// index 3.
		byte[] joined = new byte[a.length + b.length];
		System.arraycopy(a, 0, joined, 0, a.length);
		System.arraycopy(b, 0, joined, a.length, b.length);
		return joined;
	}
}
