package com.lorvotia.SkyBeat.ui.widget.refreshrecyclerview.callback;

/** Told when the list is pulled down to refresh, or scrolled to its end to load more. */
public interface PullToRefreshListener {
    void onRefresh();

    /**
     * Called once, then not again until setLoadMoreFail allows it.
     */
    void onLoadMore();
}
