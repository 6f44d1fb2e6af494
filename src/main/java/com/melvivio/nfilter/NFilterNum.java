/*
 * Runs a numeric keypad screen that takes its appearance and behaviour from the launching intent's
 * extras, shows the entered digits as masked text, and hands the collected values back to the
 * caller. onCreate copies the extras into fields and an NFilterViewTO, builds the
 * DisplaySizeManager and NFilterNumUtil, then calls onConfigurationChanged itself; that call
 * builds the NFilterNumTopLayout once and sizes the keys for the current orientation. Each keypad
 * event arrives through onNFilterClick, which stores the latest values, rebuilds the masked text
 * and queues a handler message that hides the last visible character two seconds later. OK
 * finishes with RESULT_OK and the stored values, while cancel and back finish with
 * RESULT_CANCELED. Extra keys and log texts are built at run time by decodeString helpers that
 * read byte or short tables.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melvivio.antivirus.DroidxRooting;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterAlert;
import com.melvivio.nfilter.util.NFilterConnectivityManager;
import com.melvivio.nfilter.util.NFilterDataBase;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.RecycleUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Besides being the keypad screen, the activity acts as its own KeyListener, whose callbacks
 * consume every key and report input type 0, and as the NFilterOnClickListener that NFilterNumUtil
 * calls back with each keypad event.
 */
public class NFilterNum extends Activity implements KeyListener,
		NFilterOnClickListener {
	/**
	 * Delta table read by the outer decodeString: each output byte is the previous one plus a
	 * table byte minus 3. Many call sites also pass single entries of this table as arguments. A
	 * change to any byte therefore alters every string whose read range covers it, and every call
	 * that uses that entry as a length, index or start value.
	 */
	private static final byte[] stringTable = { 1, -59, -73, -51, 2, -12, -13, 21, 10, -4, 1, 20, -2, 6, -33, 22, 15, -5, -2,
			-30, 33, 20, -11, 21, 1, 4, -2, 1, -30, 38, -5, -27, 40, -5, 12, -76, 29, 3, -5, 38, 6, 11, -12, 16, -33,
			42, -5, -5, 38, 6, 11, -12, 16, -33, 10, -5, -11, 16, 7, -14, 16, -31, 40, -16, 13, 0, -3, 11, -29, 29, 23,
			22, 15, -5, -20, 36, 8, -43, 44, 9, -4, -7, -28, 54, -18, 5, 14, 7, -8, 9, 2, -75, 29, 21, 1, 4, -2, 1, 1,
			-3, 23, -6, -12, 6, 6, 14, -14, 24, -10, 14, 8, -1, -8, 11, 8, -39, 32, 22, -16, -4, 12, -5, -4, 18, 10, -5,
			-11, 24, -2, 4, -14, 20, -12, 20, -10, 12, 9, -18, 16, -8, 27, -7, 9, 2, -9, 20, -8, 5, 8, -35, 32, 7, 1, 4,
			15, -2, 5, -2, 3, 2, 6, 5, 2, -29, 19, 18, -10, 3, 12, -31, 24, 20, -8, 1, -15, 19, 18, -10, 3, 12, 8, 4,
			-28, 20, 6, 3, 8, 8, -4, 4, 17, -13, -13, 21, 1, 15, 2, -7, 12, -9, 21, 1, -15, 4, 13, -4, -5, 38, 6, 11,
			-12, 16, -33, 42, -5, -74, 70, 8, 0, 1, 11, -17, 21, -32, 38, -62, 4, 4, 17, -13, -13, 21, 1, 15, 2, -7,
			-30, 47, 0, 6, 6, -79, 29, 3, -23, -11, 0, 6, -33, 44, -10, 4, 13, -4, 2, 1, 16, -8, 5, 10, -39, 54, 2, 3,
			-2, 2, -27, 20, 20, -14, 15, -74, 33, -27, -1, -38, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, 21, 1, 4, -2, 1,
			-19, 21, -2, 19, -9, -5, 38, 6, 11, -12, 16, -33, 42, -5, -74, 82, 2, -23, 30, 4, -23, 22, -1, 21, -76, 4,
			6, -9, 1, 14, -4, -29, 44, -10, 4, 13, -4, 5, 20, -8, 16, -10, 14, 8, -5, -4, 10, 18, -4, -12, 18, 5, -14,
			24, -2, 4, 10, 2, -6, 23, -19, 15, 1, -8, -25, 50, -6, 3, 10, -13, 18, -10, 3, 12, -3, -9, 14, 3, 4, 4, -2,
			23, -6, 11, 4, 8, -81, 73, 12, 9, -4, -7, -65, 79, -8, 27, -7, 9, 2, -40, -2, -8, 20, -8, 1, 21, 1, 4, -2,
			1, -38, 40, 13, 0, -1, -8, 27, 21, 1, 4, -2, 1, 2, 6, -5, 11, 2, -40, 47, 2, -5, 6, 1, 17, 0, -14, 22, -8,
			9, 2, -40, 40, -4, 16, -4, 1, 2, -57, 30, 47, 2, -5, 6, 1, 17, 0, -14, 22, -8, 9, 2, -75, 81, -6, 21, -49,
			47, 2, -5, 6, 1, -59, -6, 29, 3, 8, -33, 47, 0, 6, 6, -79, 29, 3, -23, 18, -12, 74, 14, -14, 24, -10, 14, 8,
			-86, 33, 3, 3, -27, -4, 4, 17, -43, 38, -1, 10, -5, 13, -33, 38, -6, 1, 5, 8, -10, 14, -30, 29, 23, -38, 20,
			6, -65, 33, 3, 3, 3, 3, 3, 3, -27, 10, -5, -26, 20, 6, -31, 34, 5, 11, -1, 14, 0, 9, -4, -7, 13, -29, 37,
			-2, 3, 2, 6, 5, 2, -29, 19, 18, -10, 3, 12, -31, 24, 20, -8, 1, -15, 19, 18, -10, 3, 12, 8, -80, 29, 3, -9,
			26, -42, 29, 23, -38, 20, 6, -25, 32, 7, 1, 4, 15, -9, 21, -5, 1, 8, -4, -8, 14, -5, -4, -66, 29, 4, 10, -4,
			18, -12, -3, 8, 17, -14, 25, -19, 4, 13, -4, -3, 23, -11, 18, 7, -1, 10, -5, -31, 29, 23, -38, 20, 6, -31,
			54, 2, 3, -2, 2, -35, 32, 7, 1, 4, 15, -1, -38, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, -74, 33, -27, -5, 38,
			6, 11, -12, 16, -44, 40, -4, 20, -79, 82, 6, -6, -1, 12, 9, -16, 22, -8, 9, 2, -27, 34, 6, 5, -16, 11, 14,
			13, -44, 49, 0, -3, -2, 23, -85, 29, 4, 17, -13, -13, 25, 20, -18, -66, 33, 3, 3, -27, 4, 6, -2, -9, 14, 13,
			-29, 37, -2, 3, 2, 6, 5, 2, -47, 48, 14, -50, 36, 12, 8, -7, 14, 8, -86, 29, 3, 13, -29, 37, -2, 3, 2, 6, 5,
			2, -29, 19, 18, -10, 3, 12, -24, 29, -9, 14, 3, -22, 19, 18, -10, 3, 12, 8, -80, 29, 3, 4, 17, -13, -29, 47,
			0, 6, 6, -5, 6, 6, 11, -12, 16, -16, 8, 8, -5, 14, 6, -5, -5, 16, -8, 27, -7, 9, 2, 2, 5, 11, -1, 14, 0, 9,
			-4, -7, -2, 8, 17, -14, 25, -19, 4, 13, -4, -3, 18, -10, 15, -5, -5, 38, 6, 11, -12, 16, -33, 42, -5, -74,
			82, 2, -40, 50, -10, -1, 22, -12, 21, 1, 4, -2, 1, -34, 32, 7, 1, 4, 15, -9, 26, -41, 28, 12, -4, 16, -9,
			-69, 29, 21, 1, 4, -2, 1, 2, 6, -5, 11, -32, 24, 27, -7, 9, 2, 4, 17, -13, -13, 21, 1, 15, 2, -7, -30, 47,
			0, 6, 6, -1, -37, 33, 16, -8, 5, 10, -38, 40, -4, 16, -4, 1, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6, 22,
			-11, -2, 19, -9, -10, 14, -1, -8, 5, 5, -3, 8, 17, -14, 25, -19, 4, 13, -4, -3, 23, -11, 18, 4, 17, -13,
			-13, 25, 20, -18, -5, -4, 18, 10, -5, -11, 18, -6, 18, 6, -5, 6, -4, -9, 23, -11, 18, 3, -8, 8, -4, -5, 6,
			6, 11, -12, 16, -16, 18, 10, -5, -11, 16, -8, 27, -7, 9, 2, 4, 8, -81, 73, 12, 9, -4, -7, -65, 80, -9, 26,
			-41, 28, 12, -4, 16, -9, -69, 29, -11, 16, -6, -5, 14, -27, 42, -5, -8, 6, 16, -42, 34, 8, 14, -27, 22, -1,
			21, 6, 6, -4, -12, 14, 14, 12, -13, -66, 21, 11, 3, 2, 8, 14, -29, 20, 22, -1, -33, 20, 20, -14, 15, 18,
			-12, 72, 2, 8, 14, -27, 22, -1, 21, -44, 32, 7, 1, 4, 15, -81, 33, 3, 3, -27, 4, 17, -13, -13, 21, 1, 15, 2,
			-7, -14, 25, 20, -18, -11, 16, -6, -5, 14, -27, 42, -5, -8, 6, 16, -42, 34, 8, 14, -27, 22, -1, 21, -84, 33,
			3, -27, 5, -2, 3, 2, 6, 5, 2, -29, 19, 18, -10, 3, 12, -24, 29, -9, 14, 3, -22, 19, 18, -10, 3, 12, 8, -5,
			-4, 8, 8, -5, 14, 6, -5, -5, 22, 0, 3, 8, -4, 4, 17, -43, 38, -1, 10, -5, -65, 29, 3, 6, 6, -4, -12, 14, 14,
			12, -13, -66, 11, -4, 2, 76, 13, -25, 21, -32, 38, -61, -6, 29, 3, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6,
			17, -6, 1, 4, 15, -4, -9, 20, -8, 5, 8, -5, -4, 18, 10, -5, -11, 15, -3, 23, -6, -12, 6, -2, 20, -12, 20,
			-10, 12, 9, 2, 8, 14, -27, 22, -1, 21, -44, 32, 7, 1, 4, 15, 22, 15, -5, -20, 36, 8, -43, 44, 9, -4, -7,
			-28, 54, -18, 5, 14, 7, -8, 9, 2, -75, 81, 10, -6, 3, 2, 8, 14, -29, 20, 22, -1, -33, 20, 20, -14, 15, -74,
			33, -27, 6, 6, -4, -12, 14, 14, 12, -13, -66, 11, 68, 13, -25, 21, -32, 38, -61, -6, 29, 3, -8, 10, 11, -4,
			2, 4, 8, -2, -10, 15, -5, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6, 11, -4, 4, 17, -4, -9, 20, -8, 5, 8, 7,
			-1, -81, 29, 3, -23, -9, -8, 20, -8, 1, 4, 17, -13, 21, 1, 4, -2, 1, -38, 40, 13, 0, -1, -8, 27, -35, 25,
			20, -18, 6, -6, 1, 5, 8, -10, 14, -30, 29, 23, -38, 20, 6, 4, 17, -13, -29, 47, 0, 6, 6, -79, 29, 3, -23,
			56, -8, -10, 15, -1, -3, -29, 53, 1, 4, -2, 1, -30, 38, -5, 11, -32, 24, 27, -7, 9, 2, 4, 17, -13, -12, 40,
			-6, -8, 3, 53, -37, 38, 6, 11, -12, 16, -43, 32, 22, -16, -28, 34, 21, -11, -66, 40, 54, -18, 5, 14, 7, -8,
			9, 2, -45, 3, 3, 3, 3, 3, 3, 3, 13, -34, 36, -25, 31, 9, -4, -7, 4, 17, -13, 6, 12, 2, 9, 6, -9, 1, 14, -4,
			-8, 14, -5, -4, -14, 16, 4, -7, 9, 2, -75, 33, 3, 3, 13, -45, 53, 1, 4, -2, 1, -30, 38, -5, 11, -32, 24, 27,
			-7, 9, 2, -81, 29, 12, 6, -10, 5, 14, 0, 9, -4, -7, -2, 8, 17, -14, 25, -19, 4, 13, -4, -3, 18, -10, 15, -5,
			-3, 23, -11, 18, -11, 16, 7, -14, 16, -31, 40, -16, 13, 0, -3, 11, -29, 29, 23, -33, 0, -3, -1, -8, 11, 8,
			-29, 36, 6, -2, -9, 14, -37, 32, 22, -16, 8, -33, 47, 0, 6, 6, 10, -5, -26, 20, 6, -25, 32, 7, 1, 4, 15, 1,
			16, -8, 5, 10, -4, 2, -5, -4, 18, 10, -5, -11, 5, 5, 20, -8, 16, -10, 14, 8, 3, -23, 86, -11, 18, -46, 47,
			2, 9, -12, 12, 9, -27, 22, -1, 21, -76, -5, 79, -8, 27, -7, 9, 2, -40, -2, -33, 12, -6, 29, 3, -6, 1, 4, 15,
			-43, 38, -1, 10, -5, 6, 6, -4, -12, 14, 14, 12, -13, -66, 20, 12, 3, -9, 21, -5, 1, 8, -4, -68, 29, 3, -23,
			2, 8, 14, -27, 22, -1, 21, -33, 25, 20, -18, 2, 8, 14, -27, 22, -1, 21, -40, 24, 27, -7, 9, 2, 3, 3, 40, 6,
			5, 5, 8, -46, 3, 3, -8, 27, -7, 9, 2, -40, -2, -33, 29, 3, 2, -12, -13, 21, 10, -4, 1, 20, -2, 6, -33, 22,
			15, -5, -66, 33, -27, -6, 1, 4, 15, -43, 38, -1, 10, -5, -65, 29, 3, 13, -15, 16, 14, -18, 4, 12, 8, -7, 14,
			8, 21, 1, 4, -2, 1, -37, 34, 8, 14, -27, 22, -1, 21, -40, 24, 27, -7, 9, 2, -81, 33, 3, -27, -8, 27, -7, 9,
			2, 13, -40, 42, 2, -6, 23, -19, 15, 1, -8, -25, 50, -6, 3, 10, -13, 18, -10, 3, 12, -75, 29, 3, -5, 38, 6,
			11, -12, 16, -44, 40, -4, 20, -79, 82, 2, -40, 50, -10, -1, 22, -12, 1, 16, -8, 5, 10, -39, 54, 2, 3, -2, 2,
			-27, 20, 20, -14, 15, 13, -25, 21, 0, 6, -5, -23, 38, -5, 11, 14, -14, 24, -10, 14, 8, 10, -5, -26, 20, 6,
			-31, 34, 5, 11, -1, 14, 0, 9, -4, -7, -65, 33, -27, -2, -30, 33, 20, -11, -19, 42, -5, 49, 0, -3, -2, -9, 5,
			-2, 3, 2, 6, 5, 2, -47, 48, 14, -50, 36, 12, 8, -7, 14, 8 };
	/**
	 * Only used as a mask, ANDed with a constant to form one decodeString argument when the
	 * buttonSizeDefault extra is read.
	 */
	private static int flagMask = 250;

	/**
	 * Read from the intent. When true, initTopLayout sets topLayout.leftField and clears
	 * rightField, and it takes precedence over rightFieldMode.
	 */
	private boolean leftFieldMode;
	/**
	 * Built in onCreate by one of three constructors, chosen by customSize and customKeypadWidth.
	 * onConfigurationChanged re-initialises it on every pass and reads button height and screen
	 * size class from it. It is set to null in onDestroy.
	 */
	DisplaySizeManager displaySizeManager = null;

	/**
	 * The title and description settings are read once in onCreate, and the String ones are passed
	 * through StringMisc.fixNull. initTopLayout then copies them into topLayout.
	 */
	private String title = "";
	private String descText = "";
	private String descColor = null;
	private int descSize = 0;
	private int descType = 0;
	private String descSecond = "";
	private String descSecondColor = null;
	private int descSecondSize = 0;
	private Intent intent = null;
	private String packageName = "";
	private boolean rightFieldMode = false;
	private boolean xlargeMode = true;

	/**
	 * When true, the entry is fixed at 13 digits and shown split over _editText and _editText2,
	 * whatever layoutCount or maskingMode say.
	 */
	private boolean idCardNum = false;

	/**
	 * Declared with the common type but always assigned an NFilterNumUtil in onCreate. It must be
	 * set before onConfigurationChanged runs, because that method calls getResource on it.
	 */
	NFilterCommonUtil numUtil = null;

	private boolean plainData = false;

	private boolean isCustomDisplay = false; // 커스텀 정보제공 View 표출 여부

	private boolean wifiCheckEnabled = false; // WiFi 확인 사용 여부

	private boolean useSmallGap = true; // 키패드 높이 간격 사용 여부 (default는 사용함 => true)

	private boolean isDeleting = false;

	private boolean rootingEnabled = false; // 루팅 검사 사용 여부. default는 false

	private String bgColor = null;

	private String customLogoInfo = null;

	private boolean isCustomLogoLayout = false;

	/**
	 * Default 1, replaced by the parsed masking extra when that extra is non-empty. onNFilterClick
	 * has separate display rules for modes 0, 1, 2, 4 and 5, and any other value shows an empty
	 * string for more than one digit.
	 */
	private int maskingMode = 1;

	private int editViewSize = 0;

	private int editViewHeight = 0;

	private int gravity = Gravity.LEFT;

	private String encKey = "";

	private String customLayoutName = "";

	private String serialNumberLayout = "";

	/**
	 * Number of digit cells. It is 13 for ID-card entry or masking mode 5, otherwise the parsed
	 * extra or 18 when the extra is empty. It becomes the view TO's max length and the cell count
	 * used by splitText.
	 */
	private int layoutCount = 0;

	private boolean focusable = false;

	private boolean isOkCancelChange = false;

	private boolean isDynamicCustomLogo = false;

	private Bitmap nfLogo = null;

	private String localeName = null;

	private boolean customSize = false;

	private int customWidth = 0;

	private int customHeight = 0;

	private boolean hasLocale = false;

	private boolean originalKeyPad = false;

	private String okButtonParam = null;

	private String cancelButtonParam = null;

	private String editTextParam = null;

	private int maxKeyPadHeight = 0;

	private int marginHeight = 0;

	private String numPadBackground = null;

	private int numKeyPadButtonHeight = 0;

	private String numPadSrc = null;

	private boolean noPadding = false;

	private String fontAsset = "";

	private int customKeypadWidth = 0;

	private int customKeypadLeftMargin = 0;

	private int customKeypadRightMargin = 0;

	private int customKeypadGravity = 1;

	private boolean buttonSizeDefault = true;

	private boolean showPopup = true;

	private float numPadHeight = 0.0f;

	/**
	 * Filled by an unchecked cast of a Serializable extra. It stays null when the extra is absent
	 * and is passed on as-is to the view TO.
	 */
	private HashMap<Integer, String> foregroundImageSet = null;

	private String backgroundDrawableName = null;

	/**
	 * Both drawable-name arrays are replaced in onCreate by getStringArrayExtra, which returns
	 * null when the extra is missing, so the two-element initial arrays do not survive.
	 */
	private String[] replaceButtonDrawableSet = new String[2];

	private String[] deleteButtonDrawableSet = new String[2];

	private boolean noSound = false;

	/**
	 * Delayed masking. onNFilterClick sends what 100 or 200 two seconds after a key press. Message
	 * 100 rewrites the first field and 200 the second, turning the last character into a bullet,
	 * U+2022. Every path that ends the screen or applies a new decrypted value removes both
	 * messages first, so a stale message does not rewrite newer text.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// An empty field is left alone, so a message arriving after the field was cleared
				// does nothing.
				if (topLayout._editText.getText().length() != 0) {
					String s = topLayout._editText.getText().toString();
					// Only the final character changes: with "••7" showing, the text becomes
					// "•••", and the cursor is moved back to the end.
					s = s.substring(0, s.length() - 1);
					s = s + Character.toString((char) 0x2022);
					topLayout._editText.setText(s);
					topLayout._editText.setSelection(s.length());
				}
				break;
			case 200:
				if (topLayout._editText2.getText().length() != 0) {
					String s = topLayout._editText2.getText().toString();
					s = s.substring(0, s.length() - 1);
					s = s + Character.toString((char) 0x2022);
					topLayout._editText2.setText(s);
					topLayout._editText2.setSelection(s.length());
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Created lazily by initTopLayout on the first onConfigurationChanged pass. It stays null if
	 * onCreate returns early, and onNFilterClick and the handler dereference it without a check.
	 */
	NFilterNumTopLayout topLayout = null;

	/**
	 * Set in onNFilterClick from NFilterTO.getPlainData. It is passed to nSaferDecryptWithBase64
	 * for display and stored under the OK result extras. Null means onNFilterClick shows only
	 * bullets.
	 */
	String encryptedData = null;
	String encData = "";
	String dummyData = null;

	/**
	 * Digit count from the last keypad event. While it is 0, the OK button does nothing and the
	 * screen stays open.
	 */
	int plainLength = 0;

	/**
	 * Bytes from the last keypad event. When non-null, OK returns them as a String extra.
	 */
	private byte[] fieldName = null;

	private String plainNormalData = null;

	private String aesEncData = null;
	
	/**
	 * The view located in the half-screen xlarge branches of onConfigurationChanged. Posted
	 * runnables read its window position after layout.
	 */
	View layoutView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any content exists, so the keypad and typed digits stay out of screenshots
		// and task thumbnails from the first frame.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// The locale is applied before setContentView, so the inflated layout and its strings
		// resolve in the requested language. If hasLocale is true while the locale name extra is
		// missing, new Locale(null) throws a NullPointerException.
		intent = getIntent();
		localeName = intent.getStringExtra(decodeString(stringTable[78], 414,
				stringTable[1148]));
		hasLocale = intent.getBooleanExtra(decodeString(stringTable[29], stringTable[29] | 0x5d8,
				stringTable[1148]), false);
		if (hasLocale) {
			setLocale(localeName);
		}

		// Android only accepts window feature requests before content is set, so this has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(-stringTable[115], 193, stringTable[36]));

		try
		{
			// The resource lookups and the helper classes all use this package name. If the lookup
			// fails, only a log line is written and packageName keeps its "" default.
			PackageManager pm = getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(getPackageName(), 0);
			packageName = pkgInfo.packageName;

			if (packageName.equals("") && (packageName.equals(null))) {
				NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
						decodeString(stringTable[107], stringTable[107] | 0x267, -stringTable[1577]));
			}
		} catch (PackageManager.NameNotFoundException e) {
			NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
					decodeString(stringTable[140], 1780, -stringTable[1577])+ e);
		}
		Resources resources = getResources();

		// The layout is found by name at run time through getIdentifier, not through a compiled R
		// constant. It returns 0 when no layout of that name exists in packageName.
		int layoutResId = resources.getIdentifier(decodeString(stringTable[116],
				901, stringTable[384] - 1), decodeString(stringTable[78], stringTable[78] | 0x42,
				stringTable[1148]), packageName);
		// Without a layout the method returns before any field below is read and before
		// onConfigurationChanged runs, so topLayout, numUtil and displaySizeManager all stay null.
		if (layoutResId == 0) {
			NFilterLOG
					.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
							decodeString(
									stringTable[116],
									1476,
									stringTable[384] - 1));
			return;
		} else {
			NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
					decodeString(-stringTable[115], (-stringTable[115]) | 0x90, stringTable[1148]) + layoutResId);
			setContentView(layoutResId);
			NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
					decodeString(stringTable[123], stringTable[123] | 0x105, stringTable[568]));
		}

		// Two key forms are read: a byte array and an XML string. fixNull keeps the string
		// non-null, and the byte array may be null when the extra is absent.
		byte[] serverPublicKey = intent
				.getByteArrayExtra(decodeString(stringTable[528],
						1795, stringTable[306] + 1));
		String xmlPublicKey = StringMisc.fixNull(intent
				.getStringExtra(decodeString(stringTable[1426],
						349, stringTable[306] + 1)));

		// normalFlag and securityFlag are read and logged only; nothing else in this class reads
		// them.
		boolean normalFlag = intent.getBooleanExtra(decodeString(stringTable[116],
				stringTable[65], stringTable[65] | 0x53), true);
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[140], 1148, stringTable[378]) + normalFlag);

		boolean securityFlag = intent.getBooleanExtra(decodeString(
				stringTable[107], stringTable[107] | 0x687, stringTable[306] + 1), true);
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[164], 1314, stringTable[378]) + securityFlag);

		useSmallGap = intent.getBooleanExtra(decodeString(stringTable[107],
				stringTable[107] | 0x2e4, stringTable[306] + 1), true);
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[164], 1126, stringTable[378]) + useSmallGap);

		boolean plainNormalFlag = intent.getBooleanExtra(decodeString(
				-stringTable[149], 331, stringTable[976]), false);

		plainData = intent.getBooleanExtra(decodeString(-stringTable[837],
				1740, stringTable[976]), false);

		/**
		 * 커스텀 하면서 넓이 및 높이 값 변경해줄수 있는 값.
		 */
		customSize = intent.getBooleanExtra(decodeString(stringTable[20],
				533, stringTable[1262] - 1), false);
		customWidth = intent.getIntExtra(decodeString(stringTable[29],
				1027, stringTable[1262] - 1), 0);
		customHeight = intent.getIntExtra(decodeString(-stringTable[115],
				1565, stringTable[1262] - 1), 0);

		idCardNum = intent.getBooleanExtra(decodeString(-stringTable[837],
				stringTable[64], stringTable[378]), false);

		String fieldNameT = intent.getStringExtra(decodeString(-stringTable[1577],
				571, stringTable[384] - 1));

		isCustomDisplay = intent.getBooleanExtra(decodeString(stringTable[539],
				stringTable[539] | 0x58a, stringTable[1262] - 1), false);

		isCustomLogoLayout = intent.getBooleanExtra(decodeString(stringTable[528],
				stringTable[528] | 0x3cc, stringTable[1262] - 1), false);
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[309], 395, stringTable[378]) + isCustomLogoLayout);

		// get intent data.
		title = StringMisc.fixNull(intent
				.getStringExtra(decodeString(
						-stringTable[1414], 409,
						-stringTable[1083])));

		NFilterLOG.i(decodeString(stringTable[309], stringTable[306], -stringTable[1577]),
				decodeString(-stringTable[77], 1264, -stringTable[1083])
						+ title);

		descText = StringMisc.fixNull(intent
				.getStringExtra(decodeString(
						-stringTable[1577], 536,
						stringTable[1262])));

		descColor = StringMisc.fixNull(intent
				.getStringExtra(decodeString(
						-stringTable[837], 1096,
						stringTable[1262])));
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[539], 504, stringTable[1262])
						+ descColor);

		descSize = intent.getIntExtra(decodeString(stringTable[45], 929,
				stringTable[1262]), 0);

		descType = intent.getIntExtra(
				decodeString(stringTable[45], 470, stringTable[1262]), 0);

		descSecond = StringMisc.fixNull(intent
				.getStringExtra(decodeString(
						stringTable[32], stringTable[32] | 0x656,
						stringTable[1262])));

		descSecondColor = StringMisc.fixNull(intent
				.getStringExtra(decodeString(
						-stringTable[149], 991,
						stringTable[1262])));
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[1426], 1624,
						stringTable[1262])
						+ descSecondColor);

		descSecondSize = intent.getIntExtra(decodeString(
				stringTable[75], 800, stringTable[1262]), 0);

		rootingEnabled = intent.getBooleanExtra(decodeString(stringTable[78],
				stringTable[85], stringTable[75]), false);
		NFilterLOG.i(decodeString(stringTable[309], stringTable[306], -stringTable[1577]),
				decodeString(stringTable[32], 1174, stringTable[378])
						+ rootingEnabled);

		// The rooting helper is created with this activity and called with true here. The OK
		// listener later calls it with false before returning a result.
		if (rootingEnabled) {
			DroidxRooting rooting = new DroidxRooting(this);
			rooting.rooting(true);
		}

		focusable = intent.getBooleanExtra(decodeString(-stringTable[837],
				1653, stringTable[216]), false);

		leftFieldMode = intent.getBooleanExtra(decodeString(
				-stringTable[837], 1361, stringTable[1148]), false);
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[29], 726, stringTable[1148])
						+ leftFieldMode);

		rightFieldMode = intent.getBooleanExtra(decodeString(
				stringTable[32], stringTable[32] | 0xd0, stringTable[306]), false);
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[539], 156, stringTable[306])
						+ rightFieldMode);

		xlargeMode = intent.getBooleanExtra(decodeString(stringTable[1426],
				1504, stringTable[1032]), true);
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(stringTable[568], 105, stringTable[378])
						+ xlargeMode);

		boolean allowWifi = intent.getBooleanExtra(decodeString(
				stringTable[78], stringTable[237], stringTable[378]), false);
		wifiCheckEnabled = intent.getBooleanExtra(
				decodeString(-stringTable[115], 1606, stringTable[1574] + 1),
				false);
		// The Wi-Fi check runs during onCreate, before layoutCount and the views are set up, so
		// any alert it opens appears over a screen that is still being built.
		if (wifiCheckEnabled)
			checkWiFi(allowWifi);

		// for masking mode
		String maskingString = StringMisc.fixNull(intent
				.getStringExtra(decodeString(-stringTable[77], 1270,
						stringTable[1148] + 1)));
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(-stringTable[115], 227, stringTable[1148] + 1)
						+ maskingString);
		// Integer.parseInt throws NumberFormatException on a non-numeric masking extra, so
		// onCreate fails instead of falling back to the default of 1.
		if (!maskingString.equals(""))
			maskingMode = Integer.parseInt(maskingString);

		// ID-card mode and masking mode 5 both force 13 cells. Otherwise a non-empty layout-count
		// extra is parsed, with the same NumberFormatException rule as the masking value, and an
		// empty one gives 18.
		layoutCount = 0;
		if (idCardNum) {
			layoutCount = 13;
		} else {
			if(maskingMode == 5)
			{
	
				layoutCount = 13;
			}
			else
			{
				String layoutCountString = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[237], 1732, stringTable[1148])));
				
				if(!layoutCountString.equals(""))
				{
					layoutCount = Integer.parseInt(layoutCountString);
					NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
							decodeString(-stringTable[115], 1016,
									stringTable[1148] + 1)
									+ layoutCount);
				}
				else
				{
					layoutCount = 18;
					NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
							decodeString(stringTable[36], 884, stringTable[384] - 1)
									+ layoutCount);
				}
	
			}

		}
		// bgColor and customLogoInfo come out of fixNull, so they are never null. The null check
		// on bgColor in initTopLayout therefore always passes, while customLogoInfo is only copied
		// when non-empty.
		bgColor = (StringMisc
				.fixNull(intent.getStringExtra(decodeString(-stringTable[77], 317,
						-stringTable[591]))));
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(-stringTable[115], 1385,
						-stringTable[591]) + bgColor);

		customLogoInfo = StringMisc.fixNull(intent
				.getStringExtra(decodeString(stringTable[32], 1443,
						stringTable[1262] - 1)));
		NFilterLOG.i(decodeString(stringTable[1426], 1045, -stringTable[1577]),
				decodeString(
						stringTable[528],
						1828, stringTable[1262] - 1)
						+ customLogoInfo);

		editViewSize = intent.getIntExtra(decodeString(stringTable[29], 217,
				-stringTable[843]), 0);

		editViewHeight = intent.getIntExtra(decodeString(stringTable[75], 652,
				-stringTable[843]), 0);

		gravity = intent.getIntExtra(decodeString(-stringTable[77], stringTable[539],
				stringTable[1032] - 1), Gravity.LEFT);

		isOkCancelChange = intent.getBooleanExtra(decodeString(
				stringTable[75], 977, stringTable[384]), false);

		isDynamicCustomLogo = intent.getBooleanExtra(decodeString(
				stringTable[140], 492, stringTable[75]), false);

		// The logo Bitmap travels in the intent as a Parcelable and is simply passed to topLayout.
		// The cast is unchecked against the extra's real type.
		nfLogo = (Bitmap) intent.getParcelableExtra(decodeString(stringTable[78], stringTable[45],
				stringTable[384] - 1));

		/**
		 * 커스터마이징 키패드 인지 아닌지 여부.
		 */
		originalKeyPad = intent.getBooleanExtra(decodeString(stringTable[75],
				517, stringTable[384]), false);
		NFilterLOG.i(decodeString(stringTable[32], 1813, -stringTable[1577]),
				decodeString(stringTable[602], 1353, stringTable[378])
						+ originalKeyPad);

		encKey = StringMisc.fixNull(intent
				.getStringExtra(decodeString(stringTable[237],
						1240, -stringTable[1083])));

		customLayoutName = StringMisc.fixNull(intent
				.getStringExtra(decodeString(stringTable[75], 206,
						-stringTable[843])));

		serialNumberLayout = StringMisc.fixNull(intent
				.getStringExtra(decodeString(stringTable[309], 864,
						stringTable[306] + 1)));

		noSound = intent.getBooleanExtra(decodeString(-stringTable[837], (-stringTable[837]) | 0x184,
				stringTable[378]), false);

		// The three parameter strings are not passed through fixNull and may be null. Both the
		// view TO and initTopLayout receive them, and initTopLayout skips the null ones.
		okButtonParam = intent
				.getStringExtra(decodeString(stringTable[539], 1577,
						stringTable[384]));

		cancelButtonParam = intent
				.getStringExtra(decodeString(stringTable[20], stringTable[20] | 0x1e,
						(stringTable[20] | 0x1e) + 4));

		editTextParam = intent
				.getStringExtra(decodeString(stringTable[539], 833,
						-stringTable[843]));

		maxKeyPadHeight = intent.getIntExtra(decodeString(-stringTable[149], 1284,
				stringTable[1148] + 1), 0);

		marginHeight = intent.getIntExtra(decodeString(stringTable[29], 1707,
				stringTable[1148] + 1), 0);

		numPadBackground = intent.getStringExtra(decodeString(stringTable[528],
				1329, stringTable[384] - 1));

		numKeyPadButtonHeight = intent.getIntExtra(decodeString(stringTable[36],
				1238, stringTable[384] - 1), 0);

		numPadSrc = intent.getStringExtra(decodeString(-stringTable[149],
				(-stringTable[149]) | 0x714, stringTable[306] + 1));

		numPadHeight = intent.getFloatExtra(decodeString(stringTable[29], stringTable[29] | 0x111, stringTable[384] - 1), 0.0f);
		NFilterLOG.i(decodeString(stringTable[32], 1813, -stringTable[1577]),
				decodeString(
						stringTable[528],
						1218, stringTable[384])
						+ okButtonParam);
		NFilterLOG.i(decodeString(stringTable[32], 1813, -stringTable[1577]),
				decodeString(stringTable[309], 1596, stringTable[1262] - 1)
						+ cancelButtonParam);
		NFilterLOG.i(decodeString(stringTable[32], 1813, -stringTable[1577]),
				decodeString(
						stringTable[528],
						stringTable[528] | 0x244, -stringTable[843])
						+ editTextParam);
		NFilterLOG.i(decodeString(stringTable[32], 1813, -stringTable[1577]),
				decodeString(stringTable[1426], stringTable[1426], stringTable[384] - 1)
						+ numPadBackground);
		NFilterLOG.i(decodeString(stringTable[32], 1813, -stringTable[1577]),
				decodeString(stringTable[116], stringTable[116] | 0x8d, stringTable[306] + 1)
						+ numPadSrc);
		noPadding = intent.getBooleanExtra(
				decodeString(-stringTable[837], 1670, stringTable[384] - 1),
				false);

		fontAsset = intent.getStringExtra(decodeString(stringTable[45], 421,
				stringTable[1262]));

		customKeypadWidth = intent.getIntExtra(decodeString(stringTable[20],
				964, stringTable[1262] - 1), 0);

		customKeypadLeftMargin = intent.getIntExtra(decodeString(
				stringTable[838], 568, stringTable[1262] - 1), 0);

		customKeypadRightMargin = intent.getIntExtra(decodeString(
				stringTable[140], 693, stringTable[1262] - 1), 0);

		customKeypadGravity = intent.getIntExtra(decodeString(
				stringTable[1426], 1758, stringTable[1262] - 1), Gravity.CENTER_VERTICAL);

		buttonSizeDefault = intent.getBooleanExtra(decodeString(stringTable[29],
				flagMask & 0x394, stringTable[378]), true);

		showPopup = intent.getBooleanExtra(decodeString(-stringTable[837], 579,
				stringTable[306] + 1), true);

		// The cast to HashMap is unchecked. A Serializable extra of another type fails here with
		// ClassCastException.
		foregroundImageSet = (HashMap<Integer, String>) intent
				.getSerializableExtra(decodeString(
						stringTable[15], 376,
						stringTable[216]));

		backgroundDrawableName = intent
				.getStringExtra(decodeString(
						stringTable[568], 1068,
						-stringTable[591]));

		replaceButtonDrawableSet = intent.getStringArrayExtra(decodeString(
				stringTable[309], 948, stringTable[306]));
		deleteButtonDrawableSet = intent.getStringArrayExtra(decodeString(
				stringTable[1426], 1258, stringTable[1262]));

		// Carries the keypad settings into NFilterNumUtil. Keys, field name, max length, run mode,
		// masking and the drawing options are all set before the util is created, which reads
		// them.
		NFilterViewTO nFilterViewTO = new NFilterViewTO();
		try {
			if (!(serverPublicKey.length == 0) && !(serverPublicKey == null)) {

				nFilterViewTO.setServerPublickKey(serverPublicKey);
			}
		} catch (Exception e) {
		}

		try {
			if (!(xmlPublicKey.equals("")) || !(xmlPublicKey == null)) {
				nFilterViewTO.setServerXMLPublickKey(xmlPublicKey);
			}
		} catch (Exception e) {
		}

		if (fieldNameT != null) {
			nFilterViewTO.setFieldName(fieldNameT.getBytes());
		}
		nFilterViewTO.setPlainNormalData(plainNormalFlag);
		// Max length follows the cell count: 13 for ID-card entry, otherwise layoutCount, for
		// example 18 when no count extra was given.
		if (idCardNum)
			nFilterViewTO.setMaxLength(13);
		else
			nFilterViewTO.setMaxLength(layoutCount);
		nFilterViewTO.setIDCardNum(idCardNum);
		nFilterViewTO.setRunMode(decodeString(stringTable[45],
				1523, -stringTable[383]));
		nFilterViewTO.setMasking(maskingMode);
		nFilterViewTO.setOriginalKeyPad(originalKeyPad);
		nFilterViewTO.setOkButtonParam(okButtonParam);
		nFilterViewTO.setCancelButtonParam(cancelButtonParam);
		nFilterViewTO.setEditTextParam(editTextParam);
		nFilterViewTO.setNumPadSrc(numPadSrc);
		nFilterViewTO.setNumPadHeight(numPadHeight);
		nFilterViewTO.setNoPadding(noPadding);
		nFilterViewTO.setPlainData(plainData);
		nFilterViewTO.setShowPopup(showPopup);

		if (maxKeyPadHeight != 0)
			nFilterViewTO.setMaxKeyPadHeight(maxKeyPadHeight);
		if (marginHeight != 0)
			nFilterViewTO.setMarginHeight(marginHeight);
		if (numPadBackground != null)
			nFilterViewTO.setNumPadBackground(numPadBackground);
		if (numKeyPadButtonHeight != 0)
			nFilterViewTO.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
		nFilterViewTO.setForegroundImageSet(foregroundImageSet);
		nFilterViewTO.setBackgroundDrawableName(backgroundDrawableName);
		nFilterViewTO.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
		nFilterViewTO.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
		nFilterViewTO.setNoSound(noSound);

		// customSize wins over customKeypadWidth. A custom width alone uses the one-argument width
		// constructor, and with neither, the manager measures the device itself.
		if (customSize) {
			/**
			 * 사이즈를 넣어준 경우.
			 */
			displaySizeManager = new DisplaySizeManager(this, customSize,
					customWidth, customHeight);
		} else {
			if (customKeypadWidth != 0) {
				displaySizeManager = new DisplaySizeManager(this,
						customKeypadWidth);
			} else {
				displaySizeManager = new DisplaySizeManager(this);
			}
		}

		int androidVersion = NFilterUtils
				.getReleaseVersion(Build.VERSION.SDK_INT);

		// Width plus height, used as a size test: above 2080 and with buttonSizeDefault false, the
		// larger button configuration replaces the default one.
		int displayRealSizeAdd = displaySizeManager.getHeight()
				+ displaySizeManager.getWidth();

		/*
		 * layout 사이즈 조정.
		 */

		if ((androidVersion == 3 || androidVersion == 4 || androidVersion == 5)
				&& ((displaySizeManager.getScreenlayoutSize().equals(
						decodeString(stringTable[78],
								541, stringTable[1359]))) || (displaySizeManager
						.getScreenlayoutSize().equals(
								decodeString(-stringTable[1414], 1459,
										stringTable[78]))))) {
			// Every branch of this chain applies buttonSizeConfig(3, 4) first. Only the first
			// branch can then switch to (6, 8) on large displays, and only the second adds a
			// height gap of 7.
			displaySizeManager.buttonSizeConfig(3, 4);
			if (!buttonSizeDefault) {
				if (displayRealSizeAdd > 2080)
					displaySizeManager.buttonSizeConfig(6, 8);
			}
		} else if (useSmallGap
				&& (displaySizeManager.getScreenlayoutSize().equals(
						decodeString(-stringTable[1414], 1486,
								-stringTable[3])))) {
			displaySizeManager
					.setButtonSizeHeightGap(7);
			displaySizeManager.buttonSizeConfig(3, 4);
		} else {
			displaySizeManager.buttonSizeConfig(3, 4);
		}

		// The util is created only after displaySizeManager is configured. getResource then loads
		// the keypad resources with those sizes, and a false result stops onCreate before the
		// listener is added.
		numUtil = new NFilterNumUtil(this, packageName, nFilterViewTO);

		if (numUtil.getResource(displaySizeManager) == false) {
			return;
		}

		/**
		 * 리스너 등록.
		 */
		numUtil.nFilterAddListener();

		// The loading view is kept on top but made transparent and non-clickable, so it stays in
		// the hierarchy without covering or catching touches on the keypad. Only its inner view is
		// hidden.
		View loadingView = (View) findViewById(getResources().getIdentifier(
				decodeString(-stringTable[149], 293, stringTable[384] - 1),
				decodeString(stringTable[713],
						1696, stringTable[378]),
				packageName));
		loadingView.bringToFront();
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setBackgroundColor(Color.TRANSPARENT);
		loadingView.setClickable(false);

		View hideView = (View) loadingView
				.findViewById(getResources()
						.getIdentifier(
								decodeString(stringTable[539], 1516,
										stringTable[384] - 1),
								decodeString(stringTable[713],
										1696, stringTable[378]),
								packageName));
		hideView.setVisibility(View.GONE);

		// onConfigurationChanged is called by hand so the first layout uses the same path as later
		// rotations. It relies on displaySizeManager and numUtil already being set above.
		Configuration resConfig = getResources().getConfiguration();
		onConfigurationChanged(resConfig);
	}

	/**
	 * Copies the settings read in onCreate into a new NFilterNumTopLayout, calls its init, then
	 * wires the OK, cancel and optional Wi-Fi buttons.
	 */
	private void initTopLayout() {
		// onConfigurationChanged calls this on every rotation, so the guard builds the top layout
		// and attaches the listeners only once.
		if (topLayout != null) {
			return;
		}

		topLayout = new NFilterNumTopLayout(this, packageName);

		topLayout.title = title;
		NFilterLOG.i(decodeString(stringTable[838], 1555, -stringTable[1577]),
				decodeString(stringTable[539], 1165, stringTable[1262])
						+ descSize
						+ decodeString(stringTable[838], 821, stringTable[65])
						+ editViewHeight
						+ decodeString(-stringTable[149], 1375,
								stringTable[65]) + gravity);
		topLayout.descSize = descSize;
		topLayout.descType = descType;
		topLayout.descSecond = descSecond;
		topLayout.descSecondColor = descSecondColor;
		// A zero second-description size leaves topLayout's own default in place; the other values
		// are copied even when they are zero.
		if (descSecondSize != 0)
			topLayout.descSecondSize = descSecondSize;
		topLayout.editViewSize = editViewSize;
		topLayout.editViewHeight = editViewHeight;
		topLayout.gravity = gravity;
		topLayout.isOkCancelChange = isOkCancelChange;
		topLayout.isDynamicCustomLogoLayout = isDynamicCustomLogo;
		topLayout.nfLogo = nfLogo;

		NFilterLOG.i(decodeString(stringTable[838], 1555, -stringTable[1577]),
				decodeString(stringTable[568], 133, stringTable[1262] - 1)
						+ customLayoutName);
		NFilterLOG.i(decodeString(stringTable[838], 1555, -stringTable[1577]),
				decodeString(stringTable[568], 787, stringTable[306] + 1)
						+ serialNumberLayout);
		// A serial layout takes precedence over a custom layout name. Its extra is split by a
		// decoded separator: the first part is the layout name and each later part is parsed as an
		// int. For example, three parts give a two-element input array. A non-numeric part throws
		// NumberFormatException.
		if (serialNumberLayout != null && !serialNumberLayout.equals("")) {
			String[] serialNumberArray = serialNumberLayout
					.split(decodeString(stringTable[679],
							stringTable[679] | 0x644, stringTable[13]));
			topLayout.serialNumberEditViewLayoutName = serialNumberArray[0];
			topLayout.serialNumberEditViewLayoutCount = layoutCount;

			// A value with no separator gives an empty input array, because length - 1 is 0.
			int[] tempArray = new int[serialNumberArray.length - 1];
			for (int i = 0; i < tempArray.length; i++) {
				tempArray[i] = Integer.parseInt(serialNumberArray[i + 1]);
			}

			topLayout.serialNumberEditViewLayoutInput = tempArray;
		} else {
			if (customLayoutName != null && !customLayoutName.equals("")) {
				topLayout.customEditViewLayoutName = customLayoutName;
				topLayout.customEditViewLayoutCount = layoutCount;
			}
		}

		topLayout.isCustomDisplay = isCustomDisplay;
		topLayout.isCustomLogoLayout = isCustomLogoLayout;

		topLayout.isIDCardNum = idCardNum;

		if (bgColor != null) {
			topLayout.bgColor = bgColor;
		}

		if (descColor != null) {
			topLayout.descColor = descColor;
		}

		// customLogoInfo was fixNull-ed in onCreate, so only emptiness needs checking here.
		if (!customLogoInfo.equals("")) {
			topLayout.customLogoInfo = customLogoInfo;
		}

		if (okButtonParam != null)
			topLayout.okButtonParam = okButtonParam;

		if (cancelButtonParam != null)
			topLayout.cancelButtonParam = cancelButtonParam;

		if (editTextParam != null)
			topLayout.editTextParam = editTextParam;

		// A zero or negative width or margin leaves topLayout's own defaults. Gravity defaults to
		// CENTER_VERTICAL in onCreate, which is positive, so it is normally copied.
		if (customKeypadWidth > 0)
			topLayout.customKeypadWidth = customKeypadWidth;

		if (customKeypadLeftMargin > 0)
			topLayout.customKeypadLeftMargin = customKeypadLeftMargin;

		if (customKeypadRightMargin > 0)
			topLayout.customKeypadRightMargin = customKeypadRightMargin;

		if (customKeypadGravity > 0)
			topLayout.customKeypadGravity = customKeypadGravity;

		topLayout.focusable = focusable;
		// init runs after all fields above are assigned and before _tv_desc and the buttons are
		// used below, since those views are read only after it returns.
		topLayout.init();

		// A font name that equals the decoded value, compared without regard to case, selects
		// Typeface.DEFAULT. Any other non-empty name is loaded from the app's assets, and
		// Typeface.createFromAsset throws if that asset cannot be read.
		if (fontAsset != null && !fontAsset.equals("")) {
			if (decodeString(-stringTable[77], 1482,
					stringTable[1262]).equalsIgnoreCase(fontAsset)) {
				topLayout._tv_desc.setTypeface(Typeface.DEFAULT);
			} else {
				Typeface tp = Typeface.createFromAsset(getAssets(), fontAsset);
				topLayout._tv_desc.setTypeface(tp);
			}
		}

		topLayout._tv_desc.setText(descText);

		// The OK listener writes its result onto the launching intent held in the intent field and
		// returns that same object through setResult.
		topLayout._ok_btn.setOnClickListener(new View.OnClickListener() {
			// Delta table for this listener's decodeString: each step subtracts a byte and then 3
			// from the running value.
			private static final byte[] keyTable = { 60, -95, -52, -106, 1, 8, -11, -8, -9, -7, 1, 5, 4, -12, 4, -16, 9, 1, 8,
					-11, -8, 38, -44, 8, 12, -20, -22, 1, 81, -29, -3, 23, 1, 8, -11, -8, -9, -7, 1, -13, 32, -31, 8,
					-11, -8, 39, -32, -22, 16, 62, -29, -3, 23, -7, 1, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,
					-3, -3, -3, -3, -47, -8, -9, 12, -12, -9, 52, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,
					-3, -12, 8, -4, 0, -22, 16, 62, -29, -3, 23, 5, -38, -6, -11, 12, -16, 33, -42, 5, 74, -81, 5, 15,
					-30, -4, 63, -52, -19, 1, 9, -6, -21, 3, -12, 8, -4, 0, -22, 16, 10, -15, 5, -12, 8, 28, -32, -22,
					16, 62, -29, -3, 23, -20, 5, -3, -15, 18, 0, -22, 16, 1, 8, -11, -8, 29, -36, -6, 2, 9, -14, 21,
					-39, 1, 1, 8, -11, -8, -9, -7, 1, 5, 4, -12, 4, -16, 9, 69, -29, -3, 23, -7, -17, 11, -12, 8, -4, 0,
					-22, 16 };
			// ANDed with constants to form decodeString arguments at the call sites; it is never
			// assigned after this.
			private static int seedValue = 223;

			@Override
			public final void onClick(View v) {
				/**
				 * 루팅 옵션 사용 시 rooting(false) 호출.
				 */
				if (rootingEnabled) {
					DroidxRooting rooting = new DroidxRooting(NFilterNum.this);
					rooting.rooting(false);
				}
				// With no digits entered, OK is ignored: nothing is put, no result is set and the
				// screen stays open.
				if (!(plainLength == 0)) {
					intent.putExtra(decodeString(
							seedValue & 0x3b,
							seedValue & 0x170,
							-keyTable[9]), encryptedData);

					// The decrypted string is added only when the last keypad event carried
					// non-null plain-normal data. It is decrypted from encryptedData by
					// NFilterUtils.
					if (plainNormalData != null) {
						intent.putExtra(
								decodeString(
										seedValue & 0x3b3,
										seedValue & 0x170,
										-keyTable[39]),
								new String(NFilterUtils.getInstance().decrypt(
										encryptedData)));
					}
					NFilterLOG.i(decodeString(
							97, 46, keyTable[31]), decodeString(
							keyTable[108] + 1,
							seedValue & 0x169,
							-keyTable[161])
							+ plainData);

					if (!plainData) {
						intent.putExtra(
								decodeString(
										seedValue & 0x3b,
										seedValue & 0x170,
										-keyTable[9]), encryptedData);
					}

					intent.putExtra(
							decodeString(
									120,
									keyTable[178],
									-keyTable[104]), encData);
					intent.putExtra(
							decodeString(
									177,
									seedValue & 0x161,
									keyTable[16]), aesEncData);

					// plainLength is stored as an int extra and read back from the same intent in
					// the log line below.
					intent.putExtra(
							decodeString(-keyTable[4], (-keyTable[4]) & 0x50,
									-keyTable[39]), plainLength);
					intent.putExtra(
							decodeString(seedValue & 0x3ab,
									seedValue & 0x164,
									keyTable[5]), dummyData);
					// A null fieldName means no extra is added for it, rather than one holding an
					// empty or "null" string.
					if (fieldName != null) {
						intent.putExtra(decodeString(126,
								78, keyTable[124]), new String(
								fieldName));
					}
					intent.putExtra(decodeString(48,
							seedValue & 0x174, keyTable[159]),
							encKey);

					// The result is set before finish, so the caller receives RESULT_OK with all
					// the extras above.
					setResult(RESULT_OK, intent);

					NFilterLOG.i(
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]),
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]));
					NFilterLOG.i(
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]),
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]));
					NFilterLOG.i(
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]),
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]));

					NFilterLOG.i(decodeString(
							97, 46, keyTable[31]), decodeString(
							50,
							keyTable[156],
							keyTable[21] - 1));
					NFilterLOG.i(decodeString(
							97, 46, keyTable[31]), decodeString(
							160,
							80,
							-keyTable[183])
							+ intent
									.getIntExtra(decodeString(
											-keyTable[4],
											(-keyTable[4]) & 0x50,
											-keyTable[39]), 0));
					NFilterLOG.i(
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]),
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]));
					NFilterLOG.i(
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]),
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]));
					NFilterLOG.i(
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]),
							decodeString(
									-keyTable[4],
									keyTable[95],
									keyTable[95]));
					// Pending masking messages are dropped before finishing; finish() removes them
					// again.
					handler.removeMessages(100);
					handler.removeMessages(200);
					finish();
				}
			}

			// Builds lengthKey + 1 bytes. The first is valueKey + 32, and each next one subtracts
			// the following keyTable byte and 3, starting at index indexKey + 5 because the index
			// is incremented before each read. The call sites' arguments must keep every read
			// inside keyTable.
			private static String decodeString(int indexKey, int valueKey, int lengthKey) {
				byte[] table = keyTable;
				int index = indexKey + 4;
				int length = lengthKey + 1;
				int value = valueKey + 32;
				byte[] out = new byte[length];
				int last = length - 1;
				int pos;
				if (table == null) {
					value = last + (-value) + (-3);
					pos = 0;
				} else {
					pos = 0;
				}
				while (true) {
					out[pos] = ((byte) value);
					if (pos == last) {
						break;
					}
					index++;
					byte b = table[index];
					pos++;
					value = value + (-b) + (-3);
				}

				// The String(byte[], hibyte) constructor with hibyte 0 turns each byte into a char
				// from 0 to 255. The (byte) cast above keeps only the low 8 bits of the running
				// int.
				return new String(out, 0).intern();
			}
		});

		// Cancel leaves whatever digits were entered and returns RESULT_CANCELED with the int 110
		// under a decoded key, the same value that onBackPressed returns.
		topLayout._cancel_btn.setOnClickListener(new View.OnClickListener() {
			private static final byte[] keyTable = { 66, 31, 20, -35, -3, 12, -12, 1, 6, -8, -2 };
			private static int seedValue = 134;

			@Override
			public final void onClick(View v) {
				handler.removeMessages(100);
				handler.removeMessages(200);

				final Intent intent = getIntent();
				// getIntent() returns the same launching intent that the OK listener fills, so the
				// extras go onto that object.
				intent.putExtra(decodeString(), 110);
				setResult(RESULT_CANCELED, intent);
				finish();
			}

			// Takes no arguments. The starting index, length and first value are all derived from
			// keyTable[7], so editing that byte changes the whole output. Each later char adds the
			// next table byte plus 1.
			private static String decodeString() {
				byte[] table = keyTable;
				int base = -table[7];
				int step = base + 1;
				int index = base + 4;
				int length = step * 2 + 8;
				int value = 67 - step * 3;
				byte[] out = new byte[length];
				int last = length - 1;
				int pos;
				if (table == null) {
					pos = 0;
					value = value + last + 1;
				} else {
					pos = 0;
				}

				while (true) {
					out[pos] = ((byte) value);
					if (pos == last) {
						break;
					}
					++index;
					++pos;
					value = value + table[index] + 1;
				}

				return new String(out, 0).intern();
			}
		});

		// The Wi-Fi icon and its handler exist only when the Wi-Fi check was enabled in onCreate.
		// The two ids are resolved now and captured for the click.
		if (wifiCheckEnabled) {
			Resources resources = getResources();
			final int wifiViewId = resources.getIdentifier(decodeString(stringTable[36],
					1088, stringTable[384] - 1),
					decodeString(stringTable[78], stringTable[78] | 0x42,
							stringTable[1148]), packageName);
			final int wifiBGViewId = getResources()
					.getIdentifier(decodeString(stringTable[75],
							739, stringTable[384] - 1), decodeString(
							stringTable[713],
							1696, stringTable[378]), packageName);
			final ImageView wifimgtt = (ImageView) findViewById(getResources()
					.getIdentifier(decodeString(stringTable[838],
							922, stringTable[384] - 1), decodeString(
							stringTable[713],
							1696, stringTable[378]), packageName));

			wifimgtt.setVisibility(View.VISIBLE);
			wifimgtt.setOnClickListener(new View.OnClickListener() {
				// Short deltas for the Wi-Fi listener's decoder, which adds each entry plus 1512
				// to a running char value.
				private static final short[] shortKeyTable = { 17, -51, 118, -96, -1514, -1499, -1523, -1510, -1505, 3801,
						2555, -6552, -3584, 17756, -1457, -1494, -1547, -1477, -1585, -17756, 21, 13199, -17636, 265, -4676,
						-1523, -1501, -1520, -1519, -1523, -1488, -1522, -1506, -1513, -1555, -1517, -1525, -1516, -1494, -1558,
						-1517, -5317, -1516 };
				private static int seedValue = 138;
				
				// Each click builds a fresh map holding the two view ids as decimal strings plus
				// three decoded entries, and passes it to NFilterAlert.wifiCreate.
				@Override
				public final void onClick(View v) {
					NFilterAlert alert = new NFilterAlert(NFilterNum.this, packageName);
					Map<String, String> nMap = new HashMap<String, String>();
					nMap.put(decodeString(13, 9, 6), Integer
							.toString(wifiViewId));
					nMap.put(decodeString(6, 19, 4), Integer
							.toString(wifiBGViewId));
					nMap.put(decodeString(shortKeyTable[0], shortKeyTable[0], 3), decodeString(33, 43933, 14));
					nMap.put(decodeString(0, 12, 0), decodeString(1, 54770, 0));
					nMap.put(decodeString(38, 0, 4), decodeString(shortKeyTable[0] + 1, 52613, 0));
					alert.wifiCreate(nMap);
				}

				// Produces lengthKey + 2 chars. The first is valueKey + 99, and each later one
				// adds shortKeyTable[index] + 1512, reading from 42 - indexKey upward. The char
				// cast keeps the low 16 bits, so results are not limited to 0–255 like the byte
				// decoders.
				private static String decodeString(int indexKey, int valueKey, int lengthKey) {
					int value = valueKey + 99;
					int index = 41 - indexKey;
					int length = lengthKey + 2;
					short[] table = shortKeyTable;
					char[] out = new char[length];
					int last = length - 1;
					int pos = 0;
					if (table == null) {
						value = index + last + 1512;
						pos = 0;
					}

					while(true) {
						out[pos] = ((char) value);
						if(pos == last) {
							break;
						}

						++index;
						++pos;
						value = value + table[index] + 1512;
					}

					return new String(out).intern();
				}
			});
		}

		// leftFieldMode is tested first. When neither flag is set, topLayout keeps whatever
		// leftField and rightField init gave it.
		if (leftFieldMode) {
			topLayout.leftField = true;
			topLayout.rightField = false;
		} else if (rightFieldMode) {
			topLayout.leftField = false;
			topLayout.rightField = true;
		}
	}

	@Override
	protected void onResume() {
		// The whole window is invalidated before resuming, so it is redrawn when the screen
		// returns.
		getWindow().getDecorView().invalidate();
		super.onResume();
	}

	/**
	 * Runs for each keypad event. It stores the event's values in fields, decrypts the data to
	 * build the masked text for the selected masking mode, writes it into the cell, ID-card or
	 * single field, then queues delayed masking and overwrites the decrypted bytes with zeros.
	 */
	@Override
	public void onNFilterClick(NFilterTO nFilterTO) {
		plainLength = nFilterTO.getPlainLength();
		encryptedData = nFilterTO.getPlainData();
		plainNormalData = nFilterTO.getPlainNormalData();
		isDeleting = nFilterTO.isDeleting();
		fieldName = nFilterTO.getFieldName();
		aesEncData = nFilterTO.getAESEncData();

		byte[] plainData;
		String s;

		if (encryptedData == null) { // 암호화 데이터 없을 경우
			// 데이터 길이에 따른 마스킹 로직
			s = "";
			// With no encrypted data, the text is one bullet per digit, for example three bullets
			// for plainLength 3, and there are no plain bytes to clear later.
			for (int i = 0; i < plainLength; i++) {
				s += Character.toString(((char) 0x2022));
			}
			plainData = null;
		} else { // 암호화 데이터 있는 경우
			// Fresh data arrived, so any masking still queued for the old text is cancelled before
			// the new text is shown.
			handler.removeMessages(100);
			handler.removeMessages(200);

			plainData = NFilterUtils.getInstance().nSaferDecryptWithBase64(
					encryptedData);

			dummyData = nFilterTO.getDummyData();

			// This branch is for typing in any mode except 2. Mode 0 shows every digit, and modes
			// 4 and 5 show the first six and last digits. Any other mode shows a single digit as
			// is, and mode 1 hides all but the last digit.
			if (maskingMode != 2 && !isDeleting) {
				if (maskingMode == 0) {
					s = new String(plainData);
				} else if (maskingMode == 4) {
					// Mode 4 with 9 digits gives six plain digits, bullets for positions 6 and 7,
					// and the plain last digit: 9 characters. With 7 or fewer digits, everything
					// is shown.
					if (plainLength > 7) {
						s = new String(plainData, 0, 6);
						for (int i = 0; i < plainLength; i++) {
							if (i > 5) {
								s += (i == (plainLength - 1)) ? new String(plainData, plainLength - 1, 1)
										: Character.toString(((char) 0x2022));
							}
						}
					} else {
						s = new String(plainData);
					}
				} else if (maskingMode == 5) {
					// Mode 5 starts at 7 digits, not 8, and puts a decoded separator after the
					// first six. With exactly 7 digits the loop adds only the plain last digit.
					if (plainLength >= 7) {
						s = new String(plainData, 0, 6) + decodeString(stringTable[679], 1624, stringTable[64]);
						for (int i = 0; i < plainLength; i++) {
							if (i > 5) {
								s += (i == (plainLength - 1)) ? new String(plainData, plainLength - 1, 1)
										: Character.toString(((char) 0x2022));
							}
						}
					} else {
						s = new String(plainData);
					}
				} else if (plainLength == 1) {
					s = new String(plainData);
				} else if (maskingMode == 0) {
					s = new String(plainData, plainLength - 1, 1);
				} else if (maskingMode == 1) {
					s = "";
					for (int i = 0; i < plainLength; i++) {
						if (i == (plainLength - 1)) {
							s += new String(plainData, plainLength - 1, 1);
						} else {
							s += Character.toString(((char) 0x2022));
						}
					}
				} else {
					s = "";
				}
			} else if ((maskingMode != 4 || !isDeleting)
					&& (maskingMode != 5 || !isDeleting)) {
				// Reached in mode 2, or when deleting in any mode other than 4 and 5. The text is
				// all bullets, one per digit.
				s = "";
				for (int i = 0; i < plainLength; i++) {
					s += Character.toString(((char) 0x2022));
				}
			} else if (plainLength >= 7) {
				// Deleting in mode 4 or 5 with at least 7 digits keeps the first six plain, adding
				// the separator in mode 5, and bullets everything after them, including the last
				// digit.
				if (maskingMode == 5) {
					s = new String(plainData, 0, 6) + decodeString(stringTable[679], 1624, stringTable[64]);
				} else {
					s = new String(plainData, 0, 6);
				}

				for (int i = 0; i < plainLength; i++) {
					if (i > 5) {
						s += Character.toString(((char) 0x2022));
					}
				}
			} else {
				s = new String(plainData);
			}
		}

		// encData is taken on every event, even when encryptedData is null, so OK always returns
		// the latest value.
		encData = nFilterTO.getEncData();

		// Cell layouts get one character per cell through splitText. Cells past the end of s are
		// cleared with "", so a deletion empties the freed cell.
		if (serialNumberLayout != null && !serialNumberLayout.equals("")) {
			String[] arrayRealData = splitText(s, "", layoutCount);
			for (int i = 0; i < arrayRealData.length; i++) {
				topLayout.customEditText[i].setText(arrayRealData[i]);
			}
		} else {
			if (customLayoutName != null && !customLayoutName.equals("")) {
				String[] arrayRealData = splitText(s, "", layoutCount);
				for (int i = 0; i < arrayRealData.length; i++) {
					topLayout.customEditText[i].setText(arrayRealData[i]);
				}
			} else {
				// ID-card text is split after six characters. The first six go to _editText and
				// the rest to _editText2.
				if (idCardNum) {
					String[] arrayRealData = splitText(s, decodeString(stringTable[78], 1833, stringTable[378]),
							2);
					topLayout._editText.setText(arrayRealData[0]);
					topLayout._editText2.setText(arrayRealData[1]);

					// The empty-second-part case keeps focus in the first field. When it holds
					// exactly six characters, focus moves on to the second field so the next digit
					// lands there.
					if (arrayRealData[1] == "") {
						if (focusable) {
							topLayout._editText.requestFocus();
							topLayout._editText.setClickable(false);
						}
						if (arrayRealData[0].length() == 6) {
							topLayout._editText2.requestFocus();
						}
						topLayout._editText.setSelection(arrayRealData[0].length());
					} else {
						if (focusable) {
							topLayout._editText2.requestFocus();
							topLayout._editText2.setClickable(false);
						}
						if (arrayRealData[1].length() == 0) {
							topLayout._editText.requestFocus();
						}
						topLayout._editText2.setSelection(arrayRealData[1].length());
					}

					// 2초 후 마지막 입력 문자 마스킹
					if (plainLength != 0 && (maskingMode != 0)) {
						// Message 200 is queued only from the eighth digit on, that is once the
						// second field holds at least two characters.
						handler.sendEmptyMessageDelayed(100, 2000);
					}
					if (plainLength > 7 && (maskingMode != 0)) {
						handler.sendEmptyMessageDelayed(200, 2000);
					}
				} else {

					topLayout._editText.setText(s);
					
					// In mode 5 under 7 digits the cursor goes to plainLength. Above 7 it goes one
					// past plainLength to cover the separator added after the sixth digit. At
					// exactly 7 digits the last branch below is used.
					if(maskingMode == 5 && (plainLength < 7))
					{
						topLayout._editText.setSelection(plainLength);
					}
					else if(maskingMode == 5 && (plainLength > 7))
					{
						// Only in this branch does mode 5 queue masking of the last character;
						// under 7 digits every digit stays plain.
						topLayout._editText.setSelection(plainLength+1);
						handler.sendEmptyMessageDelayed(100, 2000);
					}
					else
					{
						topLayout._editText.setSelection(s.length());
						if (s.length() > 0)
							handler.sendEmptyMessageDelayed(100, 2000); // 2초 후 실행
					}
				}
			}
		}

		// The decrypted digits are overwritten with zeros once the display strings have been
		// built, so the byte array does not keep them after this event.
		if (plainData != null) {
			for (int i = 0; i < plainData.length; i++) {
				plainData[i] = 0;
			}
		}
	}

	/**
	 * Splits display text in one of two ways. When separator equals the decoded value, it returns
	 * two parts split after index 6. Otherwise it returns exactly length single-character strings,
	 * using "" for positions past the end. For example, "123" with length 5 gives "1", "2", "3",
	 * "", "".
	 */
	private static String[] splitText(String dictCode, String separator,
			int length) {
		String[] dictCodeArray = null;
		int realLength = dictCode.length();

		if (separator.equals(decodeString(stringTable[78], 1833, stringTable[378]))) {
			dictCodeArray = new String[2];
			// Six characters or fewer stay together, and the second part is "", which
			// onNFilterClick uses to keep focus in the first field.
			if (realLength <= 6) {
				dictCodeArray[0] = dictCode;
				dictCodeArray[1] = "";
			} else {
				dictCodeArray[0] = dictCode.substring(0, 6);
				dictCodeArray[1] = dictCode.substring(6);
			}

		} else {

			int tempArrayIndex = 0;

			dictCodeArray = new String[length];
			for (int i = 0; i < length; i++) {

				tempArrayIndex = i + 1;
				// substring throws for positions beyond the text, and the catch turns that into an
				// empty cell; text longer than length is cut off.
				try {
					dictCodeArray[i] = dictCode.substring(i, tempArrayIndex);
				} catch (StringIndexOutOfBoundsException e) {
					dictCodeArray[i] = "";
				}
			}
		}
		return dictCodeArray;
	}

	/**
	 * Also called from onCreate. It builds the top layout if needed, resets the button height gap
	 * and display manager, chooses the top-layout arrangement for landscape or portrait, and
	 * reloads keypad resources with the new sizes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NFilterLOG.i(decodeString(stringTable[32], 1804, -stringTable[1577]),
				decodeString(stringTable[65], stringTable[65] | 0x59a, stringTable[384])
						+ newConfig.orientation);
		
		// This is the only caller of initTopLayout, so the top layout exists only after the first
		// pass through here.
		initTopLayout();

		// Small-gap devices get a height gap of 7, and every other device gets 0. Setting both
		// cases explicitly makes sure a gap from an earlier pass does not stay.
		if (useSmallGap
				&& (displaySizeManager.getScreenlayoutSize()
						.equals(decodeString(-stringTable[1414], 1486,
								-stringTable[3])))) {
			displaySizeManager
					.setButtonSizeHeightGap(7);
		} else {
			displaySizeManager.setButtonSizeHeightGap(0);
		}

		// With a custom size the manager is re-initialised with the new orientation; otherwise it
		// gets the same decoded run mode that onCreate sets on the view TO.
		if (customSize) {
			/**
			 * 사이즈를 넣어준 경우.
			 */
			displaySizeManager.init("", newConfig.orientation);
		} else {
			displaySizeManager.init(decodeString(stringTable[45],
					1523, -stringTable[383]));
		}

		// Only landscape and portrait are handled. Any other orientation value skips the layout
		// step and the resource reload.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE: // 가로

			int androidVersion = NFilterUtils
					.getReleaseVersion(Build.VERSION.SDK_INT);

			int displayRealSizeAdd = displaySizeManager.getHeight()
					+ displaySizeManager.getWidth();
			NFilterLOG.i(decodeString(stringTable[11], 1203, -stringTable[1577]),
					decodeString(-stringTable[115], 405, 
							stringTable[1574]) + androidVersion);

			// The same version and screen-size test as in onCreate. Full-screen xlarge mode uses
			// (3, 4) keys and can switch to (6, 12) on big displays; half-screen mode uses (3, 8)
			// or (6, 16).
			if ((androidVersion == 3 || androidVersion == 4 || androidVersion == 5)
					&& ((displaySizeManager.getScreenlayoutSize().equals(
							decodeString(stringTable[78],
									541, stringTable[1359]))) || (displaySizeManager
							.getScreenlayoutSize().equals(
									decodeString(-stringTable[1414],
											1459,
											stringTable[78]))))) {
				if (xlargeMode) {
					displaySizeManager.buttonSizeConfig(3, 4);
					if (!buttonSizeDefault) {
						if (displayRealSizeAdd > 2080)
							displaySizeManager.buttonSizeConfig(6, 12);
					}
					// Full-screen mode hands the new button height straight to the top layout.
					topLayout.xlargeFullScreenOrientationLandscape(displaySizeManager.getBtnHeight());
				} else {
					displaySizeManager.buttonSizeConfig(3, 8);
					if (!buttonSizeDefault) {
						if (displayRealSizeAdd > 2080)
							displaySizeManager.buttonSizeConfig(6, 16);
					}
					// The half-screen branch finds the reference view and hides two others. It
					// then waits for layout before placing the top layout, since the window
					// position is only valid after the resize has been laid out.
					layoutView = (View) findViewById(getResources().getIdentifier(
							decodeString(stringTable[309],
									stringTable[309] | 0x281, stringTable[384] - 1),
							decodeString(stringTable[713],
									1696, stringTable[378]),
							packageName));
					findViewById(
							getResources()
									.getIdentifier(
											decodeString(stringTable[568], 1730,
													stringTable[384] - 1),
											decodeString(stringTable[713],
													1696, stringTable[378]),
											packageName)).setVisibility(
							View.INVISIBLE);
					findViewById(
							getResources()
									.getIdentifier(
											decodeString(-stringTable[149], 293, 
													stringTable[384] - 1),
											decodeString(stringTable[713],
													1696, stringTable[378]),
											packageName)).setVisibility(
							View.INVISIBLE);
					// Through post(), the top layout is placed after the resize is laid out, at the
					// keypad's window position of the new size.
					layoutView.post(new Runnable() {
						// Bytes for the string argument passed to xlargeHalfScreenOrientation; the
						// loop below reads entries 4 through 9.
						private final byte[] keyTable = {119, -39, 6, -108, 3, 7, 6, -15, 12, 15};

						public final void run() {
							int[] location = new int[2];
							layoutView.getLocationInWindow(location);
							NFilterNumTopLayout layout = topLayout;
							// Decode the obfuscated string argument from the key table
							byte[] table = keyTable;
							// Seven bytes. The first is 112, and each next one adds the next
							// keyTable entry minus 4. The method returns as soon as the seventh is
							// written, which calls the layout with that string, the button height
							// and the view's y position in the window.
							byte[] chars = new byte[7];
							int pos = -1;
							int tableIndex = 4;
							int value;
							if (table == null) {
								value = 6 + tableIndex - 4;
								tableIndex = 4 + 1;
							} else {
								value = 112;
							}
							while (true) {
								pos++;
								chars[pos] = (byte) value;
								if (pos == 6) {
									layout.xlargeHalfScreenOrientation(new String(chars, 0).intern(), displaySizeManager.getBtnHeight(), location[1]);
									return;
								}
								value = value + table[tableIndex] - 4;
								tableIndex++;
							}
						}
					});
				}

			} else if (displaySizeManager.getScreenlayoutSize().equals(
					decodeString(-stringTable[1414],
							1486, -stringTable[3]))) {
				// Small screens get the normal landscape arrangement first and then the small
				// adjustments applied on top of it.
				topLayout.normalOrientationLandscape();
				topLayout.smallOrientationLandscape();
			} else {
				topLayout.normalOrientationLandscape();
			}
			
			// Resources are reloaded after the button sizes above change. The return value is
			// ignored here, unlike in onCreate.
			numUtil.getResource(displaySizeManager);

			break;

		case Configuration.ORIENTATION_PORTRAIT: // 세로

			int androidVersion2 = NFilterUtils
					.getReleaseVersion(Build.VERSION.SDK_INT);

			int displayRealSizeAdd2 = displaySizeManager.getHeight()
					+ displaySizeManager.getWidth();
			NFilterLOG.i(decodeString(stringTable[11], 1203, -stringTable[1577]),
					decodeString(-stringTable[115], 405, 
							stringTable[1574]) + androidVersion2);

			// In portrait, full-screen xlarge mode uses (3, 6) keys, 3 fewer than landscape's
			// first value, and still switches to (6, 12) on big displays. Half-screen mode uses
			// the same sizes as landscape.
			if ((androidVersion2 == 3 || androidVersion2 == 4 || androidVersion2 == 5)
					&& ((displaySizeManager.getScreenlayoutSize().equals(
							decodeString(stringTable[78],
									541, stringTable[1359]))) || (displaySizeManager
							.getScreenlayoutSize().equals(
									decodeString(-stringTable[1414],
											1459,
											stringTable[78]))))) {
				if (xlargeMode) {
					displaySizeManager.buttonSizeConfig(3, 6);
					if (!buttonSizeDefault) {
						if (displayRealSizeAdd2 > 2080)
							displaySizeManager.buttonSizeConfig(6, 12);
					}
					topLayout.xlargeFullScreenOrientationPortait(displaySizeManager
							.getBtnHeight());
				} else {
					displaySizeManager.buttonSizeConfig(3, 8);
					if (!buttonSizeDefault) {
						if (displayRealSizeAdd2 > 2080)
							displaySizeManager.buttonSizeConfig(6, 16);
					}
					layoutView = (View) findViewById(getResources().getIdentifier(
							decodeString(stringTable[309],
									stringTable[309] | 0x281, stringTable[384] - 1),
							decodeString(stringTable[713],
									1696, stringTable[378]),
							packageName));
					findViewById(
							getResources()
									.getIdentifier(
											decodeString(stringTable[568], 1730,
													stringTable[384] - 1),
											decodeString(stringTable[713],
													1696, stringTable[378]),
											packageName)).setVisibility(
							View.INVISIBLE);
					findViewById(
							getResources()
									.getIdentifier(
											decodeString(-stringTable[149], 293, 
													stringTable[384] - 1),
											decodeString(stringTable[713],
													1696, stringTable[378]),
											packageName)).setVisibility(
							View.INVISIBLE);
					layoutView.post(new Runnable() {
						// Bytes for the nine-character portrait argument; entries 4 through 11 are
						// added in order.
						private final byte[] keyTable = {92, 5, 65, 92, -11, 13, -10, 15, -16, -2, 15, -11};

						public final void run() {
							int[] location = new int[2];
							layoutView.getLocationInWindow(location);
							NFilterNumTopLayout layout = topLayout;
							// Decode the obfuscated string argument from the key table
							byte[] table = keyTable;
							// Starts at 108 and adds each table entry with no offset, unlike the
							// landscape loop's minus 4. The call happens after the ninth byte, so
							// keyTable[12] is never added.
							byte[] chars = new byte[9];
							int tableIndex = 3;
							int value = 108;
							int pos;
							if (table == null) {
								value = 9 + 108;
								pos = 0;
							} else {
								pos = 0;
							}
							while (true) {
								int next = pos + 1;
								tableIndex++;
								chars[pos] = (byte) value;
								if (next == 9) {
									layout.xlargeHalfScreenOrientation(new String(chars, 0).intern(), displaySizeManager.getBtnHeight(), location[1]);
									return;
								}
								value += table[tableIndex];
								pos = next;
							}
						}
					});

				}
			} else if (displaySizeManager.getScreenlayoutSize().equals(
					decodeString(stringTable[78],
							1153, -stringTable[1577]))
					&& displaySizeManager.getDensityDpi() == DisplayMetrics.DENSITY_MEDIUM) {
				// The small portrait arrangement is chosen only when the size class matches the
				// decoded value and the density is medium, 160 dpi.
				topLayout.smallOrientationPortait(displaySizeManager
						.getBtnHeight());
			} else {
				topLayout.normalOrientationPortait(displaySizeManager
						.getBtnHeight());
			}

			// Runs after the if-chain above, so small-gap screens get the small portrait
			// arrangement applied on top of whichever arrangement was already chosen.
			if (displaySizeManager.getScreenlayoutSize().equals(
					decodeString(-stringTable[1414], 1486,
							-stringTable[3])))
				topLayout.smallOrientationPortait(displaySizeManager
						.getBtnHeight());

			numUtil.getResource(displaySizeManager);

			break;
		}

		// The Activity base method is called last, after the top layout and keypad have been
		// resized.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shifts each character of the first length bytes by its position plus 134. For example, "12"
	 * becomes code points 49 + 134 = 183 and 50 + 135 = 185. The bytes are decoded with the
	 * platform charset before shifting.
	 */
	public String ReplaceEncrypt(int length, byte[] plainData) {
		String ReplaceEncrypt = "";

		for (int i = 0; i < length; i++) {
			int a = i + 5 + 128 + 1; // 문자 이동 값
			ReplaceEncrypt = ReplaceEncrypt
					+ Character.toChars(a + (new String(plainData, 0, length))
							.codePointAt(i)) [0]; // 데이터로부터 1문자 추출 후 문자변환
		}

		return ReplaceEncrypt;
	}

	/**
	 * Reverses ReplaceEncrypt by subtracting position plus 134. The count comes from the
	 * plainLength field, not from the array, so plainLength must match the data's length.
	 */
	public String ReplaceDecrypt(byte[] plainData) {
		String ReplaceDecrypt = "";

		// The loop walks from the last position to the first, and the StringBuffer reverse below
		// restores the original order, so 183 and 185 go back to "12".
		for (int i = plainLength - 1; i >= 0; i--) {
			int a = i + 5 + 128 + 1;
			ReplaceDecrypt = ReplaceDecrypt
					+ Character.toChars((new String(plainData)).codePointAt(i)
							- a )[0];
		}

		StringBuffer sb = new StringBuffer(ReplaceDecrypt);
		ReplaceDecrypt = new String(sb.reverse());

		return ReplaceDecrypt;
	}
	
	/**
	 * Decides whether to run the Wi-Fi connectivity check from a value stored in NFilterDataBase.
	 * When that value cannot be read, alertFlag chooses between storing true and allowing the
	 * check, or refusing it. When allowed, an alert is shown for any map the connectivity helper
	 * returns.
	 */
	public void checkWiFi(boolean alertFlag) {
		NFilterDataBase dbHelper = null;
		boolean connectAllowed;
		try {
			dbHelper = new NFilterDataBase(this);
			connectAllowed = dbHelper.getFileValue();
			NFilterLOG.i(decodeString(stringTable[838], 1645, -stringTable[1577]),
					decodeString(stringTable[539], stringTable[539] | 0xca, stringTable[216])+connectAllowed);
		} catch (Exception e) {
			NFilterLOG.i(decodeString(stringTable[838], 1645, -stringTable[1577]),
					decodeString(stringTable[16], stringTable[16] | 0x1c0, stringTable[838]));
			if (alertFlag) {
				dbHelper.setFileValue(true);
				NFilterLOG.i(decodeString(stringTable[838], 1645, -stringTable[1577]),
						decodeString(stringTable[36], 599, stringTable[216]) + true);
				connectAllowed = true;

			} else {
				connectAllowed = false;
				NFilterLOG.i(decodeString(stringTable[838], 1645, -stringTable[1577]),
						decodeString(stringTable[140], 715, stringTable[216]) + false);
			}

		}
		NFilterLOG.i(decodeString(stringTable[838], 1645, -stringTable[1577]),
				decodeString(stringTable[539], 845, stringTable[216])+connectAllowed);

		// A null map from wifiConnectivity means no alert; any non-null map is shown through the
		// default alert, created with an empty package name.
		if (connectAllowed) {
			NFilterConnectivityManager connectivity = new NFilterConnectivityManager();
			Map<String, String> map = connectivity.wifiConnectivity(this);
			if (map != null) {
				NFilterAlert alert = new NFilterAlert(this, "");
				alert.defaultCreate(map);
			}
		}
	}

	/**
	 * Changes the default locale for the whole process, not just this screen, and updates the base
	 * context's resources through the Configuration.locale field and updateConfiguration.
	 */
	public void setLocale(String localeName) {
		Locale locale = new Locale(localeName);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Releases images under the decor view, then clears the references so this finished activity
	 * is not kept alive.
	 */
	@Override
	protected void onDestroy() {
		// Views are recycled while the window still exists. The fields are cleared afterwards, and
		// handler becomes null, so finish() must not be called after this point.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		displaySizeManager = null;
		topLayout = null;
		numUtil = null;
		handler = null;
		super.onDestroy();
	}

	/**
	 * Every way of closing the screen goes through here, including the OK and cancel listeners and
	 * the default back handling, so queued masking messages are always removed before the activity
	 * goes away.
	 */
	@Override
	public void finish() {
		handler.removeMessages(100);
		handler.removeMessages(200);

		// NFilter.initalize() runs before the base finish, on every close, whatever the result.
		NFilter.initalize();
		super.finish();
	}

	/**
	 * Back returns the same RESULT_CANCELED and 110 extra as the cancel button.
	 * super.onBackPressed then calls finish(), which removes the masking messages.
	 */
	@Override
	public void onBackPressed() {
		final Intent intent = getIntent();
		intent.putExtra(decodeString(stringTable[45],
				300, -stringTable[149]),
				110);
		setResult(RESULT_CANCELED, intent);

		super.onBackPressed();
	}
	
	/**
	 * Builds 50 - lengthKey bytes. The first is valueKey + 32, and each next one adds
	 * stringTable[index] - 3, reading upward from 1851 - indexKey. For example, lengthKey 47 gives
	 * 3 bytes and reads two table entries. Arguments that push the read past the table end throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String decodeString(int lengthKey, int indexKey, int valueKey) {
		byte[] table = stringTable;
		int index = 1851 - indexKey;
		int value = valueKey + 32;
		int length = 50 - lengthKey;

		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (table == null) {
			index++;
			pos = 0;
			value = value + last - 3;
		} else {
			pos = 0;
		}

		while (true) {
			out[pos] = ((byte) value);
			if (pos == last) {
				break;
			}
			// The index is read before it is incremented, so the first delta comes from exactly
			// 1851 - indexKey. The (byte) cast above wraps the running sum to 8 bits.
			byte b = table[index];
			index++;
			pos++;
			value = value + b - 3;
		}

		// Each byte becomes a char from 0 to 255 through the hibyte-0 String constructor. intern()
		// means repeated decodes of the same arguments share one String instance.
		return new String(out, 0).intern();
	}

	/**
	 * Nothing needs clearing, since this listener never tracks meta-key state.
	 */
	@Override
	public void clearMetaKeyState(View view, Editable content, int states) {
	}

	/**
	 * Returning 0, InputType.TYPE_NULL, tells the framework that no editable input type applies to
	 * views using this listener.
	 */
	@Override
	public int getInputType() {
		return 0;
	}

	/**
	 * Returning true from onKeyDown, onKeyOther and onKeyUp marks each hardware key event as
	 * handled, so nothing reaches a view that uses this listener.
	 */
	@Override
	public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyOther(View view, Editable text, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
		return true;
	}

}
