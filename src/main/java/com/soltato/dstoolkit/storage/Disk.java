/*
 * Reads and writes files through two native calls and Java I/O, with certificate and private-key
 * helpers built on top. Each public method first rejects a null or empty path and other empty
 * arguments. Raw bytes then go through _read or _write, text goes through FileWriter, and keys are
 * encrypted with Pkcs5 before writing or decrypted after reading. A native return above zero means
 * failure, and the message is built from errBuff. readBuff and errBuff are static, so every caller
 * shares them.
 */
package com.soltato.dstoolkit.storage;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.pkcs.Pkcs5;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class Disk {
    static byte[] readBuff = null;
    static byte[] errBuff = null;

    /**
     * Protected, so this class of static methods is not instantiated directly but can still be
     * subclassed.
     */
    protected Disk() {
    }

    private static native int _read(String path);

    private static native int _write(String path, byte[] data);

    /**
     * Returns the static readBuff array as _read left it, not a copy, so any later read by any
     * caller replaces what this field holds.
     */
    public static byte[] read(String path) throws DSToolkitException {
        if (path == null || path.length() == 0) throw new DSToolkitException("The path is empty. You must input a value for it.");
        if (_read(path) > 0) throw new DSToolkitException(errBuff2String());
        return readBuff;
    }

    public static void write(String path, byte[] data) throws DSToolkitException {
        if (path == null || path.length() == 0) throw new DSToolkitException("The path is empty. You must input a value for it.");
        if (data == null || data.length == 0) throw new DSToolkitException("The data is empty. You must input a value for it.");
        if (_write(path, data) > 0) throw new DSToolkitException(errBuff2String());
    }

    /**
     * Writes str followed by a line separator through println; Append true adds to the end of the
     * file, false replaces its contents.
     */
    public static void write(String path, String str, boolean Append) throws DSToolkitException {
        if (path == null || path.length() == 0) throw new DSToolkitException("The path is empty. You must input a value for it.");
        if (str == null || str.length() == 0) throw new DSToolkitException("The data is empty. You must input a value for it.");
        FileWriter fw = null;
        PrintWriter pw = null;

        try {
            fw = new FileWriter(path, Append);
            pw = new PrintWriter(fw);
            pw.println(str);
            pw.close();
            // PrintWriter hides I/O errors, so checkError is the only way to learn that println or
            // close failed.
            if (pw.checkError()) throw new DSToolkitException("Failed to write the data to the file.");
            fw.close();
        } catch (Exception e) {
            throw new DSToolkitException(e.getMessage());
        }
    }

    public static X509Certificate readCert(String path) throws DSToolkitException {
        if (path == null || path.length() == 0)
            throw new DSToolkitException("The path is empty. You must input a value for it.");
        return new X509Certificate(read(path));
    }

    public static void writeCert(String path, X509Certificate cert) throws DSToolkitException {
        if (path == null || path.length() == 0)
            throw new DSToolkitException("The path is empty. You must input a value for it.");
        if (cert == null) throw new DSToolkitException("The cert is empty. You must input a value for it.");
        write(path, cert.getCert());
    }

    public static PrivateKey readPriKey(String path, String passwd) throws DSToolkitException {
        if (path == null || path.length() == 0) throw new DSToolkitException("The path is empty. You must input a value for it.");
        if (passwd == null || passwd.length() == 0) throw new DSToolkitException("The passwd is empty. You must input a value for it.");
        // The whole file is read and its bytes go to Pkcs5.decrypt with passwd, so it is expected
        // to hold what writePriKey wrote.
        byte[] enc = read(path);
        Pkcs5 pkcs5 = new Pkcs5();
        return pkcs5.decrypt(enc, passwd);
    }

    public static void writePriKey(String path, String passwd, String algorithm, PrivateKey priKey) throws DSToolkitException {
        if (path == null || path.length() == 0) throw new DSToolkitException("The path is empty. You must input a value for it.");
        if (passwd == null || passwd.length() == 0) throw new DSToolkitException("The passwd is empty. You must input a value for it.");
        if (algorithm == null || algorithm.length() == 0) throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
        if (priKey == null) throw new DSToolkitException("The priKey is empty. You must input a value for it.");
        Pkcs5 pkcs5 = new Pkcs5();
        byte[] enc = pkcs5.encrypt(priKey, passwd, algorithm);
        write(path, enc);
    }

    /**
     * Decodes errBuff as KSC5601 text, falling back to the platform default charset if the JVM
     * does not support that one.
     */
    private static String errBuff2String() {
        try {
            return new String(errBuff, "KSC5601");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(errBuff);
        }
    }
}
