/*
 * Keeps a process-wide plug flag up to date from broadcasts. getInstance creates one receiver
 * bound to the first Context given. register subscribes it to a single action, onReceive sets the
 * static flag from an int extra, and isHeadsetPlug reads the flag. unregister clears the flag and
 * the singleton, so the next getInstance builds a new receiver. The registered flag changes only
 * through setRegistered.
 */
package com.melvivio.nfilter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * @brief 이어폰 intent 감지
 */
public class HeadSetIntentReceiver extends BroadcastReceiver {

	private static HeadSetIntentReceiver instance = null;

	/**
	 * Later calls return the existing instance and ignore their Context argument.
	 */
	public static synchronized HeadSetIntentReceiver getInstance(Context c) {
		if (instance == null)
			instance = new HeadSetIntentReceiver(c);
		return instance;
	}

	private HeadSetIntentReceiver() {
		; //do nothing
	}

	private HeadSetIntentReceiver(Context c) {
		this.context = c;
	}

	private static boolean registered = false;
	private static boolean headsetPlugged = false;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(decode(3, lookupBytes[13], lookupBytes[13]).intern())) {
			// An extra of 0 clears the flag and 1 sets it; a missing extra (-1) or any other value
			// leaves the flag as it was.
			switch (intent.getIntExtra(decode(lookupBytes[31], lookupBytes[12], lookupBytes[12]).intern(), -1)) {
			case 0:
				headsetPlugged = false;
				break;
			case 1:
				headsetPlugged = true;
				break;
			default:
				break;
			}
		}
	}

	public void unregister() {
		// Must follow register on this instance; afterwards context is null, so getInstance has to
		// be called again to get a receiver that can register.
		context.unregisterReceiver(this);
		headsetPlugged = false;
		instance = null;
		context = null;
	}

	public void register() {
		IntentFilter filter = new IntentFilter(decode(3, lookupBytes[13], lookupBytes[13]).intern());
		context.registerReceiver(this, filter);
	}

	public static boolean isHeadsetPlug() {
		return headsetPlugged;
	}

	public static boolean isRegistered() {
		return registered;
	}

	public static void setRegistered(boolean registered) {
		HeadSetIntentReceiver.registered = registered;
	}

	private static final byte[] lookupBytes = {47, -26, -8, 100, -6, 14, -24, 10, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -31, -2, -1, -8, -20, 9, -20, -16, 10, -1, -14, 9};
	private static int keySeed = 34;

	// rebuilds an obfuscated string from the lookup table
	private static String decode(int start, int seed, int size) {
		// Builds a string of length 34 - size*29, for example 5 characters when size is 1. It
		// starts from seed*18 + 97 and, reading the table from index start+5, subtracts each byte
		// plus 5. new String(out, 0) uses 0 as the high byte, so each character is its byte value
		// taken as unsigned.
		int length = 34 - size * 29;
		int value = seed * 18 + 97;
		byte[] table = lookupBytes;
		int index = start + 4;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (table == null) {
			value = value + -last - 5;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			index++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			byte b = table[index];
			pos++;
			value = value + -b - 5;
		}
	}

}
