package app.messages;

import android.content.DialogInterface;

import com.rentetro.ex.Dalnovo_loading;

public class InstallClickListener implements DialogInterface.OnClickListener {
    public final Dalnovo_loading activity;

    public InstallClickListener(Dalnovo_loading activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Dalnovo_loading.getApkManager(activity).setInstall(activity);
    }
}
