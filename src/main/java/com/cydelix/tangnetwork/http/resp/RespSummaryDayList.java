package com.cydelix.tangnetwork.http.resp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the list: the day and its entries, each kept as its JSON text.
 */
public class RespSummaryDayList {
    private String day;
    private final List<String> items = new ArrayList<>();

    public void parseFromJson(String dayKey, JSONObject days) throws JSONException {
        day = dayKey;
        items.clear();
        JSONArray array = days.getJSONArray(dayKey);
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getString(i));
        }
    }
}
