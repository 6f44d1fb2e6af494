/*
 * Continues a card flip once its animation ends, by posting a CertDetailFlipRunnable built from
 * the pager and position to the activity's container and then raising the card row. The byte
 * argument of the package constructor is ignored.
 */
package com.soltato.magicline.client.ui;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    private final int position;
    private CertPagerView pager;

    FlipAnimationListener(CertPagerView pager, int position, byte flag) {
        this(pager, position);
    }

    private FlipAnimationListener(CertPagerView pager, int position) {
        this.pager = pager;
        this.position = position;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        this.pager.activity.mContainer.post(new CertDetailFlipRunnable(this.pager, this.position));
        this.pager.cardContainer.bringToFront();
    }
}
