// Stand-in for Google Mobile Ads (com.google.android.gms.ads, the old "formats" native ads), an
// ad service that is not rebuilt: no ad ever loads, so nothing creates these ads; the members are
// the ones the app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** A native ad: its texts and images. */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract void destroy();
}
