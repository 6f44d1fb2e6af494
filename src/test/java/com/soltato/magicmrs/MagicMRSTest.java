/*
 * Drives MagicMRS's certificate export and import against a local MagicMRSRelayServer, with a
 * MagicMRSv2 client acting as the other device. setUp starts the relay and builds a host activity
 * and an initialized MagicMRS that points at the relay. The result callback appends {callback
 * code, error code, certificate} to a list, which the tests poll. tearDown finalizes MagicMRS and
 * stops the relay. Screens are built by hand from the intents that MagicMRS asks the host to
 * start, and polling runs the main looper so that work from network threads can post back.
 */
package com.soltato.magicmrs;

import static com.soltato.magicmrs.OtherDevice.deposit;
import static com.soltato.magicmrs.OtherDevice.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.soltato.dstoolkit.TestPki;
import com.soltato.magicmrs.activity.MagicMRSExportCertActivity;
import com.soltato.magicmrs.activity.MagicMRSImportAuthCodeActivity;
import com.soltato.magicmrs.activity.MagicMRSImportQRCodeActivity;
import com.soltato.magicmrs.activity.MagicMRSQRCodeCustomActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MagicMRSTest {
    /**
     * Every test certificate's keys are encrypted under this PIN, so exports that pass it get
     * through the key check.
     */
    private static final String PIN = "pin-1234";
    /**
     * Relay session length in seconds; the timeout test idles the looper one second past it.
     */
    private static final int SESSION_TIME = 30;

    private MagicMRSRelayServer relay;
    private Activity host;
    private MagicMRS magicMrs;
    /**
     * Filled by callbacks that may run off the test thread while the test thread polls it, which a
     * CopyOnWriteArrayList tolerates.
     */
    private final List<Object[]> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The relay's actual port is read back through getPort wherever a test needs it.
        relay = new MagicMRSRelayServer(0, SESSION_TIME);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the error code is taken from the result object, so assertResult compares plain
        // integers.
        magicMrs = new MagicMRS(host, (code, result, cert) -> results.add(new Object[] {code, result.getErrorCode(), cert}));
        magicMrs.initializeMagicMRS();
        magicMrs.setURL("http://127.0.0.1/mrs", String.valueOf(relay.getPort()));
    }

    @After
    public void tearDown() {
        // MagicMRS is finalized before the relay stops.
        magicMrs.finalizeMagicMRS();
        relay.stop();
    }

    @Test
    public void exportShowsTheCodeAndTheOtherDeviceGetsTheSameCertificate() throws Exception {
        MRSCertificate cert = certificate();
        // Copies are taken before export, so the comparison after the transfer does not depend on
        // the export leaving these arrays unchanged.
        byte[] signCert = cert.getSignCert().clone();
        byte[] signPri = cert.getSignPri().clone();
        MagicMRSExportCertActivity screen = startExport(cert);
        String authCode = shownAuthCode(screen);

        MagicMRSv2 otherDevice = new MagicMRSv2();
        otherDevice.init();
        // The other device's two steps: init announces it with a device name, and finish sends the
        // shown auth code and gets the certificate back.
        assertNotNull(otherDevice.parseInitImportCert(post(relay, otherDevice.makeInitImportCert("Android 15"))));
        MRSCertificate received = otherDevice.parseFinishImportCert(post(relay, otherDevice.makeFinishImportCert(false, authCode)));
        assertArrayEquals(signCert, received.getSignCert());
        assertArrayEquals(signPri, received.getSignPri());
        assertArrayEquals(cert.getKmPri(), received.getKmPri());

        // The exporting side reports only after the transfer, as callback 1 with error 0, and then
        // closes its screen.
        awaitResult();
        assertResult(1, 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exportRefusesAWrongPinAndAMissingCertificateBeforeSending() throws Exception {
        // With the right PIN a screen starts; consuming that start here lets the final null check
        // see only starts made by the failing calls.
        magicMrs.exportCertificate(certificate(), PIN.getBytes(), false);
        assertNotNull(shadowOf(host).getNextStartedActivity());
        magicMrs.exportCertificate(certificate(), "wrong".getBytes(), false);
        // A wrong PIN gives error 1008 and an empty certificate gives 1005, both through the
        // callback and with no screen.
        assertResult(1, 1008);
        // Cleared because assertResult reads only the first entry.
        results.clear();
        magicMrs.exportCertificate(new MRSCertificate(), PIN.getBytes(), false);
        assertResult(1, 1005);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void importWhoseInitFailsReportsItAndOpensNoScreen() {
        magicMrs.importCertificateWithAuthCode(false);
        assertNotNull(shadowOf(host).getNextStartedActivity());
        // Switching the scheme to ftp makes the import's init fail; this is reported as callback 3
        // with 2002.
        magicMrs.setURL("ftp://127.0.0.1/mrs", String.valueOf(relay.getPort()));
        magicMrs.importCertificateWithAuthCode(false);
        assertResult(3, 2002);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void exportWithoutScreenSendsAfterTheWrongPinIsCorrected() throws Exception {
        List<MRSDisplayInfo> shown = new CopyOnWriteArrayList<>();
        // The UI-less export reports display info to the listener instead of starting a screen; a
        // wrong PIN fails at once with 1008.
        magicMrs.exportCertificateWithoutUI(certificate(), "wrong".getBytes(), shown::add, 200, 200);
        assertResult(1, 1008);
        magicMrs.exportCertificateWithoutUI(certificate(), PIN.getBytes(), shown::add, 200, 200);
        await(() -> !shown.isEmpty());
        // With the right PIN the listener receives the info, and its auth code has eight
        // characters.
        assertEquals(8, shown.get(0).getAuthCode().length());
    }

    @Test
    public void exportEndsWithTimeoutWhenTheSessionRunsOutAndWithCancelOnBack() throws Exception {
        MagicMRSExportCertActivity screen = startExport(certificate());
        shownAuthCode(screen);
        // Idling the looper past SESSION_TIME fires the export's session timer without waiting in
        // real time, and the export ends with 1004.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SESSION_TIME + 1));
        assertResult(1, 1004);
        assertTrue(screen.isFinishing());

        results.clear();
        screen = startExport(certificate());
        shownAuthCode(screen);
        // Back on the export screen cancels it with 999 and finishes it.
        screen.onBackPressed();
        assertResult(1, 999);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void importByAuthCodeRetriesAWrongCodeAndDeliversTheCertificate() throws Exception {
        MRSCertificate cert = certificate();
        // The relay now holds the certificate, and the returned info carries the auth code and QR
        // text that an exporting screen would show.
        MRSDisplayInfo exported = deposit(relay, cert, PIN);
        MagicMRSImportAuthCodeActivity screen = startAuthCodeImport();

        // "1234" fills only the first field and leaves the second empty, so the screen rejects it
        // with a dialog.
        typeCode(screen, "1234");
        assertTrue(latestDialogMessage().contains("not input authcode"));
        // A wrong code comes back as a dialog containing "1009 1"; after it is dismissed no result
        // has been reported, so the import is still running.
        typeCode(screen, wrongCode(exported.getAuthCode()));
        await(() -> latestDialogMessage().contains("1009 1"));
        latestDialogButton();
        assertTrue(results.isEmpty());

        // The right code then completes with callback 3 and error 0, and the received keys and KM
        // certificate match the deposited ones.
        typeCode(screen, exported.getAuthCode());
        awaitResult();
        assertResult(3, 0);
        assertArrayEquals(cert.getSignPri(), ((MRSCertificate) results.get(0)[2]).getSignPri());
        assertArrayEquals(cert.getKmCert(), ((MRSCertificate) results.get(0)[2]).getKmCert());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void importByAuthCodeGivesUpAfterTooManyWrongCodes() throws Exception {
        MRSDisplayInfo exported = deposit(relay, certificate(), PIN);
        MagicMRSImportAuthCodeActivity screen = startAuthCodeImport();
        // Every wrong code before MAX_TRIES shows "1009 1", the last one shows "1010", and after
        // that the import ends with 1007.
        for (int i = 1; i <= MagicMRSRelayServer.MAX_TRIES; i++) {
            typeCode(screen, wrongCode(exported.getAuthCode()));
            String expected = i < MagicMRSRelayServer.MAX_TRIES ? "1009 1" : "1010";
            await(() -> latestDialogMessage().contains(expected));
            latestDialogButton();
        }
        assertResult(3, 1007);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void importByAuthCodeReportsAServerErrorWith3001() throws Exception {
        // A fresh relay with a three-second session, so the import waiting on it runs out quickly.
        relay.stop();
        relay = new MagicMRSRelayServer(0, 3);
        magicMrs.setURL("http://127.0.0.1/mrs", String.valueOf(relay.getPort()));
        MagicMRSv2 otherDevice = new MagicMRSv2();
        otherDevice.init();
        // The other device opens its session but never leaves the certificate: the relay answers 45 when it runs out.
        String authCode = otherDevice.parseInitExportCert(post(relay, otherDevice.makeInitExportCert("http://127.0.0.1/mrs", "Android 15"))).getAuthCode();
        MagicMRSImportAuthCodeActivity screen = startAuthCodeImport();
        typeCode(screen, authCode);
        // The dialog must show "[408]"; pressing its button ends the import with callback 3 and
        // error 3001.
        await(() -> latestDialogMessage().contains("[408]"));
        latestDialogButton();
        assertResult(3, 3001);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void importByQrCodeRunsTheScannedText() throws Exception {
        MRSCertificate cert = certificate();
        MRSDisplayInfo exported = deposit(relay, cert, PIN);
        MagicMRSImportQRCodeActivity launcher = startQrImport();
        // The launcher only starts the scanner for result, so the test skips the camera by
        // answering with the QR text under SCAN_RESULT.
        Intent scan = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(MagicMRSQRCodeCustomActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(launcher).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", exported.getQRCode()));
        awaitResult();
        // QR import reports through callback 2, where auth-code import uses 3.
        assertResult(2, 0);
        assertArrayEquals(cert.getSignCert(), ((MRSCertificate) results.get(0)[2]).getSignCert());
    }

    @Test
    public void qrScannerHandsOverToTheAuthCodeScreenOrCancelsOnBack() throws Exception {
        MagicMRSImportQRCodeActivity launcher = startQrImport();
        Intent scan = shadowOf(launcher).getNextStartedActivityForResult().intent;
        MagicMRSQRCodeCustomActivity scanner = Robolectric.buildActivity(MagicMRSQRCodeCustomActivity.class, scan).create().get();
        // The scanner's auth-code button sets a result code; handing that code to the launcher
        // makes it start the auth-code screen without reporting anything.
        scanner.findViewById(com.dream.lib_magic_line.R.id.import_auth_btn).performClick();
        shadowOf(launcher).receiveResult(scan, shadowOf(scanner).getResultCode(), null);
        assertEquals(MagicMRSImportAuthCodeActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isEmpty());

        launcher = startQrImport();
        scan = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // Cancelling the scan ends the QR import with 999.
        shadowOf(launcher).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertResult(2, 999);
    }

    /**
     * Each start helper begins the flow on MagicMRS and then builds the screen from the intent the
     * host was asked to start, because Robolectric records started activities without running
     * them.
     */
    private MagicMRSExportCertActivity startExport(MRSCertificate cert) {
        magicMrs.exportCertificate(cert, PIN.getBytes(), false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MagicMRSExportCertActivity.class, intent).setup().get();
    }

    private MagicMRSImportAuthCodeActivity startAuthCodeImport() {
        magicMrs.importCertificateWithAuthCode(false);
        return Robolectric.buildActivity(MagicMRSImportAuthCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private MagicMRSImportQRCodeActivity startQrImport() {
        magicMrs.importCertificateWithQRCode(false);
        return Robolectric.buildActivity(MagicMRSImportQRCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The auth code in the export screen's web view, once the relay has opened the session. */
    private static String shownAuthCode(MagicMRSExportCertActivity screen) throws Exception {
        android.webkit.WebView webView = screen.findViewById(com.dream.lib_magic_line.R.id.export_cert_webview);
        String[] html = new String[1];
        // Polls until the web view has loaded HTML, and the one-element array carries that HTML
        // out of the lambda.
        await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null
                && (html[0] = shadowOf(webView).getLastLoadDataWithBaseURL().data) != null);
        assertTrue(html[0].contains("data:image/png;base64,"));
        // Returns the eight word characters inside an h1 element; because the leading .* is
        // greedy, the last such element wins.
        return html[0].replaceAll("(?s).*<h1>(\\w{8})</h1>.*", "$1");
    }



    /**
     * Splits the code into four characters plus the rest, for example "AB12CD34" into "AB12" and
     * "CD34"; a code shorter than four characters would throw in substring.
     */
    private static void typeCode(MagicMRSImportAuthCodeActivity screen, String code) {
        ((EditText) screen.findViewById(com.dream.lib_magic_line.R.id.authcode_first)).setText(code.substring(0, 4));
        ((EditText) screen.findViewById(com.dream.lib_magic_line.R.id.authcode_second)).setText(code.substring(4));
        screen.findViewById(com.dream.lib_magic_line.R.id.import_authcode_ok_btn).performClick();
        // Idling runs the click's posted work, so any dialog is showing before the caller checks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String wrongCode(String code) {
        // Changes only the first character, so the result keeps the code's length but never equals
        // it: "0XYZ..." becomes "1XYZ...", and any other first character becomes "0".
        return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Empty when no dialog has been shown or the latest one is dismissed, so polling with
        // contains just keeps waiting.
        return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void latestDialogButton() {
        // Presses the latest dialog's positive button, then idles so that its handler runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitResult() throws Exception {
        await(() -> !results.isEmpty());
    }

    private void assertResult(int callbackCode, int errorCode) {
        // Only the first entry is checked, so tests clear the list between phases.
        assertTrue("no result", !results.isEmpty());
        assertEquals(callbackCode, results.get(0)[0]);
        assertEquals(errorCode, results.get(0)[1]);
    }

    /** Lets the main looper run while the network threads work, for at most ten seconds. */
    private static void await(BooleanSupplier condition) throws Exception {
        // Each pass runs the queued main-looper work, then sleeps 20 ms so that network threads
        // can progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A sign pair and a KM pair; the keys are PKCS#8 encrypted under PIN. */
    private static MRSCertificate certificate() throws Exception {
        // One RSA key serves both pairs; the certificates are plain text bytes, and the tests only
        // compare them byte for byte.
        byte[] key = TestPki.rsa().getPrivate().getEncoded();
        MRSCertificate cert = new MRSCertificate();
        cert.setSignCert("sign certificate".getBytes());
        cert.setSignPri(TestPki.pbes2(key, PIN));
        cert.setKmCert("km certificate".getBytes());
        cert.setKmPri(TestPki.pbes2(key, PIN));
        return cert;
    }
}
