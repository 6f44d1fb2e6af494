/*
 * Snaps the certificate pager to a whole card when a touch ends or is cancelled. When the card
 * list is the main view, it also reports the selected certificate to the activity.
 */
package com.soltato.magicline.client.ui;

import android.view.MotionEvent;
import android.view.View;

final class CertPagerTouchListener implements View.OnTouchListener {
    private CertPagerView pager;

    CertPagerTouchListener(CertPagerView pager) {
        this.pager = pager;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Other events return false so normal scrolling proceeds.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            int scrollX;
            if (this.pager.activity.getMainView() == 1) {
                // Snap to the nearest card, skipping the invisible padding cards
                scrollX = this.pager.getScrollX();
                int viewWidth = v.getMeasuredWidth();
                // Rounds to the nearest page: with width 1080 and scrollX 1700, (1700 + 540) /
                // 1080 gives page 2. The unclamped page is stored first, then 0 and values past
                // certCount are pulled back onto real cards.
                int page = (scrollX + viewWidth / 2) / viewWidth;
                this.pager.currentPage = page;
                if (page == 0) {
                    page++;
                } else if (page > this.pager.certCount) {
                    page--;
                }

                this.pager.smoothScrollTo(page * viewWidth, 0);
                if(page <= this.pager.certCount) {
                    this.pager.activity.onSlide(this.pager.getAdjustedPage());
                }
            } else {
                scrollX = this.pager.currentPage;
                // Outside the card view, scrolls back to the stored page, or to the first real
                // card when the stored page is 0.
                scrollX = scrollX > 0 ? scrollX * LayoutScaler.screenWidth : LayoutScaler.screenWidth;
                this.pager.smoothScrollTo(scrollX, 0);
            }

            return true;
        } else {
            return false;
        }
    }
}
