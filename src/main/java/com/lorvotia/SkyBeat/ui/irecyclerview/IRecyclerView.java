package com.lorvotia.SkyBeat.ui.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The app's list view: a RecyclerView that the screens' layouts name by this class. */
public class IRecyclerView extends RecyclerView {
    public IRecyclerView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor, so the layouts can name this view.
     */
    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
