package com.soltato.magicmrs;

/**
 * JNI wrapper around a native session handle; every call refreshes the error fields through
 * setError.
 */
public class MagicMRSv2 {
	
	private long handle = 0;		// MagicMRS handle
	public MagicMRSErrorCode magicMRSErrorCode = new MagicMRSErrorCode();
    private int nRv = 0;
    private int nDSRv = 0;
    private int nServerRv = 0;           // Server Error Code
    private String serverErrorMsg = null;

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }

    public int getnDSRv() {
        return nDSRv;
    }

    public int getnRv() {
        return nRv;
    }

    public int getnServerRv() {
        return nServerRv;
    }

	/* Native methods definition */
	private native long Jinit();
	private native void Jfinish(long inst);
	private native byte[] JmakeInitExportCert(long inst, byte[] inURL, byte[] inVer);
	private native byte[] JmakeFinishExportCert(long inst);
	private native byte[] JmakeInitImportCert(long inst, byte[] inVer);
	private native byte[] JmakeFinishImportCert(long inst, int SDKType, byte[] inAuthCode);
	private native int JsetExportCert(long inst, MRSCertificate cert, byte[] inputPin);
	private native int JparseFinishExportCert(long inst, byte[] inData);
	private native MRSCertificate JparseFinishImportCert(long inst, byte[] inData);
	private native MRSDisplayInfo JparseInitExportCert(long inst, byte[] inData);
	private native MRSDisplayInfo JparseInitImportCert(long inst, byte[] inData);
	
	static {
		// The toolkit library is loaded before MagicMRSv2, which may depend on it.
		System.loadLibrary("DSToolkitV30Jni");
		System.loadLibrary("MagicMRSv2");
	}
	
	public void init() {
		// Must run before any other call; handle stays 0 until then.
		handle = Jinit();
	}
	
	public void finish() {
		Jfinish(handle);
	}
	
	public String makeInitExportCert(String inURL, String inVer) {
        // A null or empty URL returns null without a native call and leaves the error fields
        // unchanged.
        if ((inURL != null) && (!inURL.equals(""))) {
            // getBytes uses the platform default charset, and the same charset decodes the result.
            byte[] result = JmakeInitExportCert(handle, inURL.getBytes(), inVer.getBytes());
            setError();
            if (result != null) {
                return new String(result);
            }
        }

        return null;
	}
	
	public String makeFinishExportCert() {
		byte[] result = JmakeFinishExportCert(handle);
		setError();
		if (result == null) {
			return null;
		} else {
			return new String(result);
		}
	}
	
	public String makeInitImportCert(String inVer) {
		byte[] result = JmakeInitImportCert(handle, inVer.getBytes());
		setError();
		if (result == null) {
			return null;
		} else {
			return new String(result);
		}
	}
	
	public String makeFinishImportCert(boolean SDKType, String inAuthCode) {
        int _SDKType = 0;
        // The native side takes an int, so true becomes 1 and false becomes 0.
        if (SDKType)
            _SDKType = 1;
        if ((inAuthCode == null) || (inAuthCode.equals(""))) {
            return null;
        }

        byte[] result = JmakeFinishImportCert(handle, _SDKType, inAuthCode.getBytes());
        setError();
        if (result == null) {
            return null;
        } else {
            return new String(result);
        }
    }
	
	
	public int setExportCert(MRSCertificate inCert, byte[] inputPin) {
		int result = JsetExportCert(handle, inCert, inputPin);
		// Zeroes the caller's PIN array after the native call, so the caller cannot reuse it.
		for (int i = 0; i < inputPin.length; i++) {
			inputPin[i] = 0x00;
		}
		setError();
		return result;
	}
	
	public int parseFinishExportCert(String inData) {
		int result = JparseFinishExportCert(handle, inData.getBytes());		
		setError();
		return result;
	}
	
	public MRSCertificate parseFinishImportCert(String inData) {
        if ((inData == null) || (inData.equals(""))) {
            return null;
        }

        MRSCertificate result = JparseFinishImportCert(handle, inData.getBytes());
		setError();
		return result;
	}
	
	public MRSDisplayInfo parseInitExportCert(String inData) {
        if ((inData == null) || (inData.equals(""))) {
            return null;
        }

        MRSDisplayInfo result = JparseInitExportCert(handle, inData.getBytes());
        setError();
        return result;
    }

    public MRSDisplayInfo parseInitImportCert(String inData) {
        if ((inData == null) || (inData.equals(""))) {
            return null;
        }

        String temp = " parseInitImportCert inData : " + inData;

        MRSDisplayInfo result = JparseInitImportCert(handle, inData.getBytes());

        temp = " parseInitImportCert outData : " + result;

        setError();
        return result;
    }

    /**
     * Copies the last error state from the shared MagicMRSErrorCode after each native call.
     */
    public void setError() {
        nRv = magicMRSErrorCode.getnRv();
        nDSRv = magicMRSErrorCode.getnDSRv();
        nServerRv = magicMRSErrorCode.getnServerRv();
        serverErrorMsg = magicMRSErrorCode.getserverErrorMsg();
    }

}
