/*
 * Final checked exception; outside code can only create it without a message.
 */
package com.soltato.magicline;

public final class MagicLineExceptionB extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MagicLineExceptionB(){ }
	
	@SuppressWarnings("unused")
	private MagicLineExceptionB(String msg){ super(msg); }
}
