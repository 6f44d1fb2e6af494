/*
 * Dialog button handler that shows a wait message, chosen by whether the confirm type is 9, and
 * then runs a CertificateTask on the thread pool.
 */
package com.soltato.magicline.client;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class ConfirmResetListener implements DialogInterface.OnClickListener {
	private ConfirmActivity activity;
	
	ConfirmResetListener(ConfirmActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.confirmType == 9)
			activity.showMessage("HSM(보안토큰)을 초기화 중입니다.\n잠시만 기다려 주세요.");
		else
			activity.showMessage("인증서 삭제를 중입니다.\n잠시만 기다려 주세요.");
				
		CertificateTask certTask = new CertificateTask(activity, activity.getApplicationContext(), null);
		certTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
