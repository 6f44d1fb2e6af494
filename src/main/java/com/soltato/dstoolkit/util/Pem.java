/*
 * Converts bytes to PEM text and back through two native methods, reading the result from strBuff
 * or byteBuff after each call. Empty input is rejected, and a native return above zero becomes a
 * DSToolkitException built from errBuff. The buffers belong to each instance, so every call
 * replaces the last result.
 */
package com.soltato.dstoolkit.util;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class Pem {
    private String strBuff = "";
    private byte[] byteBuff = null;
    private byte[] errBuff = null;

    private native int _encode(int type, byte[] data);

    private native int _decode(String data);

    public Pem() {
    }

    /**
     * type is passed to the native side without a range check against the DATA_ codes 1 to 6
     * below.
     */
    public String encode(int type, byte[] data) throws DSToolkitException {
        if (data == null || data.length == 0) throw new DSToolkitException("The data is empty. You must input a value for it.");
        if (_encode(type, data) > 0) throw new DSToolkitException(errBuff2String());
        return strBuff;
    }

    public byte[] decode(String pem) throws DSToolkitException {
        if (pem == null || pem.length() == 0) throw new DSToolkitException("The data is empty. You must input a value for it.");
        if (_decode(pem) > 0) throw new DSToolkitException(errBuff2String());
        return byteBuff;
    }

    private String errBuff2String() {
        try {
            return new String(errBuff, "KSC5601");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(errBuff);
        }
    }

    public static final int DATA_NO_HEADER_TAIL = 1;

    public static final int DATA_X509_CERT = 2;

    public static final int DATA_WTLS_CERT = 3;

    public static final int DATA_CRL = 4;

    public static final int DATA_CTL = 5;

    public static final int DATA_PKCS7 = 6;
}
