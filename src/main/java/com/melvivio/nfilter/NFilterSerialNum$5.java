package com.melvivio.nfilter;

/**
 * Places the serial-number top layout using the full-screen view's window Y and the button height.
 */
final class NFilterSerialNum$5 implements Runnable {
    final NFilterSerialNum owner;

    NFilterSerialNum$5(NFilterSerialNum num) {
        owner = num;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        owner.fullScreenView.getLocationInWindow(location);
        NFilterSerialNumTopLayout layout = owner.topLayout;
        // Decode the obfuscated string argument from the key table
        byte[] table = keyTable;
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
            // The first byte is fixed at 112; the loop fills positions 1 to 6, each subtracting
            // the table byte plus 4.
            chars[0] = (byte) value;
            pos = 1;
            step = table[tableIndex];
        }
        while (true) {
            tableIndex++;
            value = value - step - 4;
            chars[pos] = (byte) value;
            // Stops after the seventh byte, matching the array length of 7.
            if (pos == 6) {
                break;
            }
            pos++;
            step = table[tableIndex];
        }
        layout.xlargeHalfScreenOrientation(new String(chars, 0).intern(), owner.displaySize.getBtnHeight(), location[1]);
    }

    private static final byte[] keyTable = new byte[]{48, -76, 43, -95, -3, -7, -6, 15, -12, -15};

    private static int seedValue = 74;
}
