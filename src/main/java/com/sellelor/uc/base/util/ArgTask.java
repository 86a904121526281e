/*
 * Runs a subclass's execute with the arguments captured at construction, then posts the callback,
 * if one is set, to the UI handler through TimerUtil.
 */
package com.sellelor.uc.base.util;

public abstract class ArgTask<T> implements Runnable
{
    private T[] args = null;
    private Runnable callback;

    public ArgTask(T... obj)
    {
        args = obj;
    }

    public abstract void execute(T... obj);

    @Override
    public final void run()
    {
        execute(args);
        if (callback != null)
        {
            TimerUtil.post2(callback);
        }
    }

}
