package com.soltato.magicline.crypto;

import java.io.ObjectStreamField;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 인증서, 암복호화 key, iv 등의 값을 보관하는 클래스
 */
public final class KeyMaterial implements Serializable {
	/**
	 * Serialized form fields are declared through the static initializer below; this array itself
	 * holds null.
	 */
	private static final ObjectStreamField[] serialPersistentFields = null;

	static {
		new ObjectStreamField("hexCertBag11Cert", String.class);
		new ObjectStreamField("m_sPasswd", String.class);
		new ObjectStreamField("m_iCertBagType", Integer.class);
		new ObjectStreamField("hexClientWriteKey", String.class);
		new ObjectStreamField("hexClientWriteIV", String.class);
		new ObjectStreamField("hexServerWriteKey", String.class);
		new ObjectStreamField("hexServerWriteIV", String.class);
	}

	private static long serialVersionUID = 9030593813711490592L;

	//// Member variables ////////////////////
	/** 클라이언트 측 키 */
	private byte[] clientWriteKey;
	/** 클라이언트 측 IV */
	private byte[] clientWriteIV;
	/** 서버측 키 */
	private byte[] serverWriteKey;
	/** 서버측 IV */
	private byte[] serverWriteIV;

	/**
	 * certificate 를 Hex스트링으로 표현한다.
	 */
	private String certHex;

	/**
	 * 개인키를 hex스트링으로 표현
	 */
	private String keyHex;

	private String certBag;

	private String algorithm;

	private String hexData;

	private String cipherName;

	private Integer certBagType;

	private String certSubject;

	private String certSerial;

	private String sessionId;

	/**
	 * <b>getHexData</b>
	 */
	private String getHexData() {
		return this.hexData;
	}

	/**
	 * <b>setHexData</b>
	 */
	private void setHexData(String hexData) {
		this.hexData = hexData;
	}

	/**
	 * 지정한 알고리즘(공백이면 SHA1)으로 JCAOS 프로바이더의 digest 값을 구한다.
	 * @return Digest value for data.
	 */
	private static byte[] digest(byte[] data, String algorithm) throws Exception {
		// A blank or whitespace-only algorithm falls back to SHA1. A null algorithm throws
		// NullPointerException from trim().
		if (algorithm.trim().equals("")) algorithm = "SHA1";
		//JCAOS 프로바이더의 MessageDigest 객체를 생성한다.
		MessageDigest md = MessageDigest.getInstance(algorithm, "JCAOS");

		// The digest length follows the algorithm. SHA1 gives 20 bytes.
		byte[] digest = md.digest(data);
		return digest;
	}

	/**
	 * random 값과 "security" 문자열의 SHA1 digest 로부터 key 와 keyId 를 만들어
	 * "key&keyId" 형태의 hex 문자열로 반환한다.
	 */
	private static String deriveKeyId(String random) throws Exception {
		// sha - 20 bytes random
		byte[] dig_random = digest(random.getBytes(), "SHA1");
		String security = "security";
		// The buffer is the 20-byte digest followed by the 8 bytes of "security", 28 bytes in all.
		byte[] dig_random_security =
			new byte[dig_random.length + security.getBytes().length];
		System.arraycopy(dig_random, 0, dig_random_security, 0, dig_random.length);
		System.arraycopy(security.getBytes(), 0, dig_random_security, dig_random.length, security.getBytes().length);
		byte[] sha1Digest = digest(dig_random_security, "SHA1");

		byte[] key = new byte[16];
		byte[] iv = new byte[4];

		// Bytes 0-15 become the key and bytes 16-19 the 4-byte iv, so all 20 digest bytes are
		// used.
		System.arraycopy(sha1Digest, 0, key, 0, key.length);
		System.arraycopy(sha1Digest, key.length, iv, 0, iv.length);

		byte[] rawIv = digest(iv, "SHA1");

		byte[] keyId = new byte[16];
		// keyId is the first 16 of the 20 bytes of SHA1 over the 4-byte iv.
		System.arraycopy(rawIv, 0, keyId, 0, keyId.length);

		// BigInteger reads the bytes as signed two's complement. A first byte of 0x80 or more
		// gives a "-" prefix, and leading zero bytes are dropped, so the hex length varies.
		BigInteger bigKey = new BigInteger(key);
		BigInteger bigKId = new BigInteger(keyId);
		// The result has the form "<key hex>&<keyId hex>", and either half may be negative.
		String keyString = bigKey.toString(16) + "&" + bigKId.toString(16);
		return keyString;
	}

	private static KeyMaterial instance ;

	/**
	 * <b>initInstance</b>
	 * 인스턴스가 이미 있으면 새 인스턴스로 교체한다.
	 */
	private static void initInstance() {
		// The instance is replaced only when one already exists. A null instance stays null.
		if (instance != null) {
			instance = new KeyMaterial();
		}
	}


	/**
	 * <b>setCertBag</b>
	 */
	private void setCertBag(String certBag) {
		this.certBag = certBag;
	}

	/**
	 * Certificate hex.
	 *
	 * @param certHex Certificate to use.
	 */
	public final void setCertHex(String certHex) {
		this.certHex = certHex;
	}

	/**
	 * Retrieves certificate hex.
	 *
	 * @return Certificate hex.
	 */
	public final String getCertHex() {
		return certHex;
	}

	/**
	 * Private key hex.
	 *
	 * @param keyHex Key to use.
	 */

	private void setKeyHex(String keyHex) {
		this.keyHex = keyHex;
	}

	/**
	 * Retrieves private key hex.
	 *
	 * @return Private key hex.
	 */
	private String getKeyHex() {
		return keyHex;
	}

	/**
	 * algorithm.
	 *
	 * @param algorithm Cipher algorithm name.
	 */
	public final void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * Algorithm.
	 *
	 * @return Cipher algorithm name
	 */
	public final String getAlgorithm() {
		return algorithm;
	}

	/**
	 * Client write key.
	 *
	 * @param key Key data.
	 */
	public final void setClientWriteKey(byte[] key) {
		// Stores the caller's array reference, so later changes to that array show here.
		clientWriteKey = key;
	}

	/**
	 * Client write IV.
	 *
	 * @param iv IV data.
	 */
	public final void setClientWriteIV(byte[] iv) {
		clientWriteIV = iv;
	}

	/**
	 * Server write key.
	 *
	 * @param key Key data.
	 */
	public final void setServerWriteKey(byte[] key) {
		serverWriteKey = key;
	}

	/**
	 * Server write IV.
	 *
	 * @param iv IV data.
	 */
	public final void setServerWriteIV(byte[] iv) {
		serverWriteIV = iv;
	}

	/**
	 * certBagType
	 *
	 * @param certOption certBag type
	 */
	private void setCertBagType(int certOption) {
		certBagType = certOption;
	}

	/**
	 * certBag Type
	 *
	 * @return certBag type
	 */
	private int getCertBagType() {
		// Unboxing throws NullPointerException if certBagType was never set.
		return certBagType;
	}

	/**
	 * Retrieves client write key.
	 *
	 * @return write key.
	 */
	public final byte[] getClientWriteKey() {
		return clientWriteKey;
	}

	/**
	 * Retrieves client write IV.
	 *
	 * @return write IV.
	 */
	public final byte[] getClientWriteIV() {
		return clientWriteIV;
	}

	/**
	 * Retrieves server write key.
	 *
	 * @return write key.
	 */
	public final byte[] getServerWriteKey() {
		return serverWriteKey;
	}

	/**
	 * Retrieves server write IV.
	 *
	 * @return write IV.
	 */
	public final byte[] getServerWriteIV() {
		return serverWriteIV;
	}

	private String getCertBag() {
		return certBag;
	}

	/**
	 * Retrieves serial
	 *
	 * @return 항상 null.
	 */
	private String getCertSerial() {
		return null;
	}

	/**
	 * Retrieves subject DN.
	 *
	 * @return 항상 null.
	 */
	private String getCertSubject() {
		return null;
	}


	/**
	 * Retrieves issuer DN.
	 *
	 * @return 항상 null.
	 */
	private String getCertIssuer() {
		return null;
	}



	/**
	 * Retrieves certificate algorithm.
	 *
	 * @return 항상 null.
	 */
	private String getCertAlgorithm() {
		return null;
	}


}
