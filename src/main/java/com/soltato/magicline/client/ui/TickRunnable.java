/*
 * Worker body for the countdown: while seconds remain, it posts a tick to the handler and then
 * sleeps one second.
 */
package com.soltato.magicline.client.ui;

final class TickRunnable implements Runnable {
    private StorageProgressTimer owner;

    TickRunnable(StorageProgressTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Only the thread stored as timerThread ticks; any other thread running this returns at
        // once.
        if (Thread.currentThread() == this.owner.timerThread) {
            while (this.owner.remainingSeconds > 0) {
                try {
                    this.owner.tickHandler.sendMessage(this.owner.tickHandler.obtainMessage());
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
