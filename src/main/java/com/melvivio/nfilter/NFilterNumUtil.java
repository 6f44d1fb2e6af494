/*
 * Drives an on-screen ten-key numeric keypad whose key images can be placed in a random order.
 * Each press is recorded as an opaque key-array string plus one encrypted byte, never as the plain
 * digit. getResource finds the root layout and wires the toolbar, delete and replace buttons, then
 * calls applyKeyLayout with a fresh permutation to give the ten keys their images, tags and press
 * handlers. Every press, paste or delete updates the shared entries, encryptedBuffer and count
 * state, then calls dispatchClick, which builds an NFilterTO for each registered listener.
 * getResource must run before any key handler exists, and the reset methods release the state
 * afterwards.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * Numeric keypad on top of NFilterCommonUtil. The arrays sized by maxLength are indexed by count,
 * so slot i always belongs to the (i+1)th entered digit.
 */
public class NFilterNumUtil extends NFilterCommonUtil {

	/**
	 * Delta table read by decode. A string is a starting character followed by running sums of
	 * consecutive elements, and several calls also read single elements as lengths or offsets.
	 */
	static final short[] encodedStrings = {105, -118, -116, 46, -13, 14, -4, 6, -3, -15, 2, -28, -5, -36, 26, 0, 1, 5, -84, 70, 9,
			6, -7, -10, -68, 82, -13, 14, -4, 6, -3, -15, 2, -69, 26, -26, 52, 13, 6, -71, 26, -26, 69, -33, 29, 19,
			-19, -14, 18, -2, 18, -3, -13, -69, 26, -26, -19, 6, -71, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, 1, 1, 1, 1,
			1, 1, 1, 1, -9, 1903, -8, 35, 3, 8, -15, 13, -28, 19, -4, 18, -35, -5, -47, 38, 41, 3, -13, 2, 11, -3, 6,
			-7, -10, -32, 46, -17, 22, -22, 1, 10, -7, -23, 19, 12, -8, -18, 18, 15, -84, 29, -29, -5, -1, 2, 8, -4, 11,
			-3, 6, -7, -10, -33, 41, -3, -6, 8, -10, 1, 10, -7, -69, 26, 0, -8, -7, 15, 2, -17, 7, 15, -7, -15, 12, -6,
			20, -26, 19, -13, 11, -4, -11, 2, 2, -6, 21, -15, 19, -4, 14, -17, 22, -22, 1, 10, -7, -8, 35, 3, 8, -15,
			13, -36, 39, -8, -24, 31, -11, 3, -8, 35, 3, 8, -15, 13, -28, 19, -4, 18, -35, -5, -47, 34, 31, 2, 8, -4, 8,
			3, 3, -7, -10, -32, 46, -17, 22, -22, 1, 10, -7, -23, 19, 12, -8, -69, 29, -29, -8, -7, 7, 15, -7, -15, 12,
			-6, 20, -26, 15, 2, -17, 17, -15, 18, 1, -15, 1, 5, -84, 70, 9, 6, -7, -10, -68, 78, -8, -7, 15, 7, -8, -14,
			23, -13, -4, 18, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 15, 2, -17, 17, 2, -13, -8, -7, 15, 2, -17, 7, 15,
			-7, -15, 12, -6, 20, -26, 19, -13, 11, -4, -11, 2, 2, -8, -7, 15, 7, -8, -14, 23, -13, -4, 18, -72, 57, -2,
			15, -32, 13, 6, -63, 1, 5, 70, -5, -28, 33, -2, -9, 5, -7, -63, 1, 5, 57, -2, 15, -50, 55, -5, -15, 14, -75,
			1, -9, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, -12, -3, -69, 82, -13, 14, -4, 3, -15, 2, -69, 78, -13, 12,
			-8, -69, 79, -9, -70, 17, -1, -16, 82, -13, 12, 4, -12, 9, -13, -1, -54, -14, 66, 19, -1, -84, -3293, -1695,
			19460, -15052, 4324, 28, 10700, -21518, 21518, -14491, -3936, 2, 17, -11, 13, -13, 11, 5, -8, -7, 7, 15, -7,
			-15, 15, 2, -17, 21, -5, 1, -8, 35, 3, 8, -15, 13, -36, 39, -8, -24, 31, -11, 3, -62, 60, -9, 21, -21, -39,
			-2, 0, 1, 5, -84, 70, 9, 6, -7, -10, -68, 78, -8, -7, 15, 7, -8, -14, 2, 2, 17, -11, 13, -13, 11, 5, 48, 37,
			-19, 10, -3, -6, 8, -6, 20, -89, 26, -26, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 15, 2, -17, 15, -9, 19,
			-4, -8, 35, 3, 8, -15, 13, -36, 39, -8, -24, 31, -11, 3, -62, 60, -9, 21, -21, -39, -1, -6, -2940, 2500, 10,
			-36, 35, -9, -2, 2, 5, -13, 11, -33, 26, 20, -41, 17, 3, -68, 84, -2, 3, -16, -69, 30, 0, 0, -30, -8, 25,
			-17, 7, -8, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -1, -43, 41, -3, -6, 8, -8, -7, 15, 2,
			-17, 7, 15, -7, -15, 12, -6, 20, -26, 5, 1, 7, -7, 15, -15, -8, -7, 15, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, -30, 67, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -75, -8, 70, 3, 5, -13,
			11, -76, 73, 5, 6, -25, 2, -61, 77, -12, 19, -2, -9, 15, -88, 9, 10, -36, 35, -9, -2, 2, 5, -13, 11, -33,
			26, 20, -41, 17, 3, -68, 70, -5, 11, 7, -14, -69, 30, 0, 0, -30, 1, 5, -84, 70, 9, 6, -7, -10, -68, 78, -8,
			3, 3, 8, -15, 13, -19, 15, 7, -8, -14, 12, -6, 20, -26, 23, -13, -4, 18, -73, 74, -11, -1, -8, -7, 7, 15,
			-7, -15, 12, -6, 20, -26, 15, 2, -17, 5, 11, -1, -9, -8, 35, 3, 8, -15, 13, -36, 39, -8, -77, 82, -13, 14,
			2, -9, 8, -34, 19, 15, 1, -3, -4, -8, -7, 15, 7, -8, -14, 2, 2, 17, -11, 13, -13, 11, 5, -40, 35, 3, 8, -15,
			13, 10, -36, 35, -9, -2, 2, 5, -13, 11, -33, 26, 20, -41, 17, 3, -68, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30,
			-8, -7, 12, -6, 20, -26, 15, 2, 7, -8, -77, 67, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -83,
			69, 5, -10, 1, 19, -88, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, 3, 0, -16, 27, 0, -3, 8, -11, 7, 3, 5, -10,
			-27, 37, -10, 1, 19};
	/**
	 * Combined with constants through |, & and + to form some decode arguments; this class never
	 * reassigns it.
	 */
	private static int stringSeed = 221;

	/**
	 * Number of digit keys. It fixes the size of keyButton, the length of the permutation arrays
	 * and the bound of the key loop in applyKeyLayout.
	 */
	private final int keyCount = 10;
	/**
	 * Sized to maxLength by the constructors; remove zeroes the slot being deleted.
	 */
	private char[] digitBuffer = null;
	/**
	 * Key-array string for each entered digit. Concatenating slots 0 to count-1 gives the click
	 * data handed to setClickData.
	 */
	String[] entries = null;
	/**
	 * One encrypted byte per entered digit, using the same indexing as entries; dispatchClick
	 * copies only the first count bytes.
	 */
	byte[] encryptedBuffer = null;
	/**
	 * Number of digits entered so far, and also the next free slot. Press handlers return early
	 * once it equals maxLength, which keeps it inside the arrays.
	 */
	int count = 0;
	/**
	 * This default is replaced by the view TO's value in both constructors.
	 */
	int maxLength = 18;

	/**
	 * Pixel height applied to the key, delete and replace buttons; it only changes from 50 when
	 * getResource runs.
	 */
	private int buttonHeight = 50;
	private LinearLayout rootLayout;
	private LinearLayout.LayoutParams keyLayoutParams = null;

	/**
	 * Ten names built by decode; the calls differ only in their base and start arguments.
	 */
	private String[] keyButtonIds = {decode(51068, 261, encodedStrings[15]), decode(51067, 261, encodedStrings[15]),
			decode(51066, 261, encodedStrings[15]), decode(51065, 261, encodedStrings[15]),
			decode(51064, 261, encodedStrings[15]), decode(51063, 261, encodedStrings[15]),
			decode(51062, 277, encodedStrings[15]), decode(51061, 297, encodedStrings[15]),
			decode(51060, 297, encodedStrings[15]), decode(51059, 297, encodedStrings[15])};

	/**
	 * Set to true by remove when masking is non-zero and cleared at the start of every press, then
	 * passed to listeners through setDeleting.
	 */
	boolean deleting = false;
	/**
	 * Only the three-argument constructor sets this, so with the two-argument constructor
	 * dispatchClick never fills plainNormalData.
	 */
	private boolean plainNormalEnabled = false;
	/**
	 * When true, the keys show 1 to 9 then 0 in fixed order, and the permutation is used only to
	 * turn the pressed digit into its position.
	 */
	boolean originalKeyPad = false;
	/**
	 * Base64 separator that dispatchClick places between the public key and the encrypted data
	 * unless noPadding is set; resetWithOutViewClear sets it to null.
	 */
	private String separatorBase64 = NFilterUtils.base64Encode(decode(51038, 539, encodedStrings[17]).getBytes());
	private boolean plainDataEnabled = false;

	private ImageButton replaceButton = null;
	private ImageButton deleteButton = null;
	/**
	 * Index of the key drawn as pressed by the fake-press touch handler. It is set on ACTION_DOWN
	 * and read on the following ACTION_UP.
	 */
	int fakeIndex = -1;
	/**
	 * Resolved in applyKeyLayout; a value of 0 or less means no background resource is applied to
	 * the keys.
	 */
	private int backgroundResId = 0;
	private Button replaceTextButton;

	/**
	 * Sizes all per-digit arrays from the view TO's maxLength. With maxLength 0 the arrays are
	 * empty and count already equals maxLength, so every press returns immediately.
	 */
	public NFilterNumUtil(final Context context, final String runMode, final NFilterViewTO nFilterViewTO) {
		super(context, runMode, nFilterViewTO);
        this.maxLength = nFilterViewTO.getMaxLength();

		this.keyButton = new ImageButton[this.keyCount];
		this.entries = new String[this.maxLength];
		this.encryptedBuffer = new byte[this.maxLength];
        this.digitBuffer = new char[this.maxLength];
        this.plainNormalEnabled = nFilterViewTO.isPlainNormalData();
		this.plainDataEnabled = nFilterViewTO.isPlainData();
		this.originalKeyPad = nFilterViewTO.isOriginalKeyPad();
	}

	/**
	 * Same as the other constructor except that isPlainNormalData is not read, so
	 * plainNormalEnabled stays false.
	 */
	public NFilterNumUtil(final Context context, final NFilterViewTO nFilterViewTO) {
		super(context, nFilterViewTO);
        this.maxLength = nFilterViewTO.getMaxLength();

        this.keyButton = new ImageButton[this.keyCount];
		this.entries = new String[this.maxLength];
		this.encryptedBuffer = new byte[this.maxLength];
        this.digitBuffer = new char[this.maxLength];
		this.plainDataEnabled = nFilterViewTO.isPlainData();
		this.originalKeyPad = nFilterViewTO.isOriginalKeyPad();
	}

	/**
	 * Returns false if init_nsafer fails, or if a foreground image set is given whose size is not
	 * keyCount; in that case the error is logged and close(980) runs first. Otherwise it wires the
	 * layout and buttons, lays out the keys and returns true.
	 */
	@Override
	public boolean getResource(DisplaySizeManager displaySizeManager) {
		if (!init_nsafer()) {
			return false;
		}

		short[] codes = encodedStrings;
		// A null image set is allowed, and applyKeyLayout then looks images up by name. A set of 9
		// images fails here.
		if (foregroundImageSet != null && foregroundImageSet.size() != keyCount) {
			Log.e(decode(51006, 754, codes[7]),
					decode(51000, 351, -codes[13]) + foregroundImageSet.size());
			close(980);
			return false;
		} else {
			int rootId;
			// The run mode chooses which layout name is looked up. A zero id is only logged and is
			// not treated as a failure.
			if (this.nFilterViewTO.getRunMode().equals(decode(51019, 398, codes[149]))) {

				rootId = resources.getIdentifier(decode(51006, 740, codes[5]), decode(51011, -codes[1], codes[16]),
						defPackage);
				if (0 == rootId) {
					NFilterLOG.i(decode(51038, 417, codes[165]), decode(51006, 438, -codes[185]));
				}
			} else {
				rootId = resources.getIdentifier(decode(51006, 297, codes[110]), decode(51011, -codes[1], codes[16]),
						defPackage);
				if (0 == rootId) {
					NFilterLOG.i(decode(51038, 491, codes[165]), decode(51006, 241, codes[155]));
				}
			}
			NFilterLOG.i(decode(51019, 833, codes[20]), decode(51002, codes[15], codes[114]) + rootId);

			this.rootLayout = (LinearLayout) this.findViewById(rootId);
			// Outside that run mode, and only when isUsingRootLinearLayout is set, the root gets a
			// negative top margin equal to the decor view height. This shifts it up by the
			// window's height.
			if (!this.nFilterViewTO.getRunMode().equals(decode(51019, 398, codes[149]))
					&& this.nFilterViewTO.isUsingRootLinearLayout()) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
				params.topMargin = -this.activity.getWindow().getDecorView().getHeight();
				this.rootLayout.setLayoutParams(params);
			}

			NFilterLOG.i(decode(51038, 172, codes[37]), decode(51018, 119, codes[165]) + backgroundClickable);
			// A clickable background makes the root non-clickable and transparent (color 0), so
			// the root itself no longer takes the clicks.
			if (!this.nFilterViewTO.getRunMode().equals(decode(51019, 398, codes[149])) && backgroundClickable) {
				this.rootLayout.setClickable(!backgroundClickable);
				this.rootLayout.setBackgroundColor(0);
			}

			// Background taps close the keypad only when the background is not clickable and
			// BackgroundClickClose is set; the tap hides the root and then dispatches the fixed
			// event.
			if (!this.backgroundClickable && this.BackgroundClickClose) {
				this.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(final View v) {
						rootLayout.setVisibility(View.GONE);
						dispatchClick(203009789166367937L);
					}
				});
			}

			// A height of 0 in the view TO means the display manager's button height is used.
			this.buttonHeight = this.nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight()
					: this.nFilterViewTO.getNumKeyPadButtonHeight();
			this.layoutButtons(displaySizeManager);

			// In the drawable set, index 0 is the image and index 1 is the background. A resolved
			// id of 0 or less leaves the button's default in place.
			this.deleteButton = (ImageButton) findViewById(decode(51006, 564, codes[45]));
			if (deleteButton != null) {
				this.deleteButton.setContentDescription(decode(stringSeed | 0x622, -codes[631], codes[16]));
				this.deleteButton.setSoundEffectsEnabled(!this.nFilterViewTO.isNoSound());

				int resId = getIdentifier(nFilterViewTO.getDeleteButtonDrawableSet()[0], type.drawable);
				if (resId > 0) {
					this.deleteButton.setImageResource(resId);
				}

				resId = getIdentifier(nFilterViewTO.getDeleteButtonDrawableSet()[1], type.drawable);
				if (resId > 0) {
					this.deleteButton.setBackgroundResource(resId);
				}

				LinearLayout.LayoutParams paramDelete = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
				paramDelete.height = this.buttonHeight;
				this.deleteButton.setLayoutParams(paramDelete);

				this.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remove();
					}
				});

				// A long press clears any pending message 0 on mHandler and posts a new one.
				// Returning true consumes the long press, so no click follows it.
				this.deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessage(0);
						return true;
					}
				});

				// On finger lift, pending message 0 is removed, so whatever the long press started
				// stops when the finger is released.
				this.deleteButton.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							mHandler.removeMessages(0);

						}
						// Returning false lets normal click and long-click handling continue.
						return false;
					}
				});
			}

			this.replaceButton = (ImageButton) findViewById(decode(51006, 277, codes[155]));
			if (this.replaceButton != null) {
				this.replaceButton.setContentDescription(decode(codes[15], codes[15] | 0x200, codes[10]));

				this.replaceButton.setSoundEffectsEnabled(!this.nFilterViewTO.isNoSound());

				LinearLayout.LayoutParams paramReplace = (LinearLayout.LayoutParams) this.replaceButton.getLayoutParams();
				paramReplace.height = this.buttonHeight;
				this.replaceButton.setLayoutParams(paramReplace);

				int resId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[0], type.drawable);
				if (resId > 0) {
					this.replaceButton.setImageResource(resId);
				}

				resId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[1], type.drawable);
				if (resId > 0) {
					this.replaceButton.setBackgroundResource(resId);
				}

				// Reshuffling calls applyKeyLayout, which also discards every entered digit and
				// dispatches 0. The extra 1000L event follows that.
				this.replaceButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(final View v) {
						applyKeyLayout(genPermutation());

						dispatchClick(1000L);
					}
				});
			}

			// Text version of the replace button. Index 0 of the drawable set is used as its label
			// rather than as a drawable name, and a click reshuffles without the extra 1000L
			// event.
			this.replaceTextButton = (Button) findViewById(decode(51006, stringSeed & 0x3ae, codes[544]));
			if(this.replaceTextButton != null){
				this.replaceTextButton.setContentDescription(decode(codes[15], codes[15] | 0x200, codes[10]));

				LinearLayout.LayoutParams paramReplace = (LinearLayout.LayoutParams) this.replaceTextButton.getLayoutParams();
				paramReplace.height = this.buttonHeight;
				this.replaceTextButton.setLayoutParams(paramReplace);

				this.replaceTextButton.setSoundEffectsEnabled(!this.nFilterViewTO.isNoSound());
                if(nFilterViewTO.getReplaceButtonDrawableSet()[0] != null && !nFilterViewTO.getReplaceButtonDrawableSet()[0].equals("")){
                    this.replaceTextButton.setText(nFilterViewTO.getReplaceButtonDrawableSet()[0]);
                }

				int resId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[1], type.drawable);
				if (resId > 0) {
					this.replaceTextButton.setBackgroundResource(resId);
				}

				this.replaceTextButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(final View v) {
						applyKeyLayout(genPermutation());
					}
				});
			}

			// Initial random layout. Like every applyKeyLayout call, it also clears the entries
			// and sets count to 0.
			this.applyKeyLayout(this.genPermutation());
		}
		return true;
	}

	/**
	 * Only the toolbar is laid out again; the key buttons keep their current sizes and order.
	 */
	@Override
	public void configurationChanged(DisplaySizeManager displaySizeManager) {
		this.layoutButtons(displaySizeManager);
	}

	/**
	 * Sizes and wires the toolbar buttons. The default width is half the display button width and
	 * the height is 10 less; for example, 200 and 120 give 100 by 110.
	 */
	private void layoutButtons(final DisplaySizeManager displaySizeManager) {
		final int baseBtnWidth = displaySizeManager.getBtnWidth();
		final int buttonHeight = this.nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight()
				: this.nFilterViewTO.getNumKeyPadButtonHeight();
		final int btnWidth = (int) (baseBtnWidth / 2);
		final int btnHeight = buttonHeight - 10;

		final short[] codes = encodedStrings;
		final RelativeLayout mainLayout = (RelativeLayout) findViewById(resources.getIdentifier(decode(51006, 405, codes[114]),
                decode(51011, -codes[1], codes[16]), defPackage));
		// When the top layout is not viewable, the whole toolbar is hidden and none of its buttons
		// are wired.
		if (!this.viewTopLayoutable) {
			mainLayout.setVisibility(View.GONE);
		} else {

			// A toolbar height of 0 becomes twice the status bar height; for example, a 24 px
			// status bar gives 48.
			if (!nFilterViewTO.isCustomTopToolbar()) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
				params.height = (nFilterViewTO.getTopToolbarHeight() == 0) ? NFilterUtils
						.getStatusBarHeight(activity) * 2 : nFilterViewTO.getTopToolbarHeight();
				mainLayout.setLayoutParams(params);
			}

			final ImageButton prevButton = (ImageButton) this.findViewById(resources.getIdentifier(
					decode(51006, 261, -codes[376]), decode(51011, -codes[1], codes[16]), defPackage));
			if (prevButton != null) {
				prevButton.setOnClickListener(new View.OnClickListener() {
					public final void onClick(final View v) {
						dispatchClick(7265331176354107495L);
					}
				});
				if (nFilterViewTO.getPreButtonLayout() == null) {
					setButtonSize(prevButton, btnWidth, btnHeight);
				} else {
					// The custom layout string holds a width and a height split on the decoded
					// separator. A missing part or a non-number throws out of this method.
					String[] wh = nFilterViewTO.getPreButtonLayout().split(decode(51072, 241, codes[15]));
					setButtonSize(prevButton, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
				}
			}

			final ImageButton nextButton = (ImageButton) this.findViewById(resources.getIdentifier(
					decode(51006, 474, codes[240]), decode(51011, -codes[1], codes[16]), defPackage));
			if (nextButton != null) {
				// Any NullPointerException while wiring or sizing the next button is swallowed,
				// and the button is left as it is.
				try {
					nextButton.setOnClickListener(new View.OnClickListener() {
						public final void onClick(final View v) {
							dispatchClick(660169175562888022L);
						}
					});
					if (nFilterViewTO.getNextButtonLayout() == null) {
						setButtonSize(nextButton, btnWidth, btnHeight);
					} else {
						String[] wh = nFilterViewTO.getNextButtonLayout().split(decode(51072, 241, codes[15]));
						setButtonSize(nextButton, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
					}
				} catch (NullPointerException e) {
				}
			}

			final ImageButton copyButton = (ImageButton) this.findViewById(resources.getIdentifier(
					decode(51006, stringSeed + 2, codes[48]), decode(51011, -codes[1], codes[16]), defPackage));

			if (copyButton != null) {
				// Pastes the digits from the clipboard as if each one had been pressed, stopping
				// at maxLength.
				copyButton.setOnClickListener(new View.OnClickListener() {
					// Delta table used only by decodeCopy in this listener.
					private final short[] copyCodes = {80, 42, 38, -93, 1, 1, 1, 1, 1, 1, 1, 1, -9, -3293, -1695, 19460,
							-15052, 4324, 28, 10700, -21518, 21518, -14491, -3936, -40, 35, 3, 8, -15, 13};
					private int copySeed = 70;

					public final void onClick(final View v) {
						// Clears the input first, so pasted digits replace the earlier ones
						// instead of being appended.
						resetData();
						String cb = readFromClipboard(context);

						// An empty or null clipboard shows the optional message and dispatches 0
						// with count 0, so listeners receive cleared data.
						if (cb == null || cb.equals("")) {
							if (nFilterViewTO.getEmptyMessage() != null)
								Toast.makeText(context, nFilterViewTO.getEmptyMessage(), Toast.LENGTH_SHORT).show();
							dispatchClick(0L);
							return;
						}

						byte[] digit = getOnlyDigit(cb);
						for (int i = 0; i < digit.length; ++i) {
							deleting = false;
							if (maxLength == count) {
								break;
							}
							// Byte 0 seeds a random key array, and byte 1 is the position in it
							// where the real value is placed; masking with 0xff makes both
							// non-negative.
							byte[] bRand = nFilterIP.GenPadString(1, 10);
							int iRand = bRand[0] & 0xff;
							int index = bRand[1] & 0xff;

							int[] keyArray = nFilterIP.GenRandFromSeed(iRand);
							String digitText = String.valueOf((char) digit[i]);

							// The stored value is the digit's position in a regenerated
							// permutation, not the digit itself; for example, 7 in [3,7,...] gives
							// 1, and a digit that is not found gives -1.
							keyArray[index] = indexOfValue(Integer.valueOf(Integer.parseInt(digitText)), reGenPermutation());

							String strKeyArray = "";
							for (int row = 0; row < keyArray.length; row++) {
								strKeyArray += keyArray[row];
							}

							// 70 & 0xb is 2 and offset is 0, so decodeCopy(2, 0, 20) is called,
							// which returns a 10-character string.
							int seedBits = copySeed & 0xb;
							int offset = seedBits - 2;
							// Only the first byte of the encrypt result is kept for each digit.
							encryptedBuffer[count] = NFilterUtils.getInstance().encrypt(
									decodeCopy(seedBits, offset, offset | 0x14).intern(), digitText.getBytes())[0];
							entries[count] = strKeyArray;
							count++;

							String strKeyArrays = "";
							// The concatenation is rebuilt from every slot, so the click data
							// always holds the whole sequence and not just the latest digit.
							for (int row = 0; row < count; row++) {
								if (!entries[row].equals(null)) {
									strKeyArrays += entries[row];
								} else {
									int shift = copyCodes[4] - 1;
									NFilterLOG.i(decodeCopy(5, 61, shift).intern(),
											decodeCopy(shift, 0xc767 | shift, 11).intern());
								}
							}

							nFilterViewTO.setClickData(strKeyArrays.getBytes());
							// Dispatches once per pasted digit, so listeners get a callback after
							// each one.
							dispatchClick(0L);
						}
					}

					// Rebuilds a string from this listener's encoded delta table.
					private String decodeCopy(int lengthOffset, int start, int indexOffset) {
						short[] table = copyCodes;
						int length = 12 - lengthOffset;
						int value = start + 49;
						int index = 23 - indexOffset;
						char[] chars = new char[length];
						int pos = 0;
						if (table == null) {
							value += index;
							pos = 0;
						}
						while (true) {
							index++;
							int next = pos + 1;
							chars[pos] = (char) value;
							if (next == length) {
								return new String(chars);
							}
							value += table[index];
							pos = next;
						}
					}
				});

				// Without a custom layout this button is 1.5 times the default width (100 becomes
				// 150). It reads the done-button layout string and scales that width by 1.5 too.
				if (nFilterViewTO.getDoneButtonLayout() == null) {
					setButtonSize(copyButton, (int) (btnWidth * 1.5), btnHeight);
				} else {
					String[] wh = nFilterViewTO.getDoneButtonLayout().split(decode(51072, 241, codes[15]));
					setButtonSize(copyButton, (int) (Integer.parseInt(wh[0]) * 1.5), Integer.parseInt(wh[1]));
				}
			}

			final ImageButton doneButton = (ImageButton) findViewById(resources.getIdentifier(decode(51006, 701, codes[240]),
					decode(51011, -codes[1], codes[16]), defPackage));
			if (doneButton != null) {
				doneButton.setOnClickListener(new View.OnClickListener() {
					public final void onClick(final View v) {
						dispatchClick(-5743565934200411539L);
					}
				});
				if (nFilterViewTO.getDoneButtonLayout() == null) {
					setButtonSize(doneButton, btnWidth, btnHeight);
				} else {
					String[] wh = nFilterViewTO.getDoneButtonLayout().split(decode(51072, 241, codes[15]));
					setButtonSize(doneButton, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
				}
			}
		}
	}

	/**
	 * With a custom top toolbar the sizes are left untouched.
	 */
	private void setButtonSize(ImageButton button, int width, int height) {
		if (nFilterViewTO.isCustomTopToolbar()) {
			return;
		}
		ViewGroup.LayoutParams params = button.getLayoutParams();
		params.width = width;
		params.height = height;
		button.setLayoutParams(params);
	}

	@Override
	protected void remove() {
		final int numOfEntries = this.count - 1;

		if (numOfEntries == -1) {
			return;
		}

		this.entries[numOfEntries] = null;
		this.digitBuffer[numOfEntries] = (char) 0;
		this.encryptedBuffer[numOfEntries] = (byte) -1;
		if (this.count > 0) {
			this.count = numOfEntries;
		}
		// The deleting flag is only raised when masking is non-zero.
		if (this.nFilterViewTO.getMasking() != 0) {
			this.deleting = true;
		}

		String strKeyArray = "";
		for (int i = 0; i < this.count; i++) {
			if (!this.entries[i].equals(null)) {
				strKeyArray += this.entries[i];
			} else {
				short[] codes = encodedStrings;
				NFilterLOG.i(decode(51006, 754, codes[7]), decode(codes[155], 387, codes[99]));
			}
		}

        nFilterIP.remove();

		this.nFilterViewTO.setClickData(strKeyArray.getBytes());
		this.dispatchClick(0L);
	}

	@Override
	public void resetData() {
		this.entries = new String[this.maxLength];
		this.encryptedBuffer = new byte[this.maxLength];
		this.count = 0;
	}

	/**
	 * Linear search that returns the first matching index, or -1 if none matches. The Integer is
	 * unboxed for the comparison; for example, 4 in [9,4,...] returns 1.
	 */
	static int indexOfValue(final Integer value, final int[] array) {
		short[] codes = encodedStrings;
		NFilterLOG.i(decode(51014, 842, codes[84]), decode(51000, codes[36], codes[118]) + value);
		int idx = -1;
		for (int i = 0; i < array.length; i++) {
			if (value == array[i]) {
				idx = i;
				break;
			}
		}
		NFilterLOG.i(decode(51014, 842, codes[84]), decode(51011, 816, codes[240]) + idx);
		return idx;
	}

	/**
	 * A null order does nothing. Otherwise each key gets an image, a tag and a press handler, and
	 * then the entered input is discarded.
	 */
	private void applyKeyLayout(final int[] keyLayoutOrder) {
		if (keyLayoutOrder != null) {
			final short[] codes = encodedStrings;
			NFilterLOG.i(decode(51017, 544, codes[5]), decode(51054, 587, codes[336]));
			String resName = decode(51006, 583, codes[380]);
			NFilterLOG.i(decode(51017, 544, codes[5]), decode(51038, codes[638], codes[95])
					+ foregroundImageSet);
			NFilterLOG.i(decode(51017, 544, codes[5]), decode(51038, 185, codes[94])
					+ backgroundDrawableName);

			backgroundResId = getIdentifier(backgroundDrawableName, type.drawable);

			for (int i = 0; i < keyCount; i++) {
				int foregroundResId, value;
				// For example, key indexes 0 to 8 show 1 to 9 and index 9 shows 0.
				if (originalKeyPad) {
					value = i;
					if (i == 9) {
						value = 0;
					} else {
						value++;
					}

					// numPadSrc is appended as a suffix to the resource name.
					if (nFilterViewTO.getNumPadSrc() != null) {
						foregroundResId = resources.getIdentifier(resName + value + nFilterViewTO.getNumPadSrc(),
								decode(51016, 165, codes[149]), defPackage);
					} else {
						foregroundResId = resources.getIdentifier(resName + value, decode(51016, 165, codes[149]),
								defPackage);
					}
				} else {
					value = keyLayoutOrder[i];
					if (nFilterViewTO.getNumPadSrc() != null) {
						foregroundResId = resources.getIdentifier(resName + value + nFilterViewTO.getNumPadSrc(),
								decode(51016, 165, codes[149]), defPackage);
					} else if (foregroundImageSet != null && foregroundImageSet.size() == keyCount) {
						foregroundResId = getIdentifier(foregroundImageSet.get(value), type.drawable);
					} else {
						foregroundResId = resources.getIdentifier(resName + value, decode(51016, 165, codes[149]),
								defPackage);
					}
				}

				// A key whose image is not found is skipped entirely, with no size, tag or
				// handler.
				if (foregroundResId <= 0) {
					NFilterLOG.i(decode(51017, 544, codes[5]),
							decode(51006, codes[114], codes[155]) + (resName + value));
					continue;
				}

				// Key views are looked up by a name prefix plus i + 1, so they are numbered 1 to
				// 10. The result is kept in keyButton after the first lookup.
				if (keyButton[i] == null) {
					int buttonId = resources.getIdentifier(decode(51006, 788, codes[84]) + (i + 1),
							decode(51011, -codes[1], codes[16]), defPackage);
					keyButton[i] = (ImageButton) findViewById(buttonId);
				}
				if (keyButton[i] == null) {
					NFilterLOG.i(decode(51017, 544, codes[5]), decode(51006, 668, codes[324]));
				}

				this.keyLayoutParams = (LinearLayout.LayoutParams) keyButton[i].getLayoutParams();
				this.keyLayoutParams.height = this.buttonHeight;
				keyButton[i].setLayoutParams(this.keyLayoutParams);

				keyButton[i].setSoundEffectsEnabled(!this.nFilterViewTO.isNoSound());
				// The tag is "a<sep>b", and getTagPrefix reads a. With originalKeyPad, a is the
				// shown digit; otherwise it is the key index. b is the permutation entry at that
				// key.
				if (this.originalKeyPad) {
					keyButton[i].setTag(joinTag(value, keyLayoutOrder[i]));
					NFilterLOG.i(decode(51017, 544, codes[5]),
							decode(51011, 514, codes[544]) + keyLayoutOrder[i]);
				} else {
					keyButton[i].setTag(joinTag(i, keyLayoutOrder[i]));
					NFilterLOG.i(decode(51017, 544, codes[5]),
							decode(51011, 642, codes[14]) + i);
				}

				// The fake-press handler highlights a key chosen by getFakeIndex instead of the
				// touched one, and records the digit on ACTION_UP. It returns false so the touch
				// still reaches the view.
				if (this.nFilterViewTO.isFakeBtnPress()) {
					keyButton[i].setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(final View view, final MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) { // pressed
								fakeIndex = getFakeIndex(keyCount, Integer.valueOf(getTagPrefix(view)));
								keyButton[fakeIndex].setPressed(true);
							} else if (event.getAction() == MotionEvent.ACTION_UP) { // released
								keyButton[fakeIndex].setPressed(false);

								deleting = false;
								if (maxLength == count) {
									return false;
								}

								byte[] bRand = nFilterIP.GenPadString(1, 10);
								int iRand = bRand[0] & 0xff;
								int index = bRand[1] & 0xff;

								int[] keyArray = nFilterIP.GenRandFromSeed(iRand);

								NFilterLOG.i(decode(51005, 558, encodedStrings[7]),
										decode(51011, 760, encodedStrings[396]) + originalKeyPad);
								NFilterLOG.i(decode(51005, 558, encodedStrings[7]),
										decode(51000, encodedStrings[36], encodedStrings[118])
												+ Integer.valueOf(getTagPrefix(view)));
								NFilterLOG.i(decode(51005, 558, encodedStrings[7]),
										decode(50998, 307, 44) + getTagPrefix(view));
								// With originalKeyPad, the prefix is the shown digit and its
								// position in keyLayoutOrder is stored. Otherwise the prefix is
								// already the key index.
								if (originalKeyPad) {
									keyArray[index] = indexOfValue(Integer.valueOf(getTagPrefix(view)), keyLayoutOrder);
								} else {
									keyArray[index] = Integer.valueOf(getTagPrefix(view));
								}

								String strKeyArray = "";
								for (int row = 0; row < keyArray.length; row++) {
									strKeyArray += keyArray[row];
								}

								// Adds count % 16 copies of a decoded string before the value and
								// keeps byte count % 16 of the result. For example, count 3 uses
								// three copies and byte 3, while count 16 wraps to zero copies and
								// byte 0.
								String arrKeyArray = "";
								for (int j = 0; j < (count % 16); j++) {
									arrKeyArray += decode(51084, 165, encodedStrings[15]);
								}
								if (originalKeyPad) {
									encryptedBuffer[count] = NFilterUtils.getInstance()
											.nSaferEncrypt((arrKeyArray + getTagPrefix(view)).getBytes())[count % 16];
								} else {
									// Without originalKeyPad, the encrypted value is
									// keyLayoutOrder at the key index, which is the digit the key
									// shows.
									encryptedBuffer[count] = NFilterUtils
											.getInstance()
											.nSaferEncrypt(
													(arrKeyArray + keyLayoutOrder[Integer.valueOf(getTagPrefix(view))])
															.getBytes())[count % 16];
								}

								// The slot at count must be written before count is incremented,
								// because count is the index of the next free slot.
								entries[count] = strKeyArray;
								count = count + 1;

								String strKeyArrays = "";
								for (int row = 0; row < count; row++) {
									if (!entries[row].equals(null)) {
										strKeyArrays += entries[row];
									} else {
										NFilterLOG.i(decode(51006, 754, encodedStrings[7]),
												decode(encodedStrings[155], 387, encodedStrings[99]));
									}
								}

								nFilterViewTO.setClickData(strKeyArrays.getBytes());
								dispatchClick(0L);
							}
							return false;
						}
					});
				} else {
					// Normal click handler with the same recording steps as the fake-press
					// ACTION_UP path.
					keyButton[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(final View v) {
							deleting = false;
							if (maxLength == count) {
								return;
							}

							byte[] bRand = nFilterIP.GenPadString(1, 10);
							int iRand = bRand[0] & 0xff;
							int index = bRand[1] & 0xff;

							int[] keyArray = nFilterIP.GenRandFromSeed(iRand);

							NFilterLOG.i(decode(51005, 558, encodedStrings[7]),
									decode(51011, 760, encodedStrings[396]) + originalKeyPad);
							NFilterLOG.i(decode(51005, 558, encodedStrings[7]),
									decode(51000, encodedStrings[36], encodedStrings[118])
											+ Integer.valueOf(getTagPrefix(v)));
							NFilterLOG.i(decode(51005, 558, encodedStrings[7]),
									decode(50998, 307, 44) + getTagPrefix(v));
							if (originalKeyPad) {
								keyArray[index] = indexOfValue(Integer.valueOf(getTagPrefix(v)), keyLayoutOrder);
							} else {
								keyArray[index] = Integer.valueOf(getTagPrefix(v));
							}

							String strKeyArray = "";
							for (int row = 0; row < keyArray.length; row++) {
								strKeyArray += keyArray[row];
							}

							String arrKeyArray = "";
							for (int j = 0; j < (count % 16); j++) {
								arrKeyArray += decode(51084, 165, encodedStrings[15]);
							}
							if (originalKeyPad) {
								encryptedBuffer[count] = NFilterUtils.getInstance()
										.nSaferEncrypt((arrKeyArray + getTagPrefix(v)).getBytes())[count % 16];
							} else {
								encryptedBuffer[count] = NFilterUtils
										.getInstance()
										.nSaferEncrypt(
												(arrKeyArray + keyLayoutOrder[Integer.valueOf(getTagPrefix(v))])
														.getBytes())[count % 16];
							}

							entries[count] = strKeyArray;
							count = count + 1;

							String strKeyArrays = "";
							for (int row = 0; row < count; row++) {
								if (!entries[row].equals(null)) {
									strKeyArrays += entries[row];
								} else {
									NFilterLOG.i(decode(51006, 754, encodedStrings[7]),
											decode(encodedStrings[155], 387, encodedStrings[99]));
								}
							}

							nFilterViewTO.setClickData(strKeyArrays.getBytes());
							dispatchClick(0L);
						}
					});
				}

				// Errors while setting the image or background are logged, and the loop moves on
				// to the next key.
				try {
					keyButton[i].setImageResource(foregroundResId);
					if (this.backgroundResId > 0)
						keyButton[i].setBackgroundResource(this.backgroundResId);
				} catch (Exception e) {
					Log.i(decode(51006, 754, codes[7]),
							decode(51006, 796, codes[155]) + e);
					NFilterLOG.i(decode(51017, 544, codes[5]),
							decode(51006, codes[114], codes[155]) + i);
				}
			}

			// A new layout makes earlier entries meaningless, so the used slots are cleared, count
			// is set to 0 and 0 is dispatched so that listeners see empty input.
			for (int i = 0; i < count; i++) {
				this.entries[i] = null;
				this.encryptedBuffer[i] = (byte) -1;
			}

			this.count = 0;

			this.dispatchClick(0L);
		}

		return;
	}

	@Override
	public void resetWithViewClear() {

		try {
			final int totalKeybuttons = this.keyButton.length;
			for (int i = 0; i < totalKeybuttons; i++) {
				resetView(keyButton[i]);
				this.keyButton[i] = null;
			}

			this.keyButton = null;
			rootLayout.setOnClickListener(null);
			rootLayout.setOnTouchListener(null);
			rootLayout.setOnLongClickListener(null);
			rootLayout.setAnimation(null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			resetWithOutViewClear();
		}
	}

	@Override
	public void removeListener() {
		for (int i = 0; i < keyButton.length; i++) {
			keyButton[i].setOnClickListener(null);
			keyButton[i].setOnTouchListener(null);
		}
		if (replaceButton != null)
			replaceButton.setOnClickListener(null);
		if(replaceTextButton != null)
			replaceTextButton.setOnClickListener(null);
		if (deleteButton != null) {
			deleteButton.setOnTouchListener(null);
			deleteButton.setOnLongClickListener(null);
		}
		if (replaceButton != null)
			replaceButton.setOnClickListener(null);
		super.removeListener();
	}

	@Override
	public void resetWithOutViewClear() {
		if (this.entries != null) {
			for (int i = 0, length = this.entries.length; i < length; i++) {
				this.entries[i] = null;
			}
			this.entries = null;
		}

		if (this.encryptedBuffer != null) {
			for (int i = 0, length = this.encryptedBuffer.length; i < length; i++) {
				this.encryptedBuffer[i] = (byte) 0;
			}
			this.encryptedBuffer = null;
		}
		this.keyButton = null;
		this.separatorBase64 = null;
		super.resetWithOutViewClear();
	}

	/**
	 * Sends a new NFilterTO to each listener, with the event as its focus value. Input data is
	 * added only when count > 0 and the event is 0. When count is 0, the data fields are set
	 * empty. When count > 0 with another event, only the name, type and focus are set.
	 */
	private void dispatchClick(final long event) {
		for (int i = 0, len = this.listeners.size(); i < len; i++) {
			NFilterOnClickListener listener = this.listeners.elementAt(i);
			NFilterTO nFilterTO = new NFilterTO();
			nFilterTO.setFieldName(this.nFilterViewTO.getFieldName());
			nFilterTO.setKeyPadType(-2516352365369848050L);
			nFilterTO.setFocus(event);
			if (count > 0) {
				if (event == 0L) {
					// Copies only the first count bytes, the part of the buffer that is actually
					// in use.
					byte[] encryptedData = new byte[count];

					for (int x = 0; x < count; x++) {
						encryptedData[x] = encryptedBuffer[x];
					}

					short[] codes = encodedStrings;
					// Decrypts the copied bytes with a decoded key and encrypts them again to
					// Base64 with the same key.
					String encryptedDataBase64 = NFilterUtils.getInstance().encryptBase64(decode(51067, codes[609], codes[20]),
							NFilterUtils.getInstance().decrypt(decode(51067, codes[609], codes[20]), encryptedData));

                    try{
						// The decrypted bytes are encrypted with an AES key derived from the
						// server public key and then zeroed. On any exception the stack trace is
						// printed and AESEncData stays unset.
						byte[] decryptedData = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedDataBase64);
						String encryptedAESData = NFAESEncryptor.getInstance().encrypt(AESKeyGenerator(nFilterIP.getServerPublicKey()), decryptedData);
						nFilterTO.setAESEncData(encryptedAESData);
						for (int x = 0; x < decryptedData.length; x++) {
							decryptedData[x] = 0;
						}
					}catch (Exception e){
						e.printStackTrace();
					}

					if (this.plainDataEnabled) {
						// Plain data is the Base64 of the copied bytes, not of the digits.
						nFilterTO.setPlainData(NFilterUtils.base64Encode(encryptedData));
					}

					nFilterTO.setPlainLength(count);
					if (this.plainNormalEnabled)
						nFilterTO.setPlainNormalData(encryptedDataBase64);

					nFilterTO.setDeleting(deleting);

					// encData is the public key, then the separator unless noPadding is set, then
					// the encrypted click data.
					String strData = nFilterIP.encrypt(nFilterViewTO.getClickData());
					if (nFilterViewTO.isNoPadding()) {
						nFilterTO.setEncData(nFilterIP.GetPublicKey() + strData);
						NFilterLOG.i(decode(51038, 718, codes[107]),
								decode(51084, 462, codes[114]) + nFilterIP.GetPublicKey());
					} else {
						nFilterTO.setEncData(nFilterIP.GetPublicKey() + separatorBase64 + strData);
						NFilterLOG.i(decode(51038, 718, codes[107]),
								decode(51084, 462, codes[114]) + nFilterIP.GetPublicKey());
						NFilterLOG.i(decode(51038, 718, codes[107]),
								decode(51084, -codes[104], codes[7]) + new String(NFilterUtils.base64Decode(separatorBase64)));
						NFilterLOG.i(decode(51038, 718, codes[107]),
								decode(51084, codes[94], codes[5]) + strData);
					}

					// Dummy data has count characters taken from the SHA-256 result at the first
					// count positions of a maxLength permutation.
					nFilterTO.setDummyData(shuffleChars(NFilterUtils.getInstance().getSHA256(""), count));
				}
			} else {
				nFilterTO.setPlainData(null);
				nFilterTO.setEncData("");
				nFilterTO.setDummyData("");
				nFilterTO.setPlainLength(0);
			}

			listener.onNFilterClick(nFilterTO);
		}
	}

	/**
	 * Byte values are masked to 0 to 255. If the engine returns null, up to five new NFilterIP
	 * instances are tried, each replacing the field. If all of them fail, an all-zero array is
	 * returned.
	 */
	final int[] genPermutation() {
		final byte[] perm;
		final int[] array = new int[10];
		int i;
		perm = nFilterIP.GenPermutation(10);

		if (perm == null) {

			for (int j = 0; j < 5; j++) {
				nFilterIP = new NFilterIP(activity);

				final byte[] mpermtemp = nFilterIP.GenPermutation(10);

				if (mpermtemp != null) {
					for (i = 0; i < mpermtemp.length; i++) {
						array[i] = mpermtemp[i] & 0xff;
					}
					break;
				}

			}

		} else {

			for (i = 0; i < perm.length; i++) {
				array[i] = perm[i] & 0xff;
			}
		}

		return array;
	}

	/**
	 * Like genPermutation, except that the first attempt uses reGenPermutation; the fallback
	 * instances use GenPermutation.
	 */
	protected int[] reGenPermutation() {
		final byte[] perm;
		final int[] array = new int[10];
		int i;
		perm = nFilterIP.reGenPermutation(10);

		if (perm == null) {

			for (int j = 0; j < 5; j++) {
				nFilterIP = new NFilterIP(activity);

				final byte[] mpermtemp = nFilterIP.GenPermutation(10);

				if (mpermtemp != null) {
					for (i = 0; i < mpermtemp.length; i++) {
						array[i] = mpermtemp[i] & 0xff;
					}
					break;
				}

			}

		} else {

			for (i = 0; i < perm.length; i++) {
				array[i] = perm[i] & 0xff;
			}
		}

		return array;
	}

	/**
	 * Picks length characters at permuted indexes; length must not exceed maxLength. For example,
	 * with count 4 and maxLength 18, the first four permuted indexes are used.
	 */
	private String shuffleChars(final String in, final int length) {
		final char[] out = new char[length];
		final int[] index = NFilterUtils.getInstance().permutation(this.maxLength);
		for (int i = 0; i < length; i++) {
			out[i] = in.charAt(index[i]);
		}
		return new String(out);
	}

	/**
	 * For example, 3 and 7 give "3", then the decoded separator, then "7"; getTagPrefix splits on
	 * the same separator.
	 */
	private static String joinTag(final int a, final int b) {
		return new StringBuilder().append(a).append(decode(51072, 241, encodedStrings[15])).append(b).toString();
	}

    /**
     * Returns the part before the first separator in the trimmed tag; a view without a tag throws.
     */
    static String getTagPrefix(final View view) {
        return view.getTag().toString().trim().split(decode(51072, 241, encodedStrings[15]))[0];
    }

	// Rebuilds a string from the encoded delta table.
	private static String decode(int base, int start, int lengthMinusOne) {
		int index = start + 4;
		int length = lengthMinusOne + 1;
		short[] table = encodedStrings;
		int value = 51116 - base;
		char[] chars = new char[length];
		int last = length - 1;
		int pos = 0;
		if (table == null) {
			value = last + index;
			index++;
			pos = 0;
		}
		while (true) {
			chars[pos] = (char) value;
			if (pos == last) {
				return new String(chars).intern();
			}
			pos++;
			value += table[index];
			index++;
		}
	}
}
