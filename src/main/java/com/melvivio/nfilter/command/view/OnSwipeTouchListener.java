/*
 * Turns touch events on a view into diagonal swipe callbacks. onTouch hands each event to a
 * GestureDetector. Its inner listener claims the down event and, on a fling, checks the start and
 * end points against fixed distance and velocity limits before calling an overridable hook.
 * Subclasses override the hooks they need; each default returns false, so the fling is then
 * reported as not consumed.
 */
package com.melvivio.nfilter.command.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * A fling counts only if both offsets and both velocity components exceed these limits: a
	 * fling moving 150 px left but only 80 px up is ignored.
	 */
	private static final int SWIPE_DISTANCE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener() {
		gestureDetector = new GestureDetector(new SwipeGestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public final boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// Screen y grows downward, so two negative differences mean the finger moved up
				// and to the left.
				if (diffX < 0 && diffY < 0) { // bottom to top
					if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(diffY) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
						result = onSwipeRightBottomToLeftTop();
					}
				}
				// Two positive differences mean down and to the right; fling directions where the
				// signs differ leave result false.
				if (diffX > 0 && diffY > 0) { // top to bottom
					if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(diffY) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
						result = onSwipeLeftTopToRightBottom();
					}
				}

			} catch (Exception exception) {
				// Any exception raised while reading the events or inside a hook is printed, and
				// the fling is reported as not consumed.
				exception.printStackTrace();
			}
			return result;
		}

	}

	/**
	 * Each default hook returns false, meaning not consumed, until a subclass overrides it.
	 */
	public boolean onSwipeRight() {
		return false;
	}

	public boolean onSwipeLeft() {
		return false;
	}

	public boolean onSwipeTop() {
		return false;
	}

	public boolean onSwipeBottom() {
		return false;
	}

	public boolean onSwipeLeftTopToRightBottom() {
		return false;
	}

	public boolean onSwipeRightBottomToLeftTop() {
		return false;
	}

	public boolean onSwipeLeftBottomToRightTop() {
		return false;
	}

	public boolean onSwipeRightTopToLeftBottom() {
		return false;
	}
}
