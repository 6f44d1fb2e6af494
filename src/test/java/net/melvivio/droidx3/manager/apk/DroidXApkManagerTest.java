/*
 * Robolectric tests that drive DroidXApkManager against an engine installed through
 * DroidXEngineHost and record every listener callback as a short string in calls. Each answer is
 * posted to the main looper, so answers() runs that looper before it takes and clears what was
 * recorded, and each assertion sees only what arrived since the last drain. The tests also check
 * that the manager drops any answer whose action is no longer current. The remove dialog mode
 * decides whether malware is reported as plain counts or as result maps.
 */
package net.melvivio.droidx3.manager.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.melvivio.d3o.policy.EngineVersionInfo;
import net.melvivio.droidx3.engine.DroidXEngineHost;
import net.melvivio.droidx3.engine.DroidXEngineService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DroidXApkManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the listener and emptied only by answers(), so entries from earlier steps
     * stay until a test drains them.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set by connect(); it stays null in installCheckNeedsTheMinimumVersion, which never connects.
     */
    private DroidXEngineService engine;

    /** Records each answer the manager hands on, e.g. "root 0". */
    private final DroidXCallbackListenerV2 listener = new DroidXCallbackListenerV2() {
        public void callbackInit(int r) { calls.add("init " + r); }
        public void callbackUpdate(int r) { calls.add("update " + r); }
        public void callbackRoot(int r) { calls.add("root " + r); }
        public void callbackRealTimeMalware(int n) { calls.add("realtime " + n); }
        public void callbackMalware(int n) { calls.add("malware " + n); }
        // Only the map's key set is recorded, e.g. "result 1 1 [pkg]" for one package found by a
        // scan.
        public void callbackMalwareResult(int type, int n, Map m) { calls.add("result " + type + " " + n + " " + m.keySet()); }
        // Percent and name are dropped, so scan length only changes how many "progress" entries
        // appear; the tests check just the first and last entry.
        public void updateProgress(int percent, String name) { calls.add("progress"); }
        public void measureUpdateEngine(String s) { calls.add("measure " + s); }
        public void callbackEngineVersion(String[] names, String[] versions) { calls.add("version"); }
        public void callbackNotificationPermissoinStatus(int s) { calls.add("notification " + s); }
    };

    @After
    public void dropSingleton() {
        // Clears the static field named instance, so getInstance in the next test does not return
        // this test's object.
        ReflectionHelpers.setStaticField(DroidXApkManager.class, "instance", null);
    }

    /** Installs and binds the engine stand-in, as the start screen sets the manager up. */
    private DroidXApkManager connect(boolean defaultRemoveDialogMode) {
        engine = DroidXEngineHost.install(app);
        DroidXApkManager manager = DroidXApkManager.getInstance(app);
        manager.setDXCallbackListener(listener);
        manager.setDefaultRemoveDialogMode(defaultRemoveDialogMode);
        // The bind and init answers are posted, so connect idles the looper before any test
        // asserts on them.
        assertTrue(manager.startService());
        idle();
        return manager;
    }

    private void idle() {
        // Callbacks posted to the main looper reach the listener only when this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> answers() {
        idle();
        // A copy is taken before clearing, so the returned list is unaffected by the clear.
        List<String> answers = new ArrayList<>(calls);
        calls.clear();
        return answers;
    }

    @Test
    public void connectsInitsAndDisconnects() {
        DroidXApkManager manager = connect(true);
        // init's notification check (43) is not the current action: dropped
        assertEquals(List.of("init 0"), answers());
        // chkProc is true while bound and false after stopService, with one unbound connection
        // recorded.
        assertTrue(manager.chkProc());
        manager.stopService();
        assertFalse(manager.chkProc());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void installCheckAndInstallPage() {
        DroidXApkManager manager = connect(true);
        assertTrue(manager.getInstalled());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setInstall(activity);
        // The install page is started for result with request code 0.
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // no install page: the fallback page opens from the application, in a task of its own
        manager.setInstall(Robolectric.buildActivity(NoInstallPageActivity.class).setup().get());
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Every startActivityForResult call throws, which sends setInstall down its fallback path.
     */
    public static class NoInstallPageActivity extends Activity {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            throw new ActivityNotFoundException();
        }
    }

    @Test
    public void securityCheckSteps() {
        DroidXApkManager manager = connect(true);
        answers();
        manager.runUpdate();
        // An update answers with a measure entry first, then "update 4".
        assertEquals(List.of("measure 1618", "update 4"), answers());
        manager.runRootingCheck();
        assertEquals(List.of("root 0"), answers());
        // Rooting now reports 1, whereas the earlier check on the same engine reported 0.
        engine.setRooted(true);
        manager.runRootingScan();
        assertEquals(List.of("root 1"), answers());
        manager.runMalwareScan();
        List<String> scan = answers();
        assertEquals("progress", scan.get(0));
        assertEquals("malware 0", scan.get(scan.size() - 1));
        // Marks the app's own package, so the SD card scan below counts one finding.
        engine.reportMalware(app.getPackageName());
        manager.runSDCardScan();
        assertTrue(answers().contains("malware 1"));
        manager.runSDCardScan();
        // The cancel becomes current before the looper runs, so the second scan's "malware 1"
        // never reaches the listener.
        manager.runScanCancel();
        assertFalse(answers().contains("malware 1"));
    }

    @Test
    public void notificationPermission() {
        DroidXApkManager manager = connect(true);
        answers();
        manager.getGrantNotificationPermission();
        assertEquals(List.of("notification 0"), answers());
    }

    @Test
    public void realTimeReceiver() {
        DroidXApkManager manager = connect(true);
        answers();
        engine.reportMalware("bad.app");
        // Idling after registration is needed before a broadcast can reach the receiver.
        manager.runRegisterReceiver();
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:bad.app")));
        // bad.app was reported earlier, so its PACKAGE_ADDED broadcast gives one real-time
        // finding.
        assertEquals(List.of("realtime 1"), answers());
        manager.runUnregisterReceiver();
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:bad.app")));
        // After unregistering, the same broadcast produces no answer at all.
        assertEquals(List.of(), answers());
    }

    @Test
    public void answerToAnActionNotCurrentIsDropped() {
        DroidXApkManager manager = connect(true);
        answers();
        manager.runUpdate();
        manager.runRootingCheck();          // update's answers arrive while the root check is current
        assertEquals(List.of("root 0"), answers());
        manager.runMalwareScan();
        manager.runUpdate();                // the scan's progress and result arrive during the update
        // Only the update's answers remain, because the scan stopped being current before its
        // answers were delivered.
        assertEquals(List.of("measure 1618", "update 4"), answers());
    }

    @Test
    public void removeDialogModes() {
        // With the default remove dialog mode off, a scan ends with a type 1 result map instead of
        // a malware count, and a real-time finding gives type 2.
        DroidXApkManager manager = connect(false);
        answers();
        engine.reportMalware(app.getPackageName());
        manager.runMalwareScan();
        List<String> scan = answers();
        assertEquals("result 1 1 [" + app.getPackageName() + "]", scan.get(scan.size() - 1));
        assertFalse(scan.contains("malware 1"));
        manager.runRegisterReceiver();
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        assertEquals(List.of("result 2 1 [" + app.getPackageName() + "]"), answers());
    }

    @Test
    public void installCheckNeedsTheMinimumVersion() {
        // No connect() here, so the install check runs with no engine present.
        DroidXApkManager manager = DroidXApkManager.getInstance(app);
        assertFalse(manager.getInstalled());
        DroidXEngineHost.install(app, EngineVersionInfo.MIN_VERSION - 1);
        assertFalse(manager.getInstalled());
        // MIN_VERSION passes and MIN_VERSION - 1 fails, so the minimum version itself is accepted.
        DroidXEngineHost.install(app, EngineVersionInfo.MIN_VERSION);
        assertTrue(manager.getInstalled());
    }
}
