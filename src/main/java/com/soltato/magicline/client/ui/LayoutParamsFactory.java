/*
 * Builds LinearLayout parameters from the given width, a wrap-content height (-2) and four pixel
 * margins.
 */
package com.soltato.magicline.client.ui;

import android.widget.LinearLayout;

public final class LayoutParamsFactory {

	public static LinearLayout.LayoutParams createLayoutParams(int width, int height, int leftMargin, int topMargin, int rightMargin,
			int bottomMargin) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, -2);
		lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		return lp;
	}
}
