/*
 * Drives the DalnovoPopup's progress bar from WebView page events: the bar is shown when a URL is
 * about to load inside the view, and hidden when the page finishes or a load error is reported.
 */
package app.messages;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentetro.ex.DalnovoPopup;

public class PopupWebViewClient extends WebViewClient {

    public final DalnovoPopup popup;

    private PopupWebViewClient(DalnovoPopup dialog) {
        this.popup = dialog;
    }

    /**
     * Delegates to the private constructor; only the dialog is stored.
     */
    public PopupWebViewClient(DalnovoPopup dialog, ConstructorAccess access) {
        this(dialog);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DalnovoPopup.getProgressBar(this.popup).setVisibility(View.VISIBLE);
        // Returning false lets the WebView load the URL itself, so the bar stays visible until
        // onPageFinished or onReceivedError hides it.
        return false;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        DalnovoPopup.getProgressBar(this.popup).setVisibility(View.GONE);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DalnovoPopup.getProgressBar(this.popup).setVisibility(View.GONE);
    }
}
