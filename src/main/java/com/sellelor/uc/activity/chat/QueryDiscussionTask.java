/*
 * Loads a discussion off the main thread and hands a ReturnMessage2 to an optional listener on the
 * main thread. doInBackground runs queryDiscussion, which reads the cached discussion from
 * DiscussionManager. Depending on the flags, it returns the discussion alone, pairs it with the
 * result of setDiscussionFlag, or fetches it when missing. onPostExecute then passes the outcome
 * to deliverResult. setFetchIfMissing returns the task, so it can be chained before execute.
 */
package com.sellelor.uc.activity.chat;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;

public class QueryDiscussionTask extends
        AsyncTask<Void, Void, ReturnMessage2>
{
    private int discussionId;
    
    private boolean fetchIfMissing;
    
    /**
     * Defaults to true, so the two-argument constructor returns the discussion together with the
     * setDiscussionFlag result.
     */
    private boolean includeMembers = true;
    
    private boolean fetchMembers;
    
    private OnFinishListener<ReturnMessage2> listener;
    
    public QueryDiscussionTask(int discussionId, OnFinishListener<ReturnMessage2> listener)
    {
        this.discussionId = discussionId;
        this.listener = listener;
    }
    
    public QueryDiscussionTask(int discussionId, boolean includeMembers, boolean fetchMembers,
            OnFinishListener<ReturnMessage2> listener)
    {
        this(discussionId, listener);
        this.includeMembers = includeMembers;
        this.fetchMembers = fetchMembers;
    }
    
    public QueryDiscussionTask setFetchIfMissing(boolean fetchIfMissing)
    {
        this.fetchIfMissing = fetchIfMissing;
        return this;
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... arg0)
    {
        return queryDiscussion();
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 returnMessage)
    {
        deliverResult(returnMessage);
    }
    
    /**
     * Non-positive ids fail at once with code -1. With a cached discussion and includeMembers
     * false, the body is the Discussion itself; otherwise a successful flag result gets the body
     * Object[]{discussion, setDiscussionFlag body}. A null or failed flag result, or a missing
     * discussion without fetchIfMissing, is logged and returns -1.
     */
    protected ReturnMessage2 queryDiscussion()
    {
        if (discussionId <= 0)
        {
            return new ReturnMessage2(-1);
        }
        
        Discussion disc = DiscussionManager.getInstance().getDiscussionById(discussionId);
        if (disc != null)
        {
            if (!includeMembers)
            {
                ReturnMessage2 rm = new ReturnMessage2(0);
                rm.body = disc;
                return rm;
            }
            
            ReturnMessage2 rm = DiscussionManager.getInstance().setDiscussionFlag(discussionId, fetchMembers);
            if (rm != null && rm.isSuccess())
            {
                rm.body = new Object[]{disc, rm.body};
                return rm;
            }
        }
        else if (fetchIfMissing)
        {
            return DiscussionManager.getInstance().fetchDiscussion(discussionId, 0);
        }
        
        LogUtil.d("QueryDiscussionInfoTask", "query discussion fail :" + discussionId);
        return new ReturnMessage2(-1);
    }
    
    protected void deliverResult(ReturnMessage2 result)
    {
        if (listener != null)
        {
            listener.onFinish(result);
        }
    }
}
