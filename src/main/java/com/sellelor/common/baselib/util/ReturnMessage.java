/*
 * Carries the outcome of an operation: errorCode 0 means success, with an optional errorMessage
 * and body. The fields are public and may be set directly.
 */
package com.sellelor.common.baselib.util;

public class ReturnMessage {
    public int errorCode;

    public String errorMessage;

    public Object body;

    /**
     * No constructor sets this, and toString leaves it out.
     */
    public Object other;

    public ReturnMessage() {

    }

    public ReturnMessage(int errorCode) {
        this(errorCode, null, null);
    }

    public ReturnMessage(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, null);
    }

    /**
     * Every constructor that takes a code ends here and logs the code and body at verbose level
     * through LogBaseUtil.
     */
    public ReturnMessage(int errorCode, String errorMessage, Object body) {
        this();
        LogBaseUtil.INSTANCE.v("ReturnMessageconstructor->errorCode = " + errorCode + ", body = " + body);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    public boolean isSuccessFul() {
        return errorCode == 0;
    }

    /**
     * Success alone is not enough: a successful result with a null body is not valid.
     */
    public boolean isValid() {
        return (isSuccessFul() && null != body);
    }

    @Override
    public String toString() {
        return "ReturnMessage [errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", body=" + body + "]";
    }
}
