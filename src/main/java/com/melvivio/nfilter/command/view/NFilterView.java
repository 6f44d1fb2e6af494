/*
 * Sets up an on-screen keypad from an NFilterViewTO config in one pass from the constructor.
 * initView sizes it through a DisplaySizeManager, picks one of three keypad helpers by keypadType,
 * and tunes button dimensions by screen-layout class and Android release. It then loads resources,
 * attaches listeners and makes the view visible. The helper, size manager, config and context stay
 * in fields that configurationChanged and removeButtonListener reuse. Both reset methods null
 * every field, so afterwards configurationChanged and removeButtonListener do nothing.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.NFilterCharUtil;
import com.melvivio.nfilter.NFilterCommonUtil;
import com.melvivio.nfilter.NFilterNumUtil;
import com.melvivio.nfilter.NFilterSerialNumUtil;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterView {
	/**
	 * Delta table read only by decodeString; each string is picked out by a start offset and a
	 * length, so entries must not be reordered or shifted.
	 */
	private static final byte[] encodedStrings = {0x60, 0x39, 0xFFFFFFB0, 0x0D, 0xFFFFFFEE, 0x08, 0xFFFFFFFC, 0x30, 0x03, 0x05, 0xFFFFFFFD, 0xFFFFFFF6, 0x0D, 0xFFFFFFD6, 0x13, 0x02, 0xFFFFFFF1, 0x11, 0xFFFFFFF3, 0x17, 0xFFFFFFFA, 0x25, 0x05, 0x0A, 0xFFFFFFF3, 0x0F, 0xFFFFFFE6, 0x15, 0xFFFFFFFE, 0x14, 0xFFFFFFAB, 0x51, 0x05, 0xFFFFFFF9, 0xFFFFFFFE, 0x0B, 0x08, 0xFFFFFFEF, 0x15, 0xFFFFFFF7, 0x08, 0x01, 0xFFFFFFE4, 0x21, 0x05, 0x04, 0xFFFFFFEF, 0x0A, 0x0D, 0xFFFFFFEE, 0x08, 0xFFFFFFFC, 0x3A, 0xFFFFFFF6, 0xFFFFFFF7, 0x13, 0xFFFFFFF7, 0x00, 0xFFFFFFDD, 0x13, 0x02, 0xFFFFFFF1, 0x11, 0xFFFFFFF3, 0x18, 0xFFFFFFFC, 0xFFFFFFF6, 0x0D, 0x02, 0xFFFFFFF7, 0x13, 0xFFFFFFF7, 0x00, 0x07, 0x0C, 0xFFFFFFFF, 0xFFFFFFFE, 0xFFFFFFF7, 0x1A, 0xFFFFFFA9, 0x56, 0xFFFFFFFD, 0x07, 0xFFFFFFEF, 0x0D, 0xFFFFFFB6, 0x55, 0xFFFFFFF8, 0x13, 0xFFFFFFED, 0xFFFFFFBD, 0x1F, 0xFFFFFFE5, 0xFFFFFFFA, 0x25, 0x05, 0x0A, 0xFFFFFFF3, 0x0F, 0xFFFFFFD3, 0x27, 0xFFFFFFFB, 0x13, 0xFFFFFFB0, 0x51, 0x05, 0xFFFFFFF9, 0xFFFFFFFE, 0x0B, 0x08, 0xFFFFFFEF, 0x15, 0xFFFFFFF7, 0x08, 0x01, 0xFFFFFFE4, 0x21, 0x05, 0x04, 0xFFFFFFEF, 0x0A, 0x0D, 0x09, 0xFFFFFFFA, 0xFFFFFFB5, 0x4D, 0xFFFFFFFC, 0x16, 0xFFFFFFF9, 0xFFFFFFF3, 0x05, 0x07, 0xFFFFFFFB, 0x13, 0xFFFFFFB0, 0x4D, 0xFFFFFFFC, 0x16, 0xFFFFFFF9, 0xFFFFFFF3, 0x05, 0xFFFFFFEF, 0x08, 0xFFFFFFFC, 0x2E, 0xFFFFFFF7, 0x13, 0xFFFFFFF7, 0x00, 0xFFFFFFDD, 0x13, 0x02, 0xFFFFFFF1, 0x11, 0xFFFFFFF3, 0x18, 0xFFFFFFF5, 0xFFFFFFFE, 0x14, 0xFFFFFFF6, 0xFFFFFFF7, 0x13, 0xFFFFFFF7, 0x00, 0xFFFFFFFA, 0x25, 0x05, 0x0A, 0xFFFFFFF3, 0x0F, 0xFFFFFFE6, 0x15, 0xFFFFFFFE, 0x14, 0xFFFFFFF4, 0x0F, 0xFFFFFFF9, 0xFFFFFFFA, 0x0D, 0xFFFFFFB6, 0x50, 0x09, 0xFFFFFFFA, 0xFFFFFFB5, 0x4D, 0xFFFFFFFC, 0x16, 0xFFFFFFF9, 0xFFFFFFF3, 0x05, 0xFFFFFFF1, 0x0F, 0x03, 0xFFFFFFF8, 0x08, 0x01, 0xFFFFFFB4, 0x20, 0x02, 0x02};
	/**
	 * Folded into decodeString's offset argument at two call sites (seed - 5, seed + 5); changing
	 * it changes which text those log calls produce.
	 */
	private static int seed = 131;
	/**
	 * Keypad-type helper created in initView; null before setup and after either reset, which is
	 * why every public method checks it first.
	 */
	NFilterCommonUtil commonUtil = null;
	/**
	 * Supplies the screen-layout class and width/height; init() re-measures it on configuration
	 * change.
	 */
	DisplaySizeManager displaySizeManager = null;
	NFilterViewTO viewTo = null;
	Context context = null;

	public NFilterView(Context context, NFilterViewTO viewTo){
		initView(context, viewTo);
	}

	/**
	 * Order matters here: the size manager comes first because its values drive all button tuning.
	 * Then the helper is chosen, and getResource runs before nFilterAddListener and setVisibility,
	 * so buttons are sized before they get listeners and appear.
	 */
	private void initView(Context context, NFilterViewTO config){
		this.viewTo = config;
		this.context = context;

		int customWidth = this.viewTo.getCustomKeypadWidthPercent();
		int customLeftMargin = this.viewTo.getCustomKeypadLeftMargin();
		int customRightMargin = this.viewTo.getCustomKeypadRightMargin();
		int customBottomMargin = this.viewTo.getCustomKeypadBottomMargin();
		int[] customLayoutGravity = this.viewTo.getCustomKeypadGravityArr();

		// A non-zero width percent takes priority over numPadHeight; margins and gravity rules are
		// applied only in this branch.
		if(customWidth != 0){
			int[] size = NFilterUtils.getRealDisplaySize(this.context);

			// Percent to pixels from the real display width, e.g. 1080 px at 80 gives 864 px; the
			// int cast drops any fraction.
			customWidth = (int) ((float) size[0] * customWidth / 100.0f);

			this.displaySizeManager = new DisplaySizeManager(this.context, customWidth);

			// The cast requires the keypad view's LayoutParams to be RelativeLayout.LayoutParams;
			// any other type throws ClassCastException.
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.viewTo.getView().getLayoutParams();

			param.width = customWidth;

			// Zero means leave as is, so these settings cannot force a margin to zero; the
			// existing margin stays.
			if(customLeftMargin != 0){
				param.leftMargin = customLeftMargin;
			}

			if(customRightMargin != 0){
				param.rightMargin = customRightMargin;
			}

			if(customBottomMargin != 0){
				param.bottomMargin = customBottomMargin;
			}

			if(customLayoutGravity != null){
				for(int cnt = 0; cnt < customLayoutGravity.length; cnt++){
					// Each entry is a RelativeLayout rule verb; -1 is RelativeLayout.TRUE, so each
					// rule is switched on with no anchor view.
					param.addRule(customLayoutGravity[cnt], -1);
				}
			}

			// Setting the params again is what makes the view pick up the changed width, margins
			// and rules.
			this.viewTo.getView().setLayoutParams(param);
		}else if(this.viewTo.getNumPadHeight() > 0){
			this.displaySizeManager = new DisplaySizeManager(this.context, true, this.viewTo.getNumPadHeight());
		}else{
			this.displaySizeManager = new DisplaySizeManager(this.context);
		}

		String screenSize = this.displaySizeManager.getScreenlayoutSize();
		// Width plus height, used only against the 2080 threshold: 1280+800 = 2080 fails the >
		// test, 1920+1200 = 3120 passes.
		int size = this.displaySizeManager.getWidth() + this.displaySizeManager.getHeight();

		NFilterLOG.i(decodeString(7, 159, 27), decodeString(17, 68, 49) + size);

		// Stored on the config before any helper is constructed, so helper constructors already
		// see it.
		this.viewTo.setRunMode(decodeString(0, 151, 67));

		// Each of three keypadType constants selects a helper class; a value matching none leaves
		// commonUtil null when the shared tail calls it.
		if(this.viewTo.getKeypadType() == 6868156910171058480L){
			NFilterLOG.i(decodeString(7, 159, 27), decodeString(7, seed - 5, 48));

			commonUtil = new NFilterCharUtil(this.context, this.viewTo);

			// On this screen-layout class the char keypad takes 11,4 sizing with no release check.
			if(screenSize.equals(decodeString(1, 60, 32))){
				this.displaySizeManager.buttonSizeConfig(11, 4);
			}else{
				int vOfAndroid = NFilterUtils.getReleaseVersion(android.os.Build.VERSION.SDK_INT);

				NFilterLOG.i(decodeString(26, 88, 27), decodeString(7, 185, 67) + vOfAndroid);

				// Only releases 3 to 5 from getReleaseVersion reach the special screen-layout
				// cases; any other release falls through to the 11,5 default.
				if(vOfAndroid == 3 || vOfAndroid == 4 || vOfAndroid == 5){
					if(screenSize.equals(decodeString(2, 154, 37))){
						NFilterLOG.i(decodeString(7, 159, 27), decodeString(13, 44, 1));
						this.displaySizeManager.buttonSizeConfig(11, 6);

						// Doubles both values on large screens when anyDensity is false; with its
						// default true the 11,6 values stay.
						if(!this.viewTo.isAnyDensity() && size > 2080){
							this.displaySizeManager.buttonSizeConfig(22, 12);
						}
						// This branch completes setup itself and returns, so it turns the tooltip
						// off and repeats the tail steps instead of reaching the shared ones.
						config.setTooltip(false);
						this.commonUtil.getResource(this.displaySizeManager);
						this.commonUtil.nFilterAddListener();
						this.viewTo.getView().setVisibility(View.VISIBLE);
						return;
					}
				}

				// Repeats the release test; the screen-layout class matched above has already
				// returned, so only the others arrive here.
				if(vOfAndroid == 3 || vOfAndroid == 4 || vOfAndroid == 5){
					if(screenSize.equals(decodeString(1, 64, 25))){
						NFilterLOG.i(decodeString(7, 159, 27), decodeString(12, seed + 5, 0));
						this.displaySizeManager.buttonSizeConfig(11, 6);
						config.setTooltip(false);
					}else{
						NFilterLOG.i(decodeString(7, 159, 27), decodeString(13, -1, 1));
						this.displaySizeManager.buttonSizeConfig(11, 5);
					}
				}else{
					NFilterLOG.i(decodeString(7, 159, 27), decodeString(13, -1, 1));
					this.displaySizeManager.buttonSizeConfig(11, 5);
				}
			}
		}else if(this.viewTo.getKeypadType() == -2516352365369848050L){
			NFilterLOG.i(decodeString(7, 159, 27), decodeString(6, 117, 59));

			commonUtil = new NFilterNumUtil(this.context, this.viewTo);

			int vOfAndroid = NFilterUtils.getReleaseVersion(android.os.Build.VERSION.SDK_INT);

			NFilterLOG.i(decodeString(26, 15, 27), decodeString(7, 185, 67) + vOfAndroid);

			// Same pattern as the char keypad with 3-based sizing: 3,5, doubled to 6,10 on large
			// screens when anyDensity is false, otherwise 3,4; the tooltip is left unchanged.
			if((vOfAndroid == 3 || vOfAndroid == 4 || vOfAndroid == 5) && screenSize.equals(decodeString(2, 154, 37))){
				this.displaySizeManager.buttonSizeConfig(3, 5);

				if(!this.viewTo.isAnyDensity() && size > 2080){
					this.displaySizeManager.buttonSizeConfig(6, 10);
				}
				commonUtil.getResource(this.displaySizeManager);
				this.commonUtil.nFilterAddListener();
				this.viewTo.getView().setVisibility(View.VISIBLE);
				return;
			}else if((vOfAndroid == 3 || vOfAndroid == 4 || vOfAndroid == 5) && screenSize.equals(decodeString(1, 64, 25))){
				this.displaySizeManager.buttonSizeConfig(3, 5);
			}else{
				this.displaySizeManager.buttonSizeConfig(3, 4);
			}
		}else if(this.viewTo.getKeypadType() == -2515736638855147762L){
			NFilterLOG.i(decodeString(7, 159, 27), decodeString(13, 169, 64));

			commonUtil = new NFilterSerialNumUtil(this.context, this.viewTo);

			int vOfAndroid = NFilterUtils.getReleaseVersion(android.os.Build.VERSION.SDK_INT);
			// Follows the numeric pattern with 4-based values: 4,5, doubled to 8,10, or 4,4 by
			// default; this path logs no release.
			if((vOfAndroid == 3 || vOfAndroid == 4 || vOfAndroid == 5) && screenSize.equals(decodeString(2, 154, 37))){
				this.displaySizeManager.buttonSizeConfig(4, 5);

				if(!this.viewTo.isAnyDensity() && size > 2080){
					this.displaySizeManager.buttonSizeConfig(8, 10);
				}
				commonUtil.getResource(this.displaySizeManager);
				this.commonUtil.nFilterAddListener();
				this.viewTo.getView().setVisibility(View.VISIBLE);
				return;
			}else if((vOfAndroid == 3 || vOfAndroid == 4 || vOfAndroid == 5) && screenSize.equals(decodeString(1, 64, 25))){
				this.displaySizeManager.buttonSizeConfig(4, 5);
			}else{
				this.displaySizeManager.buttonSizeConfig(4, 4);
			}
		}

		// Shared tail for every path that did not return early.
		commonUtil.getResource(this.displaySizeManager);
		this.commonUtil.nFilterAddListener();
		this.viewTo.getView().setVisibility(View.VISIBLE);
	}
	/**
	 * <pre>
	 * 1. 메소드 명 : configurationChanged
	 * 2. 메소드 설명 : 가로/세로 변환시 사용자 정의 키보드에 대하여 사이즈 및 LayoutParams 변환
	 * </pre>
	 */
	public void configurationChanged(){
		// Acts only after initView has created a helper; re-measuring first hands the helper fresh
		// sizes for the new orientation.
		if(this.commonUtil != null){
			this.displaySizeManager.init();
			this.commonUtil.configurationChanged(this.displaySizeManager);
		}
	}
	/**
	 * <pre>
	 * 1. 메소드 명 : resetWithoutViewClear
	 * 2. 메소드 설명 : NFilter Keypad 관련 객체 초기화
	 * </pre>
	 */
	public void resetWithoutViewClear(){
		// The helper releases its own objects but keeps the view's content; with every field then
		// null, a new NFilterView is needed to show the keypad again.
		if(this.commonUtil != null){
			this.commonUtil.resetWithOutViewClear();
		}
		this.commonUtil = null;
		this.context = null;
		this.viewTo = null;
		this.displaySizeManager = null;
	}

	/**
	 * Same release sequence as resetWithoutViewClear, except the helper also clears the view.
	 */
	public void resetWithViewClear(){
		if(this.commonUtil != null){
			this.commonUtil.resetWithViewClear();
		}
		this.commonUtil = null;
		this.context = null;
		this.viewTo = null;
		this.displaySizeManager = null;
	}

	/**
	 * Detaches button listeners but keeps the helper and all fields, so configurationChanged still
	 * works afterwards.
	 */
	public void removeButtonListener(){
		if(this.commonUtil != null){
			this.commonUtil.removeListener();
		}
	}

	// Rebuilds a string from the delta table: each next char adds the table entry minus 2.
	private static String decodeString(int aLen, int aMask, int aKey) {
		// Output has aLen+4 bytes; the first is aKey+51 and reading starts at table index aMask+5,
		// e.g. decodeString(13, -1, 1) builds 17 bytes from entries 4 through 19.
		byte[] str = encodedStrings;
		int tLen = aLen+4;
		int tOffset = aMask+4;
		int tKey = aKey+51;
		byte[] bytes = new byte[tLen];
		int tPos=-1;
		int tLast = tLen-1;
		if (str==null)
		{
			tKey = tOffset + tKey - 2;
			tPos = -1;
		}
		while (true)
		{
			tPos++;
			// The cast keeps the low 8 bits, so running sums outside byte range wrap.
			bytes[tPos]=(byte)tKey;
			tOffset++;
			if (tPos==tLast)
				return new String(bytes, 0).intern();
			tKey = tKey + str[tOffset] - 2;
		}
	}
}
