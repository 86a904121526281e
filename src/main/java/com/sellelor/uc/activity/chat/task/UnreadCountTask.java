package com.sellelor.uc.activity.chat.task;

import android.os.AsyncTask;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.base.common.Constants;

/**
 * Reads the chat settings (text size, earphone mode, notice sound) off the main thread when a chat room opens.
 */
public class UnreadCountTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        Constants.loadChatSettings(MyApplication.getAppContext());
        return null;
    }
}
