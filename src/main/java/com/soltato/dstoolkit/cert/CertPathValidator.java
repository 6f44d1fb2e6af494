/*
 * Collects trust anchors, CA certificates and options for checking an X509Certificate, hands them
 * to native verification routines, and turns their numeric result into Java exceptions. Trusted
 * roots and CA certificates are kept as Base64 strings in fixed-size arrays, which the add methods
 * fill and which must be populated before validate runs. validate(int, cert) needs at least one
 * root and picks _validate or _verify from the revocation flags. validate(cert) instead uses the
 * CA list with _simpleVerify. A positive return code becomes an exception whose message comes from
 * errBuff, and zero or negative means the certificate passed.
 */
package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.exception.RevokedCertException;
import com.soltato.dstoolkit.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

public class CertPathValidator {
	
	/**
	 * Holds bit flags; setVerifyRange and the int constructor replace the whole value rather than
	 * adding flags to it.
	 */
	private int verifyRange = CERT_VERIFY_FULL_PATH;
	/**
	 * Stays REVOKE_CHECK_NONE unless the config-path constructor or setRevokationCheck changes it.
	 */
	private int revokationCheck = REVOKE_CHECK_NONE;
	private boolean useCache = true;
	
	private byte[] myCert = null;
	private byte[] myPriKey = null;
	private String passwd = "";

	/**
	 * Allocated on first add; rootCertCnt counts the filled leading slots and is passed to the
	 * native calls together with the array.
	 */
	private String[] rootCerts = null;
	private int rootCertCnt = 0;

	/**
	 * Same scheme as rootCerts with room for 20 entries; only validate(X509Certificate) reads it.
	 */
	private String[] caCerts;
	private int caCertCnt;
	
	private String confFilePath = "";
	private String ocspUrl = "";
	private String crlPath = "";
	
	public static final int REVOKE_CHECK_NONE = 0x00;
		
	public static final int REVOKE_CHECK_ARL = 0x01;
	public static final int REVOKE_CHECK_CRL = 0x02;
	public static final int REVOKE_CHECK_OCSP = 0x04;
	
	/**
	 * Union of the three revocation flags: 0x01 | 0x02 | 0x04 = 0x07.
	 */
	public static final int REVOKE_CHECK_ALL = 0x07;
	
	public static final int CERT_VERIFY_FULL_PATH = 0x0001;
	public static final int CERT_VERIFY_ONLY_USER = 0x0004;
	
	public static final int CERT_VERIFY_SIGNATURE = 0x0100;
	public static final int CERT_VERIFY_VALIDITY = 0x0200;
	
	/* for User Certificate */
	public static final int CERT_SIGN = 1;		// signature
	public static final int CERT_KM = 2;		// key management
		
	/**
	 * Read only after a native call returns a positive code; no Java code in this class writes it.
	 */
	private byte[] errBuff;
	
	public CertPathValidator(String confFilePath) throws DSToolkitException {
		if(confFilePath == null || confFilePath.length() == 0) {
			throw new DSToolkitException(
					"The confFilePath is empty. You must input a value for it.");
		}
		
		this.confFilePath = confFilePath;
		
		verifyRange = CERT_VERIFY_FULL_PATH;
		// 0x02 | 0x01 = 0x03, which is not above REVOKE_CHECK_OCSP, so validate(int, cert) goes
		// through _verify unless this is changed.
		revokationCheck = REVOKE_CHECK_CRL | REVOKE_CHECK_ARL;
	}
	
	/**
	 * confFilePath stays empty and revocation checking stays REVOKE_CHECK_NONE from the field
	 * initializers.
	 */
	public CertPathValidator() {
		verifyRange = CERT_VERIFY_FULL_PATH;
	}
	
	public CertPathValidator(int verifyRange) {
		this.verifyRange = verifyRange;
	}
	
	public void setVerifyRange(int range) {
		verifyRange = range;
	}
	
	public void setRevokationCheck(int check) {
		revokationCheck = check;
	}
	
	public void useCache(boolean use) {
		useCache = use;
	}
	
	public void addTrustedRootCert(X509Certificate rootCert) throws DSToolkitException {
		if(rootCert == null) {
			throw new DSToolkitException(
					"The rootCert is empty. You must input a value for it.");
		}
		
		// The array is created on the first call only, so later calls append; an 11th root is
		// rejected by the check below.
		if(rootCerts == null) {
			rootCerts = new String[10];  // at most 10
			rootCertCnt = 0;
		}
		
		if(rootCertCnt == rootCerts.length) {
			throw new DSToolkitException(
					"Can not appoint trusted root certification authority more than " + rootCerts.length);
		}
		
		Base64 base64 = new Base64();
		
		// Stores the Base64 text of the certificate's raw bytes and advances the count only after
		// the slot is written.
		rootCerts[rootCertCnt++] = base64.encode(rootCert.getCert());
	}
	
	public void addCACert(X509Certificate caCert) throws DSToolkitException {
		if(caCert == null) {
			throw new DSToolkitException(
					"The caCert is empty. You must input a value for it.");
		}
		
		// Created on first use; a 21st CA certificate is rejected below.
		if(caCerts == null) {
			caCerts = new String[20];  // at most 20
			caCertCnt = 0;
		}
		
		if(caCertCnt == caCerts.length) {
			throw new DSToolkitException(
					"Can not appoint trusted root certification authority more than " + caCerts.length);
		}
		
		Base64 base64 = new Base64();
		
		caCerts[caCertCnt++] = base64.encode(caCert.getCert());
	}
	
	public void setMyCert(X509Certificate myCert, PrivateKey priKey) throws DSToolkitException {
		if(myCert == null) {
			throw new DSToolkitException(
					"The cert is empty. You must input a value for it.");
		}
		
		if(priKey == null) {
			throw new DSToolkitException(
					"The priKey is empty. You must input a value for it.");
		}
		
		// Only the byte arrays are kept; _validate receives them, while _verify and _simpleVerify
		// do not.
		this.myCert = myCert.getCert();
		this.myPriKey = priKey.getKey();
	}
	
	public void validate(int certUsage, X509Certificate cert) throws DSToolkitException,
			RevokedCertException, CertificateExpiredException, CertificateNotYetValidException {
		if(cert == null) {
			throw new DSToolkitException(
					"The cert is null. You must input a value for it.");
		}
		
		// Checked before any native call, so validate with no roots fails even when revocation
		// checking is off.
		if(rootCertCnt == 0) {
			throw new DSToolkitException("You must set trust root cert.");
		}
		
		int errcode;
		
		// Flag values above 0x04 take the _validate call, e.g. REVOKE_CHECK_ALL (0x07) or CRL|OCSP
		// (0x06); values 0x00 to 0x04, including CRL|ARL (0x03) and OCSP alone, take _verify.
		if(revokationCheck > REVOKE_CHECK_OCSP) {
			
			errcode = _validate(confFilePath, verifyRange, revokationCheck, useCache,
					null, null, myCert, myPriKey, null, null,
					rootCerts, rootCertCnt, certUsage, cert.getCert(), crlPath);
		}
		else {
			errcode = _verify(confFilePath, rootCerts, rootCertCnt, verifyRange, useCache,
					revokationCheck, certUsage, cert.getCert());
		}
		
		// Zero or negative codes return normally without an exception.
		if(errcode > 0) {
			switch(errcode) {
			// Code 1525 is reported as a revoked certificate, carrying the native error text.
			case 1525: {
				throw new RevokedCertException(errBuff2String());
			}
			// Code 1518 leads to one of two validity exceptions: the message is searched for a
			// fixed KSC5601-encoded marker and then for "expired" in any case, and a hit means
			// expired, otherwise not yet valid.
			case 1518: {
				// check the expired
				int pos = -1;
				
				try {
					byte[] onechar = new byte[4];
					onechar[0] = (byte)0xB8;
					onechar[1] = (byte)0xB8;
					onechar[2] = (byte)0xB7;
					onechar[3] = (byte)0xE1;

					String once = new String(onechar, "KSC5601");
					pos = errBuff2String().indexOf(once);
				}
				catch(UnsupportedEncodingException e) {
				}

				// pos is still -1 here when the marker is absent or the charset is unavailable.
				if(pos == -1) {
					pos = errBuff2String().toLowerCase().indexOf("expired");
				}
				
				if(pos >= 0) {
					throw new CertificateExpiredException(errBuff2String());
				}
				else {
					throw new CertificateNotYetValidException(errBuff2String());
				}
			}
			default: {
				throw new DSToolkitException(errBuff2String());
			}
			}
		}
	}
	
	public void validate(X509Certificate cert) throws DSToolkitException,
			RevokedCertException, CertificateExpiredException, CertificateNotYetValidException {
		if(cert == null) {
			throw new DSToolkitException(
					"The cert is null. You must input a value for it.");
		}
		
		// With CERT_VERIFY_ONLY_USER the CA list may be null and is passed as is with a count of
		// 0.
		if(verifyRange == CERT_VERIFY_ONLY_USER) {
			// CA certificate is not necessary
		}
		else if(caCertCnt == 0) {
			throw new DSToolkitException("You must set ca cert.");
		}
		
		// This path ignores the trusted roots, config path, cache and revocation settings.
		int errcode = _simpleVerify(verifyRange, caCerts, caCertCnt, cert.getCert());
		
		if(errcode > 0) {
			switch(errcode) {
			case 1525: {
				throw new RevokedCertException(errBuff2String());
			}
			// Same expired versus not-yet-valid classification as in the other validate overload.
			case 1518: {
				// check the expired
				int pos = -1;
				
				try {
					byte[] onechar = new byte[4];
					onechar[0] = (byte)0xB8;
					onechar[1] = (byte)0xB8;
					onechar[2] = (byte)0xB7;
					onechar[3] = (byte)0xE1;

					String once = new String(onechar, "KSC5601");
					pos = errBuff2String().indexOf(once);
				}
				catch(UnsupportedEncodingException e) {
				}

				if(pos == -1) {
					pos = errBuff2String().toLowerCase().indexOf("expired");
				}
				
				if(pos >= 0) {
					throw new CertificateExpiredException(errBuff2String());
				}
				else {
					throw new CertificateNotYetValidException(errBuff2String());
				}
			}
			default: {
				throw new DSToolkitException(errBuff2String());
			}
			}
		}
	}
	
	/**
	 * Each native call returns a status code, where a positive value means failure with text left
	 * for errBuff.
	 */
	private native int _simpleVerify(int verifyRange, String[] CACert, int CACertCnt, byte[] userCert);
	
	private native int _verify(String confFilePath, String[] rootCerts, int rootCertCnt, int range,
			boolean useCache, int revokationCheck, int keyType, byte[] userCert);
	
	private native int _validate(String confFilePath, int range,
			int revokationCheck, boolean useCache, String ldapAddr, String ocspUrl,
			byte[] myCert, byte[] myPriKey, String passwd, String privateKeyLocation,
			String[] rootCerts, int rootCertCnt, int keyType, byte[] userCert, String crlPath);
	
	/**
	 * Decodes errBuff as KSC5601, falling back to the platform default charset if that charset is
	 * unsupported.
	 */
	private String errBuff2String() {
		try {
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(errBuff);
		}
	}
}
