/*
 * Renders an incoming plain-text team-chat message, with an optional translation, and a
 * clock-style sending indicator. createView caches the child views. bindView chooses between the
 * running clock, the resend button or neither, then showTextContent fills in the text, translation
 * view, optional timestamp and @-mention highlight. bindListeners sends long presses to the
 * listener and makes a tap try to open the message text as a web address. The two clock-hand
 * animations are built lazily on their first start and are reused by bindView, reset and
 * onCheckStateChanged.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.APITextContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.activity.team.TeamTranslateView;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.SmileyUtil;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.EmojiTextView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public class TeamTextReceiveHolder extends BaseChatHolder
{

    public EmojiTextView contentText;

    public FrameLayout progressLayout;

    public ImageView resendButton;

    public ImageView minuteHandView;

    public ImageView hourHandView;

    /**
     * Created together with minuteAnimation by initAnimations on first use, and null until then.
     */
    public Animation hourAnimation;

    public Animation minuteAnimation;
    
    public TeamTranslateView translateView;
    public View translateLine;
    /**
     * Short timestamp that is shown only for translated messages.
     */
    private TextView timeText2;

    @Override
    public View createView(LayoutInflater layoutInflater, Message message, boolean isFirstMessageAtDateLine)
    {

        View view = layoutInflater.inflate(R.layout.uc_team_chat_text_receive_item, null);
        initViews(view);
        resendButton = (ImageView) view.findViewById(R.id.chat_resend_btn);
        progressLayout = (FrameLayout) view.findViewById(R.id.chat_msg_progress_bar);
        minuteHandView = (ImageView) view.findViewById(R.id.minute_hand_iv);
        hourHandView = (ImageView) view.findViewById(R.id.hour_hand_iv);
        unreadText = (TextView) view.findViewById(R.id.chat_unread_tv);
        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        portraitNameText = (TextView) view.findViewById(R.id.common_portrait_tv);
        contentText = (EmojiTextView) view.findViewById(R.id.chat_msg_content_tv);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        translateView = (TeamTranslateView) view.findViewById(R.id.translate_area);
        translateLine = view.findViewById(R.id.translate_line);
        replyText = (TextView) view.findViewById(R.id.chat_reply_tv);
        timeText2 = (TextView) view.findViewById(R.id.time_tv);
        view.setTag(this);
        return view;
    }

    @Override
    public void bindView(Context context, Message message, boolean isFirstMessageAtDateLine, Object... params)
    {
        super.bindView(context, message, isFirstMessageAtDateLine, params);

        // The sending indicator appears only when isFirstMessageAtDateLine is true, state is 0 and
        // there is no translation. A sending message gets the running clock; otherwise resend is
        // shown and the clock is stopped.
        if (isFirstMessageAtDateLine && message.state == 0 && message.translateText == null)
        {
            if (message.isSending())
            {
                startAnimations();
                progressLayout.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
            }
            else
            {
                stopAnimations();
                resendButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            if (resendButton != null)
                resendButton.setVisibility(View.GONE);
            if (progressLayout != null)
            {
                progressLayout.setVisibility(View.GONE);
                stopAnimations();
            }
        }
        // The text is filled using the content area's own context rather than the one passed in.
        showTextContent(message, contentArea.getContext(), message.translateText, isFirstMessageAtDateLine);
    }

    private void showTextContent(Message item,Context context, String translateText, boolean isFirstMessageAtDateLine)
    {
        if (item.content != null)
        {
            // Assumes contentArea is a LinearLayout. Removes every child from index 2 on, so each
            // bind starts from the layout's first two children; for example, with 5 children, 3
            // are removed.
            LinearLayout allLayout = (LinearLayout) contentArea;
            if(allLayout.getChildCount()>2)
            {
                allLayout.removeViews(2, allLayout.getChildCount()-2);
            }
            // timeText2 is hidden first and shown again only for translated TextContent messages.
            timeText2.setVisibility(View.GONE);
            Object temp = item.content;
            // APITextContent is shown as link text and returns early, so it gets no translation
            // view, timestamp or highlight.
            if (temp != null && temp instanceof APITextContent)
            {
                APITextContent textContent = (APITextContent) temp;
                MessageItemFactory.setLinkText(context, contentText, textContent.content);
                return ;
            }
            else if (item.translateText != null)
            {
                timeText2.setVisibility(View.VISIBLE);
                timeText2.setText(DateUtil2.formatShortDate(item.timestamp));
            }
            // Any other content is cast to TextContent. Only the PlainText type is shown; every
            // other type leaves the text empty.
            TextContent textContent = (TextContent) item.getContent();
            if (textContent.type == TextContentType.PlainText.getValue())
            {
                this.contentText.setVisibility(View.VISIBLE);
                MessageItemFactory.setLinkText(context, contentText, textContent.text, translateText);
                translateView.init(item, translateLine);
                // The highlight applies only when isFirstMessageAtDateLine is false, the message
                // mentions the user, state is below 4 and the message is newer than lastReadTime.
                if (!isFirstMessageAtDateLine && item.isAtMe() && item.state < 4
                        && item.timestamp > item.lastReadTime)
                {
                    highlightAtSelf(context);
                }
            }
            else
            {
                contentText.setText("");
            }
        }
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener)
    {
        super.bindListeners(message, listener);

        Object temp = message.content;
        // For APITextContent, a new TextContent is made to carry its content as text, so the tap
        // handler can read textContent.text in both cases.
        final TextContent textContent = temp != null && temp instanceof APITextContent ? new TextContent() : (TextContent) message.getContent();
        if (temp != null && temp instanceof APITextContent)
        {
            textContent.setText(((APITextContent) temp).content);
        }

        // One listener is shared by the content area and the text view, so a long press on either
        // reaches the listener; returning true consumes the event.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                listener.onContentLongClick(message);
                return true;
            }
        };

        contentArea.setOnLongClickListener(longClickListener);
        contentText.setOnLongClickListener(longClickListener);

        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                String url = textContent.text.toLowerCase(Locale.getDefault());
                if (!url.startsWith("http") && !url.startsWith("https"))
                {
                    url = "http://" + textContent.text;
                }
                else
                {
                    url = textContent.text;
                }

                url = MessageHelper.getHtmlDesc(url);
                SpannableString sStr = SmileyUtil.buildSmileyText(contentArea.getContext(), url, false);
                // The result is opened with ACTION_VIEW only when it is non-null and passes
                // isValidUrl. Otherwise the tap only records the analytics event.
                if (sStr != null && CollectionUtil.isValidUrl(sStr.toString()))
                {
                    Uri textUrl = Uri.parse(sStr.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, textUrl);
                    contentArea.getContext().startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // Tapping either the area or the text runs the same handler.
        contentArea.setOnClickListener(clickListener);
        contentText.setOnClickListener(clickListener);
        if (resendButton != null)
        {
            resendButton.setOnClickListener(new View.OnClickListener()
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
     * Returns the row to its sending look: clock shown and running, resend hidden.
     */
    @Override
    public void reset()
    {
        progressLayout.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
        startAnimations();
    }

    /**
     * Stops the clock. State 0 hides resend, and any other value shows it.
     */
    @Override
    public void onCheckStateChanged(int state)
    {
        progressLayout.setVisibility(View.GONE);
        stopAnimations();
        if (state == 0)
        {
            resendButton.setVisibility(View.GONE);
        }
        else
        {
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    private void initAnimations()
    {
        // Both animations are loaded from the application context, and one shared
        // LinearInterpolator gives them a constant rate with no easing.
        hourAnimation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.hour_anim);
        minuteAnimation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.minute_anim);
        LinearInterpolator lin = new LinearInterpolator();

        hourAnimation.setInterpolator(lin);
        minuteAnimation.setInterpolator(lin);
    }

    private void startAnimations()
    {
        if (hourAnimation == null)
        {
            initAnimations();
        }

        if ((hourAnimation != null) && (minuteAnimation != null))
        {
            hourHandView.startAnimation(hourAnimation);
            minuteHandView.startAnimation(minuteAnimation);
        }
    }

    private void stopAnimations()
    {
        // clearAnimation stops each hand, while the Animation objects are kept for the next start.
        hourHandView.clearAnimation();
        minuteHandView.clearAnimation();
    }

    private void highlightAtSelf(Context ctx)
    {
        // Only the first occurrence of "@" plus the current user name is highlighted. For example,
        // with text "hi @bob see" and user bob, the span covers index 3 to 7.
        String selectName = "@" + SessionManager2.getInstance().getUserName();
        String content = contentText.getText().toString();
        int startPosition = content.indexOf(selectName);
        if (startPosition != -1)
        {
            // The builder is made from the plain string, so the rebuilt text carries only this
            // background span and none of the spans set earlier by setLinkText.
            SpannableStringBuilder sBuilder = new SpannableStringBuilder(contentText.getText().toString());
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(ctx.getResources().getColor(R.color.team_msg_at_blue));
            sBuilder.setSpan(backgroundSpan, startPosition, startPosition + selectName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(sBuilder);
        }
    }
}
