package com.melvivio.nfilter.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RecycleUtils {

	/**
	 * Releases the images and backgrounds of the view tree. Their bitmaps are left to the collector,
	 * not recycled: the resource cache shares them with the next keypad that shows the same images.
	 */
	public static void recursiveRecycle(View root) {
		// A null view is accepted, so callers need no check.
		if (root == null) {
			return;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children are cleared first, then the group itself.
				recursiveRecycle(group.getChildAt(i));
			}
		}
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}
		// Every view, groups included, loses its background.
		root.setBackground(null);
	}
}
