/*
 * Turns a password-protected PKCS#8 EncryptedPrivateKeyInfo into a toolkit PrivateKey and back.
 * decrypt parses the container, and keyFor derives the SEED key and IV from the password under the
 * declared scheme. The SEED-CBC Cipher then opens the data, and describe labels the resulting
 * PrivateKeyInfo. encrypt always writes PBES2 with a random salt and IV, so its output goes
 * through the PBES2 branch of keyFor on the way back. The codes tell the causes apart: 2000 for an
 * unreadable container, 5000 for an unsupported scheme, 2001 for a decryption or key-parsing
 * failure.
 */
package com.soltato.dstoolkit.pkcs;

import com.soltato.dstoolkit.crypto.Cipher;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.Random;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.EncryptionScheme;
import org.bouncycastle.asn1.pkcs.KeyDerivationFunc;
import org.bouncycastle.asn1.pkcs.PBEParameter;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PBKDF2Params;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S1ParametersGenerator;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/**
 * 비밀번호로 보호된 개인키(PKCS#8 EncryptedPrivateKeyInfo)의 복호화와 암호화.
 * 읽는 방식: PBES2(PBKDF2-HMAC-SHA1/SHA256 + SEED-CBC)와 seedCBCWithSHA1(1.2.410.200004.1.15,
 * PBKDF1-SHA1: 키 = DK 앞 16바이트, IV = SHA1(DK 뒤 4바이트)의 앞 16바이트).
 * 쓰는 방식: PBES2(PBKDF2-HMAC-SHA1 + SEED-CBC).
 */
public class Pkcs5 {
	private static final ASN1ObjectIdentifier SEED_CBC = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
	private static final ASN1ObjectIdentifier SEED_CBC_WITH_SHA1 = new ASN1ObjectIdentifier("1.2.410.200004.1.15");
	private static final ASN1ObjectIdentifier KCDSA = new ASN1ObjectIdentifier("1.2.410.200004.1.1");
	/**
	 * This is the iteration count encrypt writes. decrypt instead uses whatever count the file
	 * carries.
	 */
	private static final int ITERATIONS = 2048;

	public PrivateKey decrypt(byte[] encKey, String password) throws DSToolkitException {
		if (password == null)
			throw new DSToolkitException("The password is empty. You must input a value for it.");
		// String.getBytes() uses the platform default charset, so a non-ASCII password gives
		// charset-dependent bytes.
		return decrypt(encKey, password.getBytes());
	}

	/**
	 * @return the PrivateKeyInfo with its algorithm ("RSA", "KCDSA", "ECC") and key length in bits
	 * @exception DSToolkitException 2001 for a wrong password, 2000 for data that is no encrypted key
	 */
	public PrivateKey decrypt(byte[] encKey, byte[] password) throws DSToolkitException {
		if (encKey == null || encKey.length == 0)
			throw new DSToolkitException("The encrypted private key is empty. You must input a value for it.");
		if (password == null)
			throw new DSToolkitException("The password is empty. You must input a value for it.");
		EncryptedPrivateKeyInfo info;
		SecretKey key;
		try {
			info = EncryptedPrivateKeyInfo.getInstance(encKey);
			// Only parse errors (RuntimeException) become 2000. The 5000 DSToolkitException that
			// keyFor throws for an unknown scheme passes through unchanged.
			key = keyFor(info.getEncryptionAlgorithm(), password);
		} catch (RuntimeException e) {
			throw new DSToolkitException("2000 The data is not an encrypted private key.");
		}
		byte[] plain;
		PrivateKeyInfo keyInfo;
		// A wrong password gives a wrong key. That shows up either as a padding failure or as
		// bytes that are not a PrivateKeyInfo, and both are reported as 2001.
		try {
			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5");
			cipher.init(2, key);
			plain = cipher.doFinal(info.getEncryptedData());
			keyInfo = PrivateKeyInfo.getInstance(plain);
		} catch (Exception e) {
			throw new DSToolkitException("2001 The password is wrong.");
		}
		// The returned key value is the decrypted PrivateKeyInfo DER itself, not a re-encoding.
		return describe(keyInfo, plain);
	}

	/** The SEED key and IV that the password gives under the file's scheme. */
	private static SecretKey keyFor(AlgorithmIdentifier alg, byte[] password) throws DSToolkitException {
		// PBES2 accepts only SEED_CBC as its inner cipher. The PRF is SHA-256 when the file
		// declares hmacWithSHA256, and SHA-1 for anything else.
		if (PKCSObjectIdentifiers.id_PBES2.equals(alg.getAlgorithm())) {
			PBES2Parameters params = PBES2Parameters.getInstance(alg.getParameters());
			PBKDF2Params kdf = PBKDF2Params.getInstance(params.getKeyDerivationFunc().getParameters());
			if (!SEED_CBC.equals(params.getEncryptionScheme().getAlgorithm()))
				throw new DSToolkitException("5000 Not supported key encryption " + params.getEncryptionScheme().getAlgorithm());
			Digest prf = PKCSObjectIdentifiers.id_hmacWithSHA256.equals(kdf.getPrf().getAlgorithm()) ? new SHA256Digest() : new SHA1Digest();
			PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(prf);
			gen.init(password, kdf.getSalt(), kdf.getIterationCount().intValue());
			byte[] iv = ASN1OctetString.getInstance(params.getEncryptionScheme().getParameters()).getOctets();
			// 128 bits give the 16-byte SEED key. The IV is the scheme's OCTET STRING parameter,
			// used as stored.
			return new SecretKey("SEED", ((KeyParameter) gen.generateDerivedParameters(128)).getKey(), iv);
		} else if (SEED_CBC_WITH_SHA1.equals(alg.getAlgorithm())) {
			PBEParameter params = PBEParameter.getInstance(alg.getParameters());
			PKCS5S1ParametersGenerator gen = new PKCS5S1ParametersGenerator(new SHA1Digest());
			gen.init(password, params.getSalt(), params.getIterationCount().intValue());
			// 160 bits is the most PBKDF1 can produce with SHA-1. That covers exactly the 16 key
			// bytes plus the 4 bytes hashed for the IV.
			byte[] dk = ((KeyParameter) gen.generateDerivedParameters(160)).getKey();
			SHA1Digest sha1 = new SHA1Digest();
			byte[] ivHash = new byte[20];
			sha1.update(dk, 16, 4);
			sha1.doFinal(ivHash, 0);
			return new SecretKey("SEED", Arrays.copyOf(dk, 16), Arrays.copyOf(ivHash, 16));
		}
		// Any other scheme OID is reported as 5000, with the dotted OID in the message.
		throw new DSToolkitException("5000 Not supported key encryption " + alg.getAlgorithm());
	}

	/**
	 * Labels the decrypted key by its algorithm OID. Only RSA is parsed further, to read its
	 * modulus bit length (a 2048-bit modulus gives "2048"), and a malformed RSA key counts as a
	 * wrong password (2001). KCDSA and EC keys get an empty length. Any other OID becomes its
	 * dotted string as the algorithm name.
	 */
	private static PrivateKey describe(PrivateKeyInfo keyInfo, byte[] plain) throws DSToolkitException {
		ASN1ObjectIdentifier oid = keyInfo.getPrivateKeyAlgorithm().getAlgorithm();
		try {
			if (PKCSObjectIdentifiers.rsaEncryption.equals(oid)) {
				int bits = RSAPrivateKey.getInstance(keyInfo.parsePrivateKey()).getModulus().bitLength();
				return new PrivateKey("RSA", Integer.toString(bits), plain);
			}
		} catch (Exception e) {
			throw new DSToolkitException("2001 The password is wrong.");
		}
		if (KCDSA.equals(oid)) return new PrivateKey("KCDSA", "", plain);
		if (X9ObjectIdentifiers.id_ecPublicKey.equals(oid)) return new PrivateKey("ECC", "", plain);
		return new PrivateKey(oid.getId(), "", plain);
	}

	public byte[] encrypt(PrivateKey priKey, String password, String algorithm) throws DSToolkitException {
		if (password == null)
			throw new DSToolkitException("The password is empty. You must input a value for it.");
		return encrypt(priKey, password.getBytes(), algorithm);
	}

	/**
	 * Encrypts the key value (whatever its algorithm) under the password with PBES2 and SEED-CBC.
	 */
	public byte[] encrypt(PrivateKey priKey, byte[] password, String algorithm) throws DSToolkitException {
		if (priKey == null || priKey.getKey() == null || priKey.getKey().length == 0)
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		if (password == null)
			throw new DSToolkitException("The password is empty. You must input a value for it.");
		// Only "SEED", in any letter case, is accepted. The name selects nothing else below.
		if (!"SEED".equalsIgnoreCase(algorithm))
			throw new DSToolkitException("5000 Not supported key encryption algorithm. (input :" + algorithm + ")");
		Random random = new Random();
		// Every call draws a fresh 8-byte salt and 16-byte IV, so encrypting the same key twice
		// gives different output.
		byte[] salt = random.generateRandom(8);
		byte[] iv = random.generateRandom(16);
		// PBKDF2Params below records no PRF, which PKCS#5 reads as hmacWithSHA1. This SHA1Digest
		// matches that, and keyFor's SHA-1 fallback reads it back the same way.
		PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA1Digest());
		gen.init(password, salt, ITERATIONS);
		Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5");
		cipher.init(1, new SecretKey("SEED", ((KeyParameter) gen.generateDerivedParameters(128)).getKey(), iv));
		// The whole key value is encrypted, whatever algorithm the PrivateKey names.
		byte[] enc = cipher.doFinal(priKey.getKey());
		PBES2Parameters params = new PBES2Parameters(
				new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, new PBKDF2Params(salt, ITERATIONS)),
				new EncryptionScheme(SEED_CBC, new DEROctetString(iv)));
		try {
			// Only the DER encoding can fail at this point, and that is reported as 2002.
			return new EncryptedPrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.id_PBES2, params), enc).getEncoded();
		} catch (java.io.IOException e) {
			throw new DSToolkitException("2002 Encrypting the private key failed.");
		}
	}
}
