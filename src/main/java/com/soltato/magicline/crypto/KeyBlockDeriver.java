package com.soltato.magicline.crypto;

import android.util.Log;

import com.soltato.magicline.MagicLineKeyDerivationException;
import com.soltato.magicline.cipher.SystemUtils;

import java.security.MessageDigest;

/**
 * Derives a 64-byte key block from a shared secret and splits it into
 * client/server write keys and IVs.
 */
public final class KeyBlockDeriver {
	/**
	 * The key block is null until deriveKeyBlock runs, and splitKeyBlock reads from it, so the
	 * order is init, deriveKeyBlock, splitKeyBlock.
	 */
	private byte[] secret;
	private byte[] digest;
	private byte[] keyBlock;

	/**
	 * Stores the secret and the SHA1 digest of the premaster data.
	 */
	public void init(byte[] secret, byte[] premasterData) throws Exception {
		try {
			this.secret = secret;
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			this.digest = sha1.digest(premasterData);
		} catch (Exception e) {
			// Any failure is logged, then rethrown as MagicLineKeyDerivationException carrying
			// only the message.
			Log.e("MagicLineBdg", e.getMessage());
			throw new MagicLineKeyDerivationException(e.getMessage());
		}
	}
	
	/**
	 * Builds the key block from four rounds, one per label, each yielding
	 * SHA256(SHA1(secret || SHA1(label || secret || digest))).
	 */
	public void deriveKeyBlock() throws Exception {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			MessageDigest md256 = MessageDigest.getInstance("SHA256");
			String[] initValue = new String[]{"A", "BB", "CCC", "DDDD"};

			// Each round appends one 32-byte SHA256 output, so four rounds leave 128 bytes.
			// splitKeyBlock reads only the first 64.
			for(int i2 = 0; i2 < 4; ++i2) {
				byte[] q = SystemUtils.concatBytes(initValue[i2].getBytes(), SystemUtils.concatBytes(secret, digest));
				// digest() resets the instance, so sha1 is reused across hashes and rounds without
				// carrying state.
				q = sha1.digest(q);
				q = md256.digest(sha1.digest(SystemUtils.concatBytes(secret, q)));
				if(i2 == 0) {
					this.keyBlock = q;
				} else {
					this.keyBlock = SystemUtils.concatBytes(this.keyBlock, q);
				}
			}

			Log.d("MagicLineBdg", " keyblock : " + this.keyBlock);
		} catch (Exception e) {
			throw new MagicLineKeyDerivationException(e.getMessage());
		}
	}
	
	/**
	 * Splits the key block into client key/IV and server key/IV (16 bytes each).
	 */
	public void splitKeyBlock(KeyMaterial km) throws Exception {
		try {
			String algorithm = km.getAlgorithm();
			// All three accepted algorithms are driven with 16-byte keys and IVs. Any other name
			// is rejected before the block is read.
			if(!"NEAT".equals(algorithm) && !"SEED".equals(algorithm) && !"ARIA".equals(algorithm)) {
				throw new MagicLineKeyDerivationException("Not Supported Algorithm - GPKISecureWeb.properties file in algo ::: " + "algo : " + algorithm);
			} else {
				int keyLen = 16;
				int ivLen = 16;
				byte[] clientKey = new byte[keyLen];
				byte[] clientIv = new byte[ivLen];
				byte[] serverKey = new byte[keyLen];
				byte[] serverIv = new byte[ivLen];
				// Layout: bytes 0-15 client key, 16-31 client IV, 32-47 server key, 48-63 server
				// IV.
				System.arraycopy(this.keyBlock, 0, clientKey, 0, keyLen);
				System.arraycopy(this.keyBlock, keyLen, clientIv, 0, ivLen);
				km.setClientWriteKey(clientKey);
				km.setClientWriteIV(clientIv);
				System.arraycopy(this.keyBlock, keyLen * 2, serverKey, 0, keyLen);
				System.arraycopy(this.keyBlock, keyLen * 3, serverIv, 0, ivLen);
				km.setServerWriteKey(serverKey);
				km.setServerWriteIV(serverIv);
			}
		} catch (Exception e) {
			// Callers see only a plain Exception with the message, whatever type was thrown
			// inside.
			throw new Exception(e.getMessage());
		}
	}

}
