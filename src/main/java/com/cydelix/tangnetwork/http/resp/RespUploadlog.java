/*
 * Parses the upload-log API answer into its status, the whole answer text and, on success, the
 * uploaded log's record. parseJsonString reads the envelope through HttpBaseData, then builds the
 * record with Uploadlog.parseJson from the result object.
 */
package com.cydelix.tangnetwork.http.resp;

import com.cydelix.tangnetwork.http.HttpBaseData;
import com.cydelix.tangnetwork.http.resp.bean.Uploadlog;

import org.json.JSONException;
import org.json.JSONObject;

public class RespUploadlog {
    private String resultString;
    private int returnCode;
    private Uploadlog contents;

    /**
     * Returns null when the envelope does not parse; contents are read only for status 0.
     */
    public static RespUploadlog parseJsonString(String in) throws JSONException {
        HttpBaseData data = HttpBaseData.parseJsonString(in);
        if (data == null)
            return null;

        RespUploadlog out = new RespUploadlog();
        out.returnCode = data.status;
        // resultString keeps the whole answer text, not just its result part.
        out.resultString = in;
        // Only status 0 with a result reads contents; every other answer leaves it null. A result
        // that is not a JSON object makes new JSONObject throw, and that escapes to the caller.
        if (data.status == 0 && data.result != null) {
            out.contents = Uploadlog.parseJson(new JSONObject(data.result));
        }
        return out;
    }

    public String getResultString() {
        return resultString;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public Uploadlog getContents() {
        return contents;
    }
}
