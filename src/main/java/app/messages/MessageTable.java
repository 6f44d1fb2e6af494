/*
 * Static message table keyed by int, filled once at class load with one decoded entry under key 0.
 */
package app.messages;

import android.util.SparseArray;

public class MessageTable {

	public static final SparseArray<String> messages;
	
	private MessageTable() {
		/* DO NOTHING */
	}
	
	static {
		messages = new SparseArray<String>(1);

		messages.put(0, XorDecoder.decode(""));
	}
}
