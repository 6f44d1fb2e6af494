package com.soltato.magicline.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.soltato.dstoolkit.util.Base64;
import com.soltato.magicline.MagicLineNoKeyException;
import com.soltato.magicline.client.MagicLine;
import com.soltato.magicline.crypto.KeyMaterial;
import com.soltato.magicline.request.DecryptRequest;
import com.soltato.magicline.request.EncryptRequest;
import com.soltato.magicline.request.LoginRequest;
import com.soltato.magicxsign.MagicXSign;

import java.util.StringTokenizer;

/**
 * The static keyMaterial is shared by every bridge instance, so the last Init and Login set the
 * keys for all of them.
 */
public class MagicLineBridge extends BridgeBase {
	/** 로그인, 암호화, 복호화 요청에서 함께 사용하는 keyMaterial */
	private static KeyMaterial keyMaterial = new KeyMaterial();
	public String serverCert = "";
	public String algorithm = "";
	
	/**
	 * Argument constructor.
	 *
	 * @param activity - 현재 앱실행중인 activity
	 * @param webView - 결과를 전달할 webview 객체
	 * @param clientId - MagicLine 인스턴스 생성시 사용하는 id
	 * @param requestCode - 서명 결과 확인시 사용하는 requestCode
	 */
	public MagicLineBridge(
		Activity activity,
		WebView webView,
		String clientId,
		int requestCode){
		super(activity, webView , clientId, requestCode);
	}


	/**
	 * <b>Init</b>
	 * 파라미터를 검사하고 MagicLine 및 전자서명 객체를 초기화한다.
	 *
	 * @param serverCert 서버인증서
	 * @param algorithm 암호화에 사용할 알고리즘 설정
	 * @param pkiList 인증서 필터링 타입
	 * @param filterMode  	FILTER인지 NFILTER인지를 나타내는 변수
	 * @param profileId 	사용하지 않음
	 * @return 성공 시 1, 그 외에는 에러 코드
	 */
	@Override
	@JavascriptInterface
	public int Init(String serverCert, String algorithm, String pkiList, String filterMode, String profileId){

		// 서버인증서
		this.serverCert = serverCert;
		// 암호화 알고리즘 ( SEED / ARIA )
		this.algorithm = algorithm;

		// Both fields are assigned before validation, so rejected values stay stored.
		if (serverCert == null || "".equals(serverCert)) { // 서버인증서
			return 0x0e;
		}

		if (algorithm == null || "".equals(algorithm)) { // 암호화 알고리즘
			return 0x0d;
		}

		if (pkiList == null || "".equals(pkiList)) { // 인증서 파라미터 공백여부 검출
			return 0x0e;
		}

		if (filterMode == null || "".equals(filterMode)) { // 필터 모드
				return 0x0f;
		}

		if (clientId == null || "".equals(clientId)) { // 생성자에서 받은 clientId
			return 0x0b;
		}

		// The comparison is case-sensitive, so "seed" is rejected.
		if (!("SEED".equals(algorithm) || "ARIA".equals(algorithm))) {
			// 암호화 알고리즘 SEED 및 ARIA 알고리즘이 아니면 처리안함
			return 0x10;
		}

		try {
			int iPKIOption = 0;

			Activity activity = this.activity;
			// Tokens are split on '|', trimmed and upper-cased, and unknown ones are ignored.
			// "ALL" or a blank token sets 0xFFFF and stops. For example, "npki|GPKI" gives 1|2 =
			// 3.
			StringTokenizer st = new StringTokenizer(pkiList, "|");
			while (st.hasMoreTokens()) {
				String sCom = st.nextToken().trim().toUpperCase();
				if (sCom.length() == 0 || "ALL".equals(sCom)) {
					iPKIOption = 0xFFFF;
					break;
				} else if ("NPKI".equals(sCom)) {
					iPKIOption |= 1;
				} else if ("GPKI".equals(sCom)) {
					iPKIOption |= 2;
				} else if ("EPKI".equals(sCom)) {
					iPKIOption |= 4;
				} else if ("MPKI".equals(sCom)){
					iPKIOption |= 8;
				}
			}
			// MagicLine 인스턴스 생성
			int option = "NFILTER".equals(filterMode) ? 257 :256;
			// option is 257 for "NFILTER" and 256 for any other mode.
			magicLine = MagicLine.getIntance(activity, clientId, iPKIOption, option);
			// 전자서명 객체 초기화
			magicxsign = new MagicXSign();
			magicxsign.Init(this.activity, 100);
		} catch (Exception e) {
			errorData = e.getMessage();
			return 0xa;
		}
		
		// Key material changes only after a successful Init. LoginRequest passes the algorithm
		// name to encryptForRecipient.
		keyMaterial.setCertHex(serverCert);
		keyMaterial.setAlgorithm(algorithm);
		return 0x1;
	}

	/**
	 * <b>Login</b>
	 * 로그인 요청 객체를 만들고 서명 화면을 띄운다.
	 *
	 * @param param 로그인 요청 param
	 * @param signData 로그인 요청 SignData (Base64)
	 * @return 성공 시 1, 실패 시 60
	 */
	@JavascriptInterface
	public int Login(String param, String signData) {
		// The request is replaced before signShow, so onActivityResult loads the signature into
		// this LoginRequest.
		this.request = new LoginRequest(keyMaterial, magicxsign);
		try {
			Base64 b64 = new Base64();
			byte[] data = b64.decode(signData);
			magicLine.signShow(activity, data, 2, 3, false);
		} catch (Exception ex) {
			errorData = ex.getMessage();
			return 0x3c;
		}
		return 1;
	}

	/**
	 * <b>Encrypt</b>
	 * 입력 데이터를 암호화하여 resultData 에 저장한다.
	 *
	 * @param param 요청 param
	 * @param input 암호화할 데이터
	 * @return 성공 시 1, 그 외에는 에러 코드
	 */
	@JavascriptInterface
	public int Encrypt(String param, String input) {
		// Null input reports success and leaves resultData untouched.
		if (input == null)
			return 1;
		// This replaces any pending LoginRequest, so GetReturnData then returns resultData instead
		// of running a login.
		request = new EncryptRequest(keyMaterial, magicxsign);
		request.setRequestData(input);
		try {
			resultData =request.process();
		} catch (MagicLineNoKeyException mle) {
			errorData = mle.getMessage();
			return 0x32;
		} catch (Exception e) {
			errorData = e.getMessage();
			return 0x1e;
		}
		return 1;
		}

	/**
	 * <b>Decrypt</b>
	 * 입력 데이터를 복호화하여 resultData 에 저장한다.
	 */
	@JavascriptInterface
	public int Decrypt(String param, String input) {
		if (input == null)
			return 1;
		Log.d("MagicBdg", "== Dncrypt");
		request = new DecryptRequest(keyMaterial, magicxsign);
		request.setRequestData(input);
		try {
			resultData =request.process();
		} catch (MagicLineNoKeyException mle) {
			errorData = mle.getMessage();
			return 0x32;
		} catch (Exception e) {
			errorData = e.getMessage();
			return 0x28;
		}
		return 1;
		}




	/**
	 * <b>GetReturnData</b>
	 * 로그인 요청이면 요청을 처리한 결과를, 그 외에는 저장된 resultData 를 반환하고 비운다.
	 *
	 * @return 결과 데이터, 로그인 처리 실패 시 "20"
	 */
	@JavascriptInterface
	public String GetReturnData() {
		String data;
		// Login processing is deferred to this call and reruns on every call while a LoginRequest
		// is current.
		if (this.request instanceof LoginRequest) {
			try {
				data = request.process();
			}catch (Exception e) {
				errorData = e.getMessage();
				return "20";
			}
			// Clears any stale Encrypt or Decrypt result so it is not returned later.
			this.resultData = "";
		} else {
			data = this.resultData;
			this.resultData = "";
		}
		return data;
	}

}
