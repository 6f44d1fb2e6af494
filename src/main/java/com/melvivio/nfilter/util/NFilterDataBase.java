package com.melvivio.nfilter.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Filename    : NFilterDataBase.java
 * 기 능    : data 설정 및 로드 (boolean 설정값을 파일에 저장/로드)
 * 사 용 법 : (boolean bool)getFileValue/(void)setFileValue(boolean bool) 사용
 */
public class NFilterDataBase {
	private Context context;

	/**
	 * 생성자
	 *
	 * @param context 파일 접근에 사용할 context
	 */
	public NFilterDataBase(Context context) {
		this.context = context;
	}

	/**
	 * 파일에 저장된 FileValue 정보 READ
	 *
	 * @return NFilterDataBase 의 업데이트 설정 정보값
	 * @throws Exception FileIO Exception
	 */
	public boolean getFileValue() throws Exception {
		FileInputStream in;
		byte[] buffer;
		in = context.openFileInput(decodeString(seed & 0xa, 9, 16).intern());
		// The buffer is sized from available() before reading.
		buffer = new byte[in.available()];
		while (in.read(buffer) != -1) {
		}
		in.close();
		// Only "true" in any letter case gives true. Any other content gives false.
		return Boolean.parseBoolean(new String(buffer));
	}

	/**
	 * nFilter 업데이트 설정정보 write
	 *
	 * @param mFileValue 업데이트 결과 설정 정보 값
	 */
	public void setFileValue(boolean mFileValue) {
		// The value is stored as the text of the boolean, which getFileValue parses back.
		byte[] bool = (mFileValue + "").getBytes();
		FileOutputStream out;
		try {
			out = context.openFileOutput(decodeString(seed & 0xa, 9, 16).intern(), Context.MODE_WORLD_WRITEABLE);
			out.write(bool);
			out.close();
		} catch (Exception e) {
			// A write failure is only logged, so callers cannot tell whether the value was saved.
			NFilterLOG.i(decodeString(21,0,0).intern(), decodeString(0,4,25561).intern() + e);
		}

	}


	/**
	 * seed & 0xa = 2, so the file name call decodeString(2, 9, 16) builds 11 characters starting
	 * after table index 3.
	 */
	private static int seed = 167;
	private static final short[] encodedChars = {122, -71, -45, 125, -1693, -1618, -1650, -1645, -1668, -1640, -1694, -1616, -1661, -1644, -1744, 12806, -16497, -4929, 16497, -1653, -1653, -1653, -1661, -1618, -1650, -1645, -1668, -1640, -1699, -1624, -1634, -1672, -1684, -1622, -1635, -1667, -1722, -1570, -1667, -1638, -1699, -1618, -1650, -1660, -1668, -1642, -1642, -1644, -1669, -1714, -1652};

	// 각 문자는 이전 문자에 테이블 값 + 1653 을 더해 복원된다.
	private static String decodeString(int seed2, int seed3, int seed4) {
		// length = seed2 + 9, table index = 21 - 2 * seed3, first char = 2 * seed4 + 78.
		int length = seed2 + 9;
		int index = 21 - seed3 * 2;
		int value = seed4 * 2 + 78;
		short[] encode = encodedChars;
		char[] chars = new char[length];
		int pos = -1;
		int last = length - 1;
		if (encode == null) {
			value = index + last + 1653;
			pos = -1;
		}
		while (true) {
			pos++;
			index++;
			chars[pos] = (char) value;
			if (pos == last) {
				return new String(chars);
			}
			value = value + encode[index] + 1653;
		}
	}
}
