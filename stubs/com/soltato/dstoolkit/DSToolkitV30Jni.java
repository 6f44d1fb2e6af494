package com.soltato.dstoolkit;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

/**
 * Stand-in for the toolkit's native library libDSToolkitV30Jni: the part that the Java
 * replacements of its functions share. The native functions write their results into fields of
 * the calling object and return 0, or write a message into its errBuff and return a positive
 * value; the replacements in this package tree do the same, with Bouncy Castle doing the work.
 * Messages start with the toolkit's error code ("3002 ..."), as MagicXSign_Exception reads it.
 */
public final class DSToolkitV30Jni {
	/** The charset of the text that the library hands to Java (errBuff, DN and other texts). */
	public static final Charset TEXT = Charset.forName("KSC5601");

	private DSToolkitV30Jni() {
	}

	/** Writes a result field of the calling object. */
	public static void set(Object target, String field, Object value) {
		try {
			Field f = target.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes one result field and reports success. */
	public static int ok(Object target, String field, Object value) {
		set(target, field, value);
		return 0;
	}

	/**
	 * Reports a failure: the message of a coded exception as it is, any other with the given
	 * code in front.
	 */
	public static int fail(Object target, int code, Exception e) {
		String message = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
		if (!(e instanceof com.soltato.dstoolkit.exception.DSToolkitException) || !message.matches("[0-9]+ .*"))
			message = code + " " + message;
		set(target, "errBuff", message.getBytes(TEXT));
		return 1;
	}
}
