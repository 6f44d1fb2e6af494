package com.soltato.dstoolkit.exception;

/**
 * 폐지된 인증서(오류 1525)에 대한 예외.
 */
public class RevokedCertException extends DSToolkitException {
	/**
	 * This is a subclass, so a catch of DSToolkitException also receives revocations.
	 */
	public RevokedCertException(String message) {
		super(message);
	}
}
