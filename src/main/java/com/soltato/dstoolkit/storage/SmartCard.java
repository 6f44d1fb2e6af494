/*
 * Stores and removes certificates and private keys on a smart card through native calls, each
 * given the library path saved at construction plus a card port and PIN. Every public method
 * rejects an empty PIN, calls one native method, and treats a return above zero as failure,
 * building the message from errBuff. Results are read back afterward from the instance fields
 * outBuff, strBuff and strBuff2. Each call therefore overwrites the buffers of that instance, and
 * any threads sharing one instance share them.
 */
package com.soltato.dstoolkit.storage;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class SmartCard {
    private String libPath = "";
    private byte[] errBuff = null;
    private byte[] outBuff = null;
    private String strBuff = "";
    private String strBuff2 = "";

    /**
     * dllPath is stored as given, without a check, and passed to every native call.
     */
    public SmartCard(String dllPath) {
        libPath = dllPath;
    }

    public X509Certificate readCert(int cardPort, String PIN) throws DSToolkitException {
        if (PIN == null || PIN.length() == 0) throw new DSToolkitException("The pin is empty. You must input a value for it.");
        int rv = _readCert(libPath, cardPort, PIN);
        if (rv > 0) throw new DSToolkitException(errBuff2String());
        return new X509Certificate(outBuff);
    }

    public void writeCert(int cardPort, String PIN, X509Certificate cert) throws DSToolkitException {
        if (PIN == null || PIN.length() == 0) throw new DSToolkitException("The pin is empty. You must input a value for it.");
        if (cert == null) throw new DSToolkitException("The cert is empty. You must input a value for it.");
        int rv = _writeCert(libPath, cardPort, PIN, cert.getCert());
        if (rv > 0) throw new DSToolkitException(errBuff2String());
    }

    public void deleteCert(int cardPort, String PIN) throws DSToolkitException {
        if (PIN == null || PIN.length() == 0) throw new DSToolkitException("The pin is empty. You must input a value for it.");
        int rv = _deleteCert(libPath, cardPort, PIN);
        if (rv > 0) throw new DSToolkitException(errBuff2String());
    }

    public PrivateKey readPriKey(int cardPort, String PIN, String signPass) throws DSToolkitException {
        if (PIN == null || PIN.length() == 0) throw new DSToolkitException("The pin is empty. You must input a value for it.");
        // signPass is not checked here and goes to the native side as given, null included.
        int rv = _readPrikey(libPath, cardPort, PIN, signPass);
        if (rv > 0) throw new DSToolkitException(errBuff2String());
        // The key is assembled from strBuff, strBuff2 and outBuff as the native call left them.
        return new PrivateKey(strBuff, strBuff2, outBuff);
    }

    public void writePriKey(int cardPort, String PIN, String signPass, String algorithm, PrivateKey prikey) throws DSToolkitException {
        if (PIN == null || PIN.length() == 0) throw new DSToolkitException("The pin is empty. You must input a value for it.");
        // An algorithm is required only when signPass is non-empty; with no signPass, a null or
        // empty algorithm passes this check.
        if (signPass != null && signPass.length() != 0 && (algorithm == null || algorithm.length() == 0))
            throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
        if (prikey == null) throw new DSToolkitException("The prikey is empty. You must input a value for it.");
        // The algorithm name becomes a code through getSecretKeyAlg, and code2id then turns that
        // code into the id handed to the native writer.
        int alg = Algorithm.getSecretKeyAlg(algorithm);
        int rv = _writePrikey(libPath, cardPort, PIN, signPass, Algorithm.code2id(alg), prikey.getKey());
        if (rv > 0) throw new DSToolkitException(errBuff2String());
    }

    public void deletePriKey(int cardPort, String PIN, String signPass) throws DSToolkitException {
        if (PIN == null || PIN.length() == 0) throw new DSToolkitException("The pin is empty. You must input a value for it.");
        int rv = _deletePrikey(libPath, cardPort, PIN, signPass);
        if (rv > 0) throw new DSToolkitException(errBuff2String());
    }

    /**
     * Same KSC5601 decoding of errBuff, with the platform default charset as the fallback.
     */
    private String errBuff2String() {
        try {
            return new String(errBuff, "KSC5601");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(errBuff);
        }
    }

    private native int _readCert(String libPath, int cardPort, String pin);

    private native int _writeCert(String libPath, int cardPort, String pin, byte[] cert);

    private native int _deleteCert(String libPath, int cardPort, String pin);

    private native int _readPrikey(String libPath, int cardPort, String pin, String signPass);

    private native int _writePrikey(String libPath, int cardPort, String pin, String signPass, int algo, byte[] prikey);

    private native int _deletePrikey(String libPath, int cardPort, String pin, String signPass);

    /**
     * Port codes step by 0x1000: CARD_PORT_n equals n times 0x1000, so CARD_PORT_10 is 0xa000
     * (40960) and CARD_PORT_11 is 0xb000.
     */
    public final static int CARD_PORT_01 = 0x1000;

    public final static int CARD_PORT_02 = 0x2000;

    public final static int CARD_PORT_03 = 0x3000;

    public final static int CARD_PORT_04 = 0x4000;

    public final static int CARD_PORT_05 = 0x5000;

    public final static int CARD_PORT_06 = 0x6000;

    public final static int CARD_PORT_07 = 0x7000;

    public final static int CARD_PORT_08 = 0x8000;

    public final static int CARD_PORT_09 = 0x9000;

    public final static int CARD_PORT_10 = 0xa000;

    public final static int CARD_PORT_11 = 0xb000;

    /**
     * Data-type flags: NPKI values use the low four bits (0x01, 0x02) and GPKI values the next
     * four bits (0x10, 0x20).
     */
    public final static int DATA_TYPE_NPKI_SIGN = 0x01;

    public final static int DATA_TYPE_NPKI_KM = 0x02;

    public final static int DATA_TYPE_GPKI_SIGN = 0x10;

    public final static int DATA_TYPE_GPKI_KM = 0x20;
}
