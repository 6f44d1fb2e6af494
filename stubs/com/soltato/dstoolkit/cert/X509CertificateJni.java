package com.soltato.dstoolkit.cert;

import static com.soltato.dstoolkit.DSToolkitV30Jni.TEXT;
import static com.soltato.dstoolkit.DSToolkitV30Jni.fail;
import static com.soltato.dstoolkit.DSToolkitV30Jni.ok;
import static com.soltato.dstoolkit.DSToolkitV30Jni.set;

import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.util.encoders.Hex;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the X509Certificate functions of the toolkit's native library
 * (libDSToolkitV30Jni), written in Java with Bouncy Castle. Texts come back in the toolkit's
 * forms: DNs as "cn=...,ou=...,o=...,c=KR" (lower-case keys, most specific first), OpenSSL
 * signature algorithm names, RFC 5280 key-usage names, dotted policy OIDs, hex key identifiers.
 */
final class X509CertificateJni {
	/** KISA identifyData, the otherName of subjectAltName that holds the real name. */
	private static final ASN1ObjectIdentifier IDENTIFY_DATA = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1");
	private static final ASN1ObjectIdentifier KCDSA = new ASN1ObjectIdentifier("1.2.410.200004.1.1");
	private static final String[] KEY_USAGES = {"digitalSignature", "nonRepudiation", "keyEncipherment",
			"dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};
	private static final int[] KEY_USAGE_BITS = {KeyUsage.digitalSignature, KeyUsage.nonRepudiation,
			KeyUsage.keyEncipherment, KeyUsage.dataEncipherment, KeyUsage.keyAgreement, KeyUsage.keyCertSign,
			KeyUsage.cRLSign, KeyUsage.encipherOnly, KeyUsage.decipherOnly};
	private static final Object[][] SIG_ALG_NAMES = {
			{PKCSObjectIdentifiers.sha1WithRSAEncryption, "sha1WithRSAEncryption"},
			{PKCSObjectIdentifiers.sha256WithRSAEncryption, "sha256WithRSAEncryption"},
			{PKCSObjectIdentifiers.sha384WithRSAEncryption, "sha384WithRSAEncryption"},
			{PKCSObjectIdentifiers.sha512WithRSAEncryption, "sha512WithRSAEncryption"},
			{PKCSObjectIdentifiers.id_RSASSA_PSS, "rsassaPss"},
			{X9ObjectIdentifiers.ecdsa_with_SHA1, "ecdsa-with-SHA1"},
			{X9ObjectIdentifiers.ecdsa_with_SHA256, "ecdsa-with-SHA256"},
			{new ASN1ObjectIdentifier("1.2.410.200004.1.21"), "sha1WithKCDSA"},
			{new ASN1ObjectIdentifier("1.2.410.200004.1.22"), "sha256WithKCDSA"}};

	private X509CertificateJni() {
	}

	private static Certificate parse(byte[] der) throws DSToolkitException {
		try {
			return Certificate.getInstance(der);
		} catch (RuntimeException e) {
			throw new DSToolkitException("1500 The data is not a certificate.");
		}
	}

	private static Extensions extensions(byte[] der) throws DSToolkitException {
		Extensions extensions = parse(der).getTBSCertificate().getExtensions();
		if (extensions == null) throw new DSToolkitException("1502 The certificate has no extensions.");
		return extensions;
	}

	private static ASN1Encodable extension(byte[] der, ASN1ObjectIdentifier oid, String name) throws DSToolkitException {
		ASN1Encodable value = extensions(der).getExtensionParsedValue(oid);
		if (value == null) throw new DSToolkitException("1502 The certificate has no " + name + ".");
		return value;
	}

	private static int text(X509Certificate self, String text) {
		return ok(self, "binBuff", text.getBytes(TEXT));
	}

	/** "cn=...,ou=...,o=...,c=KR": the RDNs from the most specific one, keys in lower case. */
	static String dn(X500Name name) {
		RDN[] rdns = name.getRDNs();
		StringBuilder out = new StringBuilder();
		for (int i = rdns.length - 1; i >= 0; i--) {
			AttributeTypeAndValue[] values = rdns[i].getTypesAndValues();
			for (int j = 0; j < values.length; j++) {
				String key = BCStyle.INSTANCE.oidToDisplayName(values[j].getType());
				out.append(out.length() == 0 ? "" : j == 0 ? "," : "+")
						.append(key == null ? values[j].getType().getId() : key.toLowerCase())
						.append('=').append(IETFUtils.valueToString(values[j].getValue()));
			}
		}
		return out.toString();
	}

	private static String join(List<String> parts) {
		return String.join(",", parts);
	}

	private static String generalName(GeneralName name) {
		switch (name.getTagNo()) {
			case GeneralName.directoryName:
				return dn(X500Name.getInstance(name.getName()));
			case GeneralName.otherName:
				OtherName other = OtherName.getInstance(name.getName());
				return IDENTIFY_DATA.equals(other.getTypeID()) ? realName(other) : other.getTypeID().getId();
			case GeneralName.iPAddress:
				return name.toString().substring(name.toString().indexOf(' ') + 1);
			default:
				return ((ASN1String) name.getName()).getString();
		}
	}

	private static String realName(OtherName identifyData) {
		return ((ASN1String) ASN1Sequence.getInstance(identifyData.getValue()).getObjectAt(0)).getString();
	}

	static int getVersion(X509Certificate self, byte[] der) {
		try {
			return ok(self, "intBuff", parse(der).getVersionNumber());
		} catch (Exception e) {
			return fail(self, 1500, e);
		}
	}

	static int getSerialNumber(X509Certificate self, byte[] der) {
		try {
			return ok(self, "binBuff", parse(der).getSerialNumber().getValue().toByteArray());
		} catch (Exception e) {
			return fail(self, 1500, e);
		}
	}

	static int getSigAlgName(X509Certificate self, byte[] der) {
		try {
			ASN1ObjectIdentifier oid = parse(der).getSignatureAlgorithm().getAlgorithm();
			String name = oid.getId();
			for (Object[] entry : SIG_ALG_NAMES) {
				if (entry[0].equals(oid)) name = (String) entry[1];
			}
			return ok(self, "strBuff", name);
		} catch (Exception e) {
			return fail(self, 1500, e);
		}
	}

	static int getIssuerDN(X509Certificate self, byte[] der) {
		try {
			return text(self, dn(parse(der).getIssuer()));
		} catch (Exception e) {
			return fail(self, 1500, e);
		}
	}

	static int getSubjectDN(X509Certificate self, byte[] der) {
		try {
			return text(self, dn(parse(der).getSubject()));
		} catch (Exception e) {
			return fail(self, 1500, e);
		}
	}

	static int getNotBefore(X509Certificate self, byte[] der) {
		try {
			return ok(self, "longBuff", parse(der).getStartDate().getDate().getTime() / 1000L);
		} catch (Exception e) {
			return fail(self, 1500, e);
		}
	}

	static int getNotAfter(X509Certificate self, byte[] der) {
		try {
			return ok(self, "longBuff", parse(der).getEndDate().getDate().getTime() / 1000L);
		} catch (Exception e) {
			return fail(self, 1500, e);
		}
	}

	/** strBuff: "RSA", "KCDSA" or "ECC"; strBuff2: key length in bits; binBuff: SubjectPublicKeyInfo DER. */
	static int getSubjectPublicKeyInfo(X509Certificate self, byte[] der) {
		try {
			SubjectPublicKeyInfo info = parse(der).getSubjectPublicKeyInfo();
			ASN1ObjectIdentifier oid = info.getAlgorithm().getAlgorithm();
			String alg = oid.getId();
			String bits = "";
			if (PKCSObjectIdentifiers.rsaEncryption.equals(oid)) {
				alg = "RSA";
				bits = Integer.toString(RSAPublicKey.getInstance(info.parsePublicKey()).getModulus().bitLength());
			} else if (KCDSA.equals(oid)) {
				alg = "KCDSA";
			} else if (X9ObjectIdentifiers.id_ecPublicKey.equals(oid)) {
				alg = "ECC";
			}
			set(self, "strBuff", alg);
			set(self, "strBuff2", bits);
			return ok(self, "binBuff", info.getEncoded());
		} catch (Exception e) {
			return fail(self, 1500, e);
		}
	}

	/** RFC 5280 names of the set bits, joined by ", ". */
	static int getKeyUsage(X509Certificate self, byte[] der) {
		try {
			KeyUsage usage = KeyUsage.getInstance(extension(der, Extension.keyUsage, "key usage"));
			List<String> names = new ArrayList<>();
			for (int i = 0; i < KEY_USAGES.length; i++) {
				if (usage.hasUsages(KEY_USAGE_BITS[i])) names.add(KEY_USAGES[i]);
			}
			return ok(self, "strBuff", String.join(", ", names));
		} catch (Exception e) {
			return fail(self, 1502, e);
		}
	}

	/** perName: the dotted policy OIDs; otherwise each policy's user-notice text (its OID when it has none). */
	static int getCertPolicy(X509Certificate self, byte[] der, boolean perName) {
		try {
			CertificatePolicies policies = CertificatePolicies.getInstance(extension(der, Extension.certificatePolicies, "certificate policy"));
			List<String> out = new ArrayList<>();
			for (PolicyInformation policy : policies.getPolicyInformation()) {
				String text = policy.getPolicyIdentifier().getId();
				ASN1Sequence qualifiers = perName ? null : policy.getPolicyQualifiers();
				for (int i = 0; qualifiers != null && i < qualifiers.size(); i++) {
					PolicyQualifierInfo qualifier = PolicyQualifierInfo.getInstance(qualifiers.getObjectAt(i));
					if (org.bouncycastle.asn1.x509.PolicyQualifierId.id_qt_unotice.equals(qualifier.getPolicyQualifierId())
							&& UserNotice.getInstance(qualifier.getQualifier()).getExplicitText() != null)
						text = UserNotice.getInstance(qualifier.getQualifier()).getExplicitText().getString();
				}
				out.add(text);
			}
			return text(self, join(out));
		} catch (Exception e) {
			return fail(self, 1502, e);
		}
	}

	static int getSubjectAltName(X509Certificate self, byte[] der) {
		try {
			List<String> out = new ArrayList<>();
			for (GeneralName name : GeneralNames.getInstance(extension(der, Extension.subjectAlternativeName, "subject alternative name")).getNames()) {
				out.add(generalName(name));
			}
			return text(self, join(out));
		} catch (Exception e) {
			return fail(self, 1502, e);
		}
	}

	static int getRealName(X509Certificate self, byte[] der) {
		try {
			for (GeneralName name : GeneralNames.getInstance(extension(der, Extension.subjectAlternativeName, "subject alternative name")).getNames()) {
				if (name.getTagNo() == GeneralName.otherName && IDENTIFY_DATA.equals(OtherName.getInstance(name.getName()).getTypeID()))
					return text(self, realName(OtherName.getInstance(name.getName())));
			}
			throw new DSToolkitException("1502 The certificate has no real name.");
		} catch (Exception e) {
			return fail(self, 1502, e);
		}
	}

	static int getAuthorityKeyID(X509Certificate self, byte[] der) {
		try {
			byte[] id = AuthorityKeyIdentifier.getInstance(extension(der, Extension.authorityKeyIdentifier, "authority key identifier")).getKeyIdentifier();
			if (id == null) throw new DSToolkitException("1502 The certificate has no authority key identifier.");
			return ok(self, "strBuff", Hex.toHexString(id).toUpperCase());
		} catch (Exception e) {
			return fail(self, 1502, e);
		}
	}

	static int getSubjectKeyID(X509Certificate self, byte[] der) {
		try {
			byte[] id = SubjectKeyIdentifier.getInstance(extension(der, Extension.subjectKeyIdentifier, "subject key identifier")).getKeyIdentifier();
			return ok(self, "strBuff", Hex.toHexString(id).toUpperCase());
		} catch (Exception e) {
			return fail(self, 1502, e);
		}
	}

	/** The distribution points' names (URIs or DNs), joined by ",". */
	static int getCRLDP(X509Certificate self, byte[] der) {
		try {
			List<String> out = new ArrayList<>();
			for (DistributionPoint point : CRLDistPoint.getInstance(extension(der, Extension.cRLDistributionPoints, "CRL distribution point")).getDistributionPoints()) {
				if (point.getDistributionPoint() == null || point.getDistributionPoint().getType() != 0) continue;
				for (GeneralName name : GeneralNames.getInstance(point.getDistributionPoint().getName()).getNames()) {
					out.add(generalName(name));
				}
			}
			return text(self, join(out));
		} catch (Exception e) {
			return fail(self, 1503, e);
		}
	}

	/** The access locations of authorityInfoAccess, joined by ",". */
	static int getAIA(X509Certificate self, byte[] der) {
		try {
			List<String> out = new ArrayList<>();
			for (AccessDescription access : AuthorityInformationAccess.getInstance(extension(der, Extension.authorityInfoAccess, "authority information access")).getAccessDescriptions()) {
				out.add(generalName(access.getAccessLocation()));
			}
			return text(self, join(out));
		} catch (Exception e) {
			return fail(self, 1502, e);
		}
	}
}
