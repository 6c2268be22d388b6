package com.lorvotia.SkyBeat.ui.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** The rating prompt's star bar: the platform's RatingBar under the name its layout uses. */
public class MaterialRatingBar extends RatingBar {
    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
