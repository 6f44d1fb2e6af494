/*
 * Drives the sending side of a certificate transfer. onCreate fills the title and message from the
 * intent and starts a CertFlowController in request type 1 with the outData extra. It then waits
 * for the controller's callback. That callback, moved onto the UI thread, renders the auth code
 * and QR image into a WebView and starts a one-second countdown on the handler. endExport is the
 * single exit for both timeout and back press, and the ended flag limits it to one result.
 */
package com.soltato.magicmrs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltato.magicmrs.CertFlowController;
import com.soltato.magicmrs.MRSDisplayInfo;
import com.soltato.magicmrs.MagicMRSExportCallback;
import com.soltato.magicmrs.ResultDispatcher;
import com.soltato.magicmrs.etc.ResourceHelper;

import java.io.ByteArrayOutputStream;

/**
 * Export screen: opens the export session, shows the auth code and the QR image with the session
 * countdown, and waits until the importing device has taken the certificate. The countdown running
 * out reports 1004 and back reports 999, both with request type 1.
 */
public class MagicMRSExportCertActivity extends Activity {
    private CertFlowController exportTask = null;
    private Handler handler = null;
    private TextView sessionTimeText = null;
    private WebView codeView = null;
    private int remainingTime = 0;
    /**
     * The first endExport sets this, so a later back press or tick cannot dispatch a second
     * result.
     */
    private boolean ended = false;

    /**
     * Runs once per second on the handler. With 120 seconds the screen shows 02:00, the first tick
     * shows 01:59, and the tick that reaches 0 ends the export with 1004.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Stops the tick chain once the screen is closing, so no tick runs after finish.
            if (isFinishing()) {
                return;
            }
            remainingTime--;
            showSessionTime();
            if (remainingTime <= 0) {
                endExport(1004);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onBackPressed() {
        endExport(999);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayout(this, "activity_export_cert"));
        // The handler is created on the UI thread, so the countdown runs there and may update
        // views.
        handler = new Handler();

        sessionTimeText = findViewById(ResourceHelper.getId(this, "export_cert_sessiontime_text2"));
        codeView = findViewById(ResourceHelper.getId(this, "export_cert_webview"));
        TextView title = findViewById(ResourceHelper.getId(this, "export_cert_title_layout"));
        TextView message = findViewById(ResourceHelper.getId(this, "export_cert_message"));

        Intent intent = getIntent();
        if (intent.getStringExtra("title") != null) {
            title.setText(Html.fromHtml(intent.getStringExtra("title")));
        }
        if (intent.getStringExtra("contents") != null) {
            message.setText(Html.fromHtml(intent.getStringExtra("contents")));
        }
        if (intent.getBooleanExtra("screenFlag", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        exportTask = new CertFlowController(this, 1, intent.getStringExtra("outData"), false);
        // The QR image is requested as a square half the screen width, for example 540 by 540 on a
        // 1080-pixel display.
        exportTask.qrWidth = getResources().getDisplayMetrics().widthPixels / 2;
        exportTask.qrHeight = exportTask.qrWidth;
        // Called on the network thread once the relay has opened the session.
        exportTask.exportCallback = new MagicMRSExportCallback() {
            @Override
            public void onMrsExCertViewInfo(final MRSDisplayInfo info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDisplayInfo(info);
                    }
                });
            }
        };
        exportTask.start();
    }

    private void showDisplayInfo(MRSDisplayInfo info) {
        String html = "<html><body style=\"text-align:center\"><p>" + getString(ResourceHelper.getStringId(this, "str_authnum"))
                + "</p><h1>" + info.getAuthCode() + "</h1><p>" + getString(ResourceHelper.getStringId(this, "str_qrcode")) + "</p>";
        if (info.getQRImage() != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            info.getQRImage().compress(Bitmap.CompressFormat.PNG, 100, png);
            // NO_WRAP keeps the Base64 text on one line, so the data URI holds no line breaks.
            html += "<img src=\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"/>";
        }
        codeView.loadDataWithBaseURL(null, html + "</body></html>", "text/html", "UTF-8", null);

        remainingTime = info.getSessionTime();
        showSessionTime();
        // Any pending tick is removed before reposting, so a repeated info callback restarts the
        // countdown instead of running two.
        handler.removeCallbacks(countdown);
        handler.postDelayed(countdown, 1000);
    }

    private void showSessionTime() {
        sessionTimeText.setText(String.format("%02d:%02d", remainingTime / 60, remainingTime % 60));
    }

    private void endExport(int code) {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(countdown);
        // The result goes out with request type 1 and no data, before the flow is cancelled and
        // the screen closed.
        new ResultDispatcher(this, 1).dispatchResult(code, null);
        exportTask.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the cleanup for exits that bypass endExport, such as the system destroying the
        // screen. In that case endExport may already have cancelled the flow.
        handler.removeCallbacks(countdown);
        exportTask.cancel();
    }
}
