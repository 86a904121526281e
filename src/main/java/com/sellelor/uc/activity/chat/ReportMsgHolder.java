/*
 * Chat list holder for report messages: it inflates the report item layout, shows the report
 * title, wires click, long-click and resend taps to a ChatItemListener, and drives a sending
 * indicator. createView must run first because it looks up the views the other methods touch and
 * tags the root view with this holder. bindView and bindListeners then fill it per message, while
 * reset and onCheckStateChanged switch between the sending animation and the resend button.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReportMsgHolder extends BaseChatHolder
{
	public TextView titleText;
	/**
	 * Looked up in createView: the sending branch of bindView, reset and onCheckStateChanged use
	 * statusArea, retryButton and the icons without null checks.
	 */
	public FrameLayout statusArea;
	public ImageView loadingIcon;
	public ImageView successIcon;
	public ImageView retryButton; 
	public Animation showAnimation;
	public Animation hideAnimation;
	@Override
	public View createView(LayoutInflater layoutInflater, Message message,boolean isSelfItem)
	{
		View view = layoutInflater.inflate(R.layout.chat_report_receive_item, null);
		initViews(view);
		titleText =  (TextView) view.findViewById(R.id.chat_report_receive_title);
		fromArea = view.findViewById(R.id.chat_from_area);
		fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
		fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
		portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
		timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
		contentArea = view.findViewById(R.id.chat_msg_content_area);
		statusArea = (FrameLayout) view.findViewById(R.id.chat_msg_progress_bar);
		loadingIcon = (ImageView) view.findViewById(R.id.hour_hand_iv);
		successIcon = (ImageView) view.findViewById(R.id.minute_hand_iv);
		retryButton = (ImageView) view.findViewById(R.id.chat_resend_btn);
		
		// Tagging the root view with the holder lets a recycled row get this holder back from the
		// view.
		view.setTag(this);
		return view;
	}
	
	/**
	 * Only a sent message with state 0 shows sending feedback: while message.isSending() the
	 * indicator shows and resend hides, otherwise the reverse. For example, a sent message with
	 * state 0 that is no longer sending offers resend. Every other case hides both and stops the
	 * animation, with null checks guarding the two views.
	 */
	@Override
    public void bindView(Context context, Message message, boolean isSent, Object... params)
    {
        super.bindView(context, message, isSent, params);
        int state = message.state;
        if (isSent && state == 0)
        {
            if (message.isSending())
            {
                startSendingAnimation();
                statusArea.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
            }
            else
            {
                stopSendingAnimation();
                retryButton.setVisibility(View.VISIBLE);
                statusArea.setVisibility(View.GONE);
            }
        }
        else
        {
            if (retryButton != null)
            {
                retryButton.setVisibility(View.GONE);
            }
            
            if (statusArea != null)
            {
                statusArea.setVisibility(View.GONE);
                stopSendingAnimation();
            }
        }
    }
	
	/**
	 * Sets the title from the message's ReportContent; a null content is logged and leaves
	 * whatever title the view already showed.
	 */
	private void bindReportTitle(final Message message, Context context, final ChatItemListener listener, String searchText)
	{
		Object content = message.getContent();
		if(content != null)
		{
			titleText.setText(((ReportContent)content).getReportTitle());	
		}
		else
		{
			LogUtil.e("ReportMsgHolder", "content is null " + message);
		}
		
	}
	
	/**
	 * Long press and tap on the content area both go to the listener; the long press returns true,
	 * which consumes it so the tap handler does not also fire.
	 */
	@Override
	public void bindListeners(final Message message, final ChatItemListener listener)
	{
		super.bindListeners(message, listener);
		contentArea.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				listener.onContentLongClick(message);
				return true;
			}
		});
		
		contentArea.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                listener.onContentClick(v, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
		
		// The title is set during listener binding, so it refreshes whenever listeners are bound
		// to a message.
		bindReportTitle(message, contentArea.getContext(), listener, message.getContent() != null ? ((ReportContent) message.getContent()).reportTitle : null);
		if (retryButton != null)
        {
            retryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    listener.onResend(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
	}
	
	/**
	 * Returns the holder to the in-progress look: indicator visible and animating, resend hidden.
	 */
	@Override
    public void reset()
    {
        statusArea.setVisibility(View.VISIBLE);
        startSendingAnimation();
        retryButton.setVisibility(View.GONE);
    }
    
    /**
     * Marks sending as finished: the indicator stops and hides; state 0 hides the resend button
     * and any other value shows it.
     */
    @Override
    public void onCheckStateChanged(int state)
    {
        statusArea.setVisibility(View.GONE);
        stopSendingAnimation();
        if (state == 0)
        {
            retryButton.setVisibility(View.GONE);
        }
        else
        {
            retryButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Animates only when both public animation fields are non-null; loadingIcon plays
     * showAnimation while successIcon plays hideAnimation.
     */
    private void startSendingAnimation()
    {
        if (showAnimation != null && hideAnimation != null)
        {
            loadingIcon.startAnimation(showAnimation);
            successIcon.startAnimation(hideAnimation);
        }
    }
    
    /**
     * Clearing both icons undoes any animation started by startSendingAnimation.
     */
    private void stopSendingAnimation()
    {
        loadingIcon.clearAnimation();
        successIcon.clearAnimation();
    }
}
