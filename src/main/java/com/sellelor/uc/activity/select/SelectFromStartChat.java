/*
 * Sets up the picker used to start a chat. A non-empty selection is copied into an untyped list
 * and passed to ChatSessionHelper.startChatWithContacters, together with the title held in
 * SelectedDataStore.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;

import java.util.ArrayList;

public class SelectFromStartChat extends SelectFromWhere {
    private static final long serialVersionUID = 8414487787841813680L;

    public SelectFromStartChat() {
        super(1, new SelectScope(false, true, true, true, false, true));
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList) {
        if ((null != selectedList) && (selectedList.size() > 0)) {
            //抵达聊天界面
            ArrayList list = new ArrayList<>();
            // The copy is what gets passed on, so the caller's selection list itself is never
            // handed over.
            list.addAll(selectedList);
            ChatSessionHelper.startChatWithContacters(context, list, null, 2, false, SelectedDataStore.getInstance().getTitle());

        } else {
            // A null or empty selection is only logged, and no chat is started.
            LogUtil.warn("SelectFromStartChat", "selected contact is null or size is 0");
        }
    }
}
