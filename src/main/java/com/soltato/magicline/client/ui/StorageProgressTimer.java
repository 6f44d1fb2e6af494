/*
 * Runs a countdown shown on a progress bar and a time label, and offers static helpers for
 * external storage state and storage sizes. startTimer starts a worker thread running
 * TickRunnable, which posts one message per second to TickHandler while remainingSeconds is
 * positive. The handler decrements the count and updates the widgets. stopTimer clears timerThread
 * and interrupts the worker, which ends it. The constructor throws ClassCastException unless the
 * context is a CertImportActivity.
 */
package com.soltato.magicline.client.ui;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltato.magicline.client.CertImportActivity;

public class StorageProgressTimer {

    private static int STATE_NONE = 0;
    private static int STATE_ONE = 1;
    private static int STATE_TWO = 2;
    private static int STATE_THREE = 3;
    private static int STATE_FOUR = 4;

    private static int STATE_FIVE = 5;
    private static int SIZE_SIXTEEN = 16;

    private static int STATE_INVALID = -1;

    private CertImportActivity activity = null;
    private Runnable tickRunnable;
    /**
     * The handler is made in the constructor without a Looper argument, so ticks run on the thread
     * that built this object. That thread must have a Looper and be allowed to touch the views.
     */
    Handler tickHandler;

    /**
     * The current worker thread, which checks that it is this thread before it starts ticking.
     */
    volatile Thread timerThread;
    ProgressBar progressBar;
    TextView timeText;
    /**
     * Seconds left; TickHandler takes one off per tick.
     */
    public int remainingSeconds = 0;

    public StorageProgressTimer(Context context, ProgressBar progressBar, TextView textView, int totalSeconds) {
        this.tickHandler = new TickHandler(this);
        this.tickRunnable = new TickRunnable(this);

        this.progressBar = progressBar;
        this.timeText = textView;
        this.activity = (CertImportActivity) context;
        this.remainingSeconds = totalSeconds;
    }

    public void startTimer() {
        // A second call while a worker is running does nothing; after stopTimer the field is null,
        // so a new worker can start.
        if (this.timerThread == null) {
            Thread thread = new Thread(null, this.tickRunnable, "startProgressBarThread");
            this.timerThread = thread;
            thread.start();
        }
    }

    public final void stopTimer(boolean flag) {
        if (this.timerThread != null) {
            Thread thread = this.timerThread;
            this.timerThread = null;
            // The field is cleared before the interrupt, so a later startTimer sees no worker; the
            // interrupt breaks the worker out of its sleep.
            thread.interrupt();
        }
    }

    public StorageProgressTimer() {
    }

    public static int getStorageState(int i) {
        String externalStorageState = Environment.getExternalStorageState();
        // "mounted" and "shared" are the Environment.MEDIA_MOUNTED and MEDIA_SHARED values. When
        // mounted, an i of 2 or 1 is returned as is and any other i gives 3. Shared gives 5, and
        // every other state gives 0.
        if (externalStorageState != null && externalStorageState.equals("mounted")) {
            if (i == 2) {
                return STATE_TWO;
            }
            if (i == 1) {
                return STATE_ONE;
            }
            return STATE_THREE;
        } else if (externalStorageState != null && externalStorageState.equals("shared")) {
            return STATE_FIVE;
        } else {
            return 0;
        }
    }

    private static long getDataAvailableBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The block count is an int, so the block size is cast to long first to keep the product
        // in long arithmetic. e.g. 3,000,000 blocks of 4096 bytes is 12,288,000,000, which would
        // overflow an int.
        return statFs.getAvailableBlocks() * ((long) statFs.getBlockSize());
    }

    private static long getDataTotalBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getBlockCount() * ((long) statFs.getBlockSize());
    }

    private static long getExternalAvailableBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBlocks() * ((long) statFs.getBlockSize());
    }

    public static long getExternalFreeBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getFreeBlocks() * ((long) statFs.getBlockSize());
    }

    private static long getExternalTotalBytes() {
        // getStorageState(0) returns 3 only when storage is mounted; otherwise -1 signals that no
        // size is available.
        if (getStorageState(STATE_NONE) == 3) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getBlockCount() * ((long) statFs.getBlockSize());
        }
        return -1;
    }

    private static String formatSize(long bytes) {
        String suffix;
        long amount;
        // Under 1024 bytes the result is "0" with no unit; otherwise it is kilobytes, or megabytes
        // from 1024 KB up. e.g. 2,000,000,000 bytes becomes 1,953,125 KB, then 1907 MB, shown as
        // "1,907MB".
        if (bytes >= 1024) {
            amount = bytes / 1024;
            if (amount >= 1024) {
                suffix = "MB";
                amount /= 1024;
            } else {
                suffix = "KB";
            }
        } else {
            suffix = null;
            amount = 0;
        }
        StringBuilder sb = new StringBuilder(Long.toString(amount));
        // Inserts a comma every three digits, counting from the right.
        for (int i = sb.length() - 3; i > 0; i -= 3) {
            sb.insert(i, ',');
        }
        if (suffix != null) {
            sb.append(suffix);
        }
        return sb.toString();
    }
}
