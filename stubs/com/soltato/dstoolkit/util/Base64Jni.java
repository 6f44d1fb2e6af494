package com.soltato.dstoolkit.util;

import static com.soltato.dstoolkit.DSToolkitV30Jni.fail;
import static com.soltato.dstoolkit.DSToolkitV30Jni.ok;

/**
 * Stand-in for the Base64 functions of the toolkit's native library (libDSToolkitV30Jni), in
 * Java: encoding without line breaks; decoding skips white space such as line breaks.
 */
final class Base64Jni {
	private Base64Jni() {
	}

	static int encode(Base64 self, byte[] data) {
		return ok(self, "strBuff", java.util.Base64.getEncoder().encodeToString(data));
	}

	static int decode(Base64 self, String data) {
		try {
			return ok(self, "byteBuff", java.util.Base64.getDecoder().decode(data.replaceAll("\\s", "")));
		} catch (IllegalArgumentException e) {
			return fail(self, 5501, e);
		}
	}
}
