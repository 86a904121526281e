/*
 * Sets up the picker for forwarding messages and hands the actual send to an
 * OnMessageForwardListener kept inside this serializable object. Picking a discussion shows a
 * confirm dialog and calls forwardToDiscussion on OK. Confirming a contact list runs null, empty
 * and limit checks, then calls forwardToList. At most 9 recipients are allowed, and
 * isSelectionEnabled returns false. The default listener opens the group chat for a discussion;
 * for a list, it counts allowed recipient-item pairs, shows success or failure, and closes the
 * picker when that dialog is dismissed.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.MessageSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectFromMsgForward extends SelectFromWhere {
    private static final long serialVersionUID = 2286273995491662865L;

    /**
     * Extends Serializable so a listener can be stored in this serializable picker configuration.
     */
    public interface OnMessageForwardListener extends Serializable {
        public void forwardToDiscussion(Context context, Discussion discussion, Serializable forwardContent);
        public <T> void forwardToList(Context context, ArrayList<T> selectedList, Serializable forwardContent);
    }

    protected OnMessageForwardListener forwardListener;
    protected Serializable forwardContent;

    public SelectFromMsgForward(Class targetClass, Serializable forwardContent) {
        // DefaultOnMessageForwardListener is used when the caller supplies no listener.
        this(targetClass, forwardContent, new DefaultOnMessageForwardListener());
    }

    public SelectFromMsgForward(Class targetClass, Serializable forwardContent, OnMessageForwardListener forwardListener) {
        super(5, new SelectScope(false, true, true, true, false, true));
        // Both the content and the listener are required; a null for either throws here.
        if (forwardContent == null || forwardListener == null) {
            throw new NullPointerException("Invalid param null in SelectFromMsgForward Constructor method ");
        }
        this.forwardContent = forwardContent;
        this.forwardListener = forwardListener;

    }

    @Override
    public void onDiscussionSelected(final Context context, final Discussion discussion) {
        // The discussion name is inserted into the confirm text. Forwarding happens only from the
        // positive button.
        DialogUtil2.showConfirmDialog(null, String.format(context.getString(R.string.chat_forward_group_msg), discussion.name), context, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.info("SelectFromMsgForward", "doneSelect->msg = %s", forwardContent);

                if (forwardListener != null) {
                    forwardListener.forwardToDiscussion(context, discussion, forwardContent);
                } else {
                    LogUtil.warn("SelectFromMsgForward", "doneSelect->Invalid listener null");
                }
                // The analytics hook runs after the forward call, whether or not a listener was
                // present.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only logs and does not close the picker.
                LogUtil.debug("SelectFromMsgForward", "doneSelect->user canceled dialog");
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, false);
    }
    @Override
    public boolean isConfirmRequired() {
        return true;
    }

    @Override
    public <T> void applySelection(final Context context, ArrayList<T> selectedList) {

        if (forwardContent == null) {
            LogUtil.warn("SelectFromMsgForward", "doneSelect->invalid param of msg null");
            // The failure is shown with code -1 and the empty-parameter message, and no listener
            // is called.
            DialogUtil2.showProgressResult(context, context.getString(R.string.chat_forward_paramempty_msg), -1, null);
            return;
        }

        // An empty or null selection is only logged, and the user gets no message.
        if (CollectionUtil.isEmpty(selectedList)) {
            LogUtil.warn("SelectFromMsgForward", "doneSelect->Invalid param of selectedList null or empty");
            return;
        }

        // The limit is checked only after the content and list checks pass.
        if (isOverMaximumMemberCount(context, selectedList)) {
            return;
        }

        if (forwardListener != null) {
            forwardListener.forwardToList(context, selectedList, forwardContent);
        } else {
            LogUtil.warn("SelectFromMsgForward", "forwardToGrp->Invalid listener null");
        }
    }

    @Override
    public int getMaximumCount() {
        // A fixed cap of 9 recipients, independent of any user config.
        return 9;
    }

    @Override
    public boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public String getOverLimitMessage() {
        // The message takes no count argument, so it does not show the cap value.
        return MyApplication.getAppContext().getResources().getString(R.string.msg_forward_max_count);
    }

    /**
     * Default forwarding behaviour. It works only with the context and content passed in, and
     * keeps no state of its own.
     */
    static public class DefaultOnMessageForwardListener implements OnMessageForwardListener {
        private static final long serialVersionUID = 1434283594408177331L;

        @Override
        public void forwardToDiscussion(Context context, Discussion discussion, Serializable forwardContent) {
            ChatSessionHelper.startGroupChat(context, discussion, forwardContent);
        }

        @Override
        public <T> void forwardToList(final Context context, ArrayList<T> selectedList, final Serializable forwardContent) {
            if (CollectionUtil.isEmpty(selectedList)) {
                LogUtil.warn("SelectFromMsgForward", "onForward->Invalid param of selectedList null or empty");
                return;
            }

            int fwdCount = 0;
            ArrayList paramList = new ArrayList<>();
            // forwardContent may be one item or an ArrayList of items. A single item is wrapped in
            // a list so both cases share the loop below.
            if (forwardContent instanceof ArrayList) {
                paramList = (ArrayList) forwardContent;
            } else {
                paramList.add(forwardContent);
            }

            // Counts every recipient-item pair for which MessageSender.isAllowed returns true.
            // Example: 3 recipients and 2 items with one pair refused gives 5.
            for (T selected : selectedList) {
                for (Object param : paramList) {
                    if (MessageSender.isAllowed(selected, param)) {
                        fwdCount++;
                    }
                }
            }

            final ReturnMessage2 result = new ReturnMessage2();
            String msg = context.getString(R.string.msg_forward_success);
            // Only a count of 0 is reported as failure, with errorCode -1. A single allowed pair
            // is enough for the success message.
            if (fwdCount == 0) {
                msg = context.getString(R.string.msg_forward_failed);
                result.errorCode = -1;
            }

            DialogUtil2.showProgressResult(context, msg, result.errorCode, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The picker closes only after the result dialog is dismissed. The forward
                    // broadcast is sent only for MessageForwardContent, and only with an Activity
                    // context.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                        if(forwardContent instanceof MessageForwardContent) {
                            BroadcastUtil2.sendLocalBroadcast(new Intent("com.sellelor.uc.action.forward"));
                        }
                    }
                }
            });
        }
    }
}
