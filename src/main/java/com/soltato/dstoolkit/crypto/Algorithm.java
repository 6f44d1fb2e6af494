package com.soltato.dstoolkit.crypto;

/**
 * 알고리즘 이름과 툴킷 코드의 대응표. 0은 알 수 없는(또는 지정하지 않은) 알고리즘이다.
 * 대칭키 코드는 MagicXSign_Type.XSIGN_SYM_ALG_* 값과 같다.
 */
public class Algorithm {
	private static final String[] HASH_NAMES = {"SHA1", "SHA256", "SHA384", "SHA512"};
	private static final int[] HASH_CODES = {0x01, 0x02, 0x03, 0x04};
	private static final String[] SYM_NAMES = {"DES", "3DES", "DESEDE", "SEED", "ARIA", "NEAT", "NES"};
	/**
	 * Parallel to SYM_NAMES; "3DES" and "DESEDE" share 0x20.
	 */
	private static final int[] SYM_CODES = {0x10, 0x20, 0x20, 0x30, 0x40, 0xE0, 0xF0};

	private Algorithm() {
	}

	/**
	 * @param name hash name such as "SHA1", "SHA-256" (case is ignored)
	 * @return the hash code, 0 if unknown
	 */
	public static int getHashAlg(String name) {
		// Hyphens are dropped, so "sha-256" and "SHA256" both give 0x02.
		return lookup(name == null ? "" : name.toUpperCase().replace("-", ""), HASH_NAMES, HASH_CODES);
	}

	/**
	 * @param name secret key algorithm such as "SEED", "ARIA", "3DES" (case is ignored)
	 * @return the algorithm code, 0 if unknown or empty
	 */
	public static int getSecretKeyAlg(String name) {
		// No hyphens are removed here, so "3-DES" gives 0.
		return lookup(name == null ? "" : name.toUpperCase(), SYM_NAMES, SYM_CODES);
	}

	/**
	 * The id handed to the toolkit's native layer for a code; in this build they are the same.
	 */
	public static int code2id(int code) {
		return code;
	}

	private static int lookup(String name, String[] names, int[] codes) {
		for (int i = 0; i < names.length; i++) {
			// The first match wins; names are compared exactly after the caller's upper-casing.
			if (names[i].equals(name)) return codes[i];
		}
		return 0;
	}
}
