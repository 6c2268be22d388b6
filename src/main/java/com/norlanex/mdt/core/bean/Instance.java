package com.norlanex.mdt.core.bean;

import com.norlanex.mdt.sdk.bean.AdInfo;

/**
 * One ad network's unit serving a placement, as the init config gives it.
 */
public class Instance {
    private final String id;
    private final int mId;
    private final String mPlacementId;
    private final String placementId;
    private final int placementType;
    /**
     * Seconds an instance rests after it was shown; 0 for none.
     */
    private final int frequencyInterval;
    /**
     * 0 until the first show, which keeps shouldBlock false for an instance never shown.
     */
    private long showTs;
    private AdInfo adInfo;

    public Instance(String id, int mId, String mPlacementId, String placementId, int placementType,
                    int frequencyInterval) {
        this.id = id;
        this.mId = mId;
        this.mPlacementId = mPlacementId;
        this.placementId = placementId;
        this.placementType = placementType;
        this.frequencyInterval = frequencyInterval;
    }

    public String getId() {
        return id;
    }

    public int getmId() {
        return mId;
    }

    public String getmPlacementId() {
        return mPlacementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPlacementType() {
        return placementType;
    }

    /**
     * Starts the rest period that shouldBlock measures.
     */
    public void saveShowTs() {
        showTs = System.currentTimeMillis();
    }

    /**
     * True while the instance rests after its last show.
     */
    public boolean shouldBlock() {
        // Example: frequencyInterval 30 and a show 12 s ago gives 12000 < 30000, so it is blocked
        // for 18 s more. The 1000L makes the product a long.
        return showTs > 0 && System.currentTimeMillis() - showTs < frequencyInterval * 1000L;
    }

    /**
     * The texts of the native ad this instance last loaded.
     */
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String toString() {
        // Placement fields are left out; this string goes into the load and show log lines.
        return "Instance{id=" + id + ", mId=" + mId + ", mPlacementId=" + mPlacementId + "}";
    }
}
