/*
 * Mutable holder for keypad settings and input data. NFilterView reads keypad type, view, width
 * percent, margins, gravity rules, density and pad height from it, and writes back the run mode
 * and, on some screens, the tooltip flag. Fields start at their declared defaults, and each
 * accessor reads or replaces one field, except setBezelSizeWithColor, which sets two. Arrays, the
 * map and the view are stored and returned by reference, so any holder of them can change the
 * shared state. reset clears only the click listener.
 */
package com.melvivio.nfilter.command.view;

import java.util.HashMap;

public class NFilterViewTO {
	/**
	 * "".getBytes() gives a zero-length array, so this starts non-null but empty, unlike
	 * fieldName, which stays null until set.
	 */
	private byte[] serverPublicKey = "".getBytes();
	private String serverXMLPublickKey = "";
	private byte[] fieldName;
	/**
	 * Also starts as a zero-length array; setClickData can still store null.
	 */
	private byte[] clickData = "".getBytes();
	private String clickStrData = "";
	private boolean plainData;
	private boolean plainNormalData;
	/**
	 * Keypad root view; when customKeypadWidthPercent is non-zero, NFilterView casts its
	 * LayoutParams to RelativeLayout.LayoutParams, so it must then sit in a RelativeLayout.
	 */
	private android.view.View view;
	private NFilterOnClickListener nFilterOnClickListener;
	/**
	 * Must hold one of the three constants NFilterView compares against; the default 0 matches
	 * none of them.
	 */
	private long keypadType;
	/**
	 * Defaults used until a setter runs; NFilterView reads none of maxLength, masking, padOption
	 * or buttonHeight.
	 */
	private int maxLength = 18;
	private int masking = 1;
	private int padOption = 1;
	private int buttonHeight = 10;
	private int maxKeyPadHeight = 0;
	private int marginHeight = 0;
	private boolean shiftDoubleTap = false;
	/**
	 * Defaults to true; NFilterView sets it false for the char keypad on two screen-layout classes
	 * under releases 3 to 5.
	 */
	private boolean tooltip = true;
	private boolean idCardNum = false;
	private boolean shiftNumber = false;
	private boolean ascii = false;
	private int keyMode = 0;
	private long functionBar = 2986451623921606016L;
	/**
	 * Empty until NFilterView.initView stores its run mode here.
	 */
	private String runMode = "";
	private boolean honeycombFullscreen = false;
	private boolean backgroundClickable = true;
	private boolean viewTopLayoutable = true;
	private boolean bottomDoneButtonVisible = true;
	private boolean bottomDeleteButtonVisible = true;
	private boolean bottomReplaceButtonVisible = true;
	private boolean okCancelChange = false;
	private boolean backgroundClickClose = false;
	private String locale = null;
	/**
	 * None of customDisplaySize, customHeight or customWidth is read by NFilterView; this
	 * customWidth is separate from the pixel width derived from customKeypadWidthPercent.
	 */
	private boolean customDisplaySize = false;
	private int customHeight = 0;
	private int customWidth = 0;
	private String rootLayoutName = "";
	private int addToolTipYPos = 0;
	private boolean originalKeyPad = false;
	private String okButtonParam = null;
	private String cancelButtonParam = null;
	private String editTextParam = null;
	private String okCancelLayoutParam = null;
	private String numPadBackground = null;
	private int numKeyPadButtonHeight = 0;
	private String numPadSrc = null;
	private boolean noPadding = false;
	private boolean usingRootLinearLayout = false;
	private boolean customTopToolbar = false;
	private int topToolbarHeight = 0;
	private String preButtonLayout = null;
	private String nextButtonLayout = null;
	private String doneButtonLayout = null;
	private int charKeyPadButtonHeight = 0;
	/**
	 * Default true keeps the doubled button sizes off; NFilterView applies them only when this is
	 * false and width plus height exceeds 2080.
	 */
	private boolean anyDensity = true;
	private boolean showPopup = true;
	private boolean supportCertKeypad = false;
	/**
	 * Percent of the real display width; 0 disables custom sizing, and the margin and gravity
	 * settings below take effect only when this is non-zero.
	 */
	private int customKeypadWidthPercent = 0;
	/**
	 * Pixel margins; NFilterView copies each only when non-zero, so 0 keeps the view's existing
	 * margin.
	 */
	private int customKeypadLeftMargin = 0;
	private int customKeypadRightMargin = 0;
	private int customKeypadBottomMargin = 0;
	/**
	 * RelativeLayout rule verbs, each turned on by NFilterView; null applies none.
	 */
	private int[] customKeypadGravityArr = null;
	private String emptyMessage = null;
	private boolean fakeBtnPress = false;
	/**
	 * Read by NFilterView only when no width percent is set; above 0 it fixes the keypad height, 0
	 * or less falls back to default sizing.
	 */
	private float numPadHeight = 0;
	/**
	 * bezelSize and bezelColor are written only together, through setBezelSizeWithColor.
	 */
	private int bezelSize = 0;
	private int bezelColor = 0;
	private int keypadBackGroundColor = 0;
	private String emptyButtonRes = null;
	/**
	 * Null by default; the getter hands out the stored map, so entries added through it change
	 * this config.
	 */
	private HashMap<Integer, String> foregroundImageSet = null;
	private String backgroundDrawableName = null;
	/**
	 * Two-slot arrays whose slots start null; the setters may replace them with arrays of any
	 * length.
	 */
	private String[] replaceButtonDrawableSet = new String[2];
	private String[] deleteButtonDrawableSet = new String[2];
	private boolean noSound = false;

	public boolean isBottomDoneButtonVisible() {
		return bottomDoneButtonVisible;
	}

	public void setBottomDoneButtonVisible(boolean bottomDoneButtonVisible) {
		this.bottomDoneButtonVisible = bottomDoneButtonVisible;
	}

	public boolean isViewTopLayoutable() {
		return viewTopLayoutable;
	}

	public void setViewTopLayoutable(boolean viewTopLayoutable) {
		this.viewTopLayoutable = viewTopLayoutable;
	}

	public boolean isBackgroundClickable() {
		return backgroundClickable;
	}

	public void setBackgroundClickable(boolean backgroundClickable) {
		this.backgroundClickable = backgroundClickable;
	}

	public boolean isASCII() {
		return ascii;
	}

	public void setASCII(boolean ascii) {
		this.ascii = ascii;
	}

	public boolean isShiftNumber() {
		return shiftNumber;
	}

	public void setShiftNumber(boolean shiftNumber) {
		this.shiftNumber = shiftNumber;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getServerPublickKey() {
		return serverPublicKey;
	}

	/**
	 * Stores the caller's array by reference, so later changes to it show through the getter.
	 */
	public void setServerPublickKey(byte[] serverPublickKey) {
		this.serverPublicKey = serverPublickKey;
	}

	public String getServerXMLPublickKey() {
		return serverXMLPublickKey;
	}

	public void setServerXMLPublickKey(String serverPublickKey) {
		this.serverXMLPublickKey = serverPublickKey;
	}

	public byte[] getFieldName() {
		return fieldName;
	}

	public void setFieldName(byte[] fieldName) {
		this.fieldName = fieldName;
	}

	public byte[] getClickData(){
		return this.clickData;
	}

	public void setClickData(byte[] clickData){
		this.clickData = clickData;
	}

	public boolean isPlainNormalData() {
		return plainNormalData;
	}

	public void setPlainNormalData(boolean plainNormalData) {
		this.plainNormalData = plainNormalData;
	}

	public boolean isPlainData(){
		return this.plainData;
	}

	public void setPlainData(boolean plainData){
		this.plainData = plainData;
	}

	public android.view.View getView() {
		return this.view;
	}

	public void setView(android.view.View view) {
		this.view = view;
	}

	public long getKeypadType() {
		return this.keypadType;
	}

	/**
	 * Stored without a check; only the three values NFilterView recognises lead to a helper.
	 */
	public void setKeypadType(long keypadType) {
		this.keypadType = keypadType;
	}

	public int getButtonHeight() {
		return this.buttonHeight;
	}

	public void setButtonHeight(int buttonHeight) {
		this.buttonHeight = buttonHeight;
	}

	public int getMaxLength() {
		return this.maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getPadOption() {
		return this.padOption;
	}

	public void setPadOption(int padOption) {
		this.padOption = padOption;
	}

	public NFilterOnClickListener getnFilterOnClickListener() {
		return nFilterOnClickListener;
	}

	public void setnFilterOnClickListener(
			NFilterOnClickListener nFilterOnClickListener) {
		this.nFilterOnClickListener = nFilterOnClickListener;
	}

	public boolean isShiftDoubleTap() {
		return shiftDoubleTap;
	}

	public void setShiftDoubleTap(boolean shiftDoubleTap) {
		this.shiftDoubleTap = shiftDoubleTap;
	}

	public boolean isTooltip() {
		return this.tooltip;
	}

	/**
	 * NFilterView also writes this during setup, which can overwrite a value the caller set
	 * earlier.
	 */
	public void setTooltip(boolean tooltip) {
		this.tooltip = tooltip;
	}

	public boolean isIDCardNum(){
		return this.idCardNum;
	}

	public void setIDCardNum(boolean idCardNum){
		this.idCardNum = idCardNum;
	}

	public String getClickStrData() {
		return clickStrData;
	}

	public void setClickStrData(String clickStrData) {
		this.clickStrData = clickStrData;
	}

	public int getKeyMode() {
		return keyMode;
	}

	public void setKeyMode(int keyMode) {
		this.keyMode = keyMode;
	}

	public String getRunMode() {
		return runMode;
	}

	/**
	 * Overwritten by NFilterView.initView, so a value set before construction does not survive.
	 */
	public void setRunMode(String runMode) {
		this.runMode = runMode;
	}

	public long getFunctionBar() {
		return functionBar;
	}

	public void setFunctionBar(long functionBar) {
		this.functionBar = functionBar;
	}

	public boolean isHoneycombFullscreen() {
		return honeycombFullscreen;
	}

	public void setHoneycombFullscreen(boolean honeycombFullscreen) {
		this.honeycombFullscreen = honeycombFullscreen;
	}

	public boolean isOkCancelChange() {
		return okCancelChange;
	}

	public void setOkCancelChange(boolean okCancelChange) {
		this.okCancelChange = okCancelChange;
	}

	public int getMaxKeyPadHeight() {
		return maxKeyPadHeight;
	}

	public void setMaxKeyPadHeight(int maxKeyPadHeight) {
		this.maxKeyPadHeight = maxKeyPadHeight;
	}

	public int getMarginHeight() {
		return marginHeight;
	}

	public void setMarginHeight(int marginHeight) {
		this.marginHeight = marginHeight;
	}

	public boolean isBackgroundClickClose() {
		return backgroundClickClose;
	}

	public void setBackgroundClickClose(boolean backgroundClickClose) {
		this.backgroundClickClose = backgroundClickClose;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public boolean isCustomDisplaySize() {
		return customDisplaySize;
	}

	public void setCustomDisplaySize(boolean customDisplaySize) {
		this.customDisplaySize = customDisplaySize;
	}

	public int getCustomHeight() {
		return customHeight;
	}

	public void setCustomHeight(int customHeight) {
		this.customHeight = customHeight;
	}

	public int getCustomWidth() {
		return customWidth;
	}

	public void setCustomWidth(int customWidth) {
		this.customWidth = customWidth;
	}

	public int getMasking() {
		return masking;
	}

	public void setMasking(int masking) {
		this.masking = masking;
	}

	public String getRootLayoutName() {
		return rootLayoutName;
	}

	public void setRootLayoutName(String rootLayoutName) {
		this.rootLayoutName = rootLayoutName;
	}

	public int getAddToolTipYPos() {
		return addToolTipYPos;
	}

	public void setAddToolTipYPos(int addToolTipYPos) {
		this.addToolTipYPos = addToolTipYPos;
	}

	public boolean isOriginalKeyPad() {
		return originalKeyPad;
	}

	public void setOriginalKeyPad(boolean originalKeyPad) {
		this.originalKeyPad = originalKeyPad;
	}

	public String getOkButtonParam() {
		return okButtonParam;
	}

	public void setOkButtonParam(String okButtonParam) {
		this.okButtonParam = okButtonParam;
	}

	public String getCancelButtonParam() {
		return cancelButtonParam;
	}

	public void setCancelButtonParam(String cancelButtonParam) {
		this.cancelButtonParam = cancelButtonParam;
	}

	public String getEditTextParam() {
		return editTextParam;
	}

	public void setEditTextParam(String editTextParam) {
		this.editTextParam = editTextParam;
	}

	public String getOkCancelLayoutParam() {
		return okCancelLayoutParam;
	}

	public void setOkCancelLayoutParam(String okCancelLayoutParam) {
		this.okCancelLayoutParam = okCancelLayoutParam;
	}

	public String getNumPadBackground() {
		return numPadBackground;
	}

	public void setNumPadBackground(String numPadBackground) {
		this.numPadBackground = numPadBackground;
	}

	public int getNumKeyPadButtonHeight() {
		return numKeyPadButtonHeight;
	}

	public void setNumKeyPadButtonHeight(int numKeyPadButtonHeight) {
		this.numKeyPadButtonHeight = numKeyPadButtonHeight;
	}

	public String getNumPadSrc() {
		return numPadSrc;
	}

	public void setNumPadSrc(String numPadSrc) {
		this.numPadSrc = numPadSrc;
	}

	public boolean isNoPadding() {
		return noPadding;
	}

	public void setNoPadding(boolean noPadding) {
		this.noPadding = noPadding;
	}

	public boolean isUsingRootLinearLayout() {
		return usingRootLinearLayout;
	}

	public void setUsingRootLinearLayout(boolean usingRootLinearLayout) {
		this.usingRootLinearLayout = usingRootLinearLayout;
	}

	public boolean isCustomTopToolbar() {
		return customTopToolbar;
	}

	public void setCustomTopToolbar(boolean customTopToolbar) {
		this.customTopToolbar = customTopToolbar;
	}

	public int getTopToolbarHeight() {
		return topToolbarHeight;
	}

	public void setTopToolbarHeight(int topToolbarHeight) {
		this.topToolbarHeight = topToolbarHeight;
	}

	public String getPreButtonLayout() {
		return preButtonLayout;
	}

	public void setPreButtonLayout(String preButtonLayout) {
		this.preButtonLayout = preButtonLayout;
	}

	public String getNextButtonLayout() {
		return nextButtonLayout;
	}

	public void setNextButtonLayout(String nextButtonLayout) {
		this.nextButtonLayout = nextButtonLayout;
	}

	public String getDoneButtonLayout() {
		return doneButtonLayout;
	}

	public void setDoneButtonLayout(String doneButtonLayout) {
		this.doneButtonLayout = doneButtonLayout;
	}

	public void setAnyDensity(boolean anyDensity) {
		this.anyDensity = anyDensity;
	}

	public boolean isAnyDensity() {
		return this.anyDensity;
	}

	public void setShowPopup(boolean showPopup) {
		this.showPopup = showPopup;
	}

	public boolean isShowPopup() {
		return this.showPopup;
	}

	public int getCharKeyPadButtonHeight() {
		return charKeyPadButtonHeight;
	}

	public void setCharKeyPadButtonHeight(int charKeyPadButtonHeight) {
		this.charKeyPadButtonHeight = charKeyPadButtonHeight;
	}

	public void setSupportCertKeypad(boolean supportCertKeypad){
		this.supportCertKeypad = supportCertKeypad;
	}

	public boolean isSupportCertKeypad(){
		return this.supportCertKeypad;
	}

	public int getCustomKeypadWidthPercent() {
		return customKeypadWidthPercent;
	}

	/**
	 * No range check: NFilterView scales the display width directly, so 150 on a 1080 px display
	 * gives 1620 px.
	 */
	public void setCustomKeypadWidthPercent(int customWidthPercent) {
		this.customKeypadWidthPercent = customWidthPercent;
	}

	public int getCustomKeypadLeftMargin() {
		return customKeypadLeftMargin;
	}

	public void setCustomKeypadLeftMargin(int customLeftMargin) {
		this.customKeypadLeftMargin = customLeftMargin;
	}

	public int getCustomKeypadRightMargin() {
		return customKeypadRightMargin;
	}

	public void setCustomKeypadRightMargin(int customRightMargin) {
		this.customKeypadRightMargin = customRightMargin;
	}

	public int getCustomKeypadBottomMargin() {
		return customKeypadBottomMargin;
	}

	public void setCustomKeypadBottomMargin(int customBottomMargin) {
		this.customKeypadBottomMargin = customBottomMargin;
	}

	public int[] getCustomKeypadGravityArr() {
		return customKeypadGravityArr;
	}

	/**
	 * Stored by reference; NFilterView adds rules from it only in initView.
	 */
	public void setCustomKeypadGravityArr(int[] customKeypadGravityArr) {
		this.customKeypadGravityArr = customKeypadGravityArr;
	}

	public String getEmptyMessage() {
		return emptyMessage;
	}

	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	public boolean isFakeBtnPress(){
		return this.fakeBtnPress;
	}

	public void setFakeBtnPress(boolean fakeBtnPress){
		this.fakeBtnPress = fakeBtnPress;
	}


	/**
	 * A float, so fractional heights pass through; NFilterView only tests it with > 0.
	 */
	public void setNumPadHeight(float height){
		this.numPadHeight = height;
	}

	public float getNumPadHeight(){
		return this.numPadHeight;
	}

	/**
	 * The only writer of both bezel fields; neither has its own setter.
	 */
	public void setBezelSizeWithColor(int size, int color){
		this.bezelSize = size;
		this.bezelColor = color;
	}

	public int getBezelSize(){
		return this.bezelSize;
	}

	public int getBezelColor(){
		return this.bezelColor;
	}

	public int getKeypadBackGroundColor(){
		return this.keypadBackGroundColor;
	}

	public void setKeypadBackGroundColor(int color){
		this.keypadBackGroundColor = color;
	}

	public boolean isBottomDeleteButtonVisible(){
		return this.bottomDeleteButtonVisible;
	}

	public void setBottomDeleteButtonVisible(boolean bottomDeleteButtonVisible){
		this.bottomDeleteButtonVisible = bottomDeleteButtonVisible;
	}

	public boolean isBottomReplaceButtonVisible(){
		return this.bottomReplaceButtonVisible;
	}

	public void setBottomReplaceButtonVisible(boolean bottomReplaceButtonVisible){
		this.bottomReplaceButtonVisible = bottomReplaceButtonVisible;
	}

	public String getEmptyButtonRes(){
		return this.emptyButtonRes;
	}

	public void setEmptyButtonRes(String drawableRes){
		this.emptyButtonRes = drawableRes;
	}

	public HashMap<Integer, String> getForegroundImageSet(){
		return this.foregroundImageSet;
	}

	public void setForegroundImageSet(HashMap<Integer, String> foregroundImageSet){
		this.foregroundImageSet = foregroundImageSet;
	}

	public String getBackgroundDrawableName(){
		return this.backgroundDrawableName;
	}

	public void setBackgroundDrawableName(String backgroundDrawableName){
		this.backgroundDrawableName = backgroundDrawableName;
	}

	public String[] getReplaceButtonDrawableSet(){
		return this.replaceButtonDrawableSet;
	}

	public void setReplaceButtonDrawableSet(String[] replaceButtonDrawableSet){
		this.replaceButtonDrawableSet = replaceButtonDrawableSet;
	}

	public String[] getDeleteButtonDrawableSet(){
		return this.deleteButtonDrawableSet;
	}

	public void setDeleteButtonDrawableSet(String[] deleteButtonDrawableSet){
		this.deleteButtonDrawableSet = deleteButtonDrawableSet;
	}

	public boolean isNoSound(){
		return this.noSound;
	}

	public void setNoSound(boolean noSound){
		this.noSound = noSound;
	}

	/**
	 * Clears only the click listener; every other field keeps its value.
	 */
	public void reset(){
		this.nFilterOnClickListener = null;
	}
}
