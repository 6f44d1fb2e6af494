package com.soltato.magicline.request;

import com.soltato.dstoolkit.util.Base64;
import com.soltato.magicline.MagicLineEnvelopeException;
import com.soltato.magicline.crypto.KeyBlockDeriver;
import com.soltato.magicline.crypto.KeyMaterial;
import com.soltato.magicline.crypto.PacketEncoder;
import com.soltato.magicxsign.MagicXSign;

/**
 * <b>LoginRequest</b>
 * 서명 결과와 VID random 값으로 envelope 데이터를 만들고,
 * 키 블록을 생성하여 KeyMaterial 에 설정한 뒤 Base64 문자열로 반환한다.
 */

public final class LoginRequest extends BaseRequest {
	private PacketEncoder crypto = null;

	/**
	 * LoginRequest
	 *
	 * @param keyMaterial 키를 설정할 keyMaterial
	 * @param signer MagicXSign 객체
	 */
	public LoginRequest(KeyMaterial keyMaterial, MagicXSign signer) {
		super(keyMaterial, signer);
	}

	/**
	 * <b>process</b>
	 * 로그인 구현
	 * envelope 에 실패하면 예외를 던진다.
	 */
	@Override
	public final String process() throws Exception {
		crypto = new PacketEncoder(signer);
		Base64 base64 = new Base64();
		// do frame with header 
		byte[] vidData = crypto.frameWithHeader(getSignerVidRandom(), getSignedData());
		// envelope 
		vidData = crypto.encryptForRecipient(keyMaterial.getAlgorithm(), vidData, keyMaterial.getCertHex());
		// A null result from encryptForRecipient is the only envelope failure signal checked here.
		if (vidData == null) {
			throw new MagicLineEnvelopeException("Envelop Failed.");
		}
		// 키 블록 생성 후 keyMaterial 에 설정 
		KeyBlockDeriver keyBlock = new KeyBlockDeriver();
		// The key block is derived from the envelope output and split into keyMaterial. Later
		// Encrypt and Decrypt calls need the client and server keys that this step sets.
		keyBlock.init(crypto.getKeyAndIv(), vidData);
		keyBlock.deriveKeyBlock();
		keyBlock.splitKeyBlock(keyMaterial);
		// do frame with header 
		vidData = crypto.frameWithType("LOGIN_ENVELOP_SIGN_DATA", vidData);
		vidData = PacketEncoder.prefixVersion(vidData);
		// do base64 encode 
		String data = base64.encode(vidData);
		// base64 인코딩된 문자열을 UTF-8 문자열로 다시 만든다.
		byte[] _buffer = data.getBytes();
		// Base64 output is ASCII, so this round trip leaves the text unchanged under an
		// ASCII-compatible default charset.
		data = new String(_buffer, "UTF-8");
		return data;
	}
}
