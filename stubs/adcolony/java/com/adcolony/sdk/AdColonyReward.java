package com.adcolony.sdk;

/**
 * Stand-in for AdColony's reward.
 */
public class AdColonyReward {
    private final boolean success;

    public AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
