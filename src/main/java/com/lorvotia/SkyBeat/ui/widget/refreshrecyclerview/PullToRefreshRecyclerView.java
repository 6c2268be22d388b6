package com.lorvotia.SkyBeat.ui.widget.refreshrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.widget.refreshrecyclerview.callback.PullToRefreshListener;

import java.util.Date;

/**
 * A list that refreshes when pulled down and asks for more when scrolled to its end. The empty view
 * stands in the list's place while the adapter has no items; the last refresh time is shown above
 * the list when asked for.
 */
public class PullToRefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private final FrameLayout frame;
    private final TextView lastRefresh;
    private View emptyView;
    private PullToRefreshListener listener;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;

    /**
     * Only events that change the count are watched; a change in place cannot turn the list empty.
     */
    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        lastRefresh = new TextView(context);
        // Hidden until displayLastRefreshTime(true).
        lastRefresh.setVisibility(GONE);
        content.addView(lastRefresh);
        frame = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        frame.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1: the frame takes all the height left below the time line.
        content.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pull starts only when the inner list is at its top; otherwise the layout would check its
        // direct child, the content column, instead.
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, View child) {
                return recyclerView.canScrollVertically(-1);
            }
        });
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Asks once: only on a downward scroll that has reached the end, and not again
                // until setLoadMoreFail clears the flag.
                if (dy > 0 && loadingMoreEnabled && !loadingMore && listener != null && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setEmptyView(View emptyView) {
        // The former empty view is removed, so only one sits in the frame.
        if (this.emptyView != null) {
            frame.removeView(this.emptyView);
        }
        this.emptyView = emptyView;
        // Added after the list, so it lies over it in the frame.
        frame.addView(emptyView);
        updateEmptyView();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer moves with the adapter, so the old adapter's changes no longer toggle the
        // empty view.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(emptyObserver);
        updateEmptyView();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // Turns only the pull gesture off; the list inside stays enabled.
        setEnabled(enabled);
    }

    public void displayLastRefreshTime(boolean display) {
        lastRefresh.setVisibility(display ? VISIBLE : GONE);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    /** The refresh is over: the indicator stops and the time of it is noted. */
    public void setRefreshComplete() {
        setRefreshing(false);
        // Set even while the line is hidden, in the device's 12 or 24 hour format, so showing it
        // later gives the latest refresh.
        lastRefresh.setText(getContext().getString(R.string.last_refresh_time,
                DateFormat.getTimeFormat(getContext()).format(new Date())));
    }

    /** Loading more gave nothing: a later scroll to the end may ask again. */
    public void setLoadMoreFail() {
        loadingMore = false;
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // No adapter at all counts as empty.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
    }
}
