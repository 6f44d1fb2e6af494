/*
 * Revokes a certificate in one of two ways. The first is a single native call that is given the
 * configured address and port. The second builds a request message natively and later processes
 * received bytes. A nonzero reason code must be set before any request, and the stored hash code
 * is converted with Algorithm.code2id on every native call. Each operation has a variant that also
 * passes an authority certificate and private key; the shorter variant passes null in both of
 * those slots. A positive native return becomes a DSToolkitException with the text decoded from
 * errBuff, which, like _buff, no Java code here assigns.
 */
package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class CertRevoke {

	
    /**
     * Reason codes 1 to 7; 0, the field default, means unset and is rejected by revoke and
     * generateRr.
     */
    public static int REASON_CODE_UNUSED = 1;
    public static int REASON_CODE_KEY_COMPROMISE = 2;
    public static int REASON_CODE_AFFILIATION_CHANGED = 3;
    public static int REASON_CODE_SUPERSEDED = 4;
    public static int REASON_CODE_CESSATION_OF_OPERATION = 5;
    public static int REASON_CODE_CERTIFICATE_HOLD = 6;
    public static int REASON_CODE_PRIVILEGE_WITHDRAWN = 7;

    int _ca;

    int _reasonCode;

    String _ip;

    int _port;

    /**
     * Left 0 unless setHashAlg succeeds, in which case 0 is what reaches code2id.
     */
    int _hashAlg;

    byte[] _buff;

    /**
     * Native context passed to processRp; no Java method here assigns it.
     */
    String _ctx;

    byte[] errBuff;

    public CertRevoke() {
    }

    public CertRevoke(CA ca) {
        _ca = ca.toInt();
    }

    public void setCAInfo(String ip, int port) {
        _ip = ip;
        _port = port;
    }

    public void setCAInfo(CA ca, String ip, int port) {
        _ca = ca.toInt();
        _ip = ip;
        _port = port;
    }

    public void setHashAlg(String hashAlgo) throws DSToolkitException {
        _hashAlg = Algorithm.getHashAlg(hashAlgo);
        if( _hashAlg == 0 ) {
            throw new DSToolkitException("Unknown algorithm. (input :" + hashAlgo + ")");
        }
    }

    /**
     * Stores the code without a range check; any nonzero value passes the later test, so for
     * example 9 reaches the native layer unchanged.
     */
    public void setReasonCode(int reasonCode) {
        _reasonCode = reasonCode;
    }

    /**
     * Requires setCAInfo first, since _ip is dereferenced; the ca, hash and reason values come
     * from earlier setters or field defaults.
     */
    public void revoke(X509Certificate cert, PrivateKey priKey) throws DSToolkitException {
        if(_ip.length() == 0 || _port == 0) {
        	throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
        }

        if(_reasonCode == 0) {
        	throw new DSToolkitException("The reasonCode is not setted. You must set a value for it.");
        }	
 
        // The two trailing nulls select the form without an authority certificate and key.
        if( _revoke(_ip,
                    _port,
                    _ca,
                    _reasonCode,
                    Algorithm.code2id(_hashAlg),
                    cert.getCert(),
                    priKey.getKey(),
                    null,
                    null) > 0 ) {
            throw new DSToolkitException(errBuff2String());
        }
    }

    /**
     * Same checks as the two-argument form; all four arguments must be non-null because getCert or
     * getKey is called on each.
     */
    public void revoke(X509Certificate cert,
                       PrivateKey priKey,
                       X509Certificate caCert,
                       PrivateKey caPriKey) throws DSToolkitException {
        if(_ip.length() == 0 || _port == 0) {
        	throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
        }

        if(_reasonCode == 0) {
        	throw new DSToolkitException("The reasonCode is not setted. You must set a value for it.");
        }
 
        if (
			_revoke(_ip,
                    _port,
                    _ca,
                    _reasonCode,
                    Algorithm.code2id(_hashAlg),
                    cert.getCert(),
                    priKey.getKey(),
                    caCert.getCert(),
                    caPriKey.getKey()) > 0) {
            throw new DSToolkitException(errBuff2String());
        }
    }

    /**
     * Checks neither _ip nor _port, since no address is passed; returns the message the native
     * call left in _buff.
     */
    public byte[] generateRr(X509Certificate cert,
                            PrivateKey priKey,
                            X509Certificate caCert,
                            PrivateKey caPriKey) throws DSToolkitException {
        if(_reasonCode == 0) {
        	throw new DSToolkitException("The reasonCode is not setted. You must set a value for it.");
        }
 
        if (_generateRr(_ca,
                        _reasonCode,
                        Algorithm.code2id(_hashAlg),
                        cert.getCert(),
                        priKey.getKey(),
                        caCert.getCert(),
                        caPriKey.getKey()) > 0) {
            throw new DSToolkitException(errBuff2String());
        }

        return _buff;
    }

    /**
     * Shorter form: nulls in the authority certificate and key slots, otherwise identical to the
     * four-argument generateRr.
     */
    public byte[] generateRr(X509Certificate cert, PrivateKey priKey) throws DSToolkitException {
        if(_reasonCode == 0) {
			throw new DSToolkitException("The reasonCode is not setted. You must set a value for it.");
		}
 
        if (_generateRr(_ca,
                        _reasonCode,
                        Algorithm.code2id(_hashAlg),
                        cert.getCert(),
                        priKey.getKey(),
                        null,
                        null) > 0) {
            throw new DSToolkitException(errBuff2String());
        }

        return _buff;
    }

    /**
     * Hands received bytes to native code with _ctx; success returns nothing and any positive
     * result throws.
     */
    public void processRp(byte[] msg) throws DSToolkitException {
        if( _processRp(_ctx, msg) > 0 ) {
            throw new DSToolkitException(errBuff2String());
        }
    }

    /**
     * Decodes KSC5601 error bytes, falling back to the platform default when that charset is
     * missing.
     */
    private String errBuff2String() {
		try {
	   		return new String(errBuff, "KSC5601");
	    } catch(UnsupportedEncodingException ex) {
	    	return new String(errBuff);
		}
    }

    native int _generateRr(int ca,
                           int reasonCode,
                           int hashAlgo,
                           byte[] cert,
                           byte[] priKey,
                           byte[] caCert,
                           byte[] priCaKey);

    native int _processRp(String ctx, byte[] msg);

    native int _revoke(String ip,
                       int port,
                       int ca,
                       int reasonCode,
                       int hashAlgo,
                       byte[] cert,
                       byte[] priKey,
                       byte[] caCert,
                       byte[] priCaKey);
}
