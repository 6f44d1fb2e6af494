package com.soltato.magicline;

/**
 * Both constructors are public, so callers may attach a message or leave it null.
 */
public final class MagicLineExceptionD extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MagicLineExceptionD(){ };
	
	public MagicLineExceptionD(String msg){ super(msg); };
}
