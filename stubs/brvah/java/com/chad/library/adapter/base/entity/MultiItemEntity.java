package com.chad.library.adapter.base.entity;

/**
 * Replacement for BaseRecyclerViewAdapterHelper's multi-type item (not served by any registry):
 * the item tells which of the adapter's registered layouts shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
