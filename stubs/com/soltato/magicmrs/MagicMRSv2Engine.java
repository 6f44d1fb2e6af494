package com.soltato.magicmrs;

import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.pkcs.Pkcs5;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the relay client's native library behind MagicMRSv2's natives (one engine per
 * handle). It builds and reads the JSON requests of the relay stand-in MagicMRSRelayServer, checks
 * the PIN against the private key with the crypto toolkit, and encrypts the certificate and keys
 * for the transfer with AES-GCM under a key derived from the auth code (PBKDF2-HMAC-SHA256).
 * Result codes: 0 ok, 43 wrong code, 44 too many tries, 45 server error, 91 wrong PIN,
 * 93 crypto failure, 1004 export session ran out.
 */
final class MagicMRSv2Engine {
    private static final Map<Long, MagicMRSv2Engine> engines = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();
    private static final SecureRandom random = new SecureRandom();

    private final long handle;
    private final MagicMRSErrorCode error;
    private MRSCertificate exportCert;
    private String session;
    private String secret;

    private MagicMRSv2Engine(long handle, MagicMRSErrorCode error) {
        this.handle = handle;
        this.error = error;
    }

    static long init(MagicMRSErrorCode error) {
        long handle = lastHandle.incrementAndGet();
        engines.put(handle, new MagicMRSv2Engine(handle, error));
        return handle;
    }

    static MagicMRSv2Engine get(long handle) {
        return engines.get(handle);
    }

    void finish() {
        engines.remove(handle);
        exportCert = null;
    }

    int setExportCert(MRSCertificate cert, byte[] pin) {
        reset();
        if (cert == null || cert.getKeyUsage() == 0) {
            return fail(1005);
        }
        if (!pinOpens(cert.getSignPri(), pin) || (cert.getKmPri() != null && cert.getKmPri().length > 0 && !pinOpens(cert.getKmPri(), pin))) {
            return fail(91);
        }
        exportCert = cert;
        return 0;
    }

    /** The crypto toolkit decrypts the PKCS#8 encrypted private key with the PIN. */
    private static boolean pinOpens(byte[] encryptedKey, byte[] pin) {
        try {
            new Pkcs5().decrypt(encryptedKey, pin);
            return true;
        } catch (DSToolkitException e) {
            return false;
        }
    }

    byte[] makeInitExportCert(byte[] url, byte[] ver) {
        reset();
        return request("op", "initExport", "url", new String(url), "ver", new String(ver));
    }

    MRSDisplayInfo parseInitExportCert(byte[] data) {
        JSONObject reply = reply(data);
        if (reply == null) {
            return null;
        }
        session = reply.optString("session");
        secret = reply.optString("authCode");
        MRSDisplayInfo info = new MRSDisplayInfo();
        info.setAuthCode(secret);
        info.setQRCode(reply.optString("qrCode"));
        info.setSessionTime(reply.optInt("sessionTime"));
        return info;
    }

    byte[] makeFinishExportCert() {
        reset();
        try {
            JSONObject bundle = new JSONObject();
            putBytes(bundle, "signCert", exportCert.getSignCert());
            putBytes(bundle, "signPri", exportCert.getSignPri());
            putBytes(bundle, "kmCert", exportCert.getKmCert());
            putBytes(bundle, "kmPri", exportCert.getKmPri());
            byte[] salt = randomBytes(16);
            byte[] iv = randomBytes(12);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, salt, iv).doFinal(bundle.toString().getBytes(StandardCharsets.UTF_8));
            return request("op", "finishExport", "session", session, "salt", encode(salt), "iv", encode(iv),
                    "bundle", encode(sealed));
        } catch (GeneralSecurityException | JSONException e) {
            fail(93);
            return null;
        }
    }

    int parseFinishExportCert(byte[] data) {
        return reply(data) == null ? error.nRv : 0;
    }

    byte[] makeInitImportCert(byte[] ver) {
        reset();
        return request("op", "initImport", "ver", new String(ver));
    }

    MRSDisplayInfo parseInitImportCert(byte[] data) {
        JSONObject reply = reply(data);
        if (reply == null) {
            return null;
        }
        session = reply.optString("session");
        MRSDisplayInfo info = new MRSDisplayInfo();
        info.setSessionTime(reply.optInt("sessionTime"));
        return info;
    }

    /** type 0: the typed auth code; type 1: the scanned QR text, "session:authCode". */
    byte[] makeFinishImportCert(int type, byte[] code) {
        reset();
        String text = new String(code);
        int colon = text.indexOf(':');
        secret = type == 1 ? text.substring(colon + 1) : text;
        return request("op", "finishImport", "session", session, "type", String.valueOf(type),
                "code", type == 1 ? text.substring(0, Math.max(colon, 0)) : text);
    }

    MRSCertificate parseFinishImportCert(byte[] data) {
        JSONObject reply = reply(data);
        if (reply == null) {
            return null;
        }
        try {
            byte[] opened = cipher(Cipher.DECRYPT_MODE, decode(reply.getString("salt")), decode(reply.getString("iv")))
                    .doFinal(decode(reply.getString("bundle")));
            JSONObject bundle = new JSONObject(new String(opened, StandardCharsets.UTF_8));
            MRSCertificate cert = new MRSCertificate();
            cert.setSignCert(getBytes(bundle, "signCert"));
            cert.setSignPri(getBytes(bundle, "signPri"));
            cert.setKmCert(getBytes(bundle, "kmCert"));
            cert.setKmPri(getBytes(bundle, "kmPri"));
            return cert;
        } catch (GeneralSecurityException | JSONException | IllegalArgumentException e) {
            fail(93);
            return null;
        }
    }

    /** Returns the reply when its result is 0, else records the result and returns null. */
    private JSONObject reply(byte[] data) {
        reset();
        try {
            JSONObject reply = new JSONObject(new String(data, StandardCharsets.UTF_8));
            int result = reply.getInt("result");
            if (result == 0) {
                return reply;
            }
            error.nServerRv = reply.optInt("serverCode");
            error.serverErrorMsg = reply.optString("message", null);
            fail(result);
        } catch (JSONException e) {
            fail(45);
            error.serverErrorMsg = "malformed relay reply";
        }
        return null;
    }

    private Cipher cipher(int mode, byte[] salt, byte[] iv) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), salt, 10000, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    /** A request body: {"op": ..., and the other names and values}. */
    private static byte[] request(String... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void reset() {
        error.nRv = 0;
        error.nDSRv = 0;
        error.nServerRv = 0;
        error.serverErrorMsg = null;
    }

    private int fail(int code) {
        error.nRv = code;
        return code;
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String encode(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    private static byte[] decode(String s) {
        return Base64.getDecoder().decode(s);
    }

    private static void putBytes(JSONObject o, String name, byte[] b) throws JSONException {
        if (b != null) {
            o.put(name, encode(b));
        }
    }

    private static byte[] getBytes(JSONObject o, String name) {
        return o.has(name) ? decode(o.optString(name)) : null;
    }
}
