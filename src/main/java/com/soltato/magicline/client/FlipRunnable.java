/*
 * Runs the second half of a 3D flip on the activity's container. It swaps which view is visible,
 * then rotates the container out of its 90-degree edge-on position.
 */
package com.soltato.magicline.client;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.soltato.magicline.client.ui.Rotate3dAnimation;

final class FlipRunnable implements Runnable {

	private CertMgrActivity activity;
	private final int index;

	public FlipRunnable(CertMgrActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void run() {
		// The pivot is the container's centre, so a 720x1280 container turns about 360, 640.
		final float centerX = activity.mContainer.getWidth() / 2.0f;
		final float centerY = activity.mContainer.getHeight() / 2.0f;

		final Rotate3dAnimation rotate;
		// A non-negative index shows the card pager, refreshes its current page and ends at 0
		// degrees. A negative index shows the relative layout instead and ends at 180 degrees.
		if (index >= 0) {
			activity.mRelative.setVisibility(View.GONE);
			activity.slideView.cardContainer.setVisibility(View.VISIBLE);
			activity.slideView.cardContainer.requestFocus();
			activity.slideView.cardContainer.bringToFront();
			activity.onSlide(activity.slideView.getAdjustedPage());
			activity.pageLayout.setVisibility(View.VISIBLE);
			
			rotate = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
		} else {
			activity.slideView.cardContainer.setVisibility(View.GONE);
			activity.mRelative.setVisibility(View.VISIBLE);
			activity.mRelative.requestFocus();
			activity.pageLayout.setVisibility(View.GONE);
			
			rotate = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
		}

		rotate.setDuration(400);
		// Fill-after keeps the final angle once the 400 ms run ends, so the container does not
		// jump back to its untransformed state.
		rotate.setFillAfter(true);
		rotate.setInterpolator(new DecelerateInterpolator());

		activity.mContainer.startAnimation(rotate);
	}

}
