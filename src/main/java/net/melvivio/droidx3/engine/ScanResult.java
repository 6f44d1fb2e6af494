/*
 * Serializable record of one scan finding: the package or path checked, two description texts, a
 * result code (safe, virus or PUA) and a target type. The setters store any value without checks.
 * A static helper reverses an alternating two-key character XOR.
 */
package net.melvivio.droidx3.engine;

import java.io.Serializable;

public class ScanResult implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 5918444622477974373L;
    
    private String packageName;
    private String targetPath;
    private String description;
    private String description2;
    /**
     * A new result starts as a safe app until the setters change it.
     */
    private int resultCode = RESULT_CODE_SAFE;
    private int type = TYPE_APP;

	public static final int RESULT_CODE_SAFE = 0;
	public static final int RESULT_CODE_VIRUS = 1;
	public static final int RESULT_CODE_PUA = 2;
	
	public static final int TYPE_APP = 0;
	public static final int TYPE_FILE = 1;
	
	public static final int TYPE_ERROR_UNKNOWN = -1;
    public static final int TYPE_ERROR_VERIFY_FILE = -2;

    public ScanResult(){
    	
    }

    
    // Decodes from the last character backwards, XOR-ing alternately with 0x68 and 0x09
    public static String xorDecodeObject(Object obj)
    {
    	// The argument must be a String: any other type throws ClassCastException, and null throws
    	// NullPointerException at length.
    	String enc = (String)obj;
    	int tmpFlag = 0;
    	char dec[] = new char[enc.length()];

    	tmpFlag = enc.length()-1;

    	// For a three-character input, index 2 is XOR-ed with 0x68, index 1 with 0x09 and index 0
    	// with 0x68, so the keys alternate from the end and the output keeps the input's length.
    	while(tmpFlag >= 0){
    		dec[tmpFlag] = (char)(enc.charAt(tmpFlag--) ^ 0x68);
    		if(tmpFlag < 0)
    			break;
    		dec[tmpFlag] = (char)(enc.charAt(tmpFlag--) ^ 0x09);
    	}
    	return new String(dec);
    }
    
    public String getPackageName() {
    	return this.packageName;
    }
    
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
    
    public int getResultCode() {
        return resultCode;
    }
    
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }
   

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
}
