package com.soltato.magicline.request;

import com.soltato.dstoolkit.util.Base64;
import com.soltato.magicline.MagicLineNoKeyException;
import com.soltato.magicline.crypto.KeyMaterial;
import com.soltato.magicline.crypto.PacketEncoder;
import com.soltato.magicxsign.MagicXSign;

/**
 * <b>DecryptRequest</b>
 * 요청 데이터를 서버측 키로 복호화하여 Base64 문자열로 반환한다.
 */

public final class DecryptRequest extends BaseRequest {
	private PacketEncoder crypto = null;

	/**
	 * DecryptRequest
	 *
	 * @param keyMaterial 복호화에 사용할 keyMaterial
	 * @param signer MagicXSign 객체
	 */
	public DecryptRequest(KeyMaterial keyMaterial, MagicXSign signer) {
		super(keyMaterial, signer);
	}

	/**
	 * <b>process</b>
	 * 요청 데이터에서 태그 사이의 값을 잘라내 복호화하고 결과를 반환한다.
	 * 결과가 비어 있으면 빈 문자열을 반환한다.
	 */
	@Override
	public final String process() throws Exception {
		crypto = new PacketEncoder(signer);

		// 앞뒤 태그 제거
		String encryptData = getRequestData();
		// With no '>', indexOf gives -1, so s is 0 and the whole string is kept.
		int s = encryptData.indexOf(">") + 1;
		int e = encryptData.length();
		encryptData = encryptData.substring(s, e);

		// With no '<' left, substring(0, -1) throws StringIndexOutOfBoundsException. For example,
		// "<d>QUJD</d>" becomes "QUJD".
		s = encryptData.indexOf("<");
		encryptData = encryptData.substring(0, s);

		// Base64 -> Byte 
		byte[] decoded = PacketEncoder.decodeBase64Payload(encryptData);

		// do decrypt data 
		if (keyMaterial == null || keyMaterial.getServerWriteIV() == null || keyMaterial.getServerWriteKey() == null) {
			// This check runs after Base64 decoding, so malformed input fails first. The bridge
			// maps this exception to 0x32.
			throw new MagicLineNoKeyException("Decrypt Key is null.");
		}

		decoded = crypto.decryptWithKey(decoded, keyMaterial);
		// The digest tail is checked on the decrypted bytes, so it must follow decryption.
		decoded = PacketEncoder.verifyDigestTail(decoded);
		// Byte -> String
		if (decoded.length > 0) {
			// The text is decoded as UTF-8 but re-encoded with the platform default charset before
			// Base64.
			String plainText = new String(decoded, "UTF-8");
			return new Base64().encode(plainText.getBytes());
		}
		return "";
	}
}
