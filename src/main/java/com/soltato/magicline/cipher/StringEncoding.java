package com.soltato.magicline.cipher;

import java.io.UnsupportedEncodingException;

/**
 * 문자열 인코딩 유틸리티
 */
public final class StringEncoding {
	private StringEncoding() {
	}

	/**
	 * text 를 charsetName 으로 인코딩한 바이트를 반환한다.
	 */
	public static byte[] encodeToBytes(String charsetName, String text) throws UnsupportedEncodingException {
		// Null text throws NullPointerException. An unknown charset name throws
		// UnsupportedEncodingException.
		return text.getBytes(charsetName);
	}
}
