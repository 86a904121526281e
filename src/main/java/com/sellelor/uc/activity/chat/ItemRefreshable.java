/*
 * Declares a single no-argument refresh() callback for implementing items.
 */
package com.sellelor.uc.activity.chat;

public interface ItemRefreshable {
    void refresh();
}
