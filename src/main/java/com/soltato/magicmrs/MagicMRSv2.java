/*
 * Wraps one engine instance from MagicMRSv2Engine, identified by the handle that init returns, and
 * converts between Strings and byte arrays using the platform default charset. Every later engine
 * call looks the instance up by that handle, so init must run first. After each engine call,
 * setError copies nRv, nDSRv, nServerRv and the server message from the MagicMRSErrorCode object
 * given to the engine at init, and MagicMRS and ResultDispatcher read those copies. Several
 * methods return null on null or empty input without calling the engine, which leaves the previous
 * error values in place.
 */
package com.soltato.magicmrs;

public class MagicMRSv2 {
	
	/**
	 * Stays 0 until init runs.
	 */
	private long handle = 0;		// MagicMRS handle
	/**
	 * Handed to the engine at init; setError reads the latest codes from it.
	 */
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
	private long Jinit() { return MagicMRSv2Engine.init(magicMRSErrorCode); }
	private void Jfinish(long inst) { MagicMRSv2Engine.get(inst).finish(); }
	private byte[] JmakeInitExportCert(long inst, byte[] inURL, byte[] inVer) { return MagicMRSv2Engine.get(inst).makeInitExportCert(inURL, inVer); }
	private byte[] JmakeFinishExportCert(long inst) { return MagicMRSv2Engine.get(inst).makeFinishExportCert(); }
	private byte[] JmakeInitImportCert(long inst, byte[] inVer) { return MagicMRSv2Engine.get(inst).makeInitImportCert(inVer); }
	private byte[] JmakeFinishImportCert(long inst, int SDKType, byte[] inAuthCode) { return MagicMRSv2Engine.get(inst).makeFinishImportCert(SDKType, inAuthCode); }
	private int JsetExportCert(long inst, MRSCertificate cert, byte[] inputPin) { return MagicMRSv2Engine.get(inst).setExportCert(cert, inputPin); }
	private int JparseFinishExportCert(long inst, byte[] inData) { return MagicMRSv2Engine.get(inst).parseFinishExportCert(inData); }
	private MRSCertificate JparseFinishImportCert(long inst, byte[] inData) { return MagicMRSv2Engine.get(inst).parseFinishImportCert(inData); }
	private MRSDisplayInfo JparseInitExportCert(long inst, byte[] inData) { return MagicMRSv2Engine.get(inst).parseInitExportCert(inData); }
	private MRSDisplayInfo JparseInitImportCert(long inst, byte[] inData) { return MagicMRSv2Engine.get(inst).parseInitImportCert(inData); }
	
	public void init() {
		handle = Jinit();
	}
	
	public void finish() {
		Jfinish(handle);
	}
	
	/**
	 * Returns null without an engine call when the URL is null or empty. inVer must not be null
	 * because getBytes is called on it.
	 */
	public String makeInitExportCert(String inURL, String inVer) {
        if ((inURL != null) && (!inURL.equals(""))) {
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
	
	/**
	 * The boolean reaches the engine as 1 for true and 0 for false. An empty auth code returns
	 * null without updating the error fields.
	 */
	public String makeFinishImportCert(boolean SDKType, String inAuthCode) {
        int _SDKType = 0;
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
	
	
	/**
	 * The PIN array is zeroed right after the engine call, so the caller's copy is wiped before
	 * the result is returned.
	 */
	public int setExportCert(MRSCertificate inCert, byte[] inputPin) {
		int result = JsetExportCert(handle, inCert, inputPin);
		for (int i = 0; i < inputPin.length; i++) {
			inputPin[i] = 0x00;
		}
		setError();
		return result;
	}
	
	/**
	 * There is no null or empty check here, so inData must be non-null.
	 */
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
     * Runs after every engine call, so the getters reflect the most recent one.
     */
    public void setError() {
        nRv = magicMRSErrorCode.getnRv();
        nDSRv = magicMRSErrorCode.getnDSRv();
        nServerRv = magicMRSErrorCode.getnServerRv();
        serverErrorMsg = magicMRSErrorCode.getserverErrorMsg();
    }

}
