package app.messages;

import android.content.DialogInterface;

import com.rentetro.ex.Dalnovo_main;

public class InstallClickListener2 implements DialogInterface.OnClickListener {
    public final Dalnovo_main owner;
    @Override
    public void onClick(DialogInterface d, int which) {
        Dalnovo_main.getApkManager(owner).setInstall(owner);
    }
    public InstallClickListener2(Dalnovo_main owner){this.owner=owner;}
}
