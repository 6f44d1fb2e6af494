package com.melvivio.nfilter.command.view;

/**
 * Receives every change of a keypad's input, and its focus and close events.
 */
public interface NFilterOnClickListener {
	/**
	 * Each call brings a new NFilterTO that is not shared with other listeners.
	 */
	void onNFilterClick(NFilterTO nFilterTO);
}
