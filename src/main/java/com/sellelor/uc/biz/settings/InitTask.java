/*
 * Runs application start-up, one run at a time, on ThreadPools.DEFAULT_EXECUTOR. start creates or
 * reuses the single static task. initProcess clears temporary state, opens the device database,
 * sets up the running environment and tries auto-login. onInitResult posts the outcome to the
 * handler as message 201 with a Boolean. The static instance is cleared when the task finishes or
 * is cancelled, so the next start launches a fresh run.
 */
package com.sellelor.uc.biz.settings;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ThreadPools;

public class InitTask extends AsyncTask<Void, Void, ReturnMessage2> {
    /**
     * Shared by all callers and guarded in start by a lock on the "InitTask" string literal.
     */
    private static InitTask instance;

    private Handler handler;

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return runInit(params);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 msg) {
        onInitResult(msg);
    }

    private InitTask() {

    }

    /**
     * 执行初始化任务
     */
    protected ReturnMessage2 runInit(Void[] args) {
        ReturnMessage2 retMsg;
        try {
            retMsg = initProcess();
        } catch (Exception e) {
            retMsg = new ReturnMessage2(-1);
        }
        return retMsg;
    }

    protected void onInitResult(ReturnMessage2 returnMsg) {
        if (returnMsg.isSuccess()) {
            // The body is the Boolean from initProcess saying whether login can be skipped. On
            // failure Boolean.FALSE is sent instead, so the receiver always sees a Boolean.
            sendToHandler(201, returnMsg.body);
        } else {
            sendToHandler(201, Boolean.FALSE);
        }

        // Cleared after sending, so a later start creates a new task instead of reusing this
        // finished one.
        instance = null;

        super.onPostExecute(returnMsg);
    }

    @Override
    protected void onCancelled() {
        instance = null;

        super.onCancelled();
    }

    private ReturnMessage2 initProcess() {
        // 清除临时状态
        AppStartupHelper.refreshTempState();

        // 初始化本地DB数据库
        AppStartupHelper.initDB("device.db", 13, R.raw.device);

        // 初始化应用运行环境
        AppStartupHelper.initAppRunningEnv();

        // 系统自动登录处理
        boolean value = AppStartupHelper.processAutoLogin();

        LogUtil.info("InitTask", "initProcess->completed, canSkipLogin = %b", value);

        // 返回初始化结果，并且记录用户是否可以跳过登录
        return new ReturnMessage2(0, null, Boolean.valueOf(value));
    }

    /**
     * With no handler, the result is dropped and only a warning is logged.
     */
    private void sendToHandler(int what, Object item) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, item);
            handler.sendMessage(msg);
        } else {
            LogUtil.warn("InitTask", "handler is null");
        }
    }

    /**
     * 开始初始化任务
     *
     * @param handler the handler
     */
    public static void start(Handler handler) {
        // String literals are interned, so every caller locks the same object. A running,
        // uncancelled task is reused and takes the new handler only if one is given, so the latest
        // non-null handler receives the result.
        synchronized("InitTask") {
            if (instance == null || instance.isCancelled()) {
                instance = new InitTask();
                instance.handler = handler;
                instance.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                LogUtil.debug("InitTask", "startInit->create a new initTask instance");
            } else {
                if (handler != null) {
                    instance.handler = handler;
                }
                LogUtil.debug("InitTask", "startInit->use current initTask instance");
            }
        }
    }
}
