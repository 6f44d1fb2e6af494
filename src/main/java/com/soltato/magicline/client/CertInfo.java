/*
 * A plain value holder for one certificate read from storage. Each attribute is set on its own and
 * read back unchanged, with no checks between fields. Only getCertData computes anything: it looks
 * the policy ID up through CertUtil on every call instead of storing a name.
 */
package com.soltato.magicline.client;

/**
 * 저장소에서 읽은 인증서 한 개의 정보 (CertManager 의 인증서 목록 항목)
 */
public final class CertInfo {
	/**
	 * All text attributes start as null and stay null until their setter runs, so readers must
	 * allow for null.
	 */
	private String issuer, validTo, validFrom, policyId, policy, ownerName, keyUsage, version, serialNumber;
	private String subject, publicKey, publicKeyAlgorithm, subjectAltName, authorityKeyId, subjectKeyId, crlPoint;
	private String authorityInfoAccess;
	/** 서명 알고리즘 (CERT_GetAttribute 18, setAdditionalInfo 로 저장된다) */
	private String signatureAlgorithm;
	/**
	 * The three int fields start at 0, so a 0 cannot be told apart from a value that was never
	 * set.
	 */
	private int certType = 0;
	private int mediaType = 0;
	private int index = 0;

	/**
	 * Setters assign the value as given, with no validation, copying or trimming.
	 */
	public void setIssuer(String issuer) { this.issuer = issuer; }
	public void setValidTo(String validTo) { this.validTo = validTo; }
	public void setValidFrom(String validFrom) { this.validFrom = validFrom; }
	public void setPolicyId(String policyId) { this.policyId = policyId; }
	public void setPolicy(String policy) { this.policy = policy; }
	public void setCertType(int certType) { this.certType = certType; }
	public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
	public void setKeyUsage(String keyUsage) { this.keyUsage = keyUsage; }
	public void setMediaType(int mediaType) { this.mediaType = mediaType; }
	public void setIndex(int index) { this.index = index; }
	public void setVersion(String version) { this.version = version; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
	/**
	 * This is the only setter whose name differs from its field. It fills signatureAlgorithm,
	 * which getSignatureAlgorithm returns.
	 */
	public void setAdditionalInfo(String signatureAlgorithm) { this.signatureAlgorithm = signatureAlgorithm; }
	public void setSubject(String subject) { this.subject = subject; }
	public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
	public void setPublicKeyAlgorithm(String publicKeyAlgorithm) { this.publicKeyAlgorithm = publicKeyAlgorithm; }
	public void setSubjectAltName(String subjectAltName) { this.subjectAltName = subjectAltName; }
	public void setAuthorityKeyId(String authorityKeyId) { this.authorityKeyId = authorityKeyId; }
	public void setSubjectKeyId(String subjectKeyId) { this.subjectKeyId = subjectKeyId; }
	public void setCrlPoint(String crlPoint) { this.crlPoint = crlPoint; }
	public void setAuthorityInfoAccess(String authorityInfoAccess) { this.authorityInfoAccess = authorityInfoAccess; }

	/**
	 * Getters return the stored references as they are, with no defaults substituted.
	 */
	public String getIssuer() { return issuer; }
	public String getValidTo() { return validTo; }
	public String getValidFrom() { return validFrom; }
	public String getPolicyId() { return policyId; }
	public String getPolicy() { return policy; }
	public int getCertType() { return certType; }
	public String getOwnerName() { return ownerName; }
	public String getKeyUsage() { return keyUsage; }
	public int getMediaType() { return mediaType; }
	public int getIndex() { return index; }
	public String getVersion() { return version; }
	public String getSerialNumber() { return serialNumber; }
	public String getSignatureAlgorithm() { return signatureAlgorithm; }
	public String getSubject() { return subject; }
	public String getPublicKey() { return publicKey; }
	public String getPublicKeyAlgorithm() { return publicKeyAlgorithm; }
	public String getSubjectAltName() { return subjectAltName; }
	public String getAuthorityKeyId() { return authorityKeyId; }
	public String getSubjectKeyId() { return subjectKeyId; }
	public String getCrlPoint() { return crlPoint; }
	public String getAuthorityInfoAccess() { return authorityInfoAccess; }

	/** 인증서 용도 이름 (정책 OID 로 찾는다, 예: "범용개인") */
	public String getCertData() { return CertUtil.findPolicyName(policyId); }
}
