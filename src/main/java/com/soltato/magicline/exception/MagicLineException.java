/*
 * Checked exception whose message is either the given text or a numeric error code written as
 * decimal text.
 */
package com.soltato.magicline.exception;

public class MagicLineException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public MagicLineException(String msg) {
		super(msg);
    }
	
	public MagicLineException(int errorCode) {
		super(Integer.toString(errorCode));
	}
}
