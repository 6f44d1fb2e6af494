/*
 * Runs the character keypad from setup to each keystroke. getResource does the key exchange, binds
 * the 36 keys and the function keys once, then shuffles the layout. A press maps the button index
 * through keyOrder and the current page to a character. input then stores a per-character record
 * and encrypted byte, and dispatchClick rebuilds a transfer object for every listener. keyOrder,
 * currentState, count and the two buffers are shared by all handlers. shuffle clears the typed
 * input because each record names a button index under the current keyOrder, while page changes
 * only redraw through applyKeyLayout.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * Character secure keypad: 36 keys in four rows (digits and letters, their shifted forms, or the
 * special characters), shuffled once per session, with shift, special, space, delete, replace,
 * done and paste keys. Like NFilterNumUtil it keeps one encrypted byte and one padded key record
 * per typed character and pushes every change to the listeners.
 */
public class NFilterCharUtil extends NFilterCommonUtil {

	/**
	 * LOWER, UPPER and SPECIAL serve only as page tags for currentState and are only ever compared
	 * with ==; their values mean nothing else here.
	 */
	private static final long LOWER = 854218771530054135L;
	private static final long UPPER = -6247240307665525874L;
	private static final long SPECIAL = 0L;
	/**
	 * A key position (0-35) indexes this string on the letter pages: positions 0-9 are the digits,
	 * 10-35 the letters in keyboard rows.
	 */
	private static final String LETTERS = "1234567890qwertyuiopasdfghjklzxcvbnm";
	/** The first ten stand on the digit keys when shift also shifts the numbers. */
	private static final String SPECIALS = "!@#$%^&*()-_=+[]{}\\|;:'\",.<>/?`~";
	private static final int keyCount = 36;

	private final int maxLength;
	private String[] entries;
	private byte[] encryptedBuffer;
	/**
	 * Number of characters typed, which is also the slot the next one takes in entries and
	 * encryptedBuffer; it stays within 0..maxLength.
	 */
	private int count = 0;
	/**
	 * Set by remove when masking is on and cleared by the next input; each dispatch sends it to
	 * the listeners.
	 */
	private boolean deleting = false;
	private long currentState = LOWER;
	/**
	 * Caps lock from a shift double tap: it keeps the UPPER page after a character instead of
	 * falling back to LOWER.
	 */
	private boolean doubleTapped = false;
	private long lastShiftTap = 0;
	/**
	 * keyOrder[i] is the character position shown on button i. It is null until the first shuffle,
	 * which also marks getResource as done.
	 */
	private int[] keyOrder = null;
	/**
	 * The button lit by a fake press, or -1 when none is lit.
	 */
	private int fakeIndex = -1;
	private int buttonHeight;
	private SoundPool soundPool = null;
	private int[] sounds;

	public NFilterCharUtil(Context context, String packageName, NFilterViewTO nFilterViewTO) {
		super(context, packageName, nFilterViewTO);
		this.maxLength = nFilterViewTO.getMaxLength();
		this.entries = new String[maxLength];
		this.encryptedBuffer = new byte[maxLength];
		this.keyButton = new ImageButton[keyCount];
		// ALPHA_UPPER starts on the upper page; every other mode starts on LOWER.
		if (nFilterViewTO.getKeyMode() == NFilter.ALPHA_UPPER) {
			currentState = UPPER;
		}
	}

	public NFilterCharUtil(Context context, NFilterViewTO nFilterViewTO) {
		this(context, context.getPackageName(), nFilterViewTO);
	}

	@Override
	public boolean getResource(DisplaySizeManager displaySizeManager) {
		if (!init_nsafer()) {
			return false;
		}
		// Keys are looked up as nf_key_1 to nf_key_36. A missing one ends the keypad with
		// VIEW_NOT_FOUND before any listener is bound.
		for (int i = 0; i < keyCount; i++) {
			keyButton[i] = (ImageButton) findViewById("nf_key_" + (i + 1));
			if (keyButton[i] == null) {
				close(NFilter.VIEW_NOT_FOUND);
				return false;
			}
		}
		configurationChanged(displaySizeManager);
		// A later call, made after keyOrder is set, only resizes the keys; the listeners, sounds
		// and layout from the first call stay.
		if (keyOrder != null) {
			return true;
		}
		View top = findViewById("nf_fun_top");
		if (top != null) {
			top.setVisibility(viewTopLayoutable ? View.VISIBLE : View.GONE);
		}
		bindFocusKey("nf_fun_key_pre", NFilter.PREFOCUS);
		bindFocusKey("nf_fun_key_next", NFilter.NEXTFOCUS);
		bindFocusKey("nf_fun_key_done", NFilter.DONEFOCUS);
		View root = nFilterViewTO.getView();
		if (root != null && backgroundClickable && BackgroundClickClose) {
			root.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					dispatchClick(NFilter.CLOSEFOCUS);
				}
			});
		}
		if (!nFilterViewTO.isNoSound()) {
			soundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
			// Sound indexes follow this array: 0 letter, 1 digit, 2 special, 3 delete, as input
			// and remove pick them.
			String[] names = {"nf_character", "nf_number", "nf_special", "nf_clear"};
			sounds = new int[names.length];
			for (int i = 0; i < names.length; i++) {
				sounds[i] = soundPool.load(context, resources.getIdentifier(names[i], "raw", defPackage), 1);
			}
		}
		for (int i = 0; i < keyCount; i++) {
			final int index = i;
			keyButton[i].setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					pressed(index, event.getAction());
					// Returning false leaves the event to the button, so the click listener still
					// fires after pressed has drawn the feedback.
					return false;
				}
			});
			keyButton[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// keyOrder is read at click time, so a reshuffle or page change takes effect
					// without rebinding. The special page's blank keys give 0, which input
					// ignores.
					input(charOf(keyOrder[index]));
				}
			});
		}
		bindFunctionKeys();
		// The first shuffle sets keyOrder, draws the keys and sends the listeners event 0 with
		// empty input.
		shuffle(nFilterIP.GenPermutation(keyCount));
		return true;
	}

	/**
	 * Key height: the character keypad's own height (dp) when set, else the display's.
	 */
	@Override
	public void configurationChanged(DisplaySizeManager displaySizeManager) {
		// A value of 0 means no height of the keypad's own. The keys must already be found by
		// getResource, since each button's layout params are rewritten.
		int dp = nFilterViewTO.getCharKeyPadButtonHeight();
		buttonHeight = dp != 0 ? (int) NFilterUtils.convertDpToPixel(dp, context) : displaySizeManager.getBtnHeight();
		for (int i = 0; i < keyCount; i++) {
			ViewGroup.LayoutParams params = keyButton[i].getLayoutParams();
			params.height = buttonHeight;
			keyButton[i].setLayoutParams(params);
		}
	}

	private void bindFocusKey(String idName, final long focus) {
		View key = findViewById(idName);
		if (key != null) {
			key.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dispatchClick(focus);
				}
			});
		}
	}

	private void bindFunctionKeys() {
		View shift = findViewById("nf_fun_key_shift");
		shift.setEnabled(nFilterViewTO.getKeyMode() == NFilter.ALPHA_ALL);
		shift.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				// Two taps within the system double-tap timeout count as a double tap;
				// lastShiftTap is updated on every tap.
				boolean doubleTap = now - lastShiftTap < ViewConfiguration.getDoubleTapTimeout();
				lastShiftTap = now;
				// Example with double tap on: the first tap turns LOWER into UPPER. A quick second
				// tap finds UPPER and locks it without changing page. A third tap clears the lock
				// and returns to LOWER.
				if (nFilterViewTO.isShiftDoubleTap() && doubleTap && currentState == UPPER && !doubleTapped) {
					doubleTapped = true;
					applyKeyLayout(keyOrder);
					return;
				}
				doubleTapped = false;
				changeState(currentState == UPPER ? LOWER : UPPER);
			}
		});
		// FUNCTIONBAR_TOGGLE: one key switches between letters and special characters.
		// FUNCTIONBAR_A: the special key opens the special characters, the change key the letters.
		final boolean toggle = nFilterViewTO.getFunctionBar() == NFilter.FUNCTIONBAR_TOGGLE;
		View special = findViewById("nf_fun_key_special");
		special.setVisibility(toggle ? View.GONE : View.VISIBLE);
		special.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeState(SPECIAL);
			}
		});
		findViewById("nf_fun_key_change").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In toggle mode a letter page goes to SPECIAL. From SPECIAL, and in FUNCTIONBAR_A
				// mode from any page, it returns to the base letter page: UPPER for ALPHA_UPPER,
				// else LOWER.
				changeState(toggle && currentState != SPECIAL ? SPECIAL
						: nFilterViewTO.getKeyMode() == NFilter.ALPHA_UPPER ? UPPER : LOWER);
			}
		});
		findViewById("nf_fun_key_space").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				input(' ');
			}
		});
		ImageButton delete = (ImageButton) findViewById("nf_fun_key_delete");
		setImage(delete, nFilterViewTO.getDeleteButtonDrawableSet());
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				remove();
			}
		});
		delete.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Removing first keeps a single repeat chain. Message 0 deletes one character and
				// reposts itself every 100 ms until the touch listener below removes it.
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessage(0);
				return true;
			}
		});
		delete.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					mHandler.removeMessages(0);
				}
				return false;
			}
		});
		ImageButton replace = (ImageButton) findViewById("nf_fun_key_replace");
		setImage(replace, nFilterViewTO.getReplaceButtonDrawableSet());
		replace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reshuffling drops the typed input. The listeners first get event 0 with the
				// cleared state from shuffle, then REPLACE_CLICK.
				shuffle(nFilterIP.GenPermutation(keyCount));
				dispatchClick(NFilter.REPLACE_CLICK);
			}
		});
		View paste = findViewById("nf_fun_key_paste");
		paste.setVisibility(nFilterViewTO.getPadOption() == NFilter.PAD_OPTION_2 ? View.VISIBLE : View.GONE);
		paste.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String clip = readFromClipboard(context);
				if (clip == null || clip.equals("")) {
					if (nFilterViewTO.getEmptyMessage() != null) {
						Toast.makeText(context, nFilterViewTO.getEmptyMessage(), Toast.LENGTH_SHORT).show();
					}
					return;
				}
				// A paste replaces the input rather than appending to it.
				resetData();
				// Only space, letters in either case and the listed special characters are taken,
				// up to maxLength; anything else is skipped. Each goes through input, so its
				// record names the button showing that character now.
				for (int i = 0; i < clip.length() && count < maxLength; i++) {
					char c = clip.charAt(i);
					if (c == ' ' || LETTERS.indexOf(Character.toLowerCase(c)) >= 0 || SPECIALS.indexOf(c) >= 0) {
						input(c);
					}
				}
			}
		});
	}

	/** Slot 0 of a drawable set is the image, slot 1 the background. */
	private void setImage(ImageButton button, String[] drawableSet) {
		// A missing or short set, or a name that resolves to 0, leaves the layout's image or
		// background unchanged.
		if (drawableSet != null && drawableSet.length >= 2) {
			if (getIdentifier(drawableSet[0], type.drawable) > 0) {
				button.setImageResource(getIdentifier(drawableSet[0], type.drawable));
			}
			if (getIdentifier(drawableSet[1], type.drawable) > 0) {
				button.setBackgroundResource(getIdentifier(drawableSet[1], type.drawable));
			}
		}
	}

	private void changeState(long state) {
		currentState = state;
		// The order stays the same; only the characters shown on each button change with the page.
		applyKeyLayout(keyOrder);
	}

	/**
	 * The character at a key position of the current page; 0 for the special page's blank keys.
	 */
	private char charOf(int position) {
		// Positions 32-35 fall past the 32 special characters, so those four keys are blank on the
		// special page.
		if (currentState == SPECIAL) {
			return position < SPECIALS.length() ? SPECIALS.charAt(position) : 0;
		}
		// With shift numbers on, the upper page shows the first ten specials on the digit keys:
		// position 0 gives '!', position 9 gives ')'.
		if (position < 10 && currentState == UPPER && nFilterViewTO.isShiftNumber()) {
			return SPECIALS.charAt(position);
		}
		char c = LETTERS.charAt(position);
		return currentState == UPPER ? Character.toUpperCase(c) : c;
	}

	/**
	 * Default drawable names: '7' gives nf_n7, 'q' gives nf_lq, 'Q' gives nf_uq, and '@', at index
	 * 1 of SPECIALS, gives nf_s1.
	 */
	private String drawableName(char c) {
		if (c >= '0' && c <= '9') {
			return "nf_n" + c;
		} else if (c >= 'a' && c <= 'z') {
			return "nf_l" + c;
		} else if (c >= 'A' && c <= 'Z') {
			return "nf_u" + Character.toLowerCase(c);
		}
		return "nf_s" + SPECIALS.indexOf(c);
	}

	/**
	 * Puts the keys in a new order; the input typed under the old order is dropped.
	 */
	private void shuffle(byte[] order) {
		// Each permutation byte is masked to 0-255 so it reads as an unsigned position.
		keyOrder = new int[keyCount];
		for (int i = 0; i < keyCount; i++) {
			keyOrder[i] = order[i] & 0xff;
		}
		// The records name button indexes under the old order, so they are dropped along with it.
		resetData();
		applyKeyLayout(keyOrder);
		dispatchClick(0L);
	}

	/**
	 * Shows each key's character of the current page in the given order.
	 */
	private void applyKeyLayout(int[] order) {
		// A background of 0 (unset or not found) keeps each key's own background.
		int background = getIdentifier(backgroundDrawableName, type.drawable);
		for (int i = 0; i < keyCount; i++) {
			char c = charOf(order[i]);
			// A custom image name for the character code wins over the default name.
			String name = foregroundImageSet != null && foregroundImageSet.get((int) c) != null
					? foregroundImageSet.get((int) c) : drawableName(c);
			// Blank keys get no image and are disabled, so they cannot be pressed.
			keyButton[i].setImageResource(c == 0 ? 0 : getIdentifier(name, type.drawable));
			keyButton[i].setEnabled(c != 0);
			keyButton[i].setContentDescription(c == 0 ? "" : String.valueOf(c));
			keyButton[i].setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			if (background > 0) {
				keyButton[i].setBackgroundResource(background);
			}
		}
		ImageButton shift = (ImageButton) findViewById("nf_fun_key_shift");
		shift.setImageResource(getIdentifier(currentState == UPPER ? "nf_btn_key_fun_shift_icon_on"
				: "nf_btn_key_fun_shift_icon", type.drawable));
		((ImageButton) findViewById("nf_fun_key_change")).setImageResource(getIdentifier(
				currentState == SPECIAL ? "nf_btn_key_fun_change_char_icon" : "nf_btn_key_fun_change_sp_icon", type.drawable));
	}

	/**
	 * Touch feedback: a fake press lights a random key instead, and the tooltip shows the key
	 * enlarged above it.
	 */
	private void pressed(int index, int action) {
		View popup = findViewById("popup_bg");
		boolean tooltip = popup != null && nFilterViewTO.isTooltip() && nFilterViewTO.isShowPopup();
		if (action == MotionEvent.ACTION_DOWN) {
			if (nFilterViewTO.isFakeBtnPress()) {
				// The lit key is chosen at random and may be the touched one; it is cleared on
				// ACTION_UP or ACTION_CANCEL.
				fakeIndex = getFakeIndex(keyCount, index);
				keyButton[fakeIndex].setPressed(true);
			}
			if (tooltip) {
				((ImageView) findViewById("popup_char")).setImageDrawable(keyButton[index].getDrawable());
				int[] key = new int[2];
				int[] parent = new int[2];
				keyButton[index].getLocationInWindow(key);
				((View) popup.getParent()).getLocationInWindow(parent);
				popup.setX(key[0] - parent[0]);
				// The popup sits one key height above the key, relative to the popup's parent. For
				// example, a key at y 800, a parent at 200, a height of 120 and no extra offset
				// give y 480.
				popup.setY(key[1] - parent[1] - buttonHeight + nFilterViewTO.getAddToolTipYPos());
				popup.setVisibility(View.VISIBLE);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (fakeIndex >= 0) {
				keyButton[fakeIndex].setPressed(false);
				fakeIndex = -1;
			}
			if (tooltip) {
				popup.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Records one character: a padded key record for the encrypted data, and the character
	 * encrypted at its position with the session key. A one-shot shift falls back afterwards.
	 */
	private void input(char c) {
		deleting = false;
		// A 0 comes from a blank key. A full buffer drops the character with no sound or dispatch.
		if (c == 0 || count == maxLength) {
			return;
		}
		if (soundPool != null) {
			soundPool.play(sounds[c >= '0' && c <= '9' ? 1 : SPECIALS.indexOf(c) >= 0 ? 2 : 0], 1, 1, 0, 0, 1);
		}
		// The record is the index of the button showing the character, or -1 for space. With
		// keyOrder[5] == 0, both '1' and its shifted '!' record 5.
		String record = String.valueOf(c == ' ' ? -1 : LETTERS.indexOf(Character.toLowerCase(c)) >= 0
				? indexOfKey(LETTERS.indexOf(Character.toLowerCase(c))) : indexOfKey(SPECIALS.indexOf(c)));
		if (!nFilterViewTO.isNoPadding()) {
			// With padding on, the record takes the place of entry pad[1] among the numbers drawn
			// from the seed pad[0], and the joined string is stored instead.
			byte[] pad = nFilterIP.GenPadString(1, 10);
			int[] keyArray = nFilterIP.GenRandFromSeed(pad[0] & 0xff);
			String padded = "";
			for (int i = 0; i < keyArray.length; i++) {
				padded += i == (pad[1] & 0xff) ? record : String.valueOf(keyArray[i]);
			}
			record = padded;
		}
		// count % 16 spaces put the character at its offset within a 16-byte block, and only the
		// byte at that offset is kept. For count 18 the plaintext is two spaces and the character,
		// so byte 2 is stored.
		String padding = "";
		for (int j = 0; j < count % 16; j++) {
			padding += " ";
		}
		encryptedBuffer[count] = NFilterUtils.getInstance().nSaferEncrypt((padding + c).getBytes())[count % 16];
		entries[count] = record;
		count++;
		// One-shot shift: with double tap on and no lock, the upper page falls back to LOWER after
		// one character.
		if (currentState == UPPER && nFilterViewTO.getKeyMode() == NFilter.ALPHA_ALL && nFilterViewTO.isShiftDoubleTap()
				&& !doubleTapped) {
			changeState(LOWER);
		}
		updateClickData();
		dispatchClick(0L);
	}

	/**
	 * Returns -1 when no button shows that position, as for a character found in neither string.
	 */
	private int indexOfKey(int position) {
		for (int i = 0; i < keyCount; i++) {
			if (keyOrder[i] == position) {
				return i;
			}
		}
		return -1;
	}

	private void updateClickData() {
		String clickData = "";
		// The click data is the plain join of all records; dispatchClick encrypts it for the
		// listeners.
		for (int i = 0; i < count; i++) {
			clickData += entries[i];
		}
		nFilterViewTO.setClickData(clickData.getBytes());
	}

	@Override
	protected void remove() {
		// An empty input is left as it is, without sound or dispatch.
		if (count == 0) {
			return;
		}
		count--;
		entries[count] = null;
		// The freed byte lies past count, so dispatchClick never copies it.
		encryptedBuffer[count] = (byte) -1;
		if (nFilterViewTO.getMasking() != 0) {
			deleting = true;
		}
		if (soundPool != null) {
			soundPool.play(sounds[3], 1, 1, 0, 0, 1);
		}
		nFilterIP.remove();
		updateClickData();
		dispatchClick(0L);
	}

	@Override
	public void resetData() {
		// New arrays replace the old ones and no dispatch follows, so callers dispatch if
		// listeners must see the empty input.
		entries = new String[maxLength];
		encryptedBuffer = new byte[maxLength];
		count = 0;
	}

	@Override
	public void resetWithViewClear() {
		try {
			// Each key's listeners, image and background are cleared and its slot nulled. The
			// finally block wipes the input even if one of these steps throws.
			for (int i = 0; i < keyButton.length; i++) {
				resetView(keyButton[i]);
				keyButton[i] = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			resetWithOutViewClear();
		}
	}

	@Override
	public void removeListener() {
		for (int i = 0; i < keyButton.length; i++) {
			if (keyButton[i] != null) {
				keyButton[i].setOnClickListener(null);
				keyButton[i].setOnTouchListener(null);
			}
		}
		super.removeListener();
	}

	@Override
	public void resetWithOutViewClear() {
		// Buffer bytes are zeroed in place before the session state goes. The released SoundPool
		// is set to null, so input and remove play nothing afterwards.
		if (encryptedBuffer != null) {
			for (int i = 0; i < encryptedBuffer.length; i++) {
				encryptedBuffer[i] = 0;
			}
		}
		entries = new String[maxLength];
		count = 0;
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.resetWithOutViewClear();
	}

	/**
	 * Every listener gets a new transfer object; only event 0 carries the input.
	 */
	private void dispatchClick(long event) {
		// A new object goes to each listener. Whenever count > 0 it carries the current input,
		// whatever the event; for count 0 it carries empty values.
		for (int i = 0; i < listeners.size(); i++) {
			NFilterTO to = new NFilterTO();
			to.setFieldName(nFilterViewTO.getFieldName());
			to.setKeyPadType(NFilter.KEYPADCHAR);
			to.setFocus(event);
			if (count > 0) {
				// Only the first count bytes are sent. They are Base64-encoded, decrypted with the
				// session key and re-encrypted with AES under a key derived from the server public
				// key; a failure there is printed and the object goes out without AES data.
				byte[] encryptedData = new byte[count];
				System.arraycopy(encryptedBuffer, 0, encryptedData, 0, count);
				String encryptedDataBase64 = NFilterUtils.base64Encode(encryptedData);
				try {
					byte[] decryptedData = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedDataBase64);
					to.setAESEncData(NFAESEncryptor.getInstance().encrypt(AESKeyGenerator(nFilterIP.getServerPublicKey()), decryptedData));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The plain fields get the Base64 of the session-encrypted bytes, not the
				// characters themselves.
				if (nFilterViewTO.isPlainData()) {
					to.setPlainData(encryptedDataBase64);
				}
				if (nFilterViewTO.isPlainNormalData()) {
					to.setPlainNormalData(encryptedDataBase64);
				}
				to.setPlainLength(count);
				to.setDeleting(deleting);
				// The click data goes out encrypted, prefixed by the key that GetPublicKey
				// returns.
				to.setEncData(nFilterIP.GetPublicKey() + nFilterIP.encrypt(nFilterViewTO.getClickData()));
				to.setDummyData(shuffleChars(NFilterUtils.getInstance().getSHA256(""), count));
			} else if (count == 0) {
				to.setPlainData(null);
				to.setEncData("");
				to.setDummyData("");
				to.setPlainLength(0);
			}
			listeners.elementAt(i).onNFilterClick(to);
		}
	}

	/**
	 * count characters of the digest, at the indexes of a permutation of maxLength.
	 */
	private String shuffleChars(String in, int length) {
		// The indexes come from a permutation of maxLength, so count, which is at most maxLength,
		// always finds enough of them.
		char[] out = new char[length];
		int[] index = NFilterUtils.getInstance().permutation(maxLength);
		for (int i = 0; i < length; i++) {
			out[i] = in.charAt(index[i]);
		}
		return new String(out);
	}
}
