/*
 * Requests presence status for sets of users in the background and publishes the answer on the
 * main thread. queryStatus forwards the id arrays and the refresh flag to UcRequestApi.
 * deliverStatus then notifies the listener once, broadcasts the returned presence list through
 * UserStatusManager, and stores the presence of each requested target user.
 */
package com.sellelor.uc.activity.chat;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;

import java.util.List;

public class QueryUserStatusTask extends AsyncTask<Void, Void, ReturnMessage2>
{
    int[] userIds;
    int[] targetUserIds;
    int[] statusTypes;
    boolean forceRefresh;
    
    private OnFinishListener listener;
    
    public QueryUserStatusTask(int[] userIds, int[] targetUserIds, int[] statusTypes, boolean forceRefresh)
    {
        this.userIds = userIds;
        this.targetUserIds = targetUserIds;
        this.statusTypes = statusTypes;
        this.forceRefresh = forceRefresh;
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... arg0)
    {
        return queryStatus();
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 returnMessage2)
    {
        deliverStatus(returnMessage2);
    }
    
    protected ReturnMessage2 queryStatus()
    {
        return UcRequestApi.getInstance().requestPresenceStatus(userIds, targetUserIds, statusTypes,
                forceRefresh);
    }
    
    /**
     * The listener is cleared after its call, so it fires at most once per task. On failure only a
     * log line is written; on success the body is treated as a list of UserPresence.
     */
    protected void deliverStatus(ReturnMessage2 returnMessage2)
    {
        if (listener != null)
        {
            listener.onFinish(returnMessage2);
        }
        listener = null;

        boolean success = returnMessage2.isSuccess();
        if (!success)
        {
            LogUtil.d("QueryUserStatusTask", "onPostExecute -》returnMessage error" + returnMessage2);
            return;
        }

        List<UserStatusManager.UserPresence> list = (List<UserStatusManager.UserPresence>)returnMessage2.body;
        UserStatusManager.getInstance().notifyListeners(false, list);

        if (targetUserIds == null)
        {
            return;
        }
        // For each target id the list is scanned until the first matching userId, whose presence
        // is cached; targets absent from the reply are left unchanged.
        for (int targetUserId : targetUserIds)
        {
            for (UserStatusManager.UserPresence userPresence : list)
            {
                if (targetUserId == userPresence.userId)
                {
                    UserStatusManager.getInstance().setPresence(userPresence.userId, userPresence.presence);
                    break;
                }
            }
        }
    }
}
