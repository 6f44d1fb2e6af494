/*
 * Finishes a card flip between the certificate pager and the certificate detail view. run first
 * swaps which of the two is visible, then rotates mContainer the rest of the way from edge-on at
 * 90 degrees. A non-negative index brings the card pager back and ends at 180 degrees; a negative
 * index builds a new detail layout and ends at 0 degrees. All the state it changes lives on the
 * controller and its activity.
 */
package com.soltato.magicline.client.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

final class CertDetailFlipRunnable implements Runnable {
    private CertPagerView controller;

    /**
     * The sign picks the direction: zero or above returns to the cards, below zero opens the
     * detail view.
     */
    private final int index;

    public CertDetailFlipRunnable(CertPagerView controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void run() {
        // The pivot is the middle of mContainer, so the view turns about its own vertical center
        // line; e.g. a 720 by 1280 container pivots at (360, 640).
        float centerX = controller.activity.mContainer.getWidth() / 2.0f;
        float centerY = controller.activity.mContainer.getHeight() / 2.0f;

        Rotate3dAnimation rotation;

        if (index >= 0) {
            controller.activity.mRelative.setVisibility(View.GONE);
            controller.cardContainer.setVisibility(View.VISIBLE);
            controller.cardContainer.requestFocus();
            controller.cardContainer.bringToFront();

            controller.activity.pageLayout.setVisibility(View.VISIBLE);

            rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310, false);

            controller.cardContainer.bringToFront();
        } else {
            // A fresh detail layout is inflated each time the detail side is shown, and it is then
            // attached to frameLayout.
            controller.activity.mRelative = (RelativeLayout) View.inflate(controller.activity, controller.listener.getLayoutId("d_cert_detailed"), null);
            controller.activity.setDetailViewOnClick();
            controller.showDetails();
            controller.activity.frameLayout.addView(controller.activity.mRelative);

            controller.cardContainer.setVisibility(View.GONE);
            controller.activity.mRelative.setVisibility(View.VISIBLE);
            controller.activity.mRelative.requestFocus();

            controller.activity.pageLayout.setVisibility(View.GONE);

            rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310, false);
        }

        // The turn lasts 400 ms on a decelerating curve, and fill-after keeps the final angle
        // instead of snapping back when the animation ends.
        rotation.setDuration(400);
        rotation.setFillAfter(true);

        Interpolator interpolator = new DecelerateInterpolator();

        rotation.setInterpolator(interpolator);
        controller.activity.mContainer.startAnimation(rotation);
    }
}
