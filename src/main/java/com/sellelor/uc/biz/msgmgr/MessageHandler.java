/*
 * Routes job lifecycle callbacks for chat messages to the matching row view holder supplied by a
 * SessionProvider, and clears the ack wait kept by MessageSender once a job succeeds or fails.
 * Each callback decodes its param into a local key, and for some a trailing number, looks up the
 * holder with provideSession, then calls reset, onCheckStateChanged or onModeChanged on it; a
 * missing holder is only logged. After detach drops the provider, handleMessage discards every
 * incoming message instead of passing it on to JobHandler.
 */
package com.sellelor.uc.biz.msgmgr;

import com.sellelor.uc.activity.msgmgr.MessageItemFactory.ChatBaseViewHolder;
import com.sellelor.uc.activity.msgmgr.SessionProvider;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.log.LogUtil;

public class MessageHandler extends JobHandler
{
	private SessionProvider adapter;

	public MessageHandler(SessionProvider adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	protected void start(Object param)
	{
		LogUtil.debug("MessageHandler", "jobHandler->start");
		// The param must be a Long here; any other type fails the cast before the holder lookup
		// happens.
		ChatBaseViewHolder viewHolder = adapter.provideSession((Long) param);
        if (viewHolder != null)
        {
            viewHolder.reset();
        }
        else
        {
        	LogUtil.warn("MessageHandler", "jobHandler->start->can't get ViewHolder of msg: %s", String.valueOf(param));
        }

		super.start(param);
	}


	@Override
	protected void succeed(Object param)
	{
		LogUtil.debug("MessageHandler", "jobHandler->succeed, object = %s", param);
		// These defaults survive when a string has no usable '_': key 0 is still looked up and
		// type 0 is still reported, whereas failed reports -1.
		long localKey = 0L;
		int type = 0;

		// param is either a Long local key or a "localKey_type" string
		if(param instanceof Long){
			localKey = (Long)param;
		}else if(param instanceof String){
			String str = (String)param;
			int index = str.indexOf('_');
			// index > 0 rejects both a missing '_' and one at position 0; e.g. "1024_2" gives
			// index 4, localKey 1024 and type 2. A non-numeric part makes parseLong or parseInt
			// throw NumberFormatException, which is not caught here.
			if(index > 0){
				localKey = Long.parseLong(str.substring(0, index));
				type = Integer.parseInt(str.substring(index+1));
			}else{
				LogUtil.warn("MessageHandler", "job succeed->string object invalid: %s", str);
			}
		}else{
			LogUtil.warn("MessageHandler", "job succeed->unknown object : %s", param);
			return;
		}
		
		ChatBaseViewHolder viewHolder = adapter.provideSession(localKey);
		if (viewHolder != null)
		{
			viewHolder.onCheckStateChanged(type);
		}
		else
		{
			LogUtil.warn("MessageHandler", "jobHandler->succeed->can't get ViewHolder of msg: %s", String.valueOf(param));
		}

		// Removes and cancels the pending ack task without running it, so the ack-wait
		// notification is not sent for a job that has already finished.
		MessageSender.cancelWaitingForAck(localKey);
		super.succeed(param);
	}

	@Override
	protected void failed(Object param)
	{
		LogUtil.debug("MessageHandler", "jobHandler->failed");
		long localKey = 0L;
		// A plain Long param reaches onCheckStateChanged with -1, which sets it apart from the
		// default of 0 used in succeed.
		int type = -1;
		if (param instanceof Long)
		{
			localKey = (Long) param;
		}else if(param instanceof String){
			String str = (String)param;
			int index = str.indexOf('_');
			if(index > 0){
				localKey = Long.parseLong(str.substring(0, index));
				type = Integer.parseInt(str.substring(index+1));
			}else{
				LogUtil.warn("MessageHandler", "job failed->string object invalid: %s", str);
			}
		}else{
			LogUtil.warn("MessageHandler", "job failed->unknown object : %s", param);
			return;
		}
		
		ChatBaseViewHolder viewHolder = adapter.provideSession(localKey);
		if (viewHolder != null)
		{
			viewHolder.onCheckStateChanged(type);
		}
		else
		{
			LogUtil.warn("MessageHandler", "jobHandler->failed->can't get ViewHolder of localKey: %d", localKey);
		}

		MessageSender.cancelWaitingForAck(localKey);
	}

	@Override
	protected void progress(Object param)
	{
		LogUtil.debug("MessageHandler", "jobHandler-progress = %s", param);
		if(!(param instanceof String)) {
			LogUtil.debug("MessageHandler", "job progress->param of object not instanceof Long");
			return;
		}
		
		String str = (String)param;
		int index = str.indexOf('_');
		// Expects "localKey_progress"; e.g. "42_75" calls onModeChanged(75) on the holder for key
		// 42.
		if(index > 0){
			long localKey = Long.parseLong(str.substring(0, index));
			int progress = Integer.parseInt(str.substring(index + 1));
			ChatBaseViewHolder viewHolder = adapter.provideSession(localKey);
			if (viewHolder != null)
			{
				viewHolder.onModeChanged(progress);
			}
			else
			{
				LogUtil.warn("MessageHandler", "jobHandler->progress->can't get ViewHolder of msg: %s", String.valueOf(localKey));
			}
		}else{
			LogUtil.warn("MessageHandler", "jobHandler->progress->error index of _:%d", index);
		}
	}

	@Override
	public void handleMessage(android.os.Message msg)
	{
		if(adapter == null){
			LogUtil.warn("MessageHandler", "handleMessage->activity has been destroyed, adapter is null");
			return;
		}
		super.handleMessage(msg);
	}

	// drops the adapter; messages handled afterwards are ignored
	public void detach(){
		LogUtil.debug("MessageHandler", "clear");
		this.adapter = null;
	}
	
}
