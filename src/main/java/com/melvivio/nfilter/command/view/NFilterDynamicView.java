/*
 * Builds and shows a dynamic keypad view. The constructor picks one of three NFilterCommonUtil
 * implementations from the transfer object's keypad type. It sizes the buttons through a
 * DisplaySizeManager using the screen layout size and the Android release version. It then has the
 * util load resources and add listeners before making the view visible. The util and the size
 * manager are kept as fields so that configurationChanged can re-init the sizes and pass them to
 * the same util, and reset can clear its data. Log tags, log messages and size labels are rebuilt
 * at run time by decodeString from a table of byte deltas.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.NFilterCommonUtil;
import com.melvivio.nfilter.NFilterDynamicCharUtil;
import com.melvivio.nfilter.NFilterDynamicNumUtil;
import com.melvivio.nfilter.NFilterDynamicSerialNumUtil;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterDynamicView {
    /**
     * Set by the constructor only when the keypad type matches one of the three known constants;
     * otherwise it stays null.
     */
    private NFilterCommonUtil util = null;
    private DisplaySizeManager sizeManager = null;
    private View nfilterView = null;
    // Encoded string table
    private static final byte[] encodedStrings = {56, 27, 44, 94, -4, 39, 7, 12, -11, 17, -24, 23, 0, 22, -83, 83, 7, -5, 0, 13, 10, -15, 23, -7, 10, 3, -26, 35, 7, 6, -15, 12, 15, -2, -8, 15, 4, 16, 3, -4, 7, 2, 18, 1, -13, 23, -7, 10, 3, -39, 41, -3, 17, -3, 2, 3, -64, 71, 2, 15, 4, -3, 3, -4, 39, 7, 12, -11, 17, -43, 41, -3, 21, -78, 83, 7, -5, 0, 13, 10, -15, 23, -7, 10, 3, -26, 35, 7, 6, -15, 12, 15, 11, -4, -73, 79, -2, 24, -5, -11, 7, 9, -3, 21, -78, 79, -2, 24, -5, -11, 7, 16, 3, -4, 7, 2, 18, 1, -13, 23, -7, 10, 3, -39, 41, -3, 17, -3, 2, 3, -8, -7, 21, -7, 2, -4, 39, 7, 12, -11, 17, -24, 23, 0, 22, -13, 17, 5, -6, 10, 3, -74, 34, 4, 4};
    /**
     * A mutable static int that is used only as a bit mask when building decodeString arguments.
     */
    private static int decodeMask = 248;
    /**
     * Precondition: the keypad type must equal one of the three long constants below. For any
     * other value util stays null and util.getResource throws NullPointerException.
     */
    public NFilterDynamicView(Context moduleContext, NFilterViewTO nFilterViewTO){

        sizeManager = new DisplaySizeManager(moduleContext);
        String screenSize = sizeManager.getScreenlayoutSize();

        // Keypad types are compared as exact 64-bit values. There is no else branch, so an
        // unmatched type skips util creation and button sizing entirely.
        if(nFilterViewTO.getKeypadType() == 6868156910171058480L){
            NFilterLOG.i(decodeString(131, encodedStrings[42] + 1, decodeMask & 0x2e), decodeString(97, encodedStrings[42] + 1, encodedStrings[42] + 1));
            util = new NFilterDynamicCharUtil(moduleContext, nFilterViewTO);

            if(screenSize.equals(decodeString(29, 25, encodedStrings[27]))) {
                sizeManager.buttonSizeConfig(11, 4);
            }else {
                // Sizing in this branch depends on both the mapped release version and the layout
                // size. Only release 4 with the matching size label gets (11, 9); every other case
                // gets (11, 5).
                int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                NFilterLOG.i(decodeString(59, encodedStrings[12], encodedStrings[12] | 0x28), decodeString(141, encodedStrings[42] + 1, encodedStrings[12]) + apiVersion);

                // The layout size is read again from the manager here rather than reusing
                // screenSize, and it is compared against a different decoded label than the first
                // check.
                if(apiVersion == 3 && sizeManager.getScreenlayoutSize().equals(decodeString(126, encodedStrings[97], encodedStrings[97] | 6))) {
                    sizeManager.buttonSizeConfig(11, 5);
                }else if(apiVersion == 4 && sizeManager.getScreenlayoutSize().equals(decodeString(126, encodedStrings[97], encodedStrings[97] | 6))) {
                    sizeManager.buttonSizeConfig(11, 9);
                }else{
                    sizeManager.buttonSizeConfig(11, 5);
                }
            }
        }else if(nFilterViewTO.getKeypadType() == -2516352365369848050L){
            NFilterLOG.i(decodeString(131, encodedStrings[42] + 1, decodeMask & 0x2e), decodeString(decodeMask & 0x15e, encodedStrings[72] - 1, -encodedStrings[34]));
            util = new NFilterDynamicNumUtil(moduleContext, nFilterViewTO);
            // In the numeric branch, only release 4 with the matching layout size gets (3, 8).
            // Every other combination falls back to (3, 4).
            int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(decodeString(encodedStrings[12], encodedStrings[12], encodedStrings[12] | 0x28), decodeString(141, encodedStrings[42] + 1, encodedStrings[12]) + apiVersion);
            if(apiVersion == 4){
                if(sizeManager.getScreenlayoutSize().equals(decodeString(126, encodedStrings[97], encodedStrings[97] | 6))) {
                    sizeManager.buttonSizeConfig(3, 8);
                }else{
                    sizeManager.buttonSizeConfig(3, 4);
                }
            }else{
                sizeManager.buttonSizeConfig(3, 4);
            }
        }else if(nFilterViewTO.getKeypadType() == -2515736638855147762L){
            NFilterLOG.i(decodeString(131, encodedStrings[42] + 1, decodeMask & 0x2e), decodeString(decodeMask & 0x15e, encodedStrings[72] - 1, -encodedStrings[34]));
            // The serial-number branch uses the same sizing rules as the numeric branch but does
            // not log the release version.
            util = new NFilterDynamicSerialNumUtil(moduleContext, nFilterViewTO);
            int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            if(apiVersion == 4){
                if(sizeManager.getScreenlayoutSize().equals(decodeString(126, encodedStrings[97], encodedStrings[97] | 6))) {
                    sizeManager.buttonSizeConfig(3, 8);
                }else{
                    sizeManager.buttonSizeConfig(3, 4);
                }
            }else{
                sizeManager.buttonSizeConfig(3, 4);
            }
        }

        // Order matters: button sizes must be configured before the util loads resources with this
        // manager, and listeners are attached only after the resources exist.
        util.getResource(sizeManager);

        util.nFilterAddListener();

        nFilterViewTO.getView().setVisibility(View.VISIBLE);

        nfilterView = nFilterViewTO.getView();


    }
    public View getNFilterDynamicView(){
        // Returns null if the constructor never stored a view.
        if(nfilterView == null)return null;
        return nfilterView;
    }
    public void configurationChanged(){
        if(util != null){
            // The log tag is the runtime class name with a decoded suffix appended.
            NFilterLOG.i(getClass().getName() + decodeString(107, encodedStrings[20], encodedStrings[42] + 1), decodeString(encodedStrings[152] - 1, encodedStrings[25], encodedStrings[25] | 0x10));
            // The manager is re-initialised before the util sees it, so the util rebuilds its
            // layout from freshly measured sizes.
            sizeManager.init();
            util.configurationChanged(sizeManager);
        }
    }
    public void reset() {
        // Unlike configurationChanged, there is no null check here, so util must have been created
        // by the constructor.
        util.resetData();
    }
    /**
     * Rebuilds a string of 30 - lengthBase bytes. The first byte is 118 - valueBase, and each
     * following byte adds table[index] - 4, starting at table[offset + 4]. For example, lengthBase
     * 25 yields 5 bytes and consumes table entries offset+4 through offset+7.
     */
    private static String decodeString(int offset, int lengthBase, int valueBase) {
        int length = 30 - lengthBase;
        byte[] table = encodedStrings;
        int value = 118 - valueBase;
        int index = offset + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        if (table == null) {
            pos = 0;
            value = (value + last) - 4;
            index++;
        }
        do {
            out[pos] = (byte) value;
            if (pos == last)
                return new String(out, 0).intern();
            byte delta = table[index];
            pos++;
            index++;
            // A running sum: each output byte depends on every delta read before it, so a change
            // to one table entry shifts every later character of that string.
            value = (value + delta) - 4;
        } while (true);
    }

}
