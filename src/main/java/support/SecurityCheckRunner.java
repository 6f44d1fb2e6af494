/*
 * Runs a chain of checks in which each callback starts the next step through the DroidXApkManager
 * singleton: init starts the update, the update starts the rooting check, and a zero root status
 * starts the malware scan. The progress bar goes 10, 33, 66 and then to 100, with scan progress
 * filling the range between 66 and 100. Views are never touched directly; every change goes out as
 * a message built by MessageHandler.createMessage.
 */
package support;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentetro.ex.R;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.apk.DroidXApkManager;

import java.util.Map;

import app.messages.MessageHandler;

/**
 * 보안체크 실행: the engine's callbacks chain the checks (init, update, root check, malware scan).
 * Each step shows on the progress bar, the info line and its check image through MessageHandler;
 * a clean device ends with MSG_RESTART, a rooted one or remaining malware with MSG_ALERT.
 */
public class SecurityCheckRunner implements DroidXCallbackListenerV2 {

    private final ProgressBar progressBar;
    private final TextView infoText;
    private final ImageView updateCheckView, systemCheckView, malwareCheckView;
    public final Activity activity;
    private final MessageHandler handler = new MessageHandler();

    public SecurityCheckRunner(ProgressBar progressBar, TextView infoText, ImageView updateCheckView,
                               ImageView systemCheckView, ImageView malwareCheckView, Activity activity) {
        this.progressBar = progressBar;
        this.infoText = infoText;
        this.updateCheckView = updateCheckView;
        this.systemCheckView = systemCheckView;
        this.malwareCheckView = malwareCheckView;
        this.activity = activity;
    }

    /**
     * Null targets are dropped, which lets showStep skip the check image when it is passed null.
     */
    private void send(Object view, int what, int value) {
        if (view != null) handler.sendMessage(MessageHandler.createMessage(view, what, value));
    }

    /** Shows a step's percent on the progress bar and the info line, and its check image when done. */
    private void showStep(ImageView checkView, int percent) {
        send(progressBar, MessageHandler.MSG_PROGRESS, percent);
        // The info line gets the same percent as the bar; MessageHandler turns it into text.
        send(infoText, MessageHandler.MSG_TEXT, percent);
        send(checkView, MessageHandler.MSG_IMAGE, R.drawable.check);
    }

    @Override
    public void callbackInit(int status) {
        // Statuses from init and update are not checked: the next step starts whatever they
        // report.
        showStep(null, 10);
        DroidXApkManager.getInstance().runUpdate();
    }

    @Override
    public void callbackUpdate(int status) {
        showStep(updateCheckView, 33);
        DroidXApkManager.getInstance().runRootingCheck();
    }

    @Override
    public void callbackRoot(int status) {
        // Any nonzero root status stops the chain: the activity gets an alert with that status,
        // and no malware scan starts.
        if (status != 0) {
            send(activity, MessageHandler.MSG_ALERT, status);
            return;
        }
        showStep(systemCheckView, 66);
        DroidXApkManager.getInstance().runMalwareScan();
    }

    @Override
    public void updateProgress(int percent, String name) {
        // Scan percent maps into 66 to 100: 50 gives 66 + 1700 / 100 = 83, and integer division
        // rounds down.
        showStep(null, 66 + percent * 34 / 100);
    }

    @Override
    public void callbackMalware(int remaining) {
        // A nonzero count alerts with that count and skips the final check image and the restart.
        if (remaining != 0) {
            send(activity, MessageHandler.MSG_ALERT, remaining);
            return;
        }
        // Only a count of zero reaches 100%, the malware check image and MSG_RESTART.
        showStep(malwareCheckView, 100);
        send(activity, MessageHandler.MSG_RESTART, 0);
    }

    @Override
    public void callbackMalwareResult(int type, int progress, Map result) {
        // The result map's size is passed as the remaining count, and a null map counts as zero,
        // so it ends like a scan that found nothing.
        callbackMalware(result == null ? 0 : result.size());
    }

    /**
     * Real-time results, engine update status, engine versions and notification permission are not
     * part of this chain and are ignored.
     */
    @Override
    public void callbackRealTimeMalware(int count) {
    }

    @Override
    public void measureUpdateEngine(String status) {
    }

    @Override
    public void callbackEngineVersion(String[] engineNames, String[] engineVersions) {
    }

    @Override
    public void callbackNotificationPermissoinStatus(int permissionStatus) {
    }
}
