/*
 * Posted to the main looper by ConfirmMrsCallback so that the given message is shown in the
 * confirm screen's alert dialog with type 2.
 */
package com.soltato.magicline.client;

final class ConfirmMrsAlertRunnable implements Runnable {
	private ConfirmMrsCallback callback;
	private String message;
	
	ConfirmMrsAlertRunnable(ConfirmMrsCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}
	
	public final void run() {
		callback.activity.setAlertDialog(message, 2);
	}
}
