/*
 * Wraps the DSToolkit library in one stateful object that covers several areas: certificate
 * inspection and path validation, CMS signing, enveloping and verification, raw asymmetric and
 * symmetric crypto, PKCS#12 import and export, CMP calls, and certificate and key storage in a
 * database and on disk. Callers run Init (or init) first, then MEDIA_Load to pick the storage.
 * After that the MEDIA_* readers map a flat certificate index onto the key-type groups 1, 2, 4 and
 * 8, and split each group into DB rows followed by disk entries using threadCount. Scratch fields
 * such as certificate, privateKey, pkcs5 and signedData are shared between methods. Most methods
 * null them in finally, but the split-signing calls and the symmetric calls keep certificate,
 * signedData and secretKey from one call to the next.
 */
package com.soltato.magicxsign;

import android.content.Context;
import android.text.format.DateFormat;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.CertPathValidator;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cmp.CA;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.cms.SignedData;
import com.soltato.dstoolkit.crypto.Cipher;
import com.soltato.dstoolkit.crypto.KeyGenerator;
import com.soltato.dstoolkit.crypto.KeyPair;
import com.soltato.dstoolkit.crypto.KeyPairGenerator;
import com.soltato.dstoolkit.crypto.MessageDigest;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.PublicKey;
import com.soltato.dstoolkit.crypto.Random;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.crypto.Signature;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.pkcs.Pkcs10;
import com.soltato.dstoolkit.pkcs.Pkcs12;
import com.soltato.dstoolkit.pkcs.Pkcs5;
import com.soltato.dstoolkit.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;

/**
 * 본 클래스는 DS를 사용한 보안서비스를 사용하기 위하여 Interface를 제공되는 Client 모듈
 * 이다. 
 */
public class MagicXSign 
{
    private static boolean		libraryReady;
    public static final String 	O_MPKI_CA = "org";
    /**
     * Scratch certificate shared by most operations. CERT_GetAttribute with reset false and the
     * CMS_Sign_* sequence read the value an earlier call left here, while most other methods set
     * it to null in finally.
     */
    private X509Certificate		certificate;
    /**
     * Decrypted private key, held only during one call; the methods that decrypt into it reset it
     * to null in finally.
     */
    private PrivateKey			privateKey;
    /**
     * SignedData being built or verified. CMS_Sign_Init creates it and CMS_Sign_GetTBSData and
     * CMS_Sign_Compose reuse it. Any call that replaces or nulls it between those steps
     * (CMS_SignData, CMS_VerifyData, Finish) leaves the split-signing sequence without its object.
     */
    private SignedData 			signedData;
    private Pkcs5				pkcs5;
    /**
     * Last PKCS#12 object built by PFX_Export; nothing clears it afterwards.
     */
    private Pkcs12				pkcs12;
    /**
     * Symmetric key and IV used by CRYPTO_Encrypt, CRYPTO_Decrypt, CRYPTO_GetIV and CRYPTO_GetKey.
     * It is set by CRYPTO_GenKeyAndIV, CRYPTO_SetKeyAndIV or as the session key of
     * CMS_EncryptData, and stays null until one of them succeeds.
     */
    private SecretKey			secretKey;
    
    /**
     * Created on first use by the trust and verify calls and then kept, so trusted certificates
     * accumulate across calls. Only CERT_AddTrustedCertEX builds it with the configuration file,
     * and only if it is still null when that method runs.
     */
    private CertPathValidator	pathValidator;
    /**
     * Database store created in Init and replaced by a freshly opened one in MEDIA_Load and
     * MEDIA_ReLoad when storage bit 1 is set.
     */
    private CertDatabase		dbStore;
    /**
     * Disk certificate list loaded by MEDIA_Load when storage bit 2 is set; its entries are
     * indexed after the DB rows of the same key-type group.
     */
    private CertManager			diskStore;
    /**
     * Created by Init or init. Every CMP_* method except the two revoke methods dereferences it,
     * so those methods need one of the init calls first and cannot work after Finish until Init
     * runs again.
     */
    private CmpCertManager		cmpClient;
    
    // Cert&Key Loading
    private int					threadCount;
    /**
     * Set by Init only. The asset copies in copyConfigFromAssets and CMP_VIDInfo and each
     * CertDatabase constructor read it, so they need Init rather than the context-free init.
     */
    private Context				context;
    /**
     * Disk type from MEDIA_Load. The count methods compare a key type against it to decide whether
     * the disk certificates belong to that key-type group.
     */
    private int					mediaNo;
    /**
     * Media number from MEDIA_Load, passed to every DB query and to the disk loader.
     */
    private int					mediaSeq;
    /**
     * User type from MEDIA_Load. The global-index overloads of CMS_SignData, MEDIA_ChangePassword
     * and MEDIA_DeleteCertificate use it as the client-type filter.
     */
    private int					mediaUserType;
    /**
     * Bit mask from MEDIA_Load: bit 1 enables the DB store and bit 2 the disk store. For example,
     * 3 makes every reader try the DB rows first and then the disk list.
     */
    private int					storageFlags;
    /**
     * Disk location remembered by MEDIA_Load so MEDIA_ReLoad can reload the same list.
     */
    private String				diskPath;
    /**
     * Directory of the last copied asset. copyConfigFromAssets and CMP_VIDInfo both assign it, so
     * it names whichever directory was written last.
     */
    private String 				confDir;   
    
    private boolean				certLoaded;
    private boolean				keyLoaded;

    /**
     * Padding name appended to the cipher string by CRYPTO_Encrypt and CRYPTO_Decrypt, giving for
     * example "SEED/CBC/PKCS5" with the default set in the constructor.
     */
    private String 		        paddingType;
    
    /**
     * MagicXSign의 생성자
     */
    public MagicXSign() 
    {        
        // Every reference starts null and every counter at zero. Crypto calls need Init or init
        // first, and storage calls also need MEDIA_Load.
        this.certificate	= null;
        this.privateKey 	= null;
        this.signedData 	= null;
        this.pkcs5			= null;
        this.pkcs12			= null;
        this.secretKey		= null;

        this.pathValidator	= null;
        this.dbStore		= null;
        this.diskStore		= null;
        this.cmpClient		= null;
        
        this.threadCount	= 0;
        this.context		= null;
        this.mediaNo		= 0;
        this.mediaSeq		= 0;
        this.mediaUserType	= 0;
        this.storageFlags	= 0;
        this.diskPath		= null;
        this.confDir        = null;
        this.certLoaded = false;
        this.keyLoaded = false;
        // PKCS5 stays the padding until CRYPTO_SetPaddingType replaces it.
        this.paddingType    = "PKCS5";
    }

    /**
     * DN(Cert Subject/Issuer의 String값)의 각 Atrribute값을 구한다.
     * @param type 값을 추출하고자 하는 attribute type
     * @param subject 추출대상이 되는 DN문자열
     * @return 해당 Attribute값을 문자열로 반환한다. 없으면 "null" 문자열
     */
    private static String getDNValue(
            final String	type,
            final String	subject) 	throws Exception 
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetDataFromDN", 1, 101);

        String 		strLog = " DN: " + subject + " Type: " + type;
        String 		strValue;
        int 		nStartCut = 0;
        int 		nEndCut = 0;
        
        // Matches the first occurrence of type anywhere in the DN, case-sensitively. Callers
        // therefore pass the name with its '=', as in "o=" or "cn=", and any longer attribute name
        // ending in the same characters would match too.
        nStartCut = subject.indexOf(type);
        
        if (nStartCut >= 0)
        {
        	nStartCut = nStartCut + type.length();
        }
        else
        {
        	// An absent attribute yields the four-letter string "null", not a Java null;
        	// MEDIA_WriteCertAndPriKey tests for it with equalsIgnoreCase.
        	return "null";
        }
        
        // The value runs from just after the '=' to the next comma, or to the end of the string.
        // Example: subject "cn=abc,o=xyz,c=kr" with type "o=" gives start 9, comma at 12 and value
        // "xyz".
        nEndCut = subject.indexOf(",",nStartCut);
        
        strLog += " StartO[" + nStartCut + "]";
        strLog += " EndO[" + nEndCut + "]";
        
        // nStartCut is at least type.length, so a found comma is always at a positive index and
        // only -1 fails this test. The last attribute in the DN therefore takes the rest of the
        // string.
        if (nEndCut > 0)
        {
        	strValue = subject.substring(nStartCut, nEndCut);
        }
        else
        {
	        strValue = subject.substring(nStartCut);
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", strLog + " O[" + strValue + "]", 2, 101);
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetDataFromDN", 3, 101);
        
        return strValue;
    }

    /**
     * Assets의 DSToolkitV30.conf를 앱 전용 디렉토리(dstkconf)로 복사한다.
     */
    private void copyConfigFromAssets() throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_SetVerifyConf", 1, 101);
        try {
            // Mode 0 is Context.MODE_PRIVATE, so the copy goes into an app-private directory. Its
            // absolute path is kept in confDir for CertPathValidator and DSToolkit.init.
            confDir = context.getDir("dstkconf", 0).getAbsolutePath();

            String ConfPath = confDir + "/DSToolkitV30.conf";

            File outfile = new File(ConfPath);
            InputStream confFile = null;
            try {
                // A missing asset is reported as error 1545 instead of the raw IOException.
                confFile = context.getAssets().open("DSToolkitV30.conf");
            } catch (IOException e) {
                throw new MagicXSign_Exception("Don't Exist ConfigFile", 1545);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];

            int nRead;

            // Reads the whole asset into memory in 1 KB chunks before anything is written to the
            // target file.
            while( (nRead = confFile.read(buffer, 0, buffer.length)) != -1  )
            {
                baos.write(buffer, 0, nRead);
            }

            baos.flush();

            // FileOutputStream truncates any earlier copy, so each EX call rewrites the
            // configuration file in full.
            FileOutputStream fos = new FileOutputStream(outfile);
            fos.write(baos.toByteArray());
            fos.close();
        } catch (Exception e) {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_SetVerifyConf", 1, 101);
    }

    /**
     * SubjectPublicKeyInfo에서 ASN.1 헤더를 벗겨 RSA 공개키 값을 구한다.
     */
    private static byte[] getRsaPublicKey(final byte[] subKeyInfo) throws Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetRSAPubKey", 1, 101);
        
        int[] nTagLen = new int[1];
        int[] nContentsTagLen = new int[1];
        byte[] ret = null;
        try
        {
            // First strip removes the outer header of the SubjectPublicKeyInfo bytes; the tag
            // length it reports lands in nTagLen.
            byte[] keyInfo = ByteUtils.stripAsn1Header(subKeyInfo, nTagLen);
            MagicXSign_Exception.logMessage("MagicXSign", "SubKeyInfo : " + ByteUtils.toHexString(subKeyInfo, subKeyInfo.length), 2,
                    101);
            // nContentsTagLen[0], filled by this strip, is used below as the count of leading
            // bytes of subPubKeyInfo to skip before the key part.
            byte[] subPubKeyInfo = ByteUtils.stripAsn1Header(keyInfo, nContentsTagLen);
            int contentsLen = nContentsTagLen[0];
            int bodyLen = subPubKeyInfo.length - contentsLen;
            // Copies the bytes after that prefix; a final strip then leaves only the key value,
            // which is hex-logged at detail level.
            byte[] pubKey = ByteUtils.copyRange(subPubKeyInfo, contentsLen, bodyLen);
            ret = ByteUtils.stripAsn1Header(pubKey, nTagLen);
            MagicXSign_Exception.logMessage("MagicXSign", "RSA Pub Key : " + ByteUtils.toHexString(ret, ret.length), 2, 101);

        }
        catch (Exception e) {
            // Parsing failures go to logAndThrow. Both callers pass the result straight to hashing
            // or hex formatting.
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
            ret = null;
        }

        MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetRSAPubKey", 3, 101);

        return ret;
    }  

    /**
     * Base64형태의 데이터를 디코딩한다.
     * @param baseData 디코딩하고자 하는 데이터
     * @return 디코딩 데이터 바이너리값. 에러시 null
     */
    public byte[] BASE64_Decode(final String baseData) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Decode", 1, 101);
    	
    	byte[] data	= null;
        
        try 
        {
        	Base64 base64 = new Base64();
        	
            // The result stays null when decoding fails and logAndThrow returns.
            data = base64.decode(baseData);
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Decode", 3, 101);
        
        return data;
    }

    /**
     * 바이너리 데이터를 BASE64형태로 인코딩한다.
     * @param binData 인코딩하고자 하는 데이터
     * @return 인코딩 데이터의 BASE64 스트링
     */
    public String BASE64_Encode(final byte[] binData) throws MagicXSign_Exception
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Encode", 1, 101);
    	
    	String base64Data = null;
        
        try 
        {
        	Base64 base64 = new Base64();
        	
            // As in decoding, base64Data is null only if encoding failed and logAndThrow returned.
            base64Data = base64.encode(binData);
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        } 
        
        MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Encode", 3, 101);

        return base64Data;
    }

    /**
     * 신뢰 CA 인증서를 추가한다.
     * @param binCert 추가할 인증서의 바이너리값
     * @return 추가 성공여부
     */
    public boolean CERT_AddTrustedCert(final byte[] binCert) throws MagicXSign_Exception 
    {
    	boolean ret = true;
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 1, 101);
    	
    	// Builds a default validator on first use; every later call adds to the same instance, so
    	// trusted certificates accumulate for the life of this object.
    	if( this.pathValidator == null )
    	{
    		this.pathValidator = new CertPathValidator();
    	}
    	
        try 
        {
            // Uses addCACert, while the two Root variants call addTrustedRootCert on the same
            // shared validator.
            this.pathValidator.addCACert( new X509Certificate(binCert) );
            MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 3, 101);
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
            ret = false;
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 3, 101);
        
        return ret;
    }
    
    /**
     * Assets의 DSToolkitV30.conf를 복사한 설정으로 검증기를 만들고 신뢰 Root 인증서를 추가한다.
     * @param binCert 추가할 인증서의 바이너리값
     * @return 추가 성공여부
     */
    public boolean CERT_AddTrustedCertEX(final byte[] binCert) throws MagicXSign_Exception
    {
        boolean ret = true;

        MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCertEX", 1, 101);
        // The configuration asset is copied first so confDir points at a fresh DSToolkitV30.conf
        // before the validator reads it. A copy failure stops the method here, before the try
        // block.
        copyConfigFromAssets();
        
        try 
        {
        	// The configuration path is used only when no validator exists yet. If
        	// CERT_AddTrustedCert, CERT_AddTrustedRootCert or CERT_VerifyCert already created one,
        	// the root is added to that default validator instead.
        	if(this.pathValidator == null)
        	{
        		String fullFile = confDir + "/DSToolkitV30.conf";            
        		this.pathValidator = new CertPathValidator(fullFile);         
        	}
        	
            this.pathValidator.addTrustedRootCert( new X509Certificate(binCert) );
            MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCertEX", 3, 101);
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
            ret = false;
        } 
        
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCertEX", 3, 101);
        
        return ret;
    }

    /**
     * 신뢰 Root 인증서를 추가한다.
     * @param binCert 추가할 인증서의 바이너리값
     * @return 추가 성공여부
     */
    public boolean CERT_AddTrustedRootCert(final byte[] binCert) throws MagicXSign_Exception
    {
    	boolean ret = true;

    	MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 1, 101);

    	// Shares the validator with the other trust and verify calls, so a root added here also
    	// takes part in CERT_VerifyCert and CERT_VerifyCertEX.
    	if( this.pathValidator == null )
    	{
    		this.pathValidator = new CertPathValidator();
    	}

    	try 
    	{
    		this.pathValidator.addTrustedRootCert( new X509Certificate(binCert) );
    		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 3, 101);
    	} 
    	catch (Exception e) 
    	{
    		MagicXSign_Exception.logAndThrow("MagicXSign", e);
    		ret = false;
    	} 

    	MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 3, 101);

    	return ret;
    }

    /**
     * 입력된 바이너리 인증서의 속성값을 읽어온다.
     * @param binCert 정보를 추출할 인증서의 바이너리값. 인증서 객체가 생성된 후 이어서 사용할경우 reset값을 false로 지정
     * @param type 속성값의 타입
     *                 1 VERSION 인증서 버전
     *                 2 SERIAL_NUMBER 인증서 일련번호(16진수)
     *                 3 ISSUER_DN 발행자 DN
     *                 4 NOTBEFORE 유효기간(시작)
     *                 5 NOTAFTER 유효기간(마지막)
     *                 6 SUBJECT_DN 주체 DN
     *                 7 PUBKEY_ALG 공개키 알고리즘
     *                 8 PUBKEY 공개키 데이터
     *                 9 AIA 기관정보접근
     *                 10 AUTHORITY_KEYID 발행자키식별자
     *                 11 SUBJECT_KEYID 주체키식별자
     *                 12 KEYUSAGE 키용도
     *                 13 CERTPOLICY 인증서폴리시
     *                 14 OID_CERTPOLICY OID 형태의 인증서폴리시
     *                 15 SUBJECT_ALTNAME 주체대체이름(SAN)
     *                 16 CRLDP CRL분포지점
     *                 17 REALNAME 실명
     *                 18 SIGALGNAME 서명 알고리즘
     *                 19 SERIALNUMBER 인증서 일련번호(10진수)
     * @param reset true이면 binCert로 인증서 객체를 새로 생성
     * @return 입력된 속성값. 에러 시 null값을 반환.
     */
    public String CERT_GetAttribute(
            final byte[]		binCert,
            final int			type,
            final boolean		reset) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetAttribute", 1, 101);
        
    	String ret = null;

    	try 
    	{
    		// With reset false, the certificate left in this.certificate by an earlier call is
    		// read; MEDIA_WriteCertAndPriKey loads once with true and then reads two more
    		// attributes with false. If nothing was loaded, the first getter below fails and the
    		// error goes to logAndThrow.
    		if (reset)
    		{
    			MagicXSign_Exception.logMessage("MagicXSign", "First Load Cert : " + binCert + " CertLen : " + binCert.length, 2, 101);
    			this.certificate = new X509Certificate(binCert);
    		}
    		
    		MagicXSign_Exception.logMessage("MagicXSign", "CERT TYPE[" + type + "]", 2, 101);

   			// Types 1 to 19 each select one getter. Any other number only logs error 1013, and the
   			// method returns null.
   			switch (type)
   			{
    			case 1 : // VERSION
    				ret = "V" + this.certificate.getVersion();
    				break;
    				
    			case 2 : // SERIAL_NUMBER
                    // Hex form of the bytes from toByteArray; type 19 returns the decimal text of
                    // the same serial number.
                    byte[] tmpSerial = this.certificate.getSerialNumber().toByteArray();
                    ret = ByteUtils.toHexString(tmpSerial, tmpSerial.length);
    				break;
    				
    			case 3 : // ISSUER_DN
    				ret = this.certificate.getIssuerDN();
    				break;
    				
    			case 4 : // NOTBEFORE
    				// Android DateFormat formats with the device's default time zone;
    				// concatenating with "" turns the returned CharSequence into a String.
    				ret = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", this.certificate.getNotBefore());
    				break;
    				
    			case 5 : // NOTAFTER
    				ret = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", this.certificate.getNotAfter());
    				break;
    				
    			case 6 : // SUBJECT_DN
    				ret = this.certificate.getSubjectDN();
    				break;
    				
    			case 7 : // PUBKEY_ALG
    				// Combines algorithm name and key length; an algorithm A with length L becomes
    				// "A(L)".
    				ret = this.certificate.getSubjectPublicKeyInfo().getKeyAlg() + "(" +this.certificate.getSubjectPublicKeyInfo().getKeyLen() + ")";
    				break;
    				
    			case 8 : // PUBKEY
    				// Strips the SubjectPublicKeyInfo headers through getRsaPublicKey and
    				// hex-encodes the key value that remains.
    				byte[] pubKey = getRsaPublicKey(this.certificate.getSubjectPublicKeyInfo().getKey());
    				ret = ByteUtils.toHexString(pubKey, pubKey.length);
    				break;
    				
    			case 9 : // AIA
    				ret = this.certificate.getAIA();
    				break;
    				
    			case 10 : // AUTHORITY_KEYID
    				ret = this.certificate.getAuthorityKeyID();
    				break;
    				
    			case 11 : // SUBJECT_KEYID
    				ret = this.certificate.getSubjectKeyID();
    				break;
    				
    			case 12 : // KEYUSAGE
    				ret = this.certificate.getKeyUsage();
    				break;
    				
    			case 13 : // CERTPOLICY
    				ret = this.certificate.getCertPolicy(false);
    				break;
    				
    			case 14 : // OID_CERTPOLICY
    				ret = this.certificate.getCertPolicy(true);
    				break;
    				
    			case 15 : // SUBJECT_ALTNAME
    				ret = this.certificate.getSubjectAltName();
    				break;
    				
    			case 16 : // CRLDP
    				ret = this.certificate.getCRLDP();
    				break;
    				
    			case 17 : // REALNAME
    				ret = this.certificate.getRealName();
    				break;
    				
    			case 18 : // SIGALGNAME
    				ret = this.certificate.getSigAlgName();
    				break;
    				
    			case 19 : // SERIALNUMBER
    				ret = this.certificate.getSerialNumber().toString();
    				break;
    				
    			default :
    				MagicXSign_Exception.logEntry("PKI", 1013, "Not Supported Attribute Type["+type+"]", 2, 301);
			}
		}
    	catch (Exception e) 
    	{
    		MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetAttribute", 3, 101);
    	
		return ret;
	}

    /**
     * 키 식별자를 구한다.
     * 인증서의 RSA 공개키 값에 SHA1 해시를 수행한 후 반환한다.
     * @param binCert 인증서 바이너리값
     * @return 키 식별자 바이너리값. 에러 시 null
     */
    public byte[] CERT_GetKeyID(final byte[] binCert) throws MagicXSign_Exception 
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_GeyKeyID", 1, 101);

        byte[] ret = null;
        
        try
        {
            // The key ID is SHA1 over the key value left after getRsaPublicKey strips the headers,
            // not over the whole SubjectPublicKeyInfo, so the result is always a 20-byte digest.
            X509Certificate cert = new X509Certificate(binCert);
            byte[] pubKey = getRsaPublicKey( cert.getSubjectPublicKeyInfo().getKey() );
            ret = MessageDigest.getInstance("SHA1").digest(pubKey);
        }
        catch(Exception e)
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
            ret = null;
        }

        MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetKeyID", 3, 101);

        return ret;
    }
    
    /**
     * 주체 키 식별자(SKI) 값을 구한다.
     * @param binCert 인증서 바이너리값
     * @return SKI바이너리값. 에러 시 null
     */
    public byte[] CERT_GetSubjectKeyID(final byte[] binCert) throws MagicXSign_Exception 
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetSubjectKeyID", 1, 101);

        byte[] ret = null;
        
        try
        {
            X509Certificate x509_cert = new X509Certificate(binCert);
            
            // getSubjectKeyID returns a String (it is assigned to a String in CERT_GetAttribute),
            // so this returns that text encoded with the platform default charset rather than
            // decoded key-ID bytes.
            ret = x509_cert.getSubjectKeyID().getBytes();
        }
        catch(Exception e)
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }

        MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetSubjectKeyID", 3, 101);

        return ret;
    }

    /**
     * 인증서를 검증한다.
     * @param range 검증 범위
     * @param binCert 인증서 바이너리값
     * @return 검증 성공여부
     */
    public boolean CERT_VerifyCert(
            final int			range,
            final byte[]		binCert) throws MagicXSign_Exception 
    {
    	boolean ret = true;
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", 1, 101);
    	
		// A missing validator is created with this range. An existing one keeps its trusted
		// certificates and only has its range replaced, so trust added earlier still applies.
		if( this.pathValidator == null )
		{
			this.pathValidator = new CertPathValidator( range );
		}
		else
		{
			this.pathValidator.setVerifyRange(range);
		}
		
        try 
        {
            // Success means validate returned normally; any exception is routed to logAndThrow,
            // and ret becomes false if that call returns.
            this.pathValidator.validate( new X509Certificate(binCert) );
            MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", 3, 101);
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);            
            ret = false;            
        }
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", 3, 101);
        
        return ret;
        
    }
    
    /**
     * DSToolkitV30.conf 설정으로 인증서를 검증한다.
     * 본 함수를 사용하기 전 CERT_AddTrustedCertEX()로 신뢰 Root 인증서를 설정해야한다.
     * @param clientType     검증 시 사용할 클라이언트 타입
     * @param range          폐지 확인 설정값
     * @param binCert        인증서 바이너리값
     * @return 검증 성공여부
     */
    public boolean CERT_VerifyCertEX(
            final int clientType,
            final int range,
            final byte[] binCert) throws MagicXSign_Exception
    {
        boolean ret = true;

        MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX", 1, 101);
        // Copies the configuration again so confDir is the configuration directory for
        // DSToolkit.init below, even if CMP_VIDInfo reassigned it in between.
        copyConfigFromAssets();
        
        try 
        {
        	// Any earlier call that created the validator satisfies this check; error 1544 is
        	// raised only when none exists at all.
        	if(this.pathValidator == null)
        	{
        		throw new MagicXSign_Exception("Did't perform CERT_AddTrustedCertEX()", 1544);
        	}
        	else
        	{
        		// Init passes "." to DSToolkit.init; this call supplies the copied configuration
        		// directory before validation.
        		DSToolkit.init(confDir);
        		// Here range sets the revocation check, whereas CERT_VerifyCert uses its range
        		// argument as the verification range.
        		this.pathValidator.setRevokationCheck(range);
        		this.pathValidator.validate(clientType, new X509Certificate(binCert));
        	}
            MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX", 3, 101);
        } 
        catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
            ret = false;
        } 
        
        MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX", 3, 101);
        
        return ret;
    }

    /**
     * CMP로 발급받은 KM인증서를 반환한다.
     * @return KM인증서 바이너리값
     */
    public byte[] CMP_GetKMCert() throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_getKMCert", 1, 101);

        // cmpClient is used outside any try block, so without Init a NullPointerException reaches
        // the caller directly instead of going through logAndThrow.
        byte[] ret = cmpClient.getKmCert();
        
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_getKMCert", 3, 101);
        
        return ret;
    }

    /**
     * CMP로 발급받은 KM개인키를 반환한다.
     * @return KM개인키 바이너리값
     */
    public byte[] CMP_GetKMPri() throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_getKMPri", 1, 101);
    	
        // Same direct use of cmpClient as CMP_GetKMCert; the same applies to the two sign getters
        // below.
        byte[] ret = cmpClient.getEncKmPriKey();
        
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_getKMPri", 3, 101);
        
        return ret;
    }

    /**
     * CMP로 발급받은 서명인증서를 반환한다.
     * @return 서명인증서 바이너리값
     */
    public byte[] CMP_GetSignCert() throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_getSignCert", 1, 101);
    	
        byte[] ret = cmpClient.getSignCert();
        
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_getSignCert", 3, 101);
        
        return ret;
    }

    /**
     * CMP로 발급받은 서명개인키를 반환한다.
     * @return 서명개인키 바이너리값
     */
    public byte[] CMP_GetSignPri() throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_getSignPri", 1, 101);
    	
        byte[] ret = cmpClient.getEncSignPriKey();
        
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_getSignPri", 3, 101);
        
        return ret;
    }

    /**
     * 인증서를 발급한다.
     * @param ca CA정보
     * @param refNum 참조번호
     * @param cmpPort CMP 포트
     * @param cmpPwd CMP 패스워드
     * @param customCert 사용자 정의 인증서 값
     * @param customPri 사용자 정의 개인키 값
     */
    public void CMP_IssueCert(
                final CA		ca,
                final String	refNum,
                final int		cmpPort,
                final String	cmpPwd,
                final String	customCert,
                final String	customPri) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_IssueCert", 1, 101);

        try 
        {
        	// The password is converted with the platform default charset; a null cmpPwd or
        	// cmpClient fails inside the try and is routed to logAndThrow.
        	this.cmpClient.issueCert(ca, refNum, cmpPort, cmpPwd.getBytes(), customCert, customPri);
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_IssueCert", 3, 101);
    }
    
    /**
     * 알고리즘 폐지 요청의 입력값을 확인한다. 알고리즘이 null이면 오류를 남긴다.
     * @param algorithm 폐지할 알고리즘
     * @throws MagicXSign_Exception
     */
    public void CMP_RevokeAlgorithm(
            final String algorithm) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_RevokeAlgorithm", 1, 101);

        try
        {
            // Only null is rejected; any non-null name passes and nothing further happens.
            if( algorithm == null )
                throw new Exception("INVALID INPUT DATA");
        }
        catch( Exception e )
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_RevokeAlgorithm", 3, 101);
    }

    /**
     * 인증서 폐지 요청. 폐지는 수행하지 않고 호출 로그만 남긴다.
     */
    public void CMP_RevokeCert(
            final CA		ca,
            final String	refNum,
            final int		cmpPort,
            final int		reason,
            final String	cmpPwd,
            final byte[]	serialNum,
            final byte[]	MAC,
            final byte[]	binCert,
            final byte[]	binPKI) throws MagicXSign_Exception 
    {
    	// Every argument is ignored; the method only writes its entry and exit log lines.
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_RevokeCert", 1, 101);
        
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_RevokeCert", 3, 101);
    }

    /**
     * 입력된 정보로 인증서를 갱신한다.
     * @param ca CA정보
     * @param refNum 참조번호
     * @param cmpPort CMP 포트
     * @param cmpPwd CMP 패스워드
     * @param RA_cert RA 인증서
     * @param RA_PKI RA 개인키 정보
     * @param PKI 개인키 정보
     * @param vidRandom VID 랜덤
     */
    public void CMP_UpdateCert(
                final CA		ca,
                final String	refNum,
                final int		cmpPort,
                final String	cmpPwd,
                final byte[]	RA_cert,
                final byte[]	RA_PKI,
                final byte[]	PKI,
                final byte[]	vidRandom) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_UpdateCert", 1, 101);
    	
        try 
        {
        	// Passes the RA certificate, RA key data, PKI data and VID random through unchanged;
        	// only the password is converted to bytes here.
        	this.cmpClient.updateCert(ca, refNum, cmpPort, cmpPwd.getBytes(), RA_cert, RA_PKI, PKI, vidRandom);
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "CMP_UpdateCert", 3, 101);
    }
   
    /**
     * CMP VID 정보를 설정한다.
     * cmpCert가 "cmpcert.der"이면 Assets의 파일을 앱 디렉토리로 복사한 뒤 그 경로를 사용한다.
     */
    public void CMP_VIDInfo(final String ip,final String cmpCert)
    	    throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_VIDInfo", 1, 101);
    	String certPath = cmpCert;
    	try
        {
    		// Only the exact name "cmpcert.der" triggers the asset copy; any other value goes to
    		// the CMP client unchanged as a file path.
    		if("cmpcert.der".equals(cmpCert))
    		{
    			MagicXSign_Exception.logMessage("MagicXSign", "CmpCert : Asset cmpcert.der Find", 2, 101);
    			// Reassigns confDir to the cmpcert directory. CERT_AddTrustedCertEX and
    			// CERT_VerifyCertEX call copyConfigFromAssets first, which sets it back.
    			confDir = context.getDir("cmpcert", 0).getAbsolutePath();
    			MagicXSign_Exception.logMessage("MagicXSign", "ContextDirPath [" + confDir + "]", 2, 101);

    			String ConfPath = confDir + "/cmpcert.der";
    			MagicXSign_Exception.logMessage("MagicXSign", "ConfPath [" + ConfPath + "]", 2, 101);

    			File outfile = new File(ConfPath);
    			InputStream confFile = context.getAssets().open("cmpcert.der");
    			ByteArrayOutputStream baos = new ByteArrayOutputStream();

    			byte[] buffer = new byte[1024];

    			int nRead;

    			while( (nRead = confFile.read(buffer, 0, buffer.length)) != -1  )
    			{
    				baos.write(buffer, 0, nRead);
    			}

    			baos.flush();

    			FileOutputStream fos = new FileOutputStream(outfile);
    			fos.write(baos.toByteArray());
    			fos.close();

    			certPath = ConfPath;
    		}
        }
        catch(Exception e)
        {
        	// Copy failures are printed and swallowed. certPath falls back to the plain name, so
        	// setVidInfo then receives "cmpcert.der" rather than a full path.
        	e.printStackTrace();
        	certPath = cmpCert;
        }
    	try
    	{
    		MagicXSign_Exception.logMessage("MagicXSign", "CmpCert [" + certPath + "]", 2, 101);
    		// Hands the IP and certificate path to the CMP client; a null cmpClient ends in
    		// logAndThrow.
    		cmpClient.setVidInfo(ip,certPath);
    	}
    	catch (Exception e) 
    	{
    		MagicXSign_Exception.logAndThrow("MagicXSign", e);
    	}
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CMP_VIDInfo", 3, 101);
    }

    /**
     * 암호화된 데이터를 복호화한다.
     * @param binCert 암호화된 데이터 분석에 쓰일 인증서 바이너리값
     * @param binKey 암호화된 데이터 분석에 쓰일 개인키의 바이너리값
     * @param password 암호화된 데이터 분석에 쓰일 개인키의 암호
     * @param binPkcs7 암호화된 데이터의 PKCS#7형식의 바이너리값
     * @return 암호화된 원문
     */
    public byte[] CMS_DecryptData(
            final byte[]	binCert,
            final byte[]	binKey,
            final String	password,
            final byte[]	binPkcs7) throws MagicXSign_Exception 
    {
        // getBytes() makes a new array, so the zeroing in the byte[] overload wipes only that
        // copy. The same holds for every String overload in this class.
        return CMS_DecryptData(binCert, binKey, password.getBytes(), binPkcs7);
    }

    /**
     * Decrypts the PKCS#5-protected key with password, then lets EnvelopedData.process open the
     * PKCS#7 envelope for that certificate and key. The caller's password array is zeroed in
     * finally and cannot be reused afterwards.
     */
    public byte[] CMS_DecryptData(
            final byte[]	binCert,
            final byte[]	binKey,
            final byte[]	password,
            final byte[]	binPkcs7) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_DecryptData", 1, 101);
    	
    	byte[] ret = null;
    	
    	try 
    	{
    		EnvelopedData env = new EnvelopedData();

    		// certificate, pkcs5 and privateKey serve only this call and are reset to null in
    		// finally, on success and on failure.
    		this.certificate = new X509Certificate(binCert);

    		this.pkcs5 = new Pkcs5();
    		this.privateKey = this.pkcs5.decrypt(binKey, password);

    		// process receives both the recipient certificate and its private key and returns the
    		// recovered plaintext.
    		ret = env.process(binPkcs7, this.certificate, this.privateKey);
    	} 
    	catch (Exception e) 
    	{
    		MagicXSign_Exception.logAndThrow("MagicXSign", e);
    	} 
    	finally 
    	{
    		int i;

    		for (i = 0; i < password.length; i++) 
    		{
    			password[i] = 0;
    		}

    		this.certificate = null;
    		this.pkcs5 		 = null;
    		this.privateKey  = null;
    	}

    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_DecryptData", 3, 101);

    	return ret;
    }

    /**
     * 입력 원문을 암호화한다.
     * @param type EnvelopedData 생성 타입
     * @param algoOID 암호화 알고리즘
     * @param binCert 수신자 인증서 바이너리값
     * @param binPlainData 암호화할 원문 바이너리값
     * @return 생성된 PKCS#7바이너리 값. 에러시 null
     */
    public byte[] CMS_EncryptData(
            final int				type,
            final String			algoOID,
            final byte[]			binCert,
            final byte[]			binPlainData)  throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_EncryptData", 1, 101);
    	
    	byte[] ret = null;
    	
    	try 
    	{
            // type and algoOID choose the EnvelopedData form and the content cipher; exactly one
            // recipient, from binCert, is added.
            EnvelopedData env = new EnvelopedData(type, algoOID);
            
            this.certificate = new X509Certificate(binCert);
            
            env.addRecipient(this.certificate);
            
            byte[] enveloped = env.generate(binPlainData);
            
            // The generated session key is kept in secretKey. CRYPTO_GetKey and CRYPTO_GetIV can
            // return it afterwards, and CRYPTO_Encrypt and CRYPTO_Decrypt will use it.
            this.secretKey = env.getSecretKey();
            
            ret = enveloped;
        } 
    	catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        } 
    	finally 
    	{
        	// Only certificate is cleared; secretKey is left in place for the getters.
        	this.certificate = null;
        }
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_EncryptData", 3, 101);
    	
		return ret;
	}

    /**
     * UCPIDRequestInfo 메시지를 생성한다.
     * @param vidVersion UCPIDRequestInfo 설정 Version
     * @param reservedField UCPIDRequestInfo 설정 ReservedField
     * @param oid null이면 기본값을 사용
     * @return UCPIDRequestInfo 바이너리 배열
     */
    public byte[] CMS_MakeUCPIDRequestInfo(
            final String			vidVersion,
            final boolean			typeOfUCPIDRequester,
            final boolean			CPID,
            final boolean			isNeoTrust,
            final boolean			isVID,
            final boolean			isSMS,
            final byte[]			reservedField,
            final String            oid) throws NoSuchAlgorithmException, NoSuchProviderException, IOException, MagicXSign_Exception 
    {

        String oidString;
        // A null oid is replaced by a built-in default string before encoding.
        if( oid == null )
            oidString = "www.vendor.example";
        else
            oidString = oid;

        // The five booleans are packed into one RequestFlags value in the order requester type,
        // CPID, isNeoTrust, isVID, isSMS, which this constructor call fixes.
        UCPIDRequestInfoProcess.RequestFlags flags = new UCPIDRequestInfoProcess.RequestFlags(typeOfUCPIDRequester, CPID, isNeoTrust, isVID, isSMS);

        byte[] ret = UCPIDRequestInfoProcess.getUCPIDRequestInfo(vidVersion, flags, oidString, reservedField);

        return ret;
    }

    /**
     * VID와 KM 개인키의 VID 랜덤으로 보호된 VID를 생성한다.
     * @param binCert 수신자 인증서 바이너리값
     * @param vid VID 값
     * @param keyPwd KM 개인키의 패스워드
     * @param certIndex KM 인증서/개인키의 Index
     * @return 보호된 VID
     */
    public byte[] CMS_SF_makeEnvelopedVID(
                final byte[]		binCert,
                final String		vid,
                final String		keyPwd,
                final int			certIndex) throws MagicXSign_Exception 
    {
        // The converted vid and password are fresh arrays, so only those copies are zeroed by the
        // byte[] overload.
        return CMS_SF_makeEnvelopedVID(binCert, vid.getBytes(), keyPwd.getBytes(), certIndex);        
    }

    /**
     * Checks vid against the stored certificate at certIndex and its key's VID random. Both values
     * are then encoded as a DER SEQUENCE and encrypted with a fresh 16-byte SEED/CBC key, and that
     * key, encrypted under the recipient's public key, is prefixed to the result. The vid and
     * keyPwd arrays are zeroed afterwards.
     */
    public byte[] CMS_SF_makeEnvelopedVID(
            final byte[]		binCert,
            final byte[]		vid,
            final byte[]		keyPwd,
            final int			certIndex) throws MagicXSign_Exception
    {
        byte[] ret = null;

        try
        {
            // Holds the DER block: 2 header bytes plus the content must fit in 64, so vid.length +
            // vidRandom.length can be at most 57. Anything longer makes put throw
            // BufferOverflowException, which goes to logAndThrow.
            ByteBuffer uciid = ByteBuffer.allocate(64);
            ByteBuffer random_vid = ByteBuffer.allocate(32);
            byte[] iv    = new byte[16];

            // do { } while (false) lets the two read checks break out with ret still null instead
            // of throwing.
            do
            {
                // Uses the global-index readers with user type 1, so certIndex counts across all
                // key-type groups as in MEDIA_ReadCert(int, int, int[]).
                byte[] Km = MEDIA_ReadCert(certIndex, 1, null);

                if( Km == null )
                {
                    MagicXSign_Exception.logMessage("CMS_SF_makeEnvelopedVID", "Get Km Cert is Failed", 2, 301);
                    break;
                }

                // Reads the key at the same flat index and user type as the certificate, so both
                // come from the same group and position.
                byte[] KmPri = MEDIA_ReadPriKey(certIndex, 1);

                if( KmPri == null )
                {
                    MagicXSign_Exception.logMessage("CMS_SF_makeEnvelopedVID", " Get Km PriKey is Failed", 2, 301);
                    break;
                }

                pkcs5 = new Pkcs5();
                certificate = new X509Certificate(Km);

                privateKey = pkcs5.decrypt(KmPri, keyPwd);
                // The VID random comes from the decrypted key, so a wrong keyPwd fails in decrypt
                // before this point. If verifyVID throws, nothing is encrypted.
                byte[] vidRandom = privateKey.getRandomForVID();

                certificate.verifyVID(vid, vidRandom);
                // A fresh 16-byte random value becomes the SEED session key below.
                byte[] key = new Random().generateRandom(16);

                // certificate now switches from the stored certificate to the recipient's.
                certificate = new X509Certificate(binCert);

                // The recipient key's algorithm name selects the asymmetric cipher that wraps the
                // session key.
                String type = certificate.getSubjectPublicKeyInfo().getKeyAlg();

                // 세션키는 수신자 공개키로 암호화
                byte[] binkey = null;
                Cipher cipher = Cipher.getInstance(type);
                // Throughout this file, init mode 1 is used for encryption and mode 2 for
                // decryption.
                cipher.init(1, certificate.getSubjectPublicKeyInfo());
                binkey = cipher.doFinal(key);

                // SEQUENCE { PrintableString vid, BIT STRING vidRandom }
                uciid.put((byte) 0x30);
                // Length byte = 2 for the PrintableString tag and length, + 3 for the BIT STRING
                // tag, length and unused-bits byte, + the two values. For example, a 13-byte vid
                // and a 20-byte random give 38.
                uciid.put((byte) (vid.length + vidRandom.length + 5));

                uciid.put((byte) 0x13);
                uciid.put((byte) vid.length);
                uciid.put(vid, 0, vid.length);

                uciid.put((byte) 0x03);
                uciid.put((byte) (vidRandom.length + 1));
                // This 0x00 is the BIT STRING unused-bits count, which is why the BIT STRING
                // length above is vidRandom.length + 1.
                uciid.put((byte) 0x00);

                uciid.put(vidRandom, 0, vidRandom.length);

                // position() equals the number of bytes written, so the array is sized exactly;
                // flip then rewinds the buffer so get copies them out.
                byte[] uciidvid = new byte[uciid.position()];

                ((Buffer) uciid).flip();

                uciid.get(uciidvid, 0, uciidvid.length);

                random_vid.get(iv, 0, 16);

                // KeyGenerator only supplies a SEED key object; setKeyAndIv then replaces its key
                // with the random key and its IV with iv.
                SecretKey sk = KeyGenerator.getInstance("SEED").generateKey();

                sk.setKeyAndIv(key, iv);

                // VID 암호화 SEED/CBC
                Cipher cipher2	= Cipher.getInstance("SEED/CBC/PKCS5");
                cipher2.init(1, sk);
                byte[] videnc = cipher2.doFinal(uciidvid);

                // 암호화된 세션키 + 암호화된 VID
                uciid = ByteBuffer.allocate(binkey.length + videnc.length);

                uciid.put(binkey, 0, binkey.length);

                uciid.put(videnc, 0, videnc.length);

                // array() returns the whole backing array, which is allocated to exactly the two
                // parts' combined length.
                ret = uciid.array();
            }while( false );
        }
        catch( Exception e )
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e); 
        }
        finally
        {
            // Clears the shared fields and zeroes keyPwd and vid even when a read check broke out
            // early or an exception occurred.
            certificate = null;
            privateKey = null;
            pkcs5 = null;
            for( int i = 0; i < keyPwd.length; i++ )
                keyPwd[i] = 0;
            for( int i = 0; i < vid.length; i++ )
                vid[i] = 0;
        }

        return ret;
    }

    /**
     * 입력된 원문에 대하여 전자서명을 생성한다.
     * @param keyType 전자서명 생성에 사용할 인증서의 키 타입
     * @param certType SignedData 생성 타입
     * @param certIndex 전자서명 생성에 사용할 인증서 리스트의 Index
     * @param keyPwd 전자서명 생성에 사용할 개인키의 패스워드
     * @param binPlainData 서명할 원문의 바이너리값
     * @return PKCS#7 전자서명값
     */
    public byte[] CMS_SignData(
            final int		keyType,
            final int		certType,
            final int		certIndex,
            final String	keyPwd,
            final byte[]	binPlainData) throws MagicXSign_Exception 
    {
        // Passes a converted copy of the password; the caller's String is not affected by the
        // zeroing.
        return CMS_SignData(keyType, certType, certIndex, keyPwd.getBytes(), binPlainData);
    }

    /**
     * Signs with the certificate and key at certIndex within the given keyType group, always
     * reading user type 1. The plaintext becomes the SignedData message, and the encoded PKCS#7 is
     * returned.
     */
    public byte[] CMS_SignData(
            final int		keyType,
            final int		certType,
            final int		certIndex,
            final byte[]	keyPwd,
            final byte[]	binPlainData) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CMS_SignData", 1, 101);
        
    	byte[] ret			= null;
    	
    	byte[] binCert		= null;
    	byte[] binKey		= null;
    	
    	try 
    	{
        	// A null certificate or key becomes an exception, so no SignedData is built from
        	// partial input.
        	binCert = MEDIA_ReadCert(keyType, certIndex, 1, null);
        	
    		if (binCert == null)
    		{
    			throw new Exception("Read Cert is Failed");
    		}
    		
    		MagicXSign_Exception.logMessage("MagicXSign", "binCert : " + binCert.length, 2, 101);
    		
    		binKey = MEDIA_ReadPriKey(keyType, certIndex, 1);
    		
    		if (binKey == null)
    		{
    			throw new Exception("Read Key is Failed");
    		}
    		
    		MagicXSign_Exception.logMessage("MagicXSign", "binKey : " + binKey.length, 2, 101);
    		
    		String inStr ="";
    		
    		// 입력할 원문
    		inStr = new String(binPlainData);
    		
    		// The text form, decoded with the platform default charset, is used only in this
    		// detail log line.
    		MagicXSign_Exception.logMessage("MagicXSign", "inBuf : " + inStr+" inBuf Len : "+binPlainData.length, 2, 101);
    		
    		this.signedData = new SignedData(certType);
    		
    		this.pkcs5 		= new Pkcs5();
    		this.certificate 	= new X509Certificate(binCert);
    		// The password decrypts the PKCS#5-protected key; a wrong password fails here, before
    		// any signing.
    		this.privateKey 	= pkcs5.decrypt(binKey, keyPwd);
    		
    		this.signedData.setMessage(binPlainData);
    		
    		ret = this.signedData.generate(this.certificate, this.privateKey);
		} 
    	catch (Exception e) 
	    {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	finally 
	    {
    		int i;
    		
    		// keyPwd is wiped whether signing succeeded or not, so callers of this byte[] overload
    		// cannot reuse it.
    		for (i = 0; i < keyPwd.length; i++) 
    		{
    			keyPwd[i] = 0;
    		}
 	    
    		this.signedData	= null;
		    this.pkcs5 	 	= null;
		    this.certificate    = null;
		    this.privateKey 	= null;
	    }
    	
	    MagicXSign_Exception.logMessage("MagicXSign", "CMS_SignData", 3, 101);
	    
		return ret;
	}

    /**
     * 입력된 원문에 대하여 전자서명을 생성한다.
     * 전체 인증서 리스트의 Index를 키 타입별 Index로 변환한 후 서명한다.
     * @param certType SignedData 생성 타입
     * @param certIndex 전체 인증서 리스트의 Index
     * @param keyPwd 전자서명 생성에 사용할 개인키의 패스워드
     * @param binPlainData 서명할 원문의 바이너리값
     * @return PKCS#7 전자서명값
     */
    public byte[] CMS_SignData(
            final int		certType,
            int				certIndex,
            final String	keyPwd,
            final byte[]	binPlainData) throws MagicXSign_Exception 
    {
    	// Converts a flat index into a key-type group and an index within it, testing groups 1, 2,
    	// 4 and 8 in order. Example with counts 2, 1, 3, 0: index 4 passes group 1 (4-2=2), passes
    	// group 2 (2-1=1) and lands in group 4 at index 1. These counts come from
    	// MEDIA_GetCertCount(keyType), which applies no user-type filter.
    	int keyType;
    	 try 
         {
    		 // An index equal to the total still enters this branch. After the first three
    		 // subtractions it equals the group-8 count, fails the last test and ends as keyType
    		 // 0, index 0.
    		 if (certIndex <= MEDIA_GetCertCount())
    		 {
    			 keyType = 1;
    			 // The count of the loaded media's keyType includes its disk certificates. The
    			 // branches compare in the order shown.
    			 int cnt1 = MEDIA_GetCertCount(1);
    			 
    			 if (cnt1 <= certIndex)
    			 {
    				 certIndex -= cnt1;
    				 int cnt2 = MEDIA_GetCertCount(2);
    				
    				 if (cnt2 <= certIndex)
    				 {
    					 certIndex -= cnt2;
    					 keyType = 4;
    					 int cnt4 = MEDIA_GetCertCount(4);
    					 
    					 if (cnt4 <= certIndex)
    					 {
    						 certIndex -= cnt4;
    						 
    						 // An index past every group falls to keyType 0 and index 0, which the
    						 // signing overload then tries to read.
    						 if (MEDIA_GetCertCount(8) > certIndex)
    						 {
	    						 keyType = 8;
    						 }
    						 else
    						 {
    							 certIndex = 0;
    							 keyType = 0;
    						 }
    					 }
    				 }
    				 else
    				 {
    					 keyType = 2;
    				 }
    			 }
    		 }
    		 else
    		 {
    			 MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
	    		 keyType = 0;
	    		 certIndex = 0;
    		 }
         } 
         catch (Exception e) 
	     {
         	// Counting failures are logged and fall back to keyType 0, index 0 as well.
         	MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
		 	keyType = 0;
		 	certIndex = 0;
		 } 
        // Unlike the byte[] overload of the same shape, this one signs through the keyType path
        // with user type 1.
        return CMS_SignData(keyType, certType, certIndex, keyPwd.getBytes(), binPlainData);
    }

    /**
     * Takes a flat index and leaves the group mapping to MEDIA_ReadCert and MEDIA_ReadPriKey,
     * filtered by the loaded mediaUserType. Otherwise it signs and clears fields exactly like the
     * keyType overload.
     */
    public byte[] CMS_SignData(
            final int		certType,
            final int		certIndex,
            final byte[]	keyPwd,
            final byte[]	binPlainData) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_SignData", 1, 101);
        
    	byte[] ret			= null;
    	
    	byte[] binCert		= null;
    	byte[] binKey		= null;
    	
    	try 
    	{
        	// The global-index reader turns every mapping or read error into null, which the next
        	// check turns into an exception.
        	binCert = MEDIA_ReadCert(certIndex, this.mediaUserType, null);
        	
    		if (binCert == null)
    		{
    			throw new Exception("Read Cert is Failed");
    		}
    		
    		MagicXSign_Exception.logMessage("MagicXSign", "binCert : " + binCert.length, 2, 101);
    		
    		binKey = MEDIA_ReadPriKey(certIndex, this.mediaUserType);
    		
    		if (binKey == null)
    		{
    			throw new Exception("Read Key is Failed");
    		}
    		
    		MagicXSign_Exception.logMessage("MagicXSign", "binKey : " + binKey.length, 2, 101);
    		
    		String inStr ="";
    		
    		// 입력할 원문
    		inStr = new String(binPlainData);
    		
    		MagicXSign_Exception.logMessage("MagicXSign", "inBuf : " + inStr+" inBuf Len : "+binPlainData.length, 2, 101);
    		
    		this.signedData = new SignedData(certType);
    		
    		this.pkcs5 		= new Pkcs5();
    		this.certificate 	= new X509Certificate(binCert);
    		this.privateKey 	= pkcs5.decrypt(binKey, keyPwd);
    		
    		this.signedData.setMessage(binPlainData);
    		
    		ret = this.signedData.generate(this.certificate, this.privateKey);
		} 
    	catch (Exception e) 
	    {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	finally 
	    {
    		int i;
    		
    		for (i = 0; i < keyPwd.length; i++) 
    		{
    			keyPwd[i] = 0;
    		}
 	    
    		this.signedData	= null;
		    this.pkcs5 	 	= null;
		    this.certificate    = null;
		    this.privateKey 	= null;
	    }
    	
	    MagicXSign_Exception.logMessage("MagicXSign", "CMS_SignData", 3, 101);
	    
		return ret;
	}
    
    /**
     * 분리 서명된 결과값으로 PKCS#7을 구성한다.
     * @param signedData 서명된 결과값 바이너리값
     * @return PKCS#7값
     */
    public byte[] CMS_Sign_Compose( final byte[] signedData ) throws MagicXSign_Exception
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Compose", 1, 101);
    	
    	byte[] ret = null;
    	
    	try
    	{
    		// Uses the signedData created by CMS_Sign_Init; the argument is the signature value
    		// produced outside this object.
    		ret = this.signedData.compose( signedData );
    	}
    	catch( Exception e )
    	{
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
    	}
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Compose", 3, 101);
    	
    	return ret;
    }
    
    /**
     * 설정된 인증서의 서명 알고리즘에서 해시 알고리즘 이름을 구한다.
     * @return "SHA1" 또는 "SHA256". 에러 시 null
     */
    public String CMS_Sign_GetHashAlgo() throws MagicXSign_Exception
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetHashAlgo", 1, 101);
    	
    	String ret = null;
    	
    	try
    	{
    		// Reads the certificate kept by CMS_Sign_Init; without it the call fails into
    		// logAndThrow.
    		String signAlgName = certificate.getSigAlgName();
    		ret = "SHA1";
    		
    		// The match is on lower-case substrings with "SHA1" as the fallback, so a name written
    		// "SHA256withRSA" also yields "SHA1".
    		if( signAlgName.contains("sha1") )
    		{
    			ret = "SHA1";
    		}
    		else if( signAlgName.contains("sha256") )
    		{
    			ret = "SHA256";
    		}
    	}
    	catch( Exception e )
    	{
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
            ret = null;
    	}
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetHashAlgo", 3, 101);
    	
    	return ret;
    }
    
    /**
     * 분리 서명에 사용할 서명 대상(TBS) 데이터를 구한다.
     * @param algo 사용 해시 알고리즘 이름. null이면 인증서의 서명 알고리즘을 따른다.
     * @return TBS 데이터 바이너리값
     */
    public byte[] CMS_Sign_GetTBSData( final String algo ) throws MagicXSign_Exception
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetTBSData", 1, 101);
    	
    	byte[] ret = null;
    	
    	try
    	{
    		String tmp;
    		
    		// A null algo defers to CMS_Sign_GetHashAlgo; otherwise the caller's name is passed on
    		// as given.
    		if( algo == null )
    		{
    			tmp = this.CMS_Sign_GetHashAlgo();
    		}
    		else
    		{
    			tmp = algo;
    		}
    		
    		// Needs both certificate and signedData from CMS_Sign_Init. Methods that null or
    		// replace them must not run between the two calls.
    		ret = this.signedData.makeTBSData(this.certificate, tmp);
    	}
    	catch( Exception e )
    	{
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
    	}    	
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetTBSData", 3, 101);
    	
    	return ret;
    }
    
    /**
     * 분리 서명을 위해 인증서와 원문을 설정한다.
     * @param binCert 서명 인증서 바이너리값
     * @param selector SignedData 생성 타입
     * @param data 서명할 원문
     */
    public void CMS_Sign_Init(final byte[] binCert, final int selector, final byte[] data ) throws MagicXSign_Exception
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Init", 1, 101);
    	
    	try
    	{
    		// Nothing is cleared here, so the certificate and SignedData stay for the
    		// CMS_Sign_GetTBSData and CMS_Sign_Compose calls that follow.
    		this.certificate = new X509Certificate( binCert );
    		this.signedData = new SignedData( selector );
    		this.signedData.setMessage( data );
    	}
    	catch( Exception e )
    	{
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
    	}
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Init", 3, 101);
    }

    /**
     * PKCS#7 전자서명값을 검증한다.
     * @param type     사용하지 않음
     * @param binPKCS7 전자서명 바이너리값
     * @return 서명에 포함된 원문
     */
    public byte[] CMS_VerifyData(
            final int		type,
            final byte[]	binPKCS7) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CMS_VerifyData", 1, 101);
    	
    	byte[] ret = null;
    	
    	try 
    	{
    		// Replaces any SignedData kept for split signing; the type argument is never read.
    		this.signedData = new SignedData();
    		
            // getMessage is reached only when verify returned normally, and reads the content from
            // the same object.
            this.signedData.verify(binPKCS7);
            
    		MagicXSign_Exception.logMessage("MagicXSign", "inBuf : " + binPKCS7 +" inBuf Len : "+binPKCS7.length, 2, 101);
    		
            ret = this.signedData.getMessage();
		} 
    	catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		}
    	
        MagicXSign_Exception.logMessage("MagicXSign", "CMS_VerifyData", 3, 101);
        
		return ret;
	}

    /**
     * 비대칭 복호화를 수행한다.
     * @param binCert flag가 true이면 암호화된 개인키, false이면 인증서 바이너리값
     * @param flag 개인키 사용 여부
     * @param password 개인키 복호화 비밀번호
     * @param binData 복호화할 데이터 바이너리값.
     */
    public byte[] CRYPTO_AsymDecrypt(
            final byte[]	binCert,
            final boolean	flag,
            final String	password,
            final byte[]	binData) throws MagicXSign_Exception
    {   
        // password must not be null here, unlike in CRYPTO_AsymEncrypt's String overload, which
        // substitutes a space.
        return CRYPTO_AsymDecrypt(binCert, flag, password.getBytes(), binData);
    }

    
    /**
     * With flag true, binCert holds a PKCS#5-encrypted private key that is decrypted with password
     * and used in mode 2. With flag false, binCert is a certificate and its public key is used in
     * mode 2, for data produced with the matching private key.
     */
    public byte[] CRYPTO_AsymDecrypt(
            final byte[]	binCert,
            final boolean	flag,
            final byte[]	password,
            final byte[]	binData) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_AsymDecrypt", 1, 101);
        
    	byte[] ret = null;

    	try 
    	{
            Cipher cipher = null;

            if(flag)
            {
                this.pkcs5 		= new Pkcs5();
                this.privateKey 	= this.pkcs5.decrypt(binCert, password);
      
                String type = this.privateKey.getKeyAlg();
                cipher	= Cipher.getInstance(type);
                cipher.init(2, this.privateKey);
            }
        	else
        	{
        		X509Certificate cert = new X509Certificate(binCert);
        		
        		PublicKey pub = cert.getSubjectPublicKeyInfo();
        		
        		String type = pub.getKeyAlg();
        		cipher	= Cipher.getInstance(type);
                cipher.init(2, pub);
        	}
        	
	        // The cipher type comes from the key's own algorithm name, and doFinal processes
	        // binData in a single call.
	        ret = cipher.doFinal(binData);
	} 
    	catch (Exception e) 
	    {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	finally 
        {
        	int i;
        	
        	// password is zeroed in both modes, even when flag is false and it was never used.
        	for (i = 0; i < password.length; i++) 
        	{
        		password[i] = 0;
        	}
 	    
        	this.pkcs5 			= null;
		    this.privateKey 	= null;
	    }
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_AsymDecrypt", 3, 101);
        
		return ret;
	}

    /**
     * 비대칭 암호화를 수행한다.
     * @param binCert flag가 true이면 암호화된 개인키, false이면 인증서 바이너리값
     * @param flag 개인키 사용 여부
     * @param password 개인키 복호화 비밀번호. null이면 " "을 사용
     * @param binData 암호화할 데이터 바이너리값.
     */
    public byte[] CRYPTO_AsymEncrypt(
            final byte[]	binCert,
            final boolean	flag,
            final String	password,
            final byte[]	binData) throws MagicXSign_Exception
    {
        // A null password becomes a single-space array so the byte[] overload always receives an
        // array; it matters only when flag is true.
        byte[] pwd = password == null ? " ".getBytes() : password.getBytes();
        return CRYPTO_AsymEncrypt(binCert, flag, pwd, binData);
    }


    public byte[] CRYPTO_AsymEncrypt(
            final byte[]	binCert,
            final boolean	flag,
            final byte[]	password,
            final byte[]	binData) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_AsymEncrypt", 1, 101);
        
    	byte[] ret = null;
    	
    	try 
    	{
            Cipher cipher = null;

            if(flag)
            {
                this.pkcs5 		= new Pkcs5();
                this.privateKey 	= this.pkcs5.decrypt(binCert, password);

                String type = this.privateKey.getKeyAlg();
                cipher	= Cipher.getInstance(type);

                cipher.init(1, this.privateKey);
            }
            else
            {
                X509Certificate cert = new X509Certificate(binCert);

                PublicKey pub = cert.getSubjectPublicKeyInfo();

                String type = pub.getKeyAlg();
                cipher	= Cipher.getInstance(type);
                cipher.init(1, pub);
            }

            ret = cipher.doFinal(binData);
    	} 
	    catch (Exception e) 
	    {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
    	finally 
    	{
        	// Here the password is zeroed only when it decrypted a private key; with flag false
        	// the caller's array is left intact.
        	if (flag && password != null)
        	{
        		for (int i = 0; i < password.length; i++)
        			password[i] = 0;
        	}

        	this.pkcs5 = null;
        	this.privateKey = null;
        }

        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_AsymEncrypt", 3, 101);

        return ret;
    }

    /**
     * 대칭암호 알고리즘에 의해 입력정보를 복호화한다.
     * @param binData 복호화할 데이터의 바이너리값
     * @return 복호화된 원문 바이너리값. 에러 시 null
     */
    public byte[] CRYPTO_Decrypt(final byte[] binData) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Decrypt", 1, 101);
        
    	byte[]	ret	= null;
    	
    	try 
    	{
    		// Cipher name = key algorithm + "/CBC/" + paddingType, e.g. "SEED/CBC/PKCS5" for a
    		// SEED key with the default padding. The IV comes from secretKey itself.
    		String type = this.secretKey.getKeyAlg();
    		
    		Cipher cipher = Cipher.getInstance(type + "/CBC/" + this.paddingType);
    		
    		// Fails into logAndThrow when no key has been set yet, because secretKey is then still
    		// null.
    		cipher.init(2, this.secretKey);
    		
            ret = cipher.doFinal(binData);
        } 
    	catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
        
        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Decrypt", 3, 101);
        
        return ret;
	}

    /**
     * 비밀키와 IV로 대칭암호 알고리즘에 의해 정보를 암호화한다.
     * @param binData 암호화할 데이터의 바이너리값
     * @return 암호화 결과. 에러 시 null
     */
    public byte[] CRYPTO_Encrypt(final byte[] binData) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Encrypt", 1, 101);
    	byte[] ret = null;
    	
    	try 
    	{
    		// Builds the same cipher string as CRYPTO_Decrypt; both must see the same secretKey
    		// and paddingType to round-trip.
    		String type = this.secretKey.getKeyAlg();
    		Cipher cipher = Cipher.getInstance(type + "/CBC/" + this.paddingType);
    		cipher.init(1, this.secretKey);
    		
            ret = cipher.doFinal(binData);
        } 
    	catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
        
        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Encrypt", 3, 101);
        
        return ret;
	}

    /**
     * 입력된 대칭암호 알고리즘에 적합한 비밀키와 IV를 생성한다.
     * @param cipher 대칭암호 알고리즘에 대한 문자열
     * @return 생성 여부
     */
    public boolean CRYPTO_GenKeyAndIV(final String cipher) throws MagicXSign_Exception 
    {
    	boolean ret = true;
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenKeyAndIV", 1, 101);
    	
        try 
        {
            // Replaces secretKey with a new random key object for the named algorithm;
            // CRYPTO_GetIV then returns the IV of that key object.
            this.secretKey = KeyGenerator.getInstance(cipher).generateKey();
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
            ret = false;
        } 
        
        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenKeyAndIV", 3, 101);
        
        return ret;
        
	}

    /**
     * 지정된 길이의 난수를 생성한다.
     * @param size 생성하고자 하는 난수의 길이(Byte단위)
     * @return 난수의 바이너리값
     */
    public byte[] CRYPTO_GenRandom(final int size) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenRandom", 1, 101);
    	
    	byte[] ret = null;
    	
    	try 
    	{
            // size is passed straight to the generator; no range check is done here.
            ret = new Random().generateRandom(size);
        } 
    	catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenRandom", 3, 101);
        
        return ret;
    }

    /**
     * 현재 설정된 비밀키의 IV값을 제공한다.
     * @return IV 바이너리값
     */
    public byte[] CRYPTO_GetIV() throws MagicXSign_Exception 
    {
        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GetIV", 1, 101);
        
    	byte[] ret = null;
    	
    	try 
    	{
            // Reads from secretKey; before any key is set the field is null and the call fails
            // into logAndThrow.
            ret = this.secretKey.getIv();
        } 
    	catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	
    	MagicXSign_Exception.logMessage("MagiCXsign", "CRYPTO_GetIV", 3, 101);
    	
        return ret;
    }

    /**
     * 현재 설정된 비밀키를 제공한다.
     * @return 키 바이너리값
     */
    public byte[] CRYPTO_GetKey() throws MagicXSign_Exception 
    {
        MagicXSign_Exception.logMessage("MagiCXSign", "CRYPTO_GetKey", 1, 101);
        
    	byte[] ret = null;
    	
    	try 
    	{
            // Returns the raw key bytes of the current secretKey, including a session key left by
            // CMS_EncryptData.
            ret = this.secretKey.getKey();
        } 
    	catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GetKey", 3, 101);
        
        return ret;
    }

    /**
     * 입력 바이너리값에 대한 해시값을 계산한다.
     * @param cipher 해시 알고리즘 문자열
     * @param binData 해시를 계산할 데이터의 바이너리값
     * @return 입력에 대한 해시값 바이너리값. 에러 시 null
     */
    public byte[] CRYPTO_Hash(
            final String	cipher,
            final byte[]	binData) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Hash", 1, 101);
    	
        byte[] ret = null;

        try 
        {
            // cipher is a digest name understood by the toolkit's MessageDigest, such as the
            // "SHA1" used by CERT_GetKeyID.
            ret = MessageDigest.getInstance(cipher).digest(binData);
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }    

        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Hash", 3, 101);
        
        return ret;
    }

    /**
     * 입력된 대칭암호 알고리즘에 적합한 비밀키와 IV를 설정한다.
     * @param cipher 대칭암호 알고리즘에 대한 문자열
     * @param binKey 설정하고자 하는 키의 바이너리값
     * @param binIV 설정하고자 하는 IV의 바이너리값
     * @return 설정 성공여부
     */
    public boolean CRYPTO_SetKeyAndIV(
            final String	cipher,
            final byte[]	binKey,
            final byte[]	binIV) throws MagicXSign_Exception 
    {
    	boolean ret = true;
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SetKeyAndIV", 1, 101);
    	
    	try 
    	{
            // The generated key serves only as a key object of the right algorithm; setKeyAndIv
            // then overwrites its key and IV with the supplied bytes, which are not length-checked
            // here.
            this.secretKey = KeyGenerator.getInstance(cipher).generateKey();
            this.secretKey.setKeyAndIv(binKey, binIV);
        }
    	catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
        	ret = false;
		}
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SetKeyAndIV", 3, 101);
        
        return ret;
    }

    /**
     * 대칭암호화 시 사용할 패딩 타입을 지정
     * @param type 패딩 타입
     */
    public void CRYPTO_SetPaddingType(final String type)
    	    throws MagicXSign_Exception
    	{
    	    // No validation; an unknown name shows up only when the next CRYPTO_Encrypt or
    	    // CRYPTO_Decrypt builds its cipher string.
    	    this.paddingType = type;
    	}
    
    /**
     * 입력된 데이터에 대한 서명값을 구한다.
     * @param binCert 개인키와 쌍인 인증서
     * @param binPriKey 암호화된 개인키
     * @param password 개인키 복호화 비밀번호
     * @param binPlainData 서명할 데이터의 바이너리 값
     * @return 서명값
     */
    public byte[] CRYPTO_SignData(
          final byte[]	binCert,
          final byte[]	binPriKey,
          final String	password,
          final byte[]	binPlainData) throws MagicXSign_Exception 
    {   
        // Converted copy of the password, as in the other String overloads.
        return CRYPTO_SignData(binCert, binPriKey, password.getBytes(), binPlainData);
    }

    /**
     * Signs raw binPlainData with the decrypted private key and no CMS wrapping. The signature
     * algorithm is chosen from the certificate's signature-algorithm name.
     */
    public byte[] CRYPTO_SignData(
            final byte[]	binCert,
            final byte[]	binPriKey,
            final byte[]	password,
            final byte[]	binPlainData) throws MagicXSign_Exception {
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SignData", 1, 101);
    	
    	byte[] ret = null;
    	
    	try
    	{
        		this.certificate = new X509Certificate(binCert);
        		this.pkcs5 = new Pkcs5();
        		this.privateKey = this.pkcs5.decrypt(binPriKey, password);
        		
        		// The certificate's signature-algorithm name, which describes how the certificate
        		// itself was signed, doubles as the algorithm for this signature.
        		String algor = this.certificate.getSigAlgName();
        		MagicXSign_Exception.logMessage("MagicXSign", "SignAlgorithm :" + algor, 2, 101);
        		
        		PublicKey publickey = this.certificate.getSubjectPublicKeyInfo();
        		
        		// KCDSA keys get a fixed name instead: SHA256WithKCDSA when the certificate's name
        		// starts with sha256 in any letter case, otherwise SHA1WithKCDSA.
        		if(this.privateKey.getKeyAlg().compareToIgnoreCase("KCDSA") == 0){
        		    if(algor.toLowerCase().startsWith("sha256"))
        		        algor = "SHA256WithKCDSA";
        		    else
        		        algor = "SHA1WithKCDSA";
        		}
        		
        		Signature signature = Signature.getInstance(algor);

        		// The certificate's public key is passed to initSign together with the private
        		// key.
        		signature.initSign(this.privateKey, publickey);
        		
        		ret = signature.sign(binPlainData);
    	}
    	catch (Exception e)
    	{
    	        MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
    	finally
        {
        	int i;

        	for (i = 0; i < password.length; i++)
        	{
        		password[i] = 0;
        	}

        	this.privateKey = null;
        	this.pkcs5 = null;
        	this.certificate = null;
        }

        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SignData", 3, 101);

		return ret;
	}

    /**
     * 서명된 데이터에 대한 서명 검증을 진행한다.
     * @param binCert 서명에 사용된 인증서
     * @param binPriKey 암호화된 개인키
     * @param password 개인키 복호화 비밀번호
     * @param binPlainData 검증할 원문 데이터의 바이너리값
     * @param binSignedData 원문에 대한 서명값 바이너리값
     * @return 서명검증의 결과
     */
    public boolean CRYPTO_VerifyData(
            final byte[]	binCert,
            final byte[]	binPriKey,
            final String	password,
            final byte[]	binPlainData,
            final byte[]	binSignedData)  throws MagicXSign_Exception 
    {
        return CRYPTO_VerifyData(binCert, binPriKey, password.getBytes(), binPlainData, binSignedData);
    }


    /**
     * Verifies binSignedData over binPlainData with the certificate's public key and
     * signature-algorithm name. The private key is still decrypted first, so a wrong password
     * makes the call fail even though only the public key is used.
     */
    public boolean CRYPTO_VerifyData(
          final byte[]	binCert,
          final byte[]	binPriKey,
          final byte[]	password,
          final byte[]	binPlainData,
          final byte[]	binSignedData)  throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_VerifyData", 1, 101);
    	
    	boolean ret = true;
    	
    	try 
    	{
    			this.certificate = new X509Certificate(binCert);
    			this.pkcs5 = new Pkcs5();
    			this.privateKey = this.pkcs5.decrypt(binPriKey, password);

    			// Unlike CRYPTO_SignData, there is no KCDSA renaming here; the certificate's name
    			// is used as it is.
    			String algor = this.certificate.getSigAlgName();
    			MagicXSign_Exception.logMessage("MagicXSign", "SignAlgorith :" + algor, 2, 101);

    			Signature signature = Signature.getInstance(algor);
    			PublicKey publickey = this.certificate.getSubjectPublicKeyInfo();

    			signature.initVerify(publickey);

    			signature.verify(binPlainData, binSignedData);
    	} 
    	catch (Exception e) 
    	{
    		MagicXSign_Exception.logAndThrow("MagicXSign", e);
    		ret = false;
    	}
    	finally
        {
                int i;

                for (i = 0; i < password.length; i++)
                {
                        password[i] = 0;
                }

                this.privateKey = null;
                this.pkcs5 = null;
                this.certificate = null;
        }

        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_VerifyData", 3, 101);
        
		return ret;
	}

    /**
     * RSA 2048 키쌍을 생성하여 CSR을 만든다.
     * @param dn CSR의 SUBJECT-DN
     * @return 생성된 CSR
     */
    public byte[] CSR_GenerateCsr(String dn) throws MagicXSign_Exception
    {
          byte[] tmp;
          
          try
          {
              // Generates a new 2048-bit RSA key pair on every call. The private half only signs
              // the request and is neither returned nor stored.
              KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");

              keyPairGen.initialize(2048);
              KeyPair keyPair = keyPairGen.generateKeyPair();

              // The request is signed with SHA256.
              Pkcs10 cmp = new Pkcs10("SHA256");
              cmp.setKeyPair(keyPair.getPublic(), keyPair.getPrivate());

              tmp = cmp.generate(dn);
          }
          catch(DSToolkitException e)
          {
              // Only DSToolkitException is caught here; other exceptions propagate to the caller
              // unchanged.
              MagicXSign_Exception.logAndThrow("MagicXSign", e);
              tmp = null;
          }
          
          return tmp;
    }
    
    /**
     * RSA 2048 키쌍을 생성하여 CSR을 만든다. vid와 vidCert가 있으면 VID 정보를 넣는다.
     * @param dn CSR의 SUBJECT-DN
     * @param vid VID값
     * @param vidCert VID 인증서
     * @return 생성된 CSR
     */
    public byte[] CSR_GenerateCsr(
            final String	dn,
            final String	vid,
            final byte[]	vidCert) throws MagicXSign_Exception 
    {
        byte[] tmp;

        try
        {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");

            keyPairGen.initialize(2048);
            KeyPair keyPair = keyPairGen.generateKeyPair();

            Pkcs10 p10 = new Pkcs10("SHA256");
            p10.setKeyPair(keyPair.getPublic(), keyPair.getPrivate());

            // VID data is added only when both vid and vidCert are non-null; otherwise the request
            // equals the one-argument version's.
            if(vid != null && vidCert != null)
            {
            	X509Certificate x509Certificate = null;
            	x509Certificate = X509Certificate.getInstance(vidCert);              
                // 20 fresh random bytes go to setVIDInfo together with the VID certificate and
                // vid.
                byte[] pri = new Random().generateRandom(20);

                p10.setVIDInfo(x509Certificate, vid, pri );
            }

            tmp = p10.generate(dn);
        }
        catch(DSToolkitException e)
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
            tmp = null;
        }

        return tmp;
    }

    /**
     * 개인키를 SEED로 암호화한다.
     * @param binKey 개인키 값
     * @param password 암호화 비밀번호
     * @return 암호화 된 개인키 값
     */
    public byte[] EncPrivateKey(
          final byte[]	binKey,
          final byte[]	password) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "EncPrivateKey", 1, 101);
    	
    	byte[] ret	= null;
    	
		this.pkcs5 	= new Pkcs5();

        try 
        {
    		// The key length, as decimal text, becomes the PrivateKey's second argument; a
    		// 1218-byte key gives "1218".
    		String type = Integer.toString(binKey.length);
    		
    		PrivateKey key = new PrivateKey("SEED", type, binKey);
    		
    		ret = this.pkcs5.encrypt(key, password, "SEED");
    		
    		// A null result becomes error 2002 instead of being returned.
    		if (ret == null)
    		{
    			throw new MagicXSign_Exception("Encrypt Key is Failed", 2002);
    		}
        }
        catch (Exception e) 
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
		}
        finally
        {
        	int i;
        	// Both binKey and password are zeroed, so the caller's plain key bytes are gone after
        	// the call, successful or not.
        	for(i = 0; i < binKey.length; i++)
        	{
        		binKey[i] = 0;
        	}

        	for(i = 0; i < password.length; i++)
        	{
        		password[i] = 0;
        	}
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "EncPrivateKey", 3, 101);
        
		return ret;
	}

    /**
     * 사용한 객체와 저장소를 해제한다.
     */
    public void Finish() throws MagicXSign_Exception 
    {
        MagicXSign_Exception.logMessage("MagicXSign", "Finish", 1, 101);
    	
        try 
        {
            // Drops the scratch objects, closes the DB, releases the disk list and clears the CMP
            // client's VID info. context, secretKey, pathValidator and storageFlags are kept.
            certificate = null;
            privateKey = null;
            signedData = null;
            pkcs5 = null;
        
            if (dbStore != null)
            {
        		dbStore.close();
        	}

        	dbStore = null;
        	
        	if (diskStore != null)
            {
        		diskStore.release();
        	}

        	diskStore = null;
        	
        	// VID info is reset before the client is dropped; a later Init creates a fresh client.
        	if (cmpClient != null)
            {
        		cmpClient.resetVidInfo();
        	}
            
        	cmpClient = null;
        	
        	// storageFlags is not reset, so a MEDIA_* call before the next MEDIA_Load reports DB
        	// is not Ready (13002) or DISK is not Ready (13003).
        	threadCount = 0;
		}
        catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
        
        MagicXSign_Exception.logMessage("MagicXSign", "Finish", 3, 101);
	}

    /**
     * 버전정보 확인
     */
    public String GetVersion() 
    {
    	return "1.0.9.4";
	}

    /**
     * 모듈초기화. 로그 레벨을 설정하고 DB와 CMP 객체를 준비한다.
     * @param context Application Context
     * @param debugLevel 로깅 레벨
     */
    public void Init(
            final Context	context,
            final int		debugLevel) throws MagicXSign_Exception
    {
        try
        {
        	// The debug level is set before the first log line, so Init's own entry is logged at
        	// that level.
        	MagicXSign_Exception.setDebugLevel(debugLevel, 0);

        	MagicXSign_Exception.logMessage("MagicXSign", "Init", 1, 101);
        	
        	// The toolkit is initialised with "." here; CERT_VerifyCertEX later re-initialises it
        	// with the copied configuration directory.
        	DSToolkit.init(".");
        	
        	try
        	{
        		// DB failures are only printed. If the constructor throws, dbStore stays null; if
        		// upgradeSchema throws, the new object is still kept.
        		dbStore = new CertDatabase(context);
    		    dbStore.upgradeSchema();
        	}
        	catch( Exception e )
        	{
        		e.printStackTrace();
        	}
        	
        	cmpClient = new CmpCertManager();

        	// context is stored last, so if an earlier step throws past the inner catch, it stays
        	// unset and the asset-copying methods cannot run.
        	this.context = context;
    	}
        catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		}
        
        MagicXSign_Exception.logMessage("MagicXSign", "Init", 3, 101);
    } 

    /**
     * 개인키의 암호를 변경한다.
     * @param keyType 키 타입
     * @param certIndex 인증서 리스트의 Index
     * @param keyPwd 변경 전 패스워드
     * @param newPwd 변경할 패스워드
     * @return 변경 성공여부
     */
    public boolean MEDIA_ChangePassword(
            final int		keyType,
            final int		certIndex,
            final String	keyPwd,
            final String	newPwd) throws MagicXSign_Exception
    {
        // Converts both passwords into fresh arrays for the byte[] overload.
        return MEDIA_ChangePassword(keyType, certIndex, keyPwd.getBytes(), newPwd.getBytes());
    }

    /**
     * Re-encrypts one stored private key. It reads the key from the keyType group, decrypts it
     * with keyPwd, encrypts it with newPwd under SEED and writes it back to the store that held
     * it, DB rows first and then disk. Returns false when neither store was updated.
     */
    public boolean MEDIA_ChangePassword(
            final int		keyType,
            final int		certIndex,
            final byte[]	keyPwd,
            final byte[]	newPwd) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ChangePassword", 1, 101);
        
        boolean ret = false;
        byte[] org_key = null;
        
        // Reads and writes are filtered by the loaded mediaUserType.
        int iDelClientType = this.mediaUserType;
        
    	try
    	{
    		this.pkcs5 = new Pkcs5();
    		
    		try
    		{
    			org_key = MEDIA_ReadPriKey(keyType, certIndex, iDelClientType);
    		}
    		catch (Exception e) 
    		{
    			// A read failure is rethrown only for client type 1; for any other type it becomes
    			// a null key, reported below as error 2504.
    			if (iDelClientType == 1) 
    			{
    				throw e;
    			}
    			org_key = null;
    		}
    		
    		if (org_key == null) 
    		{
    			if (iDelClientType == 2) 
    			{
    				MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ChangePassword - kmPri is null.", 2, 101);
    			}
    	       
    	        throw new MagicXSign_Exception("ReadKey is Failed", 2504);
    	    }
    		
    		// A wrong keyPwd fails in decrypt, or yields null and becomes error 5006, before
    		// anything is written.
    		PrivateKey key = this.pkcs5.decrypt(org_key, keyPwd);
    		
    		if (key == null) 
    		{
    		    throw new MagicXSign_Exception("Decrypt Key is Failed", 5006);
    		}
    		
    		// SEED is always used for the new protection, whatever protected the old key.
    		org_key = this.pkcs5.encrypt(key, newPwd, "SEED");
    		
    		if (org_key == null) 
    		{
    		    throw new MagicXSign_Exception("Encrypt Key is Failed", 2002);
    		}
    		
    		boolean updated = false;
    		
    		if ((storageFlags & 1) != 0) 
    		{
    			if (dbStore == null) 
    			{
    				throw new MagicXSign_Exception("DB is not Ready", 13002);
    			}
    			
    			// Same DB/disk split as MEDIA_ReadPriKey: indices below the DB count are updated
    			// in the DB. For example, with 3 DB rows, certIndex 4 becomes disk index 1.
    			threadCount = dbStore.countCertsByKeyType(keyType, mediaSeq, iDelClientType);
    
    			if (threadCount > 0 && threadCount >= certIndex + 1) 
    			{
    				updated = dbStore.updateKey(keyType, mediaSeq, iDelClientType, certIndex, org_key);
    			}
    		}
    
    		if ((storageFlags & 2) != 0) 
    		{
    			if (diskStore == null) 
    			{
    				throw new MagicXSign_Exception("DISK is not Ready", 13003);
    			}
    			// The disk is written only if the DB did not take the update. When bit 1 is set,
    			// threadCount is the DB count computed just above; otherwise it is whatever the
    			// last counting call left.
    			if (updated == false) 
    			{
    				int diskIndex = certIndex - threadCount;
    				
    				updated = diskStore.updateCert(diskIndex, iDelClientType, org_key);
    			}
    		}
    		
    		ret = updated;
    	}
    	catch (Exception e) 
    	{
    		MagicXSign_Exception.logAndThrow("MagicXSign", e);
    		ret = false;             
    	}
    	finally 
    	{
    		int i;
    	    
    	    // Both passwords are zeroed, so callers of this byte[] overload cannot reuse either
    	    // array.
    	    for (i = 0; i < newPwd.length; i++) 
    	    {
    	    	newPwd[i] = 0;
    	    }
    	    
    	    for (i = 0; i < keyPwd.length; i++) 
    	    {
    	    	keyPwd[i] = 0;
    	    }
    	}
      
      MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ChangePassword", 3, 101);
      
      return ret;
    }

    /**
     * 전체 인증서 리스트의 Index로 개인키의 암호를 변경한다.
     * @param certIndex 전체 인증서 리스트의 Index
     * @param keyPwd 변경 전 패스워드
     * @param newPwd 변경할 패스워드
     * @return 변경 성공여부
     */
    public boolean MEDIA_ChangePassword(
            int				certIndex,
            final String	keyPwd,
            final String	newPwd) throws MagicXSign_Exception
    {
        // Maps the flat index with the unfiltered MEDIA_GetCertCount(keyType) counts, trying
        // groups 1, 2, 4 and 8. An index inside group 2 keeps the initial keyType 2.
        int keyType = 2;
        try
        {
    	    if(certIndex<=MEDIA_GetCertCount())
    	    {
            	int cnt1 = MEDIA_GetCertCount(1);

            	if(cnt1<=certIndex)
            	{
                    certIndex -= cnt1;
                    int cnt2 = MEDIA_GetCertCount(2);

                   	if (cnt2<=certIndex)
                   	{
						certIndex -= cnt2;
						int cnt4 = MEDIA_GetCertCount(4);
						
						if (cnt4 <= certIndex)
						{
							certIndex -= cnt4;
							
							if (MEDIA_GetCertCount(8) <= certIndex)
							{
	    						// Past every group: keyType 0 and index 0 go to the keyType
	    						// overload.
	    						certIndex = 0;
	    						keyType = 0;
	    					}
							else
							{
								keyType = 8;
							}
						}
						else
						{
							keyType = 4;
						}
                    }
                }
            	else
            	{
            		keyType = 1;
            	}
    		}
            else
            {
                MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
                
                certIndex = 0;
                keyType = 0;
            }
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
            
            certIndex = 0;
            keyType = 0;
		} 

        // Passes fresh byte copies of both passwords to the keyType overload.
        return MEDIA_ChangePassword(keyType, certIndex, keyPwd.getBytes(), newPwd.getBytes());
    }

    /**
     * 전체 인증서 리스트의 Index로 개인키의 암호를 변경한다.
     * @param certIndex 전체 인증서 리스트의 Index
     * @param keyPwd 변경 전 패스워드
     * @param newPwd 변경할 패스워드
     * @return 변경 성공여부
     */
    public boolean MEDIA_ChangePassword(
            int				certIndex,
            final byte[]	keyPwd,
            final byte[]	newPwd) throws MagicXSign_Exception
    {
    	// Same mapping, but with counts filtered by mediaUserType. When no group fits, keyType
    	// becomes 0 while certIndex keeps the original flat value.
    	int keyType = 2;
        boolean ret = false;
        try
        {
    	    if(certIndex<=MEDIA_GetCertCount())
    	    {
                int cnt1 = MEDIA_GetCertCount(1, this.mediaUserType);

            	if(cnt1>certIndex)
            	{
                    keyType = 1;
            	}
                else
                {
                    // Example with counts 2, 1, 3, 0: index 4 gives gpki 2, which is not below 1,
                    // so tmp 1 is below 3 and the key is group 4, index 1.
                    int gpki = certIndex - cnt1;
                    int cnt2 = MEDIA_GetCertCount(2, this.mediaUserType);

                   	if (cnt2>gpki)
                   	{
						certIndex = gpki;
					}
                   	else
					{
						int tmp = gpki - cnt2;
	                    keyType = 4;
	                    int cnt4 = MEDIA_GetCertCount(4, this.mediaUserType);

						if (cnt4 <= tmp)
						{
							tmp -= cnt4;
							keyType = 8;
							
							if (MEDIA_GetCertCount(8, this.mediaUserType) <= tmp)
							{
	    						keyType = 0;
	    					}
							else
							{
								certIndex = tmp;
							}
						}
						else
						{
							certIndex = tmp;
						}				                    
                    }
                }
    		}
            else
            {
                MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
                
                keyType = 0;
            }
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
            
            keyType = 0;
        }

        try
        {
        	// Exceptions from the keyType overload go to logAndThrow; ret stays false if that call
        	// returns.
        	ret = MEDIA_ChangePassword(keyType, certIndex, keyPwd, newPwd);
        }
        catch( Exception e )
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }

        return ret;
    }
    
    /**
     * 전체 인증서 리스트의 Index로 인증서/키페어 데이터를 삭제한다.
     * @param certIndex 전체 인증서 리스트의 Index
     * @return 삭제 성공여부
     */
    public boolean MEDIA_DeleteCertificate(int certIndex) throws MagicXSign_Exception 
    {
    	// Starts in group 1 and moves through groups 2, 4 and 8 with counts filtered by
    	// mediaUserType; an index beyond every group leaves keyType 0.
    	int keyType = 1;
    	
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_DeleteCertificate", 1, 101);
        
        boolean ret = false;
        try
        {
    	    if(certIndex<=MEDIA_GetCertCount())
    	    {
                int cnt1 = MEDIA_GetCertCount(1, this.mediaUserType);

            	if(cnt1<=certIndex)
                {
                    int gpki = certIndex - cnt1;
                    int cnt2 = MEDIA_GetCertCount(2, this.mediaUserType);

                   	if (cnt2>gpki)
                   	{
                   		certIndex = gpki;
						keyType = 2;
					}
                   	else
					{
						int tmp = gpki - cnt2;
	                    keyType = 4;
	                    int cnt4 = MEDIA_GetCertCount(4, this.mediaUserType);

						if (cnt4 <= tmp)
						{
							tmp -= cnt4;
							keyType = 8;
							
							if (MEDIA_GetCertCount(8, this.mediaUserType) <= tmp)
							{
	    						keyType = 0;
	    					}
							else
							{
								certIndex = tmp;
							}
						}
						else
						{
							certIndex = tmp;
						}				                    
                    }
                }
    		}
            else
            {
                MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
                
                keyType = 0;
            }

            // Errors from the deletion itself are only logged, so this overload reports failure as
            // false rather than throwing.
            try
            {
    			ret = MEDIA_DeleteCertificate(keyType, certIndex);
            }
            catch( Exception e )
            {
    	        MagicXSign_Exception.logMessage("MagicXSign", "인증서 삭제 오류", 2, 101);
            }
        } 
        catch (Exception e) 
        {
            MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
        }

        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_DeleteCertificate", 3, 101);
        
        return ret;
    }
    
    /**
     * 인증서/키페어 데이터를 삭제한다.
     * @param keyType 인증서가 등록되어 있는 키페어의 용도
     * @param certIndex 인증서 리스트의 Index
     * @return 삭제 성공여부
     */
    public boolean MEDIA_DeleteCertificate(
            final int keyType, 
            final int certIndex) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_DeleteCertificate", 1, 101);
    	
        boolean ret = false;
        
        try 
        {
        	// Deletes from the DB when certIndex falls inside that group's DB rows for
        	// mediaUserType; otherwise it tries the disk at certIndex minus the DB count.
        	boolean deleted = false;
        	
            if ((storageFlags & 1) != 0) 
            {
            	if (dbStore == null) 
            	{
                    throw new MagicXSign_Exception("DB is not Ready", 13002);
                }
                
                threadCount = dbStore.countCertsByKeyType(keyType, mediaSeq, mediaUserType);
                
                MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount=" + threadCount, 2, 101);
                
                // threadCount >= certIndex + 1 is the same as certIndex < threadCount; 2 DB rows
                // accept indices 0 and 1 only.
                if (threadCount > 0 && threadCount >= certIndex + 1) 
                {
                	deleted = dbStore.deleteCert(keyType, mediaSeq, mediaUserType, certIndex);
                }
            }

            if ((storageFlags & 2) != 0) 
            {
            	if (diskStore == null) 
            	{
                    throw new MagicXSign_Exception("DISK is not Ready", 13003);
                }
                
                if (deleted == false) 
                {
                    // The disk store deletes by position only; neither key type nor user type is
                    // passed to it.
                    int diskIndex = certIndex - threadCount;
                    
                    deleted = diskStore.deleteCert(diskIndex);
                }
            }
            
            ret = deleted;
        } 
        catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_DeleteCertificate", 3, 101);
        
        return ret;
    }
    
    /**
     * 인증서/키페어 데이터의 전체 개수를 확인한다.
     * @return 전체 인증서 개수
     */
    public int MEDIA_GetCertCount() throws MagicXSign_Exception 
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", 1, 101);
        
        int ret = 0;
        
        try 
        {
        	int dbCount = 0;
        	
            if ((storageFlags & 1) != 0)
            {
                if (dbStore == null)
                {
                    throw new MagicXSign_Exception("DB is not Ready", 13002);
                }
                                
                try
                {
                    dbStore.requeryCursors();
                }
                catch (Exception e)
                {
                	// 커서 갱신 실패는 무시한다.
                }
            
                // Sums the four groups 1, 2, 4 and 8 without a user-type filter; rows of any other
                // key type are not counted.
                dbCount = dbStore.countCerts(1, this.mediaSeq);
                dbCount += dbStore.countCerts(2, this.mediaSeq);
                dbCount += dbStore.countCerts(4, this.mediaSeq);
                dbCount += dbStore.countCerts(8, this.mediaSeq);
            }
            
            if ((storageFlags & 2) != 0)
            {
                if (diskStore == null)
                {
                    throw new MagicXSign_Exception("DISK is not Ready", 13003);
                }

                // Disk entries are added once to the total, and the per-type counts add them only
                // to the group equal to mediaNo, so both totals agree.
                int tmp = diskStore.getCertCount();
                ret = tmp + dbCount;
            }
            else
            {
            	ret = dbCount;
            }
        } 
        catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", 3, 101);
        
        return ret;
    }
    
    /**
     * 지정된 키 용도의 인증서/키페어 데이터 개수를 확인한다.
     * @param keyType 키페어의 용도
     * @return 지정된 키용도의 인증서 개수(키용도가 미디어의 PKI 종류이면 디스크 인증서 개수 포함)
     */
    public int MEDIA_GetCertCount(final int keyType)
            throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", 1, 101);

        int ret = 0;
        int check = 0;
        try
        {
            if ((storageFlags & 1) != 0)
            {
                if (dbStore == null)
                {
                    throw new MagicXSign_Exception("DB is not Ready", 13002);
                }
				
                try
                {
                    dbStore.requeryCursors();
                }
                catch (Exception e)
                {
                	// 커서 갱신 실패는 무시한다.
                }

                // Called with key type and media sequence only, so unlike the two-argument
                // overload no client type is applied.
                check  = dbStore.countCerts(keyType, this.mediaSeq);
            }

            if ((storageFlags & 2) != 0)
            {
                if (diskStore == null)
                {
                    throw new MagicXSign_Exception("DISK is not Ready", 13003);
                }

                // The disk certificates are of the loaded media's PKI type, so only that keyType
                // counts them, after its DB rows, where MEDIA_ReadCert(keyType, ...) reads them.
                int tmp = keyType == this.mediaNo ? diskStore.getCertCount() : 0;
                ret = check + tmp;
            }
            else
            {
            	ret = check;
            }
        }
        catch (Exception e)
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }

        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", 3, 101);

        return ret;
    }

    /**
     * 지정된 키 용도와 사용자 타입의 인증서/키페어 데이터 개수를 확인한다.
     * @param keyType 키페어의 용도
     * @param clientType 사용자 타입
     * @return 지정된 조건의 인증서 개수(키용도가 미디어의 PKI 종류이면 디스크 인증서 개수 포함)
     */
    public int MEDIA_GetCertCount(final int keyType, final int clientType)
            throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", 1, 101);

        int ret = 0;
        int check = 0;
        try
        {
            if ((storageFlags & 1) != 0)
            {
                if (dbStore == null)
                {
                    throw new MagicXSign_Exception("DB is not Ready", 13002);
                }

                try
                {
                    dbStore.requeryCursors();
                }
                catch (Exception e)
                {
                	// 커서 갱신 실패는 무시한다.
                }

				// Adds the client type as a filter, the same one MEDIA_ReadCert and
				// MEDIA_ReadPriKey use for the DB part of a group.
				check	= dbStore.countCertsByKeyType(keyType, this.mediaSeq , clientType);
            }

            if ((storageFlags & 2) != 0)
            {
                if (diskStore == null)
                {
                    throw new MagicXSign_Exception("DISK is not Ready", 13003);
                }

                // The disk count is added without clientType; the disk list was loaded for the
                // user type given to MEDIA_Load.
                int tmp = keyType == this.mediaNo ? diskStore.getCertCount() : 0;
                ret = check + tmp;
            }
            else
            {
            	ret = check;
            }
        }
        catch (Exception e)
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }

        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", 3, 101);

        return ret;
    }

    /**
     * 인증서/키페어 데이터를 지정된 스토리지에서 읽어들인다.
     * @param diskType 디스크 종류
     * @param mediaSeq 미디어 번호
     * @param userType 인증서 사용자 타입
     * @param storageFlags 스토리지 지정(1: DB, 2: DISK)
     * @param diskPath 디스크 내부 인증서 위치
     */
    public void MEDIA_Load(
            final int		diskType,
            final int		mediaSeq,
            final int		userType,
            final int		storageFlags,
            final String	diskPath) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", 1, 101);
        
    	// The selection is stored before the stores are opened, so it stays in effect even if
    	// opening fails partway.
    	this.mediaNo = diskType;
    	this.mediaSeq = mediaSeq;
    	this.mediaUserType = userType;
    	this.storageFlags = storageFlags;
    	
        try 
        {
            if ((storageFlags & 1) != 0)
            {
                // A freshly opened CertDatabase replaces the one from Init. Without bit 1 the Init
                // instance stays, but no reader consults it, because each one checks storageFlags
                // first.
                dbStore = new CertDatabase(this.context);
                dbStore.open();
            }
            if ((this.storageFlags & 2) != 0)
            {
                diskStore = new CertManager();
                // diskPath is remembered only after the disk list loads without throwing.
                diskStore.load(this.mediaNo, this.mediaSeq, userType, diskPath);
                this.diskPath = diskPath;
            }
	    } 
        catch (Exception e) 
	    {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		}
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", 3, 101);
    }

    /**
     * 인증서/키페어 데이터를 지정된 스토리지에서 다시 읽어들인다.
     */
    public void MEDIA_ReLoad() throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", 1, 101);
        
        try 
        {
            if ((storageFlags & 1) != 0)
            {
                // Reopens only the stores named by the current storageFlags, using the values
                // saved by MEDIA_Load; before any MEDIA_Load the flags are 0 and nothing opens.
                if (dbStore != null) 
                {
                	dbStore.close();
        	    }
        	    dbStore = new CertDatabase(this.context);
            	dbStore.open();
            }
            if ((storageFlags & 2) != 0)
            {
                if (diskStore != null) 
                {
                	diskStore.release();
        	    }
                diskStore = new CertManager();
                diskStore.load(this.mediaNo, this.mediaSeq, this.mediaUserType, this.diskPath);
            }
	    } 
        catch (Exception e) 
	    {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		}
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReLoad", 3, 101);
    }

    /**
     * 인증서를 읽어들인다. DB에 없으면 디스크에서 읽는다.
     * @param keyType 키페어의 용도
     * @param certIndex 인증서 리스트의 Index
     * @param userType 사용자 타입
     * @param certPath null이 아니면 읽은 위치(1: DB, 2: DISK)를 [0]에 기록
     * @return 인증서 바이너리값. 없으면 null
     */
    public byte[] MEDIA_ReadCert(
            final int				keyType,
            final int				certIndex,
            final int				userType,
            final int[]				certPath) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCert", 1, 101);

        byte[]	ret	= null;

        try
        {
        	byte[] cert = null;
        	
            if ((storageFlags & 1) != 0)
            {
                if (dbStore == null)
                {
                    throw new MagicXSign_Exception("DB is not Ready", 13002);
                }

                // Counts DB rows of this key type, media and user type. The value stays in
                // threadCount and is also the disk offset used below.
                threadCount = dbStore.countCertsByKeyType(keyType, mediaSeq, userType);

                MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount=" + threadCount, 2, 101);

                // certIndex < threadCount selects a DB row, and certPath[0] records 1 for DB.
                if (threadCount > 0 && threadCount >= certIndex + 1)
                {
                    cert = dbStore.readCert(keyType, mediaSeq, userType, certIndex);

                    if (certPath != null)
                    {
                        certPath[0] = 1;
                    }
                }
            }

            if ((storageFlags & 2) != 0)
            {
                if (diskStore == null)
                {
                    throw new MagicXSign_Exception("DISK is not Ready", 13003);
                }

                // The disk is tried only when the DB gave nothing. For example, with 3 DB rows,
                // certIndex 4 reads disk entry 1 and records 2 in certPath[0].
                if (cert == null)
                {
                    int diskIndex = certIndex - threadCount;

                    cert = diskStore.readCertBytes(diskIndex, userType);

                    if (certPath != null)
                    {
                        certPath[0] = 2;
                    }
                }
            }
            
            ret = cert;
        }
        catch (Exception e)
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }

        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCert", 3, 101);

        return ret;
    }

    /**
     * 전체 인증서 리스트의 Index로 인증서를 읽어들인다.
     * @param certIndex 전체 인증서 리스트의 Index
     * @param userType 사용자 타입
     * @param certPath null이 아니면 읽은 위치를 [0]에 기록
     * @return 읽어들여진 인증서의 바이너리값, 해당하는 인증서가 없을시 null을 반환한다.
     */
    public byte[] MEDIA_ReadCert(int certIndex, final int userType, final int[] certPath) throws MagicXSign_Exception
    {
        try
        {
        	int keyType;
        	
    	    // Maps the flat index with user-type-filtered counts, checking group 1 first, then 2,
    	    // 4 and 8. With counts 2, 1, 3, 0, index 2 lands in group 2 at position 0 and index 4
    	    // in group 4 at position 1.
    	    if(certIndex <= MEDIA_GetCertCount())
    	    {
                keyType = 1;
                int mobile = MEDIA_GetCertCount(1, userType);

                if( mobile <= certIndex )
                {
                    int newCertIndex = certIndex - mobile;
                    int vidCount = MEDIA_GetCertCount(2, userType );
                    
                    if( vidCount > newCertIndex )
                    {
                    	certIndex = newCertIndex;
                        keyType = 2;
                    }
                    else
                    {
                    	newCertIndex -= vidCount;
                    	keyType = 4;
                    	int skvidCount = MEDIA_GetCertCount(4, userType );
                    	
                    	if( skvidCount <= newCertIndex)
                    	{
                    		newCertIndex -= skvidCount;
                    		keyType = 8;
                        	// Past group 8, keyType is 0 and the index unchanged; the keyType
                        	// reader is still called with them.
                        	if( MEDIA_GetCertCount(8, userType) <= newCertIndex )
                        	{
                        		keyType = 0;
                        	}
                        	else
                        	{
                        		certIndex = newCertIndex;
                        	}
                    	}
                    	else
                    	{
                    		certIndex = newCertIndex;
                    	}
                    }
                }
            }
            else
            {
                MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);

                keyType = 0;
            }

            // Any failure in mapping or reading is logged and becomes null rather than an
            // exception, so callers must check for null, as CMS_SignData and
            // CMS_SF_makeEnvelopedVID do.
            try
            {
                return MEDIA_ReadCert(keyType, certIndex, userType, certPath);
            }
            catch( Exception e )
            {
            	MagicXSign_Exception.logMessage("MagicXSign", "인증서 조회 오류-인증서 리턴값 null", 2, 101);
            }
        }
        catch( Exception e )
        {
            MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
        }

        return null;
    }

    /**
     * 디스크 인증서의 파일 경로를 읽어들인다.
     * @param index 인증서 리스트의 Index
     * @return 인증서 파일 경로, 해당하는 인증서가 없을시 null을 반환한다.
     */
    public String[] MEDIA_ReadCertFilePath(
            final int		index) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCertFilePath", 1, 101);

        String[] ret = null;

        try
        {
            if ((storageFlags & 1) != 0)
            {
                // Unlike the other readers, a missing dbStore is tolerated here, leaving
                // threadCount at its previous value.
                if (dbStore != null)
                {
                    // The offset is the DB count for the key type equal to mediaNo, the group the
                    // disk entries follow; 2 such rows make index 2 the first disk path.
                    threadCount = dbStore.countCerts(mediaNo, mediaSeq);
                }
            }

            if ((storageFlags & 2) != 0)
            {
                if (diskStore == null)
                {
                    throw new MagicXSign_Exception("DISK is not Ready", 13003);
                }

                int diskIndex = index - threadCount;

                // Only the disk store has file paths; without bit 2 the result is null.
                ret = diskStore.readCertPaths(diskIndex);
            }
        }
        catch (Exception e)
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }

        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCertFilePath", 3, 101);

        return ret;
    }

    /**
     * 전체 인증서 리스트의 Index로 개인키를 읽어들인다.
     * @param certIndex 전체 인증서 리스트의 Index
     * @param userType 사용자 타입
     * @return 읽어들여진 키의 바이너리값, 해당하는 키가 없을시 null을 반환한다.
     */
    public byte[] MEDIA_ReadPriKey(
            int				certIndex,
            final int		userType) throws MagicXSign_Exception
    {
        try
        {
        	int keyType;
        	
    	    // Mirrors the mapping in MEDIA_ReadCert(int, int, int[]), so the certificate and key
    	    // at the same flat index come from the same group and position.
    	    if(certIndex<=MEDIA_GetCertCount())
    	    {
                keyType = 1;
            	int nThread = MEDIA_GetCertCount(1, userType);

                if(nThread<=certIndex)
                {
                    int gpki = certIndex - nThread;
                    int cnt = MEDIA_GetCertCount(2, userType);

                    if(cnt>gpki)
                    {
                    	certIndex = gpki;
                        keyType = 2;
                    }
                    else
                    {
                        int tmp = gpki - cnt;
	                    keyType = 4;
	                    int cnt4 = MEDIA_GetCertCount(4, userType);

						if (cnt4 <= tmp)
						{
							tmp -= cnt4;
							keyType = 8;
							if (MEDIA_GetCertCount(8, userType) <= tmp)
							{
	    						keyType = 0;
	    					}
							else
							{
								certIndex = tmp;
							}
						}
						else
						{
							certIndex = tmp;
						}				                    
                    }
                }
    		}
            else
            {
                MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
                keyType = 0;
            }

            try
            {
            	// As with certificates, errors are logged and become a null return.
            	return MEDIA_ReadPriKey(keyType, certIndex, userType);
            }
            catch( Exception e )
            {
            	MagicXSign_Exception.logMessage("MagicXSign", "개인키 조회 오류", 2, 101);
            }
        }
        catch( Exception e )
        {
            MagicXSign_Exception.logMessage("MagicXSign", "인증서 Index 오류", 2, 101);
        }

        return null;
    }

    /**
     * 개인키를 읽어들인다. DB에 없으면 디스크에서 읽는다.
     * @param keyType 인증서가 등록되어 있는 키페어의 용도
     * @param certIndex 인증서 리스트의 Index
     * @param userType 사용자 타입
     * @return 읽어들여진 키의 바이너리값, 해당하는 키가 없을시 null을 반환한다.
     */
    public byte[] MEDIA_ReadPriKey(
            final int keyType, 
            final int certIndex, 
            final int userType ) throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadPriKey", 1, 101);
        
        byte[] ret = null;
        try 
        {
        	byte[] key = null;
        	
            if ((storageFlags & 1) != 0)
            {
                if (dbStore == null)
                {
                    throw new MagicXSign_Exception("DB is not Ready", 13002);
                }
                
                // The DB count is filtered by userType, as in MEDIA_ReadCert, so a cert and its key
                // are split between DB and disk alike.
                threadCount = dbStore.countCertsByKeyType(keyType, mediaSeq, userType);
                
                MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount=" + threadCount, 2, 101);
                
                // Keys are indexed exactly like certificates, and a DB hit skips the disk.
                if (threadCount > 0 && threadCount >= certIndex + 1) 
                {
                    key = dbStore.readPriKey(keyType, mediaSeq, userType, certIndex);
                }
            }
            
            if ((storageFlags & 2) != 0)
            {
                if (diskStore == null)
                {
                    throw new MagicXSign_Exception("DISK is not Ready", 13003);
                }
                
                if (key == null)
                {
                    // Example: 3 DB rows and certIndex 5 read disk key 2.
                    int diskIndex = certIndex - threadCount;
                    key = diskStore.readKeyBytes(diskIndex, userType);
                }
            }
            
            ret = key;
        } 
        catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		}
        
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadPriKey", 3, 101);
        
        return ret;
    }

    /**
     * 인증서/키페어 데이터 정보를 해제한다.
     */
    public void MEDIA_UnLoad() throws MagicXSign_Exception 
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_UnLoad", 1, 101);
        
    	// Resets the media selection and threadCount but keeps storageFlags, diskPath and the
    	// store objects. MEDIA_ReLoad after this would reopen them with media values of 0.
    	this.mediaNo = 0;
    	this.mediaSeq = 0;
    	this.mediaUserType = 0;
    	this.threadCount = 0;
    	
        try 
        {
            if ((storageFlags & 1) != 0)
            {
                if (dbStore != null)
                {
                	dbStore.close();
                }
            }
            
            // The disk list is cleared, not released, so the CertManager object remains for later
            // calls.
            if ((storageFlags & 2) != 0)
            {
                if (diskStore != null)
                {
                	diskStore.clearList();
                }
            }
        } 
        catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		}
        
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_UnLoad", 3, 101);        
    }

    /**
     * 인증서/키페어 데이터를 저장한다.
     * 인증서의 키용도와 발급자 O로 인증서/키/PKI 타입을 정한다.
     * @param cert 쓰고자하는 인증서 바이너리값
     * @param key 쓰고자하는 개인키 바이너리값
     * @param storageType 저장할 스토리지(1: DB, 2: DISK)
     * @return 쓰기 성공여부
     */
    public boolean MEDIA_WriteCertAndPriKey(final byte[] cert, final byte[] key, final int storageType)
            throws MagicXSign_Exception
    {
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_WriteCertAndPriKey", 1, 101);

        boolean ret			= false;

		try
		{
			// Loads cert once with reset true, then reads subject and key usage from the same
			// object. The issuer's o= value then picks the PKI type.
			String strIssue = CERT_GetAttribute(cert, 3, true);
			String strDN = CERT_GetAttribute(null, 6, false);
			String keyUsage = CERT_GetAttribute(null, 12, false);
			String strORG = getDNValue("o=",strIssue);

			MagicXSign_Exception.logMessage("MagicXSign", "IssuerDN[" + strIssue + "]", 2, 101);
			MagicXSign_Exception.logMessage("MagicXSign", "SubjectDN[" + strDN + "]", 2, 101);
			MagicXSign_Exception.logMessage("MagicXSign", "KeyUsage[" + keyUsage + "]", 2, 101);

			int certType;
			int keyType;

			// Order matters. A self-signed certificate is classed first, as certType 1 with
			// keyType 0, before key usage is checked. A certificate with both signing and
			// encipherment usage takes the signing branch, keyType 1.
			if (strIssue.compareTo(strDN) == 0) { // 자체 서명 인증서
				keyType = 0;
				certType = 1;
			}
			else if (keyUsage.contains("digitalSignature") || keyUsage.contains("nonRepudiation"))
			{
				keyType = 1;
				certType = 3;
			}
			else if (keyUsage.contains("keyEncipherment") || keyUsage.contains("dataEncipherment")
					|| keyUsage.contains("keyAgreement") || keyUsage.contains("encipherOnly"))
			{
				keyType = 2;
				certType = 3;
			}
			else if( keyUsage.contains("keyCertSign") || keyUsage.contains("crlSign"))
			{
				// CA-style usage gives certType 2 with keyType 0, which the DB branch below
				// rejects.
				certType = 2;
				keyType = 0;
			}
			else
			{
				// A certificate with none of the listed usages is refused with error 1013 before
				// anything is stored.
				throw new MagicXSign_Exception("This Cert's Key Usage is not conisdered in this module", 1013);
			}

			int pkiType;
			
			// One fixed issuer organisation gives PKI type 8 and certType 2 when the issuer DN
			// contains "MPKI". The same name without it, and two further names, give type 2. A
			// list of eight names gives type 1, one more name gives 8, and anything else gives 4,
			// including a missing o= (value "null").
			if( strORG.compareTo("Government of Korea") == 0 && strIssue.contains("MPKI") )
			{
				certType = 2;
				pkiType = 8;
			}
			else if(strORG.compareTo("Government of Korea") == 0
					|| strORG.compareTo("Public of Korea") == 0
					|| strORG.compareTo("Private of Korea") == 0)
			{
				pkiType = 2;
			}
			else if (strORG.compareTo("TradeSign") == 0 || strORG.compareTo("SignKorea") == 0
					|| strORG.compareTo("NCASign") == 0 	|| strORG.compareTo("CrossCert") == 0
					|| strORG.compareTo("KICA") == 0 	|| strORG.compareTo("INIPASS") == 0
					|| strORG.compareTo("yessign") == 0 	|| strORG.compareTo("KISA") == 0)
			{
				pkiType = 1;
			}
			else if (strORG.compareTo("Ministry of National Defense") == 0)
			{
				pkiType = 8;
			}
			else
			{
				pkiType = 4;
			}

			String cltlog = "PKITYPE["+pkiType+"]";
			cltlog += " CERTTYPE[" + certType + "]";
			cltlog += " KEYTYPE[" + keyType + "]";
			MagicXSign_Exception.logMessage("MagicXSign", cltlog, 2, 101);

			String cetlog = "binCert=" + cert + " binCertLen"+ cert.length ;
			MagicXSign_Exception.logMessage("MagicXSign", cetlog +" binKey" + key + " binKeyLen"+key.length, 2, 101);

			if ((storageType & 1) != 0) 
			{
				MagicXSign_Exception.logMessage("MagicXSign", "Write To DB", 2, 101);

				if (dbStore == null) 
				{
					throw new MagicXSign_Exception("DB is not Ready", 13002);
				}
				
				// Only key types 1 and 2 can go to the DB; keyType 0 raises 1013 here, before any
				// disk write. Signing certificate and key fill the first pair of slots, encryption
				// ones the second.
				if (keyType == 1) 
				{
					ret = dbStore.insertCert(pkiType, certType, keyType, strDN, cert, key, null, null);
				} 
				else if (keyType == 2)
				{
					ret = dbStore.insertCert(pkiType, certType, keyType, strDN, null, null, cert, key);
				} 
				else 
				{
					throw new MagicXSign_Exception("Not Supported KEY Type[" + keyType + "] ", 1013);
				}

				// 서명/암호 용도를 모두 가진 인증서는 서명용과 암호용으로 각각 저장한다.
				if(keyUsage.contains("digitalSignature") && keyUsage.contains("keyEncipherment")) 
				{	
					// A dual-use certificate is inserted under key type 1 and then key type 2; ret
					// keeps the result of the last insert.
					dbStore.insertCert(pkiType, certType, 1, strDN, cert, key, null, null);
					ret = dbStore.insertCert(pkiType, certType, 2, strDN, null, null, cert, key);
				}
			}
			
			if ((storageType & 2) != 0) 
			{
				MagicXSign_Exception.logMessage("MagicXSign", "Wirte To DISK", 2, 101);
	
				if (diskStore == null) 
				{
					throw new MagicXSign_Exception("DISK is not Ready", 13003);
				}
				
				// Disk layout depends on the PKI type; in each branch a dual-use certificate is
				// written under key types 1 and 2.
				if (pkiType == 2) 
				{
					String strName = strDN;
					// The subject CN names the entry. A DN without a CN, or a CN that
					// ByteUtils.isAgencyName accepts, marks certType 2.
					String strCN = getDNValue("cn=", strDN);
	
					if ("null".equalsIgnoreCase(strCN)) 
					{
						certType = 2;
					}
					else
					{
						if (ByteUtils.isAgencyName(strCN))
						{
							certType = 2;
						}
						strName = strCN;
					}
						
					if(keyUsage.contains("digitalSignature") && keyUsage.contains("keyEncipherment")) 
					{
						diskStore.saveGpkiCert(strName, certType, 1, cert, key);
						ret = diskStore.saveGpkiCert(strName, certType, 2, cert, key);
					}
					else
					{
						ret = diskStore.saveGpkiCert(strName, certType, keyType, cert, key);
					}
				} 
				else if (pkiType == 1) 
				{
					// The final true/false argument distinguishes this issuer list from the
					// fallback branch at the end.
					if(keyUsage.contains("digitalSignature") && keyUsage.contains("keyEncipherment")) 
					{
						diskStore.saveNpkiPpkiCert(strORG, strDN, certType, 1, cert, key, true);
						ret = diskStore.saveNpkiPpkiCert(strORG, strDN, certType, 2, cert, key, true);
					}
					else
					{
						ret = diskStore.saveNpkiPpkiCert(strORG, strDN, certType, keyType, cert, key, true);
					}
				}
				else if (pkiType == 8) 
				{
					// Without a CN, the OU names the entry and certType becomes 2.
					String strCN = getDNValue("cn=", strDN);
	
					if("null".equalsIgnoreCase(strCN)){
						strCN = getDNValue("ou=", strDN);
						certType = 2;
					}
						
					if(keyUsage.contains("digitalSignature") && keyUsage.contains("keyEncipherment")) 
					{
						diskStore.saveMpkiCert(strCN, certType, 1, cert, key);
						ret = diskStore.saveMpkiCert(strCN, certType, 2, cert, key);
					}
					else
					{
						ret = diskStore.saveMpkiCert(strCN, certType, keyType, cert, key);
					}
				} 
				else 
				{
					if(keyUsage.contains("digitalSignature") && keyUsage.contains("keyEncipherment")) 
					{
						diskStore.saveNpkiPpkiCert(strORG, strDN, certType, 1, cert, key, false);
						diskStore.saveNpkiPpkiCert(strORG, strDN, certType, 2, cert, key, false);
					}
					// ret comes from this last call, whatever the two dual-use writes returned.
					ret = diskStore.saveNpkiPpkiCert(strORG, strDN, certType, keyType, cert, key, false);
				}
			}
		} 
        catch (Exception e) 
	    {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
        	ret = false;
		} 
        
        MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_WriteCertAndPriKey", 3, 101);
        
		return ret;
	}

    /**
     * PKCS#12 형식으로 입력된 인증서와 개인키 데이터를 패키징한다.
     * @param binCert PFX로 추출할 인증서의 바이너리값
     * @param binPriKey PFX로 추출할 암호화된 개인키의 바이너리값
     * @param password 개인키 복호화 및 PFX 비밀번호
     * @param formatType 2이면 암호화된 개인키를 그대로 담는다.
     * @return PKCS#12형태로 변환된 데이터의 바이너리값
     */
    public byte[] PFX_Export(
            final byte[]	binCert,
            final byte[]	binPriKey,
            final byte[]	password,
            final int		formatType) throws MagicXSign_Exception 
    {
    	MagicXSign_Exception.logMessage("MagicXSign", "PFX_Export", 1, 101);
    	
    	byte[] ret = null;
    	// exportPFX takes a String, so the password bytes are decoded with the platform default
    	// charset first.
    	String pwd = new String(password);
    	
    	try 
    	{
    		this.certificate = new X509Certificate(binCert);
    		this.pkcs5 = new Pkcs5();

    		// formatType 2 stores the encrypted key bytes as they are, without decrypting them.
    		// Any other value decrypts the key with password and stores the plain key.
    		if (formatType == 2) 
    		{
    			this.pkcs12 = new Pkcs12(2);
    			this.pkcs12.addCertAndEncKeyPair(this.certificate, binPriKey);
    		} 
    		else 
    		{
				this.privateKey = this.pkcs5.decrypt(binPriKey, password);
				this.pkcs12 = new Pkcs12();
				this.pkcs12.addCertAndKeyPair(this.certificate, this.privateKey);
			}
    		
    		// The same password also protects the exported PFX.
    		ret = this.pkcs12.exportPFX(pwd);
		} 
    	catch (Exception e) 
	    {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	finally 
	    {
    		int i;
    		this.certificate = null;
    		this.pkcs5 	 	= null;
    		this.privateKey  = null;
    		
    		for (i = 0; i < password.length; i++) 
    		{
    			password[i] = 0;
    		}
	    }
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "PFX_Export", 3, 101);
    	
		return ret;
	}

    /**
     * One certificate/key pair from PFX_Import: flag 0 means key holds plain key bytes and flag 2
     * means it holds the encrypted key. As an inner class, each instance belongs to the MagicXSign
     * that created it.
     */
    public class CertPFX
    {
    	/**
    	 * Filled directly by PFX_Import; the class exposes only getters.
    	 */
    	private byte[]	cert	= null;
		private byte[]	key		= null;
		private int		flag	= 0;

		public byte[] getCert()
		{
			return cert;
		}

		public int getFlag()
		{
			return flag;
		}

		public byte[] getKey()
		{
			return key;
		}
	}

    /**
     * PKCS#12 형식의 데이터를 파싱한다.
     * 일반 PKCS#12로 실패하면 암호화된 개인키 형식으로 다시 시도한다.
     * @param binPfx 파싱할 PFX 바이너리값
     * @param password PKCS#12데이터를 분석할 비밀번호
     * @return CertPFX로 이루어진 ArrayList
     */
    public ArrayList PFX_Import(
            final byte[]	binPfx,
            final byte[]	password) throws MagicXSign_Exception {
        MagicXSign_Exception.logMessage("MagicXSign", "PFX_Import", 1, 101);

        ArrayList ret = null;
        // A new CertPFX is created for each pair read, so each list entry holds its own pair.
        CertPFX pfx = new CertPFX();

        String pwd = new String(password);

        try {
            ret = new ArrayList();

            // The first attempt reads a normal PKCS#12 and extracts plain private keys with flag
            // 0.
            try {
                Pkcs12 p12 = new Pkcs12();

                p12.importPFX(binPfx, pwd);

                int total = p12.getCertAndKeyPairCnt();

                for (int i = 0; i < total; i++) {
                    // this.certificate ends up holding the last certificate read, and nothing here
                    // clears it.
                    this.certificate = p12.getCert(i);

                    if (this.certificate != null) {
                        pfx = new CertPFX();
                        pfx.cert = this.certificate.getCert();
                        pfx.key = p12.getPrikey(i).getKey();
                        pfx.flag = 0;
                    }
                    ret.add(pfx);
                }
            }
            catch (Exception e) {
                // Any failure of the first attempt discards partial results and retries with
                // Pkcs12(2), returning encrypted keys with flag 2. If that also fails, the error
                // goes to logAndThrow.
                ret = new ArrayList();

                Pkcs12 ecp12 = new Pkcs12(2);
                ecp12.importPFX(binPfx, pwd);

                int total = ecp12.getCertAndKeyPairCnt();

                for (int i = 0; i < total; i++) {
                    this.certificate = ecp12.getCert(i);

                    if (this.certificate != null) {
                        pfx = new CertPFX();
                        pfx.cert = this.certificate.getCert();
                        pfx.key = ecp12.getEncPrikey(i);
                        pfx.flag = 2;
                    }
                    ret.add(pfx);
                }
            }
        }
        catch (Exception e) {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        finally {
            int i;
            // The password array is zeroed after both attempts, whatever their outcome.
            for (i = 0; i < password.length; i++) {
                password[i] = 0;
            }
        }

        MagicXSign_Exception.logMessage("MagicXSign", "PFX_Import", 3, 101);

        return ret;
    }

    /**
     * 입력된 개인키를 패스워드로 복호화 한다.
     * @param binKey 복호화할 개인키 바이너리값
     * @param password 복호화할 개인키의 패스워드
     * @return 복호화 수행된 키의 바이너리값
     */
    public byte[] PRIKEY_Decrypt(
            final byte[]	binKey,
            final String	password) throws MagicXSign_Exception 
    {    
        return PRIKEY_Decrypt(binKey, password.getBytes());
    }

    public byte[] PRIKEY_Decrypt(
            final byte[]	binKey,
            final byte[]	password) throws MagicXSign_Exception 
            {
    	MagicXSign_Exception.logMessage("MagicXSign", "PRIKEY_Decrypt", 1, 101);
    	
    	byte[] ret = null;
    	
    	try 
    	{
    		this.pkcs5 = new Pkcs5();
    		PrivateKey key = this.pkcs5.decrypt(binKey, password);

    		// Returns the plain key bytes to the caller; only pkcs5 and the password array are
    		// cleared.
    		ret = key.getKey();
		} 
    	catch (Exception e) 
        {
        	MagicXSign_Exception.logAndThrow("MagicXSign", e);
		} 
    	finally 
	    {
    		int i;
    		this.pkcs5 	 	= null;
    		
    		for (i = 0; i < password.length; i++) 
    		{
    			password[i] = 0;
    		}
	    }
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "PRIKEY_Decrypt", 3, 101);
    	
		return ret;
	}

    /**
     * 입력된 개인키를 패스워드로 복호화 하여 VID 랜덤을 구한다.
     * @param binKey 복호화할 개인키 바이너리값
     * @param password 복호화할 개인키의 패스워드
     * @return 개인키의 VID RANDOM
     */
    public byte[] VID_GetRandom(
            final byte[]	binKey,
            final String	password) throws MagicXSign_Exception 
    {    
        return VID_GetRandom(binKey, password.getBytes());
    }


    public byte[] VID_GetRandom(
            final byte[]	binKey,
            final byte[]	password) throws MagicXSign_Exception {
        MagicXSign_Exception.logMessage("MagicXSign", "VID_GetRandom", 1, 101);

        byte[] ret = null;

        try {
            this.pkcs5 = new Pkcs5();
            this.privateKey = this.pkcs5.decrypt(binKey, password);
            // The VID random is read from the decrypted private key. VID_Verify and
            // CMS_SF_makeEnvelopedVID pass the same value to verifyVID.
            ret = this.privateKey.getRandomForVID();
        }
        catch (Exception e) {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        finally {
            int i;

            this.pkcs5 = null;
            this.privateKey = null;

            for (i = 0; i < password.length; i++) {
                password[i] = 0;
            }
        }

        MagicXSign_Exception.logMessage("MagicXSign", "VID_GenRandom", 3, 101);

        return ret;
    }


    /**
     * VID에 대한 검증을 수행한다.
     * @param binCert VID 발급시에 사용된 인증서 바이너리값
     * @param binKey 인증서와 쌍인 암호화된 개인키 바이너리값
     * @param password 개인키 복호화 비밀번호
     * @param vid VID번호
     * @return 검증 성공여부
     */
    public boolean VID_Verify(
            final byte[]	binCert,
            final byte[]	binKey,
            final String	password,
            final String	vid) throws MagicXSign_Exception 
    {
        return VID_Verify(binCert, binKey, password.getBytes(), vid.getBytes());
    }

    public boolean VID_Verify(
            final byte[]	binCert,
            final byte[]	binKey,
            final byte[]	password,
            final byte[]	vid) throws MagicXSign_Exception {
        MagicXSign_Exception.logMessage("MagicXSign", "VID_Verfiy", 1, 101);

        boolean ret = true;

        try {
            this.certificate = new X509Certificate(binCert);

            this.pkcs5 = new Pkcs5();
            this.privateKey = this.pkcs5.decrypt(binKey, password);

            byte[] vIdRandom = this.privateKey.getRandomForVID();

            // The result is true only if verifyVID returns without throwing.
            this.certificate.verifyVID(vid, vIdRandom);
        }
        catch (Exception e) {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
            ret = false;
        }
        finally {
            int i;

            this.certificate = null;
            this.pkcs5 = null;
            this.privateKey = null;

            // Both the password and vid arrays are zeroed, so callers of the byte[] overload lose
            // them.
            for (i = 0; i < password.length; i++) {
                password[i] = 0;
            }

            for (i = 0; i < vid.length; i++) {
                vid[i] = 0;
            }
        }

        MagicXSign_Exception.logMessage("MagicXSign", "VID_Verify", 3, 101);

        return ret;
    }
   

    /**
     * Context 없이 모듈을 초기화한다.
     * @param path DSToolkit 초기화 경로
     * @param debugLevel 로깅 레벨
     */
    public void init(final String path, final int debugLevel)
        throws MagicXSign_Exception
    {
        try
        {
            // Context-free variant: it sets the log level, initialises DSToolkit at path and
            // creates the CMP client. It creates no DB store and does not set context, so DB
            // storage and the asset-copying methods still need Init.
            MagicXSign_Exception.setDebugLevel(debugLevel, 0);

            MagicXSign_Exception.logMessage("MagicXSign", "init", 1, 101);
        	
        	DSToolkit.init(path);

            cmpClient = new CmpCertManager();
        }
        catch( Exception e )
        {
            MagicXSign_Exception.logAndThrow("MagicXSign", e);
        }
        
        MagicXSign_Exception.logMessage("MagicXSign", "Init", 3, 101);
    }
}
