/*
 * Counts down a placement's video load timeout and logs the seconds left every 10 seconds; each
 * subclass supplies onFinish for the end of the countdown.
 */
package com.norlanex.mdt.sdk.workflow;

import android.os.CountDownTimer;

import com.norlanex.mdt.sdk.util.AdLogger;

/**
 * 视频计时器
 */
public abstract class VideoWorkflowTimer extends CountDownTimer {
    private String placementId;

    VideoWorkflowTimer(String placementId, long millisInFuture) {
        super(millisInFuture, 10 * 1000);
        this.placementId = placementId;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The division truncates, so a tick with 15 400 ms left logs 15.
        AdLogger.d("timer tick for placementId:" + placementId + " millisUntilFinished:" + millisUntilFinished / 1000);
    }
}
