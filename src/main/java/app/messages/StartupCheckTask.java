/*
 * Runnable that reruns the activity's ApkManager setup when a manager exists but its chkProc check
 * returns false.
 */
package app.messages;

import com.rentetro.ex.Dalnovo_main;

public class StartupCheckTask implements Runnable {

    public final Dalnovo_main activity;

    public StartupCheckTask(Dalnovo_main activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // When the ApkManager is null, setup is skipped entirely, and the same is true when
        // chkProc returns true.
        if (Dalnovo_main.getApkManager(this.activity) != null && !Dalnovo_main.getApkManager(this.activity).chkProc()) {
            Dalnovo_main.setupApkManagerFor(this.activity);
        }
    }
}
