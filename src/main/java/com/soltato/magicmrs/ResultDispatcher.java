/*
 * Turns an internal result code into a MagicMRSResult and reports it through
 * MagicMRS.mThirdCallback, using the callback code fixed at construction. It reads the static
 * engine and callback, so initializeMagicMRS must have run.
 */
package com.soltato.magicmrs;

import android.content.Context;

import com.soltato.magicmrs.etc.ResourceHelper;

public final class ResultDispatcher
{
	private Context context;
	private int callbackCode;
	
	public ResultDispatcher(Context context, int code) {
		this.context = context;
		this.callbackCode = code;
	}

	// Maps an internal result code to a public error code and message, then reports it
	public final void dispatchResult(int resultCode, MRSCertificate cert) {
		// These defaults come from the engine's last call. Any result code not matched below is
		// reported with them, so resultCode itself is not passed on.
		int errorCode = MagicMRS.mMagicMRSV2.getnRv();
        String m = MagicMRS.mMagicMRSV2.getServerErrorMsg();

		String errorMsg = m;

		// Each check tests a different value, so at most one applies. Some only change the code:
		// for example, 91 becomes 1008 but keeps the server message. Others set both code and
		// message: for example, 41 becomes 1006 with a localized string.
		if (resultCode == 2001) {
			errorMsg = "MAGICMRS NETWORK ERROR";
			errorCode = 2001;
		}
		if (resultCode == 1004) {
			errorMsg = "MAGICMRS EXPORT SESSION TIMEOUT";
			errorCode = 1004;
		}
		if (resultCode == 41) {
			errorMsg = context.getResources()
					.getString(ResourceHelper.getStringId(context, "str_alert_error_message_1008"));
			errorCode = 1006;
		}
		if (resultCode == 44) {
			errorCode = 1007;
		}
		if (resultCode == 45)
			errorCode = 3001;
		if (resultCode == 91) {
			errorCode = 1008;
		}
		if (resultCode == 93) {
			errorCode = 1011;
			errorMsg = "MAGICMRS CRYPTO FAIL";
		}
		if (resultCode == 92) {
			errorCode = 1009;
		}
		if (resultCode == 0) {
			errorCode = 0;
			errorMsg = "MAGICMRS RESULT SUCCESS";
		}
		if (resultCode == 2002) {
			errorMsg = "MAGICMRS URL INIT FAIL";
			errorCode = 2002;
		}
		if (resultCode == 43) {
			errorCode = 1010;
		}
		if (resultCode == 1015) {
			errorMsg = "MAGICMRS SCAN EXPIRED QRCODE";
			errorCode = 1015;
		}
		if (resultCode == 999) {
			errorMsg = "MAGICMRS USER CANCEL";
			errorCode = 999;
		}

		MagicMRSResult result = new MagicMRSResult();
		// Error code 999 here also sets NetworkClient.cancelled through setErrorCode.
		result.setErrorCode(errorCode);
		result.setErrorDescription(errorMsg);
		MagicMRS.mThirdCallback.MRSCallbackResult(callbackCode, result, cert);
	}
}
