/*
 * Sets up the picker for sharing content received from the system with up to 9 recipients. The
 * base scope has all six flags false, and isSelectionEnabled returns false. After the empty and
 * limit checks, applySelection starts a BatchSendTask on the background executor with the stored
 * content. The task's listener finishes the picker activity when it reports back.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.ThreadPools;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectFromSystemLinkShare extends SelectFromWhere {
    private final String logTag2 = "SelectFromSystemLinkShare";

    /**
     * Set once by the constructor and passed unchanged to BatchSendTask.
     */
    protected Serializable content;

    public SelectFromSystemLinkShare(Serializable content) {
        super(6, new SelectScope(false, false, false, false, false, false));
        this.content = content;
    }

    @Override
    public boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public boolean isConfirmRequired() {
        return true;
    }

    @Override
    public int getMaximumCount() {
        // Uses the same cap of 9 and the same limit message as message forwarding.
        return 9;
    }

    @Override
    public String getOverLimitMessage() {
        return MyApplication.getAppContext().getResources().getString(R.string.msg_forward_max_count);
    }

    @Override
    public <T> void applySelection(final Context context, ArrayList<T> selectedList) {

        // A null or empty selection is logged and ignored; no task is started.
        if (CollectionUtil.isEmpty(selectedList)) {
            LogUtil.warn(logTag2, "doneSelect->Invalid param of selectedList null or empty");
            return;
        }

        if (isOverMaximumMemberCount(context, selectedList)) {
            return;
        }

        if (CollectionUtil.isEmpty(selectedList)) {
            LogUtil.warn(logTag2, "onForward->Invalid param of selectedList null or empty");
            return;
        }

        BatchSendTask task = new BatchSendTask(context, selectedList, content, new OnFinishListener() {
            @Override
            public void onFinish(Object data) {
                finishActivity((ReturnMessage2) data);
            }

            // The ReturnMessage2 result is not inspected, so the activity finishes whatever the
            // outcome. A non-Activity context is left as is.
            public void finishActivity(ReturnMessage2 result) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        // The send runs off the calling thread, so applySelection returns before any content is
        // sent.
        task.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
    }

}
