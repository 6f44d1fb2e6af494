/*
 * Dialog button handler that finds which fixed message text the dialog showed, then empties the
 * matching input field of the confirm screen and moves focus to it. A message that matches none of
 * the texts leaves the fields untouched.
 */
package com.soltato.magicline.client;

import android.content.DialogInterface;

final class ConfirmPinListener implements DialogInterface.OnClickListener {
	private ConfirmActivity activity;
	private String message;
	
	ConfirmPinListener(ConfirmActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// A match in this group empties field 0 and focuses it. The last two checks are substring
		// matches, so any longer message containing those texts also lands here.
		if (message.equals("PIN \ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694. ") ||
				message.contains("\ube44\ubc00\ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n") ||
				message.contains(" \ud68c \ub0a8\uc558\uc2b5\ub2c8\ub2e4.")) {
			// Each branch checks inputFields and its target slot for null before touching it.
			if (activity.inputFields != null && activity.inputFields[0] != null) {
				activity.inputFields[0].setText("");
				activity.inputFields[0].requestFocus();
			}
		}
		else if (message.equals("\ubcc0\uacbd\ud560 \uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.") ||
				message.equals("\ubcc0\uacbd\ud560 PIN \ube44\ubc00\ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.")) {
			// This group targets field 2 only.
			if (activity.inputFields != null && activity.inputFields[2] != null) {
				activity.inputFields[2].setText("");
				activity.inputFields[2].requestFocus();
			}
		}
		else if (message.equals("PIN \ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.")) {
			// This text equals the first exact text above except that it lacks the trailing space,
			// so it reaches field 1 instead of field 0.
			if (activity.inputFields != null && activity.inputFields[1] != null) {
				activity.inputFields[1].setText("");
				activity.inputFields[1].requestFocus();
			}
		}
		else if (message.equals("\uae30\uc874 \uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\uc640 \uc77c\uce58 \ud569\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.") ||
				message.equals("\uae30\uc874 PIN \ubc88\ud638\uc640 \uc77c\uce58 \ud569\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.") ||
				message.equals("'00000000' \uc740 \ubcc0\uacbd \ud560 \uc218 \uc5c6\ub294 PIN \ubc88\ud638 \uc785\ub2c8\ub2e4. PIN \ubc88\ud638\ub97c \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.")) {
			// Each of these three texts empties both field 1 and field 2 and focuses field 1.
			if (activity.inputFields != null && activity.inputFields[1] != null) {
				activity.inputFields[1].setText("");
				activity.inputFields[1].requestFocus();
			}
			if (activity.inputFields != null && activity.inputFields[2] != null) {
				activity.inputFields[2].setText("");
			}
		}
		else if (message.equals("'00000000' \uc740 \uc124\uc815 \ud560 \uc218 \uc5c6\ub294 PIN \ubc88\ud638 \uc785\ub2c8\ub2e4. PIN \ubc88\ud638\ub97c \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.")) {
			// This text empties fields 0 and 1 and focuses field 0.
			if (activity.inputFields != null && activity.inputFields[0] != null) {
				activity.inputFields[0].setText("");
				activity.inputFields[0].requestFocus();
			}
			if (activity.inputFields != null && activity.inputFields[1] != null) {
				activity.inputFields[1].setText("");
			}
		}
	}
}
