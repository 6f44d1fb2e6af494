package com.soltato.magicline.request;

import com.soltato.dstoolkit.util.Base64;
import com.soltato.magicline.MagicLineNoKeyException;
import com.soltato.magicline.crypto.KeyMaterial;
import com.soltato.magicline.crypto.PacketEncoder;
import com.soltato.magicxsign.MagicXSign;

/**
 * <b>EncryptRequest</b>
 * Base64 로 전달받은 요청 데이터를 클라이언트측 키로 암호화하여 Base64 문자열로 반환한다.
 */

public final class EncryptRequest extends BaseRequest {
	private PacketEncoder crypto = null;

	/**
	 * EncryptRequest
	 *
	 * @param keyMaterial 암호화에 사용할 keyMaterial
	 * @param signer MagicXSign 객체
	 */
	public EncryptRequest(KeyMaterial keyMaterial, MagicXSign signer) {
		super(keyMaterial, signer);
	}

	/**
	 * <b>process</b>
	 * JavaScript 로부터 전달받은 Plain text 를 암호화
	 * 요청 데이터가 비어 있으면 빈 문자열을 반환한다.
	 */
	@Override
	public final String process() throws Exception {
		crypto = new PacketEncoder(signer);
		Base64 base64 = new Base64();

		// Throws NullPointerException when the request data is null. The bridge returns early on
		// null input.
		if (getRequestData().length() <= 0) {
			return "";
		}

		// Base64 decode 후 평문 처리
		String text = new String(base64.decode(getRequestData()));
		// The Base64-decoded bytes become a String with the default charset and are then handed
		// over as UTF-8.
		byte[] plainText = crypto.encryptPlainText("UTF-8", text);
		// do encrypt data 
		if (keyMaterial == null ||
			keyMaterial.getClientWriteKey() == null ||
			keyMaterial.getClientWriteIV() == null) {
			// The key check runs after the plaintext is prepared, so a decoding failure surfaces
			// before a missing key.
			throw new MagicLineNoKeyException("Encrypt Key is null.");
		}
		plainText = crypto.encryptWithKey(plainText, keyMaterial);
		// 타입 프레임 및 버전 추가
		plainText = crypto.frameWithType("ENCRYPTED_DATA", plainText);
		plainText = PacketEncoder.prefixVersion(plainText);

		//do base64encode 
		return base64.encode(plainText);
	}
}
