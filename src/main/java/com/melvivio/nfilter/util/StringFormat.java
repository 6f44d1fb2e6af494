package com.melvivio.nfilter.util;

/**
 * Filename    : StringFormat.java
 * 기 능    : String value format
 * 사 용 법 : formatter(int bit) 을 사용하여 10 미만의 정수 앞에 0 을 붙인 문자열로 변환
 */
public class StringFormat {
	/**
	 * 정수를 String 문자열로 치환한다. 10 미만이면 앞에 0 을 붙인다.
	 *
	 * @param bit 특정 정수값
	 * @return 정수형이 변환된 문자열값
	 */
	public String formatter(int bit) {
		// Every value below 10, negatives included, gets the prefix. For example, 7 becomes "07".
		if (bit < 10) {
			String a = String.valueOf((char) (encodedBytes == null ? 4 : 48)).intern();
			return a+bit;
		} else {
			return bit+"";
		}
	}

	private static final byte[] encodedBytes = {55, -12, -125, 47};private static int seed = 47;}
