/*
 * Final checked exception; outside code can only create it without a message.
 */
package com.soltato.magicline;

public final class MagicLineExceptionA extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MagicLineExceptionA(){ }
	
	@SuppressWarnings("unused")
	private MagicLineExceptionA(String msg){ super(msg); }
}
