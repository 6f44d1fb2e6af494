/*
 * Builds test material with Bouncy Castle around one RSA-1024 key pair that is created on first
 * use and kept for the JVM. The material is a user certificate, a PKCS#8 key with a random
 * attribute, and two password-protected key-file formats. cert, keyWithRandom and the tests all
 * draw on rsa(), so certificates and keys made in one run belong to the same key. acceptLicense
 * writes License's private static verified flag by reflection, so the flag outlives the test that
 * sets it.
 */
package com.soltato.dstoolkit;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PBEParameter;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DisplayText;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.math.BigInteger;
import java.security.Provider;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/** Test data made with Bouncy Castle: RSA keys, certificates, password-protected key files; the licence state. */
public final class TestPki {
	/**
	 * Passed directly to getInstance and builder calls, so it is used without being registered
	 * with Security.
	 */
	public static final Provider BC = new BouncyCastleProvider();
	/**
	 * Null until the first rsa() call; read and written only under that method's lock.
	 */
	private static KeyPair rsa;

	private TestPki() {
	}

	public static final String ISSUER = "CN=yessignCA Class 2,OU=AccreditedCA,O=yessign,C=KR";
	public static final String POLICY = "1.2.410.200004.5.4.1.1";

	/** Puts License into the state that an accepted licence leaves (or back). */
	public static void acceptLicense(boolean accepted) throws Exception {
		java.lang.reflect.Field verified = License.class.getDeclaredField("verified");
		verified.setAccessible(true);
		verified.set(null, accepted);
	}

	/**
	 * A user certificate of the fixture key, issued by ISSUER, with the given subject and key
	 * usage, policy POLICY with a user notice, and the real name as KISA identifyData in subjectAltName.
	 */
	public static byte[] cert(String subject, int keyUsage, String realName) throws Exception {
		KeyPair pair = rsa();
		// Serial number and validity are fixed, given in epoch milliseconds; only the subject, key
		// usage and real name vary between calls.
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Principal(ISSUER), BigInteger.valueOf(0x81020304L),
				new Date(1700000000000L), new Date(1900000000000L), new X500Principal(subject), pair.getPublic());
		// Key usage is the only critical extension. keyUsage is the KeyUsage bit mask, e.g.
		// KeyUsage.digitalSignature | KeyUsage.nonRepudiation.
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
		UserNotice notice = new UserNotice(null, new DisplayText(DisplayText.CONTENT_TYPE_UTF8STRING, "personal use"));
		builder.addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(
				new ASN1ObjectIdentifier(POLICY), new DERSequence(new PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice, notice)))));
		// The real name goes in an otherName whose value is a SEQUENCE holding one UTF8String,
		// under the OID given here.
		builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.otherName,
				new OtherName(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"), new DERSequence(new DERUTF8String(realName))))));
		builder.addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().createSubjectKeyIdentifier(pair.getPublic()));
		// Signed with the subject's own private key under the ISSUER name, so the signature
		// verifies only with this pair's public key.
		return builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
	}

	/** The fixture's PKCS#8 key carrying the VID random R as KISA randomNum attribute. */
	public static byte[] keyWithRandom(byte[] random) throws Exception {
		PrivateKeyInfo info = PrivateKeyInfo.getInstance(rsa().getPrivate().getEncoded());
		// Keeps the algorithm and key, and adds one attribute set holding the random as a BIT
		// STRING.
		return new PrivateKeyInfo(info.getPrivateKeyAlgorithm(), info.parsePrivateKey(), new DERSet(new Attribute(
				new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3"), new DERSet(new DERBitString(random))))).getEncoded();
	}

	public static synchronized KeyPair rsa() throws Exception {
		if (rsa == null) {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			// Other tests compare the key length with "1024".
			gen.initialize(1024);
			rsa = gen.generateKeyPair();
		}
		return rsa;
	}

	/** PKCS#8 PBES2 (PBKDF2 + SEED-CBC) key file, as Bouncy Castle writes it. */
	public static byte[] pbes2(byte[] pkcs8, String password) throws Exception {
		// The encryptor builder picks the scheme from this OID, and Bouncy Castle writes the PBES2
		// structure with PBKDF2 parameters around it.
		return new PKCS8EncryptedPrivateKeyInfoBuilder(PrivateKeyInfo.getInstance(pkcs8))
				.build(new JcePKCSPBEOutputEncryptorBuilder(new ASN1ObjectIdentifier("1.2.410.200004.1.4"))
						.setProvider(BC).build(password.toCharArray())).getEncoded();
	}

	/** Key file under seedCBCWithSHA1 (1.2.410.200004.1.15): PBKDF1-SHA1, key DK[0..16], IV SHA1(DK[16..20])[0..16]. */
	public static byte[] seedCbcWithSha1(byte[] pkcs8, String password) throws Exception {
		// The salt is fixed, so one key and password always give the same file.
		byte[] salt = {1, 2, 3, 4, 5, 6, 7, 8};
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		sha1.update(password.getBytes());
		// digest(salt) completes the update above, so round one hashes password bytes followed by
		// salt.
		byte[] dk = sha1.digest(salt);
		// Rounds two to 1024 rehash the 20-byte digest, which matches the iteration count written
		// into PBEParameter below.
		for (int i = 1; i < 1024; i++) dk = sha1.digest(dk);
		// SHA-1 gives 20 bytes; copyOf cuts them to 16, the SEED block size.
		byte[] iv = Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16);
		Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", BC);
		seed.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dk, 0, 16, "SEED"), new IvParameterSpec(iv));
		AlgorithmIdentifier alg = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.410.200004.1.15"), new PBEParameter(salt, 1024));
		// PKCS5Padding pads the PKCS#8 bytes to a multiple of 16 before encryption.
		return new EncryptedPrivateKeyInfo(alg, seed.doFinal(pkcs8)).getEncoded();
	}
}
