/*
 * Returns the device's line-1 phone number from TelephonyManager. If that call throws, it tries
 * the device id instead. If that also throws, or no manager was obtained, it returns a fixed digit
 * string.
 */
package com.soltato.magicline.client.ui;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MagicLineDeviceInfo {
    public static String getPhoneNumber(Context con) {
        TelephonyManager tManager = null;

        try {
            tManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            return tManager.getLine1Number();
        } catch(Exception e) {
            if(tManager != null) {
                try {
                    return tManager.getDeviceId();
                } catch(Exception e2) {
                    return "123456789012";
                }
            } else {
                return "123456789012";
            }
        }
    }
}
