package com.norlanex.mdt.sdk.workflow;

/**
 * Native workflow (type 1): loads as the interstitial workflow does; the app shows the ad itself.
 */
public class NativeWorkflow extends InterstitialWorkflow {
    /**
     * A singleton of its own, so native placements keep their state apart from interstitial ones.
     */
    private static final NativeWorkflow instance = new NativeWorkflow();

    private NativeWorkflow() {
    }

    public static NativeWorkflow getInstance() {
        return instance;
    }

    @Override
    protected int getWorkflowType() {
        return 1;
    }
}
