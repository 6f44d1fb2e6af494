/*
 * Runs a loading screen for the DroidXApkManager security module. onCreate builds the views, hands
 * them to a SecurityCheckRunner, then calls launchService. launchService sets up or reuses the
 * manager singleton and registers the runner as its callback listener. If the module is installed
 * it starts the service; otherwise it shows a dialog wired to InstallClickListener and
 * FinishClickListener. onActivityResult and the LoadingPoller posted on restart bring control back
 * here, and the static helpers at the bottom expose the private manager and launchService to other
 * classes.
 */
package com.rentetro.ex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import net.melvivio.droidx3.manager.apk.DroidXApkManager;

import app.messages.FinishClickListener;
import app.messages.InstallClickListener;
import app.messages.LoadingPoller;
import app.messages.XorDecoder;
import support.InsetsListener;
import support.SecurityCheckRunner;

/**
 * DroidXApkManager 를 통해 보안모듈을 체크하는 액티비티.
 */
public class Dalnovo_loading extends Activity {

    /**
     * When false, checkRunner is never built, so launchService registers null as the callback
     * listener.
     */
    private boolean checkEnabled = true;
    private DroidXApkManager apkManager = null;
    private SecurityCheckRunner checkRunner = null;
    /**
     * Bound to the main looper, so the poller posted in onRestart runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static field that onCreate sets to the most recently created activity.
     */
    public static Dalnovo_loading instance;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks again whether the module is installed. If it is, the service starts; if not, the
        // task moves back, the activity finishes and the process is killed.
        if(apkManager.getInstalled()) {
            launchService();
        } else {
            moveTaskToBack(true);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private ProgressBar progressBar;
    private TextView infoText;
    private ImageView updateCheckView, systemCheckView, malwareCheckView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_droidxrunner);

        View constraintLayout = findViewById(R.id.ll_droidx_runner);
        ViewCompat.setOnApplyWindowInsetsListener(constraintLayout, new InsetsListener(this));

        instance = this; // 인스턴스 받음.

        progressBar = findViewById(R.id.progress_progress);
        infoText = findViewById(R.id.tv_infoline);
        updateCheckView = findViewById(R.id.img_update_check);
        systemCheckView = findViewById(R.id.img_system_check);
        malwareCheckView = findViewById(R.id.img_malware_check);

        // The runner gets every check view plus the activity. It must exist before launchService,
        // which registers it as the manager's callback listener.
        if(checkEnabled)
            checkRunner = new SecurityCheckRunner(progressBar, infoText, updateCheckView, systemCheckView, malwareCheckView, this);
        // 보안체크 실행. 각 항목별 이미지뷰 전달.

        // UI 완성시 서비스 시작.
        launchService();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each time the activity returns from being stopped, a LoadingPoller is posted to run 100
        // ms later.
        handler.postDelayed(new LoadingPoller(this), 100);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void launchService() {
        // A null singleton means first use: the manager is created from the application context
        // and configured once. Otherwise the existing instance is reused, and only the callback
        // listener is set again.
        if(DroidXApkManager.getInstance() == null) {
            // set base context
            apkManager = DroidXApkManager.getInstance(this.getApplicationContext());
            apkManager.setNotificationUse(true);

            // DXCallbackListener 설정. 보안체크 콜백을 받기 위해.
            apkManager.setDXCallbackListener(checkRunner);

            apkManager.setLogView(true);

            apkManager.setIntroView(false);
            apkManager.setUpdateMaxTime(5000);
            apkManager.setDefaultRemoveDialogMode(true);
        } else {
            if(apkManager == null)
                apkManager = DroidXApkManager.getInstance();
            apkManager.setDXCallbackListener(checkRunner);
        }
        if(apkManager.getInstalled()) {
            // 설치되어 있으면 서비스 시작.
            if(apkManager.chkProc()) {  // Managed 서비스가 이미 실행중이다면.
                apkManager.stopService();   // 서비스 멈춤.
            }
            // Because a running service is stopped first, this call always begins from a stopped
            // service.
            apkManager.startService();
        } else {
            // Built only when the module is missing. It cannot be cancelled, so the user must
            // press install or finish, and its texts come from XorDecoder.
            AlertDialog.Builder dXBuilder = new AlertDialog.Builder(this);
            dXBuilder.setTitle(XorDecoder.decode(""));    // 모듈 안내 다이어로그 생성.
            dXBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            dXBuilder.setMessage(XorDecoder.decode(""));
            dXBuilder.setCancelable(false);
            dXBuilder.setPositiveButton(XorDecoder.decode(""), new InstallClickListener(this));
            dXBuilder.setNegativeButton(XorDecoder.decode(""), new FinishClickListener(this));
            AlertDialog appRestartDialog = dXBuilder.create();
            appRestartDialog.show();
        }
    }

    /**
     * Stops the service before dropping the reference. A second call does nothing because the
     * field is already null.
     */
    private void releaseManager() {
        // 서비스 중지 후 reference 를 null 로.
        if(apkManager != null) {
            apkManager.stopService();
            apkManager = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 화면 설정 변화 이벤트.
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both static helpers take the activity explicitly, so outside classes can read its private
     * manager or rerun launchService.
     */
    public static DroidXApkManager getApkManager(Dalnovo_loading activity) {
        return activity.apkManager;
    }

    public static void callLaunchService(Dalnovo_loading activity) {
        activity.launchService();
    }
}
