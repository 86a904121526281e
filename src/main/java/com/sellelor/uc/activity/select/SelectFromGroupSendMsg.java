/*
 * Sets up the picker for bulk messaging. A non-empty selection is sent as an extra to
 * GroupMsgEditActivity, which is started before the picker closes itself.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellelor.uc.activity.groupsend.GroupMsgEditActivity;
import com.sellelor.uc.base.log.LogUtil;

import java.util.ArrayList;

public class SelectFromGroupSendMsg extends SelectFromWhere {
    private static final long serialVersionUID = 8414487787841813680L;

    public SelectFromGroupSendMsg() {
        super(13, new SelectScope(false, true, true, true, false, true));
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList) {
        if ((null != selectedList) && (selectedList.size() > 0)) {
            //抵达编辑群发消息页面
            Intent intent = new Intent(context, GroupMsgEditActivity.class);
            // An ArrayList matches the Serializable overload of putExtra, so each selected element
            // must also be serializable.
            intent.putExtra("extra_contacter", selectedList);
            context.startActivity(intent);
            // The editor is started first and the picker is finished after it. With a non-Activity
            // context the editor still starts, but there is nothing to finish.
            if (context instanceof Activity) {
                Activity parentActivity = (Activity) context;
                parentActivity.finish();
            }
        } else {
            LogUtil.warn("SelectFromStartChat", "selected contact is null or size is 0");
        }
    }

}
