package com.norlanex.mdt.sdk.pub;

import com.pelderix.ads.AdColonyAdapter;
import com.pelderix.ads.FacebookAdapter;

public class AdManager {

    /**
     * @param mediationId 2 Facebook Audience Network, 6 AdColony
     * @return the network's adapter, or null for a network the SDK doesn't hold
     */
    public static MediationAdapter createAdapter(int mediationId) {
        // Adapters are singletons, so all instances of one network share one adapter.
        switch (mediationId) {
            case 2:
                return FacebookAdapter.getInstance();
            case 6:
                return AdColonyAdapter.getInstance();
            default:
                return null;
        }
    }
}
