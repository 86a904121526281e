/*
 * Sets up the picker for adding people to a one-to-one chat and decides between reopening that
 * chat and creating a group chat. The selection is merged with the current user, placed first, and
 * the chat partner, placed last, each only if not already present. A merged size of 2 opens the
 * single chat with the partner; anything larger runs a GroupChatTask on the background executor
 * with the merged list.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;

import com.sellelor.uc.activity.msgmgr.GroupChatTask;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;

public class SelectFromSingleChatAdd extends SelectFromWhere {
    private static final long serialVersionUID = -3023444161885231783L;
    private int chatId;
    private Contacter contacter;


    public SelectFromSingleChatAdd() {
        super(3, new SelectScope(false, true, true, true, false, true));
    }

    /**
     * chatId identifies the partner if no Contacter is given; the no-argument constructor leaves
     * both unset.
     */
    public SelectFromSingleChatAdd(int chatId, Contacter contacter) {
        super(3, new SelectScope(false, true, true, true, false, true));
        this.contacter = contacter;
        this.chatId = chatId;
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList) {
        // A null or empty selection does nothing and gives no feedback.
        if ((null != selectedList) && (selectedList.size() > 0)) {
            ArrayList mergeList = new ArrayList<>();
            mergeList.addAll(selectedList);
            UserInfo user = SessionManager2.getInstance().getCurrentUser();
            // contains relies on the elements' equals. The current user is inserted at index 0
            // only when not already present.
            if (!mergeList.contains(user)) {
                mergeList.add(0, user);
            }
            // Without a Contacter, a placeholder is built from chatId with an empty name. It is
            // stored in the field, so later calls reuse it.
            if (contacter == null) {
                contacter = new Contacter();
                contacter.userId = chatId;
                contacter.realName = "";

            }
            if (!mergeList.contains(contacter)) {
                mergeList.add(contacter);
            }

            // Example: picking only the partner gives [user, partner], size 2, and the single chat
            // reopens. Picking one other person gives size 3, and a group chat is created.
            if (mergeList.size() == 2) {
                ChatSessionHelper.startSingleChat(context, contacter.userId, contacter.realName, 0, 0, null);
            } else {
                new GroupChatTask(context, 0, 2, false).executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR, mergeList);
            }

        }
    }

}
