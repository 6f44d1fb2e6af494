/*
 * Builds and styles the top part of a character keypad screen inside a host Activity: a
 * description text, an input field, OK and cancel buttons and a logo area, with margins and sizes
 * adapted to screen size and orientation. The constructor records display density, usable height
 * and whether the screen is extra-large, then creates the handler through which handleMessage
 * receives work. init queues message 6, which resolves the views by resource name once and queues
 * 7; message 7 hides the keypad root, applies colours, text sizes, focus behaviour, logo and
 * button images, then sends 5 to the host's handler, and message 8 shows the root again. The
 * orientation methods rely on the views found by message 6 and share the okButtonParam,
 * cancelButtonParam and editTextParam strings, which they fill lazily when empty. Every resource
 * name, log tag and log text is produced by decodeString.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.handle.INFilterHandler;
import com.melvivio.nfilter.handle.NFilterHandler;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.lang.reflect.Method;

public class NFilterCharTopLayout implements INFilterHandler {
	/**
	 * Table read only by decodeString. Each call reads a consecutive slice and turns every entry
	 * into the difference between two neighbouring characters, so editing or reordering any entry
	 * changes every string whose slice covers it.
	 */
	private static final short[] encodedStrings = { 89, 106, -46, -105, 1855,
			1856, 1868, 1864, 1877, 1847, 1859, 1866, 1868, 1855, 1856, 1867,
			1868, 1856, 1880, 1844, 1875, 1857, 1883, 1854, 1848, 1866, 1858,
			1880, 1848, 1880, 1850, 1872, 1869, 1855, 1856, 1867, 1868, 1856,
			1880, 1844, 1876, 1866, 1855, 1871, 1847, 1884, 1852, 1874,
			1855, 1856, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1884,
			1858, 1864, 1846, 1880, 1848, 1880, 1850, 1872, 1869, 1842,
			1876, 1852, 1887, 1853, 1869, 1862, 1858, 1855, 1856, 1867,
			1868, 1856, 1880, 1844, 1876, 1852, 1887, 1853, 1869, 1862,
			1868, 1858, 1874, 1877, 1846, 1885, 1841, 1864, 1873, 1856,
			1855, 1856, 1867, 1868, 1856, 1880, 1844, 1866, 1868, 1861,
			1876, 1852, 1865, 1870, 1821, 1914, 1862, 1863, 1858, 1862,
			1833, 1880, 1880, 1846, 1875, 1786, 1893, 1833, 1866, 1855, 1871,
			1825, 1900, 1855, 1872, 1843, 1821, 1907, 1802, 1893, 1863, 1833,
			1855, 1898, 1866, 1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833,
			1890, 1864, 1827, 1884, 1887, 1853, 1869, 1862, 1779, 1936,
			1868, 1858, 1874, 1787, 1864, 1866, 1855, 1871, 1825, 1900,
			1855, 1872, 1843, 1822, 1906, 1802, 1893, 1863, 1833, 1849,
			1878, 1814, 1913, 1861, 1864, 1858, 1861, 1837, 1881, 1870,
			1856, 1861, 1880, 1852, 1869, 1862, 1818, 1897, 1880, 1852,
			1869, 1862, 1830, 1897, 1852, 1864, 1829, 1893, 1874, 1863,
			1853, 1862, 1865, 1871, 1788, 1936, 1873, 1780, 1932, 1882,
			1848, 1873, 1864, 1870, 1861, 1862, 1872, 1862, 1869, 1859,
			1822, 1914, 1862, 1863, 1858, 1862, 1833, 1880, 1880, 1846,
			1875, 1786, 1893, 1833, 1864, 1877, 1847, 1847, 1885, 1880,
			1842, 1794, 1893, 1863, 1863, 1833, 1876, 1853, 1877, 1860,
			1857, 1858, 1809, 1936, 1849, 1858, 1866, 1861, 1878, 1793,
			1886, 1894, 1868, 1874, 1831, 1880, 1882, 1859, 1855, 1856,
			1867, 1868, 1856, 1880, 1844, 1884, 1858, 1864, 1846, 1876,
			1852, 1887, 1853, 1869, 1862, 1868, 1867, 1855, 1872, 1872,
			1851, 1881, 1861, 1845, 1864, 1873, 1856, 1794, 1889, 1837,
			1862, 1866, 1865, 1844, 1871, 1874, 1855, 1856, 1867, 1868,
			1856, 1880, 1844, 1879, 1859, 1855, 1861, 1876, 1852, 1865,
			1870, 1850, 1876, 1852, 1887, 1853, 1869, 1862, 1855, 1898, 1866,
			1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827,
			1884, 1887, 1853, 1869, 1862, 1779, 1936, 1868, 1858, 1874,
			1866, 1855, 1871, 1829, 1883, 1880, 1852, 1865, 1868, 1785,
			1903, 1888, 1881, 1780, 1941, 1864, 1868, 1779, 1929, 1866,
			1863, 1872, 1785, 1931, 1864, 1864, 1866, 1868, 1854, 1862,
			1809, 1868, 1860, 1861, 1871, 1857, 1862, 1881, 1861, 1864,
			1858, 1861, 1830, 1898, 1855, 1833, 1900, 1855, 1872, 1784,
			1893, 1863, 1833, 1855, 1856, 1867, 1868, 1856, 1880, 1844,
			1869, 1862, 1868, 1874, 1831, 1880, 1882, 1859, 1851, 1931,
			1864, 1877, 1847, 1848, 1900, 1854, 1852, 1794, 1893, 1863,
			1863, 1833, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1867,
			1861, 1876, 1852, 1865, 1870, 1855, 1856, 1867, 1868, 1856,
			1880, 1844, 1876, 1866, 1855, 1871, 1847, 1866, 1876, 1868,
			1863, 1858, 1861, 1849, 1876, 1860, 1868, 1854, 1855, 1856,
			1867, 1868, 1856, 1880, 1844, 1879, 1859, 1855, 1856, 1867,
			1868, 1856, 1880, 1844, 1867, 1881, 1861, 1864, 1858, 1861,
			1849, 1876, 1866, 1855, 1871, 1862, 1868, 1874, 1831, 1880, 1882,
			1859, 1827, 1880, 1880, 1846, 1875, 1786, 1893, 1833, 1855, 1856,
			1876, 1866, 1855, 1871, -1301, 1852, 1887, 1853, 1869, 1862, 1779,
			1917, 1878, 1876, 1864, 1853, 1869, 1862, 1785, 1889, 1863,
			1855, 1856, 1867, 1881, 1861, 1864, 1858, 1861, 1849, 1876,
			1866, 1855, 1871, 1855, 1856, 1867, 1868, 1856, 1880, 1844,
			1868, 1864, 1877, 1847, 1876, 1853, 1877, 1860, 1857, 1858,
			1849, 1878, 1814, 1913, 1861, 1864, 1858, 1861, 1837, 1881,
			1870, 1856, 1861, 1880, 1852, 1869, 1862, 1818, 1897, 1880,
			1852, 1869, 1862, 1830, 1897, 1852, 1864, 1829, 1893, 1874,
			1863, 1853, 1862, 1865, 1871, 1855, 1898, 1866, 1871, 1848,
			1876, 1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827, 1884, 1887,
			1853, 1869, 1862, 1779, 1936, 1868, 1858, 1874, 1779, 1936,
			1868, 1869, 1848, 1876, 1851, 1858, 1865, 1865, 1864, 1844,
			1882, 1864, 1861, 1843, 1866, 1862, 1880, 1844, 1872, 1860,
			1867, 1861, 1864, 1875, 1855, 1898, 1866, 1871, 1848, 1876,
			1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827, 1884, 1887,
			1853, 1869, 1862, -1942, 1855, 1856, 1867, 1868, 1856, 1880,
			1844, 1865, 1865, 1880, 1852, 1876, 1850, 1874, 1868, 1823,
			1898, 1866, 1871, 1848, 1876, 1855, 1856, 1867, 1868, 1856,
			1880, 1844, 1873, 1868, 1865, 1868, 1862, 1845, 1876, 1872,
			1838, 1876, 1852, 1887, 1853, 1869, 1862, 1866, 1868, 1855,
			1856, 1867, 1868, 1856, 1880, 1844, 1868, 1864, 1877, 1847,
			1859, 1883, 1849, 1861, 1875, 1862, 1853, 1855, 1856, 1867,
			1868, 1856, 1880, 1844, 1876, 1866, 1855, 1871, 1855, 1856,
			1867, 1868, 1856, 1880, 1844, 1876, 1866, 1855, 1871, 1847,
			1873, 1867, 1851, 1869, 1861, 1866, 1855, 1871, 1825, 1900, 1855,
			1872, 1843, 1820, 1908, 1802, 1893, 1863, 1833 };

	/**
	 * Mixed by shifts, masks and sums into many decodeString arguments. Nothing in this class
	 * reassigns it, and changing its value would move those offsets and lengths and break the
	 * resource lookups that depend on them.
	 */
	private static int codeSeed = 26;

	/**
	 * Holds the constructor's context cast to Activity. Every view and resource lookup goes
	 * through it.
	 */
	Activity activity = null;
	/**
	 * Passed as the defPackage argument to every getIdentifier call, so resource names are
	 * resolved in this package.
	 */
	private String packageName = "";

	protected EditText _editText = null;
	protected ImageButton _ok_btn = null;
	protected ImageButton _cancel_btn = null;
	protected TextView _tv_desc = null;
	/**
	 * Pixel text size of _tv_desc, read in message 6 before any change. The extra-large portrait
	 * layout scales it by 1.5.
	 */
	private float defaultTextSize = 0;
	protected ImageView _network_btn = null;
	protected String title = null;

	private LinearLayout keypadContainer = null;

	private RelativeLayout keypadRoot;
	private RelativeLayout tagLayout = null;
	private LinearLayout descLayout = null;
	private LinearLayout inputRowLayout = null;
	private LinearLayout logoLayout = null;
	private LinearLayout buttonsLayout = null;

	/**
	 * Top margin of buttonsLayout as inflated, captured in message 6 before any layout method
	 * changes it. This lets the extra-large portrait layout double the original margin rather than
	 * an already adjusted one.
	 */
	private int defaultTopMargin = 0;

	protected TextView _tv_desc_second = null;
	/**
	 * Text for the second description line. Message 6 looks up _tv_desc_second only when this is
	 * non-empty, so a null _tv_desc_second means the line is not in use and every layout method
	 * skips it.
	 */
	protected String descSecond = null;
	protected String descSecondColor = null;
	protected int descSecondSize = 0;
	/**
	 * When true, each layout method leaves margins and sizes as they are and changes only
	 * visibility and orientation.
	 */
	protected boolean isCustomDisplay = false;
	protected String descColor = null;
	protected String bgColor = null;
	protected String bgKeyPadColor = null;
	/**
	 * Delimiter-separated settings, read by index in message 7. Index 0 is the logo drawable name,
	 * 1 the logo's top and bottom margin, 2 a colour for the logo bar, 3 the OK button drawable
	 * and 4 the cancel button drawable. Indexes 3 and 4 are also used with a suffix to name a
	 * background drawable.
	 */
	protected String customLogoInfo = null;

	protected boolean isCustomLogoLayout = false;
	/**
	 * When true, the OK and cancel buttons swap their left and right margins in every layout
	 * method that sets them.
	 */
	protected boolean isOkCancelChange = false;
	protected boolean isDynamicCustomLogoLayout = false;
	protected Bitmap nfLogo = null;

	protected int descSize = 0;
	/**
	 * Passed as the unit argument to TextView.setTextSize(int, float) together with descSize. It
	 * is applied only when descSize is non-zero.
	 */
	protected int descType = 0;

	/**
	 * Applied through setTextSize(float), so the value is in scaled pixels; zero leaves the input
	 * field's text size as inflated.
	 */
	protected int editViewSize = 0;
	/**
	 * Pixel height for the input field. When non-zero it overrides the height computed by the
	 * layout methods, unless editTextParam is set.
	 */
	protected int editViewHeight = 0;

	/**
	 * The default is Gravity.LEFT (3). Message 7 applies this value only when it differs from 3,
	 * so the inflated gravity is kept by default.
	 */
	protected int gravity = Gravity.LEFT;

	protected boolean focusable = false;

	/**
	 * Tag of tagLayout, read as a string in messages 6 and 7. The small-screen layouts compare it
	 * to a decoded value to choose a tighter variant.
	 */
	private String keypadTag = "";

	protected Handler handler = null;

	/**
	 * Holds a width and a height in dp, separated by the decoded delimiter. An empty field leaves
	 * that dimension unchanged, and the height field must be present because index 1 is always
	 * read.
	 */
	protected String okButtonParam = null;
	protected String cancelButtonParam = null;
	/**
	 * Needs three integer fields: width, height and bottom margin, all in dp. When set, it takes
	 * precedence over editViewHeight and over any computed height.
	 */
	protected String editTextParam = null;

	private int unusedOffset = 0;
	/**
	 * Display height minus the status bar height. At DENSITY_DEFAULT the status bar is not
	 * measured, so this equals the full display height.
	 */
	private int availableHeight = 0;
	private int densityDpi = 0;

	/**
	 * Resource id found in message 6. It is used to find keypadBackgroundLayout and to make that
	 * parent visible in the half-screen layout.
	 */
	protected int keypadParentId = 0;
	/**
	 * Applied only on extra-large screens and only when greater than zero. It sets the keypad
	 * root's width together with the gravity and margins below.
	 */
	protected int customKeypadWidth = 0;
	protected int customKeypadLeftMargin = 0;
	protected int customKeypadRightMargin = 0;
	protected int customKeypadGravity = Gravity.CENTER_HORIZONTAL;

	private boolean isLargeScreen = false;

	/**
	 * Looked up only when bgKeyPadColor is non-empty; message 7 checks it for null before
	 * colouring it.
	 */
	private LinearLayout keypadBackgroundLayout = null;

	/**
	 * Looked up only when bgColor is non-empty. Message 7 hides it and paints the keypad root with
	 * bgColor instead.
	 */
	private ImageView bgImage = null;
	private ImageView customLogoImage = null;

	/**
	 * Found in message 6 only when customLogoInfo has a non-empty third field, which is the same
	 * condition under which message 7 uses it, so it is non-null whenever it is used.
	 */
	private LinearLayout customLogoBarLayout = null;
	private LinearLayout customLogoLayout = null;
	private ImageView dynamicLogoImage = null;
	private TextView titleView = null;

	/**
	 * The context must be an Activity, or the cast on the next line throws ClassCastException
	 * before any field is set.
	 */
	public NFilterCharTopLayout(Context context, String packageName) {
		this.activity = (Activity) context;

		this.packageName = packageName;

		DisplayMetrics outMetrics = new DisplayMetrics();
		// Fills the metrics from the default display. Only densityDpi is kept; later branches
		// compare it with DENSITY_DEFAULT (160).
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		this.densityDpi = outMetrics.densityDpi;

		int deviceHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();

		int statusBarHeight = 0;
		// At 160 dpi no status bar height is subtracted. On any other density the height comes
		// from a dimension resource, found by a name, type and package built by decodeString.
		if (this.densityDpi != DisplayMetrics.DENSITY_DEFAULT) {
			Resources resources = this.activity.getResources();
			int resourceId = resources.getIdentifier(
					decodeString(77, 640, codeSeed & 116),
					decodeString(codeSeed | 36, 291, 4),
					decodeString(codeSeed | 33, 565,
							codeSeed >>> 2));
			// getIdentifier returns 0 when nothing matches, so a missing resource leaves the
			// status bar height at 0.
			if (resourceId > 0)
				statusBarHeight = this.activity.getResources()
						.getDimensionPixelSize(resourceId);
		}
		// For example, a 1280 px display with a 50 px status bar gives an available height of
		// 1230.
		availableHeight = (deviceHeight - statusBarHeight);

		// Only the XLARGE size class counts as large. LARGE screens do not, so a custom keypad
		// width is ignored on them.
		isLargeScreen = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		// The handler is given this instance, which implements handleMessage below for message
		// codes 6, 7 and 8.
		this.handler = new NFilterHandler(this);
	}

	/**
	 * Sends message 6 instead of looking up views here, so the lookup runs later from the
	 * handler's queue rather than during construction.
	 */
	protected void init() {
		this.handler.sendEmptyMessage(6);
	}

	/**
	 * Portrait layout for normal screens; it assumes message 6 has already found the views. For
	 * example, with showKeypadHeight 300 the buttons get a 60 px top margin and the input field a
	 * height of (int)(300 / 1.2) = 250 px, with margins of 15 on top and 40 on each side.
	 */
	protected void normalOrientationPortait(int showKeypadHeight) {
		this.descLayout.setVisibility(View.VISIBLE);
		if (this._tv_desc_second != null) {
			this._tv_desc_second.setVisibility(View.VISIBLE);

			// Gravity value 17 is CENTER, so the second description is centred.
			this._tv_desc_second.setGravity(17);
		}
		this.inputRowLayout.setOrientation(LinearLayout.VERTICAL);

		if (!this.isCustomDisplay) {
			setButtonsTopMargin(showKeypadHeight / 5);

			setEditTextLayout(this._editText, (int) (showKeypadHeight / 1.2),
					15, 40, 40);

			// The wide margin sits on the outer side of each button, so swapping the margins also
			// swaps which side each button visually sits on.
			if (this.isOkCancelChange) {
				setOkButtonLayout(5, 80);
				setCancelButtonLayout(80, 5);
			} else {
				setOkButtonLayout(80, 5);
				setCancelButtonLayout(5, 80);
			}

			// Runs after both button calls, so when the params were still empty this pass sets
			// only margins. The heights it fills in take effect the next time a layout method sets
			// the buttons.
			initButtonParams(showKeypadHeight);
		}
	}

	/**
	 * Landscape on normal screens hides both descriptions and places the field and buttons in one
	 * row. Gravity value 16 is CENTER_VERTICAL.
	 */
	protected void normalOrientationLandscape() {
		this.descLayout.setVisibility(View.GONE);
		if (this._tv_desc_second != null) {
			this._tv_desc_second.setVisibility(View.GONE);
		}
		this.inputRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.inputRowLayout.setGravity(16);
		if (!this.isCustomDisplay) {
			LinearLayout.LayoutParams inputRowLayoutParams = (LinearLayout.LayoutParams) this.inputRowLayout
					.getLayoutParams();
			inputRowLayoutParams.topMargin = 15;
			this.inputRowLayout.setLayoutParams(inputRowLayoutParams);

			LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) this._editText
					.getLayoutParams();
			editTextLayoutParams.leftMargin = 10;
			editTextLayoutParams.rightMargin = 0;
			editTextLayoutParams.topMargin = 0;
			this._editText.setLayoutParams(editTextLayoutParams);

			LinearLayout.LayoutParams okButtonLayoutParams = (LinearLayout.LayoutParams) this._ok_btn
					.getLayoutParams();
			okButtonLayoutParams.leftMargin = 5;
			okButtonLayoutParams.rightMargin = 5;
			this._ok_btn.setLayoutParams(okButtonLayoutParams);
			// The cancel button gets the very same LayoutParams object as the OK button, so from
			// here on both share margins and size.
			this._cancel_btn.setLayoutParams(okButtonLayoutParams);

			LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) this.buttonsLayout
					.getLayoutParams();
			buttonsLayoutParams.topMargin = 0;
			this.buttonsLayout.setLayoutParams(buttonsLayoutParams);
		}
	}

	/**
	 * Small-screen portrait drops the logo and the second description. Button margins are half
	 * those used on normal screens (40 instead of 80).
	 */
	protected void smallOrientationPortait(int showKeypadHeight) {
		this.logoLayout.setVisibility(View.GONE);
		if (this._tv_desc_second != null) {
			this._tv_desc_second.setVisibility(View.GONE);
		}
		if (!this.isCustomDisplay) {
			if (this.isOkCancelChange) {
				setOkButtonLayout(5, 40);
				setCancelButtonLayout(40, 5);
			} else {
				setOkButtonLayout(40, 5);
				setCancelButtonLayout(5, 40);
			}
			initButtonParams(showKeypadHeight);
			// Only when the keypad tag matches the decoded value do the field and buttons get
			// tighter 5 px margins, plus the same proportional heights as the normal portrait
			// layout.
			if (this.keypadTag
					.equals(decodeString(60, codeSeed | 193,
							codeSeed >>> 2))) {
				LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) this._editText
						.getLayoutParams();
				editTextLayoutParams.topMargin = 5;
				this._editText.setLayoutParams(editTextLayoutParams);

				LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) this.buttonsLayout
						.getLayoutParams();
				buttonsLayoutParams.topMargin = 5;
				this.buttonsLayout.setLayoutParams(buttonsLayoutParams);

				setButtonsTopMargin(showKeypadHeight / 5);

				setEditTextLayout(this._editText,
						(int) (showKeypadHeight / 1.2), 15, 40, 40);
			}
		}
	}

	protected void smallOrientationLandscape() {
		if (this._tv_desc_second != null) {
			this._tv_desc_second.setVisibility(View.GONE);
		}
		// Small-screen landscape changes only one margin, and only for the same tagged variant as
		// in portrait.
		if (!this.isCustomDisplay)
			if (this.keypadTag.equals(decodeString(60,
					codeSeed | 193, codeSeed >>> 2))) {
				LinearLayout.LayoutParams inputRowLayoutParams = (LinearLayout.LayoutParams) this.inputRowLayout
						.getLayoutParams();
				inputRowLayoutParams.topMargin = 2;
				this.inputRowLayout.setLayoutParams(inputRowLayoutParams);
			}
	}

	/**
	 * Extra-large landscape layout. The -1 top margin keeps the field's current top margin; with
	 * showKeypadHeight 400 the field is (int)(400 * 0.7) = 280 px high, with 200 px side margins.
	 */
	protected void xlargeFullScreenOrientationLandscape(int showKeypadHeight) {
		if (this.isCustomDisplay)
			return;
		// A custom logo layout keeps its own height; otherwise the logo row is fixed at 65 px.
		if (!this.isCustomLogoLayout) {
			LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams) this.logoLayout
					.getLayoutParams();
			logoLayoutParams.height = 65;
			this.logoLayout.setLayoutParams(logoLayoutParams);
		}

		setEditTextLayout(this._editText, (int) (showKeypadHeight * 0.7),
				-1, 200, 200);
		LinearLayout.LayoutParams descLayoutParams = (LinearLayout.LayoutParams) this._tv_desc
				.getLayoutParams();
		descLayoutParams.topMargin = 25;
		descLayoutParams.bottomMargin = 25;
		this._tv_desc.setLayoutParams(descLayoutParams);

		if (this.isOkCancelChange) {
			setOkButtonLayout(10, 300);
			setCancelButtonLayout(300, 10);
		} else {
			setOkButtonLayout(300, 10);
			setCancelButtonLayout(10, 300);
		}
	}

	/**
	 * Extra-large portrait uses half the keypad height for the field. For example, 400 gives a 200
	 * px field with 100 px side margins and 50 px above and below the description.
	 */
	protected void xlargeFullScreenOrientationPortait(int showKeypadHeight) {
		if (this.isCustomDisplay)
			return;
		if (!this.isCustomLogoLayout) {
			LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams) this.logoLayout
					.getLayoutParams();
			logoLayoutParams.height = 65;
			this.logoLayout.setLayoutParams(logoLayoutParams);
		}

		setEditTextLayout(this._editText, (int) (showKeypadHeight * 0.5),
				-1, 100, 100);
		LinearLayout.LayoutParams descLayoutParams = (LinearLayout.LayoutParams) this._tv_desc
				.getLayoutParams();
		descLayoutParams.topMargin = 50;
		descLayoutParams.bottomMargin = 50;
		this._tv_desc.setLayoutParams(descLayoutParams);

		// Off 160 dpi, the description is enlarged by half (20 px becomes 30 px) and the original
		// button margin is doubled.
		if (this.densityDpi != DisplayMetrics.DENSITY_DEFAULT) {
			this._tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (this.defaultTextSize * 1.5));

			setButtonsTopMargin(this.defaultTopMargin * 2);
			// measure(0, 0) uses an UNSPECIFIED size spec, so the measured size is each button's
			// natural size. It is read before any button layout change in this method.
			this._ok_btn.measure(0, 0);
			this._cancel_btn.measure(0, 0);

			if ((this.okButtonParam == null) || (this.okButtonParam.equals(""))) {
				// Stores the measured width and half the measured height as the param.
				// setOkButtonLayout later passes both numbers through convertDpToPixel.
				this.okButtonParam = (String.valueOf(this._ok_btn
						.getMeasuredWidth())
						+ decodeString(0, 93, 0) + this._ok_btn
						.getMeasuredHeight() / 2);
			}
			if ((this.cancelButtonParam == null)
					|| (this.cancelButtonParam.equals(""))) {
				this.cancelButtonParam = (String.valueOf(this._cancel_btn
						.getMeasuredWidth())
						+ decodeString(0, 93, 0) + this._cancel_btn
						.getMeasuredHeight() / 2);
			}
		}

		if (this.isOkCancelChange) {
			setOkButtonLayout(10, 100);
			setCancelButtonLayout(100, 10);
		} else {
			setOkButtonLayout(100, 10);
			setCancelButtonLayout(10, 100);
		}
	}

	/**
	 * Half-screen layout for extra-large screens. It hides the background image found under the
	 * same name as bgImage and clears the root background to transparent when bgColor is set.
	 */
	protected void xlargeHalfScreenOrientation(String orientation,
			int showKeypadHeight, final int deviceHeight) {
		if (this._tv_desc_second != null) {
			this._tv_desc_second.setVisibility(View.GONE);
		}
		((ImageView) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(decodeString(72, 93, 9),
						decodeString(67, 69, 1),
						this.packageName)))
				.setVisibility(View.GONE);
		if (this.bgColor != null) {
			this.keypadRoot.setBackgroundColor(0);
		}

		if (!this.isCustomDisplay) {
			LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) this._editText
					.getLayoutParams();
			editTextLayoutParams.topMargin = 10;
			// The decoded string names one orientation value; when it matches, the bottom margins
			// are 20 px, otherwise 10 px.
			editTextLayoutParams.bottomMargin = (orientation
					.equals(decodeString(74, 306,
							codeSeed >>> 2)) ? 20 : 10);
			// The field and the buttons row share the row's extra space in a 1 : 2 ratio of
			// weights.
			editTextLayoutParams.weight = 1.0F;
			this._editText.setLayoutParams(editTextLayoutParams);

			LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) this.buttonsLayout
					.getLayoutParams();
			buttonsLayoutParams.topMargin = 10;
			buttonsLayoutParams.bottomMargin = (orientation
					.equals(decodeString(74, 306,
							codeSeed >>> 2)) ? 20 : 10);
			buttonsLayoutParams.weight = 2.0F;
			this.buttonsLayout.setLayoutParams(buttonsLayoutParams);

			// Gives the field a natural height to copy into empty button params. The width field
			// stays empty, and the height is halved on any density other than 160 dpi.
			this._editText.measure(0, 0);
			if ((this.okButtonParam == null) || (this.okButtonParam.equals(""))) {
				this.okButtonParam = (decodeString(0, 93, 0) + ((this.densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? this._editText
						.getMeasuredHeight() : this._editText
						.getMeasuredHeight() / 2));
			}
			if ((this.cancelButtonParam == null)
					|| (this.cancelButtonParam.equals(""))) {
				this.cancelButtonParam = (decodeString(0, 93, 0) + ((this.densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? this._editText
						.getMeasuredHeight() : this._editText
						.getMeasuredHeight() / 2));
			}

			setOkButtonLayout(10, 10);
			setCancelButtonLayout(10, 10);

			// Posted so that it runs after layout, when keypadContainer.getHeight() is valid. The
			// container is then pinned to the bottom: a 1280 px device with a 50 px status bar and
			// a 400 px container gets a top margin of 830.
			this.keypadContainer.post(new Runnable() {
				@Override
				public void run() {
					NFilterCharTopLayout.this.keypadContainer.postInvalidate();
					NFilterCharTopLayout.this.keypadRoot.postInvalidate();
					RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeParams.topMargin = (deviceHeight
							- NFilterUtils
									.getStatusBarHeight(NFilterCharTopLayout.this.activity) - NFilterCharTopLayout.this.keypadContainer
							.getHeight());
					NFilterCharTopLayout.this.keypadContainer
							.setLayoutParams(relativeParams);
					NFilterCharTopLayout.this.keypadContainer
							.setVisibility(View.VISIBLE);

					// Only after positioning are the container and its parent made visible, so the
					// keypad does not show at its old position.
					NFilterCharTopLayout.this.activity.findViewById(NFilterCharTopLayout.this.keypadParentId)
							.setVisibility(View.VISIBLE);
				}
			});
		}

		// The row becomes horizontal on a white background (-1 is opaque white), centred
		// vertically (16).
		this.inputRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.inputRowLayout.setBackgroundColor(-1);
		this.inputRowLayout.setGravity(16);
		this.descLayout.setBackgroundResource(this.activity.getResources()
				.getIdentifier(decodeString(72, -1, 9),
						decodeString(codeSeed | 36, 86, 7),
						this.packageName));
		this.logoLayout.setVisibility(View.GONE);
	}

	/**
	 * Sets the margins and, when okButtonParam is set, the size. A param of "120", delimiter, "60"
	 * gives 120 dp width and 60 dp height, converted to pixels; an empty field keeps that
	 * dimension. A non-numeric field throws NumberFormatException.
	 */
	private void setOkButtonLayout(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams okButtonLayoutParams = (LinearLayout.LayoutParams) this._ok_btn
				.getLayoutParams();
		okButtonLayoutParams.leftMargin = leftMargin;
		okButtonLayoutParams.rightMargin = rightMargin;
		if (this.okButtonParam != null) {
			NFilterLOG.i(decodeString(40, 656, 19),
							decodeString(73, 225, 15) + this.okButtonParam);
			// The delimiter is passed to String.split, so it is treated as a regular expression.
			// Index 1 is read unconditionally, so a param with no height after the delimiter
			// throws ArrayIndexOutOfBoundsException.
			String[] okButtonParams = this.okButtonParam
					.split(decodeString(0, 93, 0));
			if ((okButtonParams[0] != null)
					&& (!okButtonParams[0].equals(""))) {
				okButtonLayoutParams.width = ((int) NFilterUtils
						.convertDpToPixel(Integer
								.parseInt(okButtonParams[0]), this.activity
								.getApplicationContext()));
			}
			if ((okButtonParams[1] != null)
					&& (!okButtonParams[1].equals(""))) {
				okButtonLayoutParams.height = ((int) NFilterUtils
						.convertDpToPixel(Integer
								.parseInt(okButtonParams[1]), this.activity
								.getApplicationContext()));
			}
		}
		this._ok_btn.setLayoutParams(okButtonLayoutParams);
	}

	/**
	 * Same rules as setOkButtonLayout, applied to the cancel button and its own param string.
	 */
	private void setCancelButtonLayout(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams cancelButtonLayoutParams = (LinearLayout.LayoutParams) this._cancel_btn
				.getLayoutParams();
		cancelButtonLayoutParams.leftMargin = leftMargin;
		cancelButtonLayoutParams.rightMargin = rightMargin;
		if (this.cancelButtonParam != null) {
			NFilterLOG.i(decodeString(40, 656, 19),
							decodeString(61, 102, 19) + this.cancelButtonParam);
			String[] cancelButtonParams = this.cancelButtonParam
					.split(decodeString(0, 93, 0));
			if ((cancelButtonParams[0] != null)
					&& (!cancelButtonParams[0].equals(""))) {
				cancelButtonLayoutParams.width = ((int) NFilterUtils
						.convertDpToPixel(Integer
								.parseInt(cancelButtonParams[0]),
								this.activity.getApplicationContext()));
			}
			if ((cancelButtonParams[1] != null)
					&& (!cancelButtonParams[1].equals(""))) {
				cancelButtonLayoutParams.height = ((int) NFilterUtils
						.convertDpToPixel(Integer
								.parseInt(cancelButtonParams[1]),
								this.activity.getApplicationContext()));
			}
		}
		this._cancel_btn.setLayoutParams(cancelButtonLayoutParams);
	}

	/**
	 * Passing -1 for a margin keeps that margin as it is. The height is chosen in this order:
	 * editTextParam, then a non-zero editViewHeight, then the height argument unless it is -1.
	 */
	private void setEditTextLayout(EditText editText, int height,
			int topMargin, int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) editText
				.getLayoutParams();
		editTextLayoutParams.topMargin = (topMargin == -1 ? editTextLayoutParams.topMargin
				: topMargin);
		editTextLayoutParams.leftMargin = (leftMargin == -1 ? editTextLayoutParams.leftMargin
				: leftMargin);
		editTextLayoutParams.rightMargin = (rightMargin == -1 ? editTextLayoutParams.rightMargin
				: rightMargin);

		if (this.editTextParam != null) {
			NFilterLOG.i(decodeString(40, 656, 19),
							decodeString(codeSeed | 37, 503, 15) + this.editTextParam);
			// All three fields are parsed without an emptiness check, so each must be an integer
			// in dp. Fewer than three fields throws an index exception.
			String[] editTextParams = this.editTextParam
					.split(decodeString(0, 93, 0));
			if (editTextParams[0] != null) {
				editTextLayoutParams.width = ((int) NFilterUtils
						.convertDpToPixel(Integer
								.parseInt(editTextParams[0]), this.activity
								.getApplicationContext()));
			}
			if (editTextParams[1] != null) {
				editTextLayoutParams.height = ((int) NFilterUtils
						.convertDpToPixel(Integer
								.parseInt(editTextParams[1]), this.activity
								.getApplicationContext()));
			}
			if (editTextParams[2] != null)
				editTextLayoutParams.bottomMargin = ((int) NFilterUtils
						.convertDpToPixel(Integer
								.parseInt(editTextParams[2]), this.activity
								.getApplicationContext()));
		} else {
			if (this.editViewHeight != 0)
				editTextLayoutParams.height = this.editViewHeight;
			else {
				editTextLayoutParams.height = (height == -1 ? editTextLayoutParams.height
						: height);
			}
		}
		editText.setLayoutParams(editTextLayoutParams);
	}

	/**
	 * Passing -1 keeps the current top margin, matching the convention of setEditTextLayout.
	 */
	private void setButtonsTopMargin(int topMargin) {
		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) this.buttonsLayout
				.getLayoutParams();

		buttonLayoutParams.topMargin = (topMargin == -1 ? buttonLayoutParams.topMargin
				: topMargin);
		this.buttonsLayout.setLayoutParams(buttonLayoutParams);
	}

	/**
	 * Fills only params that are still null or empty. Each gets an empty width, the delimiter,
	 * then the height: showKeypadHeight / 1.2 in pixels (300 becomes 250) converted to dp and
	 * truncated, so only heights are set later.
	 */
	private void initButtonParams(int showKeypadHeight) {
		if ((this.okButtonParam == null) || (this.okButtonParam.equals("")))
			this.okButtonParam = (decodeString(0, 93, 0) + (int) NFilterUtils
					.convertPixelsToDp((int) (showKeypadHeight / 1.2),
							this.activity.getApplicationContext()));
		if ((this.cancelButtonParam == null) || (this.cancelButtonParam.equals("")))
			this.cancelButtonParam = (decodeString(0, 93, 0) + (int) NFilterUtils
					.convertPixelsToDp((int) (showKeypadHeight / 1.2),
							this.activity.getApplicationContext()));
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 6, 7 and 8 are handled here, and any other code is ignored. 6 resolves views, 7
		// styles them and 8 shows the keypad root.
		switch (msg.what) {
		case 6:
			try {
				// Because descLayout is set only during this lookup, later 6 messages do nothing
				// and do not send 7 again.
				if (this.descLayout == null) {
					// Each view is found by resource name, type and package. A name that does not
					// resolve leads to an exception on first use, which the catch below prints,
					// and then 7 is never sent.
					this.keypadRoot = ((RelativeLayout) this.activity
							.findViewById(this.activity.getResources()
									.getIdentifier(decodeString(
											72, 70, codeSeed >> 1),
											decodeString(67, 69,
													1), this.packageName)));

					this.keypadParentId = this.activity
							.getResources()
							.getIdentifier(
									decodeString(72, 8, 20),
									decodeString(67, 69, 1),
									this.packageName);

					// The background image is needed only to hide it when a background colour
					// replaces it.
					if ((this.bgColor != null) && (!this.bgColor.equals("")))
						this.bgImage = ((ImageView) this.activity
								.findViewById(this.activity.getResources()
										.getIdentifier(
												decodeString(72,
														93, 9),
												decodeString(67,
														69, 1), this.packageName)));
					if ((this.bgKeyPadColor != null)
							&& (!this.bgKeyPadColor.equals(""))) {
						this.keypadBackgroundLayout = ((LinearLayout) this.activity
								.findViewById(this.keypadParentId));
					}
					this.tagLayout = ((RelativeLayout) this.activity
							.findViewById(this.activity.getResources()
									.getIdentifier(decodeString(
											72, 676, 15),
											decodeString(67, 69,
													1), this.packageName)));
					// fixNull is used so that a missing tag gives a usable string for the later
					// equals calls.
					this.keypadTag = StringMisc.fixNull((String) this.tagLayout.getTag());

					this.keypadContainer = ((LinearLayout) this.activity
							.findViewById(this.activity.getResources()
									.getIdentifier(
											decodeString(72, 45,
													codeSeed - 2),
											decodeString(67, 69,
													1), this.packageName)));
					this.descLayout = ((LinearLayout) this.activity
							.findViewById(this.activity.getResources()
									.getIdentifier(decodeString(
											72, 274, 17),
											decodeString(67, 69,
													1), this.packageName)));

					this.inputRowLayout = ((LinearLayout) this.activity
							.findViewById(this.activity
									.getResources()
									.getIdentifier(
											decodeString(72, 697,
													codeSeed - 4),
											decodeString(67, 69,
													1), this.packageName)));
					this.buttonsLayout = ((LinearLayout) this.activity
							.findViewById(this.activity
									.getResources()
									.getIdentifier(
											decodeString(72, 312,
													codeSeed - 4),
											decodeString(67, 69,
													1), this.packageName)));
					// Read here, before any layout method changes the buttons row, to keep the
					// inflated value.
					this.defaultTopMargin = ((LinearLayout.LayoutParams) this.buttonsLayout
							.getLayoutParams()).topMargin;
					this._tv_desc = ((TextView) this.activity.findViewById(this.activity.getResources().getIdentifier(decodeString(72, 554, 11), decodeString(67, 69, 1), this.packageName)));
					this.defaultTextSize = this._tv_desc.getTextSize();
					if ((this.descSecond != null)
							&& (!this.descSecond.equals("")))
						this._tv_desc_second = ((TextView) this.activity
								.findViewById(this.activity.getResources()
										.getIdentifier(
												decodeString(72,
														721, codeSeed & 119),
												decodeString(67,
														69, 1), this.packageName)));
					this._editText = ((EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(decodeString(72, codeSeed | 385, 15), decodeString( 67, 69, 1), this.packageName)));

					this.logoLayout = ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(decodeString(72, 739, 11), decodeString(67, 69, 1), this.packageName)));
					String[] customLogoInfo_array = null;
					// The logo drawable named by the first field is set already during lookup.
					// Message 7 sets it again along with the other logo settings.
					if ((this.customLogoInfo != null)
							&& (!this.customLogoInfo.equals(""))) {
						customLogoInfo_array = this.customLogoInfo
								.split(decodeString(
										codeSeed >>> 2, (codeSeed >>> 2) | 96, 0));

						this.customLogoImage = ((ImageView) this.activity
								.findViewById(this.activity
										.getResources()
										.getIdentifier(
												decodeString(72,
														750, 17),
												decodeString(67,
														69, 1), this.packageName)));

						this.customLogoImage
								.setImageResource(this.activity
										.getResources()
										.getIdentifier(
												customLogoInfo_array[0],
												decodeString(
														codeSeed | 36, 86, 7),
												this.packageName));

						// The bar layout is needed only when a bar colour is given in the third
						// field.
						if (customLogoInfo_array.length > 2 && !customLogoInfo_array[2].equals(""))
							this.customLogoBarLayout = ((LinearLayout) this.activity
									.findViewById(this.activity
											.getResources()
											.getIdentifier(
													decodeString(
															72, 453,
															codeSeed - 3),
													decodeString(
															67, 69, 1),
													this.packageName)));
					} else if (this.isCustomLogoLayout) {
						this.customLogoLayout = ((LinearLayout) this.activity
								.findViewById(this.activity
										.getResources()
										.getIdentifier(
												decodeString(72,
														485, codeSeed & 119),
												decodeString(67,
														69, 1), this.packageName)));
						if (this.isDynamicCustomLogoLayout) {
							this.dynamicLogoImage = ((ImageView) this.activity
									.findViewById(this.activity
											.getResources()
											.getIdentifier(
													decodeString(
															72, 541, 13),
													decodeString(
															67, 69, 1),
													this.packageName)));
						}
					}
					if ((this.title != null) && (!this.title.equals(""))) {
						this.titleView = ((TextView) this.activity
								.findViewById(this.activity
										.getResources()
										.getIdentifier(
												decodeString(72,
														codeSeed + 2, 17),
												decodeString(67,
														69, 1), this.packageName)));
					}

					this._ok_btn = ((ImageButton) this.activity
							.findViewById(this.activity
									.getResources()
									.getIdentifier(
											decodeString(72, 476,
													9),
											decodeString(67, 69,
													1), this.packageName)));
					this._cancel_btn = ((ImageButton) this.activity
							.findViewById(this.activity
									.getResources()
									.getIdentifier(
											decodeString(72, 440,
													codeSeed >>> 1),
											decodeString(67, 69,
													1), this.packageName)));

					// Sent only after every lookup succeeded, so message 7 can rely on these
					// fields.
					this.handler
							.sendEmptyMessage(7);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			try {
				NFilterLOG.i(decodeString(40, 656, 19),
								decodeString(67, 83, 3));
				// INVISIBLE keeps the root's space in the layout while it is styled. Message 8
				// makes it visible again.
				this.keypadRoot.setVisibility(View.INVISIBLE);

				String[] customLogoInfo_array = null;

				// parseColor throws IllegalArgumentException on a malformed colour. The outer
				// catch then skips everything after it, including message 5 to the host.
				if (this.bgImage != null) {
					this.bgImage.setVisibility(View.GONE);
					this.keypadRoot.setBackgroundColor(Color
							.parseColor(this.bgColor));
				}
				if (this.keypadBackgroundLayout != null) {
					this.keypadBackgroundLayout.setBackgroundColor(Color
							.parseColor(this.bgKeyPadColor));
				}
				// The tag is read again because it may have changed since message 6.
				this.keypadTag = StringMisc.fixNull((String)this.tagLayout.getTag());
				NFilterLOG.i(decodeString(40, 334, codeSeed - 2),
								decodeString(70, 525, codeSeed & 116) + this.keypadTag);

				// The FrameLayout params require the keypad root's parent to be a FrameLayout. The
				// custom width is applied only on extra-large screens.
				if ((this.customKeypadWidth > 0) && (this.isLargeScreen)) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							this.customKeypadWidth,
							FrameLayout.LayoutParams.MATCH_PARENT);
					params.gravity = this.customKeypadGravity;
					params.leftMargin = this.customKeypadLeftMargin;
					params.rightMargin = this.customKeypadRightMargin;
					this.keypadRoot.setLayoutParams(params);
				}
				if ((this.descColor != null) && (!this.descColor.equals(""))) {
					this._tv_desc.setTextColor(Color
							.parseColor(this.descColor));
				}
				if (this.descSize != 0) {
					NFilterLOG.i(decodeString
									(40, 135, codeSeed),
									decodeString(codeSeed | 36, 240, 12) + this.descSize + decodeString(codeSeed >>> 2, 426, 14) + this.descType);
					this._tv_desc
							.setTextSize(this.descType, this.descSize);
				}

				if (this._tv_desc_second != null) {
					this._tv_desc_second.setText(this.descSecond);
					this._tv_desc_second.setVisibility(View.VISIBLE);

					if ((this.descSecondColor != null)
							&& (!this.descSecondColor.equals("")))
						this._tv_desc_second.setTextColor(Color
								.parseColor(this.descSecondColor));
					if (this.descSecondSize != 0) {
						// Unit 0 is COMPLEX_UNIT_PX, so descSecondSize is in pixels.
						this._tv_desc_second.setTextSize(0,
								this.descSecondSize);
					}
				}

				// With TYPE_NULL and no focus, the field does not open the system soft keyboard;
				// input comes only from the keypad.
				if (!this.focusable) {
					this._editText.setFocusable(false);
					this._editText.setInputType(InputType.TYPE_NULL);
				} else {
					NFilterLOG.i(decodeString(40, 334, codeSeed - 2),
									decodeString(64, 295, 11) + this.focusable);
					// When focusable, the field shows a cursor and takes focus but is not
					// clickable. The steps below keep the soft keyboard hidden.
					this._editText.setCursorVisible(true);

					this._editText.setFocusable(true);
					this._editText.requestFocus();
					this._editText.setClickable(false);

					// postAtFrontOfQueue runs this before other queued messages, so the soft
					// keyboard is hidden right after focus is requested. Flag 2 is
					// HIDE_NOT_ALWAYS.
					this.handler.postAtFrontOfQueue(new Runnable() {
						private final byte[] encodedText = {33, -39, -111, -50, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};

						@Override
						public void run() {
							Activity activity = NFilterCharTopLayout.this.activity;
							// decode the system service name
							byte[] encoded = encodedText;
							// Builds a 12-byte service name as a running sum over entries 4 to 14.
							// new String(bytes, 0) sets the high byte of each char to 0, and the
							// result is cast to InputMethodManager.
							byte[] decoded = new byte[12];
							int index = 3;
							int value = 105;
							int pos = 0;
							if (encoded == null) {
								value = 11 + 105 - 3;
							}
							while (true) {
								index++;
								decoded[pos] = (byte) value;
								if (pos == 11) {
									break;
								}
								byte delta = encoded[index];
								pos++;
								value = value + delta - 3;
							}
							((InputMethodManager) activity.getSystemService(new String(decoded, 0).intern())).hideSoftInputFromWindow(NFilterCharTopLayout.this._editText.getWindowToken(), 2);
						}
					});
					// Every touch queues another hide at the front of the queue. Returning false
					// lets the field still handle the touch itself, for example to place the
					// cursor.
					this._editText.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(final View v, MotionEvent event) {
							NFilterCharTopLayout.this.handler.postAtFrontOfQueue(new Runnable() {
								private final byte[] encodedText = {78, 51, -22, -126, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};

								@Override
								public void run() {
									Activity activity = NFilterCharTopLayout.this.activity;
									// decode the system service name
									byte[] encoded = encodedText;
									byte[] decoded = new byte[12];
									int index = 4;
									int value = 105;
									int pos = 0;
									if (encoded == null) {
										index++;
										value = value + 11 - 3;
									}
									while (true) {
										decoded[pos] = (byte) value;
										if (pos == 11) {
											break;
										}
										pos++;
										int sum = value + encoded[index];
										index++;
										value = sum - 3;
									}
									((InputMethodManager) activity.getSystemService(new String(decoded, 0).intern())).hideSoftInputFromWindow(v.getWindowToken(), 2);
								}
							});
							return false;
						}
					});
					try {
						// Looks up a class by decoded name and scans its public methods for one
						// with a decoded name. The Method found only decides whether the callback
						// below is installed; it is never invoked.
						Method[] methodArray = Class.forName(decodeString(codeSeed | 33, 252, codeSeed - 4)).getMethods();
						Method selectionModeMethod = null;
						for (Method method : methodArray) {
							if (method.getName().equals(decodeString(77, codeSeed | 545, (codeSeed | 545) & 231))) {
								NFilterLOG.i(decodeString(40,
												codeSeed | 580, 34), decodeString(
												61, 389, codeSeed >>> 2));

								selectionModeMethod = method;
							}
						}
						if (selectionModeMethod != null) {
							NFilterLOG.i(decodeString(40, 334, codeSeed - 2),
											decodeString(77, 175, 44));
							// onCreateActionMode returns false, which stops the text-selection
							// action mode from starting, so no copy or paste menu appears on the
							// field.
							this._editText
									.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
										@Override
										public boolean onActionItemClicked(
												ActionMode mode, MenuItem item) {
											return false;
										}

										@Override
										public boolean onCreateActionMode(
												ActionMode mode, Menu menu) {
											return false;
										}

										@Override
										public void onDestroyActionMode(
												ActionMode mode) {
										}

										@Override
										public boolean onPrepareActionMode(
												ActionMode mode, Menu menu) {
											return false;
										}
									});
						} else {
							// When the method is missing, only a warning is logged and selection
							// menus stay enabled. A missing class is dropped silently by the catch
							// below.
							Log.w(decodeString(40, 334, codeSeed - 2),
											decodeString(77, 175, 44));
						}
					}
					catch (ClassNotFoundException e1) {
					}
				}
				// 3 is Gravity.LEFT, the default of the gravity field, so the field's inflated
				// gravity is left alone unless a different value was set.
				if (this.gravity != 3)
					this._editText.setGravity(this.gravity);
				if (this.editViewSize != 0)
					this._editText.setTextSize(this.editViewSize);
				this._editText.invalidate();
				// The logo image replaces the logo row's background, which is cleared to resource
				// 0.
				if ((this.customLogoInfo != null)
						&& (!this.customLogoInfo.equals(""))) {
					NFilterLOG.i(decodeString(40, 656, 19),
									decodeString(61, 395, codeSeed & 116) + this.customLogoInfo);
					customLogoInfo_array = this.customLogoInfo
							.split(decodeString(codeSeed >>> 2, (codeSeed >>> 2) | 96, 0));

					NFilterLOG.i(decodeString(40, 656, 19),
									decodeString(70, 767, 14) + customLogoInfo_array[0]);
					this.customLogoImage.setVisibility(View.VISIBLE);
					this.logoLayout.setBackgroundResource(0);
					this.customLogoImage
							.setImageResource(this.activity
									.getResources()
									.getIdentifier(
											customLogoInfo_array[0],
											decodeString(codeSeed | 36, 86, 7),
											this.packageName));
					if (customLogoInfo_array.length > 1) {
						NFilterLOG.i(decodeString(40, 656, 19),
										decodeString(70, 121, 14) + customLogoInfo_array[1]);
						NFilterLOG.i(decodeString(40, 656,19),
										decodeString(70, 161, 14) + (customLogoInfo_array.length > 2 ? customLogoInfo_array[2] : ""));

						// Field 1 sets the same pixel value as both top and bottom margin. A
						// non-numeric value is logged and the existing margins are kept.
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.logoLayout.getLayoutParams();
						try {
							params.topMargin = (params.bottomMargin = Integer.parseInt(customLogoInfo_array[1]));
						} catch (NumberFormatException e) {
							Log.e(decodeString(72, 691, codeSeed >>> 2),
											decodeString(70, 358, codeSeed + 5));
						}
						this.logoLayout.setLayoutParams(params);

						// customLogoBarLayout was found in message 6 under this same condition. A
						// bad colour here throws and ends the rest of message 7.
						if (customLogoInfo_array.length > 2 && !customLogoInfo_array[2].equals("")) {
							this.customLogoBarLayout
									.setVisibility(View.VISIBLE);
							this.customLogoBarLayout.setBackgroundColor(Color
									.parseColor(customLogoInfo_array[2]));
						}
					}
				}
				else if (this.isCustomLogoLayout) {
					// A supplied bitmap takes precedence; otherwise a drawable found by decoded
					// name is used as background. Failures are ignored so the custom layout is
					// still shown.
					if (this.isDynamicCustomLogoLayout) {
						try {
							if (this.nfLogo != null) {
								this.dynamicLogoImage
										.setImageBitmap(this.nfLogo);
							} else
								this.dynamicLogoImage
										.setBackgroundResource(this.activity
												.getResources()
												.getIdentifier(
														decodeString(
																72, 518, 6),
														decodeString(
																codeSeed | 36,
																86, 7),
														this.packageName));
						}
						catch (Exception e) {
						}
					}
					// The custom logo layout replaces the standard logo row.
					this.customLogoLayout.setVisibility(View.VISIBLE);
					this.logoLayout.setVisibility(View.GONE);
				}
				if ((this.title != null) && (!this.title.equals(""))) {
					this.titleView.setVisibility(View.VISIBLE);
					this.titleView.setText(this.title);
					// Gravity 17 (CENTER) centres the title within the logo row.
					this.logoLayout.setGravity(17);
				}
				// Sets the accessibility description of the OK button from a decoded string.
				this._ok_btn.setContentDescription(decodeString(54831, 675, 1));

				// Field 3 names the OK image, and the same name plus a decoded suffix names its
				// background. Each call has its own try, so a failure in one does not stop the
				// other.
				if ((customLogoInfo_array != null)
						&& (customLogoInfo_array.length > 3)
						&& (!customLogoInfo_array[3]
								.equals(""))) {
					try
					{
						this._ok_btn.setImageResource(this.activity
								.getResources().getIdentifier(
										customLogoInfo_array[3],
										decodeString(codeSeed | 36, 86, 7),
										this.packageName));
					}
					catch (Exception localException5) {
					}
					try {
						this._ok_btn.setBackgroundResource(this.activity
								.getResources().getIdentifier(
										customLogoInfo_array[3] + decodeString(57, 719, 2),
										decodeString(codeSeed | 36, 86, 7),
										this.packageName));
					}
					catch (Exception localException6) {
					}
				}
				this._cancel_btn.setContentDescription(decodeString(52674, 524, 1));

				// Same handling as for the OK button, using field 4 for the cancel button.
				if ((customLogoInfo_array != null)
						&& (customLogoInfo_array.length > 4)
						&& (!customLogoInfo_array[4]
								.equals(""))) {
					try {
						this._cancel_btn.setImageResource(this.activity
								.getResources().getIdentifier(
										customLogoInfo_array[4],
										decodeString(codeSeed | 36, 86, 7),
										this.packageName));
					}
					catch (Exception localException7) {
					}
					try {
						this._cancel_btn.setBackgroundResource(this.activity
								.getResources().getIdentifier(
										customLogoInfo_array[4] + decodeString(57, 719, 2),
										decodeString(codeSeed | 36, 86, 7),
										this.packageName));
					}
					catch (Exception localException8) {
					}
				}
				// Tells the host that styling is done. The host must be an NFilterChar; a failed
				// cast is only printed, since all styling has already been applied.
				try {
					((NFilterChar) this.activity).handler
							.sendEmptyMessage(5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				// Shows the keypad root that message 7 left INVISIBLE.
				this.keypadRoot.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	// Decodes a string from the shared encoded table.
	private static String decodeString(int base, int offset, int length) {
		// Returns length + 1 characters. The first is base + 38, and each later one is the
		// previous value plus table[offset + 5 + i] - 1863. offset + length + 4 must therefore be
		// a valid index into the table.
		int index = offset + 4;
		int count = length + 1;
		int value = base + 38;
		short[] table = encodedStrings;
		char[] chars = new char[count];
		int pos = 0;
		if (table == null) {
			value = count + value - 1863;
			pos = 0;
		}
		while (true) {
			// The index is incremented before use, so the first entry read is offset + 5, not
			// offset + 4.
			index++;
			int next = pos + 1;
			// The cast keeps only the low 16 bits, so running sums outside the char range wrap
			// around.
			chars[pos] = (char) value;
			if (next == count) {
				// Interned, so every decode of the same slice returns the same String instance.
				return new String(chars).intern();
			}
			value = value + table[index] - 1863;
			pos = next;
		}
	}
}
