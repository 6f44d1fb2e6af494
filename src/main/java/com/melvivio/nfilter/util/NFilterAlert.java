/*
 * Builds the two alert dialogs of the hosting activity and reads their texts from a map whose keys
 * come from decode. defaultCreate shows an info dialog whose negative button finishes the
 * activity. wifiCreate inflates a layout whose id comes from the map and sets a toggle from the
 * value stored by NFilterDataBase. Its positive button saves the toggle and, when it is on, shows
 * the default dialog for the map NFilterConnectivityManager returns. The toggle state passes
 * through the package-visible wifiEnabled field, which ToggleClickListener writes.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import java.util.Map;

/**
 * @brief wlan alert 생성
 */
public class NFilterAlert {

	private Context context = null;
	private Activity activity = null;
	private String packageName = null;
	private View dialogView = null;
	boolean wifiEnabled = false;

	/**
	 * @brief 생성자
	 * @param context
	 * @param packageName
	 */
	public NFilterAlert(Context context, String packageName) {
		this.context = context;
		// The context must be an Activity, or the cast throws ClassCastException at construction.
		this.activity = (Activity) context;
		this.packageName = packageName;
	}

	/**
	 * @brief 디폴트 알렛 생성
	 * @param m
	 */
	public void defaultCreate(Map<String, String> m) {

		// seed is 243, so the title key is decode(17, 3, 17) and, with okStart 1 and okSize 0, the
		// ok key is decode(1, 0, 12).
		String title = m.get(decode(seed & 0x1d, seed & 0xf, seed & 0x1d));
		int okStart = seed & 5;
		int okSize = okStart - 1;
		String ok = m.get(decode(okStart, okSize, okSize | 0xc));
		// lookupShorts[0] is 57, so the cancel key is decode(58, 4, 0).
		String cancel = m.get(decode(lookupShorts[0] + 1, 4, 0));
		String msg = m.get(decode(0, 5, 10));

		new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			// The positive button only closes the dialog.
			@Override
			public final void onClick(DialogInterface dialog, int which) {

			}
		})
		.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		}).show();
	}

	/**
	 * @brief 와이파이 경고창 생성
	 * @param m
	 */
	public void wifiCreate(Map<String, String> m) {

		// The map must hold a numeric layout id under this key; a missing or non-numeric value
		// throws NumberFormatException.
		int viewId = Integer.parseInt(m.get(decode(13, 6, 9)));
		Integer.parseInt(m.get(decode(6, 4, seed & 0x1f)));

		String title = m.get(decode(seed & 0x1d, seed & 0xf, seed & 0x1d));
		int okStart = seed & 5;
		int okSize = okStart - 1;
		String ok = m.get(decode(okStart, okSize, okSize | 0xc));
		String cancel = m.get(decode(lookupShorts[0] + 1, 4, 0));
		m.get(decode(0, 5, 10));

		LayoutInflater inflater = activity.getLayoutInflater();
		dialogView = inflater.inflate(viewId, null);

		try {
			// If reading the stored value fails, the exception is logged and wifiEnabled keeps its
			// previous value, which is false on a new object.
			wifiEnabled = new NFilterDataBase(context).getFileValue();
		} catch (Exception e) {
			NFilterLOG.i(decode(45, 13, lookupShorts[1] - 1), decode(52, 6, 53929) + e);
		}

		// The toggle is looked up by a decoded resource name in packageName; if no such id exists,
		// getIdentifier gives 0 and tb is null.
		ToggleButton tb = (ToggleButton) dialogView.findViewById(activity.getResources().getIdentifier(decode(31, 13, 11), decode(53, 0, 6), packageName));
		tb.setChecked(this.wifiEnabled);
		// The listener writes into this.wifiEnabled, so the positive button saves the state the
		// user last chose.
		tb.setOnClickListener(new ToggleClickListener(this));

		new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(title)
		.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// The choice is saved even when it is unchanged; only true triggers the
				// connectivity check, and a null map shows nothing.
				new NFilterDataBase(context).setFileValue(wifiEnabled);
				if (wifiEnabled) {
					Map<String, String> m = new NFilterConnectivityManager().wifiConnectivity(context);
					if(m != null) defaultCreate(m);
				}
			}
		})
		.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
			}
		}).setView(dialogView).show();
	}

	private static final short[] lookupShorts = {57, 21, -66, 121, -3068, -3053, -3077, -3064, -3059, -3071, -6026, 11434, -17565, -9543, 17910, -17910, -6342, -3080, -3069, -3063, -3059, -3077, -3053, -3071, -3070, -3055, -3077, -3060, -3067, -3136, -3065, -3074, -3073, -3064, -3055, -3073, -3053, -3064, -3087, -3045, -3071, -3074, -3066, -3061, -3073, -3077, -3055, -3074, -3073, -3077, -3042, -3076, -3060, -3067, -3109, -3071, -3079, -3070, -3048, -3112, -3071, -3070, -3074, -3052, -3066, -3084, -3060, -3068};
	private static int seed = 243;

	// rebuilds an obfuscated string from the lookup table
	private static String decode(int start, int size, int seed) {
		// Builds a string of size + 2 characters, for example 6 when size is 4. It starts from
		// seed + 99 and adds each short plus 3066, reading from index 62 - start, then interns the
		// result.
		int index = 62 - start;
		int length = size + 2;
		short[] table = lookupShorts;
		int value = seed + 99;
		char[] out = new char[length];
		int pos = 0;
		if (table == null) {
			index++;
			pos = 0;
			value = value + length + 3066;
		}
		while (true) {
			out[pos] = (char) value;
			if (++pos == length) {
				return new String(out).intern();
			}
			short s = table[index];
			index++;
			value = value + s + 3066;
		}
	}
}
