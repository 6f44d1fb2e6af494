package app.messages;

import com.rentetro.ex.Dalnovo_loading;

public class LoadingPoller implements Runnable{

    public final Dalnovo_loading owner;

    @Override
    public void run() {
        if(Dalnovo_loading.getLoader(owner)==null) return;
        if(!Dalnovo_loading.getLoader(owner).chkProc()) Dalnovo_loading.retryLoading(owner);
    }

    public LoadingPoller(Dalnovo_loading owner){ this.owner=owner; }

}
