/*
 * Receives the MRS result for the confirm screen, dismisses any progress dialog, and clears the
 * first input field on the main thread. Error code 0 closes the screen with success. Any other
 * code is mapped through SeparatorViewFactory.mapErrorCode. A mapped 1004 or 1008 becomes an alert
 * posted to the main thread; any other mapped value is returned as the cancel result.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicmrs.MagicMRSCallback;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicline.client.ui.SeparatorViewFactory;

final class ConfirmMrsCallback implements MagicMRSCallback {
	final ConfirmActivity activity;
	
	ConfirmMrsCallback(ConfirmActivity activity) {
		this.activity = activity;
	}
	
	public final void MRSCallbackResult(int execId, MagicMRSResult mrsResult, MRSCertificate mrsCert) {
		int errorCode = mrsResult.getErrorCode();
		String message = null;		
		int resultCode = 0;
		
		if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
		
		// 메인 스레드에서 사용자가 입력한 정보를 제거함						
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable task = new ConfirmMrsClearFieldRunnable(this);
		handler.postDelayed(task, 0);			

		if (errorCode == 0) {
			activity.finishWithError(Activity.RESULT_OK, 0);
			return;
		}	
		else {
			resultCode = SeparatorViewFactory.mapErrorCode(1, errorCode);			
		}
		
		if (resultCode == 1004) {
			message = "\uc778\uc99d\uc11c \ub0b4\ubcf4\ub0b4\uae30 \uc2dc\uac04\uc774 \ucd08\uacfc \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
		}		
		else if (resultCode == 1008) {
			message = "\ube44\ubc00\ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n";
		}
		
		if (message != null) {
			handler = new Handler(Looper.getMainLooper());
			task = new ConfirmMrsAlertRunnable(this, message);
			handler.postDelayed(task, 0);
		}
		else {
			// A mapped code of -1 leads to neither an alert nor a result, so the screen stays
			// open.
			if (resultCode != -1) {
				activity.finishWithResult(Activity.RESULT_CANCELED, resultCode, errorCode);
								
			}
		}		
	}
}
