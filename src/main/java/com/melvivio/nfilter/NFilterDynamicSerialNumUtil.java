/*
 * Runs an on-screen numeric keypad whose twelve slots hold the digits and gap markers in a random
 * order, and sends every change of input to the registered listeners as encrypted data.
 * getResource wires the toolbar, delete, shuffle and submit buttons. It then calls setKeyOrder,
 * which takes the slot order from buildKeyLayout and binds the slot views in bindKeyButtons,
 * pairing them with a permutation from genPermutation. Each key press adds an entry to the shared
 * arrays inputValues and inputBytes and to inputCount; remove trims those arrays, and
 * notifyListeners reads them to fill one NFilterTO per listener. resetData must run before any
 * input, because the arrays start out null.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

/**
 * Fields such as keyButton, resources, nFilterIP, mHandler, listeners, activity and the layout
 * flags are not declared here, so they are inherited from NFilterCommonUtil.
 */
public class NFilterDynamicSerialNumUtil extends NFilterCommonUtil {

	// Delta table from which all strings of this class are decoded
	private static final short[] encodedData = { 1, 22, -51, -80, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 20, -14, 13, -9, -8, 11, -13, 15, -9, 19, -4, 1, 5, -84, 70, 9, 6, -7, -10, -68, 82, -13, 14, -4, 6, -3, -15, 2, -69, 26, -26, 52, 13, 6, -71, 26, -26, 69, -33, 29, 19, -19, -14, 18, -2, 18, -3, -13, -69, 26, -26, 1, 1, 1, 1, 1, 1, 1,
			1, -9, -8, -7, 7, 15, -7, -15, 20, -14, 13, -9, -8, 11, -13, 19, -13, 11, -4, -11, 2, 2, -5, -8, -7, 7, 15, -7, -15, 3, 13, 5, 0, -5, -2, -14, 20, -14, 13, -9, -8, 11, -13, 5, 11, -1, -9, 14, -17, 22, -22, 1, 10, -7, -8, 35, 3, 8, -15, 13, -36, 39, -8, -24, 31, -11, 3, -14, 15, -32, 13, 6, -71, 73, 10, -83, -8, -7, 12, -6, 20, -26, 20, -14, 13, -9, -8, 11, -3293, -1695, 19460, -15052, 4324, 28, 10700, -21518, 21518, -14491, -3936, 2, 17, -11, 13, -13, 11, 5, 48, 37, -19, 10, -3, -6, 8, -6, 20, -89, 26, -26, -8, 35, 3, 8, -15, 13, -31, 18, 13, -9, -8, 11, -30, 39, -8, -77, 71, -2, 15, -34, 19, 14, -4, 6, -3, -15, 2, -8, 25, -17, 7, -8, 1, 7, -7, 15, -15, -69, 75, -6, 20, -13, 11, -4, -11, 2, 2, -69, 75, -6, 20, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 20, -14, 13, -9, -8, 11, -13, 17, 2, -13, -4, -75, 66, 19, -1, 0, -5, -1, 6, 8, 3, 4, 5, 5, -7, 6, 7, -9, -19, 19, 14, -4, 6, -3, -15, 2, 14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, 67, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -75, -8, 70, 3, 5, -13, 11, -76, 73, 5, 6, -25, 2, -61, 77, -12, 19, -2, -9, 15, -88, 9, 9, 6, -7, -10, -68, 82, -13, 14, -4, 6, -3,
			-15, 2, -69, 26, -26, -11, 24, -10, 6, -1, -34, 29, 0, 5, -84, 73, 10, -83, 78, 1, 5, -84, 70, 9, 6, -7, -10, 1, 5, -84, 70, 9, 6, -7, -10, -68, 78, -8, 3, 3, 8, -15, 13, -19, 15, 7, -8, -14, 12, -6, 20, -26, 23, -13, -4, 18, -73, 74, -11, -1, -8, 35, 3, 8, -15, 13, -36, 39, -8, -77, 82, -13, 14, 2, -9, 8, -34, 19, 15, 1, -3, -4, -40, 35, 3, 8, -15, 13, -8, -7, 7, 15, -7, -15, 20, -14, 13, -9, -8, 11, -13, 21, -5, 1, -8, -7, 7, 15, -7, -15, 20, -14, 13, -9, -8, 11, -13, 5, 1, 7, -7, 15, -15, 7, -8, -77, 67, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -83, 69, -8, -7, 20, -14, 13, -9, -8, 11, -13, 15, 7, -8, -13, 14, -4, 6, -3, -15, 2,
			-69, 26, -26, 7, -8, -29, 17, 3, -34, 31, 2, 8, -4, 11, -3, 6, -7, -10, -68, 30, -30, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 20, -14, 13, -9, -8, 11, -13, 5, 11, -1, -9 };

	private final int digitCount = 10;
	/**
	 * Number of keypad slots. The constructors size keyButton to it, and bindKeyButtons walks this
	 * many slots; buildKeyLayout writes the same 12 as a literal.
	 */
	private final int keyCount = 12;
	/**
	 * One string per typed digit: the permutation position of the pressed key, joined with the
	 * seeded random values. Their concatenation becomes the click data that nFilterIP encrypts.
	 */
	private String[] inputValues = null;
	/**
	 * One encrypted byte per typed digit, kept in step with inputValues. A slot that has been
	 * cleared holds 0xFF.
	 */
	private byte[] inputBytes = null;
	/**
	 * Number of valid leading entries in inputValues and inputBytes; it ranges from 0 to
	 * maxInputLength.
	 */
	private int inputCount = 0;
	/**
	 * Key presses are ignored once inputCount reaches this cap, and resetData sizes both input
	 * arrays to it.
	 */
	private int maxInputLength = 18;
	private static int xorKey = 119;
	private ViewGroup container = null;

	private LinearLayout.LayoutParams layoutParams = null;
	private int btnWidth, btnHeight;
	private ImageButton deleteButton, submitButton, shuffleButton;

	/**
	 * Pool that randomLabels draws from to build the dummy data sent alongside real input.
	 */
	private String[] digitLabels = { decodeString(412, xorKey & 0xBF, xorKey & 0xBF & 0x58), decodeString(412, xorKey & 0xBF, encodedData[172]), decodeString(412, xorKey & 0xBF, encodedData[57]), decodeString(412, xorKey & 0xBF, encodedData[23]), decodeString(412, xorKey & 0xBF, encodedData[12]), decodeString(412, xorKey & 0xBF, encodedData[469]), decodeString(412, xorKey & 0xBF, encodedData[1]), decodeString(412, xorKey & 0xBF, encodedData[420]), decodeString(412, xorKey & 0xBF, encodedData[374]),
			decodeString(412, xorKey & 0xBF, encodedData[218]) };
	private boolean keepPlainNormal = false;
	/**
	 * Base64 text placed between the public key and the encrypted payload, unless the view asks
	 * for no padding.
	 */
	private String separator = NFilterUtils.base64Encode(decodeString(334, xorKey & 0xBA, (xorKey & 0xBA) - 4).getBytes());
	/**
	 * Set by remove when masking is enabled and cleared by every key press, so listeners can tell
	 * whether the latest change was a deletion.
	 */
	private boolean deleting = false;

	public NFilterDynamicSerialNumUtil(Context context, NFilterViewTO webView) {
		super(context, webView);
		// Only the array is allocated here; bindKeyButtons fills it with views once getResource
		// has located the container.
		keyButton = new NFilterButton[keyCount];
	}

	public NFilterDynamicSerialNumUtil(Context context, String setConfigTemp, NFilterViewTO webView) {
		super(context, setConfigTemp, webView);
		keyButton = new NFilterButton[keyCount];
	}

	@Override
	public boolean getResource(DisplaySizeManager mgr) {

		// If init_nsafer fails, nothing is wired and the caller gets false.
		if (!init_nsafer()) {
			return false;
		}
		container = (ViewGroup) nFilterViewTO.getView();
		if (container == null) {
			NFilterLOG.i(decodeString(361, encodedData[165], 46), decodeString(178, -encodedData[52], -encodedData[342]));
		} else {

			// A non-clickable background is also made transparent.
			if (!backgroundClickable) {
				container.setClickable(backgroundClickable);
				if (!backgroundClickable) {
					container.setBackgroundColor(Color.TRANSPARENT);
				}
			}

			// A click on the background hides the whole keypad and reports its own focus code to
			// listeners.
			if (backgroundClickable && BackgroundClickClose) {
				container.setOnClickListener(new View.OnClickListener() {

					@Override
					public final void onClick(View view) {
						container.setVisibility(View.GONE);
						notifyListeners(203009789166367937L);
					}

				});
			}

		}

		// A nonzero custom button height from the view settings wins over the display manager's
		// height.
		btnHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? mgr.getBtnHeight() : nFilterViewTO.getNumKeyPadButtonHeight();
		btnWidth = mgr.getBtnWidth();
		final int btnLayoutWidth = mgr.getBtnWidth();
		final int btnLayoutHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? mgr.getBtnHeight() : nFilterViewTO.getNumKeyPadButtonHeight();
		// Toolbar buttons default to half the key width and four fifths of the key height; for
		// example, 200 by 100 gives 100 by 80.
		final int layoutWidth = btnLayoutWidth / 2;
		final int layoutHeight = btnLayoutHeight - (btnLayoutHeight / 5);
		RelativeLayout layout = (RelativeLayout) container.findViewById(resources.getIdentifier(decodeString(95, encodedData[133], encodedData[386]), decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage));

		if (!viewTopLayoutable) {
			layout.setVisibility(View.GONE);
		} else {
			if (!nFilterViewTO.isCustomTopToolbar()) {
				LinearLayout.LayoutParams llayoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
				// The toolbar defaults to the toolbar button height plus 10, so 80 becomes 90,
				// unless the view supplies its own height.
				llayoutParams.height = nFilterViewTO.getTopToolbarHeight() == 0 ? layoutHeight + 10 : nFilterViewTO.getTopToolbarHeight();
				layout.setLayoutParams(llayoutParams);
			}
			ImageButton pBtn = (ImageButton) container.findViewById(resources.getIdentifier(decodeString(296, encodedData[127], encodedData[386]), decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage));
			// Each toolbar button reports a distinct focus code; the third one shares its code
			// with the submit button.
			pBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					notifyListeners(7265331176354107495L);
				}
			});

			if (nFilterViewTO.getPreButtonLayout() == null) {
				setButtonSize(pBtn, layoutWidth, layoutHeight);
			} else {
				String str = nFilterViewTO.getPreButtonLayout();
				// A custom layout string is split into a width and a height, which are parsed as
				// integers and must both be present.
				String[] data = str.split(decodeString(412, xorKey & 0xBF, encodedData[10]));
				setButtonSize(pBtn, Integer.parseInt(data[0]), Integer.parseInt(data[1]));
			}

			ImageButton nBtn = (ImageButton) container.findViewById(resources.getIdentifier(decodeString(547, -encodedData[209], encodedData[386]), decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage));
			nBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					notifyListeners(660169175562888022L);
				}
			});

			if (nFilterViewTO.getNextButtonLayout() == null) {
				setButtonSize(nBtn, layoutWidth, layoutHeight);
			} else {
				String str = nFilterViewTO.getNextButtonLayout();
				String[] data = str.split(decodeString(412, xorKey & 0xBF, encodedData[10]));
				setButtonSize(nBtn, Integer.parseInt(data[0]), Integer.parseInt(data[1]));
			}

			ImageButton dBtn = (ImageButton) container.findViewById(resources.getIdentifier(decodeString(encodedData[104], -encodedData[209], encodedData[386]), decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage));
			dBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					notifyListeners(-5743565934200411539L);
				}
			});

			if (nFilterViewTO.getDoneButtonLayout() == null) {
				setButtonSize(dBtn, layoutWidth, layoutHeight);
			} else {
				String str = nFilterViewTO.getDoneButtonLayout();
				String[] data = str.split(decodeString(412, xorKey & 0xBF, encodedData[10]));
				setButtonSize(dBtn, Integer.parseInt(data[0]), Integer.parseInt(data[1]));
			}
		}

		final int width = this.btnWidth;
		final int height = this.btnHeight;

		deleteButton = (ImageButton) container.findViewById(resources.getIdentifier(decodeString(encodedData[386] + 1, -encodedData[132], encodedData[386]), decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage));
		deleteButton.setContentDescription(decodeString(329, 46, -encodedData[33]));
		layoutParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
		layoutParams.width = width;
		// Delete, shuffle and submit take the full key width and nine tenths of the key height, so
		// a height of 100 becomes 90.
		layoutParams.height = height - height / 10;
		deleteButton.setLayoutParams(layoutParams);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// A single tap deletes one digit.
				remove();
			}
		});
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public final boolean onLongClick(View view) {
				// Any pending message 0 is dropped before a new one is posted, so one long press
				// never queues two.
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessage(0);
				return true;
			}
		});
		deleteButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View view, MotionEvent event) {
				// Lifting the finger stops the repeat. Returning false lets the normal click and
				// long-click handling still run.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mHandler.removeMessages(0);
				}
				return false;
			}
		});

		shuffleButton = (ImageButton) container.findViewById(resources.getIdentifier(decodeString(477, encodedData[127], encodedData[386]), decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage));
		shuffleButton.setContentDescription(decodeString(320, 45, encodedData[34]));
		layoutParams = (LinearLayout.LayoutParams) shuffleButton.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height - height / 10;
		shuffleButton.setLayoutParams(layoutParams);
		shuffleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Shuffling rebuilds the layout, and setKeyOrder also discards everything typed so
				// far.
				setKeyOrder(buildKeyLayout());
			}
		});
		submitButton = (ImageButton) container.findViewById(resources.getIdentifier(decodeString(456, encodedData[136], encodedData[386]), decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage));
		submitButton.setContentDescription(decodeString(276, encodedData[178] - 1, encodedData[386] + 1));
		layoutParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height - height / 10;
		submitButton.setLayoutParams(layoutParams);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				notifyListeners(-5743565934200411539L);
			}
		});
		// The submit button is hidden for one particular run mode.
		if (nFilterViewTO.getRunMode().equals(decodeString(380, encodedData[178], xorKey & 449))) {
			submitButton.setVisibility(View.GONE);
		}

		// The initial layout is built last, after every view it binds has been located.
		setKeyOrder(buildKeyLayout());
		return true;
	}

	@Override
	public void configurationChanged(DisplaySizeManager mgr) {

		// Rerunning getResource rewires every view and also reshuffles the keys, which clears any
		// input.
		this.getResource(mgr);
	}

	private void setButtonSize(ImageButton button, int width, int height) {
		// A custom toolbar keeps its own sizes, so nothing is changed.
		if (nFilterViewTO.isCustomTopToolbar()) {
			return;
		} else {
			// The cast assumes the toolbar buttons sit inside a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			button.setLayoutParams(layoutParams);
		}
	}


	@Override
	protected void remove() {
		// Returns at once when nothing has been typed.
		if (inputCount - 1 == -1)
			return;

		inputValues[inputCount - 1] = null;
		// The last entry is cleared with the same 0xFF marker that setKeyOrder uses.
		inputBytes[inputCount - 1] = (byte) 0xFF;
		if (inputCount > 0)
			inputCount -= 1;

		if (nFilterViewTO.getMasking() != 0) {
			deleting = true;
		}

		String plain = "";

		// The remaining entries are joined again so that the click data matches the shortened
		// input.
		for (int i = 0; i < inputCount; i++) {
			if (!inputValues[i].equals(null)) {
				plain = plain + (inputValues[i]);
			} else
				NFilterLOG.i(decodeString(xorKey & 0x1ED, xorKey & 0xB9, encodedData[386]), decodeString(391, 44, 51064));
		}

		// nFilterIP is told about the deletion before the new click data is stored and listeners
		// are told with focus 0.
		nFilterIP.remove();
		nFilterViewTO.setClickData(plain.getBytes());
		notifyListeners(0L);

	}

	@Override
	public void resetData() {
		// Fresh arrays of 18 slots replace the old ones; a key press or remove before this call
		// would find null arrays.
		this.inputValues = new String[maxInputLength];
		this.inputBytes = new byte[maxInputLength];
		this.inputCount = 0;
	}

	/**
	 * keyValues is the slot order from buildKeyLayout, and keySequence is the permutation that
	 * each press is located in.
	 */
	private void bindKeyButtons(int[] keyValues, int[] keySequence) {
		NFilterLOG.i(decodeString(310, 41, encodedData[320]), decodeString(249, encodedData[104], encodedData[549]));

		int resid;
		String key;
		String package_name = decodeString(-encodedData[450], -encodedData[450] + 3, encodedData[386]);

		for (int i = 0; i < keyCount; i++) {
			// Each slot's drawable is looked up by a prefix plus the key's value, and the lookup
			// decides whether the slot is shown.
			resid = resources.getIdentifier(package_name + keyValues[i], decodeString(432, encodedData[178], -encodedData[33]), defPackage);
			NFilterLOG.i(decodeString(310, 41, encodedData[320]), decodeString(encodedData[165], 45, encodedData[34]) + package_name + keyValues[i]);
			if (resid <= 0) {

				// Button ids are numbered from 1, so slot i is found under i + 1.
				key = decodeString(403, 43, encodedData[386]) + (i + 1);
				int id3 = resources.getIdentifier(key, decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage);
				keyButton[i] = (NFilterButton) container.findViewById(id3);
				// When no drawable is found, the slot is made INVISIBLE, which still keeps its
				// space in the row, and it is disabled so it cannot be pressed.
				keyButton[i].setVisibility(View.INVISIBLE);
				keyButton[i].setEnabled(false);
				keyButton[i].setImageDrawable(resources.getDrawable(resources.getIdentifier(package_name + decodeString(268, xorKey & 0xbA, (xorKey & 0xba) | 0xd), decodeString(432, encodedData[178], -encodedData[33]), defPackage)));
				NFilterLOG.i(decodeString(310, 41, encodedData[320]), decodeString(526, encodedData[127], encodedData[386]));
			} else {

				key = decodeString(403, 43, encodedData[386]) + (i + 1);
				int id3 = resources.getIdentifier(key, decodeString(457, xorKey & 0xBE, encodedData[145]), defPackage);
				keyButton[i] = (NFilterButton) container.findViewById(id3);
				keyButton[i].setVisibility(View.VISIBLE);
				keyButton[i].setEnabled(true);
				// The digit itself becomes the accessibility label of a visible key.
				keyButton[i].setContentDescription(String.valueOf(keyValues[i]));
				NFilterLOG.i(decodeString(310, 41, encodedData[320]), decodeString(194, encodedData[133], encodedData[28]));


				// The tag stores the slot index, which onClick uses to read back that slot's value
				// from keyValues.
				keyButton[i].setTag(i);

				NFilterLOG.i(decodeString(263, 41, encodedData[320]), decodeString(412, 46, -encodedData[147]) + i);
				if (keyButton[i] == null) {
					NFilterLOG.i(decodeString(310, 41, encodedData[320]), decodeString(156, encodedData[1], encodedData[386]));
				}
				// The listener keeps this call's keyValues and keySequence, so every rebind
				// installs listeners tied to the new order.
				keyButton[i].setOnClickListener(new View.OnClickListener() {

					private final short[] encodedData = new short[] { 102, -88, 119, 89, 1, 1, 1, 1, 1, 1, 1, 1, -9, -19, 6, -71, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, -3293, -1695, 19460, -15052, 4324, 28, 10700, -21518, 21518, -14491, -3936, -40, 35, 3, 8, -15, 13, 3, 5, -10, -27, 37, -10, 1, 19 };
					private int xorKey = 177;

					@Override
					public final void onClick(View v) {
						// Presses beyond maxInputLength are ignored silently.
						if (maxInputLength == inputCount) {
							return;
						}
						deleting = false;

						// The first seed byte drives GenRandFromSeed, and the second, read as 0 to
						// 255, picks the slot of the result that receives the key's position; it
						// must fall inside that array.
						byte[] seed = nFilterIP.GenPadString(1, 10);
						int randomKey = seed[0] & 0xFF;
						int index = seed[1] & 0xFF;
						int[] randomkeys = nFilterIP.GenRandFromSeed(randomKey);

						Integer j = keyValues[(Integer) v.getTag()];
						int[] as = keySequence;
						NFilterLOG.i(decodeString(this.encodedData[17], this.encodedData[17] + 2, 0xC730 | (this.encodedData[17] + 2)), decodeString(this.xorKey & 104, -this.encodedData[12], 50980));
						// Position of the pressed key in the permutation, stored at the seeded slot
						for (int i = 0; i < as.length; i++) {
							// For example, if the pressed value is 3 and keySequence starts 5, 3,
							// then 1 is stored. A miss on every element leaves -1.
							if (j == as[i]) {
								randomkeys[index] = i;
								break;
							} else
								randomkeys[index] = -1;
						}
						String temp = "";

						// The whole seeded array, with the position hidden at the chosen index, is
						// joined into one string for this digit.
						for (int i = 0; i < randomkeys.length; i++) {
							temp += randomkeys[i];
						}

						// Only the first byte of the encrypted digit text is kept; notifyListeners
						// later decrypts these bytes as a group.
						inputBytes[inputCount] = NFilterUtils.getInstance().encrypt(decodeString(41, this.encodedData[41], 0xC764 | this.encodedData[41]), ("" + keyValues[(Integer) v.getTag()]).getBytes())[0];
						inputValues[inputCount] = temp;
						inputCount += 1;
						String plain = "";
						for (int ii = 0; ii < inputCount; ii++) {
							if (!inputValues[ii].equals(null)) {
								plain = plain + (inputValues[ii]);
							} else
								NFilterLOG.i(decodeString(this.encodedData[14], this.encodedData[17], 0xC72A | this.encodedData[17]), decodeString(this.xorKey & 95, this.encodedData[46], this.encodedData[17]));
						}

						// The click data holds the joined strings of all entries typed so far, not
						// just the newest one.
						nFilterViewTO.setClickData(plain.getBytes());
						notifyListeners(0L);
					}

					// Decodes a string from this listener's own delta table
					private final String decodeString(int j, int type, int name) {
						short[] array = this.encodedData;
						name = 51096 - name;
						j = 44 - j;
						// The length is type plus 7, because 64 / 9 is integer division.
						char[] ary = new char[type + 64 / 9];
						type = 0;
						if (array == null) {
							name = j + (ary.length - 1);
							type = 0;
						}
						while (true) {
							j += 1;
							// The first character is 51096 minus the caller's value. Each later
							// character adds the next delta, starting at index 45 minus the
							// caller's first argument.
							ary[type] = (char) name;
							if (type == ary.length - 1) {
								break;
							}
							type += 1;
							name += array[j];
						}
						// intern makes equal decoded results share one String instance.
						return new String(ary).intern();
					}

				});
			}

			layoutParams = (LinearLayout.LayoutParams) keyButton[i].getLayoutParams();
			layoutParams.height = btnHeight;
			// Keys are sized as squares of btnHeight on both sides.
			layoutParams.width = btnHeight;

			keyButton[i].setLayoutParams(layoutParams);

			try {

				// Hidden slots keep the drawable set earlier; only keys that were found get their
				// own drawable.
				if (resid > 0)
					keyButton[i].setImageDrawable(resources.getDrawable(resid));

				if (nFilterViewTO.getNumPadBackground() != null) {
					NFilterLOG.i(decodeString(425, 42, 46), decodeString(encodedData[57], encodedData[179], encodedData[386]) + nFilterViewTO.getNumPadBackground());
					int backgroundResid = resources.getIdentifier(nFilterViewTO.getNumPadBackground(), decodeString(432, encodedData[178], -encodedData[33]), defPackage);
					if (backgroundResid != 0)
						keyButton[i].setBackgroundResource(backgroundResid);

				}

			} catch (Exception e) {
				Log.i(decodeString(xorKey & 0x1ED, xorKey & 0xB9, encodedData[386]), decodeString(60, encodedData[127], encodedData[386]) + e);
				NFilterLOG.i(decodeString(310, 41, encodedData[320]), decodeString(526, encodedData[127], encodedData[386]) + i);
			}

		}
	}

	private void setKeyOrder(int[] sequence) {
		// A null sequence leaves both the keys and the input untouched.
		if (sequence != null) {
			bindKeyButtons(sequence, genPermutation());
			// Recorded positions refer to the old permutation, so every entry is wiped and the
			// count reset before listeners are told.
			for (int i = 0; i < inputCount; i++) {
				inputValues[i] = null;
				inputBytes[i] = (byte) 0xFF;
			}

			inputCount = 0;
			notifyListeners(0L);
		}
	}

	@Override
	public void resetWithViewClear() {
		// Only the shuffle, delete and key buttons drop their drawables. It needs getResource to
		// have run, because these fields start null.
		shuffleButton.setImageDrawable(null);
		shuffleButton.setBackgroundDrawable(null);

		deleteButton.setImageDrawable(null);
		deleteButton.setBackgroundDrawable(null);

		for (ImageButton button : keyButton) {
			button.setImageDrawable(null);
			button.setBackgroundDrawable(null);
		}

	}

	private void notifyListeners(long focus) {

		for (int i = 0, size = listeners.size(); i < size; i++) {
			NFilterOnClickListener listener = listeners.elementAt(i);
			// Each listener gets its own NFilterTO, so no listener sees changes another makes.
			NFilterTO data = new NFilterTO();

			data.setFieldName(nFilterViewTO.getFieldName());

			data.setKeyPadType(-2515736638855147762L);
			data.setFocus(focus);

			// With input present and a nonzero focus code, the object carries only the field name,
			// keypad type and focus.
			if (inputCount > 0) {
				if (focus == 0) {
					byte[] plainBinary = new byte[inputCount];
					for (int j = 0; j < inputCount; j++) {
						plainBinary[j] = inputBytes[j];
					}

					// The first inputCount bytes are decrypted together and then encrypted again
					// as Base64 under the same decoded key argument.
					String plain = NFilterUtils.getInstance().encryptBase64(decodeString(486, 46, encodedData[172]), NFilterUtils.getInstance().decrypt(decodeString(486, 46, encodedData[172]), plainBinary));

					data.setPlainData(plain);
					data.setPlainLength(inputCount);

					if (keepPlainNormal) {
						data.setPlainNormalData(plain);
					}

					data.setDeleting(deleting);

					String enc = nFilterIP.encrypt(nFilterViewTO.getClickData());

					// The encrypted data is the public key followed by the encrypted click data,
					// with the separator between them unless no padding is requested.
					if (nFilterViewTO.isNoPadding()) {

						data.setEncData(nFilterIP.GetPublicKey() + enc);
					} else {
						data.setEncData(nFilterIP.GetPublicKey() + separator + enc);

						NFilterLOG.i(decodeString(xorKey + 4, -encodedData[52], 46), decodeString(373, 43, encodedData[104]) + nFilterIP.GetPublicKey());

						NFilterLOG.i(decodeString(xorKey + 4, -encodedData[52], 46), decodeString(506, (xorKey & 185), encodedData[104]) + (new String(NFilterUtils.getInstance().base64Decode(separator))));

						NFilterLOG.i(decodeString(xorKey + 4, -encodedData[52], 46), decodeString(500, 41, encodedData[104]) + enc);
					}

					// One random label per typed digit, so the dummy data grows with the input.
					data.setDummyData(randomLabels(inputCount));

				}

			} else {
				// Empty input always sends cleared fields, whatever the focus.
				data.setPlainData(null);
				data.setEncData("");
				data.setDummyData("");
				data.setPlainLength(0);
			}
			listener.onNFilterClick(data);
		}

	}

	private int[] genKeyGaps() {
		// The raw bytes are read as unsigned values from 0 to 255.
		byte[] lo = nFilterIP.GenKeyGapString(1, 11);
		int[] result = new int[lo.length];
		for (int i = 0; i < lo.length; i++) {
			result[i] = lo[i] & 0xff;
		}

		// Sorting matters because buildKeyLayout matches gaps while scanning the slots from left
		// to right.
		Arrays.sort(result);

		return result;
	}

	/**
	 * The gap values must be distinct and below 12, and there must be exactly two of them, so that
	 * the other ten slots take the ten entries of nums.
	 */
	final int[] buildKeyLayout() {
		int[] keySet = new int[12];
		int[] keyGaps = genKeyGaps();
		int[] nums = new int[10];

		// nums[9] keeps Java's default 0, so the last digit placed is 0.
		nums[0] = 1;
		nums[1] = 2;
		nums[2] = 3;
		nums[3] = 4;
		nums[4] = 5;
		nums[5] = 6;
		nums[6] = 7;
		nums[7] = 8;
		nums[8] = 9;

		int numIdx = 0;
		int gapIdx = 0;

		for (int i = 0; i < 12; i++) {
			// For example, gaps 3 and 7 give 1, 2, 3, 10, 4, 5, 6, 10, 7, 8, 9, 0. After the last
			// gap the index wraps to the smallest gap, which lies behind the scan, so it never
			// matches again.
			if (i == keyGaps[gapIdx]) {
				keySet[i] = 10;
				gapIdx++;

				if (gapIdx == keyGaps.length) {
					gapIdx = 0;
				}
				continue;
			}
			keySet[i] = nums[numIdx];
			numIdx++;
		}
		return keySet;
	}

	private int[] genPermutation() {
		byte[] lo = nFilterIP.GenPermutation(10);
		int[] permutation = new int[10];

		// On null, up to five attempts are made, each with a new NFilterIP that replaces the
		// shared one used later for encryption.
		if (lo == null) {
			int retryCount = 5;
			for (int i = 0; i < retryCount; i++) {
				nFilterIP = new NFilterIP(activity);
				lo = nFilterIP.GenPermutation(10);

				if(lo != null){
					for (int j = 0; j < lo.length; j++) {
						permutation[j] = lo[j] & 0xff;
					}
					// The first successful attempt returns at once; if all five fail, the array
					// comes back with every entry still 0.
					return permutation;
				}
					
				
			}

		} else {
			for (int i = 0; i < lo.length; i++) {
				permutation[i] = lo[i] & 0xff;
			}
		}

		return permutation;
	}

	private String randomLabels(int size) {
		String text = "";

		for (int i = 0; i < size; i++) {
			// Scaling by length minus one and truncating gives an index from 0 to 8.
			int len = (int) (Math.random() * (digitLabels.length - 1));

			if (text.equals("")) {
				text = digitLabels[len];
			} else {
				text += digitLabels[len];
			}

		}

		return text;
	}

	// Decodes a string by summing deltas from the table, starting at index 551 - n
	private static String decodeString(final int n, final int n2, final int n3) {
		int p3 = n3;
		// The length is 56 minus the second argument, so 46 gives ten characters.
		final char[] array = new char[56 - n2];
		for (int i = 0, n4 = 551 - n; ; p3 += NFilterDynamicSerialNumUtil.encodedData[n4], ++i, ++n4) {
			// Each character is the running value plus 32. The delta at index 551 minus n is added
			// only after the first character is written.
			array[i] = (char) (p3 + 32);
			if (i == array.length - 1) {
				break;
			}
		}
		return new String(array).intern();
	}

}
