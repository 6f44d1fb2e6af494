/*
 * An Android Handler that forwards each message to an INFilterHandler held only through a weak
 * reference, so a queued message does not keep the receiver alive; reset detaches the receiver.
 */
package com.melvivio.nfilter.handle;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NFilterHandler extends Handler {

	WeakReference<INFilterHandler> handlerRef = null;

	public NFilterHandler(INFilterHandler handler) {
		this.handlerRef = new WeakReference<INFilterHandler>(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		INFilterHandler handler = null;

		if (handlerRef == null) {
			return;
		}

		// Once the receiver has been collected, or reset has been called, messages are dropped
		// without notice.
		handler = handlerRef.get();

		if (handler == null) {
			return;
		}

		handler.handleMessage(msg);
	}

	public void reset() {
		handlerRef = null;
	}
}
