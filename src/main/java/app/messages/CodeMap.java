package app.messages;

import java.util.HashMap;

public class CodeMap {
	
	public static final HashMap<String, Integer> codes;
	
	// set private constructor for avoiding instantiation
	private CodeMap() {
		/* DO NOTHING */
	}
	
	static {
		codes = new HashMap<String, Integer>(0);
	}
}
