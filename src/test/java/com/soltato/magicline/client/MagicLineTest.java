/*
 * Tests MagicLine's certificate count, its certificate-move entry and the licence gate in front of
 * them, each starting from the fixture's host activity with the licence accepted. The move test
 * checks the intents that certMoveShow starts for import and for export. The count tests read the
 * store through CertManager. The gate test revokes the licence after storing a certificate, so the
 * certificate exists when the calls are made.
 */
package com.soltato.magicline.client;

import static com.soltato.magicline.client.MagicLineFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soltato.magicmrs.activity.MagicMRSImportQRCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** MagicLine's other entries, getCertCount and certMoveShow, and the licence gate in front of them. */
@RunWith(RobolectricTestRunner.class)
public class MagicLineTest {
	/**
	 * The licence flag is a static field on License, so an accepted licence would otherwise carry
	 * over into the next test.
	 */
	@After
	public void tearDown() throws Exception {
		acceptLicence(false);
	}

	@Test
	public void getCertCountAndCertMoveShowOpenTheStoreImportAndExport() throws Exception {
		Activity host = host();
		store(OWNER, PASSWORD);
		MagicLine magicLine = MagicLine.getIntance(host, "licence", 7, 257);
		assertEquals(1, magicLine.getCertCount(host));

		// Request code 5 must come back as the started intent's requestCode, and port 10002 as its
		// KEY_PORT extra.
		magicLine.certMoveShow(host, "http://127.0.0.1/mrs", 10002, "app", 5, 0xFFFF, MagicLineType.VALUE_MOVECERT_IMPORT, true, false, false);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(5, started.requestCode);
		assertEquals(10002, started.intent.getIntExtra(MagicLineType.KEY_PORT, 0));
		// Once CertImportActivity is set up, the next recorded start must be the QR import screen.
		next(host, CertImportActivity.class);
		assertEquals(MagicMRSImportQRCodeActivity.class.getName(), shadowOf(host).peekNextStartedActivity().getComponent().getClassName());

		magicLine.certMoveShow(host, "http://127.0.0.1/mrs", 10002, "app", 5, 0xFFFF, MagicLineType.VALUE_MOVECERT_EXPORT, true, false, false);
		Intent export = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(CertCountActivity.class.getName(), export.getComponent().getClassName());
		// Export reuses the certificate-picking chain: it starts CertCountActivity with confirm
		// type 18.
		assertEquals(18, export.getIntExtra(MagicLineType.KEY_CONFIRMTYPE, 0));
	}

	@Test
	public void aDefenceCertificateIsCountedWhenOnlyItsStoreIsOpen() throws Exception {
		Activity host = host();
		// A different issuer O and policy place this certificate in a store of its own; the count
		// with the arguments 8 and 256 must still be 1.
		byte[][] pair = certificate("CN=MND CA,O=Ministry of National Defense,C=KR", "1.2.410.200006.2.1", OWNER, PASSWORD);
		CertManager cm = new CertManager(host, 3, 1);
		cm.writeCertAndKey(pair[0], pair[1], null, null);
		cm.release();
		assertEquals(1, MagicLine.getIntance(host, "licence", 8, 256).getCertCount(host));
	}

	@Test
	public void withoutAnAcceptedLicenceNothingIsCountedAndSigningEndsWithTheLicenceCode() throws Exception {
		Activity host = host();
		store(OWNER, PASSWORD);
		// The licence is revoked only after storing, so the zero count comes from the gate and not
		// from an empty store.
		acceptLicence(false);
		MagicLine magicLine = MagicLine.getIntance(host, "licence", 7, 257);
		assertEquals(0, magicLine.getCertCount(host));
		magicLine.signShow(host, "data".getBytes(), 2, 3, false);
		CertCountActivity counter = next(host, CertCountActivity.class);
		// The counter screen finishes without any input, and its result must carry error 302, read
		// through MagicLine.getErrorCode.
		await(counter::isFinishing);
		assertEquals(302, MagicLine.getErrorCode(shadowOf(counter).getResultIntent()));
	}
}
