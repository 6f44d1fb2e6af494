/*
 * Dialog click handler that, for whichever button it is attached to, calls
 * Dalnovo_main.initMagicLineFor with the activity held by its MessageHandler2 owner.
 */
package app.messages;

import android.content.DialogInterface;

import com.rentetro.ex.Dalnovo_main;

public class ConfirmListener implements DialogInterface.OnClickListener {

    public final MessageHandler2 handler;

    public ConfirmListener(MessageHandler2 owner) {
        this.handler = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Dalnovo_main.initMagicLineFor(this.handler.activity);
    }
}
