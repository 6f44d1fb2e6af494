/*
 * Starts DalnovoPopup with an intent that carries a URL, then checks that its WebView loads that
 * URL. It also checks that the progress bar follows page loads: shown while a page loads, hidden
 * by onPageFinished, and shown again when the WebView client keeps a followed link in the same
 * WebView.
 */
package com.rentetro.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messages.XorStrings;

@RunWith(RobolectricTestRunner.class)
public class DalnovoPopupTest {

    @Test
    public void popupOpensTheUrlOfItsIntentWithItsProgressBar() {
        String url = "http://127.0.0.1/popup";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalnovoPopup.class)
                .putExtra(XorStrings.xorDecode(""), url);   // as BrowserWebClient writes it
        // setup() runs create, start and resume, so the URL has already been handed to the WebView
        // before the first assertion.
        DalnovoPopup popup = Robolectric.buildActivity(DalnovoPopup.class, intent).setup().get();
        WebView webView = popup.findViewById(R.id.webviewPopup);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        View bar = popup.findViewById(R.id.progressBarWeb);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Robolectric's WebView loads nothing, so calling the client's callback directly stands in
        // for the page finishing.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, bar.getVisibility());
        // a link: the popup's WebView loads it (false) with the spinner on, until that page finishes
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "/terms.html?id=7"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url + "/terms.html?id=7");
        assertEquals(View.GONE, bar.getVisibility());
    }
}
