package com.sellelor.uc.base.common;

/**
 * The error codes the message server answers are the codes the app shows its messages for.
 */
public class ErrorCodeUtil {
    public static int normalizeErrorCode(int errorCode) {
        return errorCode;
    }
}
