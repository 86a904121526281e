/*
 * Coordinates discussion-group operations between the server API and the local discussion store,
 * through one lazily created shared instance. Most write calls check the id first and return a
 * ReturnMessage2 with code 101 when it is not positive. They then send the server request, and
 * only on success copy the change into the local database. Several of them then pull contacter
 * details for the group's members through ContacterManager. Reads go to the local store, and
 * loadDiscussionDetail falls back to the server when local data is missing or incomplete.
 * syncDiscussions pages through the server's group list from a stored timestamp, then fetches
 * missing member contacts on a background thread.
 */
package com.sellelor.uc.biz.contact;

import android.text.TextUtils;

import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

import java.util.List;

/**
 * 讨论组管理类
 */
public class DiscussionManager {

    /**
     * Volatile so that a plain read of the field sees the latest value written from any thread;
     * clearState sets it back to 0.
     */
    private volatile int state = 0;

    /**
     * Holder idiom: the instance is created on the first getInstance call, when the JVM
     * initializes this nested class, so no explicit locking is needed.
     */
    private static class SingletonHolder {
        private static DiscussionManager instance = new DiscussionManager();
    }

    public static DiscussionManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setState(int state) {
        synchronized ("DiscussionMgr") {
            this.state = state;
        }
    }

    public int getState() {
        synchronized ("DiscussionMgr") {
            return this.state;
        }
    }

    public synchronized void reset() {

    }

    public synchronized void clearState() {
        reset();
        state = 0;
    }

    /**
     * 邀请成员，把新增的成员加入到讨论组中
     *
     * @param discussionId 讨论组的ID
     * @param members      要加入到的讨论组中的成员列表
     */
    public ReturnMessage2 bindContacts(int discussionId, List<Contacter> members) {
        // A positive id and a non-null list are required; an empty list still goes to the server.
        if (discussionId <= 0 || members == null) {
            return new ReturnMessage2(101);
        }
        ReturnMessage2 result = UcRequestApi.getInstance().addGroupMember(discussionId, members);

        // Only on success is the server's returned member list saved locally; the local member ids
        // are then read back so that contacter details can be fetched for every member, not only
        // the new ones.
        if (result.isSuccess()) {
            Discussion d = (Discussion) result.body;
            int size = d.memberIds.length;
            int[] tempIds = new int[size];
            for (int i = 0; i < tempIds.length; i++) {
                tempIds[i] = d.memberIds[i];
            }
            DaoFactory.getDiscussionDAO().saveDiscussionMembers(d);

            tempIds = (int[]) DaoFactory.getDiscussionDAO().queryDiscussionMembers(discussionId).body;
            if (tempIds != null && tempIds.length > 0) {
                ContacterManager.getInstance().fetchContacters(tempIds);
            }
        }
        return result;
    }

    /**
     * 把用户踢出讨论组
     *
     * @param grpID  组ID
     * @param membs  成员列表
     * @param action 被踢出相应的动作
     */
    public ReturnMessage2 addMembers(int grpID, List<Integer> membs, int action) {
        // Despite the method name, this removes members: it calls kickGroupMember, and on success
        // deletes those member ids from the local group.
        if (grpID <= 0) {
            return new ReturnMessage2(101);
        }

        // An empty or null list sends nothing and reports code 0, whereas a bad group id reports
        // 101.
        if (CollectionUtil.isEmpty(membs)) {
            return new ReturnMessage2(0);
        }

        ReturnMessage2 rm = UcRequestApi.getInstance().kickGroupMember(grpID, membs, action);

        if (rm == null || !rm.isSuccess()) {
            return rm;
        }

        // 从群中移除用户信息
        DaoFactory.getDiscussionDAO().deleteMembers(grpID, StringUtil2.toIntArray(membs));
        return rm;
    }

    /**
     * 重命名讨论组
     *
     * @param groupId 讨论组ID
     * @param newName 重命名后的名称
     */
    public ReturnMessage2 renameDiscussion(int groupId, String newName) {
        if (groupId <= 0) {
            return new ReturnMessage2(101);
        }
        ReturnMessage2 result = UcRequestApi.getInstance().updateDiscussionName(groupId, newName);
        if (!result.isSuccess()) {
            return result;
        }

        // The discussion returned by the server is saved, but the chat session title is set from
        // the caller's newName, not from the returned object.
        Discussion discussion = (Discussion) result.body;
        DaoFactory.getDiscussionDAO().saveOrUpdateDiscussion(discussion);
        long sessionId = discussion.getChatSessionId();
        SessionMgr.getInstance().updateSessionTitle(sessionId, newName);
        return result;
    }

    /**
     * 创建讨论组并保存到数据库
     *
     * @param contacters        讨论组成员列表
     * @param name              讨论组名称
     * @param createSessionType 会话类型
     * @param type              讨论组类型
     * @param content           扩展信息
     * @param maxMemberCount    讨论组成员上限
     */
    public ReturnMessage2 createDiscussion(List<Contacter> contacters, String name,
                                           int type, int createSessionType, String content, int maxMemberCount, boolean isRobotSelf, String robotDiscussiongJsonStr) {
        // At least one contacter is required before the create request is sent.
        if (contacters == null || contacters.size() < 1) {
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = UcRequestApi.getInstance().createDiscussion(contacters, name, type, createSessionType, content, maxMemberCount, isRobotSelf, robotDiscussiongJsonStr);
        if (result.isSuccess()) {
            Discussion discussion = (Discussion) result.body;
            // Fills in fields the server response may leave empty: member ids taken from the input
            // contacters in list order, creation time as now when it is not positive, and the
            // requested name when the name is empty.
            if (discussion.memberIds == null) {
                int[] memIds = new int[contacters.size()];
                int i = 0;
                for (Contacter contacter : contacters) {
                    memIds[i++] = contacter.userId;
                }
                discussion.memberIds = memIds;
            }
            if (discussion.createTime <= 0) {
                discussion.createTime = System.currentTimeMillis();
            }
            if (TextUtils.isEmpty(discussion.name)) {
                discussion.name = name;
            }
            // Marks the current user as joined, stores the current user id in version, and stores
            // createSessionType, not the type argument, in the type field.
            discussion.joinState = true;
            discussion.version = SessionManager2.getInstance().getUserId();
            discussion.type = createSessionType;
            ReturnMessage2 tempRes = DaoFactory.getDiscussionDAO().saveOrUpdateDiscussion(discussion);
            // A failed save is tried exactly once more; the result of that second try is not
            // checked.
            if (!tempRes.isSuccess()) {
                tempRes = DaoFactory.getDiscussionDAO().saveOrUpdateDiscussion(discussion);
            }
            int[] tempIds = (int[]) DaoFactory.getDiscussionDAO().queryDiscussionMembers(discussion.discussionId).body;
            if (tempIds != null && tempIds.length > 0) {
                ContacterManager.getInstance().fetchContacters(tempIds);
            }
            result.body = discussion;
            return result;
        } else {
            return result;
        }
    }

    /**
     * 加载某个唯一性的会话，首先从数据库中检索，若检索到会话，则直接返回；若数据库中无，则从服务器端获取该会话信息并转换成讨论组对象返回。
     *
     * @param discussionId 讨论组ID
     * @return 返回的是讨论组对象，其中Body为Discussion对象
     */
    public ReturnMessage2 loadDiscussion(int discussionId) {
        if (discussionId <= 0) {
            return new ReturnMessage2(101);
        }
        // Passing user id 0 makes loadDiscussionDetail look the group up by discussion id alone.
        return loadDiscussionDetail(discussionId, 0);
    }

    /**
     * 加载讨论组的详细信息。1、 首先检查数据库，若数据库中无该讨论组的信息，直接从服务器端获取该讨论组的信息；2、
     * 若数据库中检索到该讨论组，但讨论组成员的信息为空，则直接从服务器端获取该讨论组的信息
     *
     * @param discussionId 讨论组ID
     * @return 返回的是讨论组对象，其中Body为Discussion对象
     */
    public ReturnMessage2 loadDiscussionDetail(int discussionId, int userID) {
        // Only one of the two ids needs to be positive; 101 is returned only when both are zero or
        // negative.
        if (discussionId <= 0 && userID <= 0) {
            return new ReturnMessage2(101);
        }
        ReturnMessage2 result = DaoFactory.getDiscussionDAO().queryDiscussionInfo(discussionId, userID);
        Discussion discussion = (Discussion) result.body;
        if (result.isSuccess()) {
            ReturnMessage2 unreadResult = DaoFactory.getDiscussionDAO().queryDisgrpRemindInfo(discussion.discussionId);
            if (unreadResult.isSuccess()) {
                String str = (String) unreadResult.body;
                // The stored remind string is split on '#': the text after the last '#' becomes
                // the unread count, and the text between the first and last '#' becomes the last
                // message time. For example "x#1700#3" gives lastMsgTime 1700 and unreadTotal 3.
                int i = str.lastIndexOf("#") + 1;
                int j = str.length();
                int p = str.indexOf("#") + 1;
                int k = str.lastIndexOf("#");
                if (null != discussion && null != str) {
                    discussion.unreadTotal = Integer.parseInt(str.substring(i, j));
                    discussion.lastMsgTime = Integer.parseInt(str.substring(p, k));
                }
            }
        }

        // The local copy is used when its member ids are loaded or its member count is not
        // positive. Otherwise, including when nothing was found locally, the group is fetched from
        // the server.
        if (discussion != null && (discussion.memberIds != null || discussion.count <= 0)) {
            return result;
        }
        return fetchDiscussion(discussionId, userID);
    }

    /**
     * 从服务器获取讨论组的详细信息
     */
    public ReturnMessage2 fetchDiscussion(int discussionId, int userID) {
        ReturnMessage2 result = UcRequestApi.getInstance().requestGroupInfo(discussionId, userID);

        // Every successful server result replaces the local copy. Unread count and last message
        // time are also written to the remind store, but only when status is 1.
        if (result.isSuccess()) {
            Discussion discussion = (Discussion) result.body;
            DaoFactory.getDiscussionDAO().saveOrUpdateDiscussion(discussion);
            if (discussion.status == 1) { // 刷新未读数和时间
                DaoFactory.getDiscussionDAO().saveGroupRemindInfo(discussion.discussionId, discussion.lastMsgTime,
                        String.valueOf(discussion.unreadTotal));
            }
        }
        return result;
    }

    /**
     * 退出讨论组
     *
     * @param groupId 组ID
     */
    public ReturnMessage2 quitDiscussion(int groupId) {
        if (groupId <= 0) {
            LogUtil.error("DiscussionMgr", "quitDiscussion->param of grpID less or equal than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 rm = UcRequestApi.getInstance().quitDiscussion(groupId);

        if (rm.isSuccess()) {
            // 退出讨论组时，删除讨论组成员的数据
            DaoFactory.getDiscussionDAO().deleteMember(groupId, SessionManager2.getInstance().getUserId());
            DaoFactory.getDiscussionDAO().updateDiscussionJoinState(groupId, false);
        }
        return rm;
    }

    /**
     * 结束讨论组
     *
     * @param groupId 组ID
     */
    public ReturnMessage2 endDiscussion(int groupId) {
        if (groupId <= 0) {
            LogUtil.error("DiscussionMgr", "endDiscussion->param of grpID less or equal than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 rm = UcRequestApi.getInstance().endDiscussion(groupId);
        if (rm.isSuccess()) {
            // The group stays in the local store; only its end state is set to 1.
            DaoFactory.getDiscussionDAO().updateDiscussionEndState(groupId, 1);
        }
        return rm;
    }

    /**
     * 设置讨论组提醒，是否为免打扰，失败时重试一次
     *
     * @param groupID 讨论组ID
     */
    public ReturnMessage2 setGroupRemind(int groupID, int type, String isPush, int remind) {
        if (groupID <= 0) {
            LogUtil.error("DiscussionMgr", "setGroupRemind->param of grpID less or equal than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = UcRequestApi.getInstance().setDiscussionRemind(groupID, type, isPush, remind);

        // A failure is retried exactly once, and the second result is returned whatever it is.
        if (!result.isSuccess()) {
            LogUtil.warn("DiscussionMgr", "setGroupRemind -> set group remind to (%d) failed", remind);
            result = UcRequestApi.getInstance().setDiscussionRemind(groupID, type, isPush, remind);
        } else {
            LogUtil.info("DiscussionMgr", "setGroupRemind -> set group remind to (%d) success", remind);
        }

        return result;
    }

    /**
     * 获取讨论组成员
     *
     * @param groupId 讨论组Id
     */
    public ReturnMessage2 getMembers(int groupId) {
        // ensureMembers first refreshes contacter details for the stored members, so the member
        // list query below can join against current contact data.
        if (!ensureMembers(groupId)) {
            return new ReturnMessage2(101);
        }
        return DaoFactory.getDiscussionDAO().queryMemberList(groupId);
    }

    /**
     * 确保讨论组成员信息是最新并且完整的
     *
     * @return 组ID无效时返回false
     */
    private boolean ensureMembers(int groupId) {
        // Only a non-positive id gives false; a group with no stored members still gives true.
        if (groupId <= 0) {
            LogUtil.debug("DiscussionMgr", "getDiscussionMember->param of grpID less or equal than 0");
            return false;
        }

        int[] tempIds = (int[]) DaoFactory.getDiscussionDAO().queryDiscussionMembers(groupId).body;

        if (tempIds != null && tempIds.length > 0) {
            ContacterManager.getInstance().fetchContacters(tempIds);
        }
        return true;
    }

    public ReturnMessage2 setDiscussionFlag(int discussionID, boolean flag) {
        if (!ensureMembers(discussionID)) {
            return new ReturnMessage2(101);
        }

        // Same refresh as getMembers, then a member query filtered by the flag argument; no flag
        // is written here.
        return DaoFactory.getDiscussionDAO().queryGroupMemberList(discussionID, flag);
    }

    /**
     * 文件详细信息
     *
     * @param fileId 文件ID
     */
    public ReturnMessage2 getFileInfo(long fileId) {
        if (fileId <= 0) {
            LogUtil.error("DiscussionMgr", "getFileInfo->param of fileId less or equal than 0");
            return new ReturnMessage2(101);
        }
        // Only the file id is passed; the other request arguments are fixed at 0 and null.
        return UcRequestApi.getInstance().requestGroupFileInfo(fileId, 0, null, 0);
    }

    /**
     * 检查该讨论组是否已经在本地存在
     */
    public boolean hasDiscussion(int discussionId) {
        return DaoFactory.getDiscussionDAO().queryDiscussionById(discussionId).isSuccess();
    }

    /**
     * 当前用户是否仍在该群中（本地群信息的加入状态）
     */
    public boolean isInGroup(int groupId) {
        Discussion discussion = getDiscussionById(groupId);
        // Answers from the local join state only; a group missing locally counts as not joined.
        return discussion != null && discussion.joinState;
    }

    /**
     * 获取讨论组成员姓名列表，用、隔开
     */
    public static String getMemberNames(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return "";
        }

        StringBuilder b = new StringBuilder();
        // Ids are comma separated. Ids with no local contacter are skipped, so "1,2,3" where 2 is
        // unknown yields the names of 1 and 3.
        String[] mems = ids.split(",");
        int count = mems.length;
        for (int i = 0; i < count; i++) {
            String memebrId = mems[i];
            ReturnMessage2 ret = DaoFactory.getContacterDAO().queryContacter(StringUtil2.parseInt(memebrId));
            if (!ret.isSuccess()) {
                continue;
            }

            // Names are joined with "、". A separator goes before every name except the first one appended.
            if (b.length() == 0) {
                b.append(((Contacter) ret.body).realName);
            } else {
                b.append("、" + ((Contacter) ret.body).realName);
            }
        }

        return b.toString();
    }

    /**
     * 获取全部讨论组
     *
     * @return 讨论组列表
     */
    public synchronized List<Discussion> getAllDiscussions() {
        ReturnMessage2 rm = getDefaultDiscussions();
        // Returns null instead of an empty list when the query fails.
        return rm.isSuccess() ? (List<Discussion>) rm.body : null;
    }

    /**
     * 按状态获取讨论组
     *
     * @return 讨论组列表
     */
    public synchronized List<Discussion> getDiscussions(int status) {
        ReturnMessage2 rm = DaoFactory.getDiscussionDAO().queryDiscussionsByDisplayId(status);
        if (rm.isSuccess()) {
            return (List<Discussion>) rm.body;
        }
        return null;
    }

    /**
     * 根据讨论组ID获取讨论组信息
     *
     * @param id 讨论组ID
     * @return 讨论组信息
     */
    public Discussion getDiscussionById(int id) {
        ReturnMessage2 rm = DaoFactory.getDiscussionDAO().queryDiscussionById(id);
        if (rm.isSuccess()) {
            return (Discussion) rm.body;
        }
        return null;
    }

    public ReturnMessage2 getDefaultDiscussions() {
        // The default set covers group types 1 and 2.
        int[] types = new int[2];
        types[0] = 1;
        types[1] = 2;
        return queryDiscussions(types);
    }

    public ReturnMessage2 queryDiscussions(int[] types) {
        return DaoFactory.getDiscussionDAO().queryDiscussions(types);
    }

    public ReturnMessage2 syncDiscussions() {
        long startTime = System.currentTimeMillis();
        long lastSyncTime = ConfigPrefs.getUserInstance().getLong("last_discussionsync_time");
        ReturnMessage2 result = new ReturnMessage2();
        long newSyncTime = 0;
        int pageIndex = 0;
        int count = 0;
        // Pages are requested from 1 upward, 100 per page, and only groups changed since
        // lastSyncTime are asked for. The loop continues while a page comes back full, so 230
        // changed groups take pages 1, 2 and 3 (100, 100, 30). A failed page ends the loop.
        do {
            result = UcRequestApi.getInstance().requestAllGroups(++pageIndex, 100, lastSyncTime);
            if (result.isSuccess()) {
                List<Discussion> data = (List<Discussion>) result.body;
                count = data == null ? 0 : data.size();
                if (count > 0) {
                    DaoFactory.getDiscussionDAO().saveDiscussions(data);
                    DaoFactory.getDiscussionDAO().saveGroupRemindRules(data);
                    // The list is cleared after saving, so the body of the last returned result
                    // may be empty.
                    data.clear();
                }
                if (pageIndex == 1) { // 需要在循环外更新
                    // The server's sync time is read from errorMessage on the first page only,
                    // falling back to the current time when it does not parse. It is kept aside
                    // and stored after the loop, so an interrupted sync does not advance the
                    // timestamp.
                    newSyncTime = StringUtil2.parseLong(result.errorMessage, System.currentTimeMillis());
                }
            } else {
                LogUtil.error("DiscussionMgr", "getDiscussionsFromServer error, error code:%d", result.errorCode);
                count = 0;
            }
        } while (count >= 100);
        // The timestamp is saved and member sync started only when the last page request
        // succeeded. Member sync runs on the thread pool, so this method returns before it
        // finishes.
        if (result.isSuccess()) {
            LogUtil.debug("DiscussionMgr",
                    "serverload(one) -> qurey group list use time %d ms", System.currentTimeMillis() - startTime);
            ConfigPrefs.getUserInstance().putLong("last_discussionsync_time", newSyncTime);
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    syncDiscussionMembers();
                }
            });
        }
        LogUtil.debug("DiscussionMgr",
                "serverload(two) -> qurey group list use time %d ms", System.currentTimeMillis() - startTime);
        return result;
    }

    /**
     * 同步讨论组成员信息
     */
    public void syncDiscussionMembers() {
        int ids[] = DaoFactory.getDiscussionDAO().queryLocalNotExistMemberIds(0);
        if (ids != null) {
            // Splits the ids into batches of 200. For 450 ids: temp = 2, the remainder 50 adds one
            // page, so page = 3. Pages 1 and 2 copy 200 ids each, and page 3 copies 450 - 400 = 50
            // ids starting at offset 400.
            int temp = ids.length / 200;
            int page = temp + (ids.length % 200 > 0 ? 1 : 0);
            for (int i = 1; i <= page; i++) {
                int[] tempIds = new int[(i < page) ? 200 : (ids.length - (i - 1) * 200)];
                System.arraycopy(ids, (i - 1) * 200, tempIds, 0, tempIds.length);
                LogUtil.info("DiscussionMgr", "syncDiscussionMembers->tempIds: %s, page = %d", StringUtil2.arrayToString(tempIds), i);
                ContacterManager.getInstance().fetchContacters(tempIds);
            }
        }
    }

    /**
     * 根据关键字在本地数据库中查询讨论组
     *
     * @param keyword 讨论组名称
     * @return 讨论组列表
     */
    public ReturnMessage2 searchDiscussionsWithTypes(String keyword, int[] types) {
        ReturnMessage2 ret = new ReturnMessage2();
        // A null keyword skips the database and returns a default ReturnMessage2.
        if (keyword != null) {
            ret = DaoFactory.getDiscussionDAO().queryDiscussionsByKeyword(keyword, types);
        }
        return ret;
    }

    public ReturnMessage2 searchDiscussions(String keyword) {
        // Same types as getDefaultDiscussions, passed in the order 2, 1.
        int[] types = new int[2];
        types[0] = 2;
        types[1] = 1;
        return searchDiscussionsWithTypes(keyword, types);
    }

    /**
     * 设置群不打扰标识，失败时重试一次
     */
    public ReturnMessage2 setGroupNotDisturb(int groupId, int notDisturb) {
        ReturnMessage2 result = new ReturnMessage2();
        if (groupId <= 0) {
            LogUtil.error("DiscussionMgr", "groupSetNotDisturb->param of groupid is null");
            return new ReturnMessage2(101);
        }

        result = UcRequestApi.getInstance().setGroupNoDisturb(groupId, notDisturb);

        // A failure is retried exactly once, and the second result is returned whatever it is.
        if (!result.isSuccess()) {
            LogUtil.warn("DiscussionMgr",
                    "groupSetNotDisturb -> set group not disturb to (%d) failed , will retry one time", notDisturb);
            result = UcRequestApi.getInstance().setGroupNoDisturb(groupId, notDisturb);
        } else {
            LogUtil.info("DiscussionMgr", "groupSetNotDisturb -> set group not disturb to (%d) success", notDisturb);
        }

        return result;
    }

    /**
     * 重新同步讨论组成员信息，最多尝试3次
     */
    public void retrySyncMembers(int groupId) {
        int[] ids = (int[]) DaoFactory.getDiscussionDAO().queryDiscussionMembers(groupId).body;
        // Nothing is fetched when the group has no stored member ids.
        if (ids == null || ids.length <= 0) {
            return;
        }
        int times = 0;
        ReturnMessage2 rm;
        // Runs at least once and stops after the first success or after the third attempt.
        do {
            rm = ContacterManager.getInstance().fetchContacters(ids);
            times++;
        } while (times < 3 && !rm.isSuccess());
    }

    /**
     * 更新讨论组头像
     *
     * @param id        组ID
     * @param newAvatar 头像URL
     */
    public ReturnMessage2 updateGroupLogo(int id, String newAvatar) {
        if ((id <= 0) || TextUtils.isEmpty(newAvatar)) {
            LogUtil.warn("DiscussionMgr", "updateGroupLogo->Invalid param of groupId = %d and avatarUrl = %s", id, newAvatar);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 rm = UcRequestApi.getInstance().updateGroupLogo(id, newAvatar);
        // The local logo is changed only after the server accepts the new URL.
        if (rm.isSuccess()) {
            DaoFactory.getDiscussionDAO().updateGroupLogo(id, newAvatar);
        }
        return rm;
    }

    public ReturnMessage2 getDiscussionPlaceholder() {
        return null;
    }
}
