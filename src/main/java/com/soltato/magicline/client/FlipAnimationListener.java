/*
 * Links the two halves of a card flip. When the animation it listens to ends, it posts a
 * FlipRunnable with the same index onto the container's message queue.
 */
package com.soltato.magicline.client;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {

	private CertMgrActivity activity;
	private final int index;

	FlipAnimationListener(CertMgrActivity activity, int index) {
		this.activity = activity;
		this.index = index;
    }

	@Override
	public final void onAnimationEnd(final Animation animation) {
		activity.mContainer.post(new FlipRunnable(activity, index));
	}

	@Override 
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override 
	public final void onAnimationStart(final Animation animation) {
	}
}
