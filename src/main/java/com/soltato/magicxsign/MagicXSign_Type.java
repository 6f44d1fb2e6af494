/*
 * Holds the constants that callers pass as selectors, bit options and levels across the library,
 * plus a set of CA handles; it has no methods, so all behaviour lives in the code that reads these
 * values. Some groups are single bits meant to be ORed together (PKI types, options, media,
 * revocation sources, path checks), while others are plain sequential codes compared by equality
 * (certificate kinds, attribute ids, symmetric algorithms, revocation reasons). The debug levels
 * are read by MagicXSign_Exception.logEntry to decide what is logged and when an error entry is
 * thrown.
 */
package com.soltato.magicxsign;

import com.soltato.dstoolkit.cmp.CA;

/**
*<p>
* 마직엑스사인 Enum 반환 클래스
*</p>
*
*/
public class MagicXSign_Type
{
	//XSignPKIManager
	public static final int	XSIGN_PKI_TYPE_NPKI						= 0x00000001;
	/**
	 * Each of the four PKI types is its own bit, and ALL (0x0F) is 0x01|0x02|0x04|0x08; NHIC
	 * (0x99) is not a single bit, sets the NPKI and MPKI bits too, and lies outside ALL.
	 */
	public static final int	XSIGN_PKI_TYPE_GPKI						= 0x00000002;
	public static final int	XSIGN_PKI_TYPE_PPKI						= 0x00000004;
	public static final int	XSIGN_PKI_TYPE_MPKI						= 0x00000008;
	public static final int	XSIGN_PKI_TYPE_ALL						= 0x0000000F;
	public static final int	XSIGN_PKI_TYPE_NHIC						= 0x00000099;

	/**
	 * Certificate kinds are sequential codes, not bits; 0 selects every kind.
	 */
	public static final int XSIGN_PKI_CERT_ALL						= 0;
	public static final int XSIGN_PKI_CERT_SIGN						= 1;
	public static final int XSIGN_PKI_CERT_KM						= 2;
	public static final int XSIGN_PKI_CERT_OCSP						= 3;
	public static final int XSIGN_PKI_CERT_TSA						= 4;
	public static final int XSIGN_PKI_CERT_CA						= 5;

	public static final int XSIGN_PKI_OPT_NONE						= 0;
	/**
	 * Options are single bits combined with OR, so NONE (0) means no option is set.
	 */
	public static final int XSIGN_PKI_OPT_USE_PKCS7					= (1 << 0);
	public static final int XSIGN_PKI_OPT_USE_CONTENT_INFO			= (1 << 1);
	public static final int XSIGN_PKI_OPT_NO_CONTENT				= (1 << 2);
	public static final int XSIGN_PKI_OPT_SET_CAPUBS				= (1 << 3);
	public static final int XSIGN_PKI_OPT_SIGNGATE					= (1 << 5);
	public static final int XSIGN_PKI_OPT_SK_SECUIRTIES_FORMAT		= (1 << 5);

	/**
	 * DISK (1) and REMOVABLE (2) OR to ALL (3); SMART_SD (4) is a separate bit that ALL does not
	 * cover.
	 */
	public static final int XSIGN_PKI_MEDIA_TYPE_ALL				= 3;
	public static final int XSIGN_PKI_MEDIA_TYPE_DISK				= 1;
	public static final int XSIGN_PKI_MEDIA_TYPE_REMOVABLE			= 2;
	public static final int XSIGN_PKI_MEDIA_TYPE_SMART_SD			= 4;

	// Constants for XSignPKIManager getCertAttrs function
	public static final int XSIGN_CERT_ATTR_VERSION					= 1;
	/**
	 * Attribute ids run consecutively from 1 to 19 and each selects one certificate field.
	 */
	public static final int XSIGN_CERT_ATTR_SERIAL					= 2;
	public static final int XSIGN_CERT_ATTR_ISSUER_DN				= 3;
	public static final int XSIGN_CERT_ATTR_EXPIRATION_FROM			= 4;
	public static final int XSIGN_CERT_ATTR_EXPIRATION_TO			= 5;
	public static final int XSIGN_CERT_ATTR_SUBJECT_DN				= 6;
	public static final int XSIGN_CERT_ATTR_PUBLIC_KEY_ALGO			= 7;
	public static final int XSIGN_CERT_ATTR_PUBLIC_KEY				= 8;
	public static final int XSIGN_CERT_ATTR_AIA						= 9;
	public static final int XSIGN_CERT_ATTR_AKI						= 10;
	public static final int XSIGN_CERT_ATTR_SKI						= 11;
	public static final int XSIGN_CERT_ATTR_KEY_USAGE				= 12;
	public static final int XSIGN_CERT_ATTR_POLICY					= 13;
	public static final int XSIGN_CERT_ATTR_POLICY_ID				= 14;
	public static final int XSIGN_CERT_ATTR_SUBJECT_ALT_NAME		= 15;
	public static final int XSIGN_CERT_ATTR_CRL						= 16;
	public static final int XSIGN_CERT_ATTR_REAL_NAME				= 17;
	public static final int XSIGN_CERT_ATTR_SIGN_ALGO				= 18;
	public static final int XSIGN_CERT_ATTR_SERIAL_DECIMAL			= 19;

	// Constants for XSignPKIManager verifyCert function
	public static final int XSIGN_CERT_VERIFT_REVOKE_NONE			= 0x00;
	/**
	 * ALL (0x03) is ARL 0x01 OR CRL 0x02, and NONE (0) turns off both revocation sources.
	 */
	public static final int XSIGN_CERT_VERIFT_REVOKE_ARL			= 0x01;
	public static final int XSIGN_CERT_VERIFT_REVOKE_CRL			= 0x02;
	public static final int XSIGN_CERT_VERIFT_REVOKE_ALL			= 0x03;

	/**
	 * Path-check flags are the bits 0x01, 0x02, 0x04 and 0x10 and may be combined.
	 */
	public static final int	XSIGN_CERT_VERIFY_FULL_PATH				= 0x01;
	public static final int	XSIGN_CERT_VERIFY_ROOTCA				= 0x02;
	public static final int	XSIGN_CERT_VERIFY_ONLY_USER				= 0x04;
	public static final int	XSIGN_CERT_VERIFY_POLICY_NONE			= 0x10;

	//XSignKeymgr
	public static final int	XSIGN_SYM_ALG_3DES_CBC					= 0x20; //( 3DES/CBC)
	/**
	 * Algorithm ids are codes, not bit flags: DES_OFB (0x12) shares the 0x10 bit with DES_CBC, so
	 * a mask test would confuse them.
	 */
	public static final int	XSIGN_SYM_ALG_ARIA_CBC					= 0x40; //(ARIA/CBC)
	public static final int	XSIGN_SYM_ALG_SEED_CBC					= 0x30; //(SEED/CBC)
	public static final int	XSIGN_SYM_ALG_DES_CBC					= 0x10; //(DES/CBC)
	public static final int	XSIGN_SYM_ALG_DES_OFB					= 0x12; //(DES/OFB)
	public static final int	XSIGN_SYM_ALG_NES_CBC					= 0xF0; //(NES/CBC)
	public static final int	XSIGN_SYM_ALG_NEAT_CBC					= 0xE0; //(NEAT/CBC)

	public static final String	XSIGN_CRYPTO_PADDING_PKCS5			= "PKCS5";
	public static final String	XSIGN_CRYPTO_PADDING_NONE			= "NONE";
	public static final String	XSIGN_CRYPTO_PADDING_SSL			= "SSL";

	public static final String	XSIGN_CRYPTO_ALG_3DES				= "3DES";
	public static final String	XSIGN_CRYPTO_ALG_ARIA				= "ARIA";
	public static final String	XSIGN_CRYPTO_ALG_SEED				= "SEED";

	/**
	 * In logEntry level 0 logs nothing and only throws on error entries; level 100 falls through
	 * to log trace, warning and error; 200 logs warning and error; 300 logs only errors, and every
	 * logged error is thrown.
	 */
	public static final int	XSIGN_DEBUG_LEVEL_0						= 0;
	public static final int	XSIGN_DEBUG_LEVEL_1						= 100;
	public static final int	XSIGN_DEBUG_LEVEL_2						= 200;
	public static final int	XSIGN_DEBUG_LEVEL_3						= 300;
	
	public static final int	XSIGN_PFXEXPORT_NOENC_OPT				= 0;		//no password
	public static final int	XSIGN_PFXEXPORT_ENC_OPT					= 2;		//password

	/**
	 * Revocation reasons are sequential codes from 1 to 6.
	 */
	public static final int	XSIGN_CMP_REVOKE_UNUSED					= 1;
	public static final int	XSIGN_CMP_REVOKE_KEY_COMPROMISE			= 2;
	public static final int	XSIGN_CMP_REVOKE_AFFILIATION_CHANGED	= 3;
	public static final int	XSIGN_CMP_REVOKE_SUPERSEDED				= 4;
	public static final int	XSIGN_CMP_REVOKE_CESSATION_OF_OPERATION	= 5;
	public static final int	XSIGN_CMP_REVOKE_CERTIFICATE_HOLD		= 6;
	
	/**
	 * These CA handles are static but not final, so any code can reassign them and change the
	 * value seen by every caller; only this first one is built here, from new CA(0).
	 */
	public static CA XSIGN_CMP_SOLTATO						= new CA(0);
	public static CA XSIGN_CMP_KTNET								= CA.KTNET;
	public static CA XSIGN_CMP_CROSSCERT							= CA.CROSS_CERT;
	public static CA XSIGN_CMP_KOSCOM								= CA.KOSCOM;
	public static CA XSIGN_CMP_SIGNGATE								= CA.SIGN_GATE;
	public static CA XSIGN_CMP_YESSIGN								= CA.YES_SIGN;
	
}
