/*
 * Base64-encodes bytes and decodes text by calling Base64Jni with this instance, then returns the
 * strBuff or byteBuff field. Empty input is rejected, and a return above zero raises a
 * DSToolkitException built from errBuff.
 */
package com.soltato.dstoolkit.util;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class Base64 {
    private String strBuff = "";
    private byte[] byteBuff = null;
    private byte[] errBuff = null;

    /**
     * The instance itself is passed, and encode and decode then read their output from its fields,
     * so each call replaces the previous result.
     */
    private int _encode(byte[] data) { return Base64Jni.encode(this, data); }

    private int _decode(String data) { return Base64Jni.decode(this, data); }

    public Base64() {
    }

    public String encode(byte[] data) throws DSToolkitException {
        if (data == null || data.length == 0) throw new DSToolkitException("The data is empty. You must input a value for it.");
        if (_encode(data) > 0) throw new DSToolkitException(errBuff2String());
        return strBuff;
    }

    public byte[] decode(String data) throws DSToolkitException {
        if (data == null || data.length() == 0) throw new DSToolkitException("The data is empty. You must input a value for it.");
        if (_decode(data) > 0) throw new DSToolkitException(errBuff2String());
        return byteBuff;
    }

    private String errBuff2String() {
        try {
            return new String(errBuff, "KSC5601");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(errBuff);
        }
    }
}
