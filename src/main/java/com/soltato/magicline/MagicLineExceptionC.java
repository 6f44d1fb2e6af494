package com.soltato.magicline;

/**
 * Both constructors are public, so callers may attach a message or leave it null.
 */
public final class MagicLineExceptionC extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MagicLineExceptionC(){ };
	
	public MagicLineExceptionC(String msg){ super(msg); };
}
