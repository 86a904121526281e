/*
 * Single-method contract for objects that can be told to reload their contents.
 */
package com.sellelor.uc.activity.chat;

public interface Refreshable
{
    public void refresh();
}
