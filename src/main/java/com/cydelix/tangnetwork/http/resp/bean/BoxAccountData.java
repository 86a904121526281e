package com.cydelix.tangnetwork.http.resp.bean;

import com.google.gson.Gson;

/**
 * The account a meeting-room box is bound to.
 */
public class BoxAccountData {
    public static BoxAccountData parseJsonString(String in) {
        return new Gson().fromJson(in, BoxAccountData.class);
    }
}
