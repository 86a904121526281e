/*
 * Keeps the local list of users who share their conferences with the current user in step with
 * share messages. A share-create from another user re-syncs every conference list, stores the
 * sender as a share user and broadcasts the new share. A share-cancel, grantor-leave or
 * grantor-disable from another user removes the sender and broadcasts a cancel. Then the sender
 * and recipient contacts are looked up locally and requested when missing. The handler is a
 * holder-class singleton, and convert returns null on every path.
 */
package com.sellelor.uc.message.handler;

import com.sellelor.imlib.thrift.ConfShareMessageId;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.msgmgr.Message;

public class ConfShareMessageHandler extends MessageProcessor {

    private static final String TAG = ConfShareMessageHandler.class.getSimpleName();

    public static ConfShareMessageHandler getInstance() {
        return ConfShareMessageHandlerHolder.INSTANCE;
    }

    private static class ConfShareMessageHandlerHolder {
        private static final ConfShareMessageHandler INSTANCE = new ConfShareMessageHandler();
    }

    @Override
    protected Message convert(Message msg) {
        LogUtil.debug(TAG, "Start to process msg");
        int currentUserId = SessionManager2.getInstance().getUserId();

        if (msg.protocolId == ConfShareMessageId.ConfShareCreate.getValue()) {
            if (msg.from.userID != currentUserId) {
                // The full conference list is synced before the share user is saved and the
                // creation is broadcast.
                ConferenceManager.getInstance().syncAllConfList();
                DaoFactory.getConferenceDAO().saveShareUser(msg.from.userID);
                BroadcastUtil2.sendConfShareCreateBroadcast(msg.from.userID);
            }
        } else if (msg.protocolId == ConfShareMessageId.ConfShareCancel.getValue()) {
            if (msg.from.userID != currentUserId) {
                DaoFactory.getConferenceDAO().deleteShareUser(msg.from.userID);
                BroadcastUtil2.sendConfShareCancelBroadcast(msg.from.userID);
            }

        }
        // Grantor leave
        else {
            // For any other protocolId, a message sent by the current user stops here, before the
            // contact lookups. Ids other than grantor-leave and grantor-disable change nothing but
            // still reach the lookups.
            if (msg.from.userID == currentUserId) {
                return null;
            }

            if (msg.protocolId == ConfShareMessageId.ConfShareGrantorLeave.getValue()) {
                DaoFactory.getConferenceDAO().deleteShareUser(msg.from.userID);
                BroadcastUtil2.sendConfShareCancelBroadcast(msg.from.userID);
            } else if (msg.protocolId == ConfShareMessageId.ConfShareGrantorDisable.getValue()) {
                DaoFactory.getConferenceDAO().deleteShareUser(msg.from.userID);
                BroadcastUtil2.sendConfShareCancelBroadcast(msg.from.userID);
            }
        }

        // These lookups also run for create and cancel messages that the current user sent.
        Contacter contacterFrom = ContacterManager.getInstance().getContacterFromLocal(msg.from.userID);
        Contacter contacterTo = ContacterManager.getInstance().getContacterFromLocal(msg.to.userID);

        if (contacterFrom == null) {
            ContacterManager.getInstance().getContacterInfo(msg.from.userID);
        }

        if (contacterTo == null) {
            ContacterManager.getInstance().getContacterInfo(msg.to.userID);
        }

        return null;
    }
}
