package app.messages;

import android.content.DialogInterface;

import com.rentetro.ex.Dalnovo_loading;

public class FinishClickListener implements DialogInterface.OnClickListener {

    public final Dalnovo_loading activity;

    public FinishClickListener(Dalnovo_loading activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
