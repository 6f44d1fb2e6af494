package com.melvivio.nfilter;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 키와 데이터를 임시적으로 보관해 두는 역할을 하게 됩니다.
 */
public class DataManager {

	/**
	 * Entries are removed as they are read, so each stored value can be taken out only once.
	 */
	private Hashtable<String, String> table = new Hashtable<String, String>();

	/**
	 * 입력된 키값과 데이터를 테이블에 보관합니다.
	 * 
	 * @param key
	 * 		테이블에 저장할 키값
	 * @param data
	 * 		테이블에 저장할 데이터
	 */
	public void put(String key, String data) {
		table.put(key, data);
	}

	/**
	 * 입력된 키값으로 테이블에 보관된 데이터를 반환합니다.
	 * 
	 * @param key
	 * 		테이블에 검색할 키값
	 */
	public String get(String key) {
		// A missing key makes table.get return null and this line throws NullPointerException;
		// callers must check keys() first.
		String data = table.get(key).toString();
		table.remove(key); //테이블에서 데이터 삭제

		if (table.isEmpty()) { //테이블이 비어있는 상태일 경우
			table.clear();
		}
		return data;
	}

	/**
	 * 키와 값이 쌍으로 이루어진 테이블의 복사본을 반환하고 테이블을 비웁니다.
	 */
	public Hashtable<String, String> getTable() {
		// The copy is taken before clearing, so the caller keeps the entries while this manager
		// starts empty.
		Hashtable<String, String> dataTable = (Hashtable<String, String>) table.clone();
		table.clear();
		return dataTable;
	}

	/**
	 * 테이블에서 키를 검색할 수 있는 열거객체를 반환합니다.
	 */
	public Enumeration<String> keys() {
		return table.keys();
	}

	/**
	 * 테이블을 비우는 메소드입니다.
	 */
	public void clear() {
		table.clear();
	}

	/**
	 * 테이블의 비어있는 상태를 검사하는 메소드입니다.
	 */
	public boolean isEmpty() {
		return table.isEmpty();
	}
}
