/*
 * Builds and adjusts the upper part of a numeric keypad screen (description text, one or more
 * input fields, logo area and OK/cancel image buttons) inside views that already exist in the host
 * Activity's layout. Callers set the protected configuration fields, then call init() once, which
 * finds each view by a resource name rebuilt at run time by decodeString from encryptedStrings and
 * resolved with getIdentifier against packageName. Afterwards one of the orientation methods
 * resizes and repositions those views through layoutEditText, layoutOkButton, layoutCancelButton
 * and setInputTopMargin, which read editTextParam, okButtonParam and cancelButtonParam. The
 * orientation methods dereference views stored by init(), so init() must run first.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.lang.reflect.Method;

/**
 * Holds the configuration fields and the view references found by init(); the orientation methods
 * only change layout params, visibility and gravity of those stored views.
 */
public class NFilterNumTopLayout {

    /**
     * Seed combined with fixed masks to form decodeString keys, offsets and length keys; for
     * example keySeed | 0xd584 is 54759, and keySeed + 1 is 100, the offset used for the field
     * separator string.
     */
    private static int keySeed = 0x63;

    /**
     * Shared pool read by decodeString: each call walks a slice starting at its offset, so
     * overlapping slices reuse the same entries. Entries [1] and [2] also serve as plain numbers
     * in init(): 17 + 1 gives topLayoutIndex 18, and 1 gives descIndex -1 and okDescriptionKey 0,
     * so editing any of the first entries moves those lookups as well as the strings.
     */
    private static final short[] encryptedStrings = { 60, 17, 1, -49, 1852, 1853, 1875, 1867, 1852, 1846, 1865, 1861,
            1874, 1844, 1852, 1853, 1865, 1861, 1874, 1844, 1856, 1863, 1865, 1852, 1853, 1875, 1867, 1852, 1846, 1881,
            1855, 1861, 1843, 1877, 1845, 1877, 1847, 1869, 1866, 1839, 1873, 1849, 1884, 1850, 1866, 1859, 1852, 1853,
            1875, 1867, 1852, 1846, 1873, 1849, 1884, 1850, 1866, 1859, 1852, 1853, 1875, 1867, 1852, 1846, 1864, 1878,
            1858, 1861, 1855, 1858, 1846, 1873, 1863, 1852, 1868, 1855, 1865, 1855, 1871, 1874, 1843, 1882, 1838, 1861,
            1870, 1853, 1890, 1873, 1849, 1862, 1867, 1818, 1911, 1859, 1860, 1855, 1859, 1830, 1877, 1877, 1843, 1872,
            1783, 1890, 1830, 1852, 1853, 1870, 1855, 1859, 1858, 1877, 1846, 1855, 1863, 1859, 1877, 1852, 1895, 1863,
            1868, 1845, 1873, 1824, 1899, 1852, 1835, 1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1852, 1853, 1875,
            1867, 1852, 1846, 1864, 1878, 1858, 1861, 1855, 1858, 1846, 1866, 1859, 1865, 1871, 1862, 1847, 1856, 1878,
            1852, 1853, 1875, 1867, 1852, 1846, 1873, 1863, 1852, 1868, 1852, 1895, 1863, 1868, 1845, 1873, 1824, 1899,
            1852, 1783, 1939, 1859, 1834, 1887, 1861, 1834, 1879, 1856, 1878, 1781, 1861, 1852, 1853, 1875, 1867, 1852,
            1846, 1865, 1861, 1874, 1844, 1856, 1880, 1846, 1858, 1872, 1859, 1850, 1863, 1852, 1868, 1822, 1897, 1852,
            1869, 1840, 1818, 1904, 1799, 1890, 1860, 1830, 1852, 1895, 1863, 1868, 1845, 1873, 1824, 1899, 1852, 1835,
            1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1776, 1933, 1865, 1855, 1871, 1784, 1861, 1852, 1853, 1875,
            1867, 1852, 1846, 1866, 1859, 1865, 1871, 1828, 1877, 1879, 1856, 1863, 1852, 1868, 1822, 1897, 1852, 1869,
            1840, 1819, 1903, 1799, 1890, 1860, 1830, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879,
            1856, 1878, 1817, 1881, 1884, 1850, 1866, 1859, 1811, 1904, 1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830,
            1933, 1857, 1790, 1860, 1945, 1853, 1852, 1863, 1865, 1850, 1846, 1875, 1811, 1910, 1858, 1861, 1855, 1858,
            1834, 1878, 1867, 1853, 1858, 1877, 1849, 1866, 1859, 1815, 1894, 1877, 1849, 1866, 1859, 1827, 1894, 1849,
            1861, 1826, 1890, 1871, 1860, 1850, 1859, 1862, 1868, 1785, 1933, 1870, 1777, 1929, 1879, 1845, 1870, 1861,
            1867, 1858, 1859, 1869, 1859, 1866, 1852, 1853, 1872, 1854, 1880, 1834, 1879, 1857, 1868, 1836, 1875, 1862,
            1797, 1856, 1819, 1911, 1859, 1860, 1855, 1859, 1830, 1877, 1877, 1843, 1872, 1783, 1890, 1830, 1861, 1874,
            1844, 1844, 1882, 1877, 1839, 1791, 1890, 1860, 1860, 1830, 1852, 1853, 1875, 1867, 1852, 1846, 1876, 1856,
            1852, 1853, 1875, 1867, 1852, 1846, 1870, 1865, 1862, 1865, 1859, 1842, 1873, 1869, 1835, 1873, 1849, 1884,
            1850, 1866, 1859, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881,
            1884, 1850, 1866, 1859, 1811, 1904, 1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830, 1929, 1867, 1867, 1846,
            1791, 1860, 1852, 1853, 1875, 1867, 1852, 1846, 1873, 1863, 1852, 1868, 1844, 1881, 1849, 1871, 1852, 1853,
            1873, 1850, 1874, 1857, 1854, 1855, 1806, 1933, 1846, 1855, 1863, 1858, 1875, 1790, 1883, 1891, 1865, 1871,
            1828, 1877, 1879, 1856, 1869, 1848, 1878, 1858, 1842, 1861, 1870, 1853, 1791, 1944, 1858, 1863, 1844, 1817,
            1834, 1859, 1863, 1862, 1841, 1868, 1871, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879,
            1856, 1878, 1817, 1881, 1884, 1850, 1866, 1859, 1822, 1879, 1872, 1852, 1791, 1890, 1860, 1860, 1830, 1863,
            1852, 1868, 1826, 1880, 1877, 1849, 1862, 1865, 1782, 1900, 1885, 1878, 1777, 1938, 1861, 1865, 1776, 1926,
            1863, 1860, 1869, 1782, 1928, 1861, 1861, 1863, 1865, 1851, 1859, 1806, 1865, 1857, 1858, 1868, 1854, 1859,
            1878, 1858, 1861, 1855, 1858, 1827, 1895, 1852, 1830, 1897, 1852, 1869, 1781, 1890, 1860, 1830, 1852, 1853,
            1875, 1867, 1852, 1846, 1864, 1858, 1873, 1849, 1862, 1867, 1859, 1865, 1871, 1828, 1877, 1879, 1856, 1824,
            1877, 1877, 1843, 1872, 1783, 1890, 1830, 1852, 1853, 1863, 1865, 1852, 1866, 1859, 1865, 1871, 1839, 1881,
            1845, 1879, 1856, -1304, 1852, 1853, 1875, 1867, 1852, 1846, 1866, 1859, 1865, 1871, 1828, 1877, 1879, 1856,
            1839, 1813, 1862, 1849, 1884, 1850, 1866, 1859, 1776, 1914, 1875, 1873, 1861, 1850, 1866, 1859, 1782, 1886,
            1860, 1852, 1853, 1864, 1878, 1858, 1861, 1855, 1858, 1846, 1873, 1863, 1852, 1868, 1846, 1875, 1811, 1910,
            1858, 1861, 1855, 1858, 1834, 1878, 1867, 1853, 1858, 1877, 1849, 1866, 1859, 1815, 1894, 1877, 1849, 1866,
            1859, 1827, 1894, 1849, 1861, 1826, 1890, 1871, 1860, 1850, 1859, 1862, 1868, 1852, 1853, 1875, 1867, 1852,
            1846, 1862, 1862, 1877, 1849, 1873, 1847, 1871, 1865, -1945, 1852, 1895, 1863, 1868, 1845, 1873, 1824, 1899,
            1852, 1835, 1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1776, 1933, 1865, 1855, 1871, 1776, 1933, 1865,
            1866, 1845, 1873, 1848, 1855, 1862, 1862, 1820, 1895, 1863, 1868, 1845, 1873, 1852, 1853, 1875, 1867, 1852,
            1846, 1873, 1863, 1852, 1868, 1844, 1870, 1864, 1848, 1866, 1858, 1863, 1865, 1852, 1853, 1875, 1867, 1852,
            1846, 1876, 1856, 1852, 1858, 1873, 1849, 1862, 1867, 1847, 1873, 1849, 1884, 1850, 1866, 1859, 1852, 1853,
            1875, 1867, 1852, 1846, 1881, 1855, 1861, 1843, 1873, 1849, 1884, 1850, 1866, 1859, 1846, 1873, 1851, 1852,
            1871, 1830, 1899, 1852, 1849, 1863, 1873, 1815, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881, 1884,
            1850, 1866, 1859, 1822, 1879, 1872, 1852, 1791, 1890, 1860, 1860, 1830, 1852, 1853, 1875, 1867, 1852, 1846,
            1873, 1863, 1852, 1868, 1844, 1863, 1873, 1865, 1860, 1855, 1858, 1846, 1873, 1857, 1865, 1851, 1852, 1895,
            1863, 1868, 1845, 1873, 1824, 1899, 1852, 1835, 1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1776, 1933,
            1865, 1855, 1871, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881,
            1884, 1850, 1866, 1859, 1811, 1904, 1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830, 1869, 1848, 1878, 1858,
            1842, 1861, 1870, 1853, 1791, 1930, 1855, 1871, 1867, 1846, 1817, 1834, 1863, 1852, 1868, 1822, 1897, 1852,
            1869, 1840, 1817, 1905, 1799, 1890, 1860, 1830 };

    /**
     * Package passed to every getIdentifier call, so all resource names are resolved inside this
     * package.
     */
    private String packageName = "";

    /**
     * _editText is the main input; _editText2 is looked up and shown only when isIDCardNum is set.
     */
    protected EditText _editText, _editText2;
    private Activity activity = null;

    protected ImageButton _ok_btn = null;
    protected ImageButton _cancel_btn = null;

    /**
     * descColor is parsed with Color.parseColor, which throws IllegalArgumentException on an
     * unknown color string; descSize is applied only when non-zero.
     */
    protected TextView _tv_desc = null;
    protected String descColor = null;
    protected int descSize = 0;
    /**
     * Unit passed as the first argument of setTextSize for _tv_desc; the default 0 equals
     * TypedValue.COMPLEX_UNIT_PX, so descSize is read as pixels unless a caller sets another unit.
     */
    protected int descType = 0x00;

    protected TextView _tv_desc_second = null;
    /**
     * Second description line; it is looked up and shown only when this text is non-empty, and
     * descSecondSize, when non-zero, is always applied in pixels.
     */
    protected String descSecond = null;
    protected String descSecondColor = null;
    protected int descSecondSize = 0;

    protected TextView _tv_descSecond;
    protected String title = null;

    /**
     * Views resolved by init(); every orientation method dereferences some of them, so they must
     * be set before those methods run.
     */
    private RelativeLayout rootLayout = null;
    private LinearLayout topLayout = null;
    private LinearLayout tagLayout = null;
    private LinearLayout descLayout = null;
    private LinearLayout contentLayout = null;
    private LinearLayout logoLayout = null;
    private LinearLayout inputLayout = null;

    /**
     * Switches the layout to two side-by-side inputs plus an image; init() returns early after
     * setting them up, and the orientation methods then lay out both fields.
     */
    protected boolean isIDCardNum = false;
    private ImageView idCardImage = null;

    /**
     * When true, the orientation methods change only visibility, orientation and gravity, and skip
     * every margin and size change.
     */
    protected boolean isCustomDisplay = false;
    protected String bgColor = null;
    /**
     * Fields separated by a decoded separator: [0] logo drawable name, [1] top and bottom margin
     * of the logo layout in pixels, [2] background color, [3] and [4] OK and cancel image names.
     */
    protected String customLogoInfo = null;
    /**
     * Used only when customLogoInfo is empty: shows a separate custom logo layout and hides the
     * default one; it also stops setLogoHeight from resizing the logo layout.
     */
    protected boolean isCustomLogoLayout = false;
    /**
     * Swaps the left and right margins given to the OK and cancel buttons in the portrait and
     * full-screen layouts, mirroring their spacing.
     */
    protected boolean isOkCancelChange = false;
    /**
     * The bitmap goes into the custom logo image view only when both this flag and nfLogo are set.
     */
    protected boolean isDynamicCustomLogoLayout = false;
    protected Bitmap nfLogo = null;

    /**
     * Filled by init() only in the custom or serial-number branch; holds the child EditTexts found
     * in the named layout, in lookup order.
     */
    protected EditText[] customEditText = null;
    /**
     * editViewSize is passed to setTextSize(float), which uses scaled pixels; editViewHeight, when
     * non-zero, replaces the height argument in layoutEditText unless editTextParam is set.
     */
    protected int editViewSize = 0;
    protected int editViewHeight = 0;
    /**
     * Gravity.LEFT means no change; any other value is applied to _editText and _editText2.
     */
    protected int gravity = Gravity.LEFT;

    /**
     * Name of a layout resource whose child EditTexts are named with the layout name, a decoded
     * separator and an index from 0 to customEditViewLayoutCount - 1.
     */
    protected String customEditViewLayoutName = "";
    protected int customEditViewLayoutCount = 0;

    /**
     * Alternative to the custom layout, checked only when customEditViewLayoutName is empty.
     */
    protected String serialNumberEditViewLayoutName = "";
    protected int serialNumberEditViewLayoutCount = 0;

    /**
     * One-based child numbers, one per field; child n is looked up with suffix n - 1, so {1, 3}
     * selects suffixes 0 and 2. It must have at least serialNumberEditViewLayoutCount entries.
     */
    protected int[] serialNumberEditViewLayoutInput = null;

    /**
     * When false the inputs take no focus and get InputType.TYPE_NULL; when true they take focus
     * but the soft keyboard is hidden on creation and on each touch.
     */
    protected boolean focusable = false;

    /**
     * Tag of the tag layout, read once in init(); the small-screen methods compare it with a
     * decoded name to decide on extra margin changes.
     */
    private String customLayoutTag = "";

    /**
     * Created on the constructing thread, so posted runnables run on that thread's looper;
     * keyboard-hiding work is posted at the front of its queue.
     */
    private Handler handler = new Handler();

    /**
     * okButtonParam and cancelButtonParam hold "width<sep>height" in dp, where an empty field
     * leaves that dimension unchanged; editTextParam holds "width<sep>height<sep>bottomMargin" in
     * dp.
     */
    protected String okButtonParam = null;
    protected String cancelButtonParam = null;
    protected String editTextParam = null;

    /**
     * Screen density read in the constructor; DENSITY_MEDIUM selects smaller margins and different
     * button defaults in the extra-large layouts.
     */
    protected int densityDpi = 0x00;
    /**
     * Applied to the root layout only on extra-large screens and only when the width is positive;
     * the margins and gravity go into the same FrameLayout params.
     */
    protected int customKeypadWidth = 0x00;
    protected int customKeypadLeftMargin = 0x00;
    protected int customKeypadRightMargin = 0x00;
    protected int customKeypadGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * True when the configuration's screen size bucket is XLARGE.
     */
    private boolean isXLargeScreen = false;

    // Whether or not use field for cell phone screen mode when using full
    // screen mode for tablet

    protected boolean leftField = false;
    /**
     * leftField is tested first in xlargeFullScreenOrientationLandscape, so when both flags are
     * set the left-field margins win there.
     */
    protected boolean rightField = false;

    /**
     * The context must be an Activity, since it is cast and used for findViewById and the window
     * manager. Density comes from the default display's metrics and the screen size from the
     * configuration's screenLayout mask.
     */
    public NFilterNumTopLayout(Context context, String packageName) {

        this.activity = (Activity) context;
        this.packageName = packageName;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;

        isXLargeScreen = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    /**
     * Finds and configures every view in a fixed order; descLayout is assigned partway through, so
     * any later call returns at the guard below without repeating work.
     */
    public void init() {

        NFilterLOG.i(decodeString(54791, 112, 26),
                decodeString(54764, 71, 41));

        // Guard for repeated calls: once descLayout has been found, nothing is looked up or
        // reconfigured again.
        if (descLayout != null)
            return;

        // Lookup pattern used throughout: decodeString yields a resource name and a resource type
        // (the same type string for every view), getIdentifier resolves them in packageName, and
        // findViewById returns the view.
        rootLayout = (RelativeLayout) activity.findViewById(activity
                .getResources().getIdentifier(
                        decodeString(keySeed | 0xd584, 41, 32),
                        decodeString(54764, 70, 43), packageName));

        // A non-empty bgColor removes the top margin of one layout and paints the root; an empty
        // string leaves both untouched.
        if ((bgColor != null) && (!bgColor.equals(""))) {

            // The offset is bgLayoutKey & 0x37b, which works out to 355.
            int bgLayoutKey = keySeed | 0xd584;
            LinearLayout view = (LinearLayout) activity.findViewById(activity.getResources()
                    .getIdentifier(
                            decodeString(bgLayoutKey, bgLayoutKey & 0x37b, 31),
                            decodeString(54764, 70, 43), packageName));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = 0;
            view.setLayoutParams(params);

            rootLayout.setBackgroundColor(Color.parseColor(bgColor));
        }

        // These params are FrameLayout.LayoutParams, so they take effect through the root layout's
        // parent; nothing changes on smaller screens or when customKeypadWidth is 0.
        if (customKeypadWidth > 0 && isXLargeScreen) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    customKeypadWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = customKeypadGravity;
            // left and right margin
            params.leftMargin = customKeypadLeftMargin;
            params.rightMargin = customKeypadRightMargin;

            rootLayout.setLayoutParams(params);
        }

        tagLayout = (LinearLayout) activity.findViewById(activity.getResources()
                .getIdentifier(decodeString(keySeed | 0xd584, 722, 30),
                        decodeString(54764, 70, 43), packageName));
        // The tag is read as a String and passed through StringMisc.fixNull before the equals
        // comparisons in the small-screen methods.
        customLayoutTag = StringMisc.fixNull((String) tagLayout.getTag());

        // tagLogKey is 887, so the length key tagLogKey & 0x1d is 21 and the decoded prefix has 24
        // characters.
        int tagLogKey = keySeed | 0x314;
        NFilterLOG.i(decodeString(54791, tagLogKey,
                tagLogKey & 0x1d),
                (new StringBuilder(
                        decodeString(54761, 658, 28)))
                        .append(customLayoutTag).toString());

        // With encryptedStrings[1] at 17 this becomes offset 18 and length key 21.
        int topLayoutIndex = encryptedStrings[1] + 1;
        topLayout = (LinearLayout) activity.findViewById(activity.getResources()
                .getIdentifier(decodeString(keySeed | 0xd584, topLayoutIndex, topLayoutIndex + 3),
                        decodeString(54764, 70, 43), packageName));
        descLayout = (LinearLayout) activity.findViewById(activity.getResources()
                .getIdentifier(decodeString(keySeed | 0xd584, 815, 28),
                        decodeString(54764, 70, 43), packageName));
        contentLayout = (LinearLayout) activity.findViewById(activity.getResources()
                .getIdentifier(decodeString(keySeed | 0xd584, 403, 23),
                        decodeString(54764, 70, 43), packageName));
        inputLayout = (LinearLayout) activity.findViewById(activity.getResources()
                .getIdentifier(decodeString(keySeed | 0xd584, 794, 23),
                        decodeString(54764, 70, 43), packageName));

        // descIndex is -1, so decodeString starts at table index 3 and reads its first delta from
        // index 4; the length key -1 & 0x22 is 34, giving 11 characters.
        int descIndex = -encryptedStrings[2];
        _tv_desc = (TextView) activity.findViewById(activity.getResources()
                .getIdentifier(decodeString(keySeed | 0xd584,
                        descIndex, descIndex & 0x22),
                        decodeString(54764, 70, 43), packageName));

        if ((descColor != null) && (!descColor.equals(""))) {
            _tv_desc.setTextColor(Color.parseColor(descColor));
        }

        // Applied only for a non-zero size, so 0 keeps the size from the layout.
        if (descSize != 0) {

            // descSizeLogKey is 383 and its length key 383 & 0xa0 is 32, giving a 13-character
            // prefix.
            int descSizeLogKey = keySeed | 0x11c;
            NFilterLOG.i(decodeString(54791, 213, 19),
			   			new StringBuilder(
                        decodeString(54769,
        						descSizeLogKey, descSizeLogKey & 0xa0))
				   		.append(descSize)
				   		.toString());
            // setTextSize(float size) uses COMPLEX_UNIT_SP, so the unit is passed explicitly
            _tv_desc.setTextSize(descType, descSize);
        }

        // Centered gravity set here can later be replaced by the orientation methods, which set
        // other gravity values on this view.
        if ((descSecond != null) && (!descSecond.equals(""))) {

            _tv_desc_second = (TextView) activity.findViewById(activity
                    .getResources().getIdentifier(
                            decodeString(keySeed | 0xd584, 182, 27),
                            decodeString(54764, 70, 43), packageName));
            _tv_desc_second.setText(descSecond);
            _tv_desc_second.setGravity(Gravity.CENTER);
            _tv_desc_second.setVisibility(View.VISIBLE);

            if (descSecondColor != null && !descSecondColor.equals("")) {
                _tv_desc_second.setTextColor(Color.parseColor(descSecondColor));
            }

            // Pixels here, unlike _tv_desc, whose unit comes from descType.
            if (descSecondSize != 0) {

                // If there is a value in descSecondSize, the size is applied in pixels.
                _tv_desc_second.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSecondSize);
            }
        }

        _editText = (EditText) activity.findViewById(activity.getResources()
                .getIdentifier(decodeString(keySeed | 0xd584, 238, 30),
                        decodeString(54764, 70, 43), packageName));

        // encryptedStrings[1] - 1 is 16, so the length key yields a 29-character prefix.
        NFilterLOG.i(decodeString(54791, 112,
						26),
				new StringBuilder(
                        decodeString(54770,
        						518, encryptedStrings[1] - 1))
				.append(customEditViewLayoutName)
		   		.toString());
        NFilterLOG.i(decodeString(54791, 112, 26),
			   			new StringBuilder(
                        decodeString(54770,
        						910, 15))
				   		.append(customEditViewLayoutCount)
				   		.toString());

        // Any exception from this lookup is swallowed and leaves the container null, which sends
        // control to the plain single-field branch below.
        LinearLayout nfilterSecEditViewLayout = null;
        try {
            // The offset editLayoutKey & 0x28a is 130; the same name is rebuilt in
            // xlargeFullScreenOrientationPortait.
            int editLayoutKey = keySeed | 0xd584;
            nfilterSecEditViewLayout = (LinearLayout) activity.findViewById(activity
                    .getResources().getIdentifier(
                            decodeString(editLayoutKey, editLayoutKey & 0x28a, 23),
                            decodeString(54764, 70, 43), packageName));
        } catch (Exception e) {
        }

        // Three exclusive cases: a custom field layout takes precedence over a serial-number
        // layout, and only when neither applies is the main field used with its focus and keyboard
        // handling.
        if ((nfilterSecEditViewLayout != null) && (customEditViewLayoutName != null)
                && (!customEditViewLayoutName.equals(""))) {

            NFilterLOG.i(decodeString(54791, 112,
    						26),
    				decodeString(54770,
    						266, 11));

            // The main field is hidden and its container shown, so input goes to the fields
            // collected in customEditText.
            _editText.setVisibility(View.GONE);
            nfilterSecEditViewLayout.setVisibility(View.VISIBLE);

            // This layout name is used as given, not decoded, so it must match a resource id in
            // packageName.
            LinearLayout layout = (LinearLayout) activity.findViewById(
                    activity.getResources().getIdentifier(
                            customEditViewLayoutName,
                            decodeString(54764, 70, 43), packageName));

            layout.setVisibility(View.VISIBLE);

            int ii = 0;
            // A count of 0 gives an empty array and no lookups.
            customEditText = new EditText[customEditViewLayoutCount];

            // Child ids are the layout name, a decoded separator and the index; a count of 3 looks
            // up suffixes 0, 1 and 2.
            for (ii = 0; ii < customEditViewLayoutCount; ii++) {

                customEditText[ii] = (EditText)
                        activity.findViewById(activity.getResources().getIdentifier(
                                customEditViewLayoutName + decodeString(54774, 305, 44) + ii,
                                decodeString(54764, 70, 43), packageName));
            }

        } else if ((nfilterSecEditViewLayout != null)
                && (serialNumberEditViewLayoutName != null)
                && (!serialNumberEditViewLayoutName.equals(""))) {

            NFilterLOG.i(decodeString(54791, 112, 26),
                    (new StringBuilder(
                            decodeString(54754, 831, 10)))
                            .append(serialNumberEditViewLayoutName).toString());

            _editText.setVisibility(View.GONE);
            nfilterSecEditViewLayout.setVisibility(View.VISIBLE);

            LinearLayout layout = (LinearLayout) activity.findViewById(
                    activity.getResources().getIdentifier(
                            serialNumberEditViewLayoutName, decodeString(54764, 70, 43),
                            packageName));

            layout.setVisibility(View.VISIBLE);

            int counting = 0;
            // Sized by the count, while the suffixes come from serialNumberEditViewLayoutInput.
            customEditText = new EditText[serialNumberEditViewLayoutCount];

            for (counting = 0; counting < serialNumberEditViewLayoutCount; counting++) {

                NFilterLOG.i(decodeString(54791, 112, 26),
                        (new StringBuilder(
                                decodeString(54754, 831, 10)))
                                .append(serialNumberEditViewLayoutName)
                                .append(decodeString(54774, 305, 44))
                                .append(serialNumberEditViewLayoutInput[counting] - 0x01).toString());

                customEditText[counting] = (EditText)
                        activity.findViewById(activity.getResources().getIdentifier(
                                serialNumberEditViewLayoutName + decodeString(54774, 305, 44)
                                        + (serialNumberEditViewLayoutInput[counting] - 0x01),
                                decodeString(54764, 70, 43), packageName));

                // Each serial field also gets a background drawable looked up with the drawable
                // resource type used for images.
                customEditText[counting].setBackgroundResource(
                        activity.getResources().getIdentifier(
                                decodeString(keySeed | 0xd584, 626, 30),
                                decodeString(54769, 74, 37), packageName));
            }

        } else {

            NFilterLOG.i(decodeString(54791, 112, 26),
                    decodeString(54770, 424, 9));

            // The container may be absent when its lookup failed above.
            if (nfilterSecEditViewLayout != null) {
                nfilterSecEditViewLayout.setVisibility(View.GONE);
            }

            _editText.setVisibility(View.VISIBLE);

            // Non-focusable fields with TYPE_NULL accept no keyboard input, so input must come
            // through other code.
            if (!focusable) {

                NFilterLOG.i(decodeString(54791, 112, 26),
                        (new StringBuilder(
                                decodeString(keySeed | 0xd58c, 939, 28)))
                                .append(focusable).toString());
                _editText.setFocusable(false);
                _editText.setInputType(InputType.TYPE_NULL);

            } else {

                NFilterLOG.i(decodeString(54791, 112, 26),
                        (new StringBuilder(
                                decodeString(keySeed | 0xd58c, 497, 29)))
                                .append(focusable).toString());
                // Focusable but not clickable, so the field can hold the cursor while the hiding
                // runnables below keep the soft keyboard away.
                _editText.setFocusable(true);
                _editText.setClickable(false);

                // hides the soft keyboard; the service name is decoded from codeTable
                handler.postAtFrontOfQueue(new Runnable() {
                    // Only entries 4 to 14 of codeTable are read; tableSeed is not read by run().
                    private final byte[] codeTable = {43, -41, -53, -26, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};
                    private int tableSeed = 113;

                    @Override
                    public void run() {

                        byte[] table = codeTable;
                        byte[] nameBytes = new byte[12];
                        int value = 105;
                        int index = 3;
                        int pos = 0;
                        if (table == null) {
                            value = 11 + 105 - 3;
                        }
                        // Builds a 12-byte service name: the first byte is 105, and each following
                        // byte adds the next table entry minus 3. The loop ends once the twelfth
                        // byte is written, before another table entry is read.
                        while (true) {
                            index++;
                            nameBytes[pos] = (byte) value;
                            if (pos == 11) {
                                // new String(bytes, 0) widens each byte to a char with a zero high
                                // byte; the result is cast to InputMethodManager.
                                InputMethodManager imm = (InputMethodManager) activity
                                        .getSystemService(new String(nameBytes, 0).intern());
                                // HIDE_NOT_ALWAYS asks the IME to hide unless it was shown
                                // explicitly by the user.
                                imm.hideSoftInputFromWindow(_editText.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                return;
                            }
                            byte step = table[index];
                            pos++;
                            value = value + step - 3;
                        }
                    }
                });

                // Every touch posts a hide request, and returning false lets the EditText still
                // handle the touch, for example to place the cursor.
                _editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {

                        // Same byte-building loop as above but hides via the touched view's window
                        // token.
                        handler.postAtFrontOfQueue(new Runnable() {
                            private final byte[] codeTable = {23, -34, -41, -83, 8, 5, 8, 2, -18, 17, -5, 18, -9,
                                    10, -8};
                            private int tableSeed = 216;

                            @Override
                            public void run() {

                                byte[] table = codeTable;
                                byte[] nameBytes = new byte[12];
                                int index = 3;
                                int value = 105;
                                int pos = 0;
                                if (table == null) {
                                    value = 105 + index - 3;
                                    index = 3;
                                }
                                while (true) {
                                    int next = pos + 1;
                                    index++;
                                    nameBytes[pos] = (byte) value;
                                    // The check uses the next position, so the loop stops after
                                    // writing index 11, matching the first runnable.
                                    if (next == 12) {
                                        InputMethodManager imm = (InputMethodManager) activity
                                                .getSystemService(new String(nameBytes, 0).intern());
                                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                        return;
                                    }
                                    byte step = table[index];
                                    pos = next;
                                    value = value + step - 3;
                                }
                            }
                        });

                        return false;
                    }
                });

                // The decoded class is scanned for a public method with a decoded name; the scan
                // only decides whether the direct setCustomSelectionActionModeCallback call below
                // is made, and a missing class leaves the field without a callback.
                try {

                    Method method_setCustomSelectionActionModeCallback = null;
                    Class<?> textViewCls = Class.forName(decodeString(54772, 475, 22));
                    Method[] methods = textViewCls.getMethods();

                    // The whole array is scanned without breaking, so the last match is kept.
                    for (Method method : methods) {

                        if (method.getName().equals(decodeString(54754, 687, 9))) {
                            NFilterLOG.i(decodeString(54791, 737, 11),
                                    decodeString(54770, 577, 38));
                            method_setCustomSelectionActionModeCallback = method;
                        }
                    }

                    // Same 887 key and 21 length key as the tag log in init().
                    int callbackLogKey = keySeed | 0x314;
                    if (method_setCustomSelectionActionModeCallback != null) {

                        // encryptedStrings[2] - 1 is 0, so this message has the full 45
                        // characters.
                        NFilterLOG.i(decodeString(54791, callbackLogKey, callbackLogKey & 0x1d),
                                decodeString(54754, 305, encryptedStrings[2] - 1));

                        // onCreateActionMode returning false cancels the selection action mode, so
                        // no text selection menu appears for this field.
                        _editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                            }

                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                return false;
                            }
                        });

                    } else {

                        // Logged as a warning when no matching method is found; the field then
                        // keeps its default selection behavior.
                        Log.w(decodeString(54791, callbackLogKey, callbackLogKey & 0x1d),
                                decodeString(54754, 305, encryptedStrings[2] - 1));
                    }

                } catch (ClassNotFoundException e) {
                }
            }

            // Gravity and size are applied only in the single-field branch; fields in
            // customEditText are not changed.
            if (gravity != Gravity.LEFT) {
                _editText.setGravity(gravity);
            }

            if (editViewSize != 0) {
                _editText.setTextSize(editViewSize);
            }

        }

        // keySeed & 0xbe is 34, so the name has 11 characters.
        logoLayout = (LinearLayout) activity.findViewById(activity.getResources()
                .getIdentifier(decodeString(keySeed | 0xd584, 151, keySeed & 0xbe),
                        decodeString(54764, 70, 43), packageName));
        // Stays null unless customLogoInfo is non-empty; the OK and cancel image overrides below
        // check it.
        String logoInfo[] = null;

        if ((customLogoInfo != null) && (!customLogoInfo.equals(""))) {

            NFilterLOG.i(decodeString(54791, 112, 26),
                    (new StringBuilder(
                            decodeString(54770, 583, 28)))
                            .append(customLogoInfo).toString());

            // [0] : LogoImageName, [1]: Size(Margin,margin), [2]: BgColor,
            // [3],[4] - Button Image Name
            logoInfo = customLogoInfo.split(decodeString(54825, keySeed + 1, 44));

            NFilterLOG.i(decodeString(54791, 112, 26),
                    (new StringBuilder(
                            decodeString(54761, 955, 30)))
                            .append(logoInfo[0]).toString());
            ImageView logoView = (ImageView) activity.findViewById(activity.getResources()
                    .getIdentifier(decodeString(keySeed | 0xd584, 776, 28),
                            decodeString(54764, 70, 43), packageName));
            logoView.setVisibility(View.VISIBLE);

            // Clears the default background so only the custom logo image shows; the image is the
            // drawable named by logoInfo[0].
            logoLayout.setBackgroundDrawable(null);
            logoView.setImageResource(activity.getResources().getIdentifier(logoInfo[0],
                    decodeString(54769, 74, 37), packageName));
            // Margin and color are handled only when a second field exists.
            if (logoInfo.length > 0x01) {

                // [1] : Size(Margin,margin)
                NFilterLOG.i(decodeString(54791, 112, 26),
                        (new StringBuilder(
                                decodeString(54761, 199, 30)))
                                .append(logoInfo[0x01]).toString());

                // [2]: BackgroundColor
                NFilterLOG.i(decodeString(54791, 112, 26),
                        (new StringBuilder(
                                decodeString(54761, 252, 30)))
                                .append(logoInfo.length > 0x02 ? logoInfo[0x02] : "").toString());

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoLayout
                        .getLayoutParams();
                try {
                    // A value such as "20" sets both top and bottom margins to 20 pixels; the
                    // params are written back even when parsing fails.
                    int margin = Integer.parseInt(logoInfo[0x01]);

                    params.topMargin = margin;
                    params.bottomMargin = margin;

                } catch (NumberFormatException e) {
                    // A non-numeric margin is only logged; the existing margins stay.
                    Log.e(decodeString(keySeed | 0xd584, 770, 38),
                            decodeString(54761, 546, 13));
                }
                logoLayout.setLayoutParams(params);

                // if logoInfo does not have BgColor string, skip this routine
                if ((logoInfo.length > 0x02) && (!logoInfo[0x02].equals(""))) {
                    LinearLayout bgLayout = (LinearLayout) activity.findViewById(
                            activity.getResources()
                                    .getIdentifier(
                                            decodeString(keySeed | 0xd584, 865, 22),
                                            decodeString(54764, 70, 43), packageName));

                    bgLayout.setVisibility(View.VISIBLE);
                    bgLayout.setBackgroundColor(Color.parseColor(logoInfo[0x02]));
                }
            }
        } else if (isCustomLogoLayout) {

            LinearLayout customLayout = (LinearLayout) activity.findViewById(
                    activity.getResources().getIdentifier(
                            decodeString(keySeed | 0xd584, 53, 27),
                            decodeString(54764, 70, 43), packageName));

            if (isDynamicCustomLogoLayout && nfLogo != null) {

                ImageView nfLogoImageView = (ImageView) activity.findViewById(
                        activity.getResources().getIdentifier(
                                decodeString(keySeed | 0xd584, 674, 31),
                                decodeString(54764, 70, 43), packageName));

                nfLogoImageView.setImageBitmap(nfLogo);
            }

            // The custom layout replaces the default logo layout rather than sitting beside it.
            customLayout.setVisibility(View.VISIBLE);
            logoLayout.setVisibility(View.GONE);
        }

        // A non-empty title shows the title view and centers the logo layout's content.
        if (title != null && !title.equals("")) {

            TextView tv = (TextView) activity.findViewById(activity.getResources()
                    .getIdentifier(decodeString(keySeed | 0xd584, 459, 28),
                            decodeString(54764, 70, 43), packageName));
            tv.setVisibility(View.VISIBLE);

            tv.setText(title);
            logoLayout.setGravity(Gravity.CENTER);

        }

        _ok_btn = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(
                decodeString(keySeed | 0xd584, 395, 36),
                decodeString(54764, 70, 43), packageName));
        // okDescriptionKey is 0, so the offset okDescriptionKey | 0x2e0 is 736.
        int okDescriptionKey = encryptedStrings[2] - 1;
        _ok_btn.setContentDescription(decodeString(okDescriptionKey,
                okDescriptionKey | 0x2e0, 43));

        // Button image overrides apply only when the custom logo string holds the button part. A
        // failed resource lookup is ignored, keeping the default image.
        if ((logoInfo != null) && (logoInfo.length > 0x03) && (!logoInfo[0x03].equals(""))) {
            try {
                _ok_btn.setImageResource(activity.getResources().getIdentifier(logoInfo[0x03],
                        decodeString(54769, 74, 37), packageName));
                // The background drawable name is the image name plus a decoded suffix; a failure
                // in either call is caught, and an image already set stays in place.
                _ok_btn.setBackgroundResource(activity.getResources()
                        .getIdentifier(logoInfo[0x03] + decodeString(54774, 792, 42),
                                decodeString(54769, 74, 37), packageName));
            } catch (Exception e) {
            }
        }

        // keySeed & 0xb8 is 32, so the name has 13 characters.
        _cancel_btn = (ImageButton) activity.findViewById(activity
                .getResources().getIdentifier(
                        decodeString(keySeed | 0xd584, 599, keySeed & 0xb8),
                        decodeString(54764, 70, 43), packageName));
        // Uses a fixed key of 2157 rather than a value derived from keySeed.
        _cancel_btn.setContentDescription(
                decodeString(2157, 640, 43));

        if ((logoInfo != null) && (logoInfo.length > 0x04) && (!logoInfo[0x04].equals(""))) {
            try {
                _cancel_btn.setImageResource(activity.getResources().getIdentifier(logoInfo[0x04],
                        decodeString(54769, 74, 37), packageName));
                _cancel_btn.setBackgroundResource(activity.getResources().getIdentifier(
                        logoInfo[0x04] + decodeString(54774, 792, 42),
                        decodeString(54769, 74, 37), packageName));

            } catch (Exception e) {
            }
        }

        // Repeats the main field's gravity, size, focus and keyboard handling for the second
        // field, then shows the ID card image and returns.
        if (isIDCardNum) {

            _editText2 = (EditText) activity.findViewById(activity.getResources().getIdentifier(
                    decodeString(keySeed | 0xd584, 641, 27),
                    decodeString(54764, 70, 43), packageName));

            if (gravity != Gravity.LEFT) {
                _editText2.setGravity(gravity);
            }

            if (editViewSize != 0) {
                _editText2.setTextSize(editViewSize);
            }

            _editText2.setVisibility(View.VISIBLE);

            if (!focusable) {

                _editText2.setFocusable(false);
                _editText2.setInputType(InputType.TYPE_NULL);
            } else {

                _editText2.setFocusable(true);
                _editText2.setClickable(false);

                // This variant reads table entries 4 to 14 like the others but subtracts each
                // entry before subtracting 3, with entries stored with the opposite sign.
                handler.postAtFrontOfQueue(new Runnable() {
                    private final byte[] codeTable = {107, 56, 23, 57, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};
                    private int tableSeed = 119;

                    @Override
                    public void run() {

                        byte[] table = codeTable;
                        byte[] nameBytes = new byte[12];
                        int index = 4;
                        int value = 105;
                        int pos = 0;
                        if (table == null) {
                            index++;
                            value = 12 + -value - 3;
                        }
                        // index starts at 4 and is read before it is incremented, so the same
                        // table range is used as in the other runnables.
                        while (true) {
                            int next = pos + 1;
                            nameBytes[pos] = (byte) value;
                            if (next == 12) {
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                        new String(nameBytes, 0).intern());
                                imm.hideSoftInputFromWindow(_editText2.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                return;
                            }
                            int sum = value + -table[index];
                            index++;
                            value = sum - 3;
                            pos = next;
                        }
                    }
                });

                // Same touch handling as the main field: each touch posts a hide request and the
                // touch still reaches the field.
                _editText2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {

                        handler.postAtFrontOfQueue(new Runnable() {
                            private final byte[] codeTable = {20, 54, -80, 4, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10,
                                    -8};
                            private int tableSeed = 146;

                            @Override
                            public void run() {

                                byte[] table = codeTable;
                                byte[] nameBytes = new byte[12];
                                int value = 105;
                                int index = 3;
                                int pos = 0;
                                if (table == null) {
                                    value = index + value - 3;
                                    index = 3;
                                }
                                // index is incremented before the position check, so the first
                                // read is table[4].
                                while (true) {
                                    nameBytes[pos] = (byte) value;
                                    index++;
                                    if (pos == 11) {
                                        InputMethodManager imm = (InputMethodManager) activity
                                                .getSystemService(new String(nameBytes, 0).intern());
                                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                        return;
                                    }
                                    pos++;
                                    value = value + table[index] - 3;
                                }
                            }
                        });

                        return false;
                    }
                });

                // Same reflective check as for the main field, applied to _editText2.
                try {

                    Method method_setCustomSelectionActionModeCallback = null;
                    Class<?> textViewCls = Class.forName(decodeString(54772, 475, 22));
                    Method[] methods = textViewCls.getMethods();

                    for (Method method : methods) {

                        if (method.getName().equals(decodeString(54754, 687, 9))) {
                            NFilterLOG.i(decodeString(54791, 737, 11),
                                    decodeString(54770, 577, 38));
                            method_setCustomSelectionActionModeCallback = method;
                        }
                    }
                    int callbackLogKey = keySeed | 0x314;
                    if (method_setCustomSelectionActionModeCallback != null) {

                        NFilterLOG.i(decodeString(54791, callbackLogKey, callbackLogKey & 0x1d),
                                decodeString(54754, 305, encryptedStrings[2] - 1));

                        _editText2.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                            }

                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                return false;
                            }
                        });

                    } else {
                        Log.w(decodeString(54791, callbackLogKey, callbackLogKey & 0x1d),
                                decodeString(54754, 305, encryptedStrings[2] - 1));
                    }

                } catch (ClassNotFoundException e) {
                }
            }

            // ID card image
            int idCardKey = keySeed | 0xd584;
            int idCardIndex = idCardKey & 0x7c;
            idCardImage = (ImageView) activity.findViewById(activity.getResources().getIdentifier(
                    decodeString(idCardKey, idCardIndex, idCardIndex & 0xb8),
                    decodeString(54764, 70, 43), packageName));
            idCardImage.setVisibility(View.VISIBLE);

            // Skips the else branch, which hides the second field and image only when ID card mode
            // is off.
            return;

        } else {
            // These fields are assigned only in the ID card branch of init(), so they are hidden
            // here only if they were set before.
            if (_editText2 != null) {
                _editText2.setVisibility(View.GONE);
            }
            if (idCardImage != null) {
                idCardImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The desc area is shown and content stacked vertically; unless isCustomDisplay, the input
     * moves down by a fifth of the height and the fields get two-thirds of it, so displayHeight
     * 1200 gives a 240 px top margin and an 800 px field height request.
     */
    protected void normalOrientationPortait(int displayHeight) {

        descLayout.setVisibility(View.VISIBLE);
        if (_tv_desc_second != null) {
            _tv_desc_second.setVisibility(View.VISIBLE);
        }
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        if (!isCustomDisplay) {

            setInputTopMargin(displayHeight / 5);

            if (!isIDCardNum) {
                // layoutEditText may ignore this height: editTextParam or a non-zero
                // editViewHeight takes precedence.
                layoutEditText(_editText, (int) (displayHeight / 1.5), 15, 40, 40);
            } else {

                int margin = 5;

                // The two ID fields share the row with a 5 px gap between them and 30 px outer
                // margins.
                layoutEditText(_editText, (int) (displayHeight / 1.5), 15, 30, margin);
                layoutEditText(_editText2, (int) (displayHeight / 1.5), 15, margin, 30);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) idCardImage
                        .getLayoutParams();
                layoutParams.topMargin = 10;
                idCardImage.setLayoutParams(layoutParams);
            }

            // Swapping the margin pairs mirrors where the wide gap falls, next to the cancel or
            // the OK button.
            if (isOkCancelChange) {
                layoutOkButton(5, 80);
                layoutCancelButton(80, 5);
            } else {
                layoutOkButton(80, 5);
                layoutCancelButton(5, 80);
            }

            // Runs after the buttons are laid out, so the default sizes it fills in are read by
            // later layoutOkButton and layoutCancelButton calls, not by the ones above.
            initButtonParams(displayHeight);

        }
    }

    /**
     * Hides the description, lays content out horizontally and, unless isCustomDisplay, sets small
     * fixed margins for fields and buttons.
     */
    protected void normalOrientationLandscape() {

        descLayout.setVisibility(View.GONE);

        if (_tv_desc_second != null) {
            _tv_desc_second.setVisibility(View.GONE);
        }

        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (!isCustomDisplay) {

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout
                    .getLayoutParams();
            lp.topMargin = 15;
            lp.leftMargin = lp.leftMargin;
            lp.rightMargin = lp.rightMargin;
            contentLayout.setLayoutParams(lp);

            setInputTopMargin(0);

            if (!isIDCardNum) {
                // MATCH_PARENT equals -1, which layoutEditText treats as keep the current height,
                // so the field's height is left as it was.
                layoutEditText(_editText, LinearLayout.LayoutParams.MATCH_PARENT, 0, 10, 0);
            } else {

                int margin = 5;

                layoutEditText(_editText, LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, margin);
                layoutEditText(_editText2, LinearLayout.LayoutParams.MATCH_PARENT, 0, margin, 0);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) idCardImage
                        .getLayoutParams();
                layoutParams.topMargin = 0;
                idCardImage.setLayoutParams(layoutParams);
            }

            layoutOkButton(5, 5);
            layoutCancelButton(5, 5);

        }
    }

    /**
     * Hides the logo layout and resets the second description's gravity; the decoded tag
     * comparison selects extra margin changes for one particular layout variant.
     */
    protected void smallOrientationPortait(int displayHeight) {

        logoLayout.setVisibility(View.GONE);
        if (_tv_desc_second != null) {
            _tv_desc_second.setGravity(Gravity.NO_GRAVITY);
        }

        if (!isCustomDisplay) {

            if (isOkCancelChange) {
                layoutOkButton(5, 40);
                layoutCancelButton(40, 5);
            } else {
                layoutOkButton(40, 5);
                layoutCancelButton(5, 40);
            }

            // Fills any empty button params after the button layout calls above, as in
            // normalOrientationPortait.
            initButtonParams(displayHeight);

            if (customLayoutTag.equals(decodeString(keySeed | 0xd590, 349, 38))) {

                LinearLayout.LayoutParams layoutParams;

                // The top margins set here on the field are overwritten by the layoutEditText
                // calls below, which pass 15.
                layoutParams = (LinearLayout.LayoutParams) _editText.getLayoutParams();
                layoutParams.topMargin = 5;
                _editText.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
                layoutParams.topMargin = 5;
                inputLayout.setLayoutParams(layoutParams);

                // Same sizing as normal portrait: a fifth of the height as input margin and
                // two-thirds as field height.
                setInputTopMargin(displayHeight / 5);

                if (!isIDCardNum) {

                    layoutEditText(_editText, (int) (displayHeight / 1.5), 15, 40, 40);

                } else {

                    int margin = 5;

                    layoutEditText(_editText, (int) (displayHeight / 1.5), 15, 30, margin);
                    layoutEditText(_editText2, (int) (displayHeight / 1.5), 15, margin, 30);

                    layoutParams = (LinearLayout.LayoutParams) idCardImage.getLayoutParams();
                    layoutParams.topMargin = 10;
                    idCardImage.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Only adjusts the second description's gravity and, for the same decoded tag as
     * smallOrientationPortait, pulls the content up to a 2 px top margin.
     */
    protected void smallOrientationLandscape() {

        if (_tv_desc_second != null) {
            _tv_desc_second.setGravity(8);
        }

        if (!isCustomDisplay) {

            if (customLayoutTag.equals(decodeString(keySeed | 0xd590, 349, 38))) {

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout
                        .getLayoutParams();
                lp.topMargin = 2;
                contentLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Full-screen landscape on large screens: logo height is fixed, field height becomes 70% of
     * displayHeight (1600 gives 1120), and leftField or rightField pushes the single field to one
     * side with a 500 px margin on the other.
     */
    protected void xlargeFullScreenOrientationLandscape(int displayHeight) {

        if (_tv_desc_second != null) {
            _tv_desc_second.setGravity(8);
        }

        if (!isCustomDisplay) {

            setLogoHeight();

            if (leftField) {
                layoutEditText(_editText, (int) (displayHeight * 0.7), 0, 40, 500);
            } else if (rightField) {
                layoutEditText(_editText, (int) (displayHeight * 0.7), 0, 500, 40);
            } else {
                if (!isIDCardNum) {
                    layoutEditText(_editText, (int) (displayHeight * 0.7), 0, 200, 200);
                } else {

                    int margin = 10;

                    layoutEditText(_editText, (int) (displayHeight * 0.7), 0, 200, margin);
                    layoutEditText(_editText2, (int) (displayHeight * 0.7), 0, margin, 200);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) idCardImage
                            .getLayoutParams();
                    layoutParams.topMargin = 0;
                    idCardImage.setLayoutParams(layoutParams);
                }
            }

            // Description margins and button margins are set for every field mode, including left
            // and right field modes.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
            lp.topMargin = 25;
            lp.bottomMargin = 25;
            _tv_desc.setLayoutParams(lp);

            if (isOkCancelChange) {
                layoutOkButton(10, 300);
                layoutCancelButton(300, 10);
            } else {
                layoutOkButton(300, 10);
                layoutCancelButton(10, 300);
            }

        }
    }

    /**
     * Full-screen portrait on large screens; leftField or rightField shows the secondary input
     * container with a left margin of 300 px, or 150 px on medium density, and widens the main
     * field's right margin.
     */
    protected void xlargeFullScreenOrientationPortait(int displayHeight) {

        if (_tv_desc_second != null) {
            _tv_desc_second.setGravity(Gravity.NO_GRAVITY);
        }

        if (!isCustomDisplay) {

            setLogoHeight();

            LinearLayout.LayoutParams layoutParams;

            if (leftField || rightField) {

                int layoutKey = keySeed | 0xd584;
                String layoutName = decodeString(layoutKey, layoutKey & 0x28a, 23);
                int margin = 300;

                if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                    margin = 150;
                }

                LinearLayout layout = (LinearLayout) activity.findViewById(activity
                        .getResources()
                        .getIdentifier(
                                layoutName,
                                decodeString(54764, 70, 43), packageName));

                // The container may be missing from the layout; that case is only logged and the
                // field is still laid out.
                if (layout != null) {

                    // The margins are written into the view's existing params object in place; no
                    // setLayoutParams call follows here.
                    layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                    layoutParams.leftMargin = margin;
                    layoutParams.rightMargin = 20;
                    layout.setVisibility(View.VISIBLE);

                } else {
                    NFilterLOG
                            .i(decodeString(54791, 161, 23),
                                    (new StringBuilder(
                                            String.valueOf(layoutName)))
                                            .append(decodeString(54837, 299, 38)).toString());
                }

                // MATCH_PARENT again means keep the current height inside layoutEditText.
                layoutEditText(_editText, LinearLayout.LayoutParams.MATCH_PARENT, 0, 30, 290);

            } else {

                if (!isIDCardNum) {

                    // Height is 40% of displayHeight, so 2000 gives 800.
                    layoutEditText(_editText, (int) (displayHeight * 0.4), 0, 100, 100);

                } else {

                    int margin = 10;

                    layoutEditText(_editText, (int) (displayHeight * 0.4), 0, 100, margin);
                    layoutEditText(_editText2, (int) (displayHeight * 0.4), 0, margin, 100);

                    layoutParams = (LinearLayout.LayoutParams) idCardImage.getLayoutParams();
                    layoutParams.topMargin = 0;
                    idCardImage.setLayoutParams(layoutParams);
                }
            }

            layoutParams = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
            layoutParams.topMargin = 50;
            layoutParams.bottomMargin = 50;
            _tv_desc.setLayoutParams(layoutParams);

            // On non-medium densities the description grows by half (32 px becomes 48 px) and the
            // input's current top margin doubles, so each call doubles it again, for example 40 to
            // 80 to 160.
            if (densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
                _tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (_tv_desc.getTextSize() * 1.5));

                layoutParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
                setInputTopMargin(layoutParams.topMargin * 2);

                // measure(0, 0) passes UNSPECIFIED specs, so the buttons report their natural size
                // before any params are filled.
                _ok_btn.measure(0, 0);
                _cancel_btn.measure(0, 0);

                // Only empty params are filled, as measured width, separator and half the measured
                // height; caller-supplied values are kept.
                if (okButtonParam == null || okButtonParam.equals("")) {
                    okButtonParam = _ok_btn.getMeasuredWidth()
                            + decodeString(54831, keySeed + 1, 44)
                            + _ok_btn.getMeasuredHeight() / 2;
                }
                if (cancelButtonParam == null || cancelButtonParam.equals("")) {
                    cancelButtonParam = _cancel_btn.getMeasuredWidth()
                            + decodeString(54831, keySeed + 1, 44)
                            + _cancel_btn.getMeasuredHeight() / 2;
                }
            }

            if (isOkCancelChange) {
                layoutOkButton(10, 100);
                layoutCancelButton(100, 10);
            } else {
                layoutOkButton(100, 10);
                layoutCancelButton(10, 100);
            }
        }
    }

    /**
     * Half-screen layout for large screens: the field and input area share a row with weights 1
     * and 2, button heights derive from the field's measured height, and the top layout is moved
     * down once its height is known.
     */
    protected void xlargeHalfScreenOrientation(String rotated, int displayHeight, final int windowHeight) {

        if (_tv_desc_second != null) {
            _tv_desc_second.setGravity(8);
        }

        if (!isCustomDisplay) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params = (LinearLayout.LayoutParams) _editText.getLayoutParams();
            params.topMargin = 10;
            // rotated is compared with a decoded value; a match gives a 20 px bottom margin
            // instead of 10.
            params.bottomMargin = rotated.equals(decodeString(54757, 512, 38)) ? 20 : 10;
            params.weight = 1;
            _editText.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
            params.topMargin = 10;
            params.bottomMargin = rotated.equals(decodeString(54757, 512, 38)) ? 20 : 10;
            params.weight = 2;
            inputLayout.setLayoutParams(params);

            // Measured with unspecified specs so getMeasuredHeight is available before the layout
            // pass.
            _editText.measure(0, 0);

            // else, use default image buttons
            if (okButtonParam == null || okButtonParam.equals("")) {
                // A leading separator leaves the width field empty, so only the button height
                // changes: the full measured height on medium density, half of it otherwise.
                okButtonParam = decodeString(54831, keySeed + 1, 44);
                okButtonParam += (densityDpi == DisplayMetrics.DENSITY_MEDIUM)
                        ? _editText.getMeasuredHeight()
                        : _editText.getMeasuredHeight() / 2;
            }
            if (cancelButtonParam == null || cancelButtonParam.equals("")) {
                cancelButtonParam = decodeString(54831, keySeed + 1, 44);
                cancelButtonParam += (densityDpi == DisplayMetrics.DENSITY_MEDIUM)
                        ? _editText.getMeasuredHeight()
                        : _editText.getMeasuredHeight() / 2;
            }

            layoutOkButton(10, 10);
            layoutCancelButton(10, 10);

            // Posted so it runs after the layout pass, when topLayout.getHeight() is known.
            topLayout.post(new Runnable() {

                @Override
                public void run() {

                    topLayout.postInvalidate();
                    rootLayout.postInvalidate();

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Places the top layout against the bottom of the window: windowHeight 1600,
                    // status bar 50 and layout height 400 give a 1150 px top margin.
                    lp.topMargin = windowHeight - NFilterUtils.getStatusBarHeight(activity)
                            - topLayout.getHeight();

                    topLayout.setLayoutParams(lp);
                    topLayout.setVisibility(View.VISIBLE);
                    tagLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        // These steps run even with isCustomDisplay, replacing the desc background and clearing
        // the logo and root backgrounds.
        descLayout
                .setBackgroundResource(activity
                        .getResources()
                        .getIdentifier(
                                decodeString(keySeed | 0xd584, 9,
										keySeed & 0xbf), decodeString(54769, 74, 37), packageName));

        // Any non-null bgColor, even an empty one, makes the root transparent here.
        if (bgColor != null) {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        logoLayout.setVisibility(View.GONE);

        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * -1 keeps the existing top margin; any other value, including 0, replaces it.
     */
    private void setInputTopMargin(int margin) {

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
        lp.topMargin = margin == -1 ? lp.topMargin : margin;

        inputLayout.setLayoutParams(lp);
    }

    /**
     * The logo layout gets a fixed 65 px height unless a custom logo layout is in use.
     */
    private void setLogoHeight() {

        if (isCustomLogoLayout) {
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
        lp.height = 65;
        logoLayout.setLayoutParams(lp);
    }

    /**
     * Margins equal to -1 keep their current values. The height argument is used only without
     * editTextParam, and -1 (MATCH_PARENT) keeps the current height.
     */
    private void layoutEditText(EditText editText, int height, int topMargin, int leftMargin, int rightMargin) {

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText.getLayoutParams();
        lp.topMargin = topMargin == -1 ? lp.topMargin : topMargin;
        lp.leftMargin = leftMargin == -1 ? lp.leftMargin : leftMargin;
        lp.rightMargin = rightMargin == -1 ? lp.rightMargin : rightMargin;

        // editTextParam must hold three integer fields; fewer fields raise
        // ArrayIndexOutOfBoundsException and a non-integer field NumberFormatException, and
        // neither is caught here.
        if (editTextParam != null) {

            NFilterLOG.i(decodeString(54791,
                    112, 26),
						new StringBuilder(
                            decodeString(54768, keySeed | 0x200, 29))
							.append(editTextParam).toString());

            // width, height and bottom margin in dp
            String params[] = editTextParam.split(decodeString(54831, keySeed + 1, 44));

            int widthDp;
            int heightDp;
            int bottomMarginDp;

            // Elements returned by split are never null, so these checks do not skip empty fields,
            // and an empty field fails in parseInt.
            if (params[0] != null) {
                widthDp = Integer.parseInt(params[0]);
                lp.width = (int) NFilterUtils.convertDpToPixel(widthDp, activity
                        .getApplicationContext());
            }

            if (params[0x01] != null) {
                heightDp = Integer.parseInt(params[0x01]);
                lp.height = (int) NFilterUtils.convertDpToPixel(heightDp, activity
                        .getApplicationContext());
            }

            if (params[0x02] != null) {
                bottomMarginDp = Integer.parseInt(params[0x02]);
                lp.bottomMargin = (int) NFilterUtils.convertDpToPixel(bottomMarginDp, activity
                        .getApplicationContext());
            }

        } else {
            // editViewHeight wins over the height argument, so a fixed caller height overrides
            // every orientation-specific height.
            if (editViewHeight != 0) {
                height = editViewHeight;
            } else {
                height = (height == -1) ? lp.height : height;
            }
            lp.height = height;
        }

        editText.setLayoutParams(lp);
    }

    /**
     * Margins are in pixels. okButtonParam, when set, supplies width and height in dp converted to
     * pixels, and an empty field leaves that size unchanged: "<sep>400" sets only the height.
     */
    private void layoutOkButton(int leftMargin, int rightMargin) {

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _ok_btn.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;

        // check custom button size parameters
        if (okButtonParam != null) {
            NFilterLOG.i(decodeString(54791, 112, 26),
                    (new StringBuilder(
                            decodeString(54758, 368, 29)))
                            .append(okButtonParam).toString());
            // A value without a separator yields one field, and reading params[1] then throws
            // ArrayIndexOutOfBoundsException.
            String params[] = okButtonParam.split(decodeString(54831, keySeed + 1, 44));

            // if width and height is not set, dont touch
            int widthDp;
            int heightDp;

            if (params[0] != null && !params[0].equals("")) {
                widthDp = Integer.parseInt(params[0]);
                lp.width = (int) NFilterUtils.convertDpToPixel(widthDp, activity
                        .getApplicationContext());
            }

            if (params[0x01] != null && !params[0x01].equals("")) {
                heightDp = Integer.parseInt(params[0x01]);
                lp.height = (int) NFilterUtils.convertDpToPixel(heightDp, activity
                        .getApplicationContext());
            }
        }

        _ok_btn.setLayoutParams(lp);
    }

    /**
     * Same rules as layoutOkButton, applied to the cancel button with cancelButtonParam.
     */
    private void layoutCancelButton(int leftMargin, int rightMargin) {

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _cancel_btn.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;

        if (cancelButtonParam != null) {
            NFilterLOG.i(decodeString(54791, 112, 26),
                    (new StringBuilder(
                            decodeString(54802, 81, 25)))
                            .append(cancelButtonParam).toString());
            String params[] = cancelButtonParam.split(decodeString(54831, keySeed + 1, 44));

            // if width and height is not set, dont touch
            int widthDp;
            int heightDp;

            if (params[0] != null && !params[0].equals("")) {
                widthDp = Integer.parseInt(params[0]);
                lp.width = (int) NFilterUtils.convertDpToPixel(widthDp, activity
                        .getApplicationContext());
            }

            if (params[0x01] != null && !params[0x01].equals("")) {
                heightDp = Integer.parseInt(params[0x01]);
                lp.height = (int) NFilterUtils.convertDpToPixel(heightDp, activity
                        .getApplicationContext());
            }
        }

        _cancel_btn.setLayoutParams(lp);
    }

    /**
     * Fills only empty params with an empty width field and a height of displayHeight / 1.5
     * converted to dp, so displayHeight 1200 gives the 800 px value converted to dp; existing
     * values are kept.
     */
    private void initButtonParams(int displayHeight) {
        if (okButtonParam == null || okButtonParam.equals("")) {
            int width = (int) (displayHeight / 1.5);
            okButtonParam = decodeString(54831, keySeed + 1, 44)
                    + (int) NFilterUtils.convertPixelsToDp(width, activity.getApplicationContext());
        }
        if (cancelButtonParam == null || cancelButtonParam.equals("")) {
            int width = (int) (displayHeight / 1.5);
            cancelButtonParam = decodeString(54831, keySeed + 1, 44)
                    + (int) NFilterUtils.convertPixelsToDp(width, activity.getApplicationContext());
        }
    }

    // Decodes a string from encryptedStrings: each char is the previous one plus a table delta.
    private static String decodeString(int key, int offset, int lengthKey)
    {
        // The first character comes from the key alone, so table reads begin at index offset + 5.
        int i = offset + 0x4;
        // lengthKey 26 gives 19 characters and 0 gives 45; a length key of 45 gives an empty array
        // whose first write throws, and larger ones throw NegativeArraySizeException.
        int length = 45 - lengthKey;
        // The first character code is 54869 minus the key, truncated to a char.
        int value = 54869 - key;
        short[] table = encryptedStrings;
        char[] charArr = new char[length];
        int it = -1;
        int last = length - 1;

        if (table == null)
        {
            value = i + value - 1860;
            it = -1;
        }

        while (true)
        {
            it++;
            charArr[it] = (char) value;

            // Returns the interned string, so equal results share one instance.
            if (it == last)
                return new String(charArr).intern();

            i++;
            // Each following character is the previous one plus the table entry minus 1860, so an
            // entry of exactly 1860 repeats the previous character.
            value = value + table[i] - 1860;
        }
    }

}
