/*
 * Reports at most one outcome, success or timeout, to a TimerCallback. start schedules a timeout
 * on the main thread, and whichever of that timeout or an outside finish(false) runs first reaches
 * the callback.
 */
package com.pellatia.base.utils;

import android.os.Handler;
import android.os.Looper;

public final class CallbackTimer {

    public CallbackTimer(long delayMillis) {
        this.delayMillis = delayMillis;
        this.handler = new Handler(Looper.getMainLooper());
    }

    private Handler handler;
    private Runnable timeoutTask;
    private long delayMillis;
    private TimerCallback callback;

    public final CallbackTimer setCallback(TimerCallback callback) {
        this.callback = callback;
        this.timeoutTask = new Runnable() {
            @Override
            public final void run() {
                finish(true);
            }
        };
        return this;
    }

    /**
     * setCallback must be called first, since it creates the timeoutTask posted here.
     */
    public final void start() {
        handler.postDelayed(timeoutTask, delayMillis);
    }

    public final synchronized void finish(boolean isTimeout) {
        handler.removeCallbacks(timeoutTask);
        if (callback == null) {
            return;
        }
        if (isTimeout) {
            callback.onTimeout();
        } else {
            callback.onSuccess();
        }
        // Clearing the callback makes later finish calls return early.
        callback = null;
    }

    public interface TimerCallback {

        void onSuccess();

        void onTimeout();

    }
}
