package app.messages;

import android.content.DialogInterface;

import com.rentetro.ex.Dalnovo_main;

public class ExitDialogListener2 implements DialogInterface.OnClickListener {

    public final Dalnovo_main activity;

    public ExitDialogListener2( Dalnovo_main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.moveTaskToBack(true);
        activity.exitApp();

    }

}
