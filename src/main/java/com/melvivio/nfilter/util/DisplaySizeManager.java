/*
 * Computes keypad button sizes from the hosting activity's display. Each constructor keeps the
 * activity and either measured or caller-supplied width and height, then calls updateOrientation,
 * which refreshes orientation, display size, screen-size bucket and density. Once buttonSizeConfig
 * supplies column and row counts, calculateButtonSize divides the width by the column count and a
 * share of the height by the row count, picks a landscape or portrait formula, and sets the key
 * gap from the button width. The init variants repeat the refresh and the calculation, so they
 * should run again after orientation or size changes. Log texts, the initial tag and resource
 * lookup names are rebuilt at runtime by decodeString from a byte table.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DisplaySizeManager {
    /**
     * Built by decodeString when the instance is created; both init variants that take a string
     * replace it with the caller's tag.
     */
    private String tag = decodeString(97, encodedTable[50], encodedTable[50] | 0x228);
    /**
     * Filled by casting the constructor's Context, so a Context that is not an Activity fails with
     * ClassCastException before any measuring happens.
     */
    private Activity activity = null;

    /**
     * Set to 1 by updateOrientation, which matches the platform's Configuration portrait value; it
     * reads zero until that first call, and every constructor makes that call.
     */
    public int ORIENTATION_PORTRAIT;
    /**
     * Set to 2 by updateOrientation, matching the platform's Configuration landscape value, so
     * orientation can be compared against it directly.
     */
    public int ORIENTATION_LANDSCAPE;


    private int width = 0;              // display width
    private int height = 0;             // display height
    private int basicHeight = 50;       // basic button height
    private float density = 1.0f;       // screen density
    private int densityDpi = 0;         // screen density in dpi
    /**
     * Holds the raw Configuration orientation; in calculateButtonSize only a value equal to
     * ORIENTATION_LANDSCAPE uses the landscape formula, and any other value, including undefined
     * (0), uses the portrait one.
     */
    public int orientation = 0;         // device orientation (LANDSCAPE or PORTRAIT)
    private int btnWidth = 0;           // button width
    private int btnHeight = 0;          // button height
    /**
     * Set to half the button width each time the button size is recalculated.
     */
    private int keyGap = 0;
    /**
     * When true, updateOrientation skips readDisplaySize, so the width and height given to the
     * constructor survive every refresh and init call.
     */
    private boolean _fixedSize = false;

    /**
     * Serves only as a number combined into some decodeString arguments.
     */
    private static int seedValue = 183;
    /**
     * Signed deltas read in runs by decodeString; single entries are also read directly as
     * decodeString arguments, so changing any byte can change both the rebuilt text and the
     * positions other calls read from.
     */
    private static final byte[] encodedTable = {87, -90, 17, -68, -14, -5, 16, -12, -72, 30, 0, 0, 0, 0, -30, -15, -3, 9, -78, 89,
            -10, 6, -85, 67, -2, 11, 0, -76, 77, -8, -68, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 80, 5, -19, 10, -3, -6,
            -67, 86, -7, -6, -5, -68, 73, 5, -5, 11, -76, -8, 51, 33, -2, -9, 5, -7, -71, 86, -13, -4, 18, -42, 34, -11,
            1, -57, -12, 73, 5, 6, -84, 79, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1, -78, 9, 40, 29, 4, -2, 1, 12, -84, 26,
            -26, 5, -5, 11, -12, 1, 10, -69, 58, -3, 4, -2, 1, 12, -84, 26, -26, 15, -15, 72, -3, 4, -2, 1, 12, -84, 26,
            0, -12, 18, -8, -43, 51, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -17, 1, 3,
            -5, -12, 11, -44, 87, -14, -5, 16, -12, -72, 26, 0, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12,
            -10, 17, -21, 26, -7, -12, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26, 0, -16, 15, -13, 0, 9, -2,
            -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -19, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26,
            0, 4, -22, 15, -80, 35, 44, -1, -8, 3, -2, 14, -3, -17, 19, -11, 6, -1, -64, 33, 3, -9, -4, 9, 6, -19, 19,
            -11, 6, -1, 17, -15, -1, 3, 2, -2, -17, 8, 11, -12, 18, -8, -43, 68, 1, 1, -5, 20, -9, 8, -84, 87, -14, -5,
            16, -12, -72, 26, 0, 29, 4, -2, 1, 12, -21, 5, 5, 13, -86, 26, -26, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1,
            -78, 26, -26, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -10, -7, -10, 1, 1, 3,
            5, -9, -1, -36, 87, -14, -5, 16, -12, -72, 26, 0, -13, -4, 11, -21, 18, -5, 16, -12, -72, 26, -26, 5, -5,
            11, -76, -8, 51, 33, -2, -9, 5, -7, -71, 86, -13, -4, 18, -42, 34, -11, 1, -69, 9, -6, -12, 11, 0, -11, 17,
            -11, -2, 84, -12, 1, 10, -69, 73, -14, -5, 16, -12, -72, 26, -26, -12, 18, -8, -43, 51, -16, 15, -13, 0, 9,
            -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -12, -6, -12, 11, 0, -44, 87, -14, -5, 16, -12, -72, 26,
            0, -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -30, 37, -5, 11, -12, 37, 10, -3, -4, -11, 24, -44, 20, 13,
            -13, 6, -2, 13, 5, -5, 11, -76, 1, 1, 3, -5, -12, 11, 33, 9, 5, -10, 11, 5, -89, 73, 10, -83, 78, -9, 4, 11,
            -12, -3, 13, -82, 40, 1, -2, 1, -28, -12, 45, -8, -1, 5, 12, -8, -45, 47, 3, -50, 44, 3, 8, -41, -14, 0, 36,
            33, 9, 5, -10, 11, 5, -89, 73, 10, -83, -11, 13, -12, -1, -2, 17, -29, 18, -5, 16, -12, -72, 26, -26, 5, 4,
            -8, 9, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -17, 1, 3, -5, -12, 11, -44,
            87, -14, -5, 16, -12, -72, 26, 0, 19, -1, 0, -5, -1, -27, 22, 17, -21, -34, 44, -1, -8, 3, -2, 21, 13, -10,
            -17, 16, -2, 15, -11, -12, 18, -8, -43, 51, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17,
            -21, 26, -7, -12, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26, 0, -14, -5, 16, -12, -72, 26, -26,
            -13, -4, 18, -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -2, 15, -36, 21, 13, -12, -1, -2, 17, -43, 37, 6,
            -50, 50, -6, -23, 18, -5, 16, -12, 1, 9, 5, -10, 11, 5, 6, -19, 3, 8, -41, 0, 0, -14, 36, 33, 9, 5, -10, 11,
            5, -89, 73, 10, -83, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6, -2, 13, -74, -8, 35,
            44, -1, 6, -15, 19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -72, -12, 73, 5, 6, -84, 67, 18, -2, 1, -5, -2,
            -34, 26, 20, -9, -15, 3, -13, 18, -5, 16, -84, 9, -3, 4, -2, 1, 12, -84, 30, 0, 0, 0, 0, -30, 4, -22, 15,
            -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -30, 37, -5, 11, -76, 1, 4, -22, 15, -80, 35, 44, -1, -8, 3, -2,
            14, -3, -17, 19, -11, 6, -1, -64, 33, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1, 17, -19, -11, 13, -10, 15, -16,
            -2, 15, -11, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6, -2, 13, -74, -8, 35, 44, -1, 6,
            -15, 19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -84, 9, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20,
            13, -13, 6, -2, 13, 1, 1, -5, 20, -9, 8, -84, 87, -14, -5, 16, -12, -72, 26, 0, 18, -6, -38, 29, 4, -2, 1,
            12, -84, 26, 0, -12, -11, 17, -11, -2, -15, 72, -3, 4, -2, 1, 12, -84, 26, 0, 13, -10, 14, -3, -6, -5, 18,
            -5, 16, -12, -72, 26, -26, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -12, -6,
            -12, 11, 0, -44, 87, -14, -5, 16, -12, -72, 26, 0, -12, 17, -11, 2, 5, -9, -1, -5, 24, -14, -5, 16, -12,
            -72, 26, -26, -15, 1, -19, 19, 1, -2, -20, 3, -1, 17, -19, 9, -3, 4, -2, 1, 12, 10, -31, 13, 1, 10, -7, 15,
            -84, 26, -26, -15, -3, 9, -78, 89, -10, 6, -85, 67, -2, 11, 0, -76, 77, -8, -68, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, -1, 80, 5, -19, 10, -3, -6, -67, 86, -7, -6, -5, -68, 73, 5, -5, 11, -76, -8, 51, 33, -2, -9, 5, -7,
            -71, 86, -13, -4, 18, -42, 34, -11, 1, -69, 9, 31, 3, 2, -2, -17, 8, 11, -7, 3, -36, 21, 13, -10, -17, 16,
            -2, 15, -11, -35, 50, -6, -38, 29, 4, -2, 1, 12, -84, 26, -26, 1, 9, 5, -10, 11, 5, 6, -18, -8, -1, 5, 12,
            -8, -31, 0, 0, -14, 36, 33, 9, 5, -10, 11, 5, -89, 73, 10, -83, -7, 3, -32, 31, 3, 2, -2, -17, 8, 11, -50,
            50, -6, -38, 29, 4, -2, 1, 12, -84, 26, -26, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6,
            -2, 13, -74, -8, 35, 44, -1, 6, -15, 19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -72, -12, 66, 13, 0, -3, -7,
            -4, 13, -78, 73, 10, -48, 50, -2, 1, -5, -2, -41, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -57, -12, 73,
            5, 6, -84, 67, 18, -2, 1, -5, -2, -37, 29, 4, -2, 1, 12, -72, -12, 73, 5, 6, -84, 67, 18, -2, 1, -5, -2,
            -22, 18, -5, 16, -12, -72, 9, 1, 9, 5, -10, 11, 5, 6, -23, 1, -2, 1, -26, 0, 0, -14, 36, 33, 9, 5, -10, 11,
            5, -89, 73, 10, -83, -12, 18, -8, -43, 51, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17,
            -21, 26, -19, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26, 0};

    /**
     * Spacing in dp taken off each landscape button height after it is divided among the rows.
     */
    private int gapDp = 10;

    // Rebuilds a string by summing successive deltas from the encoded table
    private static String decodeString(int value, int shiftKey, int byteOffset) {
        // Output length is 101 minus value; for example, value 97 gives a 4-byte string.
        int length = 101 - value;
        // The first output byte is shiftKey plus 32, and every later byte is built from it by
        // adding deltas.
        int extraByte = shiftKey + 32;
        byte[] result = new byte[length];
        byte[] table = encodedTable;
        // Reading starts at 1284 minus byteOffset, so byteOffset 1000 starts at index 284; a
        // string of length n reads n-1 deltas from there, which must stay inside the table.
        int tableIndex = 1284 - byteOffset;
        int resultIndex = 0;
        int lastIndex = length - 1;
        if (table == null) {
            tableIndex++;
            extraByte = lastIndex + extraByte;
        }
        while (true) {
            // Each byte is stored before the end check, so the last position is filled before the
            // method returns.
            result[resultIndex] = (byte) extraByte;
            if (resultIndex == lastIndex) {
                // The String(byte[], hibyte) constructor with hibyte 0 turns each byte into a char
                // from 0 to 255, and intern makes repeated calls with the same arguments share one
                // instance.
                return new String(result, 0).intern();
            }
            resultIndex++;
            // Running sum: each next byte is the previous byte plus one table delta, and the byte
            // cast on store wraps any overflow.
            extraByte += table[tableIndex];
            tableIndex++;
        }
    }

    /**
     * Uses the measured real display size, because _fixedSize stays false and requestedWidth stays
     * 0.
     */
    public DisplaySizeManager(Context context) {
        NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[248], encodedTable[518], 450));
        activity = (Activity) context;
        // Sets orientation, measured width and height, screen bucket and density before any button
        // sizing.
        updateOrientation();
    }

    /**
     * A non-zero width replaces only the measured width on every refresh, while the height is
     * still measured.
     */
    public DisplaySizeManager(Context context, int width) {
        NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[72], encodedTable[518], 579));
        activity = (Activity) context;
        // Assigned before updateOrientation so the first readDisplaySize already uses it.
        this.requestedWidth = width;
        updateOrientation();
    }

    /**
     * Sizes the area from a fraction of the real display height, kept fixed when fixedSize is
     * true.
     */
    public DisplaySizeManager(Context context, boolean fixedSize, float maxHeightRatio) {
        NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[72], encodedTable[518], 579));
        Activity activity = (Activity) context;
        this.activity = activity;
        this._fixedSize = fixedSize;
        int[] realDisplaySize = NFilterUtils.getRealDisplaySize(activity);
        // Fraction of the real height, truncated; for example, height 2000 with ratio 0.4 gives
        // 800.
        int i = (int) (realDisplaySize[1] * maxHeightRatio);
        this.width = realDisplaySize[0];
        // Stored doubled because the portrait formula halves height, so portrait rows share
        // exactly the 800 pixels from the example: (1600 / 2) / rows.
        this.height = i * 2;
        NFilterLOG.i(decodeString(-encodedTable[487], encodedTable[518], 414), decodeString(encodedTable[0], encodedTable[390], 1177) +
                this.height + decodeString(encodedTable[0], encodedTable[10], encodedTable[10] | 0x37e) + this.width);
        updateOrientation();
    }

    /**
     * If fixedSize is false, the width and height passed in are replaced at once by measured
     * values inside updateOrientation.
     */
    public DisplaySizeManager(Context context, boolean  fixedSize, int width, int height) {
        NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(encodedTable[10], encodedTable[518], encodedTable[518] | 0x5a));
        this.activity = (Activity) context;
        this._fixedSize = fixedSize;
        this.width = width;
        this.height = height;
        updateOrientation();
    }

    /**
     * The order matters: orientation is read first, then dimensions unless fixed, then screen
     * bucket and density, which log the dimensions just set.
     */
    private void updateOrientation() {
        NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[487], -encodedTable[487], 506));
        this.ORIENTATION_PORTRAIT = 1;
        this.ORIENTATION_LANDSCAPE = 2;
        // Reads the current Configuration each time, so after a rotation only a new call through
        // init picks up the new value.
        orientation = activity.getResources().getConfiguration().orientation;
        NFilterLOG.i(decodeString(-encodedTable[22], -encodedTable[487], 845), decodeString(encodedTable[0], encodedTable[82], 983) + (orientation == 2 ? decodeString(92, encodedTable[236], 690) : decodeString(93, -encodedTable[1204], 206)));
        if (false == _fixedSize) {
            readDisplaySize();
        }
        detectScreenLayout();
    }

    /**
     * Uses index 0 of getRealDisplaySize as width and index 1 as height.
     */
    private void readDisplaySize() {
        int[] realDisplaySize = NFilterUtils.getRealDisplaySize(activity);
        // A requestedWidth of 0 means no override was given, so the measured width is used.
        width = (requestedWidth == 0) ? realDisplaySize[0] : requestedWidth;
        height = realDisplaySize[1];
    }

    /**
     * If buttonSizeConfig has not yet set non-zero counts, calculateButtonSize returns early and
     * button sizes keep their old values, initially 0.
     */
    public void init() {
        NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(95, encodedTable[55], 816));
        this.updateOrientation();
        this.calculateButtonSize();
    }

    /**
     * Swaps width and height so that dirType 1 makes height the longer side and dirType 2 makes it
     * the shorter side; other values change nothing.
     */
    private void orderDimensions(int dirType) {
        NFilterLOG.i(decodeString(97, -encodedTable[487], 509), decodeString(encodedTable[19] - 1, encodedTable[122], 521) + height + decodeString(encodedTable[19], encodedTable[0], 1280) + width);
        int tmpHeight = this.height;
        int tmpWidth = this.width;
        // Example: height 1080 and width 1920 with dirType 1 give height 1920 and width 1080;
        // dirType 2 turns height 1920 and width 1080 into height 1080 and width 1920.
        if (dirType != 1) {
            if (dirType == 2) {
                // landscape: the shorter side becomes the height
                int shorter = tmpHeight > tmpWidth ? tmpWidth : tmpHeight;
                this.height = shorter;
                // When both sides are equal, shorter is not less than tmpWidth, so width takes
                // tmpHeight, which is the same value.
                this.width = shorter < tmpWidth ? tmpWidth : tmpHeight;

                NFilterLOG.i(decodeString(61, -encodedTable[487], 489), decodeString(encodedTable[19] - 1, encodedTable[122], 521) + this.height + decodeString(encodedTable[19], encodedTable[0], 1280) + this.width);
            }
        } else {
            // portrait: the longer side becomes the height
            int longer = tmpHeight > tmpWidth ? tmpHeight : tmpWidth;
            this.height = longer;
            // If longer equals tmpWidth, the width takes tmpHeight, so the two sides are swapped.
            this.width = longer > tmpWidth ? tmpWidth : tmpHeight;
            NFilterLOG.i(decodeString(62, -encodedTable[487], 1053), decodeString(encodedTable[19] - 1, encodedTable[122], 521) + this.height + decodeString(encodedTable[19], encodedTable[0], 1280) + this.width);
        }
        NFilterLOG.i(decodeString(97, -encodedTable[487], 509), decodeString(encodedTable[19] - 1, encodedTable[122], 521) + height + decodeString(encodedTable[19], encodedTable[0], 1280) + width);
    }

    public void init(String _tag) {
        this.tag = _tag;
        NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(encodedTable[488], encodedTable[55], 924));
        NFilterLOG.i(decodeString(97, encodedTable[55], 1180), decodeString(encodedTable[451], encodedTable[0], 269));
        updateOrientation();
        calculateButtonSize();
    }

    /**
     * Reorders the stored sides before refreshing; because updateOrientation re-measures the
     * display when size is not fixed, the reordering lasts only for fixed-size instances.
     */
    public void init(String _tag, int dirType) {
        this.tag = _tag;
        NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(encodedTable[488], encodedTable[55], 924));
        NFilterLOG.i(decodeString(97, encodedTable[55], 1180), decodeString(encodedTable[277], encodedTable[0], 1269));
        if (dirType != 1) {
            if (dirType == 2)
                orderDimensions(2);
        } else {
            orderDimensions(1);
        }
        updateOrientation();
        calculateButtonSize();
    }

    /**
     * Logs the screen-size bucket, stores its label in screenlayoutSize, and records density
     * values used by getBasicHeight and getDensityDpi.
     */
    private void detectScreenLayout() {
        Configuration configuration = activity.getResources().getConfiguration();
        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout and drops
        // the other layout flags.
        switch (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(encodedTable[1194] - 1, encodedTable[61], 970) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[110], encodedTable[61], 343) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(encodedTable[273], encodedTable[61], 737) + this.width + decodeString(-encodedTable[1], encodedTable[120], seedValue << 1) + this.height);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[110], encodedTable[61], 1084) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(encodedTable[273], encodedTable[61], 1116) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
                break;
            default:
                NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[22], encodedTable[273], 397) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
        }
        // Only the xlarge, large, normal and small buckets assign a label; undefined or unknown
        // buckets keep the earlier value, which starts empty.
        if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(63, encodedTable[502], 682) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
            screenlayoutSize = decodeString(95, 56, 371);
        }
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[248], encodedTable[502], encodedTable[10]) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
            screenlayoutSize = decodeString(96, encodedTable[236], 898);
        }
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(63, encodedTable[502], 1153) + this.width + decodeString(-encodedTable[1], encodedTable[120], seedValue << 1) + this.height);
            screenlayoutSize = decodeString(95, encodedTable[509] - 1, 811);
        }
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[248], encodedTable[502], 881) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
            screenlayoutSize = decodeString(96, encodedTable[61], 902);
        }
        else {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(encodedTable[43], encodedTable[502], seedValue | 0x340) + this.width + decodeString(encodedTable[19], encodedTable[10], encodedTable[10] | 0x48c) + this.height);
        }

        // Density comes from the default display metrics; the branches after this only choose a
        // log message and do not change the stored values.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.densityDpi = displayMetrics.densityDpi;
        this.density = displayMetrics.density;
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(-encodedTable[722], encodedTable[518], encodedTable[102]) + String.valueOf(densityDpi) + decodeString(99, encodedTable[120], 296) + String.valueOf(density));
        }
        else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(encodedTable[122], encodedTable[518], seedValue & 0x3f8) + String.valueOf(densityDpi) + decodeString(99, encodedTable[120], 296) + String.valueOf(density));
        }
        else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(75, encodedTable[518], 604) + String.valueOf(densityDpi) + decodeString(99, encodedTable[120], 296) + String.valueOf(density));
        }
        else {
            NFilterLOG.i(decodeString(encodedTable[19], -encodedTable[487], -encodedTable[487] | 0x228), decodeString(seedValue & 0x79, encodedTable[518], encodedTable[518] | 0x302) + String.valueOf(densityDpi) + decodeString(99, encodedTable[120], 296) + String.valueOf(density));
        }
    }

    private int columnCount = 0;
    private int rowCount = 0;
    private int buttonHeightGap = 0;
    /**
     * Stores the grid and recalculates at once using the current dimensions and orientation, so a
     * later rotation needs init to recompute.
     */
    public void buttonSizeConfig(int hColumnCount, int vRowCount) {
        this.columnCount = hColumnCount;
        this.rowCount = vRowCount;
        calculateButtonSize();
    }

    public void setButtonSizeHeightGap(int gap) {
        buttonHeightGap = gap;
    }

    /**
     * Width comes from columns; height uses the landscape formula only when orientation equals
     * ORIENTATION_LANDSCAPE.
     */
    private void calculateButtonSize() {
        // These two guards prevent division by zero in the width and height formulas; with either
        // count at 0, the sizes stay as they were.
        if (columnCount == 0) return;
        if (rowCount == 0) return;

        btnWidth = calculateButtonWidth();
        if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {
            btnHeight = (orientation == ORIENTATION_LANDSCAPE) ? calculateLandscapeHeight() : calculatePortraitHeight();
        } else {
            btnHeight = (orientation == ORIENTATION_LANDSCAPE) ? calculateLandscapeHeight() : calculatePortraitHeight();
        }
        NFilterLOG.i(decodeString(-encodedTable[22], encodedTable[1194], 705), decodeString(encodedTable[19], encodedTable[1194], encodedTable[1194] | 0x13c) + btnHeight);
        // Example: a 98-pixel button gives a key gap of 49, with integer division dropping any odd
        // pixel.
        keyGap = btnWidth / 2;
    }

    /**
     * Divides the full width evenly among the columns and drops the leftover pixels; for example,
     * 1080 pixels over 11 columns leaves 2 (1080 % 11), so each button is 1078 / 11 = 98.
     */
    private int calculateButtonWidth() {
        int heightOfTablet = width;
        int heightOfSmartPhone = columnCount;
        int dispX = heightOfTablet % heightOfSmartPhone;
        int dispX2 = heightOfTablet - dispX;
        int btn_width = dispX2 / heightOfSmartPhone;

        NFilterLOG.i(decodeString(encodedTable[43], -encodedTable[67], 624), decodeString(93, encodedTable[0], 645) + width);
        NFilterLOG.i(decodeString(encodedTable[43], -encodedTable[67], 624), decodeString(encodedTable[19], -encodedTable[495], 935) + dispX2);
        NFilterLOG.i(decodeString(encodedTable[43], -encodedTable[67], 624), decodeString(encodedTable[390], encodedTable[28], 312) + dispX);
        NFilterLOG.i(decodeString(encodedTable[43], -encodedTable[67], 624), decodeString(encodedTable[50], encodedTable[43], encodedTable[43] | 0x2a3) + btn_width);

        return btn_width;
    }

    /**
     * Returns one row's landscape button height after the gapDp spacing is removed.
     */
    private int calculateLandscapeHeight() {
        NFilterLOG.i(decodeString(encodedTable[0], encodedTable[518], encodedTable[518] | 0x319), decodeString(93, seedValue & 0x7f, 350) + width + decodeString(99, encodedTable[100], encodedTable[100] | 0x332) + decodeString(seedValue >>> 1, encodedTable[10], encodedTable[10] | 0x4a5) + height);
        NFilterLOG.i(decodeString(encodedTable[0], encodedTable[518], encodedTable[518] | 0x319), decodeString(encodedTable[19] - 1, encodedTable[95], 995) + rowCount + decodeString(99, encodedTable[100], encodedTable[100] | 0x332) + decodeString(seedValue >>> 1, encodedTable[10], encodedTable[10] | 0x4a5) + height);

        NFilterLOG.i(decodeString(encodedTable[0], encodedTable[518], encodedTable[518] | 0x319), decodeString(-encodedTable[1], encodedTable[55], 279) + NFilterUtils.isTablet(activity));

        int ret = 0;
        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        // When getReleaseVersion returns 3, or on a tablet, half the height is shared among the
        // rows: 1080 pixels over 4 rows gives 540 / 4 = 135.
        if (releaseVersion == 3) {
            ret = (height / 2) / rowCount;
        } else {
            if (NFilterUtils.isTablet(activity)) {
                ret = (height / 2) / rowCount;
            } else {
                // On other devices, three times the system resource height is removed first; with
                // 63 pixels and 4 rows, this gives (1080 - 189) / 4 = 222.
                ret = (height - getSystemResourceHeight() * 3) / rowCount;
            }
        }
        NFilterLOG.i(decodeString(encodedTable[0], encodedTable[518], encodedTable[518] | 0x319), decodeString(encodedTable[28], encodedTable[390], 199) + ret);

        // The conversion from dp to pixels is done by NFilterUtils, and the result is truncated
        // before it is subtracted.
        ret -= (int) NFilterUtils.convertDpToPixel(gapDp, activity);
        return ret;
    }

    /**
     * Shares half the stored height among the rows with no gap removed; for example, 2000 pixels
     * over 4 rows gives 250.
     */
    private int calculatePortraitHeight() {
        int ret = 0;
        NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        ret = (height / 2) / rowCount;
        NFilterLOG.i(decodeString(encodedTable[0], encodedTable[518], encodedTable[518] | 0x319), decodeString(encodedTable[488], encodedTable[390], seedValue & 0x3dc) + ret);
        return ret;
    }

    /**
     * Looks up a platform dimension resource by name, type and package, and returns its size in
     * pixels.
     */
    private int getSystemResourceHeight() {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier(decodeString(encodedTable[390], -encodedTable[487], 295), decodeString(96, encodedTable[273], encodedTable[273] | 0x2a1), decodeString(94, encodedTable[1194] - 1, 356));
        int ret = 0;
        // getIdentifier returns 0 when the resource does not exist, and then this returns 0, so
        // the landscape formula uses the full height.
        if (resourceId > 0) {
            ret = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return ret;
    }

    /**
     * Width override used by readDisplaySize, where 0 means none; field initializers run before
     * any constructor body, so the assignment in the constructor is kept.
     */
    private int requestedWidth = 0;

    public int getKeyGap() {
        return keyGap;
    }

    public int getBtnHeight() {
        return btnHeight;
    }

    public int getBtnWidth() {
        return btnWidth;
    } // getBtnWidth

    /**
     * Scales a 50 dp base height by density and truncates; for example, density 2.75 gives 137
     * pixels.
     */
    public int getBasicHeight() {
        return (int) (basicHeight * density);
    } // getBasicHeight()


    /**
     * Holds the label set by detectScreenLayout, or an empty string when the screen size is not
     * one of the four matched buckets.
     */
    private String screenlayoutSize = "";
    public String getScreenlayoutSize() {
        return screenlayoutSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    public int getDensityDpi() {
        return densityDpi;
    }
}
