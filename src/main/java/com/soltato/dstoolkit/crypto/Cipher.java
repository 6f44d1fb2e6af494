/*
 * Wraps BouncyCastle engines behind a getInstance, init, doFinal sequence. getInstance parses the
 * transformation into an algorithm code and a padding flag, and init checks the mode and that the
 * kind of key fits. doFinal then runs either one RSA block or a CBC pass. Code 0 marks RSA
 * throughout, while 0x20, 0x30 and 0x40 select DESede, SEED and ARIA. Failures surface as
 * DSToolkitException carrying numeric codes.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.PublicKeyFactory;

/**
 * 암복호화. 변환 이름은 "RSA"(PKCS#1 v1.5, 공개키 또는 개인키) 또는
 * "알고리즘/CBC/패딩"(SEED, ARIA, 3DES; 패딩 PKCS5 또는 NONE)이다.
 * 모드 1은 암호화, 2는 복호화이다.
 */
public class Cipher {
	private final String transformation;
	private final int algCode;
	private final boolean padding;
	private int mode;
	/**
	 * Null until init; doFinal refuses to run before it is set.
	 */
	private Key key;

	private Cipher(String transformation, int algCode, boolean padding) {
		this.transformation = transformation;
		this.algCode = algCode;
		this.padding = padding;
	}

	public static Cipher getInstance(String transformation) throws DSToolkitException {
		if (transformation == null || transformation.length() == 0)
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		String[] parts = transformation.split("/");
		// A bare "RSA" gives code 0. Its padding flag is never read, since the RSA path always
		// uses PKCS#1 encoding.
		if (parts.length == 1 && "RSA".equalsIgnoreCase(parts[0]))
			return new Cipher(transformation, 0, true);
		int code = Algorithm.getSecretKeyAlg(parts[0]);
		// Only CBC with 3DES or DESEDE (0x20), SEED (0x30) or ARIA (0x40) passes; DES, NEAT and
		// NES are known to Algorithm but rejected here. "SEED/CBC/PKCS5" gives 0x30 with padding,
		// while "ARIA/ECB/NONE" fails with 5000.
		if (parts.length != 3 || !"CBC".equalsIgnoreCase(parts[1]) || (code != 0x20 && code != 0x30 && code != 0x40))
			throw new DSToolkitException("5000 Not supported algorithm. (input :" + transformation + ")");
		if (!"PKCS5".equalsIgnoreCase(parts[2]) && !"NONE".equalsIgnoreCase(parts[2]))
			throw new DSToolkitException("5000 Not supported padding. (input :" + transformation + ")");
		return new Cipher(transformation, code, "PKCS5".equalsIgnoreCase(parts[2]));
	}

	public void init(int mode, Key key) throws DSToolkitException {
		if (mode != 1 && mode != 2)
			throw new DSToolkitException("1004 Unknown cipher mode " + mode);
		if (key == null || key.getKey() == null)
			throw new DSToolkitException("The key is empty. You must input a value for it.");
		// RSA (code 0) needs a key that is not a SecretKey, and a symmetric cipher needs a
		// SecretKey. Mode 1 encrypts, mode 2 decrypts.
		if ((algCode == 0) == (key instanceof SecretKey))
			throw new DSToolkitException("5014 The key does not fit " + transformation);
		this.mode = mode;
		this.key = key;
	}

	public byte[] doFinal(byte[] data) throws DSToolkitException {
		if (key == null)
			throw new DSToolkitException("5004 The cipher is not initialized.");
		if (data == null)
			throw new DSToolkitException("The data is empty. You must input a value for it.");
		try {
			return algCode == 0 ? rsa(data) : symmetric(data);
		} catch (DSToolkitException e) {
			throw e;
		} catch (Exception e) {
			throw new DSToolkitException((mode == 1 ? "5005" : "5006") + " " + transformation + " failed: " + e.getMessage());
		}
	}

	private byte[] rsa(byte[] data) throws Exception {
		if (!"RSA".equalsIgnoreCase(key.getKeyAlg()))
			throw new DSToolkitException("5016 Not supported key algorithm. (input :" + key.getKeyAlg() + ")");
		// A PublicKey is parsed as a public key structure and any other non-secret key as a
		// private one. Both are processed as a single block, so the data must fit one RSA block.
		CipherParameters params = key instanceof PublicKey
				? PublicKeyFactory.createKey(key.getKey()) : PrivateKeyFactory.createKey(key.getKey());
		AsymmetricBlockCipher rsa = new PKCS1Encoding(new RSABlindedEngine());
		rsa.init(mode == 1, params);
		return rsa.processBlock(data, 0, data.length);
	}

	private byte[] symmetric(byte[] data) throws Exception {
		BlockCipher engine = algCode == 0x30 ? new SEEDEngine() : algCode == 0x40 ? new ARIAEngine() : new DESedeEngine();
		SecretKey secretKey = (SecretKey) key;
		// The IV must match the engine's block size: 8 bytes for DESede, 16 for SEED and ARIA.
		if (secretKey.getIv().length != engine.getBlockSize())
			throw new DSToolkitException("5003 Invalid IV length " + secretKey.getIv().length);
		BlockCipher cbc = CBCBlockCipher.newInstance(engine);
		// Without padding, the data length must be a multiple of the block size; otherwise the
		// library throws and doFinal reports 5005 or 5006.
		BufferedBlockCipher cipher = padding ? new PaddedBufferedBlockCipher(cbc) : new DefaultBufferedBlockCipher(cbc);
		cipher.init(mode == 1, new ParametersWithIV(new KeyParameter(secretKey.getKey()), secretKey.getIv()));
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, out, 0);
		len += cipher.doFinal(out, len);
		// getOutputSize may exceed the bytes written. Decrypting 32 bytes whose last 16-byte block
		// is all padding writes 16 bytes, which are copied out.
		if (len == out.length) return out;
		byte[] trimmed = new byte[len];
		System.arraycopy(out, 0, trimmed, 0, len);
		return trimmed;
	}
}
