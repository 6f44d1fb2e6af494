package app.messages;

import com.rentetro.ex.Dalnovo_loading;

public class LoadingPoller implements Runnable{

    public final Dalnovo_loading owner;

    @Override
    public void run() {
        if(Dalnovo_loading.getApkManager(owner)==null) return;
        if(!Dalnovo_loading.getApkManager(owner).chkProc()) Dalnovo_loading.callLaunchService(owner);
    }

    public LoadingPoller(Dalnovo_loading owner){ this.owner=owner; }

}
