// Stand-in for Google Mobile Ads (com.google.android.gms.ads, the old "formats" native ads), an
// ad service that is not rebuilt: no ad ever loads, so nothing creates these ads; the members are
// the ones the app calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where an ad's video or main image shows. */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
