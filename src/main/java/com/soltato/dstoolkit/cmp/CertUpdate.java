/*
 * Renews an existing certificate, identified by the current certificate and private key, in one of
 * two ways. The first is a single native call given the authority's address and port. The second
 * is step by step, where each call returns the next message bytes for the caller to carry. The
 * _keyUpdate flag is passed both to the one-call path and to procGenpAndGenKur; it starts true
 * only with the no-argument constructor. The VID setter that takes a path feeds update, while the
 * one that takes a certificate feeds procGenpAndGenKur. Results come back through fields Java
 * never assigns, and a positive native return is raised as a DSToolkitException.
 */
package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class CertUpdate {

    int _ca;

    String _ip;

    int _port;

    boolean _keyUpdate;

    String _caCertPath;

    byte[] _caCert;

    String _idn;

    /**
     * Native context threaded through procGenpAndGenKur and procKupAndGenConf; not assigned in
     * Java.
     */
    String _ctx;

    byte[] _capubs;

    byte[] _signCert;

    String _signKeyAlg;

    String _signKeyLen;

    byte[] _signPriKey;

    byte[] _kmCert;

    String _kmKeyAlg;

    String _kmKeyLen;

    byte[] _kmPriKey;

    /**
     * 0 until setHashAlg succeeds.
     */
    int _hashAlg;

    /**
     * Filled only by native calls; each step method returns it.
     */
    byte[] _buff;

    byte[] _random;

    byte[] errBuff;

    /**
     * Key update defaults to true here.
     */
    public CertUpdate() {
        _keyUpdate = true;
    }

    /**
     * Leaves _keyUpdate at its field default of false, unlike the no-argument constructor;
     * setKeyUpdate(true) changes that.
     */
    public CertUpdate(CA ca) {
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

    /**
     * Records a path, the form update requires when _idn is set; procGenpAndGenKur instead
     * requires the certificate form.
     */
    public void setVIDInfo(String idn, String caCert) {
        _idn = idn;
        _caCertPath = caCert;
    }

    /**
     * Stores encoded certificate bytes; update never reads them and still rejects a null
     * _caCertPath when _idn is set.
     */
    public void setVIDInfo(String idn, X509Certificate caCert) {
        _idn = idn;
        _caCert = caCert.getCert();
    }

    public void setHashAlg(String hashAlgo) throws DSToolkitException {
        _hashAlg = Algorithm.getHashAlg(hashAlgo);
        if( _hashAlg == 0 ) {
            throw new DSToolkitException("Unknown algorithm. (input :" + hashAlgo + ")");
        }
    }

    public void setKeyUpdate(boolean keyUpdate) {
        _keyUpdate = keyUpdate;
    }

    /**
     * Needs setCAInfo first and non-null cert and priKey; nulls in the last two slots select the
     * form without an authority certificate and key.
     */
    public void update(X509Certificate cert, PrivateKey priKey) throws DSToolkitException {
        if(_ip.length() == 0 || _port == 0) {
    		throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
        }

		// Example: setVIDInfo(idn, caCert) sets _idn but leaves _caCertPath null, so this throws.
		if(_idn != null && _caCertPath == null) {
            throw new DSToolkitException("The ca certificate path is not setted.");
		}
    
        if( _update(_ip,
                    _port,
                    _ca,
                    Algorithm.code2id(_hashAlg),
                    _keyUpdate,
                    _idn,
                    _caCertPath,
                    cert.getCert(),
                    priKey.getKey(),
                    null,
                    null) > 0) {
            throw new DSToolkitException(errBuff2String());
        }
    }

    /**
     * Same checks as the two-argument form; all four arguments are dereferenced, so none may be
     * null.
     */
    public void update(X509Certificate cert,
                       PrivateKey priKey,
                       X509Certificate caCert,
                       PrivateKey caPriKey) throws DSToolkitException {
        if(_ip.length() == 0 || _port == 0) {
    		throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
        }

		if(_idn != null && _caCertPath == null) {
            throw new DSToolkitException("The ca certificate path is not setted.");
		}

        if( _update(_ip,
                    _port,
                    _ca,
                    Algorithm.code2id(_hashAlg),
                    _keyUpdate,
                    _idn,
                    _caCertPath,
                    cert.getCert(),
                    priKey.getKey(),
                    caCert.getCert(),
                    caPriKey.getKey()) > 0) {
            throw new DSToolkitException(errBuff2String());
        }
    }

    /**
     * Starts the step-wise path with no address or VID check; _idn and the CA certificate only
     * come in at procGenpAndGenKur.
     */
    public byte[] generateGenm(X509Certificate cert, PrivateKey priKey) throws DSToolkitException {

        if( _generateGenm(_ca,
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
     * Four-argument form: also passes the authority certificate and key bytes, so both must be
     * non-null.
     */
    public byte[] generateGenm(X509Certificate cert,
                               PrivateKey priKey,
                               X509Certificate caCert,
                               PrivateKey caPriKey) throws DSToolkitException {

        if( _generateGenm(_ca,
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
     * Passes _keyUpdate along with the message, so setKeyUpdate must be called before this step to
     * have an effect on it.
     */
    public byte[] procGenpAndGenKur(byte[] message) throws DSToolkitException {
		if(_idn != null && _caCert == null) {
            throw new DSToolkitException("The ca certificate is not setted.");
		}

        if( _procGenpAndGenKur(_ctx,
                               message,
                               _idn,
                               _caCert,
                               _keyUpdate) > 0) {
            throw new DSToolkitException(errBuff2String());
        }
        return _buff;
    }

    /**
     * Consumes the message with _ctx and _random and returns the bytes the native call left in
     * _buff.
     */
    public byte[] procKupAndGenConf(byte[] message) throws DSToolkitException {
        if( _procKupAndGenConf(_ctx,
                               message,
                               _random) > 0) {
            throw new DSToolkitException(errBuff2String());
        }

        return _buff;
    }

    public X509Certificate getSignCert() throws DSToolkitException {
        return new X509Certificate(_signCert);
    }

    public PrivateKey getSignPriKey() throws DSToolkitException {
        return new PrivateKey(_signKeyAlg, _signKeyLen, _signPriKey);
    }

    /**
     * Returns null when no key-management certificate came back; getKmPriKey has no such guard and
     * always constructs a PrivateKey.
     */
    public X509Certificate getKmCert() throws DSToolkitException {
        return ((_kmCert == null)?null:new X509Certificate(_kmCert));
    }

    public PrivateKey getKmPriKey() throws DSToolkitException {
        return new PrivateKey(_kmKeyAlg, _kmKeyLen, _kmPriKey);
    }

    /**
     * Decodes as KSC5601, falling back to the default charset if that one is unsupported.
     */
    private String errBuff2String() {
		try {
	   		return new String(errBuff, "KSC5601");
	    } catch(UnsupportedEncodingException ex) {
	    	return new String(errBuff);
		}
    }

    /**
     * Backs both update forms; the caCert and priCaKey slots receive null from the two-argument
     * form.
     */
    native int _update(String ip,
                       int port,
                       int ca,
                       int hashAlgo,
                       boolean keyUpdate,
                       String idn,
                       String caCertPath,
                       byte[] cert,
                       byte[] priKey,
                       byte[] caCert,
                       byte[] priCaKey);

    native int _generateGenm(int ca,
                             int hashAlgo,
                             byte[] cert,
                             byte[] priKey,
                             byte[] caCert,
                             byte[] priCaKey);

    native int _procGenpAndGenKur(String context,
                                  byte[] message,
                                  String idn,
                                  byte[] caCert,
                                  boolean keyUpdate);

    native int _procKupAndGenConf(String context, byte[] message, byte[] random);
}
