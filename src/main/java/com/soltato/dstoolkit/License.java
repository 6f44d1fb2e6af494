package com.soltato.dstoolkit;

import android.content.Context;

import com.soltato.dstoolkit.exception.DSToolkitException;

/**
 * 툴킷의 라이선스. setInfo는 라이선스 문자열을 보관하고, check는 툴킷이 인증서를 다루기 전에
 * 라이선스가 검증되었는지 확인한다. 라이선스를 검증할 키가 이 빌드에는 없으므로 어떤 라이선스도
 * 받아들여지지 않는다 (코드 100: 라이선스 없음, 101: 검증할 수 없는 라이선스).
 */
public class License {
	private static String info;
	/** The state a verified licence leaves; nothing in this build can verify one. */
	private static boolean verified;

	private License() {
	}

	public static void setInfo(Context context, String license) {
		// Kept as given; check only tests it for null or empty.
		License.info = license;
	}

	static void check() throws DSToolkitException {
		if (verified) return;
		if (info == null || info.length() == 0)
			throw new DSToolkitException("100 Verify License Failed. (no license)");
		// Any non-empty licence ends here with code 101.
		throw new DSToolkitException("101 Verify License Failed. (the license cannot be verified)");
	}
}
