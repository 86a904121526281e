/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base, a jitpack library that no
 * reachable registry serves): an item that names its view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
