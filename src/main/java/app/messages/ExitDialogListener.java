/*
 * Dialog click handler that closes the given Dalnovo_main activity with finish; the button index
 * passed to onClick is ignored.
 */
package app.messages;

import android.content.DialogInterface;

import com.rentetro.ex.Dalnovo_main;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final Dalnovo_main activity;

    public ExitDialogListener(Dalnovo_main activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
