/*
 * Runs a secure keypad activity for serial-number or ID-card input. onCreate reads its settings
 * from the launching Intent, sizes the keypad through DisplaySizeManager and hands an
 * NFilterViewTO to NFilterSerialNumUtil. It then calls onConfigurationChanged, which builds the
 * field layout once through initTopLayout and lays it out for the current orientation. Each key
 * event arrives in onNFilterClick, which decrypts the input only long enough to build masked
 * display text and schedules uiHandler to mask the last visible character two seconds later. The
 * OK button returns the encrypted results with RESULT_OK; the cancel button and Back return
 * RESULT_CANCELED with the integer 110.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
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
 * Deprecation warnings are suppressed for the whole class, which uses the String(byte[], int)
 * constructor, Configuration.locale, updateConfiguration and the no-argument Handler constructor.
 */
@SuppressWarnings("deprecation")
public class NFilterSerialNum extends Activity implements KeyListener, NFilterOnClickListener {

	/**
	 * Created in onCreate in one of three forms and reused on every configuration change, where
	 * its gap and button configuration are reset before serialUtil.getResource reads it again.
	 */
	DisplaySizeManager displaySize = null;

	/**
	 * Title and description settings read in onCreate and copied into topLayout by initTopLayout;
	 * descSecondSize replaces topLayout's value only when non-zero, and descColor only when
	 * non-null.
	 */
	private String titleText = "";
	private String descText = "";
	private String descColor = null;
	private int descSize = 0;
	private int descType = 0;
	private String descSecond = "";
	private String descSecondColor = null;
	private int descSecondSize = 0;

	/**
	 * The launching Intent; the OK handler adds result extras to this same object and returns it
	 * through setResult.
	 */
	private Intent resultIntent = null;
	private String packageName = "";

	/**
	 * Places the input field on the right, but only when leftAligned is false, because
	 * initTopLayout checks leftAligned first.
	 */
	private boolean rightField = false;

	/**
	 * On large layouts, chooses full-screen or half-screen keypad placement in
	 * onConfigurationChanged; true when the extra is absent.
	 */
	private boolean fullScreenLandscape = true;
	/**
	 * When true, input is split across two fields, six characters then the rest, and the maximum
	 * length is 13 whatever the layout-count extra says.
	 */
	private boolean idCardNum = false;

	/**
	 * Declared as NFilterCommonUtil but assigned an NFilterSerialNumUtil in onCreate; keypad
	 * resources and listeners come from it.
	 */
	NFilterCommonUtil serialUtil = null;

	/**
	 * Passed to NFilterViewTO.setPlainData and used in the OK handler to choose which log line is
	 * written.
	 */
	private boolean plainData = false;

	private boolean customDisplay = false;
	private boolean wifiCheck = false;

	/**
	 * When true, one particular screen layout size gets a button height gap of 7; the check is
	 * repeated on every configuration change.
	 */
	private boolean smallScreen = true;
	/**
	 * Copied from each key event; a deletion sends onNFilterClick down a different masking branch.
	 */
	private boolean deleting = false;
	private boolean rootingCheck = false;

	private String bgColor = null;
	private String customLogoInfo = null;

	private boolean customLogoLayout = false;
	/**
	 * Masking mode, parsed from a string extra and left at 1 when the extra is empty.
	 * onNFilterClick handles 0, 1, 2, 4 and 5. With any other value, when not deleting, a single
	 * character is shown as typed and longer input leaves the field blank.
	 */
	private int masking = 1;

	private int editViewSize = 0;
	private int editViewHeight = 0;
	/**
	 * Passed unchanged to topLayout; reading an absent extra also gives 3.
	 */
	private int gravity = 3;
	/**
	 * Returned unchanged in the OK result under its own key.
	 */
	private String resultPayload = "";

	/**
	 * The serial-number spec holds a layout name followed by integers. initTopLayout prefers it
	 * over customEditViewLayout when both are set.
	 */
	private String customEditViewLayout = "";
	private String serialNumberLayout = "";
	/**
	 * Number of single-character boxes and the keypad's maximum length: 13 for ID-card input,
	 * otherwise parsed from the extra, or 18 when the extra is empty.
	 */
	private int layoutCount = 0;

	/**
	 * When true, after each key the active ID-card field takes focus and is made unclickable.
	 */
	private boolean focusable = false;

	private boolean okCancelChange = false;

	private boolean dynamicLogoLayout = false;
	private Bitmap logoBitmap = null;
	private String localeCode = null;
	private boolean customDisplaySize = false;
	private int displayWidth = 0;
	private int displayHeight = 0;
	private boolean localeSet = false;
	private boolean noSound = false;
	private String okButtonParam = null;
	private String cancelButtonParam = null;
	private String editTextParam = null;
	/**
	 * The integer keypad heights are forwarded only when non-zero, so NFilterViewTO keeps its own
	 * values. numPadHeight is always forwarded, and a positive value also selects the
	 * DisplaySizeManager constructor.
	 */
	private int maxKeyPadHeight = 0; 
	private int marginHeight = 0; 
	private float numPadHeight = 0; 
	private int numKeyPadButtonHeight = 0;
	private boolean noPadding = false;
	private String fontAssetPath = "";
	/**
	 * Keypad width, margins and gravity are copied to topLayout only when positive; gravity starts
	 * at 1 here but becomes 16 when the extra is absent.
	 */
	private int customKeypadWidth = 0;
	private int customKeypadLeftMargin = 0;
	private int customKeypadRightMargin = 0;
	private int customKeypadGravity = 1; 
	/**
	 * When false, screens whose width plus height exceed 2080 pixels get the doubled button
	 * configurations.
	 */
	private boolean keepButtonSize = true;
	private boolean showPopup = true;
	/**
	 * Image settings forwarded unchanged to NFilterViewTO; the two arrays are replaced by whatever
	 * the Intent holds, which is null when the extra is absent.
	 */
	private HashMap<Integer, String> foregroundImageSet = null;
	private String backgroundDrawableName = null;
	private String[] replaceButtonDrawableSet = new String[2];
	private String[] deleteButtonDrawableSet = new String[2];

	/**
	 * Masks the last visible character after a delay: message 100 acts on the first field and 200
	 * on the second. Example: masking 1 shows 1234 as •••4, and message 100 turns it into ••••. An
	 * empty field is left alone. Pending messages are removed when onNFilterClick shows decrypted
	 * text, and on OK, cancel and finish.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			String plainData = "";
			switch(msg.what) {
			case 100:
				// The final character is swapped for the bullet U+2022, and the caret is moved
				// back to the end after setText.
				plainData = topLayout._editText.getText().toString();
				if (plainData.length() != 0) {
					plainData = plainData.substring(0, plainData.length() - 1);
					plainData += Character.toString((char) 0x2022);
					topLayout._editText.setText(plainData);
					topLayout._editText.setSelection(plainData.length());
				}
				break;
			case 200:
				plainData = topLayout._editText2.getText().toString();
				if (plainData.length() != 0) {
					plainData = plainData.substring(0, plainData.length() - 1);
					plainData += Character.toString((char) 0x2022);
					topLayout._editText2.setText(plainData);
					topLayout._editText2.setSelection(plainData.length());
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Built once by initTopLayout during the first onConfigurationChanged call; holds the edit
	 * fields, description view and buttons used by every later step.
	 */
	NFilterSerialNumTopLayout topLayout = null;
	/**
	 * Results of the latest key event, copied in onNFilterClick and read by the OK handler; a
	 * plainLength of 0 makes OK do nothing.
	 */
	String encryptedPlainData = null;
	String encData = "";
	String dummyData = null;
	int plainLength = 0;
	/**
	 * Filled only from key events; the fieldName used in onCreate is a local String that shadows
	 * this field.
	 */
	private byte[] fieldName = null;
	/**
	 * When it is non-null, the OK handler adds the result of NFilterUtils.decrypt on
	 * encryptedPlainData to the result Intent.
	 */
	private String plainNormalData = null;
	private String aesEncData = null;

	/**
	 * Reads every setting from the Intent, then configures and sizes the keypad. The locale is
	 * applied before setContentView so the layout loads in it, and requestWindowFeature must come
	 * before setContentView or Android throws. If the layout or keypad resources are missing, the
	 * method returns early and the activity shows no keypad.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE makes the system keep this window out of screenshots and non-secure
		// displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		resultIntent = getIntent();
		localeCode = resultIntent.getStringExtra(decryptString(stringTable[75], stringTable[75] | 0x5f3, stringTable[21]));
		localeSet = resultIntent.getBooleanExtra(decryptString(stringTable[75], 336, stringTable[13]), false);
		if (localeSet) {
			setLocale(localeCode);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		NFilterLOG.i(decryptString(stringTable[619], 847, stringTable[57]), decryptString(stringTable[530], seedOffset | 0x686, stringTable[81]));
		try {
			packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
			if (packageName.equals("") && packageName.equals(null)) NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[619], 1247, stringTable[393]));
		} catch (PackageManager.NameNotFoundException e) {
			NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[619], stringTable[458], stringTable[790]) + e);
		}
		// The layout is looked up by name in the app's package at run time; getIdentifier returns
		// 0 when no such resource exists.
		int layoutId = getResources().getIdentifier(decryptString(stringTable[81], seedOffset | 0x392, stringTable[785]), decryptString(stringTable[75], 1849, stringTable[21]), packageName);
		if (layoutId == 0) {
			NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[81], 439, stringTable[372]));
			return;
		}
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[75], seedOffset | 0x690, stringTable[81]) + layoutId);

		setContentView(layoutId);
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[376], 1681, stringTable[34]));

		byte[] staticServerPublickKey = resultIntent.getByteArrayExtra(decryptString(stringTable[21], stringTable[393], stringTable[124]));
		String staticServerPublicKeyXML = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[21], 1600, stringTable[57])));
		String dynamicServerPublicKeyXML = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[7], stringTable[7], stringTable[21])));
		// This local shadows the plainNormalData field and is only logged.
		boolean plainNormalData = resultIntent.getBooleanExtra(decryptString(stringTable[21], 1922, stringTable[372]), true);
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[124], 744, stringTable[790]) + plainNormalData);

		// Read and logged only.
		boolean touchAsCharacter = resultIntent.getBooleanExtra(decryptString(stringTable[21], seedOffset + 5, stringTable[393]), true);
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[124], 583, stringTable[10]) + touchAsCharacter);

		smallScreen = resultIntent.getBooleanExtra(decryptString(stringTable[21], stringTable[21] | 0x470, stringTable[393]), true);
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[124], 766, stringTable[10]) + smallScreen);

		// Forwarded to NFilterViewTO.setPlainNormalData below.
		boolean usePlainNormalData = resultIntent.getBooleanExtra(decryptString(stringTable[4], 1618, stringTable[32]), false);
		plainData = resultIntent.getBooleanExtra(decryptString(stringTable[4], stringTable[614], stringTable[4]), false);
		customDisplaySize = resultIntent.getBooleanExtra(decryptString(-stringTable[14], seedOffset | 0x512, stringTable[36]), false);

		displayWidth = resultIntent.getIntExtra(decryptString(-stringTable[14], seedOffset | 0x300, stringTable[13]), 0);
		displayHeight = resultIntent.getIntExtra(decryptString(-stringTable[14], 305, stringTable[81]), 0);

		idCardNum = resultIntent.getBooleanExtra(decryptString(stringTable[124], seedOffset | 0x714, stringTable[4]), false);
		// Local String shadowing the byte[] field; its bytes go to NFilterViewTO.setFieldName
		// below.
		String fieldName  = resultIntent.getStringExtra(decryptString(stringTable[81], 1300, stringTable[8]));
		customDisplay = resultIntent.getBooleanExtra(decryptString(-stringTable[14], 460, stringTable[75]), false);

		customLogoLayout = resultIntent.getBooleanExtra(decryptString(-stringTable[14], 886, stringTable[124]), false);
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[124], 1554, stringTable[314]) + customLogoLayout);

		titleText = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[53], stringTable[53] | 0x600, stringTable[53])));
		NFilterLOG.i(decryptString(stringTable[619], 1656, stringTable[393]), decryptString(stringTable[53], seedOffset | 0x218, stringTable[74]) + titleText);

		descText = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[47], 1392, stringTable[8])));

		descColor = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[47], stringTable[47] | 0x308, stringTable[4]))); 
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[47], 1411, stringTable[75]) + descColor);

		descSize = resultIntent.getIntExtra(decryptString(stringTable[47], 963, stringTable[54]), 0);
		descType = resultIntent.getIntExtra(decryptString(stringTable[47], 1479, stringTable[54]), 0);

		descSecond = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[47], stringTable[47] | 0x88, stringTable[94])));
		descSecondColor = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[47], 901, stringTable[32])));
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[47], 199, stringTable[57]) + descSecondColor);

		descSecondSize = resultIntent.getIntExtra(decryptString(stringTable[47], 1105, stringTable[162]), 0);


		rootingCheck = resultIntent.getBooleanExtra(decryptString(52, 1917, stringTable[21]), false);
		NFilterLOG.i(decryptString(stringTable[619], 1656, stringTable[393]), decryptString(stringTable[124], 694, stringTable[94]) + rootingCheck);

		// When requested, a DroidxRooting built for this activity is called with true; the OK
		// handler later calls it with false.
		if(rootingCheck) {
			DroidxRooting droidXrooting = new DroidxRooting(this);
			droidXrooting.rooting(true);
		} 

		focusable = resultIntent.getBooleanExtra(decryptString(stringTable[57], 165, stringTable[4]), false);

		layoutCount = 0;
		if (idCardNum) {
			layoutCount = 13;
		} else {
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, which is not
			// caught here. Example: 16 gives 16 boxes; an empty value gives 18.
			String layoutCount = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[75], 88, stringTable[9])));
			if (!layoutCount.equals("")) {
				this.layoutCount = Integer.parseInt(layoutCount);
				NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[13], 876, stringTable[81]) + this.layoutCount);
			} else {
				this.layoutCount = 18;
				NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[81], stringTable[81] | 0x3d5, stringTable[47]) + this.layoutCount);
			}
		}
		// leftAligned is declared further down in the class.
		leftAligned = resultIntent.getBooleanExtra(decryptString(stringTable[75], stringTable[75] | 0x233, stringTable[4]), false);
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[75], 1179, stringTable[13]) + leftAligned);

		rightField = resultIntent.getBooleanExtra(decryptString(stringTable[74], 1712, stringTable[94]), false);
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[74], 1803, stringTable[75]) + rightField);

		fullScreenLandscape = resultIntent.getBooleanExtra(decryptString(stringTable[36], stringTable[36] | 0x16d, stringTable[57]), true);
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[124], 1854, stringTable[220]) + fullScreenLandscape);

		// The constant-check flag only matters inside checkWiFi, when the stored value cannot be
		// read; the check runs before any field layout exists.
		boolean wifiConstantCheck = resultIntent.getBooleanExtra(decryptString(stringTable[124], seedOffset | 0x704, stringTable[21]), false);
		wifiCheck = resultIntent.getBooleanExtra(decryptString(stringTable[0], stringTable[0] | 0xd8, stringTable[81]), false);
		if (wifiCheck) checkWiFi(wifiConstantCheck);

		// An empty value keeps the default mode 1; a non-numeric one throws from parseInt.
		String masking = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[13], seedOffset | 0x212, stringTable[74])));
		NFilterLOG.i(decryptString(stringTable[619], 1656, stringTable[393]), decryptString(stringTable[13], 1733, stringTable[81]) + masking);
		if (!masking.equals("")) this.masking = Integer.parseInt(masking);
		bgColor = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[790], 1632, stringTable[74])));
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(stringTable[790], 530, stringTable[81]) + bgColor);

		customLogoInfo = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(-stringTable[14], 472, stringTable[94])));
		NFilterLOG.i(decryptString(stringTable[619], 715, stringTable[785]), decryptString(-stringTable[14], stringTable[81], stringTable[124]) + customLogoInfo);

		editViewSize = resultIntent.getIntExtra(decryptString(stringTable[314], 1743, stringTable[13]), 0);
		editViewHeight = resultIntent.getIntExtra(decryptString(stringTable[314], 1234, stringTable[162]), 0);
		gravity = resultIntent.getIntExtra(decryptString(stringTable[372], seedOffset | 0x70e, stringTable[74]), 3);
		okCancelChange = resultIntent.getBooleanExtra(decryptString(stringTable[94], 915, stringTable[162]), false);
		dynamicLogoLayout = resultIntent.getBooleanExtra(decryptString(52, 1457, stringTable[790]), false);
		// The cast throws ClassCastException if the extra is some other Parcelable; an absent
		// extra leaves logoBitmap null.
		Parcelable logo = resultIntent.getParcelableExtra(decryptString(stringTable[81], stringTable[81] | 0x760, stringTable[21]));
		logoBitmap = (Bitmap) logo;
		resultPayload = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[53], 657, stringTable[9])));
		NFilterLOG.i(decryptString(stringTable[619], 1656, stringTable[393]), decryptString(stringTable[53], stringTable[53] | 0x528, stringTable[74]) + resultPayload);

		customEditViewLayout = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[314], 1754, stringTable[162])));
		serialNumberLayout = StringMisc.fixNull(resultIntent.getStringExtra(decryptString(stringTable[21], stringTable[21] | 0x418, stringTable[314])));
		noSound = resultIntent.getBooleanExtra(decryptString(stringTable[124], 1520, stringTable[4]), false);

		okButtonParam = resultIntent.getStringExtra(decryptString(stringTable[94], 258, stringTable[75]));
		cancelButtonParam = resultIntent.getStringExtra(decryptString(-stringTable[14], -stringTable[14] | 0x740, stringTable[36]));
		editTextParam = resultIntent.getStringExtra(decryptString(stringTable[94], stringTable[94] | 0x402, stringTable[57]));
		maxKeyPadHeight = resultIntent.getIntExtra(decryptString(stringTable[13], seedOffset | 0x204, stringTable[32]), 0);
		marginHeight = resultIntent.getIntExtra(decryptString(stringTable[13], 90, stringTable[13]), 0);
		NFilterLOG.i(decryptString(stringTable[619], 399, stringTable[124]), decryptString(stringTable[94], 679, stringTable[124]) + okButtonParam);
		NFilterLOG.i(decryptString(stringTable[619], 399, stringTable[124]), decryptString(-stringTable[14], seedOffset | 0x82, stringTable[314]) + cancelButtonParam);
		NFilterLOG.i(decryptString(stringTable[619], 399, stringTable[124]), decryptString(stringTable[94], 540, -stringTable[14]) + editTextParam);

		numKeyPadButtonHeight = resultIntent.getIntExtra(decryptString(stringTable[81], 659, stringTable[47]), 0);
		noPadding = resultIntent.getBooleanExtra(decryptString(stringTable[81], 148, stringTable[4]), false);
		fontAssetPath = resultIntent.getStringExtra(decryptString(stringTable[47], 1528, stringTable[54]));
		customKeypadWidth = resultIntent.getIntExtra(decryptString(-stringTable[14], 928, stringTable[36]), 0);
		customKeypadLeftMargin = resultIntent.getIntExtra(decryptString(-stringTable[14], -stringTable[14] | 0x502, -stringTable[14]), 0);
		customKeypadRightMargin = resultIntent.getIntExtra(decryptString(-stringTable[14], 1212, stringTable[790]), 0);
		customKeypadGravity = resultIntent.getIntExtra(decryptString(-stringTable[14], stringTable[376], stringTable[57]), 16);
		keepButtonSize = resultIntent.getBooleanExtra(decryptString(stringTable[124], 1815, stringTable[13]), true);
		showPopup = resultIntent.getBooleanExtra(decryptString(stringTable[21], 1292, stringTable[4]), true);

		// 이미지 관련
		foregroundImageSet = (HashMap)resultIntent.getSerializableExtra(decryptString(stringTable[57], 1573, stringTable[22])); 
		backgroundDrawableName = resultIntent.getStringExtra(decryptString(stringTable[790], 824, stringTable[220]));
		replaceButtonDrawableSet = resultIntent.getStringArrayExtra(decryptString(stringTable[74], 944, stringTable[314]));
		deleteButtonDrawableSet = resultIntent.getStringArrayExtra(decryptString(stringTable[47], stringTable[47] | 0x26b, stringTable[57]));
		// 0 when absent, which leaves the default DisplaySizeManager constructor in use below.
		numPadHeight = resultIntent.getFloatExtra(decryptString(stringTable[81], 1638, stringTable[13]), 0);

		// Keypad settings are gathered in this transfer object for NFilterSerialNumUtil. Each key
		// setter is wrapped in its own try, so a failure leaves that key unset without stopping
		// startup.
		NFilterViewTO nFilterTO = new NFilterViewTO();
		try {
			if (!"".equals(dynamicServerPublicKeyXML)) {
				nFilterTO.setServerXMLPublickKey(dynamicServerPublicKeyXML);
			}
		} catch (Exception e) {}
		try {
			if (staticServerPublickKey.length != 0 && staticServerPublickKey != null) nFilterTO.setServerPublickKey(staticServerPublickKey);
		} catch (Exception e) {}
		// This runs after the dynamic XML key is set, so when both are non-empty the static one is
		// the last value passed to setServerXMLPublickKey.
		try {
			if (!"".equals(staticServerPublicKeyXML)) {
				nFilterTO.setServerXMLPublickKey(staticServerPublicKeyXML);
			}
		} catch (Exception e) {}
		if (fieldName != null) nFilterTO.setFieldName(fieldName.getBytes());

		nFilterTO.setPlainNormalData(usePlainNormalData);
		
		// The maximum length matches the number of boxes.
		if(idCardNum) nFilterTO.setMaxLength(13);
		else nFilterTO.setMaxLength(layoutCount);
		
		nFilterTO.setIDCardNum(idCardNum);
		nFilterTO.setRunMode(decryptString(stringTable[220], 374, stringTable[54]));
		nFilterTO.setMasking(this.masking);
		nFilterTO.setNoSound(noSound);
		nFilterTO.setOkButtonParam(okButtonParam);
		nFilterTO.setCancelButtonParam(cancelButtonParam);
		nFilterTO.setEditTextParam(editTextParam);
		nFilterTO.setNoPadding(noPadding);
		nFilterTO.setPlainData(plainData);
		nFilterTO.setShowPopup(showPopup);
		// Zero means not supplied, so the setter is skipped.
		if (maxKeyPadHeight != 0) nFilterTO.setMaxKeyPadHeight(maxKeyPadHeight);
		if (marginHeight != 0) nFilterTO.setMarginHeight(marginHeight);
		if (numKeyPadButtonHeight != 0) nFilterTO.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
		nFilterTO.setNumPadHeight(numPadHeight);
		nFilterTO.setForegroundImageSet(foregroundImageSet);
		nFilterTO.setBackgroundDrawableName(backgroundDrawableName);
		nFilterTO.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
		nFilterTO.setDeleteButtonDrawableSet(deleteButtonDrawableSet);

		// Three sizing modes: explicit width and height, a fixed numeric-pad height when
		// numPadHeight is positive, or the device defaults.
		if (customDisplaySize) {
			displaySize = new DisplaySizeManager(this, customDisplaySize, displayWidth, displayHeight);
		} else {
			if (numPadHeight > 0) displaySize = new DisplaySizeManager(this, true, numPadHeight);
			else displaySize = new DisplaySizeManager(this);
		}
		
		// When getReleaseVersion returns 3, 4 or 5 and the layout size is one of two values,
		// buttonSizeConfig(4, 5) is used, raised to (8, 10) when keepButtonSize is false and width
		// plus height exceeds 2080. Example: 1280 by 800 sums to exactly 2080 and keeps (4, 5);
		// 1920 by 1200 sums to 3120 and gets (8, 10). Every other case uses (4, 4).
		int version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		int totalLength = displaySize.getHeight() + displaySize.getWidth();

		if (version == 3 || version == 4 || version == 5) {
			if (displaySize.getScreenlayoutSize().equals(decryptString(stringTable[374], stringTable[374] | 0x512, stringTable[21])) || displaySize.getScreenlayoutSize().equals(decryptString(stringTable[699], 456, stringTable[53]))) {
				displaySize.buttonSizeConfig(4, 5); 
				if (!keepButtonSize && totalLength > 2080) displaySize.buttonSizeConfig(8, 10);
			} else {
				if (smallScreen && displaySize.getScreenlayoutSize().equals(decryptString(stringTable[545], stringTable[545] | 0x188, stringTable[53]))) displaySize.setButtonSizeHeightGap(7);
				displaySize.buttonSizeConfig(4, 4);
			}
		} else {
			if (smallScreen && displaySize.getScreenlayoutSize().equals(decryptString(stringTable[545], stringTable[545] | 0x188, stringTable[53]))) displaySize.setButtonSizeHeightGap(7); 
			displaySize.buttonSizeConfig(4, 4);
		}

		// getResource must succeed before listeners are added; on failure onCreate stops, and the
		// first layout pass below never runs.
		serialUtil = new NFilterSerialNumUtil(this, packageName, nFilterTO);
		if(!serialUtil.getResource(displaySize)) return;
		serialUtil.nFilterAddListener();

		// A keypad container view is shown with a transparent, non-clickable background, and one
		// of its children is hidden.
		View defaultKeypadView = findViewById(getResources().getIdentifier(decryptString(stringTable[81], stringTable[81] | 0x75, -stringTable[14]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName));
		defaultKeypadView.setVisibility(View.VISIBLE);
		defaultKeypadView.setBackgroundColor(Color.TRANSPARENT);
		defaultKeypadView.setClickable(false);
		defaultKeypadView.findViewById(getResources().getIdentifier(decryptString(stringTable[81], stringTable[81] | 0x6f1, stringTable[36]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName)).setVisibility(View.GONE);

		// The first layout pass goes through the configuration-change path, which also creates
		// topLayout through initTopLayout; without this call there would be no input fields.
		onConfigurationChanged(getResources().getConfiguration());
	}

	/**
	 * Builds the field layout once. Later calls return at once, so rotation keeps the same fields
	 * and their text. All settings are copied before topLayout.init(), and the description view
	 * and buttons are touched only after it.
	 */
	private void initTopLayout() {
		if (topLayout != null) return;

		topLayout = new NFilterSerialNumTopLayout(this, packageName);

		topLayout.title = titleText;
		NFilterLOG.i(decryptString(stringTable[619], stringTable[619] | 0x111, -stringTable[14]), decryptString(stringTable[47], stringTable[47] | 0x2ab, stringTable[75]) + descSize + decryptString(88, 1084, -stringTable[14]) + editViewHeight + decryptString(88, 561, stringTable[32]) + gravity);
		topLayout.descSize = descSize;
		topLayout.descType = descType;

		topLayout.descSecond = descSecond;
		topLayout.descSecondColor = descSecondColor;
		if (descSecondSize != 0) topLayout.descSecondSize = descSecondSize;
		topLayout.editViewSize = editViewSize;
		topLayout.editViewHeight = editViewHeight;
		topLayout.gravity = gravity;
		topLayout.isOkCancelChange = okCancelChange;
		topLayout.isDynamicCustomLogoLayout = dynamicLogoLayout;
		topLayout.nfLogo = logoBitmap;
		NFilterLOG.i(decryptString(stringTable[619], 1335, stringTable[22]), decryptString(-stringTable[14], 1826, stringTable[220]) + customEditViewLayout);
		NFilterLOG.i(decryptString(stringTable[619], 1335, stringTable[22]), decryptString(stringTable[21], 1118, stringTable[220]) + serialNumberLayout);
		// The serial-number spec is split on a separator built by decryptString. The first piece
		// names the layout and each later piece is parsed as an integer. Example: pieces A, 4, 4,
		// 5 give layout name A and input {4, 4, 5}. A non-numeric later piece throws
		// NumberFormatException.
		if (serialNumberLayout != null && !serialNumberLayout.equals("")) {
			String[] array = serialNumberLayout.split(decryptString(-stringTable[291], 165, stringTable[7]));
			topLayout.serialNumberEditViewLayoutName = array[0];
			topLayout.serialNumberEditViewLayoutCount = layoutCount;

			int[] input = new int[array.length - 1];
			for (int i = 0; i < input.length; i++) {
				input[i] = Integer.parseInt(array[i + 1]);
			}
			topLayout.serialNumberEditViewLayoutInput = input;
		}

		else if (customEditViewLayout != null && !customEditViewLayout.equals("")) {
			topLayout.customEditViewLayoutName = customEditViewLayout;
			topLayout.customEditViewLayoutCount = layoutCount;
		}

		topLayout.isCustomDisplay = customDisplay;
		topLayout.isCustomLogoLayout = customLogoLayout;
		topLayout.isIDCardNum = idCardNum;

		// Only non-null or positive values are copied, so topLayout keeps its own defaults for the
		// rest.
		if (bgColor != null) topLayout.bgColor = bgColor;
		if (descColor != null) topLayout.descColor = descColor;
		if (!customLogoInfo.equals("")) topLayout.customLogoInfo = customLogoInfo;
		if (okButtonParam != null) topLayout.okButtonParam = okButtonParam;
		if (cancelButtonParam != null) topLayout.cancelButtonParam = cancelButtonParam;
		if (editTextParam != null) topLayout.editTextParam = editTextParam;

		if (customKeypadWidth > 0) topLayout.customKeypadWidth = customKeypadWidth;
		if (customKeypadLeftMargin > 0) topLayout.customKeypadLeftMargin = customKeypadLeftMargin;
		if (customKeypadRightMargin > 0) topLayout.customKeypadRightMargin = customKeypadRightMargin;
		if (customKeypadGravity > 0) topLayout.customKeypadGravity = customKeypadGravity;

		topLayout.focusable = this.focusable;
		topLayout.init();

		// A font path equal, ignoring case, to one fixed string selects the default typeface. Any
		// other non-empty path is loaded from assets, and createFromAsset throws when that asset
		// is missing.
		if (fontAssetPath != null && !fontAssetPath.equals("")) {
			if (decryptString(stringTable[47], 433, stringTable[74]).equalsIgnoreCase(fontAssetPath)) {
				topLayout._tv_desc.setTypeface(Typeface.DEFAULT);
			} else {
				Typeface tf = Typeface.createFromAsset(getAssets(), fontAssetPath);
				topLayout._tv_desc.setTypeface(tf);
			}
		}
		topLayout._tv_desc.setText(descText);
		// OK returns the input only if at least one character was typed. With plainLength 0 the
		// click is ignored and the activity stays open. resetWithViewClear is called before the
		// extras are written, and pending masking messages are removed before finish.
		topLayout._ok_btn.setOnClickListener(new View.OnClickListener() {
			// Delta table read only by decryptOkString.
			private final byte[] okStringTable = {119, -39, 6, -108, 4, 11, -8, -5, -6, -4, 4, 8, 7, -9, 7, -13, 12, 4, 11,
					-8, -5, 41, -41, 11, 15, -17, -19, 4, 84, -26, 0, 26, -10, 35, -28, 11, -8, -5, 42, -29, -19, 19,
					57, -76, 2, -3, 16, 60, 9, -80, 4, 11, -8, -5, 41, -41, 11, 15, -17, -19, 4, 84, -26, 0, 26, -10,
					35, -28, 11, -8, -5, 42, -29, -19, 19, 57, -62, 5, -11, -7, 14, 60, 9, -80, 4, 11, -8, -5, 41, -41,
					11, 15, -17, -19, 4, 84, -26, 0, 26, 4, 11, -8, -5, -6, -4, 4, -10, 35, -28, 11, -8, -5, 42, -29,
					-19, 19, 65, -26, 0, 26, -4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -44, -5, -6, 15, -9,
					-6, 55, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -9, 11, -1, 3, -19, 19, 65, -26, 0, 26, -9, 11,
					-1, 3, -19, 19, 13, -12, 8, -9, 11, 31, -29, -19, 19, 65, -26, 0, 26, 4, 11, -8, -5, 26, -17, -19,
					4, 40, -25, -9, 7, -13, 12, 72, -26, 0, 26, 1, 43, -41, 3, 6, -8, 67, -46, -19, 4, -18, 87, -86, 77,
					9, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, -35, -3, -8, 15, -13, 31, -18, -13, 9,
					8, -11, 30, -39, 8, 77, -78, 8, 18, -27, -1, 66, -49, -16, 4, 12, -3, -18, 6, -17, 8, 0, -12, 21, 3,
					-19, 19, 4, 11, -8, -5, 32, -33, -3, 5, 12, -11, 24, -36, 4, 4, 11, -8, -5, -6, -4, 4, 8, 7, -9, 7,
					-13, 12, 72, -26, 0, 26, -4, -14, 14, -9, 11, -1, 3, -19, 19};
			private int okSeed = 198;

			@Override
			public void onClick (View v) {
				NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(okSeed + 3, okStringTable[77], okStringTable[4]));
				NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(183, okStringTable[4], okStringTable[41]) + plainLength);
				// rooting(false) runs on every OK click when rootingCheck is set, including clicks
				// ignored because nothing was typed.
				if (rootingCheck) {
					DroidxRooting droidXrooting = new DroidxRooting(NFilterSerialNum.this);
					droidXrooting.rooting(false);
				}
				if(plainLength != 0) {
					serialUtil.resetWithViewClear();
					resultIntent.putExtra(decryptOkString(94, okStringTable[4], okStringTable[251]), encryptedPlainData);

					if(plainNormalData != null) resultIntent.putExtra(decryptOkString(271, okStringTable[4], okStringTable[286]), new String(NFilterUtils.getInstance().decrypt(encryptedPlainData)));

					NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(101, okStringTable[5], okStringTable[286] - 1) + plainData);
					if(plainData) {
						NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(-okStringTable[258], okStringTable[5], okStringTable[4]) + encryptedPlainData);
						resultIntent.putExtra(decryptOkString(94, okStringTable[4], okStringTable[251]), encryptedPlainData);
					}
					else {
						NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(okStringTable[47], okStringTable[5], okStringTable[162]) + encryptedPlainData);
						resultIntent.putExtra(decryptOkString(94, okStringTable[4], okStringTable[251]), encryptedPlainData);
					}
					// These extras are written even when their values are null; the field name is
					// the only optional one.
					resultIntent.putExtra(decryptOkString(301, okStringTable[41], -okStringTable[34]), aesEncData);
					resultIntent.putExtra(decryptOkString(164, okStringTable[24], okStringTable[180]), encData);
					NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(173, okStringTable[24], -okStringTable[258]) + encData);
					resultIntent.putExtra(decryptOkString(okStringTable[161], okStringTable[4], okStringTable[286]), plainLength);
					resultIntent.putExtra(decryptOkString(263, okStringTable[46], -okStringTable[39]), dummyData);
					if (fieldName != null) resultIntent.putExtra(decryptOkString(170, okStringTable[2], okStringTable[33] - 1), new String(fieldName));

					resultIntent.putExtra(decryptOkString(115, okStringTable[30], okStringTable[33]), resultPayload);

					// RESULT_OK carries the launching Intent itself, now holding the result
					// extras.
					setResult(RESULT_OK, resultIntent);
					NFilterLOG.i(decryptOkString(okStringTable[161], okStringTable[28], 37), decryptOkString(okStringTable[161], okStringTable[28], 37));
					NFilterLOG.i(decryptOkString(okStringTable[161], okStringTable[28], 37), decryptOkString(okStringTable[161], okStringTable[28], 37));
					NFilterLOG.i(decryptOkString(okStringTable[161], okStringTable[28], 37), decryptOkString(okStringTable[161], okStringTable[28], 37));
					NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(117, okStringTable[144], okStringTable[30]));
					NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(154, okStringTable[24], -okStringTable[258]) + resultIntent.getStringExtra(decryptOkString(164, okStringTable[24], okStringTable[180])));
					NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(okStringTable[16], okStringTable[4], okStringTable[4] | 0x12) + resultIntent.getStringExtra(decryptOkString(94, okStringTable[4], okStringTable[251])));
					NFilterLOG.i(decryptOkString(234, 38, okStringTable[11]), decryptOkString(284, okStringTable[4], okStringTable[4] | 0x10) + resultIntent.getIntExtra(decryptOkString(okStringTable[161], okStringTable[4], okStringTable[286]), 0));
					NFilterLOG.i(decryptOkString(okStringTable[161], okStringTable[28], 37), decryptOkString(okStringTable[161], okStringTable[28], 37));
					NFilterLOG.i(decryptOkString(okStringTable[161], okStringTable[28], 37), decryptOkString(okStringTable[161], okStringTable[28], 37));
					NFilterLOG.i(decryptOkString(okStringTable[161], okStringTable[28], 37), decryptOkString(okStringTable[161], okStringTable[28], 37));
					uiHandler.removeMessages(100);
					uiHandler.removeMessages(200);
					finish();
				}
			}

			// Rebuilds a string from the listener's delta table
			private String decryptOkString(int offset, int base, int length) {
				// Builds 38 - length bytes. The first byte is 116 - base, and each next one is the
				// previous minus okStringTable[offset + 5 + i]. Example: length 35 gives three
				// bytes: 116 - base, then that minus table[offset + 5], then that minus
				// table[offset + 6]. Each byte becomes one char with a zero high byte, and intern
				// returns the shared instance.
				byte[] table = okStringTable;
				int position = offset + 4;
				int value = 116 - base;
				int size = 38 - length;
				byte[] array = new byte[size];
				int count = -1;
				int last = size - 1;
				if (table == null) {
					value += -last;
					count = -1;
				}
				while (true) {
					count++;
					array[count] = (byte) value;
					if (count == last) {
						return new String(array, 0).intern();
					}
					position++;
					value += -table[position];
				}
			}
		});
		// Cancel calls resetWithViewClear, drops pending masking messages and returns
		// RESULT_CANCELED with the integer 110 under a key from decryptCancelString; no input data
		// is added.
		topLayout._cancel_btn.setOnClickListener(new View.OnClickListener() {
			private final byte[] cancelStringTable = {121, 103, -73, 121, -3, 12, -12, 1, 6, -8, -2};
			private int cancelSeed = 32;

			@Override
			public void onClick (View v) {
				serialUtil.resetWithViewClear();
				uiHandler.removeMessages(100);
				uiHandler.removeMessages(200);
				Intent result = getIntent();
				result.putExtra(decryptCancelString(), 110);
				setResult(RESULT_CANCELED, result);
				finish();
			}

			// Rebuilds the result key from the listener's delta table
			private String decryptCancelString() {
				// The string length and the start position both come from cancelStringTable[7]:
				// size is four times (start + 1) plus 8, and the first byte is 67 minus four times
				// (start + 1). Each next byte adds table[position] + 1 to the previous, reading
				// from start + 5 onward.
				byte[] table = cancelStringTable;
				int start = -table[7];
				int step = (start + 1) * 4;
				int value = 67 - step;
				int size = step + 8;
				int position = start + 4;
				byte[] array = new byte[size];
				int count;
				if (table == null) {
					value = value + size + 1;
					count = 0;
				} else {
					count = 0;
				}
				while (true) {
					int next = count + 1;
					array[count] = (byte) value;
					position++;
					if (next == size) {
						return new String(array, 0).intern();
					}
					value = value + table[position] + 1;
					count = next;
				}
			}
		});
		// The Wi-Fi button exists only when wifiCheck is on. Its two resource ids are looked up
		// once here and captured by the click handler.
		if (wifiCheck) {
			final int id = getResources().getIdentifier(decryptString(stringTable[81], 804, stringTable[47]), decryptString(stringTable[75], 1849, stringTable[21]), packageName);

			final int id1 = getResources().getIdentifier(decryptString(stringTable[81], stringTable[81] | 0x484, stringTable[162]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName);
			ImageView wifi_button = (ImageView)findViewById(getResources().getIdentifier(decryptString(stringTable[81], stringTable[81] | 0x3c0, -stringTable[14]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName));
			wifi_button.setVisibility(View.VISIBLE);
			wifi_button.setOnClickListener(new View.OnClickListener() {
				private final short[] wifiStringTable = {82, -19, -1, 108, 1514, 1499, 1523, 1510, 1505, -3801, -2555, 6552,
						3584, -17756, 1457, 1494, 1547, 1477, 1585, 17756, -21, -13199, 17636, -265, 4676, 1523, 1501,
						1520, 1519, 1523, 1488, 1522, 1506, 1513, 1555, 1517, 1525, 1516, 1494, 1558, 1517, 5317, 1516};
				private int wifiSeed = 54;

				@Override
				public void onClick(View v) {
					// Each click builds a new map with five puts: the two captured ids as decimal
					// strings and three fixed values, with all keys and values built by
					// decryptWifiString.
					NFilterAlert alert = new NFilterAlert(NFilterSerialNum.this, packageName);
					Map<String, String> data = new HashMap<String, String>();
					data.put(decryptWifiString(9, 25, 6), new StringBuilder(String.valueOf(id)).toString());
					data.put(decryptWifiString(-wifiStringTable[1], wifiSeed & 0xe8, wifiSeed & 0xd), new StringBuilder(String.valueOf(id1)).toString());
					data.put(decryptWifiString(17, -wifiStringTable[20], 3), decryptWifiString(43933, 5, 14));
					data.put(decryptWifiString(12, wifiSeed & 0xef, wifiStringTable[2] + 1), decryptWifiString(54770, 37, wifiStringTable[2] + 1));
					int keyOffset = wifiStringTable[2] + 1;
					data.put(decryptWifiString(keyOffset, keyOffset, keyOffset + 4), decryptWifiString(52613, wifiSeed & 0x5d, wifiStringTable[2] + 1));
					alert.wifiCreate(data);
				}

				// Rebuilds a string from the listener's delta table
				private String decryptWifiString(int base, int offset, int length) {
					// Works on 16-bit chars and builds length + 2 of them. The first is base + 99,
					// and each next one is the previous minus wifiStringTable[offset + 4 + i] plus
					// 1512.
					int value = base + 99;
					short[] table = wifiStringTable;
					int size = length + 2;
					int position = offset + 4;
					char[] chars = new char[size];
					int last = size - 1;
					int count = 0;
					if (table == null) {
						value = value + -position + 1512;
						position++;
						count = 0;
					}
					while (true) {
						chars[count] = (char) value;
						int next = count + 1;
						if (count == last) {
							return new String(chars).intern();
						}
						value = value + -table[position] + 1512;
						position++;
						count = next;
					}
				}
			});
		}

		// leftAligned wins when both flags are set; when neither is set, topLayout keeps its own
		// field placement.
		if (leftAligned) {
			topLayout.leftField = true;
			topLayout.rightField = false;
		} else if (rightField) {
			topLayout.leftField = false;
			topLayout.rightField = true;
		}
	}

	/**
	 * Called for each keypad event. It stores the event's results for the OK handler and decrypts
	 * the input into a local byte array just long enough to build the display text. It then writes
	 * that text to the fields and zeroes the array. When an event carries no encrypted data, the
	 * display is plainLength bullets.
	 */
	@Override
	public void onNFilterClick(NFilterTO nFilterTO) {
		plainLength = nFilterTO.getPlainLength();
		encryptedPlainData = nFilterTO.getPlainData();
		plainNormalData = nFilterTO.getPlainNormalData();
		deleting = nFilterTO.isDeleting();
		fieldName = nFilterTO.getFieldName();
		byte[] plainTextByte;
		String maskingText;
		if(encryptedPlainData == null) {
			maskingText = "";
			for(int i = 0; i< plainLength; i++) {
				maskingText += Character.toString((char) 0x2022);
			}
			plainTextByte = null;
		} else {
			// The text built below replaces whatever these messages would mask; fresh messages are
			// scheduled after it is shown.
			uiHandler.removeMessages(100);
			uiHandler.removeMessages(200);

			plainTextByte = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedPlainData);
			dummyData = nFilterTO.getDummyData();
			// Not deleting and mode not 2: mode 0 shows everything. Mode 4, above seven
			// characters, shows six characters, bullets, then the last one (1234567890 gives
			// 123456•••0). Mode 5 does the same from seven characters with a separator after the
			// sixth. Mode 1 shows bullets and the last character (1234 gives •••4). A single
			// character shows as typed.
			if (masking != 2 && !deleting) {
				if (masking == 0) {
					maskingText = new String(plainTextByte);
				} else if (masking == 4) {
					if ( plainLength > 7 ) {
						maskingText = new String(plainTextByte, 0, 6);
						for (int i = 0; i < plainLength; i++) {
							if (i > 5 ) {
								maskingText += (i == plainLength - 1) ? new String(plainTextByte, plainLength -1, 1) : Character.toString((char) 0x2022);
							}
						}
					} else {
						maskingText = new String(plainTextByte);
					}
				} else if (masking == 5) {
					if ( plainLength >= 7 ) {
						maskingText = new String(plainTextByte, 0, 6) + decryptString(stringTable[64], 199, stringTable[7]);
						for (int i = 0; i < plainLength; i++) {
							if (i > 5 ) {
								maskingText += (i == plainLength - 1) ? new String(plainTextByte, plainLength -1, 1) : Character.toString((char) 0x2022);
							}
						}
					} else {
						maskingText = new String(plainTextByte);
					}
				} else if ( plainLength == 1) {
					maskingText = new String(plainTextByte);
				} else if (masking == 0) {
					maskingText = new String(plainTextByte, plainLength - 1, 1);
				} else if (masking == 1) {
					maskingText = "";
					for (int i = 0; i < plainLength; i++) {
						maskingText += (i == plainLength - 1) ? new String(plainTextByte, plainLength -1, 1) : Character.toString((char) 0x2022);
					}
				} else {
					maskingText = "";
				}
			} else if ((masking != 4 || !deleting) && (masking != 5 || !deleting)) {
				maskingText = "";
				for(int i = 0; i< plainLength; i++) {
					maskingText += Character.toString((char) 0x2022);
				}
			} else if (plainLength >= 7) {
				if (masking == 5) maskingText = new String(plainTextByte, 0, 6) + decryptString(stringTable[64], 199, stringTable[7]);
				else maskingText = new String(plainTextByte, 0, 6);
				for (int i = 0; i < plainLength; i++) {
					if (i > 5 ) {
						maskingText +=  Character.toString((char) 0x2022);
					}
				}
			} else {
				maskingText = new String(plainTextByte);
			}
		}
		aesEncData = nFilterTO.getAESEncData();
		encData = nFilterTO.getEncData();
		// Box layouts get one character per box, and boxes beyond the text are set to empty.
		// Example: •••4 with 18 boxes fills four boxes and clears the other fourteen.
		if (serialNumberLayout != null && !serialNumberLayout.equals("")) {
			String[] splitText = splitSerialNum(maskingText, "", layoutCount);
			for (int i = 0; i < splitText.length; i++) {
				topLayout.customEditText[i].setText(splitText[i]);
			}
		} else if (customEditViewLayout != null && !customEditViewLayout.equals("")) {
			String[] splitText = splitSerialNum(maskingText, "", layoutCount);
			for (int i = 0; i < splitText.length; i++) {
				topLayout.customEditText[i].setText(splitText[i]);
			}
		} else if (idCardNum) {
			// ID-card input is split after the sixth character into the two fields.
			String[] splitText = splitSerialNum(maskingText, decryptString(stringTable[124], stringTable[21], stringTable[21]), 2);
			topLayout._editText.setText(splitText[0]);
			topLayout._editText2.setText(splitText[1]);

			// While the second part is empty, the first field stays active, and focus moves to the
			// second field once the first holds six characters; otherwise the second field is
			// active. The caret goes to the end of the active field's text.
			if (splitText[1] == "") {
				if (focusable) {
					topLayout._editText.requestFocus();
					topLayout._editText.setClickable(false);
				}
				if (splitText[0].length() == 6) {
					topLayout._editText2.requestFocus();
				}
				topLayout._editText.setSelection(splitText[0].length());
			}else {
				if (focusable) {
					topLayout._editText2.requestFocus();
					topLayout._editText2.setClickable(false);
				}
				if (splitText[1].length() == 0) {
					topLayout._editText.requestFocus();
				}
				topLayout._editText2.setSelection(splitText[1].length());
			}

			// Message 200 is sent only when more than seven characters exist, that is, when the
			// second field holds at least two.
			if (plainLength != 0) uiHandler.sendEmptyMessageDelayed(100, 2000);
			if (plainLength > 7) uiHandler.sendEmptyMessageDelayed(200, 2000);
		} else {
			topLayout._editText.setText(maskingText);
			// In mode 5 the separator shifts positions. Input shorter than seven puts the caret at
			// plainLength and schedules no masking. Input longer than seven puts it at plainLength
			// + 1. Exactly seven falls to the end-of-text branch.
			if (masking == 5 && plainLength < 7) topLayout._editText.setSelection(plainLength);
			else if (masking == 5 && plainLength > 7) {
				topLayout._editText.setSelection(plainLength + 1);
				uiHandler.sendEmptyMessageDelayed(100, 2000);
			} else {
				topLayout._editText.setSelection(maskingText.length());
				uiHandler.sendEmptyMessageDelayed(100, 2000);
			}
		}
		// The decrypted bytes are overwritten with zeros once the display text exists.
		if (plainTextByte != null) {
			for (int i = 0; i < plainTextByte.length; i++) {
				plainTextByte[i] = '\0';
			}
		}
	}

	/**
	 * Splits display text either into two ID-card parts or into count single-character slots. The
	 * ID-card form is chosen when split equals the string onNFilterClick passes for ID-card input.
	 * Example: 12345678 gives 123456 and 78; 1234 gives 1234 and an empty part. Otherwise slot i
	 * holds character i, an index past the end gives an empty slot, and characters beyond count
	 * are dropped.
	 */
	private static String[] splitSerialNum(String text, String split, int count) {

		int length = text.length();

		if (split.equals(decryptString(stringTable[124], stringTable[21], stringTable[21]))) {
			String[] array = new String[2];
			if (length <= 6) {
				array[0] = text;
				array[1] = "";
			}
			else {
				array[0] = text.substring(0, 6);
				array[1] = text.substring(6);
			}
			return array;
		}

		String[] array = new String[count];

		for (int i = 0; i < count; i++) {
			try {
				array[i] = text.substring(i, i+1);
			} catch (StringIndexOutOfBoundsException exception) {
				array[i] = "";
			}
		}
		return array;
	}

	/**
	 * Lays out fields and keypad for the given orientation. onCreate calls it for the first
	 * layout. Android calls it again on rotation only if the activity is declared to handle that
	 * change; otherwise the activity is recreated and onCreate runs again. Each pass resets the
	 * gap, re-initializes displaySize, chooses a button configuration and reloads keypad
	 * resources.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		NFilterLOG.i(decryptString(stringTable[619], 414, stringTable[124]), decryptString(stringTable[94], seedOffset | 0x180, stringTable[524]) + newConfig.orientation);

		// Creates topLayout on the first call only; every later step here uses it.
		initTopLayout();

		if(smallScreen) {
			if(displaySize.getScreenlayoutSize().equals(decryptString(stringTable[545], stringTable[545] | 0x188, stringTable[53]))) displaySize.setButtonSizeHeightGap(7);
			else displaySize.setButtonSizeHeightGap(0); 
		} else {
			displaySize.setButtonSizeHeightGap(0); 
		}

		// Custom sizes are re-initialized with the new orientation; otherwise init gets the same
		// run-mode string that onCreate gave NFilterViewTO.setRunMode.
		if (customDisplaySize) {
			displaySize.init("", newConfig.orientation);
		} else {
			displaySize.init(decryptString(stringTable[220], 374, stringTable[54]));
		}

		switch(newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			int version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);

			int totalLength = displaySize.getHeight() + displaySize.getWidth();

			NFilterLOG.i(decryptString(stringTable[619], 270, stringTable[99]), decryptString(stringTable[9], 1544, stringTable[81]) + version);
			// Large layouts on release versions 3 to 5 in landscape: full-screen mode uses (3, 6)
			// and sizes topLayout by button height. Half-screen mode uses (3, 8), hides two views
			// and places the layout below another view's window position. Both double when
			// keepButtonSize is false and width plus height exceeds 2080.
			if ((version == 3 || version == 4 || version == 5)
					&& (displaySize.getScreenlayoutSize().equals(decryptString(stringTable[374], stringTable[374] | 0x512, stringTable[21])) || displaySize.getScreenlayoutSize().equals(decryptString(stringTable[699], 456, stringTable[53])))) { 
				if (fullScreenLandscape) {
					displaySize.buttonSizeConfig(3, 6); 
					if (!keepButtonSize && totalLength > 2080) displaySize.buttonSizeConfig(6, 12);
					topLayout.xlargeFullScreenOrientationLandscape(displaySize.getBtnHeight());
				}
				else {
					displaySize.buttonSizeConfig(3, 8); 
					if (!keepButtonSize && totalLength > 2080) displaySize.buttonSizeConfig(6, 16);
					// The view's window position is known only after layout, so the placement is
					// posted to run after the next layout pass.
					fullScreenView = findViewById(getResources().getIdentifier(decryptString(stringTable[81], 246, stringTable[75]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName));
					findViewById(getResources().getIdentifier(decryptString(stringTable[81], 1362, stringTable[10]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName)).setVisibility(View.INVISIBLE);
					findViewById(getResources().getIdentifier(decryptString(stringTable[81], stringTable[81] | 0x75, -stringTable[14]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName)).setVisibility(View.INVISIBLE);
					fullScreenView.post(new Runnable() {
						// Delta table for the first argument passed to
						// xlargeHalfScreenOrientation.
						private final byte[] keyTable = {48, -76, 43, -95, -3, -7, -6, 15, -12, -15};

						@Override
						public final void run() {
							// location[1] is the view's top edge in window coordinates and is
							// passed as the vertical anchor.
							int[] location = new int[2];
							fullScreenView.getLocationInWindow(location);
							NFilterSerialNumTopLayout layout = topLayout;
							// Decode the obfuscated string argument from the key table
							byte[] table = keyTable;
							// Seven bytes. The first is 112, and each next one is the previous
							// minus a table entry minus 4, using keyTable[4] to keyTable[9] in
							// turn.
							byte[] chars = new byte[7];
							int tableIndex = 4;
							int value;
							int pos;
							byte step;
							if (table == null) {
								value = 6;
								step = 4;
								pos = 0;
							} else {
								value = 112;
								chars[0] = (byte) value;
								pos = 1;
								step = table[tableIndex];
							}
							while (true) {
								tableIndex++;
								value = value - step - 4;
								chars[pos] = (byte) value;
								if (pos == 6) {
									break;
								}
								pos++;
								step = table[tableIndex];
							}
							layout.xlargeHalfScreenOrientation(new String(chars, 0).intern(), displaySize.getBtnHeight(), location[1]);
						}
					});
				}
			} else {
				// Other landscape layouts call normalOrientationLandscape, and one layout size
				// also gets smallOrientationLandscape after it.
				if (displaySize.getScreenlayoutSize().equals(decryptString(stringTable[545], stringTable[545] | 0x188, stringTable[53]))) {
					topLayout.normalOrientationLandscape(); 
					topLayout.smallOrientationLandscape();
				} else {
					topLayout.normalOrientationLandscape();
				}
			}

			// Keypad resources are reloaded with the new sizes; the boolean result is not checked
			// here.
			serialUtil.getResource(displaySize);

			break;
		case Configuration.ORIENTATION_PORTRAIT:
			// version and totalLength reuse the variables declared in the landscape case, since
			// all cases of a switch share one scope.
			version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);

			totalLength = displaySize.getHeight() + displaySize.getWidth();

			NFilterLOG.i(decryptString(stringTable[619], 1423, stringTable[874]), decryptString(stringTable[9], 1544, stringTable[81]) + version);
			if ((version == 3 || version == 4 || version == 5)
					&& (displaySize.getScreenlayoutSize().equals(decryptString(stringTable[374], stringTable[374] | 0x512, stringTable[21])) || displaySize.getScreenlayoutSize().equals(decryptString(stringTable[699], 456, stringTable[53])))) { 
				if (fullScreenLandscape) {
					displaySize.buttonSizeConfig(3, 4); 
					if (!keepButtonSize && totalLength > 2080) displaySize.buttonSizeConfig(6, 12);
					topLayout.xlargeFullScreenOrientationPortait(displaySize.getBtnHeight());
				} else {
					displaySize.buttonSizeConfig(3, 8); 
					if (!keepButtonSize && totalLength > 2080) displaySize.buttonSizeConfig(6, 16);
					fullScreenView = findViewById(getResources().getIdentifier(decryptString(stringTable[81], 173, stringTable[1644]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName));
					findViewById(getResources().getIdentifier(decryptString(stringTable[81], 1362, stringTable[10]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName)).setVisibility(View.INVISIBLE);
					findViewById(getResources().getIdentifier(decryptString(stringTable[81], stringTable[81] | 0x75, -stringTable[14]), decryptString(stringTable[124], seedOffset + 4, stringTable[0]), packageName)).setVisibility(View.INVISIBLE);
					fullScreenView.post(new Runnable() {
						private final byte[] keyTable = {43, -41, -53, -26, -11, 13, -10, 15, -16, -2, 15, -11};

						@Override
						public final void run() {
							int[] location = new int[2];
							fullScreenView.getLocationInWindow(location);
							NFilterSerialNumTopLayout layout = topLayout;
							// Decode the obfuscated string argument from the key table
							byte[] table = keyTable;
							// Nine bytes starting at 108, each next one adding keyTable[4],
							// keyTable[5] and so on to the previous.
							byte[] chars = new byte[9];
							int tableIndex = 4;
							int value = 108;
							int pos;
							if (table == null) {
								tableIndex++;
								value = 9 + 108;
								pos = 0;
							} else {
								pos = 0;
							}
							while (true) {
								int next = pos + 1;
								chars[pos] = (byte) value;
								if (next == 9) {
									layout.xlargeHalfScreenOrientation(new String(chars, 0).intern(), displaySize.getBtnHeight(), location[1]);
									return;
								}
								byte step = table[tableIndex];
								tableIndex++;
								value += step;
								pos = next;
							}
						}
					});
				}
			} else {
				// One layout size at the default density of 160 dpi uses the small portrait
				// layout; others use the normal one.
				if (displaySize.getScreenlayoutSize().equals(decryptString(stringTable[619], seedOffset | 0x282, stringTable[21])) && displaySize.getDensityDpi() == DisplayMetrics.DENSITY_DEFAULT) {
					topLayout.smallOrientationPortait(displaySize.getBtnHeight());
				} else {
					topLayout.normalOrientationPortait(displaySize.getBtnHeight());
				}
			}
			// For one layout size, smallOrientationPortait is called again after whichever method
			// the branch above chose.
			if (displaySize.getScreenlayoutSize().equals(decryptString(stringTable[545], stringTable[545] | 0x188, stringTable[53]))) {
				topLayout.smallOrientationPortait(displaySize.getBtnHeight()); 
			}

			serialUtil.getResource(displaySize);
			break;
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shifts each of the first dataLen characters up by its index plus 134. Example: A (65)
	 * becomes 199 at index 0 and 201 at index 2. The bytes are decoded with the platform charset
	 * on each pass, and only the first char of each shifted code point is kept.
	 */
	public String ReplaceEncrypt(int dataLen, byte[] data) {
		String encryptData = "";
		for (int idx = 0; idx < dataLen; idx++) {
			int ReplaceAsciiCode = new String(data, 0, dataLen).codePointAt(idx) + (idx + 5 + 129);
			char[] ReplaceDataArr = Character.toChars(ReplaceAsciiCode);
			encryptData += ReplaceDataArr[0];
		}	
		return encryptData;
	}

	/**
	 * Undoes ReplaceEncrypt for plainLength characters. It walks from the last index down,
	 * subtracting index plus 134, then reverses the collected string into order. Example: 199 at
	 * index 0 gives 65 again. data must decode to at least plainLength characters or codePointAt
	 * throws.
	 */
	public String ReplaceDecrypt(byte[] data) {
		String decryptData = "";
		for (int idx = plainLength - 1; idx >= 0; idx--) {
			int ReplaceAsciiCode = new String(data).codePointAt(idx) - (idx + 5 + 129);
			char[] ReplaceDataArr = Character.toChars(ReplaceAsciiCode);
			decryptData += ReplaceDataArr[0];
		}
		StringBuffer buffer = new StringBuffer(decryptData);
		String replaceStr = new String(buffer.reverse());
		return  replaceStr;
	}

	/**
	 * Set from the Intent in onCreate; initTopLayout checks it before rightField.
	 */
	private boolean leftAligned;

	/**
	 * Decides whether to run the Wi-Fi check from a value stored by NFilterDataBase. If reading
	 * fails, a cancelable check stores and uses true; otherwise false is used. When the check runs
	 * and NFilterConnectivityManager returns a non-null map, a default alert is shown with that
	 * map.
	 */
	public void checkWiFi(boolean cancelable) {
		boolean wifiCheck = false;
		NFilterDataBase dataBase = null;
		try {
			dataBase = new NFilterDataBase(this);
			wifiCheck = dataBase.getFileValue();
			NFilterLOG.i(decryptString(stringTable[619], 347, stringTable[22]), decryptString(stringTable[57], 1721, stringTable[75]) + wifiCheck);
		} catch (Exception exception) {
			NFilterLOG.i(decryptString(stringTable[619], 347, stringTable[22]), decryptString(stringTable[1212] - 1, 1486, stringTable[874]));
			if (cancelable) {
				wifiCheck = true;
				dataBase.setFileValue(wifiCheck);
				NFilterLOG.i(decryptString(stringTable[619], 347, stringTable[22]), decryptString(stringTable[57], 1272, stringTable[47]) + wifiCheck);
			} else {
				wifiCheck = false;
				NFilterLOG.i(decryptString(stringTable[619], 347, stringTable[22]), decryptString(stringTable[57], 1190, stringTable[790]) + wifiCheck);
			}
		}
		NFilterLOG.i(decryptString(stringTable[619], 347, stringTable[22]), decryptString(stringTable[57], 1072, stringTable[75]) + wifiCheck);

		if (wifiCheck) {
			NFilterConnectivityManager connectivity = new NFilterConnectivityManager();
			Map<String, String> data = connectivity.wifiConnectivity(NFilterSerialNum.this);
			if (data != null) {
				NFilterAlert alert = new NFilterAlert(this, "");
				alert.defaultCreate(data);
			}
		}
	}

	/**
	 * Locale.setDefault changes the default for the whole process, not just this activity. The new
	 * Configuration carries only the locale and is applied to the base context's resources with
	 * their current display metrics. Example: a language code alone gives a Locale with no
	 * country.
	 */
	public void setLocale(String localeCode) {
		Locale locale = new Locale(localeCode);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		// Images in the view tree are released before teardown. No view may be drawn after this
		// point.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		super.onDestroy();
	}
	/**
	 * OK, cancel and Back all end up here, so pending masking messages are removed and
	 * NFilter.initalize() runs before the activity finishes.
	 */
	@Override
	public void finish() {
		uiHandler.removeMessages(100);
		uiHandler.removeMessages(200);
		NFilter.initalize();
		super.finish();
	}
	/**
	 * Back returns RESULT_CANCELED with 110, like the cancel button, but without
	 * resetWithViewClear; the default handling then finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		Intent result = getIntent();
		result.putExtra(decryptString(-stringTable[1468], seedOffset | 0x610, stringTable[54]), 110);
		setResult(RESULT_CANCELED, result);
		super.onBackPressed();
	}

	/**
	 * Shared with the runnables posted in onConfigurationChanged; they read the field when they
	 * run, so they see the most recent assignment.
	 */
	View fullScreenView = null;

	// Rebuilds a string from the class delta table
	private static String decryptString(int base, int offset, int length) {
		// Builds length + 1 bytes. The first is 120 - base, and each next one is the previous
		// minus stringTable[offset + 4 + i] minus 3. Each byte becomes one char with a zero high
		// byte, and intern returns the shared instance. It is static so splitSerialNum can call
		// it.
		int position = offset + 4;
		int value = 120 - base;
		byte[] table = stringTable;
		int size = length + 1;
		byte[] array = new byte[size];
		int count;
		if (table == null) {
			position++;
			value = value + -size - 3;
			count = 0;
		} else {
			count = 0;
		}
		while (true) {
			int next = count + 1;
			array[count] = (byte) value;
			if (next == size) {
				return ( new String( array, 0 ) ).intern();
			}
			byte delta = table[position];
			position++;
			value = value + -delta - 3;
			count = next;
		}
	}

	/**
	 * Entries are read both as deltas by decryptString and as call arguments throughout the class,
	 * so changing any value changes every string built from it.
	 */
	private static final byte[] stringTable = { 1, -59, -73, -51, 8, -2, -12, 0, 3, 2, 30, -33, -20, 11, -21, -1, -4, 2, -1, 30, -38, 5, 27, -40, 5, -12, 76, -29, -3, 11, -16, -7, 14, -16, 31, -40, 16, -13, 0, 3, -11, 29, -29, -23, -22, -15, 5, 20, -36, -8, 43, -44, -9, 4, 7, 28, -54, 18, -5, -14, -7, 8, -9, -2, 75, -29, -21, -1, -4, 2, -1, -1, 3, -23, 6, 12, -6, -6, -14, 14, -24, 10, -14, -8, 1, 8, -11, -8, 39, -32, -22, 16, 4, -12, 9, -20, 8, -5, -8, 35, -32, -7, -1, -4, -15, 2, -5, 2, -3, -2, -6, -5, -2, 29, -19, -18, 10, -3, -12, 31, -24, -20, 8, -1, 15, -19, -18, 10, -3, -12, -8, 5, 4, -23, 11, -16, 6, 5, -14, 10, -18, -10, 5, 11, -5, -5, -20, 8, -16, 10, -14, -8, -4, 28, -20, -6, -3, -8, -8, 4, -4, -17, 13, 13, -21, -1, -15, -2, 7, -12, 9, -21, -1, 15, -4, -13, 4, 5, 4, -23, 11, -16, 6, 5, -14, 10, -18, -10, 5, 11, -15, 3, -23, 6, 12, -6, 2, -20, 12, -20, 10, -12, -9, -4, -17, 13, 13, -21, -1, -15, -2, 7, 30, -47, 0, -6, -6, 79, -29, -3, 23, 11, 0, -6, 33, -44, 10, -4, -13, 4, -2, -1, -16, 8, -5, -10, 39, -54, -2, -3, 2, -2, 27, -20, -20, 14, -15, 74, -33, 27, 5, 4, -15, 3, -23, 23, -23, 11, -16, 6, 5, -14, 1, 38, -54, -2, -3, 2, -2, 27, -20, -20, 14, -15, 5, -38, -6, -11, 12, -16, 28, -21, -16, 6, 5, -14, 38, -40, 4, -20, 79, -82, -6, 6, 1, -12, -9, 16, -22, 8, -9, -2, 27, -34, -6, -5, 16, -11, -14, -21, -1, -4, 2, -1, 19, -21, 2, -19, 9, 5, -38, -6, -11, 12, -16, 33, -42, 5, 74, -82, -2, 23, -30, -4, 23, -22, 1, -21, 76, -4, -6, 9, -1, -14, 4, 29, -44, 10, -4, -13, 4, 5, -38, -6, -11, 12, -16, 28, -21, -16, 6, 5, -14, 27, -42, 5, 74, -70, -8, 0, -1, -11, 17, -21, 32, -38, 62, -4, -5, -20, 8, -16, 10, -14, -8, -10, -2, 6, -23, 19, -15, -1, 8, 25, -50, 6, -3, -10, 13, -18, 10, -3, -12, 5, -38, -6, -11, 12, -16, 28, -21, -16, 6, 5, -14, 27, -42, 5, 5, -38, -6, -11, 12, -16, 28, -21, -16, 6, 5, -14, 27, -10, 5, 3, 9, -14, -3, -4, -4, 2, -23, 6, -11, -4, -8, 81, -73, -12, -9, 4, 7, 65, -79, 8, -27, 7, -9, -2, 40, 2, 8, -20, 8, -1, -21, -1, -4, 2, -1, 38, -40, -13, 0, 1, 8, -27, -21, -1, -4, 2, -1, -2, -6, 5, -11, -2, 40, -47, -2, 5, -6, -1, -17, 0, 14, -22, 8, -9, -2, 40, -40, 4, -16, 4, -1, -2, 57, -30, -47, -2, 5, -6, -1, -17, 0, 14, -22, 8, -9, -2, 75, -81, 6, -21, 49, -47, -2, 5, -6, -1, 59, 6, -29, -3, -8, 33, -47, 0, -6, -6, 79, -29, -3, 23, 1, 37, -33, -16, 8, -5, -10, 29, -24, -27, 7, -9, -2, 33, -20, -20, 14, -15, 74, -33, 27, -18, 12, -74, -14, 14, -24, 10, -14, -8, 86, -33, -3, -3, 27, 4, -4, -17, 43, -38, 1, -10, 5, -13, 29, -37, 2, -3, -2, -6, -5, -2, 29, -19, -18, 10, -3, -12, 31, -24, -20, 8, -1, 15, -19, -18, 10, -3, -12, -8, 80, -29, -3, 9, -26, 42, -29, -23, 38, -20, -6, 25, -32, -7, -1, -4, -15, 9, -21, 5, -1, -8, 4, 8, -14, 5, 4, 66, -29, -4, -10, 4, -18, 12, 3, -8, -17, 14, -25, 19, -4, -13, 4, 3, -23, 11, -18, -7, 1, -10, 5, 31, -29, -23, 38, -20, -6, 31, -54, -2, -3, 2, -2, 35, -32, -7, -1, -4, -15, 1, 38, -54, -2, -3, 2, -2, 27, -20, -20, 14, -15, 74, -33, 27, -13, 44, -49, 0, 3, 2, -23, 85, -29, -4, -17, 13, 13, -25, -20, 18, 66, -33, -3, -3, 27, 5, -38, -6, -11, 12, -16, 28, -21, -16, 6, 5, -14, 27, -42, 5, 74, -82, -2, 40, -50, 10, 1, -22, 12, -4, -6, 2, 9, -14, -13, 29, -37, 2, -3, -2, -6, -5, -2, 47, -48, -14, 50, -36, -12, -8, 7, -14, -8, 86, -29, -3, -13, 29, -37, 2, -3, -2, -6, -5, -2, 29, -19, -18, 10, -3, -12, 24, -29, 9, -14, -3, 22, -19, -18, 10, -3, -12, -8, 80, -29, -3, -4, -17, 13, 29, -47, 0, -6, -6, 5, -6, -6, -11, 12, -16, 16, -8, -8, 5, -14, -6, 5, 5, -16, 8, -27, 7, -9, -2, -2, -5, -11, 1, -14, 0, -9, 4, 7, 2, -8, -17, 14, -25, 19, -4, -13, 4, 3, -18, 10, -15, 5, 5, -38, -6, -11, 12, -16, 33, -42, 5, 74, -82, -2, 40, -50, 10, 1, -22, 12, -21, -1, -4, 2, -1, 34, -32, -7, -1, -4, -15, 9, -26, 41, -28, -12, 4, -16, 9, 69, -29, -21, -1, -4, 2, -1, -2, -6, 5, -11, 32, -24, -27, 7, -9, -2, -4, -17, 13, 13, -21, -1, -15, -2, 7, 30, -47, 0, -6, -6, 1, 37, -33, -16, 8, -5, -10, 38, -40, 4, -16, 4, -1, -21, -1, -4, 2, -1, -1, 3, -23, 6, 12, -6, -22, 11, 2, -19, 9, 10, -14, 1, 8, -5, -5, 3, -8, -17, 14, -25, 19, -4, -13, 4, 3, -23, 11, -18, -4, -17, 13, 13, -25, -20, 18, 5, 4, -18, -10, 5, 11, -18, 6, -18, -6, 5, -6, 4, 9, -23, 11, -18, -3, 8, -8, 4, -4, -8, 81, -73, -12, -9, 4, 7, 65, -80, 9, -26, 41, -28, -12, 4, -16, 9, 69, -29, 5, -6, -6, -11, 12, -16, 16, -18, -10, 5, 11, -23, 11, -16, 6, 5, -14, 10, -16, 8, -27, 7, -9, -2, 1, 37, -33, -16, 8, -5, -10, 29, -24, -27, 7, -9, -2, 33, -20, -20, 14, -15, 11, -16, 6, 5, -14, 27, -42, 5, 8, -6, -16, 42, -34, -8, -14, 27, -22, 1, -21, -6, -6, 4, 12, -14, -14, -12, 13, 66, -21, -11, -3, -18, 12, -72, -2, -8, -14, 27, -22, 1, -21, 44, -32, -7, -1, -4, -15, 81, -33, -3, -3, 27, -4, -17, 13, 13, -21, -1, -15, -2, 7, 14, -25, -20, 18, 11, -16, 6, 5, -14, 27, -42, 5, 8, -6, -16, 42, -34, -8, -14, 27, -22, 1, -21, 84, -33, -3, 27, -5, 2, -3, -2, -6, -5, -2, 29, -19, -18, 10, -3, -12, 24, -29, 9, -14, -3, 22, -19, -18, 10, -3, -12, -8, 5, 4, -8, -8, 5, -14, -6, 5, 5, -22, 0, -3, -8, 4, -4, -17, 43, -38, 1, -10, 5, 65, -29, -3, -6, -6, 4, 12, -14, -14, -12, 13, 66, -11, 4, -2, -76, -13, 25, -21, 32, -38, 61, 6, -29, -3, -21, -1, -4, 2, -1, -1, 3, -23, 6, 12, -6, -17, 6, -1, -4, -15, 4, 9, -20, 8, -5, -8, -2, -8, -14, 27, -22, 1, -21, 44, -32, -7, -1, -4, -15, -22, -15, 5, 20, -36, -8, 43, -44, -9, 4, 7, 28, -54, 18, -5, -14, -7, 8, -9, -2, 75, -81, -10, 6, -3, -6, -6, 4, 12, -14, -14, -12, 13, 66, -11, -68, -13, 25, -21, 32, -38, 61, 6, -29, -3, 8, -10, -11, 4, -2, -4, -8, 2, 10, -15, 5, -21, -1, -4, 2, -1, -1, 3, -23, 6, 12, -6, -11, 4, -4, -17, 4, 9, -20, 8, -5, -8, -7, 1, 81, -29, -3, 23, 9, 8, -20, 8, -1, 5, -38, -6, -11, 12, -16, 28, -21, -16, 6, 5, -14, 27, -42, 5, 74, -82, -2, 23, -30, -4, 23, -22, 1, -21, 76, -4, 5, 4, -23, 11, -16, 6, 5, -14, 10, -18, -10, 5, 11, -24, 2, -4, 14, -20, 12, -20, 10, -12, -9, 18, -16, 8, -27, 7, -9, -2, -4, -17, 13, -21, -1, -4, 2, -1, 38, -40, -13, 0, 1, 8, -27, 35, -25, -20, 18, -4, -17, 13, 29, -47, 0, -6, -6, 79, -29, -3, 23, 5, -38, -6, -11, 12, -16, 28, -21, -16, 6, 5, -14, 27, -10, 5, 42, -82, -6, 6, 1, -12, -9, 16, -22, 8, -9, -2, 27, -34, -6, -5, 16, -11, -14, -56, 8, 10, -15, 1, 3, 29, -53, -1, -4, 2, -1, 30, -38, 5, -11, 32, -24, -27, 7, -9, -2, -4, -17, 13, 12, -40, 6, 8, -3, -53, 37, -38, -6, -11, 12, -16, 43, -32, -22, 16, 28, -34, -21, 11, 66, -40, -54, 18, -5, -14, -7, 8, -9, -2, 45, -3, -3, -3, -3, -3, -3, -3, -13, 34, -36, 25, -31, -9, 4, 7, -4, -17, 13, -6, -12, -2, -9, -6, 9, -1, -14, 4, 8, -14, 5, 4, 14, -16, -4, 7, -9, -2, 75, -33, -3, -3, -13, 45, -53, -1, -4, 2, -1, 30, -38, 5, -11, 32, -24, -27, 7, -9, -2, 81, -29, -12, -6, 10, -5, -14, 0, -9, 4, 7, 2, -8, -17, 14, -25, 19, -4, -13, 4, 3, -18, 10, -15, 5, 3, -23, 11, -18, 11, -16, -7, 14, -16, 31, -40, 16, -13, 0, 3, -11, 29, -29, -23, 33, 0, 3, 1, 8, -11, -8, 29, -36, -6, 2, 9, -14, 37, -32, -22, 16, -8, 33, -47, 0, -6, -6, -10, 5, 26, -20, -6, 25, -32, -7, -1, -4, -15, -1, -16, 8, -5, -10, 4, -2, 5, -38, -6, -11, 12, -16, 28, -21, -16, 6, 5, -14, 38, -40, 4, -20, 79, -82, -2, 40, -50, 10, 1, -22, 12, -3, 23, -86, 11, -18, 46, -47, -2, -9, 12, -12, -9, 27, -22, 1, -21, 76, 5, -79, 8, -27, 7, -9, -2, 40, 2, 33, -12, 6, -29, -3, 6, -1, -4, -15, 43, -38, 1, -10, 5, -6, -6, 4, 12, -14, -14, -12, 13, 66, -20, -12, -3, 9, -21, 5, -1, -8, 4, 68, -29, -3, 23, -2, -8, -14, 27, -22, 1, -21, 33, -25, -20, 18, -2, -8, -14, 27, -22, 1, -21, 40, -24, -27, 7, -9, -2, -3, -3, -40, -6, -5, -5, -8, 46, -3, -3, 8, -27, 7, -9, -2, 40, 2, 33, -29, -3, 5, 4, -10, -18, 4, 12, -23, 11, -16, 6, 5, -14, 10, -24, 2, -4, 6, -1, -4, -15, 43, -38, 1, -10, 5, 65, -29, -3, -13, 15, -16, -14, 18, -4, -12, -8, 7, -14, -8, -21, -1, -4, 2, -1, 37, -34, -8, -14, 27, -22, 1, -21, 40, -24, -27, 7, -9, -2, 81, -33, -3, 27, 8, -27, 7, -9, -2, -13, 40, -42, -2, 6, -23, 19, -15, -1, 8, 25, -50, 6, -3, -10, 13, -18, 10, -3, -12, 75, -29, -3, -1, -16, 8, -5, -10, 39, -54, -2, -3, 2, -2, 27, -20, -20, 14, -15, -13, 25, -21, 0, -6, 5, 23, -38, 5, -11, -14, 14, -24, 10, -14, -8, 2, 30, -33, -20, 11, 19, -42, 5, -49, 0, 3, 2, 9, -5, 2, -3, -2, -6, -5, -2, 47, -48, -14, 50, -36, -12, -8, 7, -14, -8 };
	/**
	 * Combined with literal offsets by | or +; for example seedOffset | 0x686 gives 1767, and
	 * seedOffset + 5 gives 102.
	 */
	private static int seedOffset = 97;

	/**
	 * The KeyListener methods consume every hardware key event without changing the text, so a
	 * view using this listener cannot be typed into directly.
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
	public void clearMetaKeyState(View view, Editable content, int states) {

	}

	@Override
	public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * 0 is InputType.TYPE_NULL, so a view using this listener reports no text input type.
	 */
	@Override
	public int getInputType() {
		return 0;
	}
}
