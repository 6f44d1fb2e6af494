/*
 * Click listener with an empty body, so a click on its view changes nothing.
 */
package com.melvivio.nfilter;

import android.view.View;

final class NFilterDynamicCharUtil$9 implements View.OnClickListener {
    final NFilterDynamicCharUtil owner;

    NFilterDynamicCharUtil$9(NFilterDynamicCharUtil util) {
        this.owner = util;
    }

    @Override
    public final void onClick(View v) {
    }
}
