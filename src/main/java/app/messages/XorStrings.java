package app.messages;

public class XorStrings {
	
	public static final int DEFAULT_FLAG = 0x00;
	
	// Decodes from the last character backwards, XOR-ing alternately with 0x12 and 0x67
	public static String xorDecode(String keyString) {
		int tmpFlag = keyString.length() - 1;
		char output[] = new char[keyString.length()];

		while (tmpFlag >= 0) {
			output[tmpFlag] = (char)(keyString.charAt(tmpFlag--) ^ (DEFAULT_FLAG ^ 0x12));
			if (tmpFlag < 0) break;
			output[tmpFlag] = (char)(keyString.charAt(tmpFlag--) ^ (DEFAULT_FLAG ^ 0x67));
		}
		
		return new String(output);
	}
}
