package com.soltato.magicline.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.dream.lib_magic_line.R;
import com.melvivio.nfilter.util.NFilterUtils;

import com.soltato.dstoolkit.License;
import com.soltato.dstoolkit.TestPki;
import com.soltato.magicmrs.MagicMRS;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyPair;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared set-up of the magicline tests: licence, storage, a stored certificate, screen hops. */
public final class MagicLineFixture {
	public static final String PASSWORD = "password1!";
	public static final String OWNER = "홍길동()0001";

	private MagicLineFixture() {
	}

	/** A test's own call: puts License in the state an accepted licence leaves. */
	public static void acceptLicence(boolean accepted) throws Exception {
		// verified is static, so the value lasts across tests until set again.
		Field verified = License.class.getDeclaredField("verified");
		verified.setAccessible(true);
		verified.setBoolean(null, accepted);
	}

	/** Licence accepted, storage mounted, permissions granted; returns the host activity. */
	public static Activity host() throws Exception {
		acceptLicence(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_MEDIA_IMAGES,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A relay session that an earlier test left open would take this test's results.
		new MagicMRS(app, null).finalizeMagicMRS();
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** {certificate DER, key file encrypted under password}: a personal signing certificate. */
	public static byte[][] certificate(String owner, String password) throws Exception {
		return certificate("CN=yessignCA Class 2,OU=AccreditedCA,O=yessign,C=kr", "1.2.410.200004.5.2.1.2", owner, password);
	}

	/** The same, issued by {@code issuer} under {@code policy}: the issuer's O decides the store, the policy the kind. */
	public static byte[][] certificate(String issuer, String policy, String owner, String password) throws Exception {
		KeyPair keys = TestPki.rsa();
		// Validity starts a day back, so a clock slightly behind still finds the certificate
		// valid.
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
				new X500Name(issuer), BigInteger.valueOf(now),
				new Date(now - 86400000L), new Date(now + 365 * 86400000L),
				new X500Name("CN=" + owner + ",OU=personal4IB,OU=XYZ,O=yessign,C=kr"), keys.getPublic());
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		builder.addExtension(Extension.certificatePolicies, false,
				new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(policy))));
		byte[] cert = builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(TestPki.BC)
				.build(keys.getPrivate())).getEncoded();
		return new byte[][] {cert, TestPki.pbes2(keys.getPrivate().getEncoded(), password)};
	}

	/** Stores a certificate the way an import does, and returns the number now stored. */
	public static int store(String owner, String password) throws Exception {
		byte[][] pair = certificate(owner, password);
		CertManager cm = new CertManager(RuntimeEnvironment.getApplication(), 3, 1);
		cm.writeCertAndKey(pair[0], pair[1], null, null);
		cm.release();
		return count();
	}

	public static int count() throws Exception {
		CertManager cm = new CertManager(RuntimeEnvironment.getApplication(), 3, 1);
		int n = cm.countCerts(false);
		cm.release();
		return n;
	}

	/** Starts the activity that {@code from} asked for last; it must be of class {@code cls}. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Peeking leaves the request in the shadow's queue.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		// Gives the screen a calling package, as a screen started for result has.
		shadowOf(controller.get()).setCallingPackage(RuntimeEnvironment.getApplication().getPackageName());
		return controller.setup().get();
	}

	/** Hands the result that {@code child} set back to {@code parent}, which started it for result. */
	public static void giveBack(Activity parent, Activity child) {
		// The child's own starting intent identifies the request, so the parent's onActivityResult
		// gets the request code it asked with.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	public static void idle() {
		// Robolectric's paused main looper runs posted work only when idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run while background tasks work, for at most ten seconds. */
	public static void await(BooleanSupplier condition) throws Exception {
		// Background tasks post their results to the main looper, so each pass idles it and then
		// sleeps 20 ms. After 10 s the assertion fails the test.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			idle();
			Thread.sleep(20);
		}
	}

	/** The message of the dialog now showing, or "". */
	public static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so await does not match text still held by a closed
		// dialog.
		return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	public static void pressDialog(int which) {
		// Throws NullPointerException if no dialog was ever shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/**
	 * Types a password into field {@code i} of a confirm screen: on ConfirmVKActivity (256), or as the
	 * secure keypad (257) answers, with the text encrypted under the keypad's session key.
	 */
	public static void type(ConfirmActivity confirm, int i, String text) {
		// Touching the field starts the keypad screen.
		confirm.inputFields[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent keypad = shadowOf(confirm).peekNextStartedActivity();
		if (!keypad.getComponent().getClassName().equals(ConfirmVKActivity.class.getName())) {
			// This is the secure keypad's answer: the text encrypted under the keypad's session
			// key, and one "*" per character, so "password1!" gives ten.
			shadowOf(confirm).receiveResult(keypad, Activity.RESULT_OK, new Intent()
					.putExtra("plaintxt", NFilterUtils.getInstance().nSaferEncryptWithBase64(text.getBytes()))
					.putExtra("dummydata", text.replaceAll(".", "*")));
			idle();
			return;
		}
		ConfirmVKActivity vk = next(confirm, ConfirmVKActivity.class);
		((EditText) vk.findViewById(R.id.inputpassword)).setText(text);
		vk.findViewById(R.id.btnok).performClick();
		giveBack(confirm, vk);
	}

	/**
	 * CertCountActivity → CertSignActivity → the first certificate → ConfirmActivity of {@code type}, where
	 * {@code password} is typed. Returns the three screens.
	 */
	public static Activity[] pickAndConfirm(Activity from, int type, String password) throws Exception {
		CertCountActivity counter = next(from, CertCountActivity.class);
		// CertCountActivity moves on to the list only after counting in the background.
		await(() -> shadowOf(counter).peekNextStartedActivity().getComponent().getClassName().endsWith("CertSignActivity"));
		CertSignActivity list = next(counter, CertSignActivity.class);
		ListView listView = list.findViewById(R.id.listview);
		listView.performItemClick(null, 0, 0);
		ConfirmActivity confirm = next(list, ConfirmActivity.class);
		assertEquals(type, confirm.confirmType);
		type(confirm, 0, password);
		return new Activity[] {counter, list, confirm};
	}

	/** Runs the sign chain that MagicLine.signShow started from {@code host}; returns the chain's OK result. */
	public static Intent signFirst(Activity host, String password) throws Exception {
		Activity[] chain = pickAndConfirm(host, 2, password);
		// The confirm screen finishes once the signature is made. Results then go back child to
		// parent, confirm to list and list to counter, and the counter's result is the chain's.
		await(chain[2]::isFinishing);
		giveBack(chain[1], chain[2]);
		giveBack(chain[0], chain[1]);
		assertEquals(Activity.RESULT_OK, shadowOf(chain[0]).getResultCode());
		return shadowOf(chain[0]).getResultIntent();
	}
}
