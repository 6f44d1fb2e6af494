/*
 * Launches a ZXing scan through IntentIntegrator, with MagicMRSQRCodeCustomActivity as the capture
 * screen, and passes the scanned text to a CertFlowController as its authCode. onCreate stores the
 * intent extras: "title" and "contents" go to the scanner screen, while outData, screenFlag and
 * the two auth texts are held for a possible switch to MagicMRSImportAuthCodeActivity.
 * onActivityResult handles that switch, a scan without contents (reported as a cancel) and an
 * unparseable result (error 1003), all through MagicMRS.mThirdCallback with first argument 2. The
 * controller is cancelled on both pause and destroy.
 */
package com.soltato.magicmrs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.CertFlowController;
import com.soltato.magicmrs.etc.ResourceHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class MagicMRSImportQRCodeActivity extends Activity {
    private int requestType;
    private String outData;
    private MagicMRSResult result;
    private boolean screenFlag;
    private Context context;
    private Handler handler;
    private boolean flagUnused;
    private String textUnused;
    private IntentIntegrator scanner;
    private String title, contents;

    private String titleAuth, contentsAuth;
    private CertFlowController importTask;
    private boolean finishFlag;
    private String pendingText;

    public MagicMRSImportQRCodeActivity() {
        requestType = 0;
        outData = null;
        result = null;
        screenFlag = false;
        context = null;
        handler = null;
        flagUnused = false;
        textUnused = null;
        title = null;
        contents = null;
        titleAuth = null;
        contentsAuth = null;
        importTask = null;
        finishFlag = false;
        pendingText = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Result code sent by the scanner screen when the user switches to auth code entry
        if (resultCode == 99999) {
            // Only extras that are present are forwarded, so absent auth texts leave the auth-code
            // screen's layout defaults in place; this activity then finishes, so backing out of
            // that screen does not return here.
            Intent intent1 = new Intent(context, MagicMRSImportAuthCodeActivity.class);
            intent1.putExtra("outData", outData);
            intent1.putExtra("screenFlag", screenFlag);
            if (titleAuth != null) {
                intent1.putExtra("title_auth", titleAuth);
            }
            if (contentsAuth != null) {
                intent1.putExtra("contents_auth", contentsAuth);
            }
            context.startActivity(intent1);
            finish();
            return;
        }

        // parseActivityResult returns null for request codes other than the one IntentIntegrator
        // used, which leads to the 1003 branch below.
        IntentResult result1 = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (result1 != null) {
            String contents1;
            // Contents are null when the scanner finishes without a result, for example through
            // its back button, so this case is reported as a user cancel with error 999.
            if (result1.getContents() == null) {
                result.setErrorCode(999);
                result.setErrorDescription("MAGICMRS USER CANCEL");
                MagicMRS.mThirdCallback.MRSCallbackResult(2, result, null);
                finish();
                return;
            }
            contents1 = result1.getContents();
            (new StringBuilder()).append("nextStepQRCodeScan scanData : ").append(contents1);
            if (contents1 == null) {
                result.setErrorCode(1003);
                result.setErrorDescription("MAGICMRS QRCODE READ FAIL");
                MagicMRS.mThirdCallback.MRSCallbackResult(2, result, null);
                finish();
            }
            // Created on the first scan result with value 2 and reused if another result arrives.
            if (importTask == null) {
                importTask = new CertFlowController(this, 2, outData, false);
            }

            importTask.authCode = contents1;
            importTask.start();
        } else {
            result.setErrorCode(1003);
            result.setErrorDescription("MAGICMRS QRCODE READ FAIL");
            MagicMRS.mThirdCallback.MRSCallbackResult(2, result, null);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        Intent intent = getIntent();
        outData = intent.getStringExtra("outData");
        screenFlag = intent.getBooleanExtra("screenFlag", false);
        title = intent.getStringExtra("title");
        contents = intent.getStringExtra("contents");

        titleAuth = intent.getStringExtra("title_auth");
        contentsAuth = intent.getStringExtra("contents_auth");

        setContentView(ResourceHelper.getLayout(context, "activity_import_qrcode"));
        handler = new Handler();
        result = new MagicMRSResult();


        // When screenFlag is true, the display stays on while this activity is in the foreground.
        if (screenFlag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The custom capture activity replaces ZXing's default screen; title and contents travel
        // as extras so that screen can display them.
        scanner = new IntentIntegrator(this);
        scanner.setCaptureActivity(MagicMRSQRCodeCustomActivity.class);

        scanner.setPrompt("QR코드를 스캔하세요.");
        scanner.setBeepEnabled(false);
        scanner.setOrientationLocked(false);

        if (title != null) {
            scanner.addExtra("title", title);
        }

        if (contents != null) {
            scanner.addExtra("contents", contents);
        }

        // The scan is started only on a fresh create, so recreating from saved state does not open
        // a second scanner on top of the first.
        if (savedInstanceState == null) {
            scanner.initiateScan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (importTask != null) {
            importTask.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Also cancelled on pause, so the controller stops whenever this screen leaves the
        // foreground, not only when it is destroyed.
        if (importTask != null) {
            importTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Passing zero for both animations turns off the transition when control returns from the
        // scanner screen.
        overridePendingTransition(0, 0);
        super.onResume();
    }

}
