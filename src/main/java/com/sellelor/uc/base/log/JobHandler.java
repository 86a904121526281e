/*
 * Handler base class that turns job messages into callbacks. Code on any thread sends messages
 * carrying one of the JOB_ codes. handleMessage then dispatches them on the handler's looper
 * thread to start, succeed, progress or failed, which subclasses override; they do nothing here.
 * Every message, whatever its code, is also passed to otherHandleMessage afterwards.
 * sendProgressMsg is the shortcut for progress updates.
 */
package com.sellelor.uc.base.log;

import android.os.Handler;
import android.os.Message;

/**
 * 非UI线程处理数据主线程显示进度
 */
public class JobHandler extends Handler {
    private static final String TAG = "JobHandler";
    
    public static final int JOB_START = 0;
    public static final int JOB_ERROR = 1;
    public static final int JOB_SUCCEED = 2;
    public static final int JOB_PROGRESS = 3;
    public static final int JOB_FAILED = 4;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case JOB_START:
                start(msg.obj);
                break;
            case JOB_ERROR:
                Exception exception;
                // A JOB_ERROR without an Exception payload gets a generic one. In both cases
                // failed receives only the message string, which is null when the exception had no
                // message.
                if (null != msg.obj && msg.obj instanceof Exception) {
                    exception = (Exception) msg.obj;
                } else {
                    exception = new Exception("JOB_ERROR");
                }
                this.failed(exception.getMessage());
                LogUtil.debug(TAG, "JOB_ERROR error=" + exception.getMessage());
                break;
            case JOB_SUCCEED:
                this.succeed(msg.obj);
                break;
            case JOB_PROGRESS:
                this.progress(msg.obj);
                break;
            case JOB_FAILED:
                this.failed(msg.obj);
                break;
            default:
                break;
        }
        
        // Runs for known and unknown codes alike, after the matching callback.
        this.otherHandleMessage(msg);
    }
    
    protected void otherHandleMessage(Message msg) {
        
    }
    
    protected void start(Object obj) {
        
    }
    
    protected void succeed(Object obj) {
        
    }
    
    protected void failed(Object obj) {
        
    }
    
    protected void progress(Object obj) {
        
    }
    
    public void sendProgressMsg(int progress) {
        Message msg = this.obtainMessage(JOB_PROGRESS);
        // The int is autoboxed, so progress receives an Integer as its object.
        msg.obj = progress;
        this.sendMessage(msg);
    }
}
