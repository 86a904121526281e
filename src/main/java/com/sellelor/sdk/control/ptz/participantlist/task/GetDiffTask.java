/*
 * Computes on a background thread the DiffUtil result between an old and a new participant list
 * and posts it to the given handler. The constructor takes snapshots of both lists, doInBackground
 * compares the snapshots through a DiffUtil.Callback, and onPostExecute, which AsyncTask runs on
 * the main thread, sends the result on.
 */
package com.sellelor.sdk.control.ptz.participantlist.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.util.DiffUtil;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellelor.sdk.control.bean.participant.ItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out, off the main thread, how the participant list changes from the old rows to the new
 * ones; the DiffResult reaches the handler as message 2.
 */
public class GetDiffTask extends AsyncTask<Void, Void, DiffUtil.DiffResult> {
    private final Handler mHandler;
    private final List<MultiItemEntity> mNewList;
    private final List<MultiItemEntity> mOldList;

    public GetDiffTask(Context context, Handler handler, List<MultiItemEntity> newList, List<MultiItemEntity> oldList) {
        mHandler = handler;
        // Both lists are copied so that later changes the caller makes to its own lists cannot
        // alter the diff while it is running.
        mNewList = new ArrayList<>(newList);
        mOldList = new ArrayList<>(oldList);
    }

    @Override
    protected DiffUtil.DiffResult doInBackground(Void... voids) {
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mOldList.size();
            }

            @Override
            public int getNewListSize() {
                return mNewList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Every item must be an ItemEntity, or the cast throws. Two rows count as the same
                // only when both id and item type match, so a row whose type changed under the
                // same id is treated as removed and inserted.
                return ((ItemEntity) mOldList.get(oldPosition)).getID() == ((ItemEntity) mNewList.get(newPosition)).getID()
                        && mOldList.get(oldPosition).getItemType() == mNewList.get(newPosition).getItemType();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // equals decides whether a matched row needs rebinding.
                return mOldList.get(oldPosition).equals(mNewList.get(newPosition));
            }
        });
    }

    @Override
    protected void onPostExecute(DiffUtil.DiffResult result) {
        // The message's obj is the DiffResult.
        mHandler.obtainMessage(2, result).sendToTarget();
    }
}
