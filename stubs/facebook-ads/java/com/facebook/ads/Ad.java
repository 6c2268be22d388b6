package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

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

    /** The ad's side of an answer: it keeps whether the load filled and gives the listener to tell. */
    interface Answer {
        AdListener filled(boolean filled);
    }

    /**
     * Stand-in only: answers ad's load of the placement on the main thread as ANSWERS says:
     * answer hears whether it filled, then its listener hears onAdLoaded or onError "No fill".
     */
    static void answer(final Ad ad, final String placementId, final Answer answer) {
        if (ANSWERS.containsKey(placementId) && ANSWERS.get(placementId) == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean filled = !Boolean.FALSE.equals(ANSWERS.get(placementId));
                AdListener listener = answer.filled(filled);
                if (filled) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, new AdError("No fill"));
                }
            }
        });
    }
}
