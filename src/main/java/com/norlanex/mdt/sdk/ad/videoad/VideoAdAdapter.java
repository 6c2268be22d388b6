package com.norlanex.mdt.sdk.ad.videoad;

import com.norlanex.mdt.sdk.pub.MediationAdapter;

/**
 * An ad network that serves rewarded video.
 */
public interface VideoAdAdapter extends MediationAdapter {
}
