/*
 * Handles each timer tick on the handler's thread: it takes a second off the shared count, moves
 * the progress bar, shows the remaining time, and stops the timer at zero.
 */
package com.soltato.magicline.client.ui;

import android.os.Handler;
import android.os.Message;

final class TickHandler extends Handler {
    private StorageProgressTimer owner;

    TickHandler(StorageProgressTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        this.owner.remainingSeconds--;
        this.owner.progressBar.setProgress(this.owner.remainingSeconds);
        // Shows two-digit minutes and seconds; e.g. 125 seconds left after the decrement is 2
        // minutes and 5 seconds, shown as "02 분 05 초".
        String timeText = String.format("%02d 분 %02d 초", new Object[]{Integer.valueOf(this.owner.remainingSeconds / 60), Integer.valueOf(this.owner.remainingSeconds % 60)});
        this.owner.timeText.setText(timeText);
        if (this.owner.remainingSeconds == 0) {
            this.owner.stopTimer(true);
        }
    }
}
