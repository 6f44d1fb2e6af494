/*
 * WebView ValueCallback that writes each received value to the debug log, under a tag produced by
 * XorDecoder.
 */
package app.messages;

import android.util.Log;
import android.webkit.ValueCallback;

import com.rentetro.ex.Dalnovo_main;

public class LogValueCallback implements ValueCallback {

    public final Dalnovo_main activity;

    public LogValueCallback(Dalnovo_main activity) {
        this.activity = activity;
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Object value) {
        // The value must be non-null, since toString is called on it directly.
        Log.d(XorDecoder.decode(""), value.toString());
    }
}
