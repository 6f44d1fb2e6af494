/*
 * Manages certificate stores through several MagicXSign instances, one per media type, opened from
 * a path picked by the mode (3 uses the external storage directory, 4 uses "/sdcard") and from a
 * bit set of store flags. A loading constructor or open() creates the stores and empties certList;
 * countCerts(false) then reads every flagged store and appends one CertInfo per matching
 * certificate. Every index-taking method treats its index as a position in that list, so it needs
 * a prior countCerts(false). From the entry it takes the certificate type and media type to pick
 * the store back out, and its saved in-store index to address the certificate there. release()
 * unloads stores when the caller is done.
 */
package com.soltato.magicline.client;

import android.content.Context;
import android.os.Environment;

import com.soltato.magicxsign.MagicXSign;

import java.util.ArrayList;

public final class CertManager {
	private Context		context			=	null;
	private MagicXSign	signerDefault	=	null;	// 기본 저장소(미디어 타입 16)
	private MagicXSign	signerCa		=	null;	// 미디어 8 저장소
	private MagicXSign	signerType1		=	null;	// 미디어 1 저장소
	private MagicXSign	signerUnused	=	null;	// 현재 사용되지 않음
	private MagicXSign	signerType4		=	null;	// 미디어 4 저장소
	private MagicXSign	signerAlt		=	null;	// 대체 저장소(미디어 타입 15)
	/**
	 * Totals from the last countCerts(false); certCount is what countCerts(true) returns without
	 * touching any store. defaultCount already includes defaultFlagCount, and altCount includes
	 * altFlagCount.
	 */
	private int
		certCount			=	0,	// CertList total
		type1Count			=	0,	// type1 total
		defaultCount		=	0,	// default total
		altCount			=	0,	// alternate total
		caCount				=	0,	// CA total
		defaultFlagCount	=	0,	// flag 2 대체 저장소 total
		altFlagCount		=	0;	// flag 4 대체 저장소 total
	
	/** 대체 인증서 미디어 타입 */
	private final int altMediaType			=	15;
	
	/** 기본 인증서 미디어 타입 */
	private final int defaultMediaType		=	16;
	
	/**
	 * mode 3 or 4 selects the storage root; every store operation below does nothing in any other
	 * mode. flags bits 1, 2, 4, 8 and 0x1000 choose which stores loadSigners opens.
	 */
	private int
		mode		=	3,		// 기본 모드
		flags		=	2;		// 기본 저장소 플래그
	
	/** 안드로이드 기본 저장소 경로(루트) */
	private final String sdcardPath				=	"/sdcard";
	
	/** 외부 저장소 경로(루트) */
	private final String storagePath			=	Environment.getExternalStorageDirectory().getAbsolutePath();
	
	private final String fallbackPath			=	"/sdcard";
	
	/** 인증서 정보가 저장되는 ArrayList */
	private ArrayList certList					=	null;
	
	
	
	/**
	 * Opens no store, so certList stays null until open() is called.
	 */
	public CertManager(Context cx) throws Exception {
		this.context	=	cx;
	}
	
	public CertManager(Context cx, int mode) throws Exception {
		this.context	=	cx;
		this.mode		=	mode;
		loadStorage();
	}
	
	public CertManager(Context cx, int mode, int flags) throws Exception {
		this.context	=	cx;
		this.flags		=	flags;
		this.mode		=	mode;
		loadStorage();
	}
	
	/**
	 * 현재 모드에 맞는 경로로 저장소를 연다
	 */
	private void loadStorage() throws Exception {
		// Modes other than 3 and 4 open nothing and keep the stores and list already held.
		switch (this.mode) {
			case 3 :
				loadSigners(this.flags, storagePath);
				break;
			
			case 4 :
				loadSigners(this.flags, sdcardPath);
				break;
				
			default :
				break;
		}
	}
	
	/**
	 * 미디어 오픈
	 */
	public final void open(int mode, int flags) throws Exception {
		this.flags	=	flags;
		this.mode	=	mode;
		
		loadStorage();
	}
	
	/**
	 * 저장소 오픈
	 */
	private void loadSigners(int flags, String path) throws Exception {
		// Flags 2 and 4 both use the same pair of media-15 and media-16 stores. Under flag 2 the
		// pair is created only when no default store exists yet. Under flag 4 it is recreated on
		// every call.
		if ((flags & 2) != 0 && signerDefault == null) {
			signerAlt		=	createSigner(15, path);
			signerDefault	=	createSigner(16, path);
		}
		if ((flags & 4) != 0) {
			signerAlt		=	createSigner(15, path);
			signerDefault	=	createSigner(16, path);
		}
		
		if ((flags & 8) != 0)
			signerCa		=	createSigner(8, path);
		
		if ((flags & 1) != 0)
			signerType1		=	createSigner(1, path);
		
		if ((flags & 0x1000) != 0)
			signerType4		=	createSigner(4, path);
		
		// Stores may have changed, so earlier list positions are dropped; the new list stays empty
		// until countCerts(false) fills it.
		this.certList	=	null;
		this.certList	=	new ArrayList();
	}
	
	/**
	 * 저장소 생성
	 */	
	private MagicXSign createSigner(int mediaType, String path) throws Exception {
		MagicXSign signer = new MagicXSign();
		signer.Init(context, 0);
				
		// Media types 15 and 16 both load media 2, differing only in the second argument (2 versus
		// 3). Every other type is passed through with 3.
		if(mediaType == 15 || mediaType == 16){
			if(mediaType == 15){
				signer.MEDIA_Load(2, 2, 1, 3, path);
			}else{
				signer.MEDIA_Load(2, 3, 1, 3, path);
			}
		}else{
			signer.MEDIA_Load(mediaType, 3, 1, 3, path);
		}
		
		return signer;
	}
	
	/**
	 * 기본 접근 모드로 전환
	 */
	public final int useDefaultMode(){
		// Only changes the mode field; no store is reopened.
		mode   = 3;
		return 3;
	}
	
	/**
	 * 인증서의 개수를 읽는다
	 */
	public final int countCerts(boolean bReadFunction) {
		
		// Returns the cached total from the last full count, even when the stores have since
		// changed.
		if (bReadFunction) {
			return this.certCount;
		} 
		
		try {
			this.certList.clear();
			if (this.mode == 3 || this.mode == 4) {
				// Counters are reset so a flag that is not set contributes 0 to the total.
				this.defaultFlagCount = this.defaultCount = this.altFlagCount = this.altCount = this.caCount = this.type1Count = 0;
				
				if ((flags & 2) != 0) {
					// Under flags 2 and 4 the same two stores are scanned, and collectCerts keeps
					// only certificates whose type has that bit. The store size written into the
					// field first is overwritten by the match count. Example: the alt store holds
					// 3 certificates, 1 of type 2, and the default store holds 5, 2 of type 2.
					// That gives defaultFlagCount 1 and defaultCount 3.
					this.defaultFlagCount	=	collectCerts((this.defaultFlagCount = this.signerAlt.MEDIA_GetCertCount()), this.signerAlt, 2);
					this.defaultCount		=	collectCerts((this.defaultCount = this.signerDefault.MEDIA_GetCertCount()), this.signerDefault, 2) + this.defaultFlagCount;
				} if ((flags & 4) != 0) {
					this.altFlagCount		=	collectCerts((this.altFlagCount = this.signerAlt.MEDIA_GetCertCount()), this.signerAlt, 4);
					this.altCount			=	collectCerts((this.altCount = this.signerDefault.MEDIA_GetCertCount()), this.signerDefault, 4) + this.altFlagCount;
				} if ((flags & 8) != 0) {
					this.caCount			=	collectCerts((this.caCount = this.signerCa.MEDIA_GetCertCount()), this.signerCa, 8);
				} if ((flags & 1) != 0) {
					this.type1Count			=	collectCerts((this.type1Count = this.signerType1.MEDIA_GetCertCount()), this.signerType1, 1);
				}
				
				this.certCount			=	this.defaultCount + this.altCount + this.caCount + this.type1Count;
				
			} else
				certCount = 0;
		} catch (Exception e) {
			// Any failure, such as a flagged store that was never opened or a null list, reports
			// 0. Entries appended before the failure remain in certList.
			this.certCount = 0;
		}
		return certCount;
	}
	
	/**
	 * @param cert 인증서정보
	 * @return 주어진 인증서 파싱 결과
	 */
	public final CertInfo parseCert(byte[] cert) throws Exception {
		CertInfo certInfo		=	new CertInfo();
		String	 issuer			=	null,
				 validTo		=	null,
				 policyId		=	null,
				 ownerName		=	null;
		
		// A fresh signer, not one of the stores, is used only to parse the given bytes.
		MagicXSign signer		=	new MagicXSign();
		signer.Init(context, 0);
		
		// Passing the bytes with parse true loads the certificate. The following calls pass null
		// and read attributes of that loaded certificate, so this call must come first. The
		// issuer's cn value is then mapped to an organization name.
		issuer		=	CertUtil.findIssuerOrganization(CertUtil.extractField(signer.CERT_GetAttribute(cert, 3, true), "cn="));
		if ( issuer  != null ) {
			certInfo.setIssuer(issuer);
		}
		
		validTo		=	signer.CERT_GetAttribute(null, 5, false);
		if ( validTo != null ) {
			certInfo.setValidTo(validTo);
		}
		
		// Spaces in the policy id become dots before the certificate type is derived from it.
		policyId		=	signer.CERT_GetAttribute(null, 14, false);
		policyId		=	spaceToDot(policyId);
		certInfo.setPolicyId(policyId);
		
		certInfo.setCertType(CertUtil.getCertTypeByOid(policyId));
		
		try {
			// A null or empty owner name is turned into an exception so both cases share the
			// fallback: the cn of the subject.
			ownerName =	 signer.CERT_GetAttribute(null, 17, false);
			if (ownerName != null && ownerName.length() > 0) {
				certInfo.setOwnerName(ownerName);
			} else {
				throw new Exception("");
			}
			
		} catch (Exception e) {
			// 이름이 없으면 주체의 cn 사용
			certInfo.setOwnerName(extractCn(signer.CERT_GetAttribute(null, 6, false)));
		}
		
		return certInfo;
		
	}
	
	/**
	 * Walks in-store indexes 0 to nCount-1, keeps certificates whose type shares a bit with nFlag,
	 * and returns how many were appended. Example: with nFlag 2, a type-2 certificate is kept and
	 * a type-8 one is skipped.
	 */
	private int collectCerts(int nCount, MagicXSign signer, int nFlag) {
		String value		=	null, policyId	=	null,	keyUsage = null, subject = null;
		CertInfo certInfo;
		int nCertCount	=	0,
			certType = 0;
		
		try{
			for (int i = 0; i < nCount; i++) {
				// getAttribute reads through primarySigner(), not the signer passed in. The
				// certificate read here is handed over explicitly with parse true, and the
				// null-argument reads below refer to it.
				policyId = spaceToDot(getAttribute(signer.MEDIA_ReadCert(i, 1, null), 14, true));
				certType			=	CertUtil.getCertTypeByOid(policyId); // 구분
				if ((nFlag & certType) != 0) {
					keyUsage	=	getAttribute(null, 12, false);
					// 모드 1에서는 암호화용 인증서를 만나면 수집을 멈춘다
					if (keyUsage.contains("keyEncipherment") && mode == 1) {
						return nCertCount;
					}
					
					certInfo	=	new CertInfo();
					if (keyUsage != null)
						certInfo.setKeyUsage(keyUsage);
					
					// Only certificates from the alt store are marked with media type 15.
					// selectSigner maps any other media type of a type-2 or type-4 entry to the
					// default store.
					if (signer == signerAlt)
						certInfo.setMediaType(15);
					
					certInfo.setCertType(certType);
					// This is the position inside its own store, not the list position;
					// getKeyIndex maps one to the other.
					certInfo.setIndex(i);// 자체인증서 순번 저장
					nCertCount++;
					
					if (policyId != null)
						certInfo.setPolicyId(policyId);
					
					value	=	getAttribute(null, 1, false);
					if (value != null)
						certInfo.setVersion(value);
					
					value	=	getAttribute(null, 2, false);
					if (value != null)
						certInfo.setSerialNumber(value);
					
					value	=	getAttribute(null, 18, false);
					if (value != null)
						certInfo.setAdditionalInfo(value);
					
					value	=	getAttribute(null, 3, false);
					if (value != null)
						certInfo.setIssuer(value);
					
					value	=	getAttribute(null, 4, false);
					if (value != null)
						certInfo.setValidFrom(value);
					
					value	=	getAttribute(null, 5, false);
					if (value != null)
						certInfo.setValidTo(value);
					
					subject	=	getAttribute(null, 6, false);
					if (subject != null)
						certInfo.setSubject(subject);
					
					value	=	getAttribute(null, 8, false);
					if (value != null)
						certInfo.setPublicKey(value);
					
					value	=	getAttribute(null, 7, false);
					if (value != null)
						certInfo.setPublicKeyAlgorithm(value);
					
					value	=	getAttribute(null, 13, false);
					if (value != null)
						certInfo.setPolicy(value);
					
					value	=	getAttribute(null, 15, false);
					if (value != null)
						certInfo.setSubjectAltName(value);
					
					value	=	getAttribute(null, 10, false);
					if (value != null)
						certInfo.setAuthorityKeyId(value);
					
					value	=	getAttribute(null, 11, false);
					if (value != null)
						certInfo.setSubjectKeyId(value);
					
					value	=	getAttribute(null, 16, false);
					if (value != null)
						certInfo.setCrlPoint(value);
					
					value	=	getAttribute(null, 9, false);
					if (value != null)
						certInfo.setAuthorityInfoAccess(value);
					
					try {
						value = getAttribute(null, 17, false);
						if (value != null && value.length() > 0)
							certInfo.setOwnerName(value);
						else
							certInfo.setOwnerName(extractCn(subject));
					} catch (Exception e) {
						certInfo.setOwnerName(extractCn(subject));
					}
					
					this.certList.add(certInfo);
					
				}
			}
		}catch(Exception e) {
			// Any exception yields 0, although entries already added stay in certList.
			return 0;
		}
		return nCertCount;
	
	}
	
	/**
	 * Returns the cn value when one is found; otherwise, or on an exception, returns the input
	 * unchanged.
	 */
	private static String extractCn(String str) {
		try {
			String ret    = CertUtil.extractField(str, "cn=");
			if ( null != ret) {
				str = ret;
			}
		}catch(Exception e) {}
		return str;
	}
	
	/** 첫 번째로 열린 저장소로 인증서 속성을 읽는다 */
	private String getAttribute(byte[] cert, int attribute, boolean parse) {
		// Any exception, including when no store is open, becomes an empty string.
		try {
			return primarySigner().CERT_GetAttribute(cert, attribute, parse);
		} catch (Exception e) {
			return "";
		}
	}
	
	/** 진행 중인 작업을 멈춘다 (작업은 동기로 끝나므로 할 일이 없다; 이어서 release 가 불린다) */
	public final void stop() {
	}

	/**
	 * Unloads the type-1, default and CA stores, then drops the context. Errors are ignored.
	 */
	public final void release() {
		try{
			if (this.signerType1 != null) {
				this.signerType1.MEDIA_UnLoad();
			}
			
			if (this.signerDefault != null) {
				this.signerDefault.MEDIA_UnLoad();
			}
			
			if (this.signerCa != null) {
				this.signerCa.MEDIA_UnLoad();
			}
			
			this.context	=	null;
		} catch (Exception e) {
		}
	}
	
	private int getKeyIndex(int index) {
		return ((CertInfo) this.certList.get(index)).getIndex();
	}
	
	/**
	 * 인증서의 상세 정보를 읽는다
	 */
	public final String describe(int index, int infoType) {
		String description	=	null;
		
		// Types 0 to 16 each prefix a label to one stored field; any other type gives null. An
		// index outside certList throws from ArrayList.get.
		switch (infoType) {
			case 0:
				description		=	"버젼 : " + getVersion(index);
				break;
			case 1:
				description		=	"일련번호 : \n" + getSerialNumber(index);
				break;
			case 2:
				description		=	"서명 알고리즘 : \n" + getSignatureAlgorithm(index);
				break;
			case 3:
				description		=	"발급자 식별명 : \n" + getIssuerName(index);
				break;
			case 4:
				description		=	"유효기간 시작 일자 : \n" + getValidFrom(index);
				break;
			case 5:
				description		=	"유효기간 종료 일자 : \n" + getValidTo(index);
				break;
			case 6:
				description		=	"주체 식별명 : \n" + getSubjectId(index);
				break;
			case 7:
				description		=	"공개키 : \n" + getPublicKey(index);
				break;
			case 8:
				description		=	"공개키 알고리즘 : \n" + getPublicKeyAlgorithm(index);
				break;
			case 9:
				description		=	"키 용도 : \n" + getKeyUsage(index);
				break;
			case 10:
				description		=	"정책 : \n" + getPolicy(index);
				break;
			case 11:
				description		=	"정책ID : \n" + getPolicyId(index);
				break;
			case 12:
				description		=	"주체 대체 이름 : \n" + getSubjectCommonName(index);
				break;
			case 13:
				description		=	"기관 키 식별자 : \n" + getIssuerKeyId(index);
				break;
			case 14:
				description		=	"주체 키 식별자 : \n" + getSubjectKeyId(index);
				break;
			case 15:
				description		=	"CRL 배포지점 : \n" + getCrlPoint(index);
				break;
			case 16:
				description		=	"기관 정보 접근 : \n" + getAccessInfo(index);
				break;
			default:
				description		=	null;
				break;
		}
		
		return description;
	}
	
	public final String getOwnerName(int index) {
		return ((CertInfo) this.certList.get(index)).getOwnerName();
	}
	
	/**
	 * 해당 인증서의 버젼을 읽는다
	 */
	public final String getVersion(int index) {
		return ((CertInfo) this.certList.get(index)).getVersion();
	}
	
	/**
	 * 인증서 시리얼 넘버를 읽는다
	 */
	public final String getSerialNumber(int index) {
		return ((CertInfo) this.certList.get(index)).getSerialNumber();
	}
	
	/**
	 * 해당 인증서의 발급자 식별명을 읽는다
	 */
	public final String getIssuerName(int index) {
		return ((CertInfo) this.certList.get(index)).getIssuer();
	}
	
	/**
	 * 해당 인증서의 서명 알고리즘을 읽는다
	 */
	public final String getSignatureAlgorithm(int index) {
		return ((CertInfo) this.certList.get(index)).getSignatureAlgorithm();
	}
	
	/**
	 * 해당 인증서의 발급자 이름(최대 10자)을 읽는다
	 */
	public final String getShortSubject(int index) {
		// Type-1 certificates take the issuer's "o=" value and others take "cn=", which is then
		// mapped to an organization name. Example: a 14-character result is cut to its first 10
		// characters.
		String subjectID	=	CertUtil.extractField(((CertInfo) this.certList.get(index)).getIssuer(),
									(((CertInfo) this.certList.get(index)).getCertType() == 1) ? "o=" : "cn=");
									
		subjectID			=	CertUtil.findIssuerOrganization(subjectID);
		
		return (subjectID.length() > 10) ? subjectID.substring(0, 10) : subjectID;
	}
	
	/**
	 * 해당 인증서의 유효기간 시작 일자를 읽는다
	 */
	public final String getValidFrom(int index) {
		return ((CertInfo) this.certList.get(index)).getValidFrom();
	}
	
	/**
	 * 해당 인증서의 유효기간 종료 일자를 읽는다
	 */
	public final String getValidTo(int index) {
		return ((CertInfo) this.certList.get(index)).getValidTo();
	}
	
	/**
	 * 해당 인증서의 주체 식별명을 읽는다
	 */
	public final String getSubjectId(int index) {
		return ((CertInfo) this.certList.get(index)).getSubject();
	}
	
	/***
	 * 해당 인증서의 공개키 알고리즘를 읽는다
	 */
	public final String getPublicKeyAlgorithm(int index) {
		return ((CertInfo) this.certList.get(index)).getPublicKeyAlgorithm();
	}
	
	/**
	 * 해당 인증서의 공개키를 읽는다
	 */
	public final String getPublicKey(int index) {
		return ((CertInfo) this.certList.get(index)).getPublicKey();
	}
	
	/**
	 * 해당 인증서의 기관 정보 접근을 읽는다
	 */
	public final String getAccessInfo(int index) {
		return ((CertInfo) this.certList.get(index)).getAuthorityInfoAccess();
	}
	
	/**
	 * 해당 인증서의 발급자 키 식별자를 읽는다
	 */
	public final String getIssuerKeyId(int index) {
		return ((CertInfo) this.certList.get(index)).getAuthorityKeyId();
	}
	
	/**
	 * 해당 인증서의 사용자 키 식별자를 읽는다
	 */
	public final String getSubjectKeyId(int index) {
		return ((CertInfo) this.certList.get(index)).getSubjectKeyId();
	}
	
	/**
	 * 해당 인증서의 키용도를 읽는다
	 */
	public final String getKeyUsage(int index) {
		return ((CertInfo) this.certList.get(index)).getKeyUsage();
	}
	
	/**
	 * 해당 인증서의 정책을 읽는다
	 */
	public final String getPolicy(int index) {
		return ((CertInfo) this.certList.get(index)).getPolicy();
	}
	
	/**
	 * 해당 인증서의 정책ID를 읽는다
	 */
	public final String getPolicyId(int index) {
		return ((CertInfo) this.certList.get(index)).getPolicyId();
	}
	
	/**
	 * 해당 인증서의 주체 대체 이름을 읽는다
	 */
	public final String getSubjectCommonName(int index) {
		return ((CertInfo) this.certList.get(index)).getSubjectAltName();
	}
	
	/**
	 * 해당 인증서의 CRL 배포 지점을 읽는다
	 */
	public final String getCrlPoint(int index) {
		return ((CertInfo) this.certList.get(index)).getCrlPoint();
	}
	
	public final String getCertData(int index) {
		return ((CertInfo) this.certList.get(index)).getCertData();
	}
	
	/**
	 * 해당 인증서의 정보 어떤 구분인지 알려준다
	 */
	public final int getCertType(int index) {
		return ((CertInfo) this.certList.get(index)).getCertType();
	}
	
	/***
	 * 인증서와 개인키를 쓴다
	 */
	public final boolean writeCertAndKey(byte[] cert, byte[] key, byte[] certBackup, byte[] keyBackup)
	throws Exception {
		MagicXSign	signer	=	null;
		boolean		val		=	true;
		
		// Writes into primarySigner(). Exceptions from the first write propagate, but a failing
		// backup write is ignored. Outside modes 3 and 4 nothing is written and true is still
		// returned.
		if (this.mode == 3 || this.mode == 4) {
			signer							=	primarySigner();
			signer.MEDIA_WriteCertAndPriKey(cert, key, 1);
				
			if (certBackup != null && keyBackup != null){
				try{
					signer.MEDIA_WriteCertAndPriKey(certBackup, keyBackup, 1);
				}catch(Exception e){
				}
			}
		}
		
		return val;
	}
	
	/**
	 * 해당 인증서의 저장소 비밀번호를 변경한다
	 */
	public final void changePassword(int index, byte[] passwdOld, byte[] passwdNew)
	throws Exception {
		MagicXSign	signer	=	null;
		
		if (this.mode == 3 || this.mode == 4) {
			// The store is chosen from the entry's type and media type, and the in-store index is
			// used there.
			signer							=	selectSigner(((CertInfo) certList.get(index)).getCertType(), ((CertInfo) certList.get(index)).getMediaType());
			signer.MEDIA_ChangePassword(getKeyIndex(index), passwdOld, passwdNew);
		}
	}
	
	/** 열려 있는 저장소를 다시 읽는다 */
	private void reloadSigners() throws Exception {
		if (this.mode == 3 || this.mode == 4) {
			
			if (this.signerType1 != null)
				this.signerType1.MEDIA_ReLoad();
			
			if (this.signerDefault != null)
				this.signerDefault.MEDIA_ReLoad();
			
			if (this.signerCa != null)
				this.signerCa.MEDIA_ReLoad();
			
			if (this.signerType4 != null)
				this.signerType4.MEDIA_ReLoad();
		}
	}
	
	/**
	 * After this, list-based getters have no list until open() or a loading constructor runs
	 * again, and countCerts(false) returns 0.
	 */
	public final void clearCerts()
	{
		if ( null != this.certList ) {
			this.certList.clear();
		}
		this.certList = null;
	}
	
	/**
	 * 해당 인증서의 개인키로 데이타에 서명한다
	 */
	public final byte[] signData(int index, byte[] paramData, byte[] additionalData)
	throws Exception {
		MagicXSign	signer			=	null;
		byte[]		cms				=	null;

		if (this.mode == 3 || this.mode == 4) {
			signer							=	selectSigner(((CertInfo) certList.get(index)).getCertType(), ((CertInfo) certList.get(index)).getMediaType());
			
			int keyIndex = getKeyIndex(index);

			// Without additional data, "subject&serial" is built, with "&policyId" appended when
			// present, and encoded with the platform default charset. Example: subject "cn=A",
			// serial "01", policy "1.2" gives "cn=A&01&1.2".
			if (null == additionalData) {
				// 추가정보가 없으면 인증서의 주체, 일련번호, 정책ID로 구성
				String subject = signer.CERT_GetAttribute(signer.MEDIA_ReadCert(keyIndex, 1, null), 6, true);
				String serialNumber = signer.CERT_GetAttribute(null, 2, false);
				String policyId = signer.CERT_GetAttribute(null, 14, false);
				String info = subject + "&" + serialNumber;
				if (policyId != null) {
					info = info + "&" + policyId;
				}
				byte[] infoBytes = new byte[info.getBytes().length];
				System.arraycopy(info.getBytes(), 0, infoBytes, 0, info.getBytes().length);
				additionalData = infoBytes;
			}
			
			// 서명 원문 복제(사용 후 0으로 지움)
			int paramData_len = paramData.length;
			byte[] paramDataTemp;
			paramDataTemp = new byte[paramData_len];
			System.arraycopy( paramData, 0, paramDataTemp, 0, paramData.length ); 

			cms				=	signer.CMS_SignData(2, keyIndex, paramDataTemp, additionalData);
			
			for(int i=0; i < paramData_len; i++) {
				paramDataTemp[i] = 0;
			}
		}
		
		// Overwrites the array with zeros, including an array the caller passed in, and also in
		// modes where nothing was signed.
		if (null != additionalData) {
			// 메모리 삭제처리
			for (int i = 0; i < additionalData.length; i++) {
				additionalData[i] = 0;
			}
		}
		
		return cms;
	}
	
	/**
	 * 해당 인증서를 읽는다
	 */	
	public final byte[] readCertDefault(int index) throws Exception {
		// Reads the certificate with status 1.
		return readCert(index, 1);
	}
	
	/**
	 * 해당 인증서의 과 상태값으로 인증서를 읽어 온다
	 */
	public final byte[] readCert(int index, int status) throws Exception {
		byte[]	my_public	=	null;
		
		// Returns null outside modes 3 and 4.
		if (this.mode == 3 || this.mode == 4)
			my_public					=	
				selectSigner(((CertInfo) certList.get(index)).getCertType(), ((CertInfo) certList.get(index)).getMediaType())
				.MEDIA_ReadCert(((CertInfo) certList.get(index)).getIndex(), status, null);
				
		return my_public;
	}
	
	/**
	 * 해당 인증서의 개인키로 데이타에 대한 난수 값을 얻는다
	 */
	public final byte[] randomFor(int index, byte[] params) throws Exception
	{
		MagicXSign signer	=	null;
		byte[] local	=	null;
		
		if (this.mode == 3 || this.mode == 4) {
			signer	=	selectSigner(((CertInfo) certList.get(index)).getCertType(), ((CertInfo) certList.get(index)).getMediaType());
			// The entry's private key is read with status 1 and passed with params to
			// VID_GetRandom.
			local      = signer.VID_GetRandom(signer.MEDIA_ReadPriKey(((CertInfo) certList.get(index)).getIndex(), 1), params);
		}
		
		return local;
	}	
	
	/**
	 * 해당 선택된 인증서의 개인키를 읽는다
	 */
	public final byte[] readPrivateKey(int index, int status) throws Exception
	{
		byte[] key	=	null;
		
		// Returns null outside modes 3 and 4.
		if (this.mode == 3 || this.mode == 4)
		key	=	selectSigner(((CertInfo) certList.get(index)).getCertType(), ((CertInfo) certList.get(index)).getMediaType())
		.MEDIA_ReadPriKey(((CertInfo) certList.get(index)).getIndex(), status);
		
		return key;
	}
	
	/***
	 * Base64로 encoding 한다
	 */
	public final String base64Encode(byte[] param) throws Exception
	{
		MagicXSign	signer	=	null;
		String base64Data	= null;
		
		// Needs at least one open store, because primarySigner() returns null when none is.
		signer					=	primarySigner();
		base64Data	= signer.BASE64_Encode(param);
		
		return base64Data;
	}
	
	/**
	 * 해당 인증서를 삭제한다
	 */
	public final void deleteCert(int index) throws Exception {
		MagicXSign	signer	=	null;
		
		if (this.mode == 3 || this.mode == 4) {
			signer							=	selectSigner(((CertInfo) certList.get(index)).getCertType(), ((CertInfo) certList.get(index)).getMediaType());
			// certList is not updated here; countCerts(false) rebuilds it.
			signer.MEDIA_DeleteCertificate(((CertInfo) certList.get(index)).getIndex());
		}
	}
	
	/**
	 * 열려 있는 첫 번째 저장소를 고른다
	 */
	private MagicXSign primarySigner() {
		// Priority is type 1, default, type 4, alt, then CA. The first non-null store wins, and
		// null is returned when none is open.
		if (this.signerType1 != null) {
			return this.signerType1;
		} else if (this.signerDefault != null) {
			return this.signerDefault;
		} else if (this.signerType4 != null) {
			return this.signerType4;
		} else if (this.signerAlt != null) {
			return this.signerAlt;
		} else if (this.signerCa != null) {
			return this.signerCa;
		} else {
			return null;
		}
	}
	
	/**
	 * 인증서 구분과 미디어 타입에 따라 저장소를 고른다
	 */
	private MagicXSign selectSigner(int flag, int mediaType) {
		MagicXSign signer;
		
		// flag is the certificate type. Types 2 and 4 share the alt and default pair, chosen by
		// media type 15. Every type other than 1, 2, 4 and 8 goes to the type-4 store.
		switch (flag) {
			case 1 :
				signer		=	this.signerType1;
			break;
				
			case 2 :
			case 4 :
				signer		=	(mediaType == 15) ? this.signerAlt : this.signerDefault;
			break;
			
			case 8 :
				signer		=	this.signerCa;
			break;
			
			default :
				signer		=	this.signerType4;
			break;
			
		}
		
		return signer;
	}
	
	private static String spaceToDot(String param) {
		// A null value passes through unchanged.
		if (param != null) {
			return param.replace(" ", ".");
		}
		return param;
	}
	
	/**
	 * 전달된 코드 문자열을 에러 코드로 변경한다.
	 */
	public static String errorCode(String code)
	{
		// Substrings are tested in order 100 to 105, and the first hit wins. Example: "E101" gives
		// "302", and "1005" contains "100" so it gives "304". No hit gives "307".
		int errorCode = 307;
		
		if (code.contains("100")) {
			errorCode = 304;
		} else if (code.contains("101")) {
			errorCode = 302;
		} else if (code.contains("102")) {
			errorCode = 305;
		} else if (code.contains("103")) {
			errorCode = 306;
		} else if (code.contains("104")) {
			errorCode = 301;
		} else if (code.contains("105")) {
			errorCode = 303;
		} else {
			errorCode = 307;
		}
		
		return Integer.toString(errorCode);
	}
	
	/**
	 * arrayList로 쌓여있는 인증서 정보를 읽어온다
	 */
	public final ArrayList getCertList() {
		// Returns the live list itself, which is null before loading or after clearCerts.
		return this.certList;
	}

	private static void noOp() throws Exception {}
	
	/***
	 * 저장소 플래그 중 하나라도 설정되어 있는지 확인한다
	 * @param flag 저장소 플래그
	 * @return true(플래그 1, 2, 4, 8 중 하나라도 있다) false (하나도 없다)
	 */
	public static boolean hasSignerFlag(int flag)
	{
		boolean hasDsgamta = false;
		
		// Only bits 1, 8, 4 and 2 count. Example: 0x1000 alone gives false, 0x1008 gives true.
		hasDsgamta = 0 != (flag & 1) ? true :
			0 != (flag & 8) ? true :
				0 != (flag & 4) ? true :
					0 != (flag & 2) ? true : false;
	
		return hasDsgamta;	
	}
}
