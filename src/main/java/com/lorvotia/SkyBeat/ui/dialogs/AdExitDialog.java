package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.lorvotia.SkyBeat.R;

/**
 * Exit confirmation with a Facebook native ad of the given placement: the ad shows once loaded;
 * "exit" closes the screen, "cancel" stays.
 */
public class AdExitDialog extends BaseDialog {
    private final Activity activity;
    private final String fbPlacementId;

    public AdExitDialog(Activity activity, String fbPlacementId) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.fbPlacementId = fbPlacementId;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_ad_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenToClicks(R.id.tv_cancel, R.id.tv_sure);
        // A new ad is requested each time the dialog is created. ll_ad is made visible only once
        // the ad loads, so after an error only the exit question shows.
        final NativeAd ad = new NativeAd(activity, fbPlacementId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                ((TextView) findViewById(R.id.tv_title)).setText(ad.getAdHeadline());
                ((TextView) findViewById(R.id.tv_msg)).setText(ad.getAdBodyText());
                findViewById(R.id.ll_ad).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad failed, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad clicked) {
            }
        });
        ad.loadAd();
    }

    @Override
    protected void onClicked(View view) {
        // Either button dismisses; only tv_sure also finishes the activity.
        dismiss();
        if (view.getId() == R.id.tv_sure) {
            activity.finish();
        }
    }
}
