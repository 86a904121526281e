/*
 * One uploaded log record, built by parseJson from a JSON object without Gson; RespUploadlog calls
 * it with the result object of a successful answer.
 */
package com.cydelix.tangnetwork.http.resp.bean;

import org.json.JSONObject;

/**
 * One uploaded log file as the server keeps it.
 */
public class Uploadlog {
    private int userId;
    private int logId;
    private String name;
    private String phone;
    private String email;
    private String logUrl;

    /**
     * The opt reads never throw on absent keys: a missing number becomes 0 and a missing string
     * becomes "", not null. For example, {"logId":7} gives logId 7, userId 0 and name "".
     */
    public static Uploadlog parseJson(JSONObject jo) {
        Uploadlog log = new Uploadlog();
        log.userId = jo.optInt("userId");
        log.logId = jo.optInt("logId");
        log.name = jo.optString("name");
        log.phone = jo.optString("phone");
        log.email = jo.optString("email");
        log.logUrl = jo.optString("logUrl");
        return log;
    }

    public int getUserId() {
        return userId;
    }

    public int getLogId() {
        return logId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLogUrl() {
        return logUrl;
    }
}
