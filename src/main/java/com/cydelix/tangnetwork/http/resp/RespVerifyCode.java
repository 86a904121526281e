/*
 * Parses a verify-code response only to its status and raw text. parseJsonString does not fill
 * verifyCode or errorMsg; those fields change only through their setters, so callers that need
 * them must extract them from resultString and set them.
 */
package com.cydelix.tangnetwork.http.resp;

import com.cydelix.tangnetwork.http.HttpBaseData;

import org.json.JSONException;

public class RespVerifyCode {
    private String resultString;
    private String errorMsg;
    private int returnCode;
    private String verifyCode;

    public static RespVerifyCode parseJsonString(String in) throws JSONException {
        HttpBaseData data = HttpBaseData.parseJsonString(in);
        if(data == null)
            return null;

        RespVerifyCode out = new RespVerifyCode();

        // The status comes from HttpBaseData, and resultString keeps the whole input for later
        // extraction.
        out.returnCode = data.status;
        out.resultString = in;
        if(data.status != 0)
            return out;

        return out;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getResultString() {
        return resultString;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }
}
