/*
 * Error code and description handed to MagicMRSCallback. Storing code 999, used for a user cancel,
 * also sets the static NetworkClient.cancelled flag as a side effect.
 */
package com.soltato.magicmrs;

import com.soltato.magicmrs.network.NetworkClient;

public class MagicMRSResult {
	private int errorCode = 0;					/* 에러 코드 */
	private String errorDescription = null; 	/* 에러 설명 */
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public void setErrorCode(int errorCode) {
        if (errorCode == 999) {
            NetworkClient.cancelled = true;
        }
		this.errorCode = errorCode;
	}
	
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
