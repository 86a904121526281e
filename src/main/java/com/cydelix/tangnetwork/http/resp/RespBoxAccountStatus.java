/*
 * Parses a response through HttpBaseData into its status and a result kept in one of two forms. A
 * JSON-object result becomes BoxAccountData in newResult; any other JSON value is kept as text in
 * oldResult. Null base data gives a null return, a null result leaves both forms null with the
 * status still set, and any exception while parsing the result falls back to the raw result
 * string.
 */
package com.cydelix.tangnetwork.http.resp;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cydelix.tangnetwork.http.HttpBaseData;
import com.cydelix.tangnetwork.http.resp.bean.BoxAccountData;

import org.json.JSONException;

public class RespBoxAccountStatus {

    private String oldResult;
    private BoxAccountData newResult;
    private int status;

    public String getOldResult() {
        return oldResult;
    }

    public void setOldResult(String oldResult) {
        this.oldResult = oldResult;
    }

    public BoxAccountData getNewResult() {
        return newResult;
    }

    public void setNewResult(BoxAccountData newResult) {
        this.newResult = newResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static RespBoxAccountStatus parseJsonString(String in) throws JSONException {
        HttpBaseData data = HttpBaseData.parseJsonString(in);
        if (data == null)
            return null;

        RespBoxAccountStatus out = new RespBoxAccountStatus();
        out.setStatus(data.status);

        JsonParser jp = new JsonParser();
        if (jp == null) {
            out.setOldResult(null);
            out.setNewResult(null);
            return out;
        }

        // A missing result still yields an object carrying the status, so callers can check the
        // status without a result.
        if (data.result == null) {
            out.setOldResult(null);
            out.setNewResult(null);
            return out;
        }

        try {
            JsonElement je = jp.parse(data.result);
            if (je != null) {
                // Objects go to the bean. Arrays and primitives keep their JSON text, so at most
                // one of the two fields is set.
                if (je.isJsonObject()) {
                    out.setOldResult(null);
                    out.setNewResult(BoxAccountData.parseJsonString(je.toString()));
                } else {
                    out.setOldResult(je.toString());
                    out.setNewResult(null);
                }
            } else {
                out.setOldResult(null);
                out.setNewResult(null);
            }

        } catch (Exception e) {
            // Covers both malformed JSON and a failure inside BoxAccountData parsing: the
            // untouched result string is kept.
            out.setOldResult(data.result);
            out.setNewResult(null);
        }
        return out;
    }
}
