/*
 * Plain holder for values shown during a transfer session: a session time, an auth code, QR code
 * text and a QR bitmap. Each field starts as 0 or null and changes only through its setter.
 */
package com.soltato.magicmrs;

import android.graphics.Bitmap;

public class MRSDisplayInfo {
    private int sessionTime = 0;
    private String authCode = null;
    private String qrCode = null;
    private Bitmap qrImage = null;

    public String getAuthCode() {
        return this.authCode;
    }

    public String getQRCode() {
        return this.qrCode;
    }

    public Bitmap getQRImage() {
        return this.qrImage;
    }

    public int getSessionTime() {
        return this.sessionTime;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setQRCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQRImage(Bitmap qrImage) {
        this.qrImage = qrImage;
    }

    public void setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
    }

}
