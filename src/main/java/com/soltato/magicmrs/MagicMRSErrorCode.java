package com.soltato.magicmrs;

/**
 * Error state of the last engine call, filled by the engine and copied by MagicMRSv2.setError.
 */
public class MagicMRSErrorCode {
    /**
     * Package-private, so only code in this package fills these. They stay 0 or null until set.
     */
    int nRv = 0;
    int nDSRv = 0;
    int nServerRv = 0;
    String serverErrorMsg = null;

    public int getnRv() {
        return nRv;
    }

    public int getnDSRv() {
        return nDSRv;
    }

    public int getnServerRv() {
        return nServerRv;
    }

    public String getserverErrorMsg() {
        return serverErrorMsg;
    }
}
