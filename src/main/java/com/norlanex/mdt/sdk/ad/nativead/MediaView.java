package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The native ad's media area in the app's layout.
 */
public class MediaView extends FrameLayout {
    /**
     * Only the constructor used when inflating from a layout.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
