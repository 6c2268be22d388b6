package com.norlanex.mdt.sdk.ad.nativead;

import com.norlanex.mdt.sdk.bean.AdInfo;

/**
 * No placement id: each NativeAd serves one placement.
 */
public interface NativeAdListener {
    void onAdReady(AdInfo adInfo);

    void onAdFailed(int errorCode);

    void onAdClicked();
}
