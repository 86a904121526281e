/*
 * A user's conference status, read by Gson from its JSON text; missing keys leave userStatus at 0
 * and the strings null.
 */
package com.cydelix.tangnetwork.http.resp.bean;

import com.google.gson.Gson;

/**
 * Whether a user is in a conference, and which.
 */
public class UserStatusData {
    private int userStatus;
    private String pcode1;
    private String pcode2;
    private String tempUserId;

    /**
     * Null input gives null.
     */
    public static UserStatusData parseJsonString(String in) {
        return new Gson().fromJson(in, UserStatusData.class);
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getPcode1() {
        return pcode1;
    }

    public String getPcode2() {
        return pcode2;
    }

    public String getTempUserId() {
        return tempUserId;
    }
}
