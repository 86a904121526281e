/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): a row that can show or
 * hide its sub items in the flat list.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
