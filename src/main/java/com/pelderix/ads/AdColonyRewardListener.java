package com.pelderix.ads;

import com.adcolony.sdk.AdColonyReward;
import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.sdk.workflow.VideoWorkflow;

/**
 * Hands AdColony's reward for the instance's ad to the video workflow.
 */
class AdColonyRewardListener implements com.adcolony.sdk.AdColonyRewardListener {
    private final Instance instance;

    AdColonyRewardListener(Instance instance) {
        this.instance = instance;
    }

    @Override
    public void onReward(AdColonyReward reward) {
        // An unsuccessful reward gives no callback. A reward always goes to the placement of the
        // instance this listener was built with.
        if (reward.success()) {
            VideoWorkflow.getInstance().rewardedCallbackOnUIThread(instance.getPlacementId());
        }
    }
}
