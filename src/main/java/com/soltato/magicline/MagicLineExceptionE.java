package com.soltato.magicline;

/**
 * Both constructors are public, so callers may attach a message or leave it null.
 */
public final class MagicLineExceptionE extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MagicLineExceptionE(){ };
	
	public MagicLineExceptionE(String msg){ super(msg); };
}
