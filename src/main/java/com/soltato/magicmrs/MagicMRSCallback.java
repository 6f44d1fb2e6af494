package com.soltato.magicmrs;

/**
 * Receives the outcome of every MagicMRS flow: callbackCode 1 export, 2 QR import, 3 auth-code
 * import; result.getErrorCode() 0 is success, and a successful import carries the certificate.
 */
public interface MagicMRSCallback {
    /**
     * Only callbackCode tells export apart from the two kinds of import.
     */
    void MRSCallbackResult(int callbackCode, MagicMRSResult result, MRSCertificate cert);
}
