/*
 * Wraps a response as a numeric code, a message, request id, timestamp and a typed payload. Code 0
 * means success, and the status checks read only the code, plus the payload for isValid.
 */
package com.sellelor.wikisdk.core.base;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class ReturnData<T> implements Serializable {
    /**
     * Starts at -1, so a wrapper built with the no-argument constructor or the code-less fields
     * reports an error until a code is set.
     */
    public int code = -1;
    public String msg;

    public String requestId;     // 请求id
    public String timestamp;       // 时间戳
    public T data;

    public ReturnData(){

    }

    public ReturnData(T data){
        this.code = 0;
        this.data = data;
    }

    public ReturnData(int code, T data){
        this.code = code;
        this.data = data;
    }

    public ReturnData(int code){
        this.code = code;
    }


    public boolean isOK(){
        return this.code == 0;
    }

    public boolean isValid(){
        return this.code == 0 && data != null;
    }

    public boolean isErr(){
        return this.code != 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReturnData{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", requestId='").append(requestId).append('\'');
        sb.append(", timestamp='").append(timestamp).append('\'');
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
