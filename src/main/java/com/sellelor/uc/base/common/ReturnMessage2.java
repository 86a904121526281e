/*
 * Holds a method's result as an errorCode, where 0 means success, together with an optional
 * message and body. hasBody and isSuccessWithData are true only for a success that carries a
 * non-null body. The other predicates are aliases for these checks.
 */
package com.sellelor.uc.base.common;

import com.sellelor.uc.base.log.LogUtil;

/**
 * <p>
 * 方法返回消息封装类. <br>
 * </p>
 * 
 */
public class ReturnMessage2
{
    public int errorCode;
    public String errorMessage;
    public Object body;
    public Object data;
    
    public ReturnMessage2()
    {
        super();
    }
    
    public ReturnMessage2(int errorCode)
    {
        // Leaves both errorMessage and body null.
        this(errorCode, null, null);
    }
    
    public ReturnMessage2(int errorCode, String errorMessage, Object body)
    {
        this();
        // Every construction through this path logs its code and body at verbose level.
        LogUtil.verbose("ReturnMessage", "constructor->errorCode = %d, body = %s", errorCode, body);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.body = body;
    }
    
    public boolean isSuccess(){
        if (errorCode == 0)
            return true;
        return false;
    }
    
    public boolean isSuccessful(){
        return isSuccess();
    }

    public boolean hasBody(){
        if (isSuccess() && body != null)
            return true;
        return false;
    }
    
    public boolean isSuccessWithData(){
        return hasBody();
    }

    @Override
    public String toString()
    {
        return "ReturnMessage [errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", body=" + body + "]";
    }
    
    /**
     * Code 0 with no body, so hasBody() is false for this result.
     */
    public static ReturnMessage2 success()
    {
        return new ReturnMessage2(0);
    }
}
