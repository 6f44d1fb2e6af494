package com.melvivio.nfilter;

import android.content.Context;

import com.melvivio.nfilter.command.view.NFilterViewTO;

/**
 * The character keypad inflated by NFilterDynamicView: the same keypad as NFilterCharUtil.
 */
public class NFilterDynamicCharUtil extends NFilterCharUtil {

	/**
	 * Resources are looked up in the context's own package.
	 */
	public NFilterDynamicCharUtil(Context context, NFilterViewTO nFilterViewTO) {
		super(context, nFilterViewTO);
	}
}
