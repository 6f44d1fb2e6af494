package app.messages;

import android.os.Process;

import com.rentetro.ex.Dalnovo_main;

/** Posted by Dalnovo_main.exitApp after the screen finishes: ends the app's process. */
public class DelayedCleanupTask implements Runnable {

    public final Dalnovo_main activity;

    public DelayedCleanupTask(Dalnovo_main activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Kills the whole process of this app, not only the activity it holds.
        Process.killProcess(Process.myPid());
    }
}
