package com.soltato.dstoolkit.cms;

import static com.soltato.dstoolkit.DSToolkitV30Jni.fail;
import static com.soltato.dstoolkit.DSToolkitV30Jni.ok;

import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Stand-in for the SignedData functions of the toolkit's native library (libDSToolkitV30Jni), in
 * Java with Bouncy Castle: CMS SignedData with the signer's certificate and the signed attributes
 * contentType, signingTime and messageDigest; RSA (PKCS#1 v1.5) or ECDSA keys. The hash is the
 * one asked for, else the one of the certificate's signature. OPT_USE_CONTNET_INFO wraps the
 * result in a ContentInfo; OPT_NO_CONTENT or detached leaves the content out.
 */
final class SignedDataJni {
	private SignedDataJni() {
	}

	static int generate(SignedData self, byte[] message, byte[] signerCert, byte[] priKey, int alg, int opt, boolean detached) {
		try {
			if (message == null)
				throw new DSToolkitException("1004 The message is empty. You must input a value for it.");
			X509CertificateHolder cert = new X509CertificateHolder(signerCert);
			PrivateKeyInfo info = PrivateKeyInfo.getInstance(priKey);
			String keyAlg = keyAlgorithm(info);
			// Without its attributes (such as the VID random), which the JDK's key factories do not take.
			byte[] bare = new PrivateKeyInfo(info.getPrivateKeyAlgorithm(), info.parsePrivateKey()).getEncoded();
			java.security.PrivateKey key = KeyFactory.getInstance(keyAlg.equals("ECDSA") ? "EC" : keyAlg).generatePrivate(new PKCS8EncodedKeySpec(bare));
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
					.build(new JcaContentSignerBuilder(hashName(alg, cert) + "with" + keyAlg).build(key), cert));
			generator.addCertificate(cert);
			CMSSignedData signed = generator.generate(new CMSProcessableByteArray(message), (opt & SignedData.OPT_NO_CONTENT) == 0 && !detached);
			byte[] out = (opt & SignedData.OPT_USE_CONTNET_INFO) != 0 ? signed.getEncoded(ASN1Encoding.DER)
					: signed.toASN1Structure().getContent().toASN1Primitive().getEncoded(ASN1Encoding.DER);
			return ok(self, "outBuff", out);
		} catch (Exception e) {
			return fail(self, 3002, e);
		}
	}

	private static String keyAlgorithm(PrivateKeyInfo info) throws DSToolkitException {
		org.bouncycastle.asn1.ASN1ObjectIdentifier oid = info.getPrivateKeyAlgorithm().getAlgorithm();
		if (PKCSObjectIdentifiers.rsaEncryption.equals(oid)) return "RSA";
		if (X9ObjectIdentifiers.id_ecPublicKey.equals(oid)) return "ECDSA";
		throw new DSToolkitException("5016 Not supported key algorithm " + oid.getId());
	}

	private static String hashName(int alg, X509CertificateHolder cert) {
		for (String name : new String[] {"SHA1", "SHA256", "SHA384", "SHA512"}) {
			if (alg != 0 && alg == Algorithm.code2id(Algorithm.getHashAlg(name))) return name;
		}
		String certAlg = new DefaultAlgorithmNameFinder().getAlgorithmName(cert.getSignatureAlgorithm()).toUpperCase();
		return certAlg.contains("WITH") ? certAlg.substring(0, certAlg.indexOf("WITH")).replace("-", "") : "SHA256";
	}
}
