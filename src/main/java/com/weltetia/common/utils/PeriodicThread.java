/*
 * Calls the listener's onTick over and over, sleeping intervalMillis between calls, until
 * stopRequested is set; clearing running pauses the loop.
 */
package com.weltetia.common.utils;

public class PeriodicThread extends Thread {
    public boolean stopRequested;
    public long intervalMillis = 5000;
    public boolean running;


    private TickListener callback;
    public PeriodicThread(TickListener callback) {
        this.callback = callback;
        stopRequested = false;
        running = true;
    }

    public interface TickListener {
        void onTick();
    }

    @Override
    public void run() {
        synchronized (this) {
            try {
                while (!stopRequested) {
                    // While paused, the thread waits on its own monitor; once notified, it runs
                    // the next tick without checking running again.
                    if (!running)
                        this.wait();
                    callback.onTick();
                    Thread.sleep(intervalMillis);
                }
            } catch (Exception e) {
                // Any exception, including an interrupt during wait or sleep or one thrown by
                // onTick, ends the thread without a report.
                return;
            }
        }
    }
}
