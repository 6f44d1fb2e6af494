/*
 * Final checked exception that can be created with or without a detail message.
 */
package com.soltato.magicline;

public final class MagicLineEnvelopeException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MagicLineEnvelopeException(){ };
	
	public MagicLineEnvelopeException(String msg){ super(msg); };
}
