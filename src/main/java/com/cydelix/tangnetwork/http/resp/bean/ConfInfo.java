/*
 * One conference entry, filled by Gson from its JSON text; hostName and pcode2 take the keys of
 * the same names, and other keys are ignored.
 */
package com.cydelix.tangnetwork.http.resp.bean;

import com.google.gson.Gson;

/**
 * One conference of the user's conference list.
 */
public class ConfInfo {
    private String hostName;
    private String pcode2;

    /**
     * Null input gives null; malformed text makes Gson throw.
     */
    public static ConfInfo parseJsonString(String in) {
        return new Gson().fromJson(in, ConfInfo.class);
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getPcode2() {
        return pcode2;
    }

    public void setPcode2(String pcode2) {
        this.pcode2 = pcode2;
    }
}
