/*
 * Handles touches on one dynamic keypad key: on press it shows a tooltip image for the key, and on
 * release it hides the tooltip and records the key. Recording a key increments the owner's
 * inputLength, stores an encrypted byte in inputBytes and, unless padding is off, a padded string
 * in inputChars. The joined padded strings become the click data, and then listeners are notified.
 * Everything it changes lives in the shared owner.
 */
package com.melvivio.nfilter;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

final class NFilterDynamicCharUtil$10 implements View.OnTouchListener {
    final NFilterDynamicCharUtil owner;

    /**
     * index is passed along with the view to access$5200 to choose the tooltip resource.
     */
    NFilterDynamicCharUtil$10(NFilterDynamicCharUtil util, int ix) {
        this.owner = util;
        this.index = ix;
    }

    private final int index;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so tooltips appear only when the
        // screen is not landscape.
        int orientation = this.owner.context.getResources().getConfiguration().orientation;
        int sdkVer = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP, so a key is recorded only on
        // release.
        if (event.getAction() == 0) {
            if (sdkVer != 3 && orientation != 2 && this.owner.nFilterViewTO.isTooltip()) {
                this.owner.toolTipView.invalidate();
                int[] loc = this.owner.btnXY(v);
                BitmapFactory.decodeResource(this.owner.context.getResources(), NFilterDynamicCharUtil.access$5200(this.owner, v, this.index));
                NFilterDynamicCharUtil.access$5300(this.owner, NFilterDynamicCharUtil.access$5200(this.owner, v, this.index), loc);
            }
        } else if (event.getAction() == 1) {
            if (sdkVer != 3 && orientation != 2 && this.owner.nFilterViewTO.isTooltip()) {
                NFilterDynamicCharUtil.access$5400(this.owner);
            }
            // access$5100 decides whether this release counts as input; if it does not, only the
            // shift double-tap check runs.
            if (NFilterDynamicCharUtil.access$5100(this.owner)) {
                NFilterDynamicCharUtil.access$4500(this.owner);
                // inputLength is raised before the writes below, so this key goes into the slot at
                // the new count.
                this.owner.inputLength++;
                byte[] oneByte = NFilterDynamicCharUtil.access$4800(this.owner, v.getTag());
                if (!this.owner.nFilterViewTO.isNoPadding()) {
                    // The two masked pad bytes give the length of the random filler (0..255) and
                    // the slot in it that holds the real key byte.
                    byte[] pos = this.owner.nFilterIP.GenPadString(1, 10);
                    int rand = 255 & pos[0];
                    int i = 255 & pos[1];
                    byte[] rnd = this.owner.nFilterIP.GenRandFromSeedChar(rand);
                    rnd[i] = oneByte[0];
                    StringBuffer sb1 = new StringBuffer();
                    int b = 0;
                    while (b < rnd.length) {
                        // Filler bytes are mapped into 33..126 (for example 200 % 94 = 12, plus 33
                        // gives 45), and the key byte at slot i stays as it is.
                        char ch = (char) (b == i ? rnd[b] & 255 : ((rnd[b] & 255) % 94) + 33);
                        sb1.append(ch);
                        b++;
                    }
                    this.owner.inputChars[this.owner.inputLength] = sb1.toString();
                }
                int key = -keyTable[26];
                // The key string is built from keyTable, and only the first byte of the encrypted
                // result is kept.
                this.owner.inputBytes[this.owner.inputLength] = NFilterUtils.getInstance().encrypt(decodeString(20, key, 0xc764 | key).intern(), oneByte)[0];
                if (this.owner.toolTipView != null) {
                    this.owner.toolTipView.invalidate();
                }
                if (!this.owner.nFilterViewTO.isNoPadding()) {
                    String str1 = "";
                    int i = 0;
                    // Joins the padded strings of slots 0 through inputLength into one string for
                    // setClickData.
                    while (i < this.owner.inputLength + 1) {
                        if (!this.owner.inputChars[i].equals((Object) null)) {
                            String str = str1 + this.owner.inputChars[i];
                            str1 = str;
                        } else {
                            int length = keyTable[4] + 1;
                            NFilterLOG.i(decodeString(length, length, 0xc72a | length).intern(), decodeString(11, 5, 0).intern());
                        }
                        i++;
                    }
                    this.owner.nFilterViewTO.setClickData(str1.getBytes());
                }
                this.owner.notifyListeners(0L);
                // In this owner state, if no double tap has happened yet and shift double-tap is
                // on, access$5000 moves the owner to a new state.
                if (this.owner.currentState == -6247240307665525874L && !this.owner.doubleTapped && this.owner.nFilterViewTO.isShiftDoubleTap()) {
                    NFilterDynamicCharUtil.access$5000(this.owner, 854218771530054135L);
                    return false;
                }
            } else if (this.owner.currentState == -6247240307665525874L && !this.owner.doubleTapped && this.owner.nFilterViewTO.isShiftDoubleTap()) {
                NFilterDynamicCharUtil.access$5000(this.owner, 854218771530054135L);
            }
        }
        // Returning false leaves each event to the view's own touch handling.
        return false;
    }

    // Rebuilds an obfuscated string from the key table
    private static String decodeString(int start, int size, int base) {
        // The output has size + 7 chars. The first char is 51096 - base, and each later char
        // subtracts the next keyTable entry, starting at index 24 - start.
        int tableIndex = 24 - start;
        short[] table = keyTable;
        int value = 51096 - base;
        int length = size + 7;
        char[] chars = new char[length];
        int pos = 0;
        if (table == null) {
            tableIndex++;
            pos = 0;
            value = -length + value;
        }
        while (true) {
            int next = pos + 1;
            chars[pos] = (char) value;
            if (next == length) {
                return new String(chars);
            }
            short step = table[tableIndex];
            tableIndex++;
            pos = next;
            value = -step + value;
        }
    }

    private static final short[] keyTable = new short[]{124, 110, -43, -96, -1, -1, -1, -1, -1, -1, -1, -1, 9, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518, -21518, 14491, 3936, 40, -35, -3, -8, 15, -13};

    private static int keyOffset = 161;
}
