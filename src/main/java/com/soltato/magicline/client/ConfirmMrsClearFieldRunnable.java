/*
 * Runs on the main thread to empty the confirm screen's first input field after an MRS result
 * arrives.
 */
package com.soltato.magicline.client;

// UI 변경을 위한 Runnable
final class ConfirmMrsClearFieldRunnable implements Runnable {
	private ConfirmMrsCallback callback;
	
	ConfirmMrsClearFieldRunnable(ConfirmMrsCallback callback) {
		this.callback = callback;
	}
	
	public final void run() {
		callback.activity.inputFields[0].setText("");
	}
}
