/*
 * Final checked exception, created with or without a detail message.
 */
package com.soltato.magicline;

public final class MagicLineNoKeyException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MagicLineNoKeyException(){ };
	
	public MagicLineNoKeyException(String msg){ super(msg); };
}
