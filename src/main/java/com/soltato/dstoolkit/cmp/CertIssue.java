/*
 * Obtains a new certificate and private key from an authority in one of two ways. The first is a
 * single native call that is given the configured address and port. The second is step by step:
 * each native call takes the peer's message bytes and returns the next message for the caller to
 * carry. Setters store configuration in fields that the public methods pass to native functions,
 * and results come back through fields that no Java code here assigns, such as _buff, errBuff and
 * the sign and key-management certificate and key fields. A positive native return means failure
 * and becomes a DSToolkitException carrying the decoded error text.
 */
package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class CertIssue {

    int _ca;

    String _ip;

    int _port;

    /**
     * Hash code from Algorithm.getHashAlg; it stays 0 until setHashAlg succeeds, and 0 is exactly
     * the value setHashAlg rejects.
     */
    int _hashAlg = 0;

    /**
     * Output of the step-wise calls; it is not assigned in Java, so each step returns whatever the
     * native call left here.
     */
    byte[] _buff;

    byte[] _random;

    String _caCertPath;

    byte[] _caCert;

    String _idn;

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
     * Error bytes read by errBuff2String after a failed native call; not assigned in Java.
     */
    byte[] errBuff;

    public CertIssue() {
    }

    public CertIssue(CA ca) {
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

    public void setVIDInfo(String idn, String caCertPath) {
        _idn = idn;
        _caCertPath = caCertPath;
    }

    /**
     * Stores encoded certificate bytes instead of a path, which satisfies procGenpAndGenIr but not
     * issue, since issue demands _caCertPath whenever _idn is set.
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

    /**
     * Runs the whole exchange natively against _ip and _port. setCAInfo must have been called
     * first, and both arguments must be non-null, because their lengths are read before any other
     * check.
     */
    public void issue(String referenceNumber, String authorizationCode) throws DSToolkitException {

        if(referenceNumber.length() == 0 || authorizationCode.length() == 0) {
            throw new DSToolkitException("The refNum or authCode is empty. " +
                                         "You must set a value for it.");	     
        }

		// Example: setVIDInfo(idn, caCert) sets _idn but leaves _caCertPath null, so this throws.
		if(_idn != null && _caCertPath == null) {
            throw new DSToolkitException("The ca certificate path is not setted.");
		}

		// An empty address or port 0 both count as unset.
		if(_ip.length() == 0 || _port == 0)
        	throw new DSToolkitException("The ca info is not setted. You must set a value for it.");

        // code2id converts the stored hash code into the identifier passed to the native layer.
        if(_issue(_ip,
                  _port,
                  _ca,
                  Algorithm.code2id(_hashAlg),
                  referenceNumber,
                  authorizationCode,
                  _idn,
                  _caCertPath) > 0) {
            throw new DSToolkitException(errBuff2String());
        }
    }

    /**
     * Takes no address and checks no VID setting; the returned bytes are whatever the native call
     * placed in _buff.
     */
    public byte[] generateGenm(String referenceNumber, String authorizationCode) throws DSToolkitException {

        if(referenceNumber.length() == 0 || authorizationCode.length() == 0) {
            throw new DSToolkitException("The refNum or authCode is empty. " +
                                         "You must set a value for it.");	     
        }

        if( _generateGenm(_ca,
                          Algorithm.code2id(_hashAlg),
                          referenceNumber,
                          authorizationCode) > 0 ) {
            throw new DSToolkitException(errBuff2String());
        }

        return _buff;
    }

    /**
     * Consumes a message and returns the next one; _ctx carries native state between steps, and
     * when _idn is set the certificate form of setVIDInfo must have been used.
     */
    public byte[] procGenpAndGenIr(byte[] message) throws DSToolkitException {
		if(_idn != null && _caCert == null) {
            throw new DSToolkitException("The ca certificate is not setted.");
		}

        if( _procGenpAndGenIr(_ctx,
                              message,
                              _idn,
                              _caCert) > 0) {
            throw new DSToolkitException(errBuff2String());
        }

        return _buff;
    }

    /**
     * Processes the message together with _random and returns the bytes the native call left in
     * _buff.
     */
    public byte[] procIpAndGenConf(byte[] message) throws DSToolkitException {
        if( _procIpAndGenConf(_ctx,
                              message,
                              _random) > 0 ) {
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

    public X509Certificate getKmCert() throws DSToolkitException {
        // Key-management material is optional: a null array yields null rather than an exception,
        // while getSignCert has no such guard.
        return ((_kmCert == null)?null:new X509Certificate(_kmCert));
    }

    public PrivateKey getKmPriKey() throws DSToolkitException {
        return ((_kmPriKey == null)?null:new PrivateKey(_kmKeyAlg, _kmKeyLen, _kmPriKey));
    }

    /**
     * Decodes native error text as KSC5601 (Korean) and falls back to the platform default charset
     * if the JVM lacks that one.
     */
    private String errBuff2String() {
		try {
	   		return new String(errBuff, "KSC5601");
	    } catch(UnsupportedEncodingException ex) {
	    	return new String(errBuff);
		}
    }

    native int _generateGenm(int ca,
                             int hashAlgo,
                             String referenceNumber,
                             String authorizationCode);

    native int _issue(String ip,
                      int port,
                      int ca,
                      int hashAlgo,
                      String referenceNumber,
                      String authorizationCode,
                      String idn,
                      String caCertPath);
    native int _procGenpAndGenIr(String context,
                                 byte[] message,
                                 String idn,
                                 byte[] certificate);

    native int _procIpAndGenConf(String context,
                                 byte[] message,
                                 byte[] random);
}
