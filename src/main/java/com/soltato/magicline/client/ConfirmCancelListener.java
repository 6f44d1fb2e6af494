/*
 * Dialog button handler that releases the confirm screen's certificate manager, if it has one, and
 * then closes that screen through finishWithError with RESULT_OK and error type 0.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	private ConfirmActivity activity;
	
	ConfirmCancelListener(ConfirmActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {				
		if (activity.certManager != null) {
			activity.certManager.release();						
		}		
		
		activity.finishWithError(Activity.RESULT_OK, 0);
	}
}
