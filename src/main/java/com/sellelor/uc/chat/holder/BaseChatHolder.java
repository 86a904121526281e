/*
 * Shared base for chat message row holders. It caches colors from the app resources, then binds
 * the date line, send time, sender avatar and name, read status, reply count and selection
 * checkbox for one message, and wires the common tap targets to a ChatItemListener. Subclasses
 * inflate their own layout in createView, assign the view fields that layout has, call initViews,
 * and then extend bindView and bindListeners. Each binding step checks its view for null, so a
 * layout without that view skips the step. The readMode set through setReadMode decides how
 * bindReadStatus renders and whether a tap on the unread label reaches the listener.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseChatHolder extends MessageItemFactory.ChatBaseViewHolder {

    /**
     * 角标
     */
    public ImageView adminBadge;

    /**
     * Avatar-side name label, filled together with portrait by AvatarUtil; it is also a second tap
     * target that reports the sender's userID.
     */
    public TextView portraitNameText;

    /**
     * Read-status label; it stays null in layouts without one, which makes bindReadStatus and its
     * click handler do nothing.
     */
    public TextView unreadText;

    /**
     * Reply-count label, shown only when the message has replies (see renderReplyCount).
     */
    public TextView replyText;

    /**
     * Text color for the already-read state.
     */
    protected int contentColor;

    /**
     * Text color used for any positive unread count.
     */
    protected int highlightColor;

    protected float density;

    /**
     * Colors and density are read once per holder from the application context, so each rebind
     * reuses them instead of querying resources again.
     */
    public BaseChatHolder() {
        Resources res = MyApplication.getAppContext().getResources();
        this.contentColor = res.getColor(R.color.common_msg_content_color);
        this.highlightColor = res.getColor(R.color.clear_blue);
        this.density = res.getDisplayMetrics().density;
    }

    public abstract View createView(LayoutInflater inflater, Message msg, boolean isGroupChat);

    @Override
    public void reset() {
        // left blank intentionally, additional logic provided by derived subclasses
    }

    /**
     * Sets the view mode that the viewholder should follow. The view mode defines whether the item view should display the <b>read
     * status</b> or not. Values outside 0..3 are ignored.
     *
     * @param readMode the mode value
     */
    @Override
    public void setReadMode(int readMode) {
        // An out-of-range value keeps the previous mode; for example setReadMode(5) leaves a mode
        // of 2 unchanged.
        if (readMode < 0 || readMode > 3) {
            return;
        }

        this.readMode = readMode;
    }

    @Override
    protected void initViews(View rootView) {
        // Either lookup may return null when a subclass layout lacks the view; bindView checks
        // checkboxLayout before using it.
        checkboxLayout = (ViewGroup) rootView.findViewById(R.id.common_checkbox_ll);
        adminBadge = (ImageView) rootView.findViewById(R.id.iv_admin_badge);
    }

    /**
     * Runs on every rebind of a recycled view, so each optional view is set or hidden explicitly.
     * The sender name is first cleared, and fromName is then also passed to the avatar call along
     * with the sender's userID.
     */
    @Override
    public void bindView(Context context, Message msg, boolean alignEnd, Object... args) {
        if (timeLine != null) {
            timeLine.hideLine();     // hide the line of the date view by default
            timeLine.setText(DateUtil2.formatRelativeDay(context, msg.timestamp));
        }

        if (fromTime != null) {
            String sendString = DateUtil2.formatHourMinute(msg.timestamp, true, context);
            fromTime.setText(sendString);
        }

        if (fromArea != null) {
            fromArea.setVisibility(View.VISIBLE);
            fromName.setText("");

            // selectable picks the asynchronous avatar and name lookup over the synchronous one;
            // both calls receive the same views and the sender's userID.
            if (selectable) {
                AvatarUtil.setContacterInfoAsync(portrait, portraitNameText, fromName, msg.from.userID, null, false);
            } else {
                AvatarUtil.setContacterInfo(portrait, portraitNameText, fromName, msg.from.userID, null);
            }
        }

        // Read status is rendered only for end-aligned rows; other rows hide the label so a
        // recycled row cannot keep an earlier status.
        if (alignEnd) {
            bindReadStatus(context, msg);
        } else {
            if (unreadText != null) {
                unreadText.setVisibility(View.GONE);
            }
        }

        renderReplyCount(context, msg);

        // The option code is read from args[0], but only when at least two varargs are passed; any
        // other code leaves the checkbox as it was.
        if (checkboxLayout != null && args.length > 1) {
            int options = (int) args[0];
            // 10: hide the checkbox, 11: show it checked, 12: show it not checked
            if (options == 10) {
                checkboxLayout.setVisibility(View.GONE);
            }
            else if (options == 11) {
                checkboxLayout.setVisibility(View.VISIBLE);
                checkboxLayout.getChildAt(0).setBackgroundResource(R.drawable.app_radio_checked);
            }
            else if (options == 12) {
                checkboxLayout.setVisibility(View.VISIBLE);
                checkboxLayout.getChildAt(0).setBackgroundResource(R.drawable.app_radio_not_checked_2);
            }
        }
    }

    /**
     * Displays the message's read status by modifying the component of the UI.
     *
     * @param context the context
     * @param msg     the target message object
     */
    @Override
    public void bindReadStatus(Context context, Message msg) {
        // Mode 0, or a layout without the label, leaves the label untouched.
        if (unreadText == null || readMode == 0) {
            return;
        }

        if (!msg.isReadReceiptRequired()) {
            unreadText.setVisibility(View.GONE);
            return;
        }

        int unreadCount = msg.unReadCount;

        // A negative count hides the label, zero shows the read text in contentColor, and a
        // positive count uses highlightColor.
        if (unreadCount < 0) {
            unreadText.setVisibility(View.GONE);
            return;
        } else {
            unreadText.setVisibility(View.VISIBLE);
        }

        if (unreadCount == 0) {
            unreadText.setText(context.getString(R.string.msg_readed));
            unreadText.setTextColor(contentColor);
        } else {
            unreadText.setTextColor(highlightColor);
            // Example: with 3 unread, mode 1 shows the plain unread string, while modes 2 and 3
            // format 3 into the count string.
            if (readMode == 1) {
                unreadText.setText(context.getString(R.string.msg_unread));
            } else {
                String countString = context.getString(R.string.msg_multi_unread_count);
                String desc = String.format(countString, unreadCount);
                unreadText.setText(desc);
            }
        }
    }

    public void renderReplyCount(Context context, Message message) {
        if (null == replyText) {
            return;
        }

        // A count of 0 or below hides the label; 4 replies passes 4 into the
        // uc_reply_count_with_num format.
        if (message.replyCount > 0) {
            replyText.setVisibility(View.VISIBLE);
            replyText.setText(
                context.getString(R.string.uc_reply_count_with_num, message.replyCount));
        } else {
            replyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener) {
        if (portrait != null) {
            // A tap on the avatar reports the sender's userID through onIndexSelected. A long
            // press reports it through onIndexDeselected and consumes the event. The name label
            // below gets the same pair.
            portrait.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onIndexSelected(message.from.userID);
                    // The click is reported to the Sensors Analytics SDK after the listener runs.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            portrait.setOnLongClickListener(new View.OnLongClickListener() {

                @Override public boolean onLongClick(View v) {
                    listener.onIndexDeselected(message.from.userID);
                    return true;
                }
            });
        }

        if (portraitNameText != null) {
            portraitNameText.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onIndexSelected(message.from.userID);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            portraitNameText.setOnLongClickListener(new View.OnLongClickListener() {

                @Override public boolean onLongClick(View v) {
                    listener.onIndexDeselected(message.from.userID);
                    return true;
                }
            });
        }

        if (unreadText != null) {
            unreadText.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Forwards onDelete only under the same conditions in which bindReadStatus
                    // shows a numeric unread count, that is a required receipt, a positive count
                    // and a mode of 2 or 3.
                    if (message.isReadReceiptRequired() && message.unReadCount > 0 && readMode >= 2) {
                        listener.onDelete(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (replyText != null) {
            replyText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Reply taps reach onCollect only when there are replies, which matches when
                    // renderReplyCount shows the label.
                    if (message.replyCount > 0) {
                        listener.onCollect(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * No-op hooks for subclasses; the base holder reacts to neither check-state nor mode changes.
     */
    @Override
    public void onCheckStateChanged(int position) {
    }

    @Override
    public void onModeChanged(int mode) {
    }
}
