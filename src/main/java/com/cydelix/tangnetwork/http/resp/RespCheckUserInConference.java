/*
 * Parses a user-status response into its status and a UserStatusData bean, then answers whether
 * the user is in a conference, and which one. All three query methods share one test: status 0, a
 * parsed bean, and user status 1. Unlike RespBoxAccountStatus, this parse has no try/catch, so a
 * malformed result string throws out of parseJsonString rather than falling back to raw text.
 */
package com.cydelix.tangnetwork.http.resp;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cydelix.tangnetwork.http.HttpBaseData;
import com.cydelix.tangnetwork.http.resp.bean.UserStatusData;

import org.json.JSONException;

public class RespCheckUserInConference {

    private String oldResult;
    private UserStatusData newResult;
    private int status;

    public String getOldResult() {
        return oldResult;
    }

    public void setOldResult(String oldResult) {
        this.oldResult = oldResult;
    }

    public UserStatusData getNewResult() {
        return newResult;
    }

    public void setNewResult(UserStatusData newResult) {
        this.newResult = newResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAlreadyInConf(){
        // The same three-part test also gates isSameConference and getTempUserID.
        return (status == 0 && newResult != null && 1 == newResult.getUserStatus());
    }

    public boolean isSameConference(String conferenceId) {
        // The id must be non-empty and equal, ignoring case, to the String.valueOf text of pcode1
        // or pcode2. For example, "12345" matches when either pcode is 12345.
        return ((conferenceId != null && conferenceId.length() > 0) && status == 0 && newResult != null && 1 == newResult.getUserStatus()) && (conferenceId.compareToIgnoreCase(String.valueOf(newResult.getPcode1())) == 0 || conferenceId.compareToIgnoreCase(String.valueOf(newResult.getPcode2())) == 0);
    }

    public String getTempUserID() {
        // Empty string, not null, when the user is not in a conference.
        String retValue = "";
        if (status == 0 && newResult != null && 1 == newResult.getUserStatus()) {
            retValue = newResult.getTempUserId();
        }
        return retValue;
    }

    public static RespCheckUserInConference parseJsonString(String in) throws JSONException{
        HttpBaseData data = HttpBaseData.parseJsonString(in);
        if(data == null)
            return null;

        RespCheckUserInConference out = new RespCheckUserInConference();
        out.setStatus(data.status);

        JsonParser jp = new JsonParser();
        if(jp != null && data.result != null)
        {
            JsonElement je = jp.parse(data.result);
            if(je != null)
            {
                // A JSON object becomes the bean, and any other JSON value keeps its text in
                // oldResult, so the query methods see a null bean for it.
                if (je.isJsonObject()) {
                    out.setOldResult(null);
                    out.setNewResult(UserStatusData.parseJsonString(je.toString()));
                }
                else
                {
                    out.setOldResult(je.toString());
                    out.setNewResult(null);
                }
            }
            else
            {
                out.setOldResult(null);
                out.setNewResult(null);
            }
        }
        else
        {
            out.setOldResult(null);
            out.setNewResult(null);
        }

        return out;
    }
}
