package com.melvivio.nfilter.util;

import android.util.Log;

/**
 * Filename    : NFilterLOG.java
 * 기 능    : 로컬 디버깅을 위한 Log 기능수행
 * 사 용 법 : debug 상태가 true 일 경우만 사용가능함.
 */
public class NFilterLOG {

	/**
	 * 디버깅함수
	 *
	 * @param mClass Android 컴포넌트 Class
	 * @param func   실행함수
	 * @param msg    메시지 문자열
	 */
	public static void i(Class<?> mClass, String func, String msg) {
		// Nothing is logged unless debug is set to true. mClass is only dereferenced inside this
		// branch.
		if(debug){
			Log.i(decodeByte(78,6,0).intern(), (mClass.getSimpleName() + decodeByte(0,0,2).intern() + func + decodeByte(61,7,5).intern() + msg));
		}
	}

	/**
	 * 디버깅함수
	 *
	 * @param func Method 명
	 * @param msg  메시지 문자열
	 */
	public static void i(String func , String msg){
		if(debug){
			Log.i(decodeByte(78,6,0).intern(),decodeByte(59,7,6).intern() + func + decodeByte(61,7,5).intern() + msg);
		}
	}


	/**
	 * nFilter 디버깅 판단 flag
	 */
	public static boolean debug = false;

	private static int seed = 150;
	private static final byte[] encodedBytes = {80, 42, 38, -93, -60, -39, 36, 4, 9, -14, 14, 31, 1, -29, 60};

	// 각 문자는 이전 문자에 테이블 값 - 1 을 더해 복원된다.
	private static String decodeByte(int encode, int seed2, int seed3) {
		int value = encode + 32;
		// seed3 must be at most 6 so at least one character is built. decodeByte(78, 6, 0) builds
		// 7 bytes starting after table index 5.
		int length = 7 - seed3;
		int index = 11 - seed2;
		byte[] table = encodedBytes;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (table == null) {
			value = index++ + value - 1;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			out[pos] = (byte) value;
			if (pos == last) {
				// This constructor turns each byte into a char whose high byte is 0.
				return new String(out, 0);
			}
			pos++;
			// Table entries are signed bytes, so a delta can lower the value.
			byte delta = table[index];
			index++;
			value = value + delta - 1;
		}
	}
}
