/*
 * Tests the certificate manager screen that the library opens from a host activity, and the
 * screens its buttons start, against a local relay server. Each test begins with one stored
 * certificate and the manager already showing it. It then clicks through confirm, import, export
 * and info screens, moving between them with the fixture's next and giveBack helpers and waiting
 * with await wherever work finishes later. Results are checked on the screens' result codes, the
 * stored certificate count and, for export, the bytes another device receives through the relay.
 */
package com.soltato.magicline.client;

import static com.soltato.magicmrs.OtherDevice.deposit;
import static com.soltato.magicmrs.OtherDevice.post;
import static com.soltato.magicline.client.MagicLineFixture.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.lib_magic_line.R;
import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicmrs.MRSDisplayInfo;
import com.soltato.magicmrs.MagicMRSRelayServer;
import com.soltato.magicmrs.MagicMRSv2;
import com.soltato.magicmrs.activity.MagicMRSExportCertActivity;
import com.soltato.magicmrs.activity.MagicMRSImportAuthCodeActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** The certificate manager screen and what its buttons start: delete, password change, export, import, info. */
@RunWith(RobolectricTestRunner.class)
public class CertMgrActivityTest {
	/**
	 * The activity from which the library opens the manager.
	 */
	private Activity host;
	/**
	 * Relay server that export and import exchange certificates through; it is stopped after each
	 * test.
	 */
	private MagicMRSRelayServer relay;
	private CertMgrActivity manager;

	@Before
	public void setUp() throws Exception {
		host = host();
		// The port passed on to the manager is read back with getPort rather than assumed.
		relay = new MagicMRSRelayServer(0, 60);
		// Stores one certificate under OWNER with PASSWORD, which the tests then delete,
		// re-encrypt, export or count beside an import.
		store(OWNER, PASSWORD);
		MagicLine.getIntance(host, "licence", 7, 256).certManagerShow(host, "http://127.0.0.1/mrs", relay.getPort(),
				"app", 1, 0xFFFF, false, false, false);
		manager = next(host, CertMgrActivity.class);
		// The card list fills in later, so the test waits until the frame has a child before
		// touching it.
		await(() -> manager.frameLayout != null && manager.frameLayout.getChildCount() > 0);
	}

	@After
	public void tearDown() throws Exception {
		relay.stop();
		// Withdraws the licence acceptance so it does not carry into later tests.
		acceptLicence(false);
	}

	@Test
	public void managerShowsTheCardFlipsToTheDetailsAndBackAndEndsWithACode() throws Exception {
		// The stored certificate's card is the container's second child.
		View card = manager.slideView.cardContainer.getChildAt(1);
		assertEquals(OWNER, ((TextView) card.findViewById(R.id.certuser)).getText().toString());
		card.findViewById(R.id.ui_cert_view_main).performClick();
		// The click starts the flip animation; finishAnimation ends it so the detail view replaces
		// the card.
		finishAnimation(manager.mContainer);
		LinearLayout details = manager.mRelative.findViewById(R.id.cert_detailed);
		// The detail list has 34 rows; its third row holds the serial number label.
		assertEquals(34, details.getChildCount());
		assertTrue(((TextView) details.getChildAt(2)).getText().toString().contains("일련번호"));
		// The card list is hidden while the details show.
		assertEquals(View.GONE, manager.slideView.cardContainer.getVisibility());

		// Back while the details show flips back to the card instead of leaving the screen.
		manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		finishAnimation(manager.mContainer);
		assertEquals(View.VISIBLE, manager.slideView.cardContainer.getVisibility());

		manager.findViewById(R.id.home).performClick();
		// Leaving by home gives RESULT_CANCELED with error code 604 in the result intent.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(manager).getResultCode());
		assertEquals(604, MagicLine.getErrorCode(shadowOf(manager).getResultIntent()));
	}

	@Test
	public void deleteNeedsNoPasswordAndTheListReloads() throws Exception {
		manager.findViewById(R.id.certdelete).performClick();
		// Delete opens a confirm screen; its second button goes ahead without any password being
		// typed.
		ConfirmActivity confirm = next(manager, ConfirmActivity.class);
		confirm.findViewById(R.id.confirm2).performClick();
		// The first dialog asks before deleting; the second is awaited because the deletion
		// finishes later, and it reports the deletion done.
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		await(() -> dialog().contains("삭제 되었습니다"));
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		assertEquals(0, count());
		// Once the confirm screen's result reaches the manager, it reloads and, with no
		// certificate left, shows the import prompt.
		giveBack(manager, confirm);
		await(() -> manager.frameLayout.findViewById(R.id.nocert_certimport) != null);
	}

	@Test
	public void passwordChangeFollowsItsRulesThenTheNewPasswordSigns() throws Exception {
		manager.findViewById(R.id.pwchange).performClick();
		ConfirmActivity confirm = next(manager, ConfirmActivity.class);
		// Each row holds the old password, the new one, its repeat and part of the expected
		// message: a five-character password is too short, a repeat that differs, a new password
		// equal to the old, then a valid change.
		String[][] tries = {
				{PASSWORD, "short", "short", "8 자리 이상"},
				{PASSWORD, "newpass12", "newpass13", "일치 하지 않습니다"},
				{PASSWORD, PASSWORD, PASSWORD, "기존 인증서 비밀번호와 일치"},
				{PASSWORD, "newpass12", "newpass12", "변경을 완료"}};
		for (String[] t : tries) {
			// Fills the three password fields in order.
			for (int i = 0; i < 3; i++) {
				type(confirm, i, t[i]);
			}
			confirm.findViewById(R.id.confirm1).performClick();
			await(() -> dialog().contains(t[3]));
			pressDialog(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		// A fresh CertManager reads storage again, so a signature made with the new password shows
		// the stored key was re-encrypted under it.
		CertManager cm = new CertManager(host, 3, 1);
		cm.countCerts(false);
		assertNotNull(cm.signData(0, "newpass12".getBytes(), "data".getBytes()));
	}

	@Test
	public void pinSetupAfterTheHsmIsResetNeedsTwoMatchingEightDigitPins() throws Exception {
		// With memoryType 1, the result for request 9 opens a confirm screen of type 17 for
		// setting a PIN.
		manager.memoryType = 1;
		shadowOf(manager).callOnActivityResult(9, Activity.RESULT_OK, new Intent());   // the HSM was reset
		ConfirmActivity confirm = next(manager, ConfirmActivity.class);
		assertEquals(17, confirm.confirmType);
		// Each row holds a PIN, its repeat and part of the expected message: four digits are too
		// few, then a mismatch, then two equal eight-digit PINs.
		String[][] tries = {{"1234", "1234", "8자리"}, {"12345678", "12345679", "일치 하지 않습니다"},
				{"12345678", "12345678", "PIN 번호설정이 완료"}};
		for (String[] t : tries) {
			type(confirm, 0, t[0]);
			type(confirm, 1, t[1]);
			confirm.findViewById(R.id.confirm1).performClick();
			await(() -> dialog().contains(t[2]));
			pressDialog(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
	}

	@Test
	public void exportHandsTheCertificateToTheRelay() throws Exception {
		CertManager cm = new CertManager(host, 3, 1);
		cm.countCerts(false);
		// Reads the stored certificate bytes first, to compare with what the other device
		// receives.
		byte[] stored = cm.readCertDefault(0);
		manager.findViewById(R.id.certexport).performClick();
		// Element 2 of what pickAndConfirm returns is taken as the confirm screen that goes on to
		// start the export screen.
		ConfirmActivity confirm = (ConfirmActivity) pickAndConfirm(manager, 18, PASSWORD)[2];
		// The export screen is started after background work, so the test waits until it is
		// queued.
		await(() -> shadowOf(confirm).peekNextStartedActivity().getComponent().getClassName().endsWith("ExportCertActivity"));
		MagicMRSExportCertActivity screen = next(confirm, MagicMRSExportCertActivity.class);
		String authCode = authCode(screen);
		MagicMRSv2 otherDevice = new MagicMRSv2();
		otherDevice.init();
		// A second MagicMRSv2 plays the other device: it runs the import exchange through the
		// relay, first the init step, then the finish step with the auth code.
		otherDevice.parseInitImportCert(post(relay, otherDevice.makeInitImportCert("Android 15")));
		MRSCertificate received = otherDevice.parseFinishImportCert(post(relay, otherDevice.makeFinishImportCert(false, authCode)));
		// The received signing certificate must equal the stored bytes.
		assertArrayEquals(stored, received.getSignCert());
		await(() -> confirm.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
	}

	@Test
	public void importByAuthCodeStoresTheCertificateAndTheListReloads() throws Exception {
		// A second certificate with its own password; depositing it on the relay returns display
		// info that carries its auth code.
		byte[][] pair = certificate("김철수()0002", "other-pass");
		MRSCertificate cert = new MRSCertificate();
		cert.setSignCert(pair[0]);
		cert.setSignPri(pair[1]);
		MRSDisplayInfo exported = deposit(relay, cert, "other-pass");
		// Registers figures for the external storage directory so a storage query there gets an
		// answer during the import.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);

		manager.findViewById(R.id.certimport).performClick();
		CertImportActivity importer = next(manager, CertImportActivity.class);
		MagicMRSImportAuthCodeActivity screen = next(importer, MagicMRSImportAuthCodeActivity.class);
		((EditText) screen.findViewById(R.id.authcode_first)).setText(exported.getAuthCode().substring(0, 4));
		((EditText) screen.findViewById(R.id.authcode_second)).setText(exported.getAuthCode().substring(4));
		screen.findViewById(R.id.import_authcode_ok_btn).performClick();
		await(() -> shadowOf(importer).peekNextStartedActivity().getComponent().getClassName().endsWith("ConfirmActivity"));
		// After the import, two certificates are stored.
		assertEquals(2, count());
		ConfirmActivity finished = next(importer, ConfirmActivity.class);
		// The confirm screen that follows is type 4; its first button accepts.
		assertEquals(4, finished.confirmType);
		finished.findViewById(R.id.confirm1).performClick();
		giveBack(importer, finished);
		assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());
		giveBack(manager, importer);
		// With two certificates, the card container holds four children.
		await(() -> manager.slideView != null && manager.slideView.cardContainer.getChildCount() == 4);
	}

	@Test
	public void infoScreenOpensAndItsBackButtonClosesIt() {
		manager.findViewById(R.id.useinfo).performClick();
		InfomationActivity info = next(manager, InfomationActivity.class);
		assertNotNull(info.findViewById(R.id.infomation));
		info.findViewById(R.id.home).performClick();
		assertTrue(info.isFinishing());
	}

	/** Runs a started view animation to its end, so its listener fires, then lets the posted flip run. */
	static void finishAnimation(View view) {
		// The view must have an animation, started by the click before this call.
		Animation animation = view.getAnimation();
		Transformation t = new Transformation();
		// Gives the animation the view's size as both its own and its parent's size, so any
		// relative values resolve.
		animation.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight());
		// A call at time 0 starts the animation; a call one millisecond past its duration ends it,
		// so its end listener runs.
		animation.getTransformation(0, t);
		animation.getTransformation(animation.getDuration() + 1, t);
		// Then drains the looper so the flip that the listener posts runs.
		idle();
	}

	private static String authCode(MagicMRSExportCertActivity screen) throws Exception {
		android.webkit.WebView webView = screen.findViewById(R.id.export_cert_webview);
		// The page arrives through loadDataWithBaseURL only later, so the test waits for it.
		await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		// (?s) lets .* cross line breaks, and the group keeps the eight word characters inside the
		// h1; if nothing matches, the whole page text comes back unchanged.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*<h1>(\\w{8})</h1>.*", "$1");
	}


}
