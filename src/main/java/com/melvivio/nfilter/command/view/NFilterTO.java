/*
 * Mutable holder for one input field's data, passed between keypad components. It carries the
 * encrypted, plain, dummy and AES-encrypted forms of the input along with its length, focus,
 * keypad type, deleting flag and error code.
 */
package com.melvivio.nfilter.command.view;

/**
 * Transfer object holding the input field data of nFilter.
 */
public class NFilterTO {
    /**
     * Stored and returned as the same array reference. Callers that mutate the array change the
     * stored field name too.
     */
    private byte[] fieldName;
    private String encData;
    private String plainData;
    private int plainLength;
    private String dummyData;
    /**
     * focus and keyPadType stay 0 until they are set explicitly.
     */
    private long focus = 0;
    private long keyPadType = 0;
    private String plainNormalData;
    private boolean deleting = false;
    private String aesEncData;
    /**
     * Defaults to 0 until setErrorCode is called.
     */
    private int errorCode = 0;


    public byte[] getFieldName() {
		return fieldName;
	}
	public void setFieldName(byte[] fieldName) {
		this.fieldName = fieldName;
	}
	public String getEncData() {
        return encData;
    }
    public void setEncData(String encData) {
        this.encData = encData;
    }
    public String getPlainData() {
        return plainData;
    }
    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }
    public int getPlainLength() {
        return plainLength;
    }
    public void setPlainLength(int plainLength) {
        this.plainLength = plainLength;
    }
    public String getDummyData() {
        return dummyData;
    }
    public void setDummyData(String dummyData) {
        this.dummyData = dummyData;
    }
    public long getFocus() {
        return focus;
    }
    public void setFocus(long focus) {
        this.focus = focus;
    }
    public String getPlainNormalData() {
        return plainNormalData;
    }
    public void setPlainNormalData(String plainNormalData) {
        this.plainNormalData = plainNormalData;
    }
    public boolean isDeleting() {
        return deleting;
    }
    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }
	public long getKeyPadType() {
		return keyPadType;
	}
	public void setKeyPadType(long keyPadType) {
		this.keyPadType = keyPadType;
	}
	public String getAESEncData() {
		return aesEncData;
	}
	/**
	 * The parameter is named encData, but it writes aesEncData, which is independent of the value
	 * held by setEncData.
	 */
	public void setAESEncData(String encData) {
		this.aesEncData = encData;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
