/*
 * Shows UI feedback on the activity based on each message's what code: 0 shows a long toast, 1
 * shows a dialog whose OK button is handled by a ConfirmListener built with this handler, and 2,
 * 101 and other codes show nothing.
 */
package app.messages;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentetro.ex.Dalnovo_main;

public class MessageHandler2 extends Handler {
    public final Dalnovo_main activity;

    public MessageHandler2(Dalnovo_main activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(this.activity, XorStringDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.what == 1) {
            // With cancelable off, a back press or an outside tap can't close the dialog; the user
            // closes it through OK.
            new AlertDialog.Builder(this.activity).setMessage(XorDecoder.decode(""))
                .setPositiveButton(android.R.string.ok, new ConfirmListener(this))
                .setCancelable(false).create().show();
        } else if (msg.what == 2) {
        } else if (msg.what == 101) {
        } else {
            int what = msg.what;
        }
    }
}
