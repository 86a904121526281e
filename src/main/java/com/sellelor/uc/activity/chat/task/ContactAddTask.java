/*
 * Sends one sticker's name, description, picture url, thumbnail and type to saveExpression on a
 * worker thread and reports the server's answer to the listener on the main thread.
 */
package com.sellelor.uc.activity.chat.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;

/**
 * Adds a picture to the user's custom stickers on the server.
 */
public class ContactAddTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final String name;
    private final String describe;
    private final String url;
    private final String thumbnail;
    private final int type;
    private final OnFinishListener listener;

    public ContactAddTask(Context context, String name, String describe, String url, String thumbnail, int type,
            OnFinishListener listener) {
        this.name = name;
        this.describe = describe;
        this.url = url;
        this.thumbnail = thumbnail;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        // Runs off the main thread because the request waits on the network.
        return UcRequestApi.getInstance().saveExpression(name, describe, url, thumbnail, type);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        // A null listener means the result is dropped.
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
