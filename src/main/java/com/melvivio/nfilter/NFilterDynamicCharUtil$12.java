/*
 * Click handler that hides the owner's root view (8 is View.GONE) and then notifies listeners with
 * a fixed code.
 */
package com.melvivio.nfilter;

import android.view.View;

final class NFilterDynamicCharUtil$12 implements View.OnClickListener {
    final NFilterDynamicCharUtil owner;

    NFilterDynamicCharUtil$12(NFilterDynamicCharUtil util) {
        this.owner = util;
    }

    @Override
    public final void onClick(View view) {
        this.owner.rootView.setVisibility(8);
        this.owner.notifyListeners(203009789166367937L);
    }
}
