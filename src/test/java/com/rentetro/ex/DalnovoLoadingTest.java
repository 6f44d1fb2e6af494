/*
 * Drives the loading screen under Robolectric through each of its outcomes: a passing engine check
 * that opens the main screen, a missing engine that offers an install, a rooted device, a malware
 * package still on the device, and an engine restart after the screen restarts. Each test installs
 * or omits the engine on the application, builds the screen, then advances the main looper so
 * delayed replies and steps run. Only then does it assert on check images, progress, dialogs and
 * started activities. Per-process singletons are cleared before and after each test, so no state
 * passes from one test to the next.
 */
package com.rentetro.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import net.melvivio.droidx3.engine.DroidXEngineHost;
import net.melvivio.droidx3.manager.apk.DroidXApkManager;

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

import app.messages.XorDecoder;

@RunWith(RobolectricTestRunner.class)
public class DalnovoLoadingTest {

    /**
     * Runs before each test so the screen starts as in a new process, with no engine client or
     * other singleton left over from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        ShellHost.prepare();
    }

    /**
     * Clears the singletons again, because a test may start several screens and the last one's
     * state would otherwise reach later tests in the same JVM.
     */
    @After
    public void tearDown() throws Exception {
        ShellHost.endProcess();
    }

    private static void engineAnswers() {
        // Advances the main looper ten simulated seconds, running every task posted with a delay
        // inside that window, so the engine's replies and the screen's timed steps have all run
        // before a test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static int image(Activity a, int id) {
        // Reads the resource id the drawable was built from, which tells the check image from the
        // uncheck image; the view must be an ImageView whose drawable came from a resource.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(int which) {
        // Presses a button on the most recently shown dialog, then drains the main looper so the
        // work its listener posts has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cleanEngineRunsTheChecksThenOpensMain() {
        // Installing the engine on the application is what lets the checks get answers; the
        // no-engine test leaves this out.
        DroidXEngineHost.install(RuntimeEnvironment.getApplication());
        Dalnovo_loading loading = Robolectric.buildActivity(Dalnovo_loading.class).setup().get();
        engineAnswers();
        assertEquals(R.drawable.check, image(loading, R.id.img_update_check));
        assertEquals(R.drawable.check, image(loading, R.id.img_system_check));
        assertEquals(R.drawable.check, image(loading, R.id.img_malware_check));
        assertEquals(100, ((ProgressBar) loading.findViewById(R.id.progress_progress)).getProgress());
        assertEquals("100" + XorDecoder.decode(""), ((TextView) loading.findViewById(R.id.tv_infoline)).getText().toString());
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(Dalnovo_main.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // a second start in the same process: the engine's answers reach the new screen
        Dalnovo_loading again = Robolectric.buildActivity(Dalnovo_loading.class).setup().get();
        // The engine client from the first screen is still in place, so the second screen reaches
        // full progress and finishes the same way.
        engineAnswers();
        assertEquals(100, ((ProgressBar) again.findViewById(R.id.progress_progress)).getProgress());
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutTheEngineTheDialogInstallsOrQuits() {
        Dalnovo_loading loading = Robolectric.buildActivity(Dalnovo_loading.class).setup().get();
        // With no engine installed, the screen shows its dialog during setup, so no idling is
        // needed before looking.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult install = shadowOf(loading).getNextStartedActivityForResult();
        // Request code 0 marks the install activity; the cancelled result below is delivered
        // against it.
        assertEquals(0, install.requestCode);
        // The process stays alive while the install screen is pending and is ended only once its
        // result arrives.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(loading).receiveResult(install.intent, Activity.RESULT_CANCELED, null);   // still not installed
        // A cancelled result means the engine is still missing, so the screen finishes and ends
        // the process.
        assertTrue(loading.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        Dalnovo_loading again = Robolectric.buildActivity(Dalnovo_loading.class).setup().get();
        // A fresh screen shows the dialog again; its negative button finishes the screen without
        // starting any activity for a result.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void rootedDeviceShowsTheAlertWhoseOkEndsTheProcess() {
        // setRooted makes the engine report a rooted device while its other checks still pass.
        DroidXEngineHost.install(RuntimeEnvironment.getApplication()).setRooted(true);
        Dalnovo_loading loading = Robolectric.buildActivity(Dalnovo_loading.class).setup().get();
        engineAnswers();
        assertEquals(R.drawable.check, image(loading, R.id.img_update_check));
        assertEquals(R.drawable.uncheck, image(loading, R.id.img_system_check));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // No main screen is started while the alert is showing.
        assertNull(shadowOf(loading).getNextStartedActivity());
        click(DialogInterface.BUTTON_POSITIVE);
        // OK on the alert ends the process instead of opening the main screen.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void remainingMalwareShowsTheAlert() {
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.malware";
        // Registers the package with the shadow package manager, so the package the engine reports
        // is also installed on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bad);
        DroidXEngineHost.install(RuntimeEnvironment.getApplication()).reportMalware(bad.packageName);
        Dalnovo_loading loading = Robolectric.buildActivity(Dalnovo_loading.class).setup().get();
        engineAnswers();
        assertEquals(R.drawable.check, image(loading, R.id.img_system_check));
        assertEquals(R.drawable.uncheck, image(loading, R.id.img_malware_check));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void restartStartsTheEngineAgainWhenItStopped() {
        DroidXEngineHost.install(RuntimeEnvironment.getApplication()).setRooted(true);
        ActivityController<Dalnovo_loading> controller = Robolectric.buildActivity(Dalnovo_loading.class).setup();
        engineAnswers();
        // Stops the engine service behind the client; chkProc then reports it as not running.
        DroidXApkManager.getInstance().stopService();
        assertFalse(DroidXApkManager.getInstance().chkProc());
        // Walks the screen through a full stop and restart; after it the engine must be running
        // again.
        controller.pause().stop().restart().start().resume();
        engineAnswers();
        assertTrue(DroidXApkManager.getInstance().chkProc());
    }
}
