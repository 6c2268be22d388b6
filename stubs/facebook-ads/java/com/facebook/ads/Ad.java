package com.facebook.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Facebook Audience Network's ad (not served by any registry): no ad network is
 * reached. A loaded placement fills on the main thread with an ad that shows nothing.
 */
public interface Ad {
    /**
     * Stand-in only, set by tests: a placement mapped to false gets an error, one mapped to null
     * never answers; every other placement fills.
     */
    Map<String, Boolean> ANSWERS = new HashMap<>();

    void loadAd();
}
