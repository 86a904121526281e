/*
 * Describes one calendar binding: the owning account, a JSON config string and the bind time. The
 * label and the locally-bound check both rest on comparing ownerAccount with the device client id.
 * getTitle and getSourceId parse configJson again on each call.
 */
package com.sellelor.uc.biz.settings;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.DeviceUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarBindInfo {
    public String ownerAccount;
    public String configJson;
    public long bindTime;
    /**
     * -1 is the initial value and stays until something assigns a sync id.
     */
    public long syncId = -1;
    private boolean localBind = false;

    public CalendarBindInfo(boolean localBind) {
        this.localBind = localBind;
    }

    /** 确认当前绑定是否本机的绑定 */
    public boolean isOwnedByCurrentUser() {
        // A null ownerAccount always yields false.
        return ownerAccount != null && ownerAccount.equals(DeviceUtil2.getClientId());
    }

    public int getBindLabelRes() {
        int bindLabelRes;
        //本机绑定和不是本机绑定文本显示
        if (isOwnedByCurrentUser()) {
            bindLabelRes = R.string.setting_base_calendar_setting_local_bind;
        } else {
            bindLabelRes = R.string.setting_base_calendar_setting_remote_bind;
        }

        return bindLabelRes;
    }


    public String getTitle() {
        String title = null;
        try {
            // A malformed configJson is caught and the method returns null. A parsed object that
            // lacks the key yields an empty string from optString.
            JSONObject json = new JSONObject(configJson);
            title = json.optString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    public String getSourceId() {
        String sourceId = null;
        try {
            JSONObject json = new JSONObject(configJson);
            // Same parsing as getTitle: null on malformed JSON, and an empty string when the key
            // is missing.
            sourceId = json.optString("sourceId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sourceId;
    }

    /**
     * Both the constructor flag and ownership must hold, so a binding made with localBind true but
     * owned by another client id is not locally bound.
     */
    public boolean isLocallyBound() {
        return localBind && isOwnedByCurrentUser();
    }
}
