/*
 * Loads one native ad per call to showNativeAd. When the ad is ready, it inflates native_ad_layout
 * into the caller's container and fills the title, body and call-to-action text from the returned
 * AdInfo. It then hands the layout's views to a NativeAdView bound to that same NativeAd. The
 * listener is set before loadAd, and all view work happens inside the ready callback, so the
 * container is only changed once an ad arrives.
 */
package com.lorvotia.SkyBeat.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.lorvotia.SkyBeat.R;

/**
 * Shows native ads; each call to showNativeAd keeps its own ad and view, so two requests at once
 * each bind their own ad and a closed screen's view is not kept.
 */
public class ADUtils {

    /**
     * Lazily created holder returned by newInstance; showNativeAd is static and never reads it.
     */
    private static ADUtils instance;

    private ADUtils() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each creating one.
     */
    public static ADUtils newInstance() {
        if (instance == null) {
            synchronized (ADUtils.class) {
                if (instance == null) {
                    instance = new ADUtils();
                }
            }
        }
        return instance;
    }

    /**
     * pid goes straight to the NativeAd constructor. Each successful load adds one new child to
     * the container, so two calls on the same container leave two ad views in it.
     */
    public static void showNativeAd(final Context context, final LinearLayout nativeAdContainer, String pid) {
        final NativeAd nativeAd = new NativeAd(pid);
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onAdReady(AdInfo ad) {
                // The background turns white only when an ad is ready, so a failed load leaves the
                // container looking as it did.
                nativeAdContainer.setBackgroundColor(Color.WHITE);
                // Inflated with attachToRoot false so the next line can add it explicitly.
                View adView = LayoutInflater.from(context).inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(ad.getTitle());
                nativeAdBody.setText(ad.getDesc());
                nativeAdCallToAction.setText(ad.getCallToActionText());

                // The NativeAdView is added to this inner container rather than wrapping the
                // inflated layout; the setters below point it at views that live elsewhere in that
                // layout.
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

                NativeAdView nativeAdView = new NativeAdView(context);
                nativeAdView.setMediaView(nativeAdMedia);
                nativeAdView.setDescView(nativeAdBody);
                nativeAdView.setTitleView(nativeAdTitle);
                nativeAdView.setCallToActionView(nativeAdCallToAction);
                // Binds the nativeAd captured from the outer call, which is why that local is
                // declared final.
                nativeAdView.setNativeAd(nativeAd);

                adChoicesContainer.addView(nativeAdView);

            }

            @Override
            public void onAdFailed(int errorcode) {
                D.log("onError");
            }

            @Override
            public void onAdClicked() {
            }
        });

        nativeAd.loadAd(context);
    }
}
