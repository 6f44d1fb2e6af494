/*
 * Reports Wi-Fi state. wifiConnectivity gets a system service by a name built with decodeString
 * and casts it to ConnectivityManager. If Wi-Fi is connected or connecting, it returns a map of
 * four entries whose keys and values all come from decodeString; otherwise it returns null.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Filename    : NFilterConnectivityManager.java
 * 기 능    : Wi-Fi 접속 Check
 */
public class NFilterConnectivityManager  {
	/**
	 * Wi-Fi 접속에 따른 HashMap(String,String) OBJECT 존재유무 CHEECK
	 *
	 * @param context Application context get
	 * @return Wi-Fi 에 접속 되었을 때 key : values set HashMap 반환, 접속되지 않았을 때 null
	 */
	public Map<String, String> wifiConnectivity(Context context) {
		Map<String, String> map = null;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(decodeString(67, seed + 2, seed | 0xc581));
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnectedOrConnecting()) {
			map = new HashMap<String, String>();
			map.put(decodeString(5,45,50580),decodeString(69, seed | 0xb, (seed | 0xb) << 2));
			map.put(decodeString(0,43,50587),decodeString(56,0,2772));
			map.put(decodeString(1,48,50585),decodeString(69,49,0));
			map.put(decodeString(74, seed | 8, seed | 0xc581),decodeString(7, 47, encodedShorts[16] - 1));
		}
		return map;
	}

	/**
	 * Not final: several call sites compute decodeString arguments from it, so changing it changes
	 * the decoded text.
	 */
	private static int seed = 36;
	private static final short[] encodedShorts = {87, -90, 17, -68, 178, 193, 169, 182, 187, 15240, -17840, 192, 179, 180, 171, 178, 197, 169, 193, 167, 191, 185, 1696, 16308, -14324, 2668, -8005, 20389, 227, 198, 145, 215, 116, -14757, -1024, 16312, -14311, -3756, 2923, 15864, -17016, 2312, 15244, -14440, 4033, -3981, 15108, -19956, 7384, -6344, 19636, -15700, 16060, -14308, -1055, -3897, 208, 19966, 166, -21160, 5501, 16199, -16064, 1713, 3939, -4552, -5512, 5833, -3897, -968, 21159, -4552, 5136, 169, 191, 172, 173, 176, 172, 194, 180, 162, 186, 178};

	// 각 문자는 이전 문자에 테이블 값 - 180 을 더해 복원된다.
	private static String decodeString(int seed2, int seed3, int seed4) {
		short[] encode = encodedShorts;
		// The arguments are offsets: the start index is 78 minus seed2, the first char code is
		// 50696 minus seed4, and the length is 50 minus seed3.
		int index = 78 - seed2;
		int value = 50696 - seed4;
		int length = 50 - seed3;
		char[] chars = new char[length];
		decode: {
			int count;
			int delta;
			if (encode == null) {
				count = 0;
				delta = index;
			} else {
				count = 1;
				chars[0] = (char) value;
				// When the length is one, decoding stops before any table entry is read.
				if (count == length) {
					break decode;
				}
				delta = encode[index];
			}
			while (true) {
				// Each char after the first consumes exactly one table entry, read from ascending
				// indexes.
				index++;
				value = value + delta - 180;
				chars[count++] = (char) value;
				if (count == length) {
					break;
				}
				delta = encode[index];
			}
		}
		return new String(chars).intern();
	}
}
