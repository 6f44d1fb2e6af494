package com.melvivio.nfilter;

/**
 * Positions the top layout relative to the number keypad's on-screen Y once the layout pass has
 * run.
 */
final class NFilterNum$5 implements Runnable {
    final NFilterNum owner;

    NFilterNum$5(NFilterNum num) {
        owner = num;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        // The window Y is read inside the posted Runnable because it is only valid after layout.
        owner.layoutView.getLocationInWindow(location);
        NFilterNumTopLayout layout = owner.topLayout;
        // Decode the obfuscated string argument from the key table
        byte[] table = keyTable;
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
        // Produces exactly 7 bytes; the first is 112, and each later byte adds a table byte minus
        // 4.
        while (true) {
            pos++;
            chars[pos] = (byte) value;
            if (pos == 6) {
                layout.xlargeHalfScreenOrientation(new String(chars, 0).intern(), owner.displaySizeManager.getBtnHeight(), location[1]);
                return;
            }
            value = value + table[tableIndex] - 4;
            tableIndex++;
        }
    }

    private static final byte[] keyTable = new byte[]{119, -39, 6, -108, 3, 7, 6, -15, 12, 15};

    private static int seedValue = 12;
}
