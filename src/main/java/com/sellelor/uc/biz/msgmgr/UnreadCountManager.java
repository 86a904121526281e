package com.sellelor.uc.biz.msgmgr;

import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.AtMessageDao;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the table of group messages that mention the current user (at_message) in step with the
 * stored messages: filled from a session's messages when the server reports new mentions, read by
 * the chat room, and emptied of the messages whose @ receipt was sent.
 */
public class UnreadCountManager {

    private static final String TAG = "UnreadCountManager";

    private static final int AT_PAGE_SIZE = 50;

    private static final UnreadCountManager INSTANCE = new UnreadCountManager();

    /** Group id of each session whose mentions were read or rebuilt here. */
    private final Map<Long, Integer> mGroupIds = new ConcurrentHashMap<Long, Integer>();

    public static UnreadCountManager getInstance() {
        return INSTANCE;
    }

    /**
     * The mentions of the group toId, newest first; body is a List of AtMessage. A sender not yet in
     * the local contacts comes back from the query without a name, which is fetched here, off the
     * main thread, for the @-tip.
     */
    public ReturnMessage2 fetchAtMessages(long sessionId, int toId) {
        mGroupIds.put(sessionId, toId);
        ReturnMessage2 rm = DaoFactory.getDao(AtMessageDao.class).queryByChatSessionId(toId);
        if (rm.isSuccess() && rm.body instanceof List) {
            for (AtMessage at : (List<AtMessage>) rm.body) {
                if (at.contacter.realName == null) {
                    at.contacter.realName = ContacterManager.getInstance().getDisplayNameWithFallback(at.fromId);
                }
            }
        }
        return rm;
    }

    /** Removes the mentions of the given message seqs from the session's group. */
    public ReturnMessage2 deleteAtMessages(long sessionId, int msgType, int chatType, List seqs) {
        Integer groupId = mGroupIds.get(sessionId);
        int toId = groupId != null ? groupId : (int) sessionId;
        ReturnMessage2 result = new ReturnMessage2(0);
        AtMessageDao dao = DaoFactory.getDao(AtMessageDao.class);
        for (Object seq : seqs) {
            result = dao.deleteByMessageSeq(toId, (Long) seq);
        }
        return result;
    }

    /**
     * Rebuilds the mentions of the group toId from one page of the session's stored messages:
     * those from others that name the current user.
     */
    public ReturnMessage2 requestAtMsgPage(long sessionId, int toId, int page) {
        mGroupIds.put(sessionId, toId);
        ReturnMessage2 rm = DaoFactory.getMessageDAO().queryMsgPage(sessionId, null, 0, 0, page, AT_PAGE_SIZE, true);
        if (!rm.isSuccess() || !(rm.body instanceof List)) {
            LogUtil.warn(TAG, "requestAtMsgPage->query failed for session %d: %d", sessionId, rm.errorCode);
            return rm;
        }
        int selfId = SessionManager2.getInstance().getUserId();
        List<AtMessage> atMessages = new ArrayList<AtMessage>();
        for (Object item : (List) rm.body) {
            Message msg = (Message) item;
            if (msg.from != null && msg.from.userID != selfId && msg.isAtMe()) {
                AtMessage at = new AtMessage();
                at.toId = toId;
                at.fromId = msg.from.userID;
                at.msgSeq = msg.seq;
                atMessages.add(at);
            }
        }
        return DaoFactory.getDao(AtMessageDao.class).replaceByToId(toId, atMessages);
    }
}
