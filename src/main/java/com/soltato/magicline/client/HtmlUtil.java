/*
 * Turns HTML markup into styled Android Spanned text and adds big-text tags around it when
 * MagicLine reports a tablet. It also holds two empty hooks and a private hex-string-to-bytes
 * helper.
 */
package com.soltato.magicline.client;

import android.text.Html;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;

public final class HtmlUtil {
    public static void emptyHook() {
        // no-op
    }

    public static void emptyHookAlt() {
        // no-op
    }

    public static Spanned toSpanned(String htmlText) {
        // Both branches parse with Html.fromHtml; only the tablet branch changes the input first.
        if (MagicLine.isTablet) {
            htmlText = "<big>" + htmlText + "<big>";
            return Html.fromHtml(htmlText);
        }
        return Html.fromHtml(htmlText);
    }

    private static byte[] hexToBytes(String hex) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //hexstring to byte[]
        for(int i=0;i<hex.length();i+=2)
        {
            baos.write(Integer.parseInt(hex.substring(i, i+2), 16));
        }
        return baos.toByteArray();
    }
}
