package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's banner: a filled banner is a grey strip of the size's
 * height with a placeholder text; it answers on the main thread as Ad.ANSWERS says.
 */
public class AdView extends TextView implements Ad {
    private final String placementId;
    private final AdSize size;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (ANSWERS.containsKey(placementId) && ANSWERS.get(placementId) == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Boolean.FALSE.equals(ANSWERS.get(placementId))) {
                    listener.onError(AdView.this, new AdError("No fill"));
                    return;
                }
                setText("Sponsored");
                setGravity(Gravity.CENTER);
                setBackgroundColor(Color.LTGRAY);
                setHeight((int) (size.getHeight() * getResources().getDisplayMetrics().density));
                listener.onAdLoaded(AdView.this);
            }
        });
    }
}
