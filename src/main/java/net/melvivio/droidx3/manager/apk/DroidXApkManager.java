/*
 * Connects a client app to a scanning engine, either an in-process engine detected once at
 * construction or a remote service reached by AIDL binding. Each request (init, update, rooting
 * check or scan, malware or SD card scan, engine version, notification permission) goes to the
 * remote service through executeAction with an action code. The code of the outstanding request is
 * stored in currentAction, and the callback stub uses it to decide which incoming events reach the
 * registered DroidXCallbackListenerV2. In local-engine mode the same requests post delayed
 * messages to a main-looper Handler, which answers the listener with fixed results. A single
 * instance comes from getInstance(Context), and startService must connect before the remote run
 * methods do anything, because they log and return while remoteService is null.
 */
package net.melvivio.droidx3.manager.apk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.melvivio.d3o.policy.EngineVersionInfo;
import net.melvivio.d3o.policy.StringCipher;
import net.melvivio.d3o.policy.LocalEngineChecker;
import net.melvivio.droidx3.aidl.DroidXActionInfoV2;
import net.melvivio.droidx3.aidl.IDroidX3RemoteCallbackV2;
import net.melvivio.droidx3.aidl.IDroidX3RemoteV2;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

/**
 * <p>
 * 이 클래스는 DroidX Engine Service를 담당하는 객체이다.
 * </p>
 */

public class DroidXApkManager {

    /**
     * Sent with most actions and compared in getInstalled, where an installed engine whose
     * versionCode is below this value is rejected.
     */
    private static final int managerVersion = 1618;

    private static final String defaultTag = StringCipher.decode("");

    private static final String logPrefix;

    static {
        logPrefix = "";
    }

    /**
     * Created only by getInstance(Context) with a non-null context; getInstance() returns null
     * until then.
     */
    private static DroidXApkManager instance; // singleton.

    /**
     * Fixed in the constructor; every run method branches on it first, so the mode cannot change
     * for the life of the singleton.
     */
    private final boolean   localEngine;                // 내장된 엔진인지 여부.

    private final String    packageName;                // 클라이언트의 패키지 명.
    /**
     * Used as the package of the bound service only in standalone mode.
     */
    private final String    hostPackage;                // 클라이언트의 패키지 명.

    private final Context   context;                    // 클라이언트의 context.
    private final String    emptyLabel = StringCipher.decode("");     // 빈 라벨.

    /**
     * Set true on connection, or at once by startService for a local engine; chkProc reports it
     * and startService returns early while it is true.
     */
    private boolean         running = false;            // 엔진 실행 여부.
    /**
     * Set true after every bindService attempt, including failed ones, so the next startService
     * calls stopService to unbind first.
     */
    private boolean         bound = false;              // 엔진 바인드 상태.


    private boolean         notificationUse = false;        // Notification 사용  여부
    private boolean         logView = false;            // 로그 사용  여부
    private boolean         introView = true;            // 인트로 사용  여부
    /**
     * Passed unchanged into the action info built when the service connects.
     */
    private int             updateMaxTime = 5000;       // Update 대기 시간.
    /**
     * Chooses the result path: when true, scans report through callbackRealTimeMalware or
     * callbackMalware; when false, they report through callbackMalwareResult with the result map.
     */
    private boolean         defaultRemoveDialogMode = true;  // 다이얼로그 표시 여부
    private boolean         standaloneMode = false;  // 독립 실행 모드 여부.
    /**
     * Code of the outstanding request, with 0 meaning none. It is set to 32 (init), 33 (update),
     * 40 (rooting check), 42 (rooting scan), 35 (malware or SD card scan) or 43 (notification
     * permission), and reset to 0 after a scan result or a disconnect.
     */
    private int             currentAction = 0;   // 엔진 동작 구분자.

    private DroidXCallbackListenerV2 callbackListener = null;

    // 원격 Remote 객체.
    private IDroidX3RemoteV2 remoteService = null;

    /**
     * Receives events pushed by the remote engine and calls the listener directly, without posting
     * to the main thread as the local-engine handler does.
     */
    private final IDroidX3RemoteCallbackV2.Stub  remoteCallback = new IDroidX3RemoteCallbackV2.Stub() {

        // callbackMalwareResult()에 전달되는 결과 구분값.
        public final int TYPE_FULL_SCAN = 1;
        // Passed as the first argument of callbackMalwareResult; the local-engine handler passes 0
        // instead.
        public final int TYPE_SCAN = 2;

        @Override
        public String getPackageName() throws RemoteException {
            // Lets the service identify the client that registered this callback.
            return context.getPackageName();
        }

        /**
         * 수신 받은 콜백 이벤트를 처리하는 메소드.
         * @param type 수신된 이벤트 값.
         * @param progress 콜백값에 따른 진행율.
         */

        @Override
        public void callbackAction(int type, int progress) {

            // With no listener, events are dropped rather than queued.
            if (callbackListener == null) {
                return;
            }

            // Each event type is forwarded only while its request is outstanding; for example, an
            // init event (32) that arrives while currentAction is 33 is ignored.
            switch (type) {

                case 32 : {                      // Init.
                    if (32 == currentAction)
                    {
                        callbackListener.callbackInit(progress);
                    }
                }
                break;

                case 33 : {                      // Update.
                    if (33 == currentAction)
                    {
                        callbackListener.callbackUpdate(progress);
                    }
                }
                break;

                case 43 : {       // Notification 알림창 권한 여부 결과전송.
                    // Among the codes this class assigns to currentAction, only 43 satisfies this
                    // test.
                    if (43 <= currentAction)
                    {
                        callbackListener.callbackNotificationPermissoinStatus(progress);
                    }
                }
                break;

                case 40 : {                             // Rooting Check.
                    // Rooting events are accepted for both the rooting check (40) and the rooting
                    // scan (42).
                    if (40 != currentAction
                            && 42 != currentAction)
                    {
                        break;
                    }

                    callbackListener.callbackRoot(progress);

                }
                break;

                case 37 :
                case 39 : {                      // Real Time Malware Scan.

                    // currentAction is never negative with the codes assigned here, so only the
                    // dialog mode decides. A real-time event is accepted whatever request is
                    // outstanding, and the reset below also clears that request.
                    if (currentAction < 0
                            || !defaultRemoveDialogMode)
                    {
                        break;
                    }

                    callbackListener.callbackRealTimeMalware(progress);

                    currentAction = 0;
                }
                break;

                case 35 : {                    // Full Malware Scan.
                    if (35 != currentAction)
                    {
                        break;
                    }

                    // With dialog mode off, the full-scan result arrives through callbackActionMap
                    // instead, so currentAction stays 35 here.
                    if (defaultRemoveDialogMode)
                    {
                        callbackListener.callbackMalware(progress);

                        currentAction = 0;
                    }
                }
                break;
            }
        }

        @Override
        public void callbackActionStr(int type, String extra) throws RemoteException {

            if (callbackListener == null) {
                return;
            }

            switch (type) {

                // Progress text for a full scan. Field 0 is parsed as the percentage and field 2
                // is passed as the label. With fewer than three fields, only a value of 100 is
                // forwarded, with an empty label; for example, a single field "50" produces
                // nothing. A non-numeric field 0 throws NumberFormatException out of this
                // callback.
                case 38 : {
                    if (35 != currentAction) {
                        break;
                    }

                    String[]    arrParam = extra.split(LocalEngineChecker.decode(""));
                    if (3 > arrParam.length) {

                        if (100 == Integer.parseInt(arrParam[0]))
                        {
                            callbackListener.updateProgress(100, "");
                        }
                        break;
                    }
                    callbackListener.updateProgress(Integer.parseInt(arrParam[0]), arrParam[2]);
                }
                break;
                // Type codes are separate for each callback method: 40 here carries update detail
                // text and is passed on only during an update, while 40 in callbackAction means a
                // rooting result.
                case 40 : {                      // Update.
                    if (33 == currentAction)
                    {
                        callbackListener.measureUpdateEngine(extra);                    }
                }
                break;

                // Engine-version reply; it is not filtered by currentAction, since
                // getEngineVersion never sets it. Each entry must split into at least two fields,
                // or indexing field 1 throws.
                case 41 : {
                    String[] arrEntries = extra.split(StringCipher.decode(""));
                    if (0 == arrEntries.length) {
                        // An empty split result is reported as one placeholder label and version
                        // pair.
                        callbackListener.callbackEngineVersion(new String[]{StringCipher.decode("")}, new String[]{LocalEngineChecker.decode("")});
                        break;
                    }

                    // Labels and versions are kept index-aligned, so arrLabels[i] names
                    // arrVerstr[i].
                    String[] arrLabels = new String[arrEntries.length];
                    String[] arrVerstr = new String[arrEntries.length];

                    for (int i=0; i<arrEntries.length; i++) {
                        String[]	arrParams = arrEntries[i].split(LocalEngineChecker.decode(""));
                        arrLabels[i] = arrParams[0];
                        arrVerstr[i] = arrParams[1];
                    }
                    callbackListener.callbackEngineVersion(arrLabels, arrVerstr);
                    break;
                }
            }
        }

        @Override
        public void callbackActionMap(int type, int progress, Map result) throws RemoteException {

            if (callbackListener == null)
            {
                return;
            }

            switch (type) {

                case 37 :
                case 39 : {                      // Malware Scan.
                    // The reverse of the callbackAction check: real-time results with a map are
                    // delivered only when dialog mode is off.
                    if (currentAction < 0
                            || defaultRemoveDialogMode)
                    {
                        break;
                    }

                    callbackListener.callbackMalwareResult(TYPE_SCAN, progress, result);
                    currentAction = 0;
                }
                break;

                case 35 :
                case 36 : {             // Malware Scan.
                    // In standalone mode the result is accepted whatever is outstanding and is
                    // always delivered; otherwise it needs an outstanding full scan and dialog
                    // mode off.
                    if (35 != currentAction
                            && !standaloneMode)
                    {
                        break;
                    }
                    if (!defaultRemoveDialogMode
                            || standaloneMode)
                    {
                        callbackListener.callbackMalwareResult(TYPE_FULL_SCAN, progress, result);
                        currentAction = 0;
                    }
                }
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {

            // Set before setup so that the catch block below can undo it if any step fails.
            running = true;

            try {
                // The callback is registered before any executeAction call, so events raised by
                // the init action have a callback to reach.
                remoteService = IDroidX3RemoteV2.Stub.asInterface(service);

                // Register remoteCallback.
                remoteService.registerCallback(remoteCallback);

                // Set executeAction parameter
                DroidXActionInfoV2 actionInfo = new DroidXActionInfoV2();
                actionInfo.setNotification(notificationUse);
                actionInfo.setPUASearch(false);

                actionInfo.setLogView(logView);
                actionInfo.setIntroView(introView);

                actionInfo.setUpdateMaxTime(updateMaxTime);

                // Connection always requests no detail scan.
                actionInfo.setDetailScanType(DX_DETAIL_SCAN_NONE);

                actionInfo.setbDefaultRemoveDialogMode(defaultRemoveDialogMode);
                actionInfo.setStandaloneMode(standaloneMode);
                actionInfo.setManagerVersion(managerVersion);
                // Action 0 initializes the engine with the full configuration, and action 16
                // reuses the same info. currentAction becomes 32 only after both calls succeed, so
                // that init events (type 32) pass the filter.
                remoteService.executeAction(packageName, 0, actionInfo); // Initialize Action.

                remoteService.executeAction(packageName, 16, actionInfo); // Set Check Notification permission.

                currentAction = 32;

                Log.d(LocalEngineChecker.decode(""), StringCipher.decode("") + logPrefix + LocalEngineChecker.decode("") + running);
            } catch (Exception e) {

                // Clearing remoteService makes the run methods log and return. The binding itself
                // stays, and bound remains true, so the next startService unbinds before binding
                // again.
                Log.e(StringCipher.decode(""), LocalEngineChecker.decode("") + logPrefix + StringCipher.decode("") + e.getMessage());

                remoteService = null;
                running = false;
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears all connection state; resetting currentAction makes late events for the old
            // request be ignored.
            Log.w(StringCipher.decode(""), LocalEngineChecker.decode("") + logPrefix + StringCipher.decode("") + name);
            remoteService = null;

            running = false;
            bound = false;

            currentAction = 0;
        }

        @Override
        public void onBindingDied(ComponentName name) {

        }

        @Override
        public void onNullBinding(ComponentName name) {

        }
    };

    /**
     * Serves local-engine mode: each run method posts its code here with a 500 ms delay, and the
     * listener receives fixed answers on the main thread. The return value is false in every case.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {

            int what = msg.what;

            if (callbackListener == null){

                return false;
            }

            switch(what){

                case 32 : {                 // Init.

                    callbackListener.callbackInit(0);
                }
                break;

                case 33 : {                 // Update.

                    callbackListener.callbackUpdate(4);
                }
                break;

                case 43 : {                 // Notification permission.

                    callbackListener.callbackNotificationPermissoinStatus(0);
                }
                break;

                case 40 : {                 // Rooting.

                    callbackListener.callbackRoot(0);
                }
                break;

                case 37 : {                 // Real time scan.

                    if (defaultRemoveDialogMode) {

                        callbackListener.callbackRealTimeMalware(0);
                    }
                    else {

                        // With dialog mode off, an empty map with type 0 stands in for the scan
                        // result.
                        callbackListener.callbackMalwareResult(0, 0, new HashMap<>());
                    }
                }
                break;

                case 35 : {                 // Malware scan.

                    if (defaultRemoveDialogMode) {

                        callbackListener.callbackMalware(0);
                    }
                    else {

                        callbackListener.callbackMalwareResult(0, 0, new HashMap<>());
                    }

                    // A local full scan also reports completion at 100 percent progress with an
                    // empty label.
                    callbackListener.updateProgress(100, "");
                }
                break;

                case 38 : {                 // Scan progress.

                    callbackListener.updateProgress(100, "");
                }
                break;

                // Local engine version is reported as a single placeholder pair, as in the remote
                // empty case.
                case 21 : {                 // Engine info.

                    callbackListener.callbackEngineVersion(new String[]{StringCipher.decode("")}, new String[]{LocalEngineChecker.decode("")});
                }
                break;

                default : {

                }
                break;
            }

            return false;
        }
    });


    /**
     * Constructor
     */
    private DroidXApkManager(Context context) {

        // getInstance passes the application context, so the singleton does not keep an Activity
        // alive. packageName and hostPackage both hold the client package.
        this.context        = context;
        this.packageName    = context.getPackageName();
        this.hostPackage    = context.getPackageName();

        // Checked once; installing or removing the local engine later does not change the mode.
        this.localEngine = checkLocalEngine();

    }

    /**
     * 이 메소드는 엔진 모듈의 버전 정보를 반환하는 메소드이다.
     *
     * @return 사용 가능한 최소한의 엔진 모듈 버전.
     */
    private int getMinEngineVersion() {
        return EngineVersionInfo.MIN_VERSION;
    }

    public static DroidXApkManager getInstance(Context context)
    {
        // Once an instance exists, later contexts are ignored; a null context before creation
        // returns null.
        if (    null == instance
                && null != context)
        {
            instance = new DroidXApkManager(context.getApplicationContext());
        }

        return instance;
    }

    public static DroidXApkManager getInstance()
    {
        return instance;
    }

    /**
     * 내장 엔진모듈이 존재하는지 여부를 체크한다.
     * @return 내장 엔진 모듈이 있는지 여부.
     */
    private boolean checkLocalEngine() {

        return (new LocalEngineChecker(context).isAvailable());
    }

    //-------------------------------------------------------------------------------------
    // Engine Service Bind.
    //-------------------------------------------------------------------------------------
    public boolean startService() {

        // Already running, whether local or connected, counts as success without rebinding.
        boolean flag = running;
        if (flag) {
            return true;
        }

        //Local engine.
        if (localEngine) {
            // Local mode needs no binding; the init callback follows 500 ms later through the
            // handler.
            running = true;

            handler.sendEmptyMessageDelayed(32, 500L);

            return true;
        }

        //Remote engine.
        if (bound) {

            // Releases a binding left over from an earlier attempt before creating a new one.
            stopService();
        }

        Intent intent = new Intent(IDroidX3RemoteV2.class.getName());
        // Standalone mode binds to a service in the client's own package; otherwise a fixed engine
        // package is used.
        String engine_service = (standaloneMode) ? hostPackage : StringCipher.decode("");

        ComponentName cm = new ComponentName(engine_service, StringCipher.decode(""));

        intent  .setComponent(cm);

        try {

            // Up to API 33 the classic bindService is used. Above it, the executor overload
            // delivers connection callbacks on the main executor and adds
            // BIND_ALLOW_ACTIVITY_STARTS.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {

                flag = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            else {

                flag = context.bindService(intent, Context.BIND_AUTO_CREATE | Context.BIND_ALLOW_ACTIVITY_STARTS, context.getMainExecutor(), serviceConnection);
            }

            // bound is set on every path, including the exception paths below, so stopService will
            // later attempt an unbind.
            bound = true;

        } catch (SecurityException e) {

            bound = true;

            flag = false;
        } catch (Throwable th) {

            bound = true;

            throw th;
        }

        // A binding that returns false or fails with SecurityException is still released at once,
        // and false is returned.
        if (!flag) {

            context.unbindService(serviceConnection);
        }

        Log.d(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode("") + flag);

        return flag;
    }

    /**
     * Always returns true. In local mode it only clears running; messages already posted to the
     * handler are not cancelled.
     */
    public boolean stopService() {

        Log.d(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode("") + remoteService + StringCipher.decode("") + running);

        if (localEngine) {

            running = false;

            return true;
        }

        try {
            // The callback is unregistered before unbinding so the service stops pushing events to
            // this stub.
            if (this.remoteService != null) {

                try {
                    // Remove listener.
                    this.remoteService.unregisterCallback(remoteCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (context != null){

                // 엔진 Service 언바인드.
                context.unbindService(serviceConnection);
            }
        } catch (Exception e){
        } finally {

            // Runs even when unbind throws, for example if nothing was bound, so the flags always
            // end cleared; currentAction is not reset here.
            bound = false;
            running = false;
            remoteService = null;
        }

        return true;
    }

    /**
     * Replacing the listener redirects later events; setting null makes both the stub and the
     * handler drop them.
     */
    public void setDXCallbackListener(DroidXCallbackListenerV2 listener){

        this.callbackListener = listener;
    }

    public void setNotificationUse(boolean bUse) {
        notificationUse = bUse;
    }

    public void setLogView(boolean bLogView){
        logView = bLogView;
    }

    public void setIntroView(boolean bIntroView){
        introView = bIntroView;
    }

    public void setUpdateMaxTime(int time){
        updateMaxTime = time;
    }

    /**
     * Read live by the stub and the handler, so changing it during a scan changes which listener
     * method receives the result.
     */
    public void setDefaultRemoveDialogMode(boolean bDefaultRemoveDialogMode){
        defaultRemoveDialogMode = bDefaultRemoveDialogMode;
    }

    /**
     * Read both when choosing the bind target in startService and by the callbacks and
     * runMalwareScan at run time.
     */
    public void setStandaloneMode(boolean bStandaloneMode){
        standaloneMode = bStandaloneMode;
    }

    //-------------------------------------------------------------------------------------
    // DroidX SDK Function.
    //-------------------------------------------------------------------------------------
    public void runUpdate() {

        // Local Engine 모드.
        if (localEngine) {

            handler.sendEmptyMessageDelayed(33, 500L);

            return;
        }

        // Remote Engine 모드.

        if (remoteService == null) {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {

            DroidXActionInfoV2 actionInfo = new DroidXActionInfoV2();
            actionInfo.setManagerVersion(managerVersion);

            // Request and event codes differ: action 17 is sent, but update events are filtered on
            // 33.
            remoteService.executeAction(packageName, 17, actionInfo);

            currentAction = 33;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void runRootingCheck() {

        // Local Engine 모드.
        if (localEngine) {

            handler.sendEmptyMessageDelayed(40, 500L);

            return;
        }

        // Remote Engine 모드.

        if (remoteService == null) {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {

            DroidXActionInfoV2 actionInfo = new DroidXActionInfoV2();
            actionInfo.setManagerVersion(managerVersion);

            // Action 18 is the rooting check, tracked as 40.
            remoteService.executeAction(packageName, 18, actionInfo);

            currentAction = 40;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void runRootingScan() {

        // Local Engine 모드.
        if (localEngine) {

            handler.sendEmptyMessageDelayed(40, 500L);

            return;
        }

        // Remote Engine 모드.

        if (remoteService == null) {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {

            DroidXActionInfoV2 actionInfo = new DroidXActionInfoV2();
            actionInfo.setManagerVersion(managerVersion);

            // Action 26 is the rooting scan, tracked as 42, which callbackAction also accepts for
            // rooting events.
            remoteService.executeAction(packageName, 26, actionInfo);

            currentAction = 42;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void runMalwareScan() {

        // Local Engine 모드.
        if (localEngine) {

            handler.sendEmptyMessageDelayed(35, 500L);

            return;
        }

        // Remote Engine 모드.

        if (remoteService == null) {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {

            DroidXActionInfoV2 actionInfo = new DroidXActionInfoV2();
            // In standalone mode the manager version is left unset in the action info.
            if (!standaloneMode) {
                actionInfo.setManagerVersion(managerVersion);
            }

            remoteService.executeAction(packageName, 19, actionInfo);

            currentAction = 35;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void runSDCardScan() {

        // Local Engine 모드.
        if (localEngine) {

            handler.sendEmptyMessageDelayed(35, 500L);

            return;
        }

        // Remote Engine 모드.

        if (remoteService == null) {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {

            DroidXActionInfoV2 actionInfo = new DroidXActionInfoV2();
            if (!standaloneMode) {
                actionInfo.setManagerVersion(managerVersion);
            }

            // Action 20 shares currentAction 35 with the malware scan, so its results follow the
            // same full-scan paths.
            remoteService.executeAction(packageName, 20, actionInfo);

            currentAction = 35;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void getEngineVersion() {

        // Local Engine 모드.
        if (localEngine) {

            handler.sendEmptyMessageDelayed(21, 500L);

            return;
        }

        // Remote Engine 모드.

        if (remoteService == null) {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {
            DroidXActionInfoV2 actionInfo = new DroidXActionInfoV2();
            actionInfo.setManagerVersion(managerVersion);
            // currentAction is not changed, and the type 41 reply is delivered whatever is
            // outstanding.
            remoteService.executeAction(packageName, 21, actionInfo);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getGrantNotificationPermission() {

        // Local Engine 모드.
        if (localEngine) {

            handler.sendEmptyMessageDelayed(43, 500L);

            return;
        }

        // Remote Engine 모드.

        if (remoteService == null) {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {

            DroidXActionInfoV2 actionInfo = new DroidXActionInfoV2();
            actionInfo.setManagerVersion(managerVersion);

            // Here the action code and the tracked event code are the same, 43.
            remoteService.executeAction(packageName, 43, actionInfo);

            currentAction = 43;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * There is no local-engine branch: in local mode remoteService stays null, so this logs and
     * returns. The action info is null, and currentAction is left as it was.
     */
    public void runScanCancel() {

        if (null == remoteService)
        {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {
            remoteService.executeAction(packageName, 22, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runRegisterReceiver() {

        if (null == remoteService)
        {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {
            // Action 23, with no action info.
            remoteService.executeAction(packageName, 23, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runUnregisterReceiver() {

        if (null == remoteService)
        {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
            return;
        }

        try {
            // Action 24, with no action info.
            remoteService.executeAction(packageName, 24, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------------------
    // DroidX Engine Function.
    //-------------------------------------------------------------------------------------
    public boolean chkProc() {

        // Reports running, which in local mode becomes true as soon as startService is called.
        return running;
    }

    /**
     * True for a local engine. Otherwise the engine package must be installed with a versionCode
     * at least equal to both EngineVersionInfo.MIN_VERSION and managerVersion. For example,
     * versionCode 1600 against managerVersion 1618 gives false, and a missing package also gives
     * false.
     */
    public boolean getInstalled() {

        //Local engine.
        if (localEngine) {

            return true;
        }

        boolean flag = false;

        PackageInfo pi = null;

        try {

            pi = context.getPackageManager().getPackageInfo(StringCipher.decode(""), 0);

            if (pi != null) {

                int engineVersion = pi.versionCode;

                Log.d(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode("") + getMinEngineVersion() + StringCipher.decode("") + engineVersion + StringCipher.decode("") + managerVersion);

                flag = !((engineVersion < getMinEngineVersion()) || (engineVersion < managerVersion));
            }
        } catch (PackageManager.NameNotFoundException e) {

            Log.d(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));
        }

        return flag;
    }

    /**
     * Deprecated.
     *
     */
    @Deprecated
    public void setInstall() throws Exception {
        // This overload always throws.
        throw new Exception(StringCipher.decode(""));
    }

    /**
     * Opens the install page for the result with request code 0. If no activity handles it, a
     * second intent is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
     * because that context is not an Activity.
     */
    public void setInstall(Activity activity) {

        Log.d(StringCipher.decode(""), StringCipher.decode("") + logPrefix + StringCipher.decode(""));

        Intent intent = new Intent(StringCipher.decode(""));
        intent.setData(Uri.parse(StringCipher.decode("")));

        try {

            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException anfe) {
            activity.getApplicationContext().startActivity(new Intent(StringCipher.decode(""), Uri.parse(StringCipher.decode(""))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // 엔진 상세스캔 유형 값 (DroidXActionInfoV2.setDetailScanType()).
    final static  public    int     DX_DETAIL_SCAN_NONE = 1;
}
