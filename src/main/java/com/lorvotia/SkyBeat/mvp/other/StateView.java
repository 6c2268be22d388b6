package com.lorvotia.SkyBeat.mvp.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lorvotia.SkyBeat.R;

/**
 * Lies over a screen's content: hidden while there is content, showing the empty view when there
 * is none.
 */
public class StateView extends FrameLayout {

    public StateView(Context context) {
        super(context);
        // Attached as a child, so showing this view shows the empty layout.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        // Hidden from the start, so the content shows until showEmpty is called.
        setVisibility(GONE);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
    }
}
