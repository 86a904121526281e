/*
 * Parses a list of timely conferences straight with org.json instead of HttpBaseData.
 * parseJsonString never throws: any JSONException becomes status -2. confList is an empty list for
 * a nonzero server status and holds one ConfInfo per non-empty array entry on success.
 */
package com.cydelix.tangnetwork.http.resp;

import com.cydelix.tangnetwork.http.resp.bean.ConfInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RespTimelyConfList {
    public int status = 0; // 0表示成功，-2表示解析失败了。其他值来自返回码
    public List<ConfInfo> confList; // 在status等于0的情况下才有效

    public static RespTimelyConfList parseJsonString(String in) {
        RespTimelyConfList data = new RespTimelyConfList();
        try {
            JSONObject jo = new JSONObject(in);

            data.status = jo.getInt("status");
            // The list is created before the status check, so a nonzero status returns an empty
            // list. It stays null only if the input or its status cannot be read.
            data.confList = new LinkedList<ConfInfo>();
            if(data.status != 0)
                return data;

            JSONArray ja = jo.getJSONArray("result");
            if(ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    // Each array entry is taken as a string, and for a nested object getString
                    // gives its JSON text; each entry is parsed separately and empty entries are
                    // skipped.
                    String info = ja.getString(i);
                    if(info != null && info.length() > 0) {
                        ConfInfo confInfo = ConfInfo.parseJsonString(info);
                        data.confList.add(confInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // 解析失败，就不做任何处理吧
            data.status = -2;
        }

        return data;
    }
}
