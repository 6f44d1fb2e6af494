package com.soltato.dstoolkit;

import com.soltato.dstoolkit.exception.DSToolkitException;

/**
 * 툴킷 초기화. 라이선스를 확인한다. 이 빌드의 툴킷은 설정 파일에서 읽을 것이 없다.
 */
public class DSToolkit {
	private DSToolkit() {
	}

	/**
	 * @param confDir the directory that holds DSToolkitV30.conf
	 * @exception DSToolkitException "Verify License Failed." (codes 100-105) while no licence is accepted
	 */
	public static void init(String confDir) throws DSToolkitException {
		// confDir is not read; init succeeds only once a licence is verified.
		License.check();
	}
}
