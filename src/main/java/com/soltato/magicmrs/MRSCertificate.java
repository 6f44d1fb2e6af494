/*
 * Holds a signing certificate and key pair and a KM certificate and key pair as byte arrays, and
 * derives a usage bit mask from which pairs are complete.
 */
package com.soltato.magicmrs;

public class MRSCertificate {
    public final int MRS_CERT_USAGE_SIGN = 0x01;
    public final int MRS_CERT_USAGE_KM = 0x02;
    public final int MRS_CERT_USAGE_ALL = 0x03;

    private int keyUsage = 0;
    private byte[] signCert = null;
    private byte[] signPri = null;
    private byte[] kmCert = null;
    private byte[] kmPri = null;

    /**
     * The mask is recomputed from the arrays on every call, so it overwrites any value stored
     * through setKeyUsage. A pair counts only when both arrays are non-null and non-empty. For
     * example, with signCert and signPri filled but kmPri empty, the result is 0x01; with both
     * pairs filled, it is 0x03.
     */
    public int getKeyUsage() {
        keyUsage = 0;
        if((signCert != null) && (signPri != null) && (signCert.length > 0) && (signPri.length > 0)) {
            keyUsage |= MRS_CERT_USAGE_SIGN;
        }
        if((kmCert != null) && (kmPri != null) && (kmCert.length > 0) && (kmPri.length > 0)) {
            keyUsage |= MRS_CERT_USAGE_KM;
        }
        return keyUsage;
    }

    public byte[] getKmCert() {
        return this.kmCert;
    }

    public byte[] getKmPri() {
        return this.kmPri;
    }

    public byte[] getSignCert() {
        return this.signCert;
    }

    public byte[] getSignPri() {
        return this.signPri;
    }

    public void setKeyUsage(int keyUsage) {
        this.keyUsage = keyUsage;
    }

    public void setKmCert(byte[] kmCert) {
        this.kmCert = kmCert;
    }

    public void setKmPri(byte[] kmPri) {
        this.kmPri = kmPri;
    }

    public void setSignCert(byte[] signCert) {
        this.signCert = signCert;
    }

    public void setSignPri(byte[] signPri) {
        this.signPri = signPri;
    }

}
