package com.melvivio;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Stand-in for the keypad's native library (the JNI binding behind com.melvivio.NSafer), in Java.
 * Key pairs are EC keys on P-256 (public key: the compressed point, private key: the scalar);
 * DeriveKey is ECDH, its shared x hashed with SHA-256 to a 16-byte key. A peer key that is no point
 * of that curve (a server key of another format) is first mapped to one as SHA-256(key)·G, so the
 * exchange still runs, though only this stand-in could read the result. Encrypt/Decrypt are AES in
 * counter mode from a zero counter, so byte i of a message always meets keystream byte i (the
 * keypads encrypt one character at its position and decrypt the whole input in 16-byte blocks).
 * Sign is HMAC-SHA256. The seeded helpers draw from SHA-256(seed || counter): permutations
 * (Fisher-Yates), random bytes, pads {length in [base, base·(delta+1)], a slot below it} and
 * gap positions (count+1 distinct ones in [0, range]). The callers' algorithm ids are taken as given.
 */
public class NSaferJNI {

	private static final X9ECParameters CURVE = CustomNamedCurves.getByName("secp256r1");
	private static final SecureRandom RANDOM = new SecureRandom();

	private int statusCode = 0;

	public byte[][] N_GenerateKeypair(int algorithm, int curve) {
		BigInteger d = new BigInteger(256, RANDOM).mod(CURVE.getN().subtract(BigInteger.ONE)).add(BigInteger.ONE);
		statusCode = 0;
		return new byte[][] {CURVE.getG().multiply(d).getEncoded(true), d.toByteArray()};
	}

	public byte[] N_DeriveKey(int algorithm, int kdf, byte[] peerPublicKey, byte[] privateKey) {
		if (peerPublicKey == null || privateKey == null) {
			statusCode = -1;
			return null;
		}
		ECPoint peer;
		try {
			peer = CURVE.getCurve().decodePoint(peerPublicKey);
		} catch (RuntimeException notAPoint) {
			peer = CURVE.getG().multiply(new BigInteger(1, sha256(peerPublicKey)).mod(CURVE.getN()));
		}
		ECPoint shared = peer.multiply(new BigInteger(1, privateKey)).normalize();
		if (shared.isInfinity()) {
			statusCode = -1;
			return null;
		}
		statusCode = 0;
		return Arrays.copyOf(sha256(shared.getAffineXCoord().getEncoded()), 16);
	}

	public byte[] N_Sign(int algorithm, byte[] key, byte[] data) {
		if (key == null || key.length == 0 || data == null) {
			statusCode = -1;
			return null;
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			statusCode = 0;
			return mac.doFinal(data);
		} catch (Exception e) {
			statusCode = -1;
			return null;
		}
	}

	public int N_Verify(int algorithm, byte[] key, byte[] signature, byte[] data) {
		byte[] expected = N_Sign(algorithm, key, data);
		return expected != null && signature != null && MessageDigest.isEqual(expected, signature) ? 1 : 0;
	}

	public byte[] N_Encrypt(int algorithm, byte[] key, byte[] data) {
		return ctr(key, data);
	}

	public byte[] N_Decrypt(int algorithm, byte[] key, byte[] data) {
		return ctr(key, data);
	}

	public byte[] N_Base64Decode(String src) {
		try {
			statusCode = 0;
			return Base64.getMimeDecoder().decode(src);
		} catch (RuntimeException e) {
			statusCode = -1;
			return null;
		}
	}

	public String N_Base64Encode(byte[] buf) {
		statusCode = buf == null ? -1 : 0;
		return buf == null ? null : Base64.getEncoder().encodeToString(buf);
	}

	public void N_FHexDump(byte[] buf, String ofile, String title) {
		StringBuilder hex = new StringBuilder();
		for (byte b : buf) {
			hex.append(String.format("%02x", b & 0xff));
		}
		Log.d(title, hex.toString());
	}

	public int N_GetStatusCode() {
		return statusCode;
	}

	public byte[] N_GenPermutation(byte[] seed, int size) {
		byte[] stream = stream(seed, size * 4);
		byte[] permutation = new byte[size];
		for (int i = 0; i < size; i++) {
			permutation[i] = (byte) i;
		}
		for (int i = size - 1; i > 0; i--) {
			int j = (int) (((stream[i * 4] & 0xffL) << 24 | (stream[i * 4 + 1] & 0xff) << 16
					| (stream[i * 4 + 2] & 0xff) << 8 | (stream[i * 4 + 3] & 0xff)) % (i + 1));
			byte swap = permutation[i];
			permutation[i] = permutation[j];
			permutation[j] = swap;
		}
		return permutation;
	}

	public byte[] N_GenRandFromSeed(byte[] seed, int length) {
		return stream(seed, length);
	}

	public byte[] N_GenPadString(byte[] seed, int delta, int base) {
		byte[] stream = stream(seed, 2);
		int length = base + (stream[0] & 0xff) % (base * delta + 1);
		return new byte[] {(byte) length, (byte) ((stream[1] & 0xff) % length)};
	}

	public byte[] N_GenKeyGapString(byte[] seed, int count, int range) {
		if (seed == null) {
			statusCode = -1;
			return null;
		}
		byte[] positions = Arrays.copyOf(N_GenPermutation(seed, range + 1), count + 1);
		statusCode = 0;
		return positions;
	}

	private byte[] ctr(byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
			statusCode = 0;
			return cipher.doFinal(data);
		} catch (Exception e) {
			statusCode = -1;
			return null;
		}
	}

	private static byte[] stream(byte[] seed, int length) {
		byte[] out = new byte[length];
		byte[] input = Arrays.copyOf(seed == null ? new byte[0] : seed, (seed == null ? 0 : seed.length) + 4);
		for (int block = 0; block * 32 < length; block++) {
			input[input.length - 4] = (byte) (block >> 24);
			input[input.length - 3] = (byte) (block >> 16);
			input[input.length - 2] = (byte) (block >> 8);
			input[input.length - 1] = (byte) block;
			byte[] digest = sha256(input);
			System.arraycopy(digest, 0, out, block * 32, Math.min(32, length - block * 32));
		}
		return out;
	}

	private static byte[] sha256(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
