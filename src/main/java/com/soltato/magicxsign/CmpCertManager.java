package com.soltato.magicxsign;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cmp.CA;
import com.soltato.dstoolkit.cmp.CertIssue;
import com.soltato.dstoolkit.cmp.CertUpdate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.pkcs.Pkcs5;

public final class CmpCertManager
{
	/**
	 * 서명용 인증서
	 */
	private X509Certificate signCert = null;
	
	/**
	 * SEED를 이용해 암호화된 서명키
	 */
	private byte[] encSignPriKey = null;
	
	/**
	 * 서명용 개인키
	 */
	private PrivateKey signPriKey = null;
	
	/**
	 * 암호화용 인증서
	 */
	private X509Certificate kmCert = null;

	/**
	 * SEED를 이용해 암호화된 암호화키
	 */
	private byte[] encKmPriKey = null;
	
	/**
	 * 암호화키 개인키
	 */
	private PrivateKey kmPriKey = null;
	
	/**
	 * 인증서 신청시 사용되는 신원확인정보(VID)의 IDN 값
	 */
	private String idn = null;
	
	/**
	 * 인증서 신청시 사용되는 신원확인정보(VID)의 CaPath 값
	 */
	private String caPath = null;

	private boolean initialized = false;

	/**
	 * 신청할 CA사 검증
	 */
	private static void checkCAType(CA toCa) throws Exception
	{	
		// The check relies on the CA values being ordered, and accepts every value between the two
		// bounds, inclusive.
		if (toCa.toInt()< MagicXSign_Type.XSIGN_CMP_SOLTATO.toInt()
				|| toCa.toInt() > MagicXSign_Type.XSIGN_CMP_YESSIGN.toInt())
			throw new Exception("INVALID CAType");
	}
	
	/**
	 * 입력받았던 신원확인정보(VID)를 리셋한다.
	 */
	public final void resetVidInfo()
	{
		idn = null;
		caPath = null;
	}
	
	/**
	 * CMP를 이용하여 새로운 전자서명용 인증서를 신청한다.
	 * @param toCa 전자서명용 인증서를 신청할 CA사 인스턴스(예, MagicXSign_Type.XSIGN_CMP_SOLTATO 등)
	 * @param cmpServerIp CMP를 이용하는 CA사의 서버 IP주소
	 * @param cmpServerPort CMP를 이용하는 CA사의 CMP포트번호
	 * @param dummyPassPhrase 개인키를 보호하기 위해 내부적으로 SEED암호화를 수행하는데 사용되는 비밀번호로 사용함
	 * @param personalPolicy CA사의 개인 가입자 정책
	 * @param corporatePolicy CA사의 법인/단채/개인사업자 정책
	 * @exception Exception 루틴 수행에 에러가 있을 경우 발생함
	 */
	public final void issueCert(CA toCa, String cmpServerIp, int cmpServerPort, 
			   byte[] dummyPassPhrase, String personalPolicy, String corporatePolicy) throws Exception
	{
		MagicXSign_Exception.logMessage("MagicXSign_CMP","IssueCert",
				1,101);		
		
		checkCAType(toCa);
		
		CertIssue ci = new CertIssue();
		if (toCa == MagicXSign_Type.XSIGN_CMP_SOLTATO){
			ci.setCAInfo(cmpServerIp, cmpServerPort);
			
			// setVidInfo sets both fields and resetVidInfo clears both, so they are either both
			// null or both set. When both are null, a fixed default IDN is sent.
			if (idn == null && caPath == null)
				ci.setVIDInfo("1234561234567",caPath);
			else
				ci.setVIDInfo(idn, caPath);
		}
		else
		{
			ci.setCAInfo(toCa, cmpServerIp, cmpServerPort);
	
			// Only this CA gets a full default VID. Other non-default CAs get no VID unless both
			// values were set.
			if (toCa == MagicXSign_Type.XSIGN_CMP_KTNET)
			{
				if(idn == null && caPath == null)
					ci.setVIDInfo("1234561234567", "http://www.tradesign.net/cert/cert.der");
				else
					ci.setVIDInfo(idn, caPath);
			}
			else if (idn != null && caPath != null)
				ci.setVIDInfo(idn, caPath);	
		}

		ci.issue(personalPolicy, corporatePolicy);
			
		this.signCert = ci.getSignCert();
		PrivateKey tmpSignPriKey = ci.getSignPriKey();
		
		// Only the passphrase-encrypted form of the new signing key is kept, and it is encrypted
		// before the plain key is cleared.
		this.encSignPriKey = new Pkcs5().encrypt(tmpSignPriKey,dummyPassPhrase,"SEED");
		
		// The plain key object is cleared once its encrypted copy exists.
		tmpSignPriKey.clear();
		
		this.kmCert = ci.getKmCert();
		PrivateKey tmpKmPriKey = ci.getKmPriKey();
			
		// The key-management certificate may be absent, and its key is encrypted only when the
		// certificate was returned.
		if (this.kmCert != null){
			this.encKmPriKey = new Pkcs5().encrypt(tmpKmPriKey,dummyPassPhrase,"SEED");
			tmpKmPriKey.clear();
		}
		  
		MagicXSign_Exception.logMessage("MagicXSign_CMP","IssueCert",
				3,101);
		  
	}
		
	/**
	 * CMP를 이용해 전자서명용 기개인증서를 갱신한다.
	 * @param toCa 전자서명용 인증서를 갱신할 CA사 인스턴스(예, MagicXSign_Type.XSIGN_CMP_SOLTATO 등)
	 * @param cmpServerIp CMP를 이용하는 CA사의 서버 IP주소
	 * @param cmpServerPort CMP를 이용하는 CA사의 CMP포트번호
	 * @param dummyPassPhrase 개인키 보호를 위해 내부적으로 SEED암호화를 수행하는데 사용되는 비밀번호
	 * @param oldSignCert 이전에 사용하던 전자서명용 인증서
	 * @param oldEncSignPriKey 이전에 사용하던 암호화된 전자서명용 개인키
	 * @param oldKmCert 이전에 사용하던 암호화용 인증서
	 * @param oldEncKmPriKey 이전에 사용하던 암호화된 암호화용 개인키
	 * @exception Exception 루틴 수행에 에러가 있을 경우 발생함
	 */
	public final void updateCert(CA toCa, String cmpServerIp, int cmpServerPort,
			   byte[] dummyPassPhrase, byte[] oldSignCert, byte[] oldEncSignPriKey,
			   byte[] oldKmCert, byte[] oldEncKmPriKey) throws Exception
	{
		MagicXSign_Exception.logMessage("MagicXSign_CMP","UpdateCert",
				1,101);
		
		checkCAType(toCa);
		
		CertUpdate cu = new CertUpdate();
		if (toCa == MagicXSign_Type.XSIGN_CMP_SOLTATO)
		{
			cu.setCAInfo(cmpServerIp, cmpServerPort);
			// The default CA path passes the stored VID even when both values are null, with no
			// fallback.
			cu.setVIDInfo(this.idn,this.caPath);
		}
		else
		{
			cu.setCAInfo(toCa, cmpServerIp, cmpServerPort);
			
			if (toCa==MagicXSign_Type.XSIGN_CMP_KTNET )
			{
				String _idn = this.idn;
				String _caPath = this.caPath;

				if(_idn == null && _caPath == null){
					_idn = "1234561234567";
					_caPath = "http://www.tradesign.net/cert/cert.der";
				}
				cu.setVIDInfo(_idn,_caPath);
			}
			else if (this.idn != null && this.caPath != null)
				cu.setVIDInfo(this.idn,this.caPath);
		}
		MagicXSign_Exception.logMessage("MagicXSign_CMP","ReadCert",
				1,101);
		
		this.signCert = new X509Certificate(oldSignCert);
		
		// The old key must have been encrypted with the same passphrase that re-encrypts the new
		// one. A different passphrase makes the decrypt step fail.
		this.signPriKey = new Pkcs5().decrypt(oldEncSignPriKey,dummyPassPhrase);
		
		// The old key-management pair is loaded only when both the certificate and its key are
		// supplied.
		if (oldKmCert != null && oldEncKmPriKey != null)
		{
			this.kmCert = new X509Certificate(oldKmCert);
			this.kmPriKey = new Pkcs5().decrypt(oldEncKmPriKey,dummyPassPhrase);
		}
		else
		{
			this.kmCert = null;
			this.kmPriKey = null;
		}
		
		MagicXSign_Exception.logMessage("MagicXSign_CMP","ReadCert",
				3,101);
		
		// The update uses the two-key form only when a key-management certificate is held.
		if (this.kmCert == null)
		{
			cu.update(signCert, signPriKey);	
		}
		else
		{
			cu.update(signCert, signPriKey, kmCert, kmPriKey);
		}
		this.signCert = cu.getSignCert();
		PrivateKey tmpSignPriKey = cu.getSignPriKey();
		this.encSignPriKey=new Pkcs5().encrypt(tmpSignPriKey,dummyPassPhrase,"SEED");
		
		tmpSignPriKey.clear();
		
		this.kmCert = cu.getKmCert();
		PrivateKey tmpKmPriKey = cu.getKmPriKey();
			
		if (this.kmCert != null){
			this.encKmPriKey = new Pkcs5().encrypt(tmpKmPriKey,dummyPassPhrase,"SEED");
			tmpKmPriKey.clear();
		}
		else
		{
			this.encKmPriKey = null;
		}
		  
		MagicXSign_Exception.logMessage("MagicXSign_CMP","UpdateCert",
				3,101);
		return;
		
	}

	/**
	 * CMP를 이용한 인증서 발급/갱신을 위해 신원확인정보(VID)를 설정한다.
	 * @param idn IDN 값
	 * @param caPath CaPath 값
	 */
	public final void setVidInfo(String idn, String caPath) throws Exception
	{
		// Null and empty strings are both rejected, so a stored VID is never empty.
		if(idn == null || idn.length() <= 0)
			throw new Exception("IDN value null");

		if(caPath == null || caPath.length() <= 0)
			throw new Exception("CaPath value null");

		this.idn = idn;
		this.caPath = caPath;
	}

	/**
	 * 신규로 발급/갱신 받은 전자서명용 인증서를 반환한다.
	 * @return 신규로 생성/갱신된 전자서명용 인증서
	 */
	public final byte[] getSignCert()
	{
		// Call this only after issueCert or updateCert has succeeded, because signCert is null
		// before that.
		return signCert.getCert();
	}

	/** 
	 * SEED에 의해 암호화된 전자서명용 개인키를 반환한다.
	 * @return SEED에 의해 암호화된 전자서명용 개인키
	 */
	public final byte[] getEncSignPriKey()
	{
		return encSignPriKey;
	}

	/**
	 * 신규로 발급/갱신 받은 암호화용 인증서를 반환한다.
	 * @return 신규로 생성/갱신된 암호화용 인증서
	 */
	public final byte[] getKmCert()
	{
		if (kmCert == null)
			return null;
		else
			return kmCert.getCert();
	}
	
	 /**
	  *  SEED에 의해 암호화된 암호화용 개인키를 반환한다
	  * @return SEED에 의해 암호화된 암호화용 개인키
	  */
	public final byte[] getEncKmPriKey()
	{
		if (encKmPriKey == null)
			return null;
		else
			return encKmPriKey;
	}
}
