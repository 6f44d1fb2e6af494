/*
 * Handles a tap on a certificate card, acting only while the main view is 1. It resets
 * doubleCancel, switches the main view to 0, raises the card row and starts the pager's flip
 * animation.
 */
package com.soltato.magicline.client.ui;

import android.view.View;

final class CertPagerClickListener implements View.OnClickListener {
    private CertPagerView pager;

    CertPagerClickListener(CertPagerView pager) {
        this.pager = pager;
    }

    public final void onClick(View v) {
        if (this.pager.activity.getMainView() == 1) {
            this.pager.activity.doubleCancel = 0;
            this.pager.cardContainer.bringToFront();
            this.pager.activity.setMainView(0);
            this.pager.animateFlip(-1, 0.0F, -90.0F);
            this.pager.cardContainer.bringToFront();
            if (this.pager.activity.mRelative != null) {
                // Hides mRelative while the flip runs.
                this.pager.activity.mRelative.setVisibility(View.GONE);
            }
        }
    }
}
