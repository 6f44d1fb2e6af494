package app.messages;

import android.content.DialogInterface;
import android.os.Process;

public class ProcessKillListener implements DialogInterface.OnClickListener {
    public final MessageHandler handler;

    public ProcessKillListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int pid = Process.myPid();
        Process.killProcess(pid);
    }
}
