package app.messages;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.rentetro.ex.Dalnovo_main;

public class UiPoster {
    @JavascriptInterface
    public void postToUi(final String cmd) {
          new Handler(Looper.getMainLooper()).post(new Runnable() {
              public void run() {
            	  owner.evaluateJavascript(cmd);
			}
          });
        }

    public final Dalnovo_main owner;

    private UiPoster(Dalnovo_main owner){this.owner=owner;}

    public UiPoster(Dalnovo_main owner, ConstructorAccess access){this(owner);}

}
