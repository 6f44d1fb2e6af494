/*
 * Creates a new progress dialog on the confirm screen and sets its message from HTML text when one
 * is given. The dialog is shown only while the host activity is not finishing.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.app.ProgressDialog;

import com.soltato.magicline.client.ui.ResourceResolver;

final class ConfirmProgressRunnable implements Runnable {
	private ConfirmActivity activity;
	private String message;
	
	ConfirmProgressRunnable(ConfirmActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public final void run() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgress(0);
		if (message != null) {
			activity.progressDialog.setMessage(ResourceResolver.fromHtmlText(message));
		}
		
		if (!((Activity) activity.hostActivity).isFinishing()) {
			activity.progressDialog.show();
		}
	}
}
