package com.pelderix.ads;

import com.norlanex.mdt.sdk.util.ApplicationUtil;

/**
 * Starts the device sampling whose readings go with each ad report.
 */
class StrategyManager {
    private static final StrategyManager instance = new StrategyManager();

    static StrategyManager getInstance() {
        return instance;
    }

    void start() {
        SensorTracker tracker = SensorTracker.getInstance(ApplicationUtil.getApplication());
        // Posted to the tracker's handler, so the start task runs on that handler's thread, not
        // the caller's.
        tracker.handler.post(tracker.startTask);
    }
}
