package com.melvivio.nfilter.util;

public class StringMisc {

	/**
	 * Returns the string, or "" for null.
	 */
	public static String fixNull(String s) {
		// Lets callers append or compare without a null check.
		return s == null ? "" : s;
	}
}
