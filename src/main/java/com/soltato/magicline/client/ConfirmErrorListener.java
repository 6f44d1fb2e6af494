/*
 * Dialog button handler that closes the confirm screen with RESULT_CANCELED and an error type
 * picked by comparing the shown message against fixed texts.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmErrorListener implements DialogInterface.OnClickListener {
	private ConfirmActivity activity;
	private String message;
	
	ConfirmErrorListener(ConfirmActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// An exact match on this text gives 605, either substring below gives 603, and any other
		// message gives -9999; message must not be null.
		if (message.equals("5\ud68c \uc774\uc0c1 \uc624\ub958 \uc785\ub2c8\ub2e4. \uc778\uc99d\uc11c\uac00 \uc0ad\uc81c \ub429\ub2c8\ub2e4. PIN \ubc88\ud638 \ucd08\uae30\ud654 \ud6c4 \uc774\uc6a9\ud558\uc138\uc694.")) {
			activity.finishWithError(Activity.RESULT_CANCELED, 605);
		}
		else {
			if (message.contains(" \ud68c \uc774\uc0c1 \uc624\ub958 \uc785\ub2c8\ub2e4. \ucc98\uc74c\ubd80\ud130 \ub2e4\uc2dc \uc2dc\uc791\ud558\uc138\uc694.") || message.contains(" \ud68c \uc774\uc0c1 \uc624\ub958 \uc785\ub2c8\ub2e4. \uc778\uc99d\uc11c\ub97c \uc0ad\uc81c \ud569\ub2c8\ub2e4.")) {
				activity.finishWithError(Activity.RESULT_CANCELED, 603);
			}
			else {
				activity.finishWithError(Activity.RESULT_CANCELED, -9999);
			}									
		}
	}
}
