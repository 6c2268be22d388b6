package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The native ad's icon in the app's layout.
 */
public class AdIconView extends ImageView {
    /**
     * Only the constructor used when inflating from a layout.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
