/*
 * Exercises the main web screen under Robolectric: its menu buttons and back handling, the engine
 * recheck after a restart, the offline dialog, file chooser and sign results, scripts posted from
 * the bridge thread, download broadcasts, page alerts and the progress bar. Tests build the screen
 * with setup and drain the main looper. They then drive the WebView's shadow clients directly,
 * calling their callbacks as a page would, and check loaded URLs, dialogs, toasts and started
 * activities. ShellHost resets the process singletons around every test, so each starts from a
 * fresh screen and engine state.
 */
package com.rentetro.ex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.gun0912.tedpermission.TedPermissionActivity;

import net.melvivio.droidx3.engine.DroidXEngineHost;
import net.melvivio.droidx3.engine.DroidXEngineService;
import net.melvivio.droidx3.manager.apk.DroidXApkManager;

import app.messages.UiPoster;
import app.messages.XorStringDecoder;
import app.messages.XorStrings;

@RunWith(RobolectricTestRunner.class)
public class DalnovoMainTest {

    @Before
    public void setUp() throws Exception {
        ShellHost.prepare();
    }

    @After
    public void tearDown() throws Exception {
        ShellHost.endProcess();
    }

    /**
     * Drains the main looper after setup so any work the screen posts while starting has run
     * before the test looks.
     */
    private static Dalnovo_main start() {
        Dalnovo_main main = Robolectric.buildActivity(Dalnovo_main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static int background(Activity a, int id) {
        // Returns the resource id the view's background was built from, which tells the selected
        // and plain menu images apart.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void menusLoadTheirPagesAndBackAsksThenExits() {
        Dalnovo_main main = start();
        WebView webView = main.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals(XorStringDecoder.decode(""), web.getLastLoadedUrl());   // the start URL
        // At start the screen also asks for permissions, which opens the permission library's
        // activity.
        assertEquals(TedPermissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Loading an unrelated URL first makes the next assertion prove the click loaded a page,
        // rather than seeing the earlier load left in place.
        webView.loadUrl("http://127.0.0.1/before");
        main.findViewById(R.id.menu_bt_use).performClick();
        assertEquals(XorStringDecoder.decode(""), web.getLastLoadedUrl());   // the use page (hidden)
        assertEquals(R.drawable.menu_bt_use_on, background(main, R.id.menu_bt_use));
        assertEquals(R.drawable.menu_bt_home, background(main, R.id.menu_bt_home));
        webView.loadUrl("http://127.0.0.1/before");
        main.findViewById(R.id.menu_bt_home).performClick();
        assertEquals(XorStringDecoder.decode(""), web.getLastLoadedUrl());   // the home page (hidden)
        assertEquals(R.drawable.menu_bt_home_on, background(main, R.id.menu_bt_home));
        // Records the toast count so the assertion below checks for exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.menu_bt_iso).performClick();   // the certificate manager refuses the hidden (empty) server address
        assertEquals(R.drawable.menu_bt_iso_on, background(main, R.id.menu_bt_iso));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        web.getWebViewClient().onPageFinished(webView, "http://127.0.0.1/page");   // the images follow the page
        assertEquals(R.drawable.menu_bt_use_on, background(main, R.id.menu_bt_use));
        assertEquals(R.drawable.menu_bt_iso, background(main, R.id.menu_bt_iso));

        // With history available, back steps back in the WebView instead of asking to exit.
        web.setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        main.onBackPressed();
        // With no history left, back shows the exit question.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.app_exit), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(web.wasClearCacheCalled());
        // The process is not ended at once; the screen first waits.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Advancing 500 simulated milliseconds runs the delayed kill, so the wait is no longer
        // than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void engineRecheckOnRestartAlertsOnTheMainScreen() {
        // Keeps the engine service so its state can be changed after both screens have started.
        DroidXEngineService engine = DroidXEngineHost.install(RuntimeEnvironment.getApplication());
        // Runs the loading screen first so the engine client exists and its checks have passed
        // before the main screen starts.
        Robolectric.buildActivity(Dalnovo_loading.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the loading screen's checks pass
        ActivityController<Dalnovo_main> controller = Robolectric.buildActivity(Dalnovo_main.class).setup();
        // Only after the main screen is up does the engine report a rooted device and its service
        // stop, so only a recheck on restart can notice.
        engine.setRooted(true);
        DroidXApkManager.getInstance().stopService();
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert's base context is the restarted main screen, so the alert is shown on that
        // screen.
        assertSame(controller.get(), ((ContextWrapper) alert.getContext()).getBaseContext());
        // Showing the alert leaves the main screen open.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void networkDownDialogRetriesOnOk() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network info so the retry below can restore it.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Dalnovo_main main = start();
        ShadowWebView web = shadowOf((WebView) main.findViewById(R.id.webview));
        // With no active network the screen loads no page and shows its dialog instead.
        assertNull(web.getLastLoadedUrl());
        AlertDialog down = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(down.isShowing());

        shadowOf(cm).setActiveNetworkInfo(up);
        // OK checks the network again, now finds one, and loads the start page.
        down.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XorStringDecoder.decode(""), web.getLastLoadedUrl());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        Dalnovo_main main = start();
        WebView webView = main.findViewById(R.id.webview);
        // A one-slot array lets the lambda store the URIs it receives, since a lambda can only
        // capture effectively final locals.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> page = value -> got[0] = value;

        // The page's file chooser request starts an activity for a result with request code 5.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, chooser.requestCode);
        // RESULT_OK with a null data intent makes the screen hand the page the camera image URI it
        // prepared.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, null);   // the camera took a picture
        assertArrayEquals(new Uri[]{Dalnovo_main.getCameraImageUri(main)}, got[0]);
        assertEquals("file", got[0][0].getScheme());

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        chooser = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled chooser still answers the page, with an empty array rather than null.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, got[0].length);

        shadowOf(main).callOnActivityResult(5, Activity.RESULT_CANCELED, null);   // no page waits for it
    }

    @Test
    public void signResultIsHandedToTheBridgeWhichTellsThePage() {
        ActivityController<Dalnovo_main> controller = Robolectric.buildActivity(Dalnovo_main.class).setup();
        // Request code 2 with RESULT_OK is the sign result; the bridge turns it into a script call
        // that the WebView loads as a javascript: URL.
        shadowOf(controller.get()).callOnActivityResult(2, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:LoginSubmit(0);", shadowOf((WebView) controller.get().findViewById(R.id.webview)).getLastLoadedUrl());

        controller.recreate();   // e.g. a rotation: the new screen's page is told
        Dalnovo_main main = controller.get();
        // The assertion below reads the recreated screen's WebView, which shows the bridge reaches
        // the new screen.
        shadowOf(main).callOnActivityResult(2, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:LoginSubmit(0);", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void scriptPostedFromTheBridgeThreadRunsOnTheMainThread() {
        Dalnovo_main main = start();
        // A separate HandlerThread plays the thread that page script calls arrive on.
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        new Handler(bridge.getLooper()).post(() -> new UiPoster(main, null).postToUi("done();"));
        shadowOf(bridge.getLooper()).idle();
        ShadowWebView web = shadowOf((WebView) main.findViewById(R.id.webview));
        // After only the bridge looper has run, nothing has been evaluated, so postToUi does not
        // touch the WebView from its own thread.
        assertNull(web.getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the main looper runs the posted script, so evaluation happens on the main
        // thread.
        assertEquals("done();", web.getLastEvaluatedJavascript());
        bridge.quit();
    }

    @Test
    public void downloadRemovedBeforeItsBroadcastIsPassedOver() {
        Dalnovo_main main = start();
        // The static helpers give the screen its download manager and the download id it waits
        // for.
        Dalnovo_main.setDownloadManager(main, (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        Dalnovo_main.setDownloadId(main, 7);
        // The broadcast names download 7, the id the screen waits for, but no request was ever
        // enqueued, so the manager has no entry for it; setPackage keeps the broadcast inside the
        // app.
        main.sendBroadcast(new Intent(XorStrings.xorDecode("")).setPackage(main.getPackageName()).putExtra(XorStringDecoder.decode(""), 7L));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen passes over the download it cannot find and stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void pageAlertWaitsForOkAndNavigationFollowsTheFirstRule() {
        Dalnovo_main main = start();
        WebView webView = main.findViewById(R.id.webview);
        boolean[] confirmed = {false};
        // The JsResult receiver records the result once the dialog is answered, so the test can
        // see that OK confirmed it.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, "http://127.0.0.1/", "page says", new JsResult(r -> confirmed[0] = r.getResult()));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("page says", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        // the first rule's hidden marker is empty, so it matches every URL: the page's navigation ends the screen
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
        // Returning false lets the WebView go on loading the URL, while the screen itself
        // finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageProgressShowsThenHides() {
        Dalnovo_main main = start();
        WebView webView = main.findViewById(R.id.webview);
        ProgressBar bar = main.findViewById(R.id.progressBarWeb);
        // Mid-load progress shows the bar and sets it to the same value.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        // At 100 the bar is hidden again.
        assertEquals(View.GONE, bar.getVisibility());
    }
}
