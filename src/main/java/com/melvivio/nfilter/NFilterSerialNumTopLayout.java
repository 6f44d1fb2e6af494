/*
 * Sets up an existing keypad top area inside an Activity by finding views through resource names
 * in a given package and applying caller options to them. These options cover description text,
 * custom edit fields, logo, title and button images. init must run first because it fills the
 * shared view fields, and it only does work on its first successful call. The orientation and size
 * methods then read those fields to set margins, heights, visibility and gravity for each screen
 * mode. Button and edit-field sizes come from caller strings, or some layout methods fill them in
 * lazily. When the edit fields stay focusable, runnables posted on the shared Handler hide the
 * soft keyboard.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.lang.reflect.Method;

/**
 * NFilterSerialNumTopLayout is given for using serial number keypad.
 */
public class NFilterSerialNumTopLayout {

	/**
	 * Default input field found by init. It is hidden when a custom edit-view layout is chosen,
	 * but the layout methods still size it, so it must exist in the layout.
	 */
	protected EditText _editText;
	/**
	 * The constructor casts the given Context to Activity, so passing any other kind of Context
	 * throws ClassCastException at construction.
	 */
	private Activity activity = null;
	private String packageName = "";
	protected EditText _editText2 = null;
	protected ImageButton _ok_btn = null;
	protected ImageButton _cancel_btn = null;
	protected TextView _tv_desc = null;
	/**
	 * Parsed with Color.parseColor in init. Null or empty keeps the layout's own color, and an
	 * unparsable value throws IllegalArgumentException.
	 */
	protected String descColor = null;
	/**
	 * Zero keeps the layout's size. Any other value is applied in init with descType as the
	 * TypedValue unit, so descType COMPLEX_UNIT_SP with 18 gives 18sp.
	 */
	protected int descSize = 0;
	protected int descType = 0;
	protected TextView _tv_desc_second = null;
	/**
	 * When non-empty, init shows the second description view with this text centered. The next two
	 * fields give its color and its size in pixels.
	 */
	protected String descSecond=null;
	protected String descSecondColor=null;
	protected int descSecondSize = 0;
	protected TextView _tv_descSecond=null;
	protected String title = null;

	/**
	 * Filled by init and read by every layout method. Calling a layout method before init
	 * therefore fails on a null reference.
	 */
	private RelativeLayout rootLayout = null;
	private LinearLayout topLayout = null;
	private LinearLayout tagLayout = null;
	private LinearLayout descLayout = null;
	private LinearLayout editLayout = null;
	private LinearLayout logoLayout = null;
	private LinearLayout buttonLayout = null;

	/**
	 * Turns on a second edit field and a logo image placed with it. Every layout method then sizes
	 * both fields with mirrored margins.
	 */
	protected boolean isIDCardNum = false;
	private ImageView logoImage = null;

	/**
	 * When true, the layout methods skip their margin and size changes and keep only the
	 * visibility and gravity changes.
	 */
	protected boolean isCustomDisplay = false;
	/**
	 * When non-empty, init removes the top margin of the margin layout and paints the root with
	 * this color. xlargeHalfScreenOrientation makes the root transparent whenever this is
	 * non-null, even if empty.
	 */
	protected String bgColor = null;
	/**
	 * Fields split by a decoded separator and read by index in init: image name, vertical margin,
	 * background color, OK button image name and cancel button image name. Only the first field is
	 * required.
	 */
	protected String customLogoInfo = null;
	/**
	 * Used only when customLogoInfo is empty. It shows the alternate logo layout and hides the
	 * default one, and it also makes setLogoHeight leave the logo height alone.
	 */
	protected boolean isCustomLogoLayout = false;
	protected boolean isOkCancelChange = false;
	/**
	 * Together with a non-null nfLogo, this puts that bitmap into the alternate logo image.
	 */
	protected boolean isDynamicCustomLogoLayout = false;
	protected Bitmap nfLogo = null;
	/**
	 * Filled by init with one field per custom slot. It stays null when the default single field
	 * is used.
	 */
	protected EditText[] customEditText = null; // User custom EditText
	protected int editViewSize = 0; // User custom EditText size
	protected int editViewHeight = 0; // User custom EditText height
	protected int gravity = Gravity.LEFT; // User custom EditText gravity
	protected String customEditViewLayoutName = ""; // User custom EditText layout
	/**
	 * Number of fields init looks up. Their names are customEditViewLayoutName, a decoded suffix,
	 * and an index from 0 to count minus 1.
	 */
	protected int customEditViewLayoutCount = 0;
	protected String serialNumberEditViewLayoutName = ""; // User custom EditText layout
	protected int serialNumberEditViewLayoutCount = 0;
	/**
	 * One-based slot numbers. init subtracts one from each to build a view name, and reads
	 * serialNumberEditViewLayoutCount entries, so the array needs at least that many.
	 */
	protected int[] serialNumberEditViewLayoutInput = null;
	/**
	 * False makes the edit fields non-focusable with input type 0. True keeps them focusable but
	 * hides the soft keyboard right after setup and after every touch.
	 */
	protected boolean focusable = false;
	/**
	 * Tag of the tag layout, read once in init. The small-screen methods compare it with a decoded
	 * value to decide whether to apply extra margins.
	 */
	private String layoutTag = "";
	/**
	 * Created with the constructing thread's looper. The keyboard-hiding runnables are posted to
	 * the front of its queue.
	 */
	private Handler handler = new Handler();
	/**
	 * The values are dp and converted to pixels by applyOkButtonLayout. An empty first field
	 * leaves the width unchanged, which is how the lazily built defaults set only a height.
	 */
	protected String okButtonParam = null; // User custom keypad Button layout in edittext(format: width,height)
	protected String cancelButtonParam = null; // User custom keypad Button layout in edittext(format: width,height)
	/**
	 * When non-null, this overrides both the height passed to applyEditTextLayout and
	 * editViewHeight. All three fields are parsed as integers, so each must be present and
	 * numeric.
	 */
	protected String editTextParam = null; // User custom keypad Button layout in edittext(format: width,height,bottomMargin)
	/**
	 * Compared with DENSITY_DEFAULT by the extra-large layouts to choose text scaling, margins and
	 * default button heights.
	 */
	protected int densityDpi = 0;
	
	/**
	 * Applied by init only on extra-large screens and only when positive. The width, gravity and
	 * side margins go into new FrameLayout params for the root.
	 */
	protected int customKeypadWidth = 0; // User custom NFilter keyapd width
	protected int customKeypadLeftMargin = 0; // User custom NFilter keyapd left margin
	protected int customKeypadRightMargin = 0; // User custom NFilter keyapd right margin
	protected int customKeypadGravity = Gravity.CENTER_HORIZONTAL; // User custom NFilter keyapd gravity
	
	/**
	 * Set once in the constructor from the configuration's screen-size bits, so later
	 * configuration changes do not update it.
	 */
	private boolean isXLarge = false;
	/**
	 * Used by the full-screen extra-large layouts to put a side image next to the field and push
	 * the field to the other side. leftField is checked before rightField.
	 */
	protected boolean leftField = false;
	protected boolean rightField = false;

	public NFilterSerialNumTopLayout(Context context, String packageName) {
		activity = (Activity) context;
		this.packageName = packageName;

		// Density is read once from the default display of the activity's window manager and kept
		// in densityDpi.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		// SCREENLAYOUT_SIZE_MASK isolates the size bits, so only the XLARGE size class sets the
		// flag; LARGE and smaller leave it false.
		isXLarge = ((context.getResources().getConfiguration().screenLayout & 	Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}

	/**
	 * Initialize the keypad.
	 */
	public void init() {
		NFilterLOG.i(decodeString(20, 54791, 708), decodeString(41, 54764, 1053));
		// descLayout is assigned partway through this method, so a second call after a successful
		// one returns here without touching any view again.
		if(descLayout != null) {
			return;
		}

		// Each lookup resolves a name with getIdentifier in the given package and the same decoded
		// resource type. An unknown name gives 0, findViewById then returns null, and the
		// following calls throw NullPointerException.
		rootLayout = (RelativeLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(25, 54759, cipherSeed & 0x17C),decodeString(43, 54764, 1092), packageName));

		// When the user sets bgColor, the layout's top margin is set to 0.
		if(bgColor != null && !bgColor.equals("")) {
			LinearLayout marginLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(27, 54759, 1009),decodeString(43, 54764, 1092), packageName));
			LayoutParams params = (LayoutParams)marginLayout.getLayoutParams();
			params.topMargin = 0;
			marginLayout.setLayoutParams(params);

			// Color.parseColor throws IllegalArgumentException for an unparsable bgColor, and that
			// would stop init before descLayout is set.
			rootLayout.setBackgroundColor(Color.parseColor(bgColor));
		}

		if(customKeypadWidth > 0 && isXLarge) {
			// The root gets FrameLayout params with the custom width and full height. With
			// customKeypadWidth 600, for example, the root is 600 pixels wide and placed by
			// customKeypadGravity.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(customKeypadWidth, LayoutParams.MATCH_PARENT);
			params.gravity = customKeypadGravity;
			params.leftMargin = customKeypadLeftMargin;
			params.rightMargin = customKeypadRightMargin;
			rootLayout.setLayoutParams(params);
		}

		tagLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(23, 54759, 1074),decodeString(43, 54764, 1092), packageName));
		// The tag has to be read here, before any layout method compares it. The fixNull result is
		// stored in place of the raw tag.
		layoutTag = StringMisc.fixNull((String) tagLayout.getTag());
		NFilterLOG.i(decodeString(cipherSeed & 0x17, 54791, 657), decodeString(28, 54761, 307) + layoutTag);

		topLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(14, 54759, 337),decodeString(43, 54764, 1092), packageName));
		// Assigning descLayout also arms the early-return guard at the top of init.
		descLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(21, 54759, 1150),decodeString(43, 54764, 1092), packageName));
		editLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(cipherSeed & 0x14, 54759, 174),decodeString(43, 54764, 1092), packageName));
		buttonLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(cipherSeed & 0x14, 54759, 824),decodeString(43, 54764, 1092), packageName));

		// Description text
		_tv_desc = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(27, 54759, 962),decodeString(43, 54764, 1092), packageName));

		// User set description text color	
		if(descColor != null && !descColor.equals("")) {
			_tv_desc.setTextColor(Color.parseColor(descColor));
		}

		// User set description text size
		if(descSize != 0) {	
			NFilterLOG.i(decodeString(12, 54791, 796), decodeString(cipherSeed & 0x20, 0xd5d1 | (cipherSeed & 0x20), 669) + descSize);
			// descType is the TypedValue unit, so the same number can mean pixels, dp or sp
			// depending on the caller's choice.
			_tv_desc.setTextSize(descType, descSize);
		}
		
		if(descSecond != null && !descSecond.equals("")) {
			// The second description view is looked up only when text is set. Otherwise the field
			// stays null, and the layout methods check it before use.
			_tv_desc_second = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(20, 54759, cipherSeed & 0x397),decodeString(43, 54764, 1092), packageName));
			_tv_desc_second.setText(descSecond);
			_tv_desc_second.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			_tv_desc_second.setVisibility(View.VISIBLE);
			
			if(descSecondColor != null && !descSecondColor.equals(""))
				_tv_desc_second.setTextColor(Color.parseColor(descSecondColor));
			
			// Unlike descSize, this size is always applied in pixels.
			if(descSecondSize != 0)
				_tv_desc_second.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSecondSize);
		}

		_editText = (EditText) activity.findViewById(activity.getResources().getIdentifier(decodeString(23, 54759, 1127),decodeString(43, 54764, 1092), packageName));

		// User custom edittext layout
		NFilterLOG.i(decodeString(20, 54791, 708), decodeString(cipherSeed & 0x14, (cipherSeed & 0x14) | 0xd5e2, 505) + customEditViewLayoutName);
		NFilterLOG.i(decodeString(20, 54791, 708), decodeString(15, 54770, 45) + customEditViewLayoutCount);
		LinearLayout customEditViewLayout = null;
		// Any exception from the container lookup is swallowed and leaves it null, which sends
		// control to the default single-field branch.
		try{
			customEditViewLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(cipherSeed & 0x14, 54759, 209),decodeString(43, 54764, 1092), packageName));
		}catch(Exception e){
			// Nothing
		}
		// Custom layouts take priority: customEditViewLayoutName is tried first, then
		// serialNumberEditViewLayoutName. Only when neither is set, or the container is absent, is
		// the default field shown.
		if(customEditViewLayout != null && (null != customEditViewLayoutName && !customEditViewLayoutName.equals(""))) {
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(11, 54770, 857));

			_editText.setVisibility(View.GONE);

			customEditViewLayout.setVisibility(View.VISIBLE);

			LinearLayout customLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(customEditViewLayoutName,decodeString(43, 54764, 1092), packageName));
			customLayout.setVisibility(View.VISIBLE);

			// With count 3, the views looked up are the layout name plus the decoded suffix plus
			// 0, 1 and 2. A count of 0 gives an empty array.
			customEditText = new EditText[customEditViewLayoutCount];
			for(int i=0;i<customEditViewLayoutCount;i++) {
				customEditText[i] = (EditText)activity.findViewById(activity.getResources().getIdentifier(customEditViewLayoutName+ decodeString(44, 54774, 758)+i,decodeString(43, 54764, 1092), packageName));
			}

		} else if(customEditViewLayout != null && (null != serialNumberEditViewLayoutName && !serialNumberEditViewLayoutName.equals(""))){
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(cipherSeed & 0xf, 54754, 101)+ serialNumberEditViewLayoutName);

			_editText.setVisibility(View.GONE);

			customEditViewLayout.setVisibility(View.VISIBLE);

			LinearLayout customLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(serialNumberEditViewLayoutName,decodeString(43, 54764, 1092), packageName));
			customLayout.setVisibility(View.VISIBLE);

			// Slot numbers choose which fields are used. Input {1, 3} with count 2 picks the views
			// with suffixes 0 and 2, and the slots in between are skipped.
			customEditText = new EditText[serialNumberEditViewLayoutCount];
			for(int i=0 ; i<serialNumberEditViewLayoutCount ; i++) {
				NFilterLOG.i(decodeString(20, 54791, 708), decodeString(cipherSeed & 0xf, 54754, 101)+ serialNumberEditViewLayoutName + decodeString(44, 54774, 758)+(serialNumberEditViewLayoutInput[i] -1));
				customEditText[i] = (EditText)activity.findViewById(activity.getResources().getIdentifier(serialNumberEditViewLayoutName + decodeString(44, 54774, 758)+(serialNumberEditViewLayoutInput[i] -1),decodeString(43, 54764, 1092), packageName));
				// Every chosen field gets the same decoded drawable as its background, which
				// replaces whatever the layout set.
				customEditText[i].setBackgroundResource(activity.getResources().getIdentifier(decodeString(30, 54759,  352),decodeString(37, 54769, 1050), packageName));
			}

		}
		else {
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(9, 54770, 631));

			// The container is hidden only when it exists, because this branch is also reached
			// when its lookup failed.
			if(customEditViewLayout != null) customEditViewLayout.setVisibility(View.GONE);
			_editText.setVisibility(View.VISIBLE);

			// if editText is not focusable
			if(!focusable) {
				NFilterLOG.i(decodeString(20, 54791, 708), decodeString(28, 54767, cipherSeed & 0x14)+focusable);
				// Input type 0 is TYPE_NULL. With focus also off, the field offers the system
				// keyboard nothing to edit.
				_editText.setFocusable(false);
				_editText.setInputType(0);
			} else {
				NFilterLOG.i(decodeString(20, 54791, 708), decodeString(29, 54767, 550)+focusable);
				_editText.setFocusable(true);
				// The field can still take focus, but clicks are turned off. Keyboard hiding is
				// done by the runnables below rather than by the input type.
				_editText.setClickable(false);

				// soft_keyboard hide
				handler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						// decode the system service name
						byte[] encoded = editTextServiceBytes;
						// Builds a 12-byte name from a running value. Each step subtracts the next
						// table entry and 3, reading entries 4 to 14, so the first four entries
						// are not used.
						byte[] decoded = new byte[12];
						int index = 3;
						int pos = -1;
						int value;
						if (encoded == null) {
							value = index + -11 - 3;
							index = 3;
							pos = -1;
						} else {
							value = 105;
						}
						while (true) {
							index++;
							pos++;
							decoded[pos] = (byte) value;
							if (pos == 11) {
								// new String(bytes, 0) widens each byte to a char with high byte
								// 0. The result goes to getSystemService and is cast to
								// InputMethodManager.
								InputMethodManager imm = (InputMethodManager) activity
										.getSystemService(new String(decoded, 0).intern());
								// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
								// SHOW_FORCED.
								imm.hideSoftInputFromWindow(_editText.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								return;
							}
							value = value + -encoded[index] - 3;
						}
					}
				});

				// Each touch schedules another hide, so a keyboard raised by the touch is closed
				// again on the next looper turn.
				_editText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						handler.postAtFrontOfQueue(new Runnable() {
							@Override
							public void run() {
								// soft_keyboard hide
								byte[] encoded = editTextTouchServiceBytes;
								// Same 12-byte build as the first runnable, but each table entry
								// is added instead of subtracted, still reading entries 4 to 14.
								byte[] decoded = new byte[12];
								int value = 105;
								int index = 4;
								int pos;
								if (encoded == null) {
									pos = 0;
									value = value + 11 - 3;
									index++;
								} else {
									pos = 0;
								}
								while (true) {
									decoded[pos] = (byte) value;
									if (pos == 11) {
										InputMethodManager imm = (InputMethodManager) activity
												.getSystemService(new String(decoded, 0).intern());
										// The hide uses the touched view's window token, which
										// here is always this field.
										imm.hideSoftInputFromWindow(v.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
										return;
									}
									byte b = encoded[index];
									pos++;
									value = value + b - 3;
									index++;
								}
							}
						});

						// Returning false leaves the event to the field's own handling, so focus
						// and cursor placement happen before the posted hide runs.
						return false;
					}
				});

				// disable the copy & paste action mode of the edittext
				try {
					// The class name and method name are decoded. The callback is installed only
					// if that class has a public method with the decoded name; if the class cannot
					// be found, the catch leaves default selection behavior.
					Class<?> classList = Class.forName(decodeString(22, 54772, 596));
					Method methodList[] = classList.getMethods(); 
					Method matchedMethod = null;
					// The loop keeps the last match when several overloads share the name. Only
					// whether any match was found affects what happens next.
					for (Method method : methodList) {
						if(method.getName().equals(decodeString(9, 54754, 278))) {
							NFilterLOG.i(decodeString(cipherSeed & 0xf, 54791, 243), decodeString(38, 54770, 446));
							matchedMethod = method;
						}
					}
					

					if(matchedMethod != null) { 
						NFilterLOG.i(decodeString(20, 54791, 529), decodeString(0, 54754, 758));
						// onCreateActionMode returns false, which cancels the selection action
						// mode, so no copy or paste menu opens for this field.
						_editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
							@Override
							public boolean onCreateActionMode(ActionMode mode, Menu menu) {
								return false;
							}

							@Override
							public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
								return false;
							}

							@Override
							public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
								return false;
							}

							@Override
							public void onDestroyActionMode(ActionMode mode) {
							}
						});
					} else {
						// When no method matches, only a warning is logged and the field keeps its
						// default selection menu.
						Log.w(decodeString(20, 54791, 529), decodeString(0, 54754, 758));
					}
				} catch (ClassNotFoundException e) {
				}
			}

			// set gravity 
			if(gravity != Gravity.LEFT)
				_editText.setGravity(gravity);

			// set edittext size
			if(editViewSize != 0)
				_editText.setTextSize(editViewSize);
		}

		logoLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(27, 54759, 1091),decodeString(43, 54764, 1092), packageName));
		// Stays null without customLogoInfo. The button-image blocks below test it, so they are
		// skipped in that case.
		String[] seperator = null;

		// CustomLogo info
		if(customLogoInfo != null && !customLogoInfo.equals("")) {
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(28, 54770, 383)+customLogoInfo);

			// String.split takes a regular expression, so the decoded separator is treated as a
			// pattern.
			seperator = customLogoInfo.split(decodeString(44, 54825, 1024));
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(30, 54761, 0)+seperator[0]);
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(cipherSeed & 0x1f, 54761, 924)+seperator.length);

			ImageView customLogoImage = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(21, 54759, 1173),decodeString(43, 54764, 1092), packageName));
			customLogoImage.setVisibility(View.VISIBLE);

			// The default background is cleared so that only the custom image shows in the logo
			// area.
			logoLayout.setBackgroundDrawable(null); // Remove default image background
			customLogoImage.setImageResource(activity.getResources().getIdentifier(seperator[0],decodeString(37, 54769, 1050), packageName));

			// Fields after the first are optional. For fields "img", "12" and "", the logo area
			// gets 12-pixel top and bottom margins and no background color.
			if(seperator.length > 1) {
				NFilterLOG.i(decodeString(cipherSeed & 0x1f, 54791, 980), decodeString(30, 54761, 885)+seperator[1]);
				NFilterLOG.i(decodeString(cipherSeed & 0x1f, 54791, 980), decodeString(30, 54761, 871)+(seperator.length > 2 ? seperator[2] : ""));
				LayoutParams params = (LayoutParams)logoLayout.getLayoutParams();
				int marginTop = 0;
				try {
					marginTop = Integer.parseInt(seperator[1]);

					params.topMargin = marginTop;
					params.bottomMargin = marginTop;
				} catch (NumberFormatException nfe) {
					// A non-numeric margin is only logged. The params are still reapplied below
					// with their old margins unchanged.
					Log.e(decodeString(38, 54759, 180), decodeString(13, 54761, 477));
				}

				logoLayout.setLayoutParams(params);

				// A non-empty third field shows the background layout and paints it, and
				// parseColor throws on a bad color string.
				if(seperator.length > 2 && !seperator[2].equals("")) {	
					LinearLayout logoBackgroundLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(22, 54759, 67),decodeString(43, 54764, 1092), packageName));
					logoBackgroundLayout.setVisibility(View.VISIBLE);
					logoBackgroundLayout.setBackgroundColor(Color.parseColor(seperator[2]));
				}
			}

		} else {
			if(isCustomLogoLayout) {
				// This local variable hides the logoLayout field. The alternate layout is shown,
				// and this.logoLayout, the default one, is hidden.
				LinearLayout logoLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(20, 54759, 1206),decodeString(43, 54764, 1092), packageName));

				if(isDynamicCustomLogoLayout && nfLogo != null) {
					ImageView customDynamicLogoImage = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(31, 54759, 291),decodeString(43, 54764, 1092), packageName));
					customDynamicLogoImage.setImageBitmap(nfLogo);
				}

				logoLayout.setVisibility(View.VISIBLE);
				this.logoLayout.setVisibility(View.GONE);
			}
		}

		// Modify NFilter Title
		if(title != null && !title.equals("")) {	
			// A set title shows the title view, and the logo layout's children are then centered.
			TextView titleTV = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(21, 54759, 421),decodeString(43, 54764, 1092), packageName));
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText(title);

			this.logoLayout.setGravity(Gravity.CENTER);
		}

		// ok button
		_ok_btn = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(decodeString(29, 54759, 398),decodeString(43, 54764, 1092), packageName));
		// Content descriptions are decoded strings that give each image button a label for
		// accessibility services.
		_ok_btn.setContentDescription(decodeString(43, 0, 181));
		// Field 3 names the OK image, and the same name plus a decoded suffix names its
		// background. Each setter has its own try, so a failing one does not stop the other.
		if(seperator != null && seperator.length > 3 && !seperator[3].equals("")) {
			try {
				_ok_btn.setImageResource(activity.getResources().getIdentifier(seperator[3],decodeString(37, 54769, 1050), packageName));
			} catch(Exception e) {
				// ignore
			}
			try {
				_ok_btn.setBackgroundResource(activity.getResources().getIdentifier(seperator[3] + decodeString(cipherSeed & 0x2f, 54774, cipherSeed & 0x17f),decodeString(37, 54769, 1050), packageName));
			} catch(Exception e) {
				// ignore
			}
		}

		// cancel button
		_cancel_btn = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(decodeString(25, 54759, 440),decodeString(43, 54764, 1092), packageName));
		_cancel_btn.setContentDescription(decodeString(43, 2157, 338));
		// Field 4 does the same for the cancel button. It is only read when the split produced at
		// least five fields.
		if(seperator != null && seperator.length > 4 && !seperator[4].equals("")) {
			try {
				_cancel_btn.setImageResource(activity.getResources().getIdentifier(seperator[4],decodeString(37, 54769, 1050), packageName));
			} catch(Exception e) {
				// ignore
			}	
			try {
				_cancel_btn.setBackgroundResource(activity.getResources().getIdentifier(seperator[4] + decodeString(cipherSeed & 0x2f, 54774, cipherSeed & 0x17f),decodeString(37, 54769, 1050), packageName));
			} catch(Exception e) {
				// ignore
			}
		}

		if(isIDCardNum) {	
			// The second field gets the same gravity, text size and focus handling as the default
			// field.
			_editText2 = (EditText) activity.findViewById(activity.getResources().getIdentifier(decodeString(20, 54759, 574),decodeString(43, 54764, 1092), packageName));

			// set gravity
			if(gravity != Gravity.LEFT)
				_editText2.setGravity(gravity);

			// set edittext size
			if(editViewSize != 0)
				_editText2.setTextSize(editViewSize);

			_editText2.setVisibility(View.VISIBLE);

			// if editText is not focusable
			if(!focusable) {
				_editText2.setFocusable(false);
				_editText2.setInputType(0);
			} else {
				_editText2.setFocusable(true);
				_editText2.setClickable(false);

				// soft_keyboard hide
				handler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						byte[] encoded = editText2ServiceBytes;
						byte[] decoded = new byte[12];
						int value = 105;
						int index = 3;
						int pos;
						if (encoded == null) {
							value = value + index - 3;
							index = 3;
							pos = 0;
						} else {
							pos = 0;
						}
						while (true) {
							index++;
							decoded[pos] = (byte) value;
							if (++pos == 12) {
								InputMethodManager imm = (InputMethodManager) activity.getSystemService(new String(decoded, 0).intern());
								imm.hideSoftInputFromWindow(_editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								return;
							}
							value = value + encoded[index] - 3;
						}
					}
				});

				_editText2.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						handler.postAtFrontOfQueue(new Runnable() {
							@Override
							public void run() {
								// soft_keyboard hide
								byte[] encoded = editText2TouchServiceBytes;
								// The table's first entry is 1, so extra is 0. That gives a
								// 12-byte result, a start value of 105 and reading from index 4,
								// the same as the other runnables.
								int extra = encoded[0] - 1;
								int length = extra * 3 + 12;
								int value = 105 - extra * 2;
								int index = 4 - extra * 4;
								byte[] decoded = new byte[length];
								int last = length - 1;
								int pos;
								if (encoded == null) {
									index++;
									pos = 0;
									value = value + last - 3;
								} else {
									pos = 0;
								}
								while (true) {
									decoded[pos] = (byte) value;
									if (pos == last) {
										InputMethodManager imm = (InputMethodManager) activity
												.getSystemService(new String(decoded, 0).intern());
										imm.hideSoftInputFromWindow(v.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
										return;
									}
									byte b = encoded[index];
									pos++;
									index++;
									value = value + b - 3;
								}
							}
						});	

						return false;
					}
				});
			}

			// The image shown along with the two fields. Its top margin is set by each layout
			// method.
			logoImage = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(cipherSeed & 0x20, 0xd5c7 | (cipherSeed & 0x20), 992),decodeString(43, 54764, 1092), packageName));
			logoImage.setVisibility(View.VISIBLE);

		} else {
			// Hides the second field and image if they were assigned earlier. Otherwise the
			// references are null and nothing happens.
			if(_editText2 != null)
				_editText2.setVisibility(View.GONE);
			if(logoImage != null)
				logoImage.setVisibility(View.GONE);
		}
	}

	/**
	 * NFILTER_ORIENTATION_PORTRAIT
	 * NFILTER_SIZE_NORMAL
	 */
	protected void normalOrientationPortait(int width) {
		// Portrait on normal screens: the description is shown and the fields are stacked
		// vertically.
		descLayout.setVisibility(View.VISIBLE);
		if(_tv_desc_second!=null)
			_tv_desc_second.setVisibility(View.VISIBLE);

		editLayout.setOrientation(LinearLayout.VERTICAL);

		if(!isCustomDisplay) {
			// width / 5 is integer division, so a width of 1080 gives a 216-pixel gap above the
			// button row.
			setButtonTopMargin((int)(width/5));

			if(!isIDCardNum) {
				// width / 1.5 is floating-point division cast to int: 1080 gives a field height of
				// 720 pixels, with a 15-pixel top margin and 40-pixel side margins.
				applyEditTextLayout(_editText, (int) (width/1.5), 15, 40, 40);
			} else {
				// The two fields get mirrored side margins, 30 on the outer side and 5 on the
				// inner side.
				applyEditTextLayout(_editText, (int) (width/1.5), 15, 30, 5);
				applyEditTextLayout(_editText2, (int) (width/1.5), 15, 5, 30);

				// 이미지 상단 여백 지정
				LinearLayout.LayoutParams etAlLayoutParam = (LinearLayout.LayoutParams)logoImage.getLayoutParams();
				etAlLayoutParam.topMargin = 10;
				logoImage.setLayoutParams(etAlLayoutParam);
			}

			// The buttons read okButtonParam and cancelButtonParam before setDefaultButtonParams
			// below fills them in. So a first call without caller values keeps the layout's button
			// sizes, and only later calls use the defaults.
			if(isOkCancelChange) {
				applyOkButtonLayout(5, 80);
				applyCancelButtonLayout(80, 5);
			} else {
				applyOkButtonLayout(80, 5);
				applyCancelButtonLayout(5, 80);
			}

			// Default button sizes when none were set
			setDefaultButtonParams(width);
		}
	}

	/**
	 * NFILTER_ORIENTATION_LANDSCAPE
	 * NFILTER_SIZE_NORMAL
	 */
	protected void normalOrientationLandscape() {
		// Landscape on normal screens: the description is hidden and the fields sit in one row,
		// centered vertically.
		descLayout.setVisibility(View.GONE);
		if(_tv_desc_second!=null)
			_tv_desc_second.setVisibility(View.GONE);

		editLayout.setOrientation(LinearLayout.HORIZONTAL);
		editLayout.setGravity(Gravity.CENTER_VERTICAL);

		if(!isCustomDisplay) {
			LayoutParams params = (LayoutParams)editLayout.getLayoutParams();
			params.topMargin = 15;
			editLayout.setLayoutParams(params);

			// button top
			setButtonTopMargin(0);

			if(!isIDCardNum)	{				
				// Height -1 keeps the field's current height, unless editViewHeight or
				// editTextParam overrides it.
				applyEditTextLayout(_editText, -1, 0, 10, 0);
			} else {
				applyEditTextLayout(_editText, -1, 0, 0, 5);
				applyEditTextLayout(_editText2, -1, 0, 5, 0);

				// 이미지 상단 여백 지정
				LinearLayout.LayoutParams etAlLayoutParam = (LinearLayout.LayoutParams)logoImage.getLayoutParams();
				etAlLayoutParam.topMargin = 0;
				logoImage.setLayoutParams(etAlLayoutParam);
			}

			// Both buttons get equal 5-pixel margins, so isOkCancelChange makes no difference in
			// this mode.
			applyOkButtonLayout(5, 5);
			applyCancelButtonLayout(5, 5);
		}
	}

	/**
	 * NFILTER_ORIENTATION_PORTRAIT
	 * NFILTER_SIZE_SMALL
	 */
	protected void smallOrientationPortait(int width) {
		// Small portrait hides the logo area. The second description loses its gravity so it falls
		// back to the default.
		logoLayout.setVisibility(View.GONE);
		if(_tv_desc_second!=null)
			_tv_desc_second.setGravity(Gravity.NO_GRAVITY);


		if(!isCustomDisplay) {
			if(isOkCancelChange) {
				applyOkButtonLayout(5, 40);
				applyCancelButtonLayout(40, 5);
			} else {
				// The button params are read here before setDefaultButtonParams assigns them, in
				// the same order as the normal portrait layout.
				applyOkButtonLayout(40, 5);
				applyCancelButtonLayout(5, 40);
			}

			// Default button sizes when none were set
			setDefaultButtonParams(width);

			// Extra adjustments for the layout carrying this tag
			if(layoutTag.equals(decodeString(38, 54771, 714))) {

				// Only for the matching tag: small top margins on the field and the button row,
				// then the same sizes as the normal portrait layout.
				LayoutParams etParam = (LayoutParams)_editText.getLayoutParams();
				etParam.topMargin = 5;
				_editText.setLayoutParams(etParam);

				LayoutParams buttonParam = (LayoutParams)buttonLayout.getLayoutParams();
				buttonParam.topMargin = 5;
				buttonLayout.setLayoutParams(buttonParam);

				// button top
				setButtonTopMargin((int)(width/5));

				if(!isIDCardNum) {
					applyEditTextLayout(_editText, (int) (width/1.5), 15, 40, 40);
				} else {
					applyEditTextLayout(_editText, (int) (width/1.5), 15, 30, 5);
					applyEditTextLayout(_editText2, (int) (width/1.5), 15, 5, 30);

					// 이미지 상단 여백 지정
					LinearLayout.LayoutParams etAlLayoutParam = (LinearLayout.LayoutParams)logoImage.getLayoutParams();
					etAlLayoutParam.topMargin = 10;
					logoImage.setLayoutParams(etAlLayoutParam);
				}
			}
		}
	}

	/**
	 * NFILTER_ORIENTATION_LANDSCAPE
	 * NFILTER_SIZE_SMALL
	 */
	protected void smallOrientationLandscape() {
		if(_tv_desc_second != null)
			_tv_desc_second.setGravity(8);

		if(!isCustomDisplay) {
			// Only the matching tag gets a 2-pixel top margin on the edit row. Other tags leave
			// small landscape unchanged apart from the gravity above.
			if(layoutTag.equals(decodeString(38, 54771, 714))) {
				LayoutParams editLayoutParam = (LayoutParams)editLayout.getLayoutParams();
				editLayoutParam.topMargin = 2;
				editLayout.setLayoutParams(editLayoutParam);
			}
		}
	}

	/**
	 * 
	 * @param width The width of the NFilter.
	 * NFILTER_SIZE_XLARGEFULL
	 * NFILTER_ORIENTATION_LANDSCAPE
	 */
	protected void xlargeFullScreenOrientationLandscape(int width) {

		if(_tv_desc_second != null)
			_tv_desc_second.setGravity(8);

		// Custom displays keep only the gravity change above.
		if(isCustomDisplay)
			return;

		// Fixes the logo height before the fields are sized, unless a custom logo layout is in
		// use.
		setLogoHeight();

		// With leftField, a side image gets a 500-pixel left margin and the field gets 40 left and
		// 500 right. The height is width * 0.7, so 1000 gives 700 pixels.
		if(leftField) {
			setImageViewMargins(decodeString(30, 54759,  1106), 500, 1);

			applyEditTextLayout(_editText, (int) (width*0.7), 0, 40, 500);

		} else if(rightField) {
			setImageViewMargins(decodeString(29, 54759, 1024), 1, 500);

			applyEditTextLayout(_editText, (int) (width*0.7), 0, 500, 40);
		} else if(isIDCardNum){
			applyEditTextLayout(_editText, (int) (width*0.7), 0, 200, 10);
			applyEditTextLayout(_editText2, (int) (width*0.7), 0, 10, 200);

			// 이미지 상단 여백 지정
			LinearLayout.LayoutParams etAlLayoutParam = (LinearLayout.LayoutParams)logoImage.getLayoutParams();
			etAlLayoutParam.topMargin = 0;
			logoImage.setLayoutParams(etAlLayoutParam);
		} else {
			applyEditTextLayout(_editText, (int) (width*0.7), 0, 200, 200);
		}

		// Default Description
		LayoutParams descParams = (LayoutParams)_tv_desc.getLayoutParams();
		descParams.topMargin = 25;
		descParams.bottomMargin = 25;
		_tv_desc.setLayoutParams(descParams);

		// The 300-pixel outer margins mirror when isOkCancelChange is set.
		if (isOkCancelChange) {
			applyOkButtonLayout(10, 300);
			applyCancelButtonLayout(300, 10);
		} else {
			applyOkButtonLayout(300, 10);
			applyCancelButtonLayout(10, 300);
		}
	}

	/**
	 *
	 * @param width The width of the keypad.
	 * NFILTER_SIZE_FULL
	 * NFILTER_ORIENTATION_PORTRAIT
	 */
	protected void xlargeFullScreenOrientationPortait(int width) {

		if(_tv_desc_second != null)
			_tv_desc_second.setGravity(Gravity.NO_GRAVITY);

		if(isCustomDisplay)
			return;

		setLogoHeight();

		if(leftField || rightField) {
			// The side image's margin depends on density: 150 at DENSITY_DEFAULT (160 dpi) and 300
			// at any other density.
			setImageViewMargins(decodeString(23, 54759, 945),(densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? 150 : 300, 20);

			applyEditTextLayout(_editText, -1, 0, 30, 290);

		} else {

			if(isIDCardNum){

				// width * 0.4 gives the height, so a width of 1600 gives 640-pixel fields.
				applyEditTextLayout(_editText, (int) (width*0.4), 0, (int)(100), 10);
				applyEditTextLayout(_editText2, (int) (width*0.4), 0, 10, (int)(100));

				// 이미지 상단 여백 지정
				LinearLayout.LayoutParams etAlLayoutParam = (LinearLayout.LayoutParams)logoImage.getLayoutParams();
				etAlLayoutParam.topMargin = 0;
				logoImage.setLayoutParams(etAlLayoutParam);
			} else {
				applyEditTextLayout(_editText, (int) (width*0.4), 0, (int)(100), (int)(100));
			}
		}

		// Default Description
		LayoutParams descParams = (LayoutParams)_tv_desc.getLayoutParams();
		descParams.topMargin = 50;
		descParams.bottomMargin = 50;
		_tv_desc.setLayoutParams(descParams);

		// At any non-default density, the description text grows by half (a 20-pixel size becomes
		// 30) and the gap above the buttons doubles.
		if(densityDpi != DisplayMetrics.DENSITY_DEFAULT) {
			_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(_tv_desc.getTextSize()*1.5));
			LayoutParams buttonParams = (LayoutParams)buttonLayout.getLayoutParams();
			setButtonTopMargin(buttonParams.topMargin*2);

			// measure(0, 0) passes UNSPECIFIED specs, so the measured size is each button's
			// natural size. It has to run before the getMeasured calls below.
			_ok_btn.measure(0, 0);
			_cancel_btn.measure(0, 0);

			// Defaults are built only when no value was set: measured width and half the measured
			// height, joined by the decoded separator. applyOkButtonLayout later converts both as
			// dp.
			if(okButtonParam == null || okButtonParam.equals(""))
				okButtonParam = _ok_btn.getMeasuredWidth() + decodeString(44, 54831, 1024) + (_ok_btn.getMeasuredHeight()/2);

			if(cancelButtonParam == null || cancelButtonParam.equals(""))
				cancelButtonParam = _cancel_btn.getMeasuredWidth() + decodeString(44, 54831, 1024) + (_cancel_btn.getMeasuredHeight()/2);
		}

		if (isOkCancelChange) {
			applyOkButtonLayout(10, 100);
			applyCancelButtonLayout(100, 10);
		} else {
			applyOkButtonLayout(100, 10);
			applyCancelButtonLayout(10, 100);
		}
	}

	/**
	 * 
	 * @param orientation The orientation of the NFilter.
	 * @param keypadHeight Not used.
	 * @param heightLayout The height the top layout's top margin is computed from.
	 * NFILTER_SIZE_HALF
	 */
	protected void xlargeHalfScreenOrientation(final String orientation, final int keypadHeight, final int heightLayout) {

		if(_tv_desc_second != null)
			_tv_desc_second.setGravity(8);

		if(!isCustomDisplay) {
			LayoutParams descParams = (LayoutParams)_tv_desc.getLayoutParams();
			descParams.topMargin = 0;
			descParams.bottomMargin = 10;
			_tv_desc.setLayoutParams(descParams);

			LayoutParams etParams = (LayoutParams)_editText.getLayoutParams();
			etParams.topMargin = 10;
			// Bottom margins are 20 when the orientation matches the decoded value and 10
			// otherwise, and the button row uses the same rule.
			etParams.bottomMargin = (orientation.equals(decodeString(38, 54757, 535))) ? 20 : 10;
			etParams.weight = 1;
			_editText.setLayoutParams(etParams);

			LayoutParams buttonLayoutParams = (LayoutParams)buttonLayout.getLayoutParams();
			buttonLayoutParams.topMargin = 10;
			buttonLayoutParams.bottomMargin = (orientation.equals(decodeString(38, 54757, 535))) ? 20 : 10;
			buttonLayoutParams.weight = 2;
			buttonLayout.setLayoutParams(buttonLayoutParams);

			// The field is measured so its natural height can seed the default button heights
			// below.
			_editText.measure(0, 0);
			
			// The leading separator leaves the width field empty, so only the height changes. That
			// height is the full measured field height at default density and half of it
			// elsewhere.
			if(okButtonParam == null || okButtonParam.equals(""))	
				okButtonParam = decodeString(44, 54831, 1024) + ((densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? _editText.getMeasuredHeight() : _editText.getMeasuredHeight()/2);

			if(cancelButtonParam == null || cancelButtonParam.equals(""))
				cancelButtonParam = decodeString(44, 54831, 1024) + ((densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? _editText.getMeasuredHeight() : _editText.getMeasuredHeight()/2);

			applyOkButtonLayout(10, 10);
			applyCancelButtonLayout(10, 10);

			// post runs the block later on the UI thread, so getHeight reads a laid-out size. With
			// a heightLayout of 1200, a 50 status bar and a 300 top layout, the top margin is 850,
			// and the bottom edge lands at 1150.
			topLayout.post(new Runnable() {
				@Override
				public void run() {
					topLayout.postInvalidate();
					rootLayout.postInvalidate();

					RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					topLayoutParams.topMargin = heightLayout-NFilterUtils.getStatusBarHeight(activity) - topLayout.getHeight();
					topLayout.setLayoutParams(topLayoutParams);
					// The top layout and the tag layout become visible only after they are
					// positioned.
					topLayout.setVisibility(View.VISIBLE);
					tagLayout.setVisibility(View.VISIBLE);
				}
			});
		}

		// The description background and the edit-row changes below apply even to custom displays.
		descLayout.setBackgroundResource(activity.getResources().getIdentifier(decodeString(35, 54759, 1182),decodeString(37, 54769, 1050), packageName));

		if(bgColor != null)
			rootLayout.setBackgroundColor(Color.TRANSPARENT);

		// The half-screen mode hides the logo and puts the fields in a white horizontal row.
		logoLayout.setVisibility(View.GONE);
		editLayout.setOrientation(LinearLayout.HORIZONTAL);
		editLayout.setBackgroundColor(Color.WHITE);
	}

	private void setButtonTopMargin(int topMargin) {
		LinearLayout.LayoutParams buttonLayoutParam = (LinearLayout.LayoutParams)buttonLayout.getLayoutParams();
		// -1 keeps the current margin, so callers can skip the change.
		buttonLayoutParam.topMargin = (topMargin == -1) ? buttonLayoutParam.topMargin : topMargin;
		buttonLayout.setLayoutParams(buttonLayoutParam);
	}

	/**
	 * In XLARGE mode, set height to logo layout height
	 */
	private void setLogoHeight() {
		// 사용자 설정 로고는 예외처리한다.
		if(isCustomLogoLayout)
			return;

		LayoutParams logoLayoutParams = (LayoutParams)logoLayout.getLayoutParams();
		// The height is a fixed 65 in raw pixels and is not scaled by density.
		logoLayoutParams.height = 65; 
		logoLayout.setLayoutParams(logoLayoutParams);
	}

	private void applyEditTextLayout(EditText editText, int height, int marginTop, int marginLeft, int marginRight) {

		LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams)editText.getLayoutParams();
		// Any margin passed as -1 keeps its current value, and the other margins are overwritten.
		editParams.topMargin = (marginTop == -1) ? editParams.topMargin : marginTop;
		editParams.leftMargin = (marginLeft == -1) ? editParams.leftMargin : marginLeft;
		editParams.rightMargin = (marginRight == -1) ? editParams.rightMargin : marginRight;

		if(editTextParam != null) {
			// Positoin 0 set is width, Position 1 set is height, Position 2 set is bottomMargin
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(29, 54768, 367) + editTextParam);
			// All three fields are parsed without empty checks, so each must be a number, such as
			// width, height and bottom margin in dp.
			String[] okBtnParams = editTextParam.split(decodeString(44, 54831, 1024));

			if(okBtnParams[0] != null)
				editParams.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okBtnParams[0]), activity.getApplicationContext());

			if(okBtnParams[1] != null)
				editParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okBtnParams[1]), activity.getApplicationContext());

			if(okBtnParams[2] != null)
				editParams.bottomMargin = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okBtnParams[2]), activity.getApplicationContext());

		} else {
			// Height precedence: editViewHeight if non-zero, else the passed height, with -1
			// keeping the current one. With editViewHeight 0 and height 720, the result is 720.
			height = (editViewHeight != 0) ? editViewHeight : ((height == -1) ? editParams.height : height);
			editParams.height = height;
		}

		editText.setLayoutParams(editParams);
	}

	private void applyOkButtonLayout(int marginLeft, int marginRight) {

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) _ok_btn.getLayoutParams();
		// The margins are always overwritten. The size changes only when okButtonParam is set and
		// the matching field is non-empty.
		layoutParams.leftMargin = marginLeft;
		layoutParams.rightMargin = marginRight;

		if(okButtonParam != null) {
			// Positoin 0 set is width, Position 1 set is height
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(29, 54758, 684)+okButtonParam);
			// The first field is the width and the second is the height. Both are in dp and
			// converted to pixels, and an empty field leaves that dimension alone.
			String[] okBtnParams = okButtonParam.split(decodeString(44, 54831, 1024));

			if(okBtnParams[0] != null && !okBtnParams[0].equals(""))
				layoutParams.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okBtnParams[0]), activity.getApplicationContext());

			if(okBtnParams[1] != null && !okBtnParams[1].equals(""))
				layoutParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okBtnParams[1]), activity.getApplicationContext());

		}

		_ok_btn.setLayoutParams(layoutParams);
	}

	private void applyCancelButtonLayout(int marginLeft, int marginRight) {

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) _cancel_btn.getLayoutParams();
		// Same rules as the OK button, using cancelButtonParam.
		layoutParams.leftMargin = marginLeft;
		layoutParams.rightMargin = marginRight;

		if(cancelButtonParam != null) {
			// Positoin 0 set is width, Position 1 set is height
			NFilterLOG.i(decodeString(20, 54791, 708), decodeString(25, 54802, 1043)+ cancelButtonParam);
			String[] cancelBtnParams = cancelButtonParam.split(decodeString(44, 54831, 1024));

			if(cancelBtnParams[0] != null && !cancelBtnParams[0].equals(""))
				layoutParams.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(cancelBtnParams[0]), activity.getApplicationContext());

			if(cancelBtnParams[1] != null && !cancelBtnParams[1].equals(""))
				layoutParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(cancelBtnParams[1]), activity.getApplicationContext());
		}

		_cancel_btn.setLayoutParams(layoutParams);
	}

	private void setImageViewMargins(final String viewName, int leftMargin, int rightMargin) {
		// Looks up an image view by resource name. When found, it changes the left and right
		// margins in the view's params object (-1 keeps the current value) and shows the view;
		// otherwise it only logs.
		ImageView imageView = (ImageView)activity.findViewById(activity.getResources().getIdentifier(viewName,decodeString(43, 54764, 1092), packageName));
		if(imageView != null) {
			LayoutParams params = (LayoutParams)imageView.getLayoutParams();
			params.leftMargin = (leftMargin == -1) ? params.leftMargin : leftMargin; 
			params.rightMargin = (rightMargin == -1) ? params.rightMargin : rightMargin;
			imageView.setVisibility(View.VISIBLE);
		} else {
			NFilterLOG.i(decodeString(23, 54791, 906), viewName + decodeString(38, 54837, 764));
		}
	}

	private void setDefaultButtonParams(int width) {
		// Only empty params are filled, so the first value stays for later calls. Each gets an
		// empty width field and a height of width / 1.5 pixels converted to dp by NFilterUtils.
		if(okButtonParam == null || okButtonParam.equals(""))
			okButtonParam = decodeString(44, 54831, 1024) + (int)NFilterUtils.convertPixelsToDp((int)(width/1.5), activity.getApplicationContext());

		if(cancelButtonParam == null || cancelButtonParam.equals(""))
			cancelButtonParam = decodeString(44, 54831, 1024) + (int)NFilterUtils.convertPixelsToDp((int)(width/1.5), activity.getApplicationContext());
	}

	/**
	 * This method decodes the encoded text strings. 
	 * @param first 45 minus the length of the result.
	 * @param second 54869 minus the first character.
	 * @param third 1210 minus the start offset in the encoded table.
	 * @return The decoded string.
	 */
	private static String decodeString(int first, int second, int third) {
		// Difference decode: the first char is 54869 - second, and each next char adds
		// table[offset] - 1860, with offset starting at 1210 - third. For example, first 40 and
		// third 1200 give a 5-char string that uses entries 10 to 13.
		int offset = 1210 - third;
		int current = 54869 - second;
		int length = 45 - first;
		short[] table = encodedChars;
		char[] chars = new char[length];
		int index = 0;
		if (table == null) {
			index = 0;
			current = offset + length - 1860;
			offset = offset + 1;
		}
		while (true) {
			chars[index] = (char)current;
			index = index + 1;
			if (index == length) {
				// Results are interned, so equal decoded names share one String instance.
				String result = new String(chars).intern();	
				return result;
			}
			// Each char is the previous char plus the next table entry's offset from 1860, so the
			// table holds small steps around that base.
			current = current + table[offset] - 1860;
			offset = offset + 1;
		}
	}

	/**
	 * Encoded bytes decoded into system service names.
	 */
	private static final byte[] editTextServiceBytes = {58, 17, 117, -125, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};
	/**
	 * Like the other three arrays, only entries 4 to 14 are read by the keyboard-hiding runnables.
	 */
	private static final byte[] editTextTouchServiceBytes = {54, -18, 127, 83, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};
	private static final byte[] editText2ServiceBytes = {100, -109, 49, 15, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};
	/**
	 * The first entry here also sets the result length and the start index in the touch runnable
	 * for the second field.
	 */
	private static final byte[] editText2TouchServiceBytes = {1, -59, -73, -51, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};

	/**
	 * Encoded table the text strings are decoded from.
	 */
	private static final short[] encodedChars = new short[] {70, 107, 114, 47, 1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871, 1847, 1875,
			1867, 1852, 1846, 1864, 1878, 1858, 1861, 1855, 1858, 1846, 1873, 1863, 1852, 1868, 1852, 1853, 1865, 1861,
			1874, 1844, 1856, 1863, 1865, 1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846,
			1873, 1863, 1852, 1868, 1844, 1870, 1864, 1848, 1866, 1858, 1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871,
			1847, 1875, 1867, 1852, 1846, 1881, 1855, 1861, 1843, 1873, 1849, 1884, 1850, 1866, 1859, 1852, 1853, 1880,
			1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1866, 1859, 1865, 1871, 1828, 1877, 1879, 1856,
			1852, 1853, 1875, 1867, 1852, 1846, 1865, 1871, 1865, 1839, 1873, 1853, 1861, 1874, 1855, 1852, 1853, 1880,
			1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1873, 1863, 1852, 1868, 1852, 1853, 1880, 1846,
			1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1862, 1862, 1877, 1849, 1873, 1847, 1871, 1865, 1865,
			1855, 1871, 1874, 1843, 1882, 1838, 1861, 1870, 1853, 1890, 1873, 1849, 1862, 1867, 1818, 1911, 1859, 1860,
			1855, 1859, 1830, 1877, 1877, 1843, 1872, 1783, 1890, 1830, 1852, 1853, 1875, 1867, 1852, 1846, 1865, 1871,
			1865, 1839, 1879, 1851, 1858, 1861, 1872, 1852, 1853, 1872, 1854, 1880, 1834, 1879, 1857, 1868, 1836, 1880,
			1846, 1873, 1851, 1852, 1871, 1801, 1852, 1853, 1870, 1855, 1859, 1858, 1877, 1846, 1855, 1863, 1859, 1877,
			1852, 1895, 1863, 1868, 1845, 1873, 1824, 1899, 1852, 1835, 1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859,
			1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1865, 1861, 1874, 1844, 1852,
			1853, 1875, 1867, 1852, 1846, 1864, 1878, 1858, 1861, 1855, 1858, 1846, 1866, 1859, 1865, 1871, 1862, 1847,
			1856, 1878, 1863, 1852, 1868, 1822, 1897, 1852, 1869, 1795, 1922, 1853, 1869, 1853, 1873, 1848, 1788, 1890,
			1860, 1830, 1852, 1895, 1863, 1868, 1845, 1873, 1824, 1899, 1852, 1783, 1939, 1859, 1834, 1887, 1861, 1834,
			1879, 1856, 1878, 1781, 1861, 1863, 1852, 1868, 1822, 1897, 1852, 1869, 1840, 1818, 1904, 1799, 1890, 1860,
			1830, 1863, 1852, 1868, 1822, 1897, 1852, 1869, 1840, 1819, 1903, 1799, 1890, 1860, 1830, 1878, 1858, 1861,
			1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881, 1884, 1850, 1866, 1859, 1811, 1904,
			1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830, 1933, 1857, 1790, 1860, 1852, 1853, 1880, 1846, 1873, 1851,
			1852, 1871, 1847, 1875, 1867, 1852, 1846, 1876, 1856, 1852, 1858, 1873, 1849, 1862, 1867, 1847, 1873, 1849,
			1884, 1850, 1866, 1859, 1852, 1895, 1863, 1868, 1845, 1873, 1829, 1878, 1873, 1851, 1852, 1871, 1847, 1843,
			1899, 1852, 1835, 1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1776, 1933, 1865, 1855, 1871, 1784, 1861,
			1945, 1853, 1852, 1863, 1865, 1850, 1846, 1875, 1811, 1910, 1858, 1861, 1855, 1858, 1834, 1878, 1867, 1853,
			1858, 1877, 1849, 1866, 1859, 1815, 1894, 1877, 1849, 1866, 1859, 1827, 1894, 1849, 1861, 1826, 1890, 1871,
			1860, 1850, 1859, 1862, 1868, 1785, 1933, 1870, 1777, 1929, 1879, 1845, 1870, 1861, 1867, 1858, 1859, 1869,
			1859, 1866, 1852, 1895, 1863, 1868, 1845, 1873, 1829, 1878, 1873, 1851, 1852, 1871, 1830, 1899, 1852, 1835,
			1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1856, 1819, 1911, 1859, 1860, 1855, 1859, 1830, 1877, 1877,
			1843, 1872, 1783, 1890, 1830, 1861, 1874, 1844, 1844, 1882, 1877, 1839, 1791, 1890, 1860, 1860, 1830, 1852,
			1895, 1863, 1868, 1845, 1873, 1829, 1878, 1873, 1851, 1852, 1871, 1836, 1887, 1861, 1824, 1881, 1884, 1850,
			1866, 1859, 1776, 1933, 1865, 1855, 1871, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879,
			1856, 1878, 1817, 1881, 1884, 1850, 1866, 1859, 1811, 1904, 1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830,
			1929, 1867, 1867, 1846, 1791, 1860, 1873, 1850, 1874, 1857, 1854, 1855, 1806, 1933, 1846, 1855, 1863, 1858,
			1875, 1790, 1883, 1891, 1865, 1871, 1828, 1877, 1879, 1856, 1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871,
			1847, 1875, 1867, 1852, 1846, 1866, 1859, 1865, 1871, 1828, 1877, 1879, 1856, 1839, 1813, 1862, 1869, 1848,
			1878, 1858, 1842, 1861, 1870, 1853, 1791, 1944, 1858, 1863, 1844, 1817, 1834, 1859, 1863, 1862, 1841, 1868,
			1871, 1852, 1895, 1863, 1868, 1845, 1873, 1813, 1897, 1853, 1877, 1830, 1887, 1861, 1824, 1881, 1884, 1850,
			1866, 1859, 1776, 1933, 1865, 1855, 1871, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879,
			1856, 1878, 1817, 1881, 1884, 1850, 1866, 1859, 1822, 1879, 1872, 1852, 1791, 1890, 1860, 1860, 1830, 1863,
			1852, 1868, 1826, 1880, 1877, 1849, 1862, 1865, 1782, 1900, 1885, 1878, 1777, 1938, 1861, 1865, 1776, 1926,
			1863, 1860, 1869, 1782, 1928, 1861, 1861, 1863, 1865, 1851, 1859, 1806, 1865, 1857, 1858, 1868, 1854, 1859,
			1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1864, 1858, 1873, 1849, 1862,
			1867, 1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1873, 1863, 1852, 1868,
			1844, 1881, 1849, 1871, 1852, 1853, 1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852,
			1846, 1876, 1856, 1878, 1858, 1861, 1855, 1858, 1827, 1895, 1852, 1830, 1897, 1852, 1869, 1781, 1890, 1860,
			1830, 1859, 1865, 1871, 1828, 1877, 1879, 1856, 1824, 1877, 1877, 1843, 1872, 1783, 1890, 1830, 1852, 1853,
			1863, 1865, 1852, 1866, 1859, 1865, 1871, 1839, 1881, 1845, 1879, 1856, -1304, 1852, 1853, 1880, 1846, 1873,
			1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1881, 1855, 1861, 1843, 1877, 1845, 1877, 1847, 1869, 1866,
			1839, 1873, 1849, 1884, 1850, 1866, 1859, 1849, 1884, 1850, 1866, 1859, 1776, 1914, 1875, 1873, 1861, 1850,
			1866, 1859, 1782, 1886, 1860, 1852, 1853, 1864, 1878, 1858, 1861, 1855, 1858, 1846, 1873, 1863, 1852, 1868,
			1846, 1875, 1811, 1910, 1858, 1861, 1855, 1858, 1834, 1878, 1867, 1853, 1858, 1877, 1849, 1866, 1859, 1815,
			1894, 1877, 1849, 1866, 1859, 1827, 1894, 1849, 1861, 1826, 1890, 1871, 1860, 1850, 1859, 1862, 1868, 1852,
			1895, 1863, 1868, 1845, 1873, 1813, 1897, 1853, 1877, 1830, 1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859,
			1776, 1933, 1865, 1855, 1871, 1776, 1933, 1865, 1866, 1845, 1873, 1848, 1855, 1862, 1862, 1852, 1853, 1880,
			1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1864, 1878, 1858, 1861, 1855, 1858, 1846, 1866,
			1859, 1865, 1871, 1862, 1847, 1856, 1878, -1945, 1820, 1895, 1863, 1868, 1845, 1873, 1852, 1853, 1880, 1846,
			1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1870, 1865, 1862, 1865, 1859, 1842, 1873, 1869, 1835,
			1873, 1849, 1884, 1850, 1866, 1859, 1852, 1853, 1880, 1846, 1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852,
			1846, 1865, 1861, 1874, 1844, 1856, 1880, 1846, 1858, 1872, 1859, 1850, 1863, 1865, 1852, 1853, 1880, 1846,
			1873, 1851, 1852, 1871, 1847, 1875, 1867, 1852, 1846, 1873, 1849, 1884, 1850, 1866, 1859, 1846, 1873, 1851,
			1852, 1871, 1830, 1899, 1852, 1849, 1863, 1873, 1815, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881,
			1884, 1850, 1866, 1859, 1822, 1879, 1872, 1852, 1791, 1890, 1860, 1860, 1830, 1852, 1853, 1875, 1867, 1852,
			1846, 1873, 1863, 1852, 1868, 1844, 1863, 1873, 1865, 1860, 1855, 1858, 1846, 1873, 1857, 1865, 1851, 1878,
			1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881, 1884, 1850, 1866, 1859,
			1811, 1904, 1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830, 1869, 1848, 1878, 1858, 1842, 1861, 1870, 1853,
			1791, 1930, 1855, 1871, 1867, 1846, 1817, 1834, 1863, 1852, 1868, 1822, 1897, 1852, 1869, 1840, 1817, 1905,
			1799, 1890, 1860, 1830};

	/**
	 * Seed masked into some of the decode arguments.
	 */
	private static int cipherSeed = 250;
}
