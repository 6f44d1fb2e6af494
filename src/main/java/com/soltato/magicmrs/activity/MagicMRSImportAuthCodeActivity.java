/*
 * Collects an eight-character auth code typed across two four-character fields and hands it,
 * together with the "outData" extra, to a CertFlowController. Filling the first field moves focus
 * to the second, emptying the second moves focus back, and filling the second hides the keyboard.
 * Pressing OK with eight characters starts the controller and clears both fields; a shorter or
 * longer code shows an alert instead. The on-screen back button and system back both report error
 * 999 with a cancel description to MagicMRS.mThirdCallback and close the screen, and onDestroy
 * cancels the controller if one was created.
 */
package com.soltato.magicmrs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.CertFlowController;
import com.soltato.magicmrs.etc.ResourceHelper;

public class MagicMRSImportAuthCodeActivity extends Activity {
    private Button okButton, backButton;
    private EditText firstCodeField, secondCodeField;
    private int attempts;
    private String authCode, outData;
    /**
     * Created in onCreate and reused by both cancel paths, so onBackPressed depends on onCreate
     * having already run.
     */
    private MagicMRSResult result;

    private Context context;
    private MRSCertificate certificate;
    private boolean screenFlag;
    private Handler handler;
    private String errorText;
    private boolean finishOnResult = false;
    private String pendingTitle;
    /**
     * Created on the first valid OK press and reused afterwards, so its authCode field is
     * overwritten before each start().
     */
    CertFlowController importTask;

    /**
     * Views, handler and result stay null here and are only assigned in onCreate.
     */
    public MagicMRSImportAuthCodeActivity() {
        okButton = null;
        firstCodeField = null;
        secondCodeField = null;
        attempts = 0;
        authCode = null;
        outData = null;
        result = null;
        context = null;
        certificate = null;
        screenFlag = false;
        handler = null;
        errorText = null;
        finishOnResult = false;
        pendingTitle = null;
        importTask = null;
    }

    @Override
    public void onBackPressed() {
        // Cancel is reported with error code 999 and first argument 3, the same value this screen
        // passes to CertFlowController; no data comes back, so the third argument is null.
        result.setErrorCode(999);
        result.setErrorDescription("MAGICMRS USER CANCEL");

        MagicMRS.mThirdCallback.MRSCallbackResult(3, result, null);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        handler = new Handler();
        // The layout and every view id are looked up by name through ResourceHelper, not through
        // generated R constants.
        setContentView(ResourceHelper.getLayout(context, "activity_import_authcode"));

        certificate = new MRSCertificate();
        firstCodeField = findViewById(ResourceHelper.getId(context, "authcode_first"));
        secondCodeField = findViewById(ResourceHelper.getId(context, "authcode_second"));
        okButton = findViewById(ResourceHelper.getId(context, "import_authcode_ok_btn"));
        backButton = findViewById(ResourceHelper.getId(context, "backbtn"));

        TextView title = findViewById(ResourceHelper.getId(context, "import_authcode_title_layout"));
        TextView message1 = findViewById(ResourceHelper.getId(context, "import_authcode_message"));

        // Focus starts in the first half, so the focus-hopping watchers below run in the order the
        // user types.
        firstCodeField.requestFocus();
        result = new MagicMRSResult();
        Intent intent = getIntent();
        outData = intent.getStringExtra("outData");
        // When the caller passes screenFlag true, the display stays on for as long as this window
        // is shown.
        boolean keepScreenOn = intent.getBooleanExtra("screenFlag", false);

        String customTitle = intent.getStringExtra("title_auth");
        String customMessage1 = intent.getStringExtra("contents_auth");

        // Caller-supplied title and message are rendered as HTML; when an extra is absent, the
        // text from the layout stays.
        if (customTitle != null) {
            title.setText(Html.fromHtml(customTitle));
        }

        if (customMessage1 != null) {
            message1.setText(Html.fromHtml(customMessage1));
        }

        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                result.setErrorCode(999);
                result.setErrorDescription("MAGICMRS USER CANCEL");
                MagicMRS.mThirdCallback.MRSCallbackResult(3, result, null);
                finish();
            }
        });

        firstCodeField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Focus jumps once the first field reaches four characters, e.g. typing "1234" moves
            // the cursor into the second field.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (firstCodeField.length() == 4)
                    secondCodeField.requestFocus();
            }
        });

        secondCodeField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the second field sends focus back to the first, so repeated backspaces
                // carry on into the first half.
                if (secondCodeField.length() == 0)
                    firstCodeField.requestFocus();
                // A full second half means the code is complete, so the soft keyboard is closed to
                // reveal the OK button.
                if (secondCodeField.length() == 4) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(secondCodeField.getWindowToken(), 0);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two halves are joined in order, e.g. "1234" and "5678" give "12345678".
                authCode = (new StringBuilder()).append(firstCodeField.getText().toString()).append(secondCodeField.getText().toString()).toString();
                // Only the combined length is checked, so "123" plus "45678" also passes; "1234"
                // plus "567" (seven characters) falls through to the alert.
                if (authCode != null && !authCode.equals("") && authCode.length() == 8) {
                    if (importTask == null) {
                        importTask = new CertFlowController(MagicMRSImportAuthCodeActivity.this, 3, outData, false);
                    }

                    // The latest code is assigned before start() so a reused controller never runs
                    // with the previous attempt's value.
                    importTask.authCode = authCode;
                    importTask.start();
                    // Clearing the second field fires its watcher at length 0, which moves focus
                    // back to the first field for a retry.
                    firstCodeField.setText("");
                    secondCodeField.setText("");
                    return;
                }
                // Skipped while the activity is finishing, so no dialog is attached to a window
                // that is closing.
                if (!isFinishing()) {
                    // Posted to the main-thread handler, so the dialog is shown after this click
                    // callback has returned.
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            // Because setCancelable(false) is set below, this button is the only
                            // way to close the alert.
                            builder.setPositiveButton("\uD655\uC778", new android.content.DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setMessage(getResources().getString(ResourceHelper.getStringId(context, "str_alert_error_message_not_input_authcode")));
                            builder.setCancelable(false);
                            builder.show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A controller exists only after a valid OK press; it is cancelled here so its work does
        // not continue after this screen is gone.
        if (importTask != null) {
            importTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
