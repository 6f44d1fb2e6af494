package com.soltato.dstoolkit.pkcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soltato.dstoolkit.TestPki;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.junit.Test;

public class Pkcs5Test {

	/** Both key-file schemes open with the right password and give the key, its algorithm and length; a wrong one gives 2001. */
	@Test
	public void keyFilesOpenWithTheRightPasswordOnly() throws Exception {
		byte[] pkcs8 = TestPki.rsa().getPrivate().getEncoded();
		// Two key files holding the same PKCS#8 key, one PBES2 and one SEED-CBC with SHA-1; both
		// must give back these exact bytes.
		for (byte[] file : new byte[][] {TestPki.pbes2(pkcs8, "right-pw1"), TestPki.seedCbcWithSha1(pkcs8, "right-pw1")}) {
			PrivateKey key = new Pkcs5().decrypt(file, "right-pw1");
			assertArrayEquals(pkcs8, key.getKey());
			assertEquals("RSA", key.getKeyAlg());
			// The length is read from the key itself, so TestPki.rsa() must keep giving a 1024-bit
			// key.
			assertEquals("1024", key.getKeyLen());
			assertWrongPassword(file, "wrong-pw1");
		}
	}

	/** A key encrypted by Pkcs5 is a standard PBES2 file (Bouncy Castle opens it) that opens again only with its password. */
	@Test
	public void encryptedKeyIsStandardAndKeepsItsPassword() throws Exception {
		byte[] pkcs8 = TestPki.rsa().getPrivate().getEncoded();
		byte[] file = new Pkcs5().encrypt(new PrivateKey("RSA", "1024", pkcs8), "new-pw12".getBytes(), "SEED");
		// Opening the file with Bouncy Castle rather than Pkcs5 is what shows it is standard
		// PBES2.
		byte[] opened = new PKCS8EncryptedPrivateKeyInfo(file).decryptPrivateKeyInfo(
				new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(TestPki.BC).build("new-pw12".toCharArray())).getEncoded();
		assertArrayEquals(pkcs8, opened);
		assertArrayEquals(pkcs8, new Pkcs5().decrypt(file, "new-pw12").getKey());
		assertWrongPassword(file, "new-pw13");
	}

	/**
	 * Passes only on a DSToolkitException whose message starts "2001 ". A normal return fails, and
	 * any other exception escapes.
	 */
	private static void assertWrongPassword(byte[] file, String password) {
		try {
			new Pkcs5().decrypt(file, password);
			fail("wrong password accepted");
		} catch (DSToolkitException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("2001 "));
		}
	}
}
