/*
 * A checked exception with an optional message. It adds no fields or behaviour of its own.
 */
package com.soltato.magicline;

public final class MagicLineKeyDerivationException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MagicLineKeyDerivationException(){ };
	
	public MagicLineKeyDerivationException(String msg){ super(msg); };
}
