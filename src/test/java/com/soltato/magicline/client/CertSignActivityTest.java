/*
 * Runs MagicLine.signShow against a host activity holding a certificate stored by the fixture,
 * then steps through the signing screens. One test checks that the result's CMS signature covers
 * the input and verifies with the returned certificate, and that subject and VID random come back.
 * The other enters wrong passwords against a limit of two and checks both dialogs and the final
 * error 603.
 */
package com.soltato.magicline.client;

import static com.soltato.magicline.client.MagicLineFixture.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.soltato.dstoolkit.TestPki;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MagicLine.signShow: count, list, password, signature. */
@RunWith(RobolectricTestRunner.class)
public class CertSignActivityTest {
	private Activity host;

	@Before
	public void setUp() throws Exception {
		host = host();
		store(OWNER, PASSWORD);
	}

	@After
	public void tearDown() throws Exception {
		acceptLicence(false);
	}

	@Test
	public void signShowReturnsTheSignatureTheCertificateTheVidRandomAndTheSubject() throws Exception {
		MagicLine.getIntance(host, "licence", 7, 256).signShow(host, "login data".getBytes(), 2, 3, false);
		Intent result = signFirst(host, PASSWORD);

		CMSSignedData cms = new CMSSignedData(MagicLine.getSignedData(result));
		// The content is attached, so the signed bytes can be read back from the CMS structure.
		assertArrayEquals("login data".getBytes(), (byte[]) cms.getSignedContent().getContent());
		SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
		// Verifies the first signer with the certificate from the result, so the signature and the
		// certificate must share a key.
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(TestPki.BC)
				.build(new X509CertificateHolder(MagicLine.getSignerCert(result)))));
		assertTrue(MagicLine.getSignerSubjectDN(result).contains(OWNER));
		assertNotNull(MagicLine.getSignerVIDRandom(result));
	}

	@Test
	public void wrongPasswordsShowTheTriesLeftAndTheLimitEndsWithAnError() throws Exception {
		MagicLine.getIntance(host, "licence", 7, 256).signShow(host, "login data".getBytes(), 2, 2, false);
		ConfirmActivity confirm = (ConfirmActivity) pickAndConfirm(host, 2, "wrong-1")[2];
		// After one wrong password out of two allowed, the dialog reports one try left.
		await(() -> dialog().contains("1 회 남았습니다"));
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		// Confirming the first warning keeps the password screen open for another try.
		assertTrue(!confirm.isFinishing());
		type(confirm, 0, "wrong-2");
		await(() -> dialog().contains("2 회 이상 오류"));
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		// The second wrong password reaches the limit, so the screen ends with RESULT_CANCELED and
		// error code 603.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
		assertEquals(603, MagicLine.getErrorCode(shadowOf(confirm).getResultIntent()));
	}
}
