/*
 * Provides a shared factory for two 200 ms translate animations that move a view between its own
 * place and a spot one full width to the right and one full height down.
 */
package com.melvivio.nfilter.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * @brief Simple Animation Utilities
 */
public class NFAnimationUtils {

	private static NFAnimationUtils instance;

	public static synchronized NFAnimationUtils getInstance() {
		if (instance == null) {
			instance = new NFAnimationUtils();
		}
		return instance;
	}

	public Animation slideInRight() {
		// Starts offset by the view's own width and height toward the bottom-right and ends in
		// place; setFillAfter keeps the final position after the animation ends.
		Animation animate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animate.setFillAfter(true);
		animate.setDuration(200);
		return animate;
	}

	public Animation slideOutRight() {
		// The reverse of slideInRight: starts in place and ends one width right and one height
		// down, where fillAfter holds the view.
		Animation animate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animate.setFillAfter(true);
		animate.setDuration(200);
		return animate;
	}
}
