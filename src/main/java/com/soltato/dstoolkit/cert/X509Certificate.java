/*
 * Wraps the raw bytes of one certificate and reads its fields through native helpers. Each getter
 * passes the stored bytes to a helper whose return value is only a status code. On a positive code
 * it throws with the text from errBuff. Otherwise it reads the value back from one of the shared
 * buffer fields and converts it: text is decoded as KSC5601, seconds become a Date, and bytes
 * become a BigInteger. Because results pass through instance fields, overlapping calls on one
 * instance can mix up their values. The VID methods check an identity value and random bytes
 * against the certificate with the same status-code handling.
 */
package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.crypto.PublicKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Date;

public class X509Certificate {
	
	/**
	 * Never written by Java code in this class; read only after a helper reports failure.
	 */
	private byte[] errBuff;
	private byte[] cert = null;
		
	/**
	 * Scratch outputs: intBuff for the version, longBuff for dates in seconds, binBuff for byte
	 * results, and strBuff and strBuff2 for text. Each getter reads the one it needs right after
	 * its call.
	 */
	private int intBuff = 0;
	private long longBuff = 0;
	private byte[] binBuff = null;
	private String strBuff = "";
	private String strBuff2 = "";
	
	public X509Certificate(byte[] cert) throws DSToolkitException {
		if(cert == null || cert.length == 0) {
			throw new DSToolkitException(
					"The cert is empty. You must input a value for it.");
		}
		
		// The array is kept without copying, so later changes by the caller show through getCert
		// and every native call.
		this.cert = cert;
	}
	
	/**
	 * Applies the same emptiness check as the constructor, since it simply delegates to it.
	 */
	public static X509Certificate getInstance(byte[] cert) throws DSToolkitException {
		return new X509Certificate(cert);
	}
	
	public byte[] getCert() {
		return cert;
	}
	
	/**
	 * Both inputs must be non-empty; the result is binBuff as the call left it, returned without
	 * copying.
	 */
	public byte[] getHashedR(byte[] idn, byte[] rand) throws DSToolkitException {
		if(idn == null || idn.length == 0) {
			throw new DSToolkitException(
					"The idn is empty. You must input a value for it.");
		}

		if(rand == null || rand.length == 0) {
			throw new DSToolkitException(
					"The random is empty. You must input a value for it.");
		}
		
		if(_getHashedR(cert, idn, rand) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return binBuff;
	}
	
	/**
	 * Gets bytes with the platform default charset; a null idn throws NullPointerException before
	 * the emptiness check.
	 */
	public byte[] getHashedR(String idn, byte[] rand) throws DSToolkitException {
		return getHashedR(idn.getBytes(), rand);
	}
	
	/**
	 * Passes an empty array in the idn position and passes vid unchecked, so a null or empty vid
	 * reaches the native call.
	 */
	public void verifyVID(byte[] vid) throws DSToolkitException {
		if(_verifyVID(cert, "".getBytes(), vid) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
	}
	
	/**
	 * rand goes into the third native parameter, which the declaration names vid.
	 */
	public void verifyVID(byte[] idn, byte[] rand) throws DSToolkitException {
		if(idn == null || idn.length == 0) {
			throw new DSToolkitException(
					"The idn is empty. You must input a value for it.");
		}

		if(rand == null || rand.length == 0) {
			throw new DSToolkitException(
					"The random is empty. You must input a value for it.");
		}

		if(_verifyVID(cert, idn, rand) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
	}
	
	public void verifyVID(String idn, byte[] rand) throws DSToolkitException {
		verifyVID(idn.getBytes(), rand);
	}
	
	public int getVersion() throws DSToolkitException {
		if(_getVersion(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return intBuff;
	}
	
	public BigInteger getSerialNumber() throws DSToolkitException {
		if(_getSerialNumber(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		// binBuff is read as a big-endian two's-complement number: {0x01, 0x00} gives 256, while a
		// first byte of 0x80 or more gives a negative value.
		return new BigInteger(binBuff);
	}
	
	public String getSigAlgName() throws DSToolkitException {
		if(_getSigAlgName(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return strBuff;
	}
	
	public String getIssuerDN() throws DSToolkitException {
		if(_getIssuerDN(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		// Decodes as KSC5601, falling back to the platform default charset if that charset is
		// missing.
		try {
			return new String(binBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(binBuff);
		}
	}
	
	public Date getNotBefore() throws DSToolkitException {
		if(_getNotBefore(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		// longBuff holds seconds, so 1,000,000,000 becomes 1,000,000,000,000 milliseconds; the
		// multiply is done in long, so it does not overflow int.
		return new Date(longBuff * 1000L);
	}
	
	public Date getNotAfter() throws DSToolkitException {
		if(_getNotAfter(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		// Same seconds-to-milliseconds conversion as getNotBefore.
		return new Date(longBuff * 1000L);
	}
	
	public String getSubjectDN() throws DSToolkitException {
		if(_getSubjectDN(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		try {
			return new String(binBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(binBuff);
		}
	}
	
	public PublicKey getSubjectPublicKeyInfo() throws DSToolkitException {
		if(_getSubjectPublicKeyInfo(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		// Builds the key from three buffers, strBuff, strBuff2 and binBuff, all filled by this one
		// call.
		return new PublicKey(strBuff, strBuff2, binBuff);
	}
	
	public String getKeyUsage() throws DSToolkitException {
		if(_getKeyUsage(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return strBuff;
	}
	
	/**
	 * perName is handed straight to the helper, which decides its effect.
	 */
	public String getCertPolicy(boolean perName) throws DSToolkitException {
		if(_getCertPolicy(cert, perName) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		try {
			return new String(binBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(binBuff);
		}
	}
	
	public String getSubjectAltName() throws DSToolkitException {
		if(_getSubjectAltName(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		try {
			return new String(binBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(binBuff);
		}
	}
	
	/**
	 * Uses the helper bound to the RealName variant rather than the general subject alternative
	 * name call.
	 */
	public String getRealName() throws DSToolkitException {
		if(_getSubjectAltName_IdentifyData_RealName(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		try {
			return new String(binBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(binBuff);
		}
	}
	
	/**
	 * Returned as text from strBuff rather than decoded from bytes like the DN getters.
	 */
	public String getAuthorityKeyID() throws DSToolkitException {
		if(_getAuthorityKeyID(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return strBuff;
	}
	
	public String getSubjectKeyID() throws DSToolkitException {
		if(_getSubjectKeyID(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return strBuff;
	}
	
	/**
	 * Decoded from binBuff the same way as getIssuerDN and getSubjectDN.
	 */
	public String getCRLDP() throws DSToolkitException {
		if(_getCRLDP(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		try {
			return new String(binBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(binBuff);
		}
	}
	
	public String getAIA() throws DSToolkitException {
		if(_getAIA(cert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		try {
			return new String(binBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(binBuff);
		}
	}
	
	/**
	 * Same KSC5601 decoding with default-charset fallback as the one in CertPathValidator.
	 */
	private String errBuff2String() {
		try {
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(errBuff);
		}
	}
	
	/**
	 * Only these two are declared native here; the getters below delegate to X509CertificateJni,
	 * passing this instance along with the certificate bytes.
	 */
	private native int _verifyVID(byte[] myCert, byte[] idn, byte[] vid);
	
	private native int _getHashedR(byte[] myCert, byte[] idn, byte[] rand);
	
	private int _getVersion(byte[] myCert) { return X509CertificateJni.getVersion(this, myCert); }
	
	private int _getSerialNumber(byte[] myCert) { return X509CertificateJni.getSerialNumber(this, myCert); }
	
	private int _getSigAlgName(byte[] myCert) { return X509CertificateJni.getSigAlgName(this, myCert); }
	
	private int _getIssuerDN(byte[] myCert) { return X509CertificateJni.getIssuerDN(this, myCert); }
	
	private int _getNotBefore(byte[] myCert) { return X509CertificateJni.getNotBefore(this, myCert); }
	
	private int _getNotAfter(byte[] myCert) { return X509CertificateJni.getNotAfter(this, myCert); }
	
	private int _getSubjectDN(byte[] myCert) { return X509CertificateJni.getSubjectDN(this, myCert); }
	
	private int _getSubjectPublicKeyInfo(byte[] myCert) { return X509CertificateJni.getSubjectPublicKeyInfo(this, myCert); }
	
	private int _getKeyUsage(byte[] myCert) { return X509CertificateJni.getKeyUsage(this, myCert); }
	
	private int _getCertPolicy(byte[] myCert, boolean perName) { return X509CertificateJni.getCertPolicy(this, myCert, perName); }
	
	private int _getSubjectAltName(byte[] myCert) { return X509CertificateJni.getSubjectAltName(this, myCert); }
	
	private int _getSubjectAltName_IdentifyData_RealName(byte[] myCert) { return X509CertificateJni.getRealName(this, myCert); }
	
	private int _getAuthorityKeyID(byte[] myCert) { return X509CertificateJni.getAuthorityKeyID(this, myCert); }
	
	private int _getSubjectKeyID(byte[] myCert) { return X509CertificateJni.getSubjectKeyID(this, myCert); }
	
	private int _getCRLDP(byte[] myCert) { return X509CertificateJni.getCRLDP(this, myCert); }
	
	private int _getAIA(byte[] myCert) { return X509CertificateJni.getAIA(this, myCert); }
}
