/*
 * Drives MagicLineBridge through its script-facing methods as a page would, with a host activity
 * and WebView from the fixture, and plays the server's part itself with Bouncy Castle. The first
 * test checks the codes Init returns for bad arguments and the extras Login passes to the signing
 * screen. The second test signs, opens the login packet's envelope, derives the same session keys,
 * and checks Encrypt and Decrypt against SEED done by hand. The licence flag is reset after each
 * test.
 */
package com.soltato.magicline.bridge;

import static com.soltato.magicline.client.MagicLineFixture.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.soltato.dstoolkit.TestPki;
import com.soltato.magicline.client.MagicLineType;
import com.soltato.magicline.crypto.KeyBlockDeriver;
import com.soltato.magicline.crypto.KeyMaterial;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JavaScript bridge, played as a page's script would: Init, Login, GetReturnData, Encrypt, Decrypt. */
@RunWith(RobolectricTestRunner.class)
public class MagicLineBridgeTest {
	private Activity host;
	private WebView webView;
	private MagicLineBridge bridge;
	private String serverCert;

	@Before
	public void setUp() throws Exception {
		host = host();
		webView = new WebView(host);
		// The last argument matches the request code 2 passed to onActivityResult below.
		bridge = new MagicLineBridge(host, webView, "licence", 2);
		// The envelope recipient key is later unwrapped with TestPki.rsa()'s private key.
		serverCert = Base64.getEncoder().encodeToString(certificate("server", "unused")[0]);
	}

	@After
	public void tearDown() throws Exception {
		acceptLicence(false);
	}

	@Test
	public void initChecksItsArgumentsAndLoginOpensSigningForThePkiList() throws Exception {
		// Each call blanks or spoils one argument. Empty certificate gives 0x0e, empty cipher
		// 0x0d, empty PKI list 0x0e, empty filter 0x0f, and the unsupported AES gives 0x10.
		assertEquals(0x0e, bridge.Init("", "SEED", "NPKI", "NFILTER", ""));
		assertEquals(0x0d, bridge.Init(serverCert, "", "NPKI", "NFILTER", ""));
		assertEquals(0x0e, bridge.Init(serverCert, "SEED", "", "NFILTER", ""));
		assertEquals(0x0f, bridge.Init(serverCert, "SEED", "NPKI", "", ""));
		assertEquals(0x10, bridge.Init(serverCert, "AES", "NPKI", "NFILTER", ""));
		// An empty licence string gives 0x0b.
		assertEquals(0x0b, new MagicLineBridge(host, webView, "", 2).Init(serverCert, "SEED", "NPKI", "NFILTER", ""));
		acceptLicence(false);
		// With the licence flag cleared, Init gives 0x0a and leaves a message in ErrorData.
		assertEquals(0x0a, bridge.Init(serverCert, "SEED", "NPKI", "NFILTER", ""));
		assertTrue(bridge.ErrorData().contains("Verify License Failed."));
		// Reading ErrorData clears it, so the second read is empty.
		assertEquals("", bridge.ErrorData());
		acceptLicence(true);

		// Each row gives the PKI list, filter, expected cert domain and expected key security. The
		// list is read without regard to case or spaces, as in "gpki| epki". ALL gives 65535,
		// NFILTER gives 257 and FILTER gives 256.
		String[][] cases = {{"NPKI|MPKI", "NFILTER", "9", "257"}, {"gpki| epki", "FILTER", "6", "256"}, {"NPKI|ALL", "NFILTER", "65535", "257"}};
		for (String[] c : cases) {
			assertEquals(1, bridge.Init(serverCert, "ARIA", c[0], c[1], ""));
			assertEquals(1, bridge.Login("", Base64.getEncoder().encodeToString("x".getBytes())));
			// Login starts the signing screen for a result, carrying the values Init derived.
			Intent sign = shadowOf(host).getNextStartedActivityForResult().intent;
			assertEquals(Integer.parseInt(c[2]), sign.getIntExtra(MagicLineType.KEY_CERTDOMAIN, 0));
			assertEquals(Integer.parseInt(c[3]), sign.getIntExtra(MagicLineType.KEY_KEYSECURITY, 0));
		}
		// A cancelled signing reports its error code to the page by loading a LoginSubmit call
		// into the WebView.
		bridge.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra(MagicLineType.KEY_ERRCODE, 604));
		assertEquals("javascript:LoginSubmit(604);", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void loginPacketOpensWithTheServerKeyAndItsSessionKeysCarryEncryptAndDecrypt() throws Exception {
		store(OWNER, PASSWORD);
		assertEquals(1, bridge.Init(serverCert, "SEED", "NPKI", "NFILTER", ""));
		assertEquals(1, bridge.Login("", Base64.getEncoder().encodeToString("login data".getBytes())));
		Intent signed = signFirst(host, PASSWORD);
		bridge.onActivityResult(2, Activity.RESULT_OK, signed);
		assertEquals("javascript:LoginSubmit(0);", shadowOf(webView).getLastLoadedUrl());

		// The server's side: open the envelope with its private key, derive the same session keys.
		ByteBuffer packet = ByteBuffer.wrap(Base64.getDecoder().decode(bridge.GetReturnData()));
		// The packet is a 2-byte version 0x0100, a type byte 23, a 4-byte length, and a CMS
		// ContentInfo of that length.
		assertEquals(0x0100, packet.getShort());
		assertEquals(23, packet.get());
		byte[] envelope = new byte[packet.getInt()];
		packet.get(envelope);
		EnvelopedData env = EnvelopedData.getInstance(ContentInfo.getInstance(envelope).getContent());
		KeyTransRecipientInfo recipient = (KeyTransRecipientInfo) RecipientInfo.getInstance(env.getRecipientInfos().getObjectAt(0)).getInfo();
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", TestPki.BC);
		rsa.init(Cipher.DECRYPT_MODE, TestPki.rsa().getPrivate());
		byte[] key = rsa.doFinal(recipient.getEncryptedKey().getOctets());
		// The IV is the content encryption algorithm's OCTET STRING parameter.
		byte[] iv = ASN1OctetString.getInstance(env.getEncryptedContentInfo().getContentEncryptionAlgorithm().getParameters()).getOctets();
		ByteBuffer content = ByteBuffer.wrap(seed(Cipher.DECRYPT_MODE, key, iv, env.getEncryptedContentInfo().getEncryptedContent().getOctets()));
		// The decrypted content is a 2-byte length with the VID bytes, then a 4-byte length with
		// the signed data the signing screen returned.
		byte[] vid = new byte[content.getShort()];
		content.get(vid);
		byte[] signature = new byte[content.getInt()];
		content.get(signature);
		assertArrayEquals(com.soltato.magicline.client.MagicLine.getSignedData(signed), signature);

		KeyBlockDeriver deriver = new KeyBlockDeriver();
		// The content key followed by its IV, together with the whole envelope, seeds the deriver,
		// so both ends split the same key block.
		deriver.init(concat(key, iv), envelope);
		deriver.deriveKeyBlock();
		KeyMaterial server = new KeyMaterial();
		server.setAlgorithm("SEED");
		deriver.splitKeyBlock(server);

		String text = "계좌 조회 123";
		assertEquals(1, bridge.Encrypt("", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))));
		byte[] sent = Base64.getDecoder().decode(bridge.GetReturnData());
		// Encrypt's output is a 7-byte header followed by SEED-CBC under the client write key and
		// IV.
		byte[] plain = seed(Cipher.DECRYPT_MODE, server.getClientWriteKey(), server.getClientWriteIV(), Arrays.copyOfRange(sent, 7, sent.length));
		// The last 32 bytes, a SHA-256 digest length, are cut off before comparing, matching the
		// reply layout built below.
		assertEquals(text, new String(plain, 0, plain.length - 32, StandardCharsets.UTF_8));

		byte[] reply = "응답 OK".getBytes(StandardCharsets.UTF_8);
		byte[] body = seed(Cipher.ENCRYPT_MODE, server.getServerWriteKey(), server.getServerWriteIV(),
				concat(reply, MessageDigest.getInstance("SHA-256").digest(reply)));
		// The body length fits the last header byte: the reply's 9 UTF-8 bytes plus the 32-byte
		// digest make 41, padded to 48.
		byte[] frame = concat(new byte[] {1, 0, 0, 0, 0, 0, (byte) body.length}, body);
		// Decrypt takes the Base64 frame inside data tags and returns the reply without its
		// digest.
		assertEquals(1, bridge.Decrypt("", "<data>" + Base64.getEncoder().encodeToString(frame) + "</data>"));
		assertArrayEquals(reply, Base64.getDecoder().decode(bridge.GetReturnData()));
	}

	private static byte[] seed(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", TestPki.BC);
		seed.init(mode, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
		return seed.doFinal(data);
	}

	/**
	 * Returns a followed by b in a new array.
	 */
	private static byte[] concat(byte[] a, byte[] b) {
		byte[] joined = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, joined, a.length, b.length);
		return joined;
	}
}
