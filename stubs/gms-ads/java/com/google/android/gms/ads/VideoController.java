// Stand-in for Google Mobile Ads (com.google.android.gms.ads, the old "formats" native ads), an
// ad service that is not rebuilt: no ad ever loads, so nothing creates these ads; the members are
// the ones the app calls.
package com.google.android.gms.ads;

/** The video of an ad; the stand-in's ads have none. */
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    /**
     * The callbacks are kept but never called, while Google's SDK calls onVideoEnd when an ad's
     * video ends.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
