package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.sdk.workflow.NativeWorkflow;

/**
 * Holds the app's layout of a native ad; a click on any of the views handed to it is the ad's
 * click.
 */
public class NativeAdView extends FrameLayout {
    private View titleView;
    private View descView;
    private View callToActionView;
    private View mediaView;
    private View adIconView;
    private String placementId;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setAdIconView(AdIconView view) {
        adIconView = view;
        // Binds at once only if setNativeAd came first; otherwise setNativeAd binds it.
        bind(view);
    }

    /**
     * Call after the other view setters: title, desc, call-to-action and media views set later are
     * never bound.
     */
    public void setNativeAd(NativeAd nativeAd) {
        placementId = nativeAd.placementId;
        for (View view : new View[]{titleView, descView, callToActionView, mediaView, adIconView}) {
            bind(view);
        }
    }

    private void bind(View view) {
        // Skips unset views and views set before the placement is known.
        if (view == null || placementId == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, so the click goes to the instance current then, not at
                // bind time.
                Instance instance = NativeWorkflow.getInstance().getCurrentInstance(placementId);
                if (instance != null) {
                    NativeWorkflow.getInstance().onInstanceClicked(instance);
                }
            }
        });
    }
}
