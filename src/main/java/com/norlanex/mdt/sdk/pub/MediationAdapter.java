package com.norlanex.mdt.sdk.pub;

import android.content.Context;

import com.norlanex.mdt.core.bean.Instance;

/**
 * An ad network joined to the SDK, one object per mediation id.
 */
public interface MediationAdapter {
    /**
     * Matches the ids of AdManager.createAdapter and Instance.getmId.
     */
    int getMId();

    void initialize(Context context, String appKey);

    boolean isInitialized();

    void loadAd(Context context, Instance instance);

    boolean isReady(Instance instance);

    void showAd(Context context, Instance instance);
}
