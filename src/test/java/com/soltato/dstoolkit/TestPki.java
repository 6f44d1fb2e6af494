package com.soltato.dstoolkit;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PBEParameter;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Test data made with Bouncy Castle: RSA keys and password-protected key files. */
public final class TestPki {
	public static final Provider BC = new BouncyCastleProvider();
	private static KeyPair rsa;

	private TestPki() {
	}

	public static synchronized KeyPair rsa() throws Exception {
		if (rsa == null) {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			rsa = gen.generateKeyPair();
		}
		return rsa;
	}

	/** PKCS#8 PBES2 (PBKDF2 + SEED-CBC) key file, as Bouncy Castle writes it. */
	public static byte[] pbes2(byte[] pkcs8, String password) throws Exception {
		return new PKCS8EncryptedPrivateKeyInfoBuilder(PrivateKeyInfo.getInstance(pkcs8))
				.build(new JcePKCSPBEOutputEncryptorBuilder(new ASN1ObjectIdentifier("1.2.410.200004.1.4"))
						.setProvider(BC).build(password.toCharArray())).getEncoded();
	}

	/** Key file under seedCBCWithSHA1 (1.2.410.200004.1.15): PBKDF1-SHA1, key DK[0..16], IV SHA1(DK[16..20])[0..16]. */
	public static byte[] seedCbcWithSha1(byte[] pkcs8, String password) throws Exception {
		byte[] salt = {1, 2, 3, 4, 5, 6, 7, 8};
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		sha1.update(password.getBytes());
		byte[] dk = sha1.digest(salt);
		for (int i = 1; i < 1024; i++) dk = sha1.digest(dk);
		byte[] iv = Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16);
		Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", BC);
		seed.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dk, 0, 16, "SEED"), new IvParameterSpec(iv));
		AlgorithmIdentifier alg = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.410.200004.1.15"), new PBEParameter(salt, 1024));
		return new EncryptedPrivateKeyInfo(alg, seed.doFinal(pkcs8)).getEncoded();
	}
}
