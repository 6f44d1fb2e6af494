package com.melvivio.nfilter.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RecycleUtils {

	/**
	 * Recycles the bitmaps of the view tree's images and backgrounds, and drops the references.
	 */
	public static void recursiveRecycle(View root) {
		if (root == null) {
			return;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
		}
		if (root instanceof ImageView) {
			recycle(((ImageView) root).getDrawable());
			((ImageView) root).setImageDrawable(null);
		}
		recycle(root.getBackground());
		root.setBackground(null);
	}

	private static void recycle(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			drawable.setCallback(null);
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
	}
}
