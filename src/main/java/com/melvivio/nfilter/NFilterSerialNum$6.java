package com.melvivio.nfilter;

/**
 * Serial-number counterpart of NFilterNum$6: a 9-byte string, starting at 108, that adds table
 * values from index 4.
 */
final class NFilterSerialNum$6 implements Runnable {
    final NFilterSerialNum owner;

    NFilterSerialNum$6(NFilterSerialNum num) {
        owner = num;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        owner.fullScreenView.getLocationInWindow(location);
        NFilterSerialNumTopLayout layout = owner.topLayout;
        // Decode the obfuscated string argument from the key table
        byte[] table = keyTable;
        byte[] chars = new byte[9];
        int tableIndex = 4;
        int value = 108;
        int pos;
        if (table == null) {
            tableIndex++;
            value = 9 + 108;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            chars[pos] = (byte) value;
            // Returns once all 9 bytes are filled, so keyTable is read only from index 4 through
            // 11.
            if (next == 9) {
                layout.xlargeHalfScreenOrientation(new String(chars, 0).intern(), owner.displaySize.getBtnHeight(), location[1]);
                return;
            }
            byte step = table[tableIndex];
            tableIndex++;
            value += step;
            pos = next;
        }
    }

    private static final byte[] keyTable = new byte[]{43, -41, -53, -26, -11, 13, -10, 15, -16, -2, 15, -11};

    private static int seedValue = 54;
}
