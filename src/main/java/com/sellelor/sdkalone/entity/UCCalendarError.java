/*
 * Turns a numeric server error code into an ErrCode plus an English message through the static
 * fromCode factory; the object has no public setters, so fromCode is its only way to be filled.
 */
package com.sellelor.sdkalone.entity;

public class UCCalendarError {
    // 错误码
    private ErrCode errCode;

    private String errMessage;

    public static UCCalendarError fromCode(int errCode){
        UCCalendarError calendarError = new UCCalendarError();
        // Several codes share a branch: 10101 and 20104 both give ERR_INVALID_USER_ID, and 90001
        // and 90004 both give ERR_SERVER_ERR. A code with no case, such as 0 or 90002, falls
        // through the switch and returns an instance whose errCode and errMessage are still null.
        switch (errCode){
            case 10101:
            case 20104:{
                calendarError.errCode = ErrCode.ERR_INVALID_USER_ID;
                calendarError.errMessage="invalid user account";
                break;
            }
            case 90003:{
                calendarError.errCode = ErrCode.ERR_INVALID_USER_TOKEN;
                calendarError.errMessage="invalid user token";
                break;
            }
            case 10137:{
                calendarError.errCode = ErrCode.ERR_LOGIN_EMPTY_PARAM;
                calendarError.errMessage = "user id or user token cannot be empty";
                break;
            }
            case 90001:
            case 90004:{
                // service error
                calendarError.errCode = ErrCode.ERR_SERVER_ERR;
                calendarError.errMessage="server wrong";
                break;
            }
        }
        return calendarError;
    }

    public enum ErrCode{
        ERR_LOGIN_EMPTY_PARAM,      //参数不能为空
        ERR_LOGIN_ERROR_PARAM,      //参数有错误
        ERR_INVALID_USER_ID,        //非法用户ID
        ERR_INVALID_USER_TOKEN,     //非法用户Token
        ERR_SERVER_ERR,             //服务出错
    }
}
