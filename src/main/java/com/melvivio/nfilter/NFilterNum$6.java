package com.melvivio.nfilter;

/**
 * Same positioning as NFilterNum$5 but passes a different 9-byte mode string to the top layout.
 */
final class NFilterNum$6 implements Runnable {
    final NFilterNum owner;

    NFilterNum$6(NFilterNum num) {
        owner = num;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        owner.layoutView.getLocationInWindow(location);
        NFilterNumTopLayout layout = owner.topLayout;
        // Decode the obfuscated string argument from the key table
        byte[] table = keyTable;
        byte[] chars = new byte[9];
        int tableIndex = 3;
        int value = 108;
        int pos;
        if (table == null) {
            value = 9 + 108;
            pos = 0;
        } else {
            pos = 0;
        }
        // tableIndex is raised before it is used, so reading starts at index 4; each byte adds the
        // table value directly.
        while (true) {
            int next = pos + 1;
            tableIndex++;
            chars[pos] = (byte) value;
            if (next == 9) {
                layout.xlargeHalfScreenOrientation(new String(chars, 0).intern(), owner.displaySizeManager.getBtnHeight(), location[1]);
                return;
            }
            value += table[tableIndex];
            pos = next;
        }
    }

    private static final byte[] keyTable = new byte[]{92, 5, 65, 92, -11, 13, -10, 15, -16, -2, 15, -11};

    private static int seedValue = 180;
}
