package com.soltato.dstoolkit.cms;

import static com.soltato.dstoolkit.DSToolkitV30Jni.fail;

import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.bc.BcRSAKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OutputEncryptor;

/**
 * Stand-in for the EnvelopedData functions of the toolkit's native library (libDSToolkitV30Jni),
 * in Java with Bouncy Castle: CMS EnvelopedData to one RSA recipient (PKCS#1 v1.5 key
 * transport), content encrypted with SEED-CBC or 3DES-CBC under a fresh key and IV, which are
 * left in keyBuff and ivBuff. OPT_USE_CONTNET_INFO wraps the result in a ContentInfo.
 */
final class EnvelopedDataJni {
	/** Bouncy Castle's provider, as an object: Android's own "BC" provider lacks SEED. */
	private static final BouncyCastleProvider BC = new BouncyCastleProvider();

	private EnvelopedDataJni() {
	}

	static int generate(EnvelopedData self, int option, byte[] msg, byte[] cert, int encAlg, int hashAlg) {
		try {
			ASN1ObjectIdentifier contentAlg;
			if (encAlg == Algorithm.code2id(Algorithm.getSecretKeyAlg("SEED"))) contentAlg = CMSAlgorithm.SEED_CBC;
			else if (encAlg == Algorithm.code2id(Algorithm.getSecretKeyAlg("3DES"))) contentAlg = CMSAlgorithm.DES_EDE3_CBC;
			else throw new DSToolkitException("5000 Not supported content encryption algorithm " + self.algBuff);
			if (cert == null)
				throw new DSToolkitException("3008 No recipient certificate was added.");
			OutputEncryptor encryptor = new JceCMSContentEncryptorBuilder(contentAlg).setProvider(BC).build();
			CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
			generator.addRecipientInfoGenerator(new BcRSAKeyTransRecipientInfoGenerator(new X509CertificateHolder(cert)));
			CMSEnvelopedData enveloped = generator.generate(new CMSProcessableByteArray(msg), encryptor);
			Object key = encryptor.getKey().getRepresentation();
			self.keyBuff = key instanceof byte[] ? (byte[]) key : ((java.security.Key) key).getEncoded();
			self.ivBuff = ASN1OctetString.getInstance(encryptor.getAlgorithmIdentifier().getParameters()).getOctets();
			self.outBuff = (option & EnvelopedData.OPT_USE_CONTNET_INFO) != 0 ? enveloped.getEncoded()
					: enveloped.toASN1Structure().getContent().toASN1Primitive().getEncoded(ASN1Encoding.DER);
			return 0;
		} catch (Exception e) {
			return fail(self, 3006, e);
		}
	}
}
