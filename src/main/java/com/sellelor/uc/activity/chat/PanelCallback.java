/*
 * Tells a listener when a panel opens, closes or resets, with variants that also pass the panel's
 * string id.
 */
package com.sellelor.uc.activity.chat;

public interface PanelCallback {

    /** 无须与panelId关联 */
    public void onPanelOpened();

    public void onPanelOpenedWith(String panelId);

    /** 无须与panelId关联 */
    public void onPanelClosed();

    public void onPanelClosedWith(String panelId);

    /** 无须与panelId关联 */
    public void onPanelReset();

    public void onPanelResetWith(String panelId);

}
