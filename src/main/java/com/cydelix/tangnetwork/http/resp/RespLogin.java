/*
 * Parses a login response: the status and the raw text are always kept, and the result is turned
 * into LoginData only when the status is 0. contents starts as an empty LoginData, so for a failed
 * login getContents returns that empty object instead of null.
 */
package com.cydelix.tangnetwork.http.resp;

import com.cydelix.tangnetwork.http.HttpBaseData;
import com.cydelix.tangnetwork.http.resp.bean.LoginData;

import org.json.JSONException;

public class RespLogin {
    private String resultString;
    private String errorMsg;
    private int returnCode;
    private LoginData contents = new LoginData();

    public static RespLogin parseJsonString(String in) throws JSONException {
        HttpBaseData data = HttpBaseData.parseJsonString(in);
        if(data == null)
            return null;

        RespLogin out = new RespLogin();

        out.returnCode = data.status;
        out.resultString = in;
        if(data.status != 0)
            return out;

        // Runs only on success; any other status leaves the default empty LoginData in place.
        out.contents = LoginData.parseJsonString(data.result);

        return out;
    }

    public void setContents(LoginData contents) {
        // Null is replaced by an empty LoginData, so setIconUrl and setUserName have an object to
        // write into.
        if(contents == null) {
            this.contents = new LoginData();
        }
        else {
            this.contents = contents;
        }
    }

    public LoginData getContents() {
        return contents;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResultString() {
        return resultString;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Writes into the current contents object, not a copy, so getContents sees the change.
     */
    public void setIconUrl(String picUrl) {
        contents.setIcon_url(picUrl);
    }

    public void setUserName(String userName) {
        contents.setUserName(userName);
    }
}
