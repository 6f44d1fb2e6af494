/*
 * Exercises the signing toolkit wrapper against a temporary folder tree, with BouncyCastle
 * checking what it produces. It covers the licence refusal, certificate discovery in three folder
 * layouts, a CERT.db store beside disk certificates, attribute formats, CMS signing, VID randoms,
 * Base64 and session encryption. Each test gets a fresh certificate from TestPki for USER_DN and a
 * private key encrypted with PBES2 under pass1234; signer loads a medium from the folder root.
 * Outputs are checked by opening them independently, for example decrypting changed keys with
 * Pkcs5 or verifying a signature with the certificate.
 */
package com.soltato.magicxsign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.soltato.dstoolkit.License;
import com.soltato.dstoolkit.TestPki;
import com.soltato.dstoolkit.pkcs.Pkcs5;
import com.soltato.dstoolkit.util.Base64;
import com.soltato.magicline.client.MagicLineFixture;

import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The toolkit's jobs through MagicXSign, called as com.soltato.magicline calls them. */
@RunWith(RobolectricTestRunner.class)
public class MagicXSignTest {
	/**
	 * Subject DN of the test certificate; it also names the NPKI user folder the files are written
	 * under.
	 */
	private static final String USER_DN = "CN=홍길동()0001,OU=personal4IB,OU=XYZ,O=yessign,C=KR";
	/**
	 * Signing key usage, digitalSignature plus nonRepudiation, which the attribute test reads back
	 * by name.
	 */
	private static final int SIGN = KeyUsage.digitalSignature | KeyUsage.nonRepudiation;

	/**
	 * A new temporary folder per test holds the media trees, so files from one test never reach
	 * another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * DER-encoded certificate for USER_DN, made fresh in setUp.
	 */
	private byte[] cert;
	/**
	 * Private key file encrypted with PBES2 under pass1234.
	 */
	private byte[] key;

	@Before
	public void setUp() throws Exception {
		TestPki.acceptLicense(true);
		cert = TestPki.cert(USER_DN, SIGN, "홍길동");
		// TestPki.rsa is relied on to return the same key pair on each call, since later tests
		// compare decrypted keys with the private key from a new call.
		key = TestPki.pbes2(TestPki.rsa().getPrivate().getEncoded(), "pass1234");
	}

	@After
	public void tearDown() throws Exception {
		TestPki.acceptLicense(false);
	}

	/**
	 * Loads the medium from the folder root; a caller that needs another medium unloads this one
	 * first.
	 */
	private MagicXSign signer(int media, int storage) throws Exception {
		MagicXSign signer = new MagicXSign();
		signer.Init(context, 0);
		signer.MEDIA_Load(media, 3, 1, storage, folder.getRoot().getPath());
		return signer;
	}

	private void put(String path, byte[] data) throws Exception {
		File file = new File(folder.getRoot(), path);
		// Creates missing parent folders so a nested tree path can be written in one step.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	private static void assertCode(int code, Exception e) {
		// e.toString() is the failure message, so an unexpected exception type names itself.
		assertTrue(e.toString(), e instanceof MagicXSign_Exception);
		assertEquals(code, ((MagicXSign_Exception) e).getErrorCode());
	}

	/** Without an accepted licence the toolkit does not start, so no certificate is loaded. */
	@Test
	public void loadingIsRefusedWithoutAnAcceptedLicense() throws Exception {
		// Withdraws the acceptance made in setUp, so licence text set afterwards is not enough to
		// load.
		TestPki.acceptLicense(false);
		License.setInfo(context, "any licence text");
		try {
			signer(1, 3);
			fail("loaded without a licence");
		} catch (MagicXSign_Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Verify License Failed."));
		}
	}

	/** NPKI, GPKI and MPKI folder trees each give their certificate and key file. */
	@Test
	public void folderTreesLoad() throws Exception {
		put("NPKI/yessign/USER/" + USER_DN + "/signCert.der", cert);
		put("NPKI/yessign/USER/" + USER_DN + "/signPri.key", key);
		put("GPKI/certificate/class2/gpkiuser_sig.cer", cert);
		put("GPKI/certificate/class2/gpkiuser_sig.key", key);
		put("MPKI/user/mpki-hong/signCert.der", cert);
		put("MPKI/user/mpki-hong/signPri.key", key);
		// All three trees are on disk together and each medium counts one certificate, so a medium
		// reads only its own tree.
		for (int media : new int[] {1, 2, 8}) {
			MagicXSign signer = signer(media, 3);
			assertEquals("media " + media, 1, signer.MEDIA_GetCertCount());
			assertArrayEquals(cert, signer.MEDIA_ReadCert(0, 1, null));
			// The key file comes back as stored, still encrypted.
			assertArrayEquals(key, signer.MEDIA_ReadPriKey(0, 1));
			// Unloads before the next medium is loaded on a new signer.
			signer.MEDIA_UnLoad();
		}
	}

	/** A GPKI file whose suffix is written in capitals is listed under the name before it. */
	@Test
	public void gpkiFileWithAnUpperCaseSuffixIsListed() throws Exception {
		put("GPKI/certificate/class2/GPKIUSER_SIG.CER", cert);
		put("GPKI/certificate/class2/GPKIUSER_SIG.KEY", key);
		// Medium 2 reads the GPKI tree and finds the capitalised pair.
		assertEquals(1, signer(2, 3).MEDIA_GetCertCount());
	}

	/** A certificate written into CERT.db is listed first; its password changes; a wrong one gives 2001; delete removes it. */
	@Test
	public void databaseStoreWriteChangePasswordDelete() throws Exception {
		put("NPKI/yessign/USER/" + USER_DN + "/signCert.der", cert);
		put("NPKI/yessign/USER/" + USER_DN + "/signPri.key", key);
		MagicXSign signer = signer(1, 3);
		byte[] dbCert = TestPki.cert("CN=db user,O=yessign,C=KR", SIGN, "db user");
		assertTrue(signer.MEDIA_WriteCertAndPriKey(dbCert, key, 1));
		// Reloads so the count takes in the database row.
		signer.MEDIA_ReLoad();
		assertEquals(2, signer.MEDIA_GetCertCount());
		// The database certificate comes first at index 0, and the disk certificate moves to 1.
		assertArrayEquals(dbCert, signer.MEDIA_ReadCert(0, 1, null));
		assertArrayEquals(cert, signer.MEDIA_ReadCert(1, 1, null));
		for (int index = 0; index < 2; index++) {
			assertTrue(signer.MEDIA_ChangePassword(index, "pass1234".getBytes(), "newpass99".getBytes()));
			byte[] changed = signer.MEDIA_ReadPriKey(index, 1);
			// Decrypting the re-read key with newpass99 must give the original private key.
			assertArrayEquals(TestPki.rsa().getPrivate().getEncoded(), new Pkcs5().decrypt(changed, "newpass99").getKey());
			try {
				// The old password no longer opens the key, so a second change fails with 2001.
				signer.MEDIA_ChangePassword(index, "pass1234".getBytes(), "other999".getBytes());
				fail("old password still opens the key");
			} catch (Exception e) {
				assertCode(2001, e);
			}
		}
		// Deleting index 0 removes the database row, leaving the disk certificate at index 0.
		assertTrue(signer.MEDIA_DeleteCertificate(0));
		assertEquals(1, signer.MEDIA_GetCertCount());
		assertArrayEquals(cert, signer.MEDIA_ReadCert(0, 1, null));
	}

	/** A CERT.db certificate of another PKI type keeps its own index beside the disk certificates; its key changes there. */
	@Test
	public void databaseCertificateOfAnotherPkiBesideTheDisk() throws Exception {
		put("NPKI/yessign/USER/" + USER_DN + "/signCert.der", cert);
		put("NPKI/yessign/USER/" + USER_DN + "/signPri.key", key);
		MagicXSign signer = signer(1, 3);
		// The fixture's certificate carries TestPki.POLICY under another issuer, with its key
		// encrypted under pass1234.
		byte[][] other = MagicLineFixture.certificate("CN=Other CA,O=Other,C=KR", TestPki.POLICY, "other", "pass1234");
		assertTrue(signer.MEDIA_WriteCertAndPriKey(other[0], other[1], 1));
		signer.MEDIA_ReLoad();
		assertEquals(2, signer.MEDIA_GetCertCount());
		// Here the disk certificate keeps index 0 and the database certificate takes index 1, the
		// reverse of the same-issuer case above.
		assertArrayEquals(cert, signer.MEDIA_ReadCert(0, 1, null));
		assertArrayEquals(other[0], signer.MEDIA_ReadCert(1, 1, null));
		assertTrue(signer.MEDIA_ChangePassword(1, "pass1234".getBytes(), "newpass99".getBytes()));
		// Changing index 1 re-encrypts only that key; the disk key at index 0 still reads back
		// unchanged.
		assertArrayEquals(TestPki.rsa().getPrivate().getEncoded(), new Pkcs5().decrypt(signer.MEDIA_ReadPriKey(1, 1), "newpass99").getKey());
		assertArrayEquals(key, signer.MEDIA_ReadPriKey(0, 1));
	}

	/** A key-encipherment-only row in CERT.db does not shift the disk key away from its certificate. */
	@Test
	public void diskKeyFollowsItsCertificateBesideKmOnlyDatabaseRow() throws Exception {
		put("NPKI/yessign/USER/" + USER_DN + "/signCert.der", cert);
		put("NPKI/yessign/USER/" + USER_DN + "/signPri.key", key);
		MagicXSign signer = signer(1, 3);
		// The written certificate carries only keyEncipherment, and no reload follows; index 0
		// must still pair the disk certificate with its key.
		assertTrue(signer.MEDIA_WriteCertAndPriKey(TestPki.cert("CN=km user,O=yessign,C=KR", KeyUsage.keyEncipherment, "km"), key, 1));
		assertArrayEquals(cert, signer.MEDIA_ReadCert(0, 1, null));
		assertArrayEquals(key, signer.MEDIA_ReadPriKey(0, 1));
	}

	/** Attributes come in the formats the callers parse: lower-case DN keys, OpenSSL algorithm names, RFC 5280 key usages. */
	@Test
	public void certificateAttributes() throws Exception {
		MagicXSign signer = new MagicXSign();
		signer.Init(context, 0);
		// The certificate is passed only here; the later calls pass null and read the same
		// certificate.
		assertEquals("V3", signer.CERT_GetAttribute(cert, 1, true));
		// The serial 0x81020304 has its top bit set, so its DER encoding gains a leading zero byte
		// and reads 0081020304; attribute 19 gives the same value in decimal, 2164392708.
		assertEquals("0081020304", signer.CERT_GetAttribute(null, 2, false));
		// DN keys come out in lower case while their values keep their case.
		assertEquals("cn=yessignCA Class 2,ou=AccreditedCA,o=yessign,c=KR", signer.CERT_GetAttribute(null, 3, false));
		assertEquals("cn=홍길동()0001,ou=personal4IB,ou=XYZ,o=yessign,c=KR", signer.CERT_GetAttribute(null, 6, false));
		// The expected date is formatted with Android's DateFormat in local time, so the
		// comparison holds in any time zone.
		assertEquals(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", 1900000000000L).toString(), signer.CERT_GetAttribute(null, 5, false));
		// The key size of TestPki's RSA key appears in parentheses.
		assertEquals("RSA(1024)", signer.CERT_GetAttribute(null, 7, false));
		assertEquals("digitalSignature, nonRepudiation", signer.CERT_GetAttribute(null, 12, false));
		assertEquals("personal use", signer.CERT_GetAttribute(null, 13, false));
		assertEquals(TestPki.POLICY, signer.CERT_GetAttribute(null, 14, false));
		assertEquals("홍길동", signer.CERT_GetAttribute(null, 17, false));
		assertEquals("sha256WithRSAEncryption", signer.CERT_GetAttribute(null, 18, false));
		assertEquals(Long.toString(0x81020304L), signer.CERT_GetAttribute(null, 19, false));
		// Attribute 11 is checked only for its length of 40 characters.
		assertEquals(40, signer.CERT_GetAttribute(null, 11, false).length());
	}

	/** CMS_SignData(2, ...) with a key that carries a VID random gives a SignedData with the content that verifies with the signer's certificate; a wrong password gives 2001. */
	@Test
	public void signData() throws Exception {
		put("NPKI/yessign/USER/" + USER_DN + "/signCert.der", cert);
		// The key written here carries a 20-byte VID random, the case this test covers.
		put("NPKI/yessign/USER/" + USER_DN + "/signPri.key", TestPki.pbes2(TestPki.keyWithRandom(new byte[20]), "pass1234"));
		MagicXSign signer = signer(1, 3);
		// The result parses as CMS SignedData for the certificate at index 0.
		CMSSignedData signed = new CMSSignedData(signer.CMS_SignData(2, 0, "pass1234".getBytes(), "login data".getBytes()));
		// The content is embedded in the SignedData rather than detached.
		assertArrayEquals("login data".getBytes(), (byte[]) signed.getSignedContent().getContent());
		SignerInformation info = signed.getSignerInfos().iterator().next();
		// The first signer's signature must verify against the disk certificate.
		assertTrue(info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(new X509CertificateHolder(cert))));
		try {
			signer.CMS_SignData(2, 0, "wrong".getBytes(), "login data".getBytes());
			fail("signed with a wrong password");
		} catch (Exception e) {
			assertCode(2001, e);
		}
	}

	/** VID_GetRandom gives the random R that the decrypted key carries. */
	@Test
	public void vidRandom() throws Exception {
		// Exactly 20 bytes, the same length as the random in the signing test.
		byte[] random = "twenty bytes random!".getBytes();
		byte[] file = TestPki.pbes2(TestPki.keyWithRandom(random), "pass1234");
		// VID_GetRandom is called on a new instance with no Init.
		assertArrayEquals(random, new MagicXSign().VID_GetRandom(file, "pass1234".getBytes()));
	}

	/** BASE64_Encode and dstoolkit's Base64, whose decoding skips line breaks. */
	@Test
	public void base64() throws Exception {
		// Ten bytes encode to 16 characters: three full three-byte groups, then one leftover byte
		// padded with two equals signs.
		assertEquals("bG9naW4gZGF0YQ==", new MagicXSign().BASE64_Encode("login data".getBytes()));
		// The CRLF inside the input is skipped, so both halves decode as one string.
		assertArrayEquals("login data".getBytes(), new Base64().decode("bG9naW4g\r\nZGF0YQ=="));
	}

	/** The envelope opens with the recipient's key; its content key and IV decrypt it; SEED and ARIA session crypto round-trip. */
	@Test
	public void sessionCrypto() throws Exception {
		MagicXSign bridge = new MagicXSign();
		// Init gets 100 here, not the 0 used elsewhere.
		bridge.Init(context, 100);
		byte[] envelope = bridge.CMS_EncryptData(2, "SEED", cert, "session data".getBytes());
		RecipientInformation recipient = new CMSEnvelopedData(envelope).getRecipientInfos().iterator().next();
		// The recipient's RSA private key, through the BouncyCastle provider, unwraps the content
		// key and decrypts the envelope.
		assertArrayEquals("session data".getBytes(), recipient.getContent(new JceKeyTransEnvelopedRecipient(TestPki.rsa().getPrivate()).setProvider(TestPki.BC)));
		// Takes the raw encrypted content out of the envelope's ASN.1 structure for a direct
		// decrypt.
		byte[] content = EnvelopedData.getInstance(ContentInfo.getInstance(envelope).getContent()).getEncryptedContentInfo().getEncryptedContent().getOctets();
		// CRYPTO_GetKey and CRYPTO_GetIV give the content key and IV of the last envelope, so
		// setting them lets CRYPTO_Decrypt open its content.
		bridge.CRYPTO_SetKeyAndIV("SEED", bridge.CRYPTO_GetKey(), bridge.CRYPTO_GetIV());
		assertArrayEquals("session data".getBytes(), bridge.CRYPTO_Decrypt(content));
		for (String alg : new String[] {"SEED", "ARIA"}) {
			bridge.CRYPTO_SetKeyAndIV(alg, "0123456789abcdef".getBytes(), "fedcba9876543210".getBytes());
			byte[] encrypted = bridge.CRYPTO_Encrypt("packet".getBytes());
			// SEED and ARIA use 16-byte blocks, so the six bytes of "packet" are padded up to one
			// block.
			assertEquals(16, encrypted.length);
			assertArrayEquals("packet".getBytes(), bridge.CRYPTO_Decrypt(encrypted));
		}
	}
}
