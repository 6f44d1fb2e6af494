package com.soltato.magicline.bridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.soltato.magicline.client.MagicLine;
import com.soltato.magicline.request.BaseRequest;
import com.soltato.magicxsign.MagicXSign;

/**
 * BridgeBase
 * WebView 의 JavaScript 와 MagicLine 사이를 연결하는 기본 클래스.
 */
public abstract class BridgeBase {
	/** ActivityBase */
	protected Activity activity;
	/** 서명 화면 호출시 사용하는 requestCode */
	private int requestCode;
	/** WebView */
	private WebView webView;
	/** 디버깅용 TAG 변수선언 */
	private static final String TAG = "MagicLineBdg";

	/** MagicLine Object*/
	protected MagicLine magicLine = null;

	/** MagicLine request instance */
	protected BaseRequest request = null;

	/** 결과값을 저장하는 변수 */
	protected String resultData = "";

	protected String errorData =  "";

	/** 전자서명 객체 */
	public MagicXSign magicxsign = null;


	protected String clientId= "";
	/**
	 * Argument constructor.
	 *
	 * @param activity - 현재 앱실행중인 activity
	 * @param webView - 결과를 전달할 webview 객체
	 * @param clientId - MagicLine 인스턴스 생성시 사용하는 id
	 * @param requestCode - 서명 결과 확인시 사용하는 requestCode
	 */
	public BridgeBase(Activity activity, WebView webView, String clientId, int requestCode) {
		this.activity = activity;
		this.webView = webView;
		this.clientId = clientId;
		this.requestCode = requestCode;
	}

	/**
	 * <b>Init</b>
	 *
	 * @param serverCert 서버인증서
	 * @param algorithm 암호화에 사용할 알고리즘 설정
	 * @param pkiList 인증서 필터링 타입
	 * @param filterMode  	FILTER인지 NFILTER인지를 나타내는 변수
	 * @param profileId 	프로파일 아이디
	 * @return 결과 코드
	 */
	public abstract int Init(String serverCert, String algorithm, String pkiList, String filterMode, String profileId);

	/**
	 * <b>ErrorData</b>
	 * 저장된 에러 메시지를 반환하고 비운다.
	 */
	@JavascriptInterface
	public String ErrorData () {
		// Read-and-clear: a second call returns "" until a new error is stored.
		String error = this.errorData;
		this.errorData = "";
		return error;

	}


	/**
	 * <b>onActivityResult</b>
	 * 서명 화면의 결과를 받아 요청 객체에 서명 데이터를 설정하고
	 * javascript 의 LoginSubmit 을 호출한다.
	 * 취소된 경우에는 에러코드를 LoginSubmit 에 전달한다.
	 *
	 * @param requestCode 서명 화면 호출시 지정한 코드값
	 * @param resultCode  서명 화면의 실행 결과
	 * @param data 서명 결과 Intent
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Every OK result is logged, but only a matching requestCode is handled.
			Log.d(TAG, "requestCode : " + requestCode);
			if (requestCode == this.requestCode) {
				// With no pending request, the page is still told 0 but no signature data is
				// loaded.
				if (request != null) {
					request.loadFromIntent(data);
				}

				Log.d(TAG, "javascript call");
				// 0 tells the page's LoginSubmit that signing finished. GetReturnData then runs
				// the login.
				webView.loadUrl("javascript:LoginSubmit(0);");
			}
		} else if (resultCode == Activity.RESULT_CANCELED && requestCode == this.requestCode) {
			int errorCode = MagicLine.getErrorCode(data);
			Log.d(TAG, "ErrorCode " + String.valueOf(errorCode));
			// On cancel, the page receives the error code read from the result Intent instead of
			// 0.
			webView.loadUrl("javascript:LoginSubmit(" + String.valueOf(errorCode) + ");");
		}
	}
}
