package com.soltato.dstoolkit.exception;

/**
 * 툴킷의 오류를 전달하는 예외. 오류 코드가 있으면 메시지는 "코드 설명" 형식이다
 * (MagicXSign_Exception이 첫 숫자열을 오류 코드로 읽는다).
 */
public class DSToolkitException extends Exception {
	/**
	 * Messages with no leading number, such as the empty-input checks, carry no error code.
	 */
	public DSToolkitException(String message) {
		super(message);
	}
}
