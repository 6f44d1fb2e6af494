/*
 * Defines an ImageButton that supplies its own spoken description for accessibility services,
 * picking the text from the view's tag. A hover-enter requests accessibility focus, and a focus
 * event is sent back out as a hover-enter event. The hover-enter event, only while
 * HeadSetIntentReceiver reports a headset, splits the tag into fields that select a text either
 * directly or from one of four string tables. The tables are built per instance during
 * construction by decodeString, which reads the shared static byte table and key. Those statics
 * are set at class initialization, so they are ready before any instance's fields are computed,
 * even though they are declared lower down.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.HeadSetIntentReceiver;

public class NFilterButton extends ImageButton {

	private final int firstId = 1001;
	private final int secondId = 2001;
	private final int thirdId = 2002;
	private final int fourthId = 3001;

	/**
	 * Lookup table indexed by row, then column, taken from the first two tag fields. The rows hold
	 * 10, 10, 9 and 7 entries, so a column past a row's length throws
	 * ArrayIndexOutOfBoundsException. Every cell is computed once for each new instance.
	 */
	private final String[][] primaryStrings = new String[][]{
			{decodeString(77, 4, encodedBytes[16]), decodeString(76, 4, encodedBytes[16]), decodeString(75, 1 + encodedBytes[16], encodedBytes[16]), decodeString(74, 1 + encodedBytes[16], encodedBytes[16]), decodeString(73, 1 + encodedBytes[16], encodedBytes[16]), decodeString(72, 1 + encodedBytes[16], encodedBytes[16]), decodeString((1 + encodedBytes[0]), ((1 + encodedBytes[0]) & 28), encodedBytes[16]), decodeString(encodedBytes[0], (encodedBytes[0] & 29), encodedBytes[16]), decodeString((encodedBytes[0] - 1), ((encodedBytes[0] - 1) & 30), encodedBytes[16]), decodeString(78, 4, encodedBytes[16]) },
			{decodeString(13, 4, encodedBytes[16]), decodeString(7, 4, encodedBytes[16]), decodeString(25, 1 + encodedBytes[16], encodedBytes[16]), decodeString(12, 4, encodedBytes[16]), decodeString(10, 1 + encodedBytes[16], encodedBytes[16]), decodeString(5, 7, encodedBytes[16]), decodeString(9, 4, encodedBytes[16]), decodeString(21, 4, encodedBytes[16]), decodeString(15, 4, encodedBytes[16]), decodeString(14, 4, encodedBytes[16]) },
			{decodeString(29, 4, encodedBytes[16]), decodeString(11, 1 + encodedBytes[16], encodedBytes[16]), decodeString(26, 1 + encodedBytes[16], encodedBytes[16]), decodeString(24, 1 + encodedBytes[16], encodedBytes[16]), decodeString(23, 4, encodedBytes[16]), decodeString(22, 4, encodedBytes[16]), decodeString(20, 4, encodedBytes[16]), decodeString(19, 4, encodedBytes[16]), decodeString(18, 4, encodedBytes[16]) },
			{decodeString((1 + encodedBytes[16]), 3 + (1 + encodedBytes[16]), encodedBytes[16]), decodeString(6, 7, encodedBytes[16]), decodeString(27, 1 + encodedBytes[16], encodedBytes[16]), decodeString(8, 4, encodedBytes[16]), decodeString(28, 4, encodedBytes[16]), decodeString((decodeKey & 28), ((decodeKey & 28) >>> 2), encodedBytes[16]), decodeString(encodedBytes.length, (encodedBytes.length >>> 2), encodedBytes[16]) }
	};

	/**
	 * Same 10, 10, 9, 7 shape as primaryStrings, chosen by a different value of the fourth tag
	 * field.
	 */
	private final String[][] secondaryStrings = new String[][]{
			{decodeString(93, 4, encodedBytes[16]), decodeString(62, 4, encodedBytes[16]), decodeString(91, 1 + encodedBytes[16], encodedBytes[16]), decodeString(90, 1 + encodedBytes[16], encodedBytes[16]), decodeString(89, 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey & 40), (1 + encodedBytes[16]), encodedBytes[16]), decodeString(88, 1 + encodedBytes[16], encodedBytes[16]), decodeString(84, 4, encodedBytes[16]), decodeString(86, 4, encodedBytes[16]), decodeString(85, 4, encodedBytes[16]) },
			{decodeString(45, 4, encodedBytes[16]), decodeString(39, 4, encodedBytes[16]), decodeString(57, 1 + encodedBytes[16], encodedBytes[16]), decodeString(44, 4, encodedBytes[16]), decodeString(42, 1 + encodedBytes[16], encodedBytes[16]), decodeString(37, 4, encodedBytes[16]), decodeString(41, 1 + encodedBytes[16], encodedBytes[16]), decodeString(53, 4, encodedBytes[16]), decodeString(encodedBytes[3], (encodedBytes[3] & 20), encodedBytes[16]), decodeString((encodedBytes[3] - 1), ((encodedBytes[3] - 1) & 21), encodedBytes[16]) },
			{decodeString(61, 4, encodedBytes[16]), decodeString(43, 1 + encodedBytes[16], encodedBytes[16]), decodeString(58, 1 + encodedBytes[16], encodedBytes[16]), decodeString(56, 1 + encodedBytes[16], encodedBytes[16]), decodeString(55, 4, encodedBytes[16]), decodeString(54, 4, encodedBytes[16]), decodeString(52, 4, encodedBytes[16]), decodeString(51, 1 + encodedBytes[16], encodedBytes[16]), decodeString(50, 1 + encodedBytes[16], encodedBytes[16]) },
			{decodeString(36, 4, encodedBytes[16]), decodeString(38, 4, encodedBytes[16]), decodeString(59, 1 + encodedBytes[16], encodedBytes[16]), decodeString(40, 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey >>> 2), ((decodeKey >>> 2) & 7), encodedBytes[16]), decodeString((decodeKey & 60), 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey & 63), 1 + encodedBytes[16], encodedBytes[16]) }
	};

	/**
	 * Its first row repeats primaryStrings' first row and its other three rows repeat
	 * secondaryStrings' rows, so matching cells yield equal strings.
	 */
	private final String[][] tertiaryStrings = new String[][]{
			{decodeString(77, 4, encodedBytes[16]), decodeString(76, 4, encodedBytes[16]), decodeString(75, 1 + encodedBytes[16], encodedBytes[16]), decodeString(74, 1 + encodedBytes[16], encodedBytes[16]), decodeString(73, 1 + encodedBytes[16], encodedBytes[16]), decodeString(72, 1 + encodedBytes[16], encodedBytes[16]), decodeString((1 + encodedBytes[0]), ((1 + encodedBytes[0]) & 28), encodedBytes[16]), decodeString(encodedBytes[0], (encodedBytes[0] & 29), encodedBytes[16]), decodeString((encodedBytes[0] - 1), ((encodedBytes[0] - 1) & 30), encodedBytes[16]), decodeString(78, 4, encodedBytes[16]) },
			{decodeString(45, 4, encodedBytes[16]), decodeString(39, 4, encodedBytes[16]), decodeString(57, 1 + encodedBytes[16], encodedBytes[16]), decodeString(44, 4, encodedBytes[16]), decodeString(42, 1 + encodedBytes[16], encodedBytes[16]), decodeString(37, 4, encodedBytes[16]), decodeString(41, 1 + encodedBytes[16], encodedBytes[16]), decodeString(53, 4, encodedBytes[16]), decodeString(encodedBytes[3], (encodedBytes[3] & 20), encodedBytes[16]), decodeString((encodedBytes[3] - 1), ((encodedBytes[3] - 1) & 21), encodedBytes[16]) },
			{decodeString(61, 4, encodedBytes[16]), decodeString(43, 1 + encodedBytes[16], encodedBytes[16]), decodeString(58, 1 + encodedBytes[16], encodedBytes[16]), decodeString(56, 1 + encodedBytes[16], encodedBytes[16]), decodeString(55, 4, encodedBytes[16]), decodeString(54, 4, encodedBytes[16]), decodeString(52, 4, encodedBytes[16]), decodeString(51, 1 + encodedBytes[16], encodedBytes[16]), decodeString(50, 1 + encodedBytes[16], encodedBytes[16]) },
			{decodeString(36, 4, encodedBytes[16]), decodeString(38, 4, encodedBytes[16]), decodeString(59, 1 + encodedBytes[16], encodedBytes[16]), decodeString(40, 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey >>> 2), ((decodeKey >>> 2) & 7), encodedBytes[16]), decodeString((decodeKey & 60), 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey & 63), 1 + encodedBytes[16], encodedBytes[16]) }
	};

	/**
	 * Its first row repeats secondaryStrings' first row, while rows one to three have their own
	 * arguments. The shape stays 10, 10, 9, 7.
	 */
	private final String[][] quaternaryStrings = new String[][]{
			{decodeString(93, 4, encodedBytes[16]), decodeString(62, 4, encodedBytes[16]), decodeString(91, 1 + encodedBytes[16], encodedBytes[16]), decodeString(90, 1 + encodedBytes[16], encodedBytes[16]), decodeString(89, 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey & 40), (1 + encodedBytes[16]), encodedBytes[16]), decodeString(88, 1 + encodedBytes[16], encodedBytes[16]), decodeString(84, 4, encodedBytes[16]), decodeString(86, 4, encodedBytes[16]), decodeString(85, 4, encodedBytes[16]) },
			{decodeString((decodeKey & 351), 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey & 327), 1 + encodedBytes[16], encodedBytes[16]), decodeString(83, 1 + encodedBytes[16], encodedBytes[16]), decodeString(encodedBytes[16], encodedBytes[16] + 4, encodedBytes[16]), decodeString(encodedBytes[5], encodedBytes[5] | 6, encodedBytes[16]), decodeString(35, 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey & 47), 1 + encodedBytes[16], encodedBytes[16]), decodeString(34, 1 + encodedBytes[16], encodedBytes[16]), decodeString(68, 4, encodedBytes[16]), decodeString(67, 1 + encodedBytes[16], encodedBytes[16]) },
			{decodeString(92, 4, encodedBytes[16]), decodeString(87, 4, encodedBytes[16]), decodeString(66, 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey & 320), 1 + encodedBytes[16], encodedBytes[16]), decodeString(82, 1 + encodedBytes[16], encodedBytes[16]), decodeString((decodeKey & 348), 1 + encodedBytes[16], encodedBytes[16]), decodeString(79, 4, encodedBytes[16]), decodeString(63, 4, encodedBytes[16]), decodeString(encodedBytes[6], encodedBytes[6] + 5, encodedBytes[16]) },
			{decodeString(encodedBytes[8], encodedBytes[8] | 7, encodedBytes[16]), decodeString(30, 4, encodedBytes[16]), decodeString(31, 4, encodedBytes[16]), decodeString(34, 1 + encodedBytes[16], encodedBytes[16]), decodeString(91, 1 + encodedBytes[16], encodedBytes[16]), decodeString(62, 4, encodedBytes[16]), decodeString(93, 4, encodedBytes[16]) }
	};

	/**
	 * The three constructors only forward to ImageButton, so the view can be created in code or
	 * inflated from layout XML. Each one also triggers the table construction above.
	 */
	public NFilterButton(Context context) {
		super(context);
	}

	public NFilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NFilterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Moving a pointer onto the button requests accessibility focus before normal hover handling.
	 * That focus event is what onPopulateAccessibilityEvent turns back into a hover-enter.
	 */
	@Override
	public boolean onHoverEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
			this.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
		}

		return super.onHoverEvent(event);
	}

	/**
	 * Overrides without calling super, so ImageButton's default initialization of the event is
	 * skipped for this view.
	 */
	@Override public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
	}

	/**
	 * Supplies speech only for hover-enter events; all other event types except
	 * accessibility-focused get nothing added.
	 */
	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
			// Without a reported headset, the hover-enter event is left unpopulated, so no
			// description is provided.
			if (true == HeadSetIntentReceiver.isHeadsetPlug()) {
				// The tag must be set, or toString throws NullPointerException.
				String content = this.getTag().toString();
				// String.split treats its argument as a regular expression, and trailing empty
				// fields are dropped.
				String[] idStringList = content.split(decodeString(82, encodedBytes[16] + 1, encodedBytes[16]));
				String writingSpeechString;
				byte[] accessibleSpeechBytes;

				// With three or more fields the text comes from fixed strings or the tables. This
				// path reads idStringList[3] whenever the third field does not match, so such tags
				// need four fields.
				if (idStringList.length > 2) {
					// A matching third field speaks one fixed string and ignores the tables
					// entirely.
					if (idStringList[2].equals(decodeString(encodedBytes[0] - 1, encodedBytes[16], encodedBytes[6]))) {
						accessibleSpeechBytes = decodeString(94, 4, encodedBytes[16]).getBytes();
					} else if (idStringList[3].equals(decodeString(77, 4, encodedBytes[8]))) {
						// The fourth field picks the table, and fields zero and one give row and
						// column. Non-numeric fields throw NumberFormatException. Example: a tag
						// whose fields are 2, 8, x and the primary marker speaks
						// primaryStrings[2][8], the last cell of the nine-entry row.
						accessibleSpeechBytes = primaryStrings[Integer.parseInt(idStringList[0])][Integer.parseInt(idStringList[1])].getBytes();
					} else if (idStringList[3].equals(decodeString(76, 7, encodedBytes[8]))) {
						accessibleSpeechBytes = secondaryStrings[Integer.parseInt(idStringList[0])][Integer.parseInt(idStringList[1])].getBytes();
					} else if (idStringList[3].equals(decodeString(76, 10, encodedBytes[8]))) {
						accessibleSpeechBytes = tertiaryStrings[Integer.parseInt(idStringList[0])][Integer.parseInt(idStringList[1])].getBytes();
					} else if (idStringList[3].equals(decodeString(75, encodedBytes[8], encodedBytes[8]))) {
						accessibleSpeechBytes = quaternaryStrings[Integer.parseInt(idStringList[0])][Integer.parseInt(idStringList[1])].getBytes();
					} else {
						accessibleSpeechBytes = null;
					}
					writingSpeechString = new String(accessibleSpeechBytes);
				} else {
					// With two fields the second is spoken as it stands. A tag with no separator
					// has only one field and fails here.
					writingSpeechString = idStringList[1];
				}
				// The description is set only around the super call and emptied right after, so
				// the view does not keep it between events.
				this.setContentDescription(writingSpeechString);
				super.onPopulateAccessibilityEvent(event);
				this.setContentDescription("");
			}
		} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
			// Refiring as hover-enter runs the same speech path when focus arrives by any other
			// means, such as swipe navigation.
			sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
	}

	/**
	 * Shared input for decodeString. Elements from index four onward are read as step values
	 * between characters, and single elements are also used directly as arguments in the tables.
	 */
	private static final byte[] encodedBytes = new byte[]{(byte) 'F', (byte) 'k', (byte) 'r', (byte) '/', (byte) -2, (byte) 1, (byte) 2, (byte) -3, (byte) 0, (byte) 1, (byte) 2, (byte) -1, (byte) 1, (byte) 2, (byte) -1, (byte) 1, (byte) 3};
	/**
	 * Not final; masked or shifted, it gives arguments for some table cells. A change after an
	 * instance is built leaves that instance's tables as they are.
	 */
	private static int decodeKey = 241;

	// Rebuilds an obfuscated string from the delta table in encodedBytes.
	private static String decodeString(int accessorMin
			, int accessorMax, int mod) {

		// The output length is 4 minus mod, so mod must be at most 3. A mod of 4 leaves a
		// zero-length array that the first write overruns, and a larger mod makes the size
		// negative.
		int char_len = 4 - mod;
		// The first character's code is 126 minus accessorMin, and accessorMax only chooses where
		// the step values start reading.
		int databuffer = 126 - accessorMin;
		int pos = accessorMax + 4;
		int idx = 0;

		byte[] source = encodedBytes;
		byte[] new_char = new byte[char_len];
		if (source == null) {
			++pos;
			idx = 0;
			databuffer = databuffer + char_len - 1;
		}
		// Writes the current code, stops once char_len codes are written, and otherwise steps on.
		// For example, with mod 1 the result has three characters: the first from accessorMin, the
		// next two each adding a step from source[accessorMax+4] and source[accessorMax+5].
		do {
			new_char[idx++] = (byte) databuffer;

			if (idx == char_len) {
				// The deprecated String(byte[], int) constructor with hibyte 0 maps each byte to
				// the character 0 to 255, so a negative byte becomes a code above 127. The result
				// is interned, so equal decodes share one String instance.
				return (new String(new_char, 0)).intern();
			}

			// Each stored byte minus one is added to the running code. The cast at the write keeps
			// only the low eight bits, so the running value may leave the byte range without
			// error.
			databuffer = databuffer + source[pos++] - 1;
		} while (true);
	}

}
