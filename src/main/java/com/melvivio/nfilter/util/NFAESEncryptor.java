/*
 * Derives a key string from a public key and a PIN, and encrypts or decrypts with javax.crypto.
 * getAESKey splits the public key into nine 8-character blocks and folds them with byte-wise AND,
 * OR and XOR into a secret code. It then hashes that code and the PIN with a MessageDigest whose
 * algorithm name comes from decode, XORs the results with the raw inputs and hashes again into
 * hex. encrypt and decrypt take their Cipher and SecretKeySpec names from decode and carry
 * ciphertext as hex text.
 */
package com.melvivio.nfilter.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NFAESEncryptor {

	/**
	 * The result is as long as the shorter input and the extra bytes of the longer one are
	 * dropped: 3 and 5 bytes give 3 bytes.
	 */
	public byte[] XorCalculator(byte[] b1, byte[] b2) {

		byte[] byte3 = new byte[b1.length > b2.length ? b2.length : b1.length];

		for (int i = 0; i < b1.length && i < b2.length; i++) {
			byte3[i] = (byte) (b1[i] ^ b2[i]);
		}

		return byte3;
	}

	/**
	 * The result is as long as the longer input, but only the overlap is computed: 8 and 10 bytes
	 * give 10 bytes whose last 2 stay 0.
	 */
	public byte[] AndCalculator(byte[] b1, byte[] b2) {

		byte[] byte3 = new byte[b1.length < b2.length ? b2.length : b1.length];

		for (int i = 0; i < b1.length && i < b2.length; i++) {
			byte3[i] = (byte) (b1[i] & b2[i]);
		}

		return byte3;
	}

	/**
	 * Sized like AndCalculator; positions past the shorter input stay 0 rather than taking the
	 * longer input's bytes.
	 */
	public byte[] OrCalculator(byte[] b1, byte[] b2) {

		byte[] byte3 = new byte[b1.length < b2.length ? b2.length : b1.length];

		for (int i = 0; i < b1.length && i < b2.length; i++) {
			byte3[i] = (byte) (b1[i] | b2[i]);
		}

		return byte3;
	}

	public String generatorMD5(byte[] bytes) {

		StringBuffer sb = null;

		try {
			byte b = lookupBytes[2];
			// If the digest name from decode is not available, the exception is printed, sb stays
			// null, and the return line throws NullPointerException.
			MessageDigest md = MessageDigest.getInstance(decode(b, b & 0x1d, -b).intern());
			md.update(bytes);

			byte byteData[] = md.digest();

			sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
				// byte 0x0a becomes "10a", then "0a".
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	public String generatorMD5(String str) {

		StringBuffer sb = null;

		try {
			byte b = lookupBytes[2];
			MessageDigest md = MessageDigest.getInstance(decode(b, b & 0x1d, -b).intern());
			// getBytes uses the platform default charset, so the hash of a non-ASCII string
			// depends on that charset.
			md.update(str.getBytes());

			byte byteData[] = md.digest();

			sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	public String[] splitPubKey(String pubKey) {

		// Needs at least 72 characters, or substring throws StringIndexOutOfBoundsException;
		// characters past the 72nd are ignored.
		String[] splittedPubKey = new String[9];

		for (int i = 0; i < 9; i++) {
			splittedPubKey[i] = pubKey.substring(0, 8);
			pubKey = pubKey.substring(8);
		}

		return splittedPubKey;
	}

	public byte[] generatorNFilterSecretCode(String[] splittedPubKey) {

		byte[] byte1 = null;
		byte[] byte2 = null;
		byte[] byte3 = null;
		byte[] byte4 = null;

		// Only blocks 0 to 7 are used, paired as (0,1) and (2,3) with AND and as (4,5) and (6,7)
		// with OR; block 8 is never read, and fewer than 8 blocks throws.
		for (int i = 0; i < splittedPubKey.length; i++) {

			switch (i) {
			case 0:
				byte1 = AndCalculator(splittedPubKey[i].getBytes(), splittedPubKey[i + 1].getBytes());
				break;
			case 2:
				byte2 = AndCalculator(splittedPubKey[i].getBytes(), splittedPubKey[i + 1].getBytes());
				break;
			case 4:
				byte3 = OrCalculator(splittedPubKey[i].getBytes(), splittedPubKey[i + 1].getBytes());
				break;
			case 6:
				byte4 = OrCalculator(splittedPubKey[i].getBytes(), splittedPubKey[i + 1].getBytes());
				break;
			default:
				break;
			}
		}

		//nfilter xor calc result 생성
		byte1 = AndCalculator(byte1, byte2);
		// The result is (b0&b1&b2&b3) XOR (b4|b5|b6|b7), 8 bytes long when each block encodes to 8
		// bytes.
		byte3 = OrCalculator(byte3, byte4);

		return XorCalculator(byte1, byte3);
	}

	public String getAESKey(final String pubKey, final String pin) {
		// Because XorCalculator truncates to the shorter input, the value hashed at the end is
		// only as long as the shortest of the four inputs. A 4-character ASCII PIN gives a 4-byte
		// value before the last hash.
		return generatorMD5(XorCalculator(XorCalculator(XorCalculator(generatorMD5(pin).getBytes(), pin.getBytes()), generatorMD5(generatorNFilterSecretCode(splitPubKey(pubKey))).getBytes()), pubKey.getBytes()));
	}

	public byte[] hexToByteArray(String hexString) {
		if (hexString == null || hexString.length() == 0) {
			return null;
		}

		int len = hexString.length();
		int offset = 0;
		byte[] bts = new byte[len / 2];
		int b0 = 0;

		// For odd-length input the last lone digit is skipped and the output holds len/2 bytes; a
		// non-hex pair throws NumberFormatException.
		for (int i = 0; i + 1 < len; i += 2) {
			b0 = Integer.parseInt(hexString.substring(i, i + 2), 16);

			bts[offset++] = (byte) b0;
		}

		return bts;
	}

	public String byteArrayToHex(byte[] bts) {
		if (bts == null || bts.length == 0) {
			return null;
		}

		StringBuffer hexString = new StringBuffer(bts.length * 2);

		for (int i = 0; i < bts.length; i++) {
			// toHexString drops leading zeros, so a decoded prefix is put in front and the last
			// two characters are kept; this pads a value such as 0x5 to two characters.
			String str = decode(lookupBytes[2], lookupBytes[2] + 1, lookupBytes[2] + 1).intern() + Integer.toHexString((int) (bts[i] & 0xFF));
			hexString.append(str.substring(str.length() - 2));
		}

		return hexString.toString();
	}

	public String encrypt(byte[] key, byte[] input) throws Exception {
		byte b = lookupBytes[2];
		// The key bytes are used as given; getInstance or init throws if the decoded name or the
		// key length is not accepted, and the exception reaches the caller.
		SecretKeySpec skeySpec = new SecretKeySpec(key, decode(-b, -b | 0x10, -b).intern());
		Cipher cipher = Cipher.getInstance(decode(-b, -b | 0x10, -b).intern());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		// The caller's input array is zeroed only after doFinal succeeds; if doFinal throws, the
		// plaintext stays in the array.
		byte[] encrypted = cipher.doFinal(input);

		//입력된 byte배열 clear
		for (int i = 0; i < input.length; i++) {
			input[i] = 0;
		}

		return byteArrayToHex(encrypted);
	}

	public String decrypt(byte[] key, byte[] input) throws Exception {

		byte b = lookupBytes[2];
		SecretKeySpec skeySpec = new SecretKeySpec(key, decode(-b, -b | 0x10, -b).intern());
		Cipher cipher = Cipher.getInstance(decode(-b, -b | 0x10, -b).intern());
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		// input must hold the hex text produced by encrypt; it is turned into a String with the
		// default charset before the hex is parsed.
		byte[] original = cipher.doFinal(hexToByteArray(new String(input)));

		return new String(original);
	}

	public void reset() {
		// The methods keep no state, so references obtained before reset keep working.
		instance = null;
	}

	private static NFAESEncryptor instance = null;

	public static NFAESEncryptor getInstance() {

		if (instance == null) {
			instance = new NFAESEncryptor();
		}

		return instance;
	}

	private static final byte[] lookupBytes = {82, -19, -1, 108, -9, -15, 4, 14};
	private static int seed = 55;

	// rebuilds an obfuscated string from the lookup table
	private static String decode(int start, int seed, int size) {
		// Builds a string of length size*2 + 1, for example 5 characters when size is 2. It starts
		// from seed + 48 and adds each table byte, reading from index start+5.
		byte[] table = lookupBytes;
		int length = size * 2 + 1;
		int value = seed + 48;
		int index = start + 4;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (table == null) {
			pos = 0;
			value = index + value;
		} else {
			pos = 0;
		}
		while (true) {
			index++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			byte b = table[index];
			pos++;
			value = b + value;
		}
	}
}
