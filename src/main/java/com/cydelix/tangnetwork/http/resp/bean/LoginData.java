/*
 * The signed-in user's profile, read by Gson from the sign-in answer's text. Each field takes the
 * JSON key of the same name, so icon_url keeps its underscore to match its key. Only the user name
 * and icon URL can be changed afterwards.
 */
package com.cydelix.tangnetwork.http.resp.bean;

import com.google.gson.Gson;

/**
 * The signed-in user as the sign-in answer gives it.
 */
public class LoginData {
    private int userId;
    private String userName;
    private String selfName;
    private String email;
    private String mobile;
    private String icon_url;
    private String pcode1;
    private String pcode2;

    /**
     * Null input returns null before Gson is called. A missing userId stays 0, and missing strings
     * stay null.
     */
    public static LoginData parseJsonString(String in) {
        return in == null ? null : new Gson().fromJson(in, LoginData.class);
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSelfName() {
        return selfName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPcode1() {
        return pcode1;
    }

    public String getPcode2() {
        return pcode2;
    }
}
