/*
 * Reports the external storage state as small integer codes and measures internal and external
 * storage with StatFs, multiplying block counts by the block size. getExternalTotalBytes reuses
 * getExternalStorageType so that it measures only mounted storage. formatByteSize turns a byte
 * count into a comma-grouped string with a KB or MB suffix. The int codes are plain static fields
 * compared by value.
 */
package com.soltato.magicline.client;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageInfo {
    // Storage types
    private static int STORAGE_UNKNOWN = 0;
    private static int TYPE_READ_ONLY = 1;
    private static int TYPE_READ_WRITE = 2;
    private static int TYPE_OTHER = 3;
    private static int TYPE_FOURTH = 4;
    private static int TYPE_SHARED = 5;

    private static int SIZE_LIMIT = 16;

    /**
     * Status return
     */
    private static int INVALID_SIZE = -1;

    public StorageInfo() {
    }

    /**
     * When storage is mounted, the caller's desired code is returned as is if it is 1 or 2, and
     * any other request gets 3. Shared storage gets 5, and every other state, including a null
     * state, gets 0.
     */
    public static int getExternalStorageType(final int desired) {
        // Retrieve external storage state
        final String state = Environment.getExternalStorageState();

        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {

            if (desired == TYPE_READ_WRITE) {
                return TYPE_READ_WRITE;
            } else if (desired == TYPE_READ_ONLY) {
                return TYPE_READ_ONLY;
            }

            return TYPE_OTHER;
        }

        if (state != null && state.equals(Environment.MEDIA_SHARED)) {
            return TYPE_SHARED;
        }

        return STORAGE_UNKNOWN;
    }

    private static long getInternalAvailableBytes() {
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());

        // Block size is held as a long so the multiplication below runs in long arithmetic and
        // large volumes do not overflow int.
        final long busize = stat.getBlockSize();

        // Available blocks
        return stat.getAvailableBlocks() * busize;
    }

    private static long getInternalTotalBytes() {
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());

        final long blocksize = stat.getBlockSize();

        // Total blocks
        return stat.getBlockCount() * blocksize;
    }

    private static String formatByteSize(final long bytes) {
        // 1024 Bytes
        long divisor = 1024;
        // No unit suffix
        String option = null;

        long resize = 0;

        // Divides by 1024 once for KB and again for MB, truncating each time; for example,
        // 2,000,000,000 bytes gives 1,953,125 KB, then 1907 with the suffix MB.
        if (bytes >= divisor) {
            resize = bytes / divisor;

            if (resize >= divisor) {
                // MB
                resize = resize / divisor;
                option = "MB";
            } else {
                // KB
                option = "KB";
            }
        }

        String str = Long.toString(resize);

        // format : 432KB
        StringBuilder buf = new StringBuilder(str);
        int end = buf.length();

        // Inserts a comma every three digits counting from the right: 1023 has length 4, so a
        // comma goes at index 1 to give 1,023, and the next step reaches -2 and stops.
        while ((end -= 3) > 0) {
            buf.insert(end, ',');
        }

        if (option != null) {
            buf.append(option);
        }

        return buf.toString();
    }

    private static long getExternalAvailableBytes() {
        final File path = Environment.getExternalStorageDirectory();
        final StatFs stats = new StatFs(path.getPath());

        final long blocksize = stats.getBlockSize();

        // Available blocks
        return stats.getAvailableBlocks() * blocksize;
    }

    public static long getExternalFreeBytes() {
        final File path = Environment.getExternalStorageDirectory();
        final StatFs stats = new StatFs(path.getPath());

        final long blocksize = stats.getBlockSize();

        // Free blocks
        return stats.getFreeBlocks() * blocksize;
    }

    private static long getExternalTotalBytes() {
        // Passing 0 means a mounted state maps to TYPE_OTHER, so this test holds only while
        // storage is mounted; otherwise -1 is returned.
        if (getExternalStorageType(0) == TYPE_OTHER) {
            final File path = Environment.getExternalStorageDirectory();
            final StatFs stats = new StatFs(path.getPath());

            final long blocksize = stats.getBlockSize();

            // Total blocks
            return stats.getBlockCount() * blocksize;
        }

        return INVALID_SIZE;
    }
}
