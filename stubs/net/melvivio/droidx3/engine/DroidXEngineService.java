package net.melvivio.droidx3.engine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.melvivio.d3o.policy.LocalEngineChecker;
import net.melvivio.droidx3.aidl.DroidXActionInfoV2;
import net.melvivio.droidx3.aidl.IDroidX3RemoteCallbackV2;
import net.melvivio.droidx3.aidl.IDroidX3RemoteV2;

/**
 * Stand-in for the separate anti-malware engine app that DroidXApkManager binds over AIDL
 * (IDroidX3RemoteV2). A plain stand-in for a whole engine: it keeps the registered callbacks and answers
 * each executeAction on the main looper after the call has returned, as the engine's own process would.
 * It reports a clean device: no root, no malware, unless a test's own call (setRooted, reportMalware)
 * tells it otherwise. The malware scan goes over the installed packages; the real-time receiver watches
 * package installs.
 */
public class DroidXEngineService extends Service {

    private static final int VERSION = 1618;            // this engine's versionCode

    private final RemoteCallbackList<IDroidX3RemoteCallbackV2> callbacks = new RemoteCallbackList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> malware = new HashSet<>();
    private boolean rooted = false;
    private boolean defaultRemoveDialogMode = true;
    private Runnable scan = null;
    private BroadcastReceiver installReceiver = null;

    /** A test's own call: the root checks report a rooted device. */
    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    /** A test's own call: the scans report these packages as malware. */
    public void reportMalware(String... packageNames) {
        malware.addAll(Arrays.asList(packageNames));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final IDroidX3RemoteV2.Stub binder = new IDroidX3RemoteV2.Stub() {

        @Override
        public boolean registerCallback(IDroidX3RemoteCallbackV2 callback) {
            return callbacks.register(callback);
        }

        @Override
        public boolean unregisterCallback(IDroidX3RemoteCallbackV2 callback) {
            return callbacks.unregister(callback);
        }

        @Override
        public void executeAction(String client, int mode, DroidXActionInfoV2 info) {
            handler.post(() -> answer(client, mode, info));
        }
    };

    private void answer(String client, int mode, DroidXActionInfoV2 info) {
        switch (mode) {
            case 0:                                      // init
                defaultRemoveDialogMode = info.isbDefaultRemoveDialogMode();
                send(client, c -> c.callbackAction(32, 0));
                break;
            case 16:                                     // notification permission (init's check)
            case 43:
                send(client, c -> c.callbackAction(43, 0));
                break;
            case 17:                                     // update: already the newest engine
                send(client, c -> c.callbackActionStr(40, String.valueOf(VERSION)));
                send(client, c -> c.callbackAction(33, 4));
                break;
            case 18:                                     // root check
            case 26:                                     // root scan
                send(client, c -> c.callbackAction(40, rooted ? 1 : 0));
                break;
            case 19:                                     // malware scan
            case 20:                                     // SD card scan
                scan(client, getPackageManager().getInstalledPackages(0));
                break;
            case 21:                                     // engine version: label SEP version
                send(client, c -> c.callbackActionStr(41, "engine" + LocalEngineChecker.decode("") + VERSION));
                break;
            case 22:                                     // scan cancel
                handler.removeCallbacks(scan);
                break;
            case 23:                                     // real-time receiver on
                watchInstalls(client);
                break;
            case 24:                                     // real-time receiver off
                if (installReceiver != null) unregisterReceiver(installReceiver);
                installReceiver = null;
                break;
        }
    }

    /** Scans one package a step: progress "percent SEP index SEP name", then the count found. */
    private void scan(String client, List<PackageInfo> packages) {
        HashMap<String, ScanResult> found = new HashMap<>();
        String sep = LocalEngineChecker.decode("");
        scan = new Runnable() {
            int index = 0;

            @Override
            public void run() {
                String name = packages.get(index).packageName;
                if (malware.contains(name)) found.put(name, result(name));
                index++;
                String progress = index * 100 / packages.size() + sep + index + sep + name;
                send(client, c -> c.callbackActionStr(38, progress));
                if (index < packages.size()) handler.post(this);
                else report(client, 35, found);
            }
        };
        handler.post(scan);
    }

    private void watchInstalls(String client) {
        if (installReceiver != null) return;
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String name = intent.getData().getSchemeSpecificPart();
                if (!malware.contains(name)) return;
                HashMap<String, ScanResult> found = new HashMap<>();
                found.put(name, result(name));
                report(client, 37, found);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    /** The count alone when the engine shows its own remove dialog, else the results map. */
    private void report(String client, int type, HashMap<String, ScanResult> found) {
        if (defaultRemoveDialogMode) send(client, c -> c.callbackAction(type, found.size()));
        else send(client, c -> c.callbackActionMap(type, found.size(), found));
    }

    private static ScanResult result(String packageName) {
        ScanResult result = new ScanResult();
        result.setPackageName(packageName);
        result.setResultCode(ScanResult.RESULT_CODE_VIRUS);
        result.setType(ScanResult.TYPE_APP);
        return result;
    }

    private interface Call {
        void to(IDroidX3RemoteCallbackV2 callback) throws RemoteException;
    }

    /** Calls each registered callback of the client package. */
    private void send(String client, Call call) {
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                IDroidX3RemoteCallbackV2 callback = callbacks.getBroadcastItem(i);
                if (client.equals(callback.getPackageName())) call.to(callback);
            }
        } catch (RemoteException e) {
            // the client is gone
        } finally {
            callbacks.finishBroadcast();
        }
    }
}
