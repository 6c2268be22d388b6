package com.norlanex.mdt.sdk.pub;

import android.text.TextUtils;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.AdtAds;

/**
 * Error codes: 2002 SDK not initialised, 2004 unknown placement, 2005 placement of another type.
 */
public class AdChecker {

    public static int initCheck() {
        return AdtAds.isInitialized() ? 0 : 2002;
    }

    public static int placementCheck(String placementId, int placementType) {
        Config config = AdConfigHelper.getConfig();
        // A missing config, a null or an empty id all count as an unknown placement, 2004.
        Integer type = config == null || TextUtils.isEmpty(placementId) ? null : config.getPlacementType(placementId);
        if (type == null) {
            return 2004;
        }
        return type == placementType ? 0 : 2005;
    }
}
