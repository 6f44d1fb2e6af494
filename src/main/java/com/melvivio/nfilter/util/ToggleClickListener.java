/*
 * On each click, copies a toggle button's checked state into the NFilterAlert it was built with.
 */
package com.melvivio.nfilter.util;

import android.view.View;
import android.widget.ToggleButton;

final class ToggleClickListener implements View.OnClickListener {
	final NFilterAlert alert;

	ToggleClickListener(NFilterAlert alert) {
		this.alert = alert;
	}

	@Override
	public final void onClick(View v) {
		// setChecked applies the same value again, so the button's state does not change.
		alert.wifiEnabled = ((ToggleButton) v).isChecked();
		((ToggleButton) v).setChecked(this.alert.wifiEnabled);
	}
}
