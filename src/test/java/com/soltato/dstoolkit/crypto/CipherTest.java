/*
 * Compares the package's own Cipher with Bouncy Castle for SEED, ARIA and triple DES in CBC, then
 * checks its RSA with the package's key wrappers. Each check encrypts fixed text and decrypts it
 * back.
 */
package com.soltato.dstoolkit.crypto;

import static org.junit.Assert.assertArrayEquals;

import com.soltato.dstoolkit.TestPki;

import org.junit.Test;

import java.security.KeyPair;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherTest {

	/** SEED, ARIA and 3DES in CBC with PKCS5 or no padding give what a standard cipher gives, and decrypt back. */
	@Test
	public void cbcModesMatchTheStandardCipher() throws Exception {
		// 32 bytes is a multiple of both 8 and 16, so NONE padding fits the 8-byte triple DES
		// block and the 16-byte SEED and ARIA blocks.
		byte[] data = "thirty-two bytes of plain text!!".getBytes();
		for (String alg : new String[] {"SEED", "ARIA", "3DES"}) {
			SecretKey key = KeyGenerator.getInstance(alg).generateKey();
			String jceAlg = alg.equals("3DES") ? "DESede" : alg;
			for (String padding : new String[] {"PKCS5", "NONE"}) {
				Cipher cipher = Cipher.getInstance(alg + "/CBC/" + padding);
				// Mode 1 encrypts and mode 2 decrypts, the same values as javax.crypto.Cipher's
				// ENCRYPT_MODE and DECRYPT_MODE.
				cipher.init(1, key);
				byte[] enc = cipher.doFinal(data);
				// "PKCS5" becomes "PKCS5Padding" and "NONE" becomes "NoPadding"; DESede is the JCE
				// name for triple DES.
				javax.crypto.Cipher jce = javax.crypto.Cipher.getInstance(jceAlg + "/CBC/" + padding.replace("NONE", "No") + "Padding", TestPki.BC);
				// The reference cipher takes the generated key's bytes and IV, so both ciphers
				// share key and IV.
				jce.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getKey(), jceAlg), new IvParameterSpec(key.getIv()));
				assertArrayEquals(alg + padding, jce.doFinal(data), enc);
				cipher.init(2, key);
				assertArrayEquals(alg + padding, data, cipher.doFinal(enc));
			}
		}
	}

	/** RSA PKCS#1: what the public key encrypts the private key decrypts, and the other way round. */
	@Test
	public void rsaWorksWithPublicAndPrivateKey() throws Exception {
		KeyPair pair = TestPki.rsa();
		PublicKey pub = new PublicKey("RSA", "1024", pair.getPublic().getEncoded());
		PrivateKey pri = new PrivateKey("RSA", "1024", pair.getPrivate().getEncoded());
		byte[] data = "session key 16b!".getBytes();
		// Each row encrypts with its first key and decrypts with its second: public then private,
		// then private then public.
		Key[][] pairs = {{pub, pri}, {pri, pub}};
		for (Key[] keys : pairs) {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(1, keys[0]);
			byte[] enc = cipher.doFinal(data);
			cipher.init(2, keys[1]);
			assertArrayEquals(data, cipher.doFinal(enc));
		}
	}
}
