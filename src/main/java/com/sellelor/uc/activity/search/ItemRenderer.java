/*
 * Contract for a search result row: build its view, then bind an item together with the search
 * keyword.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.View;

public interface ItemRenderer<T> {
    View createView(Context context);

    void bindView(Context context, T item);

    void setItem(T item);

    void setKeyword(String keyword);
}
