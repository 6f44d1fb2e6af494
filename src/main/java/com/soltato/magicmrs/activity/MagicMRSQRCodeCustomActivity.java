/*
 * Hosts ZXing's DecoratedBarcodeView and drives it with a CaptureManager, which decodes a code and
 * returns it to the activity that started the scan. The back button and system back finish without
 * a result, which the caller reads as a cancel; the auth button finishes with result code 99999 to
 * request manual code entry. Optional "title" and "contents" extras are shown as HTML in the
 * header views. CaptureManager's lifecycle methods are called from the matching activity
 * callbacks.
 */
package com.soltato.magicmrs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.etc.ResourceHelper;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class MagicMRSQRCodeCustomActivity extends Activity {
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;
    private Button backButton = null;
    private Button authButton = null;
    private MagicMRSResult result = null;
    private Context context = null;

    public MagicMRSQRCodeCustomActivity() {
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the default canceled result, which reaches the
        // caller's onActivityResult with no scan contents.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(ResourceHelper.getLayout(this, "activity_import_qrcode"));

        backButton = findViewById(ResourceHelper.getId(context, "backbtn"));
        authButton = findViewById(ResourceHelper.getId(context, "import_auth_btn"));

        barcodeView = findViewById(ResourceHelper.getId(context, "zxing_barcode_scanner"));

        result = new MagicMRSResult();

        // The manager reads the scan options that IntentIntegrator put into the intent (prompt,
        // beep, orientation lock); decode() then asks for a single barcode result.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();


        backButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              finish();
                                          }
                                      }
        );

        // Result code telling the caller to switch to auth code entry
        authButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              setResult(99999);
                                              finish();
                                          }
                                      }
        );

        TextView tv1 = findViewById(ResourceHelper.getId(context, "import_qrcode_title"));
        TextView tv2 = findViewById(ResourceHelper.getId(context, "import_qr_message"));

        // Each extra is read again from the intent and rendered as HTML only when present;
        // otherwise the layout text is kept.
        if (getIntent().getStringExtra("title") != null) {
            tv1.setText(Html.fromHtml(getIntent().getStringExtra("title")));
        }

        if (getIntent().getStringExtra("contents") != null) {
            tv2.setText(Html.fromHtml(getIntent().getStringExtra("contents")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the manager's camera and decoding shut down together with the activity.
        captureManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the manager with the activity stops the camera preview while the screen is
        // hidden.
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming the manager restarts the preview each time the screen returns to the
        // foreground.
        captureManager.onResume();
    }
}
