package com.soltato.magicmrs;

/**
 * Receives the auth code, QR text, QR image and session time once the export session is open.
 */
public interface MagicMRSExportCallback {
    /**
     * Called on the network thread. Implementations switch to the UI thread before touching views.
     */
    void onMrsExCertViewInfo(MRSDisplayInfo info);
}
