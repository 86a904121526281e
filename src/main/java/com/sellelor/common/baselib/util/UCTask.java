/*
 * A Runnable that carries parameters. execute submits it to ThreadPool's common pool, where run
 * calls the subclass's run(params) and then, if set, posts uiTask through TimerUtil.execute. An
 * exception from run(params) means uiTask is not posted.
 */
package com.sellelor.common.baselib.util;

public abstract class UCTask<T> implements Runnable {
    private static final String TAG = "UCTask";

    private T[] params;

    private Runnable uiTask;

    public UCTask(T... params) {
        this.params = params;
    }

    public UCTask(Runnable uiTask, T... params) {
        this(params);
        this.uiTask = uiTask;
    }

    public abstract void run(T... params);

    @Override
    public final void run() {
        this.run(params);

        if (null != uiTask) {
            TimerUtil.execute(uiTask);
        }
    }

    public void execute() {
        ThreadPool.executeAsyncTask(this);
    }
}
