/*
 * Deletes the user's stored mentions through AtMessageDao one message seq at a time on a worker
 * thread, then hands the result to the listener on the main thread.
 */
package com.sellelor.uc.activity.chat;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.db.AtMessageDao;

import java.util.List;

/**
 * Forgets the mentions of the user that were read: executed with their message seqs in one group.
 */
public class AtMessageDeleteTask extends AsyncTask<List<Long>, Void, ReturnMessage2> {
    private final int toId;
    private final OnFinishListener listener;

    public AtMessageDeleteTask(int toId, long sessionId, int chatType, OnFinishListener listener) {
        this.toId = toId;
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(List<Long>... params) {
        ReturnMessage2 result = new ReturnMessage2(0);
        AtMessageDao dao = DaoFactory.getDao(AtMessageDao.class);
        // Only the first argument list is read; each delete replaces the result, so the listener
        // sees the last delete's result, or code 0 when the list is empty.
        for (Long seq : params[0]) {
            result = dao.deleteByMessageSeq(toId, seq);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
