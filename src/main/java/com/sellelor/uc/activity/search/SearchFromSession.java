/*
 * Implements the session search, over nine scopes by default. searchPage stores the keyword, then
 * queries UcRequestApi, and filters only single-scope results. onItemClick routes by item type:
 * sessions open a message view chosen by unreadCount, contacts open a chat or a contact card,
 * discussions a group chat, conferences the conference screen and departments the organization
 * page. The keyword stored by searchPage is what ChatHistoryActivity and MutiSearchMsgActivity
 * later receive.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.activity.chat.ChatHistoryActivity;
import com.sellelor.uc.activity.contact.ContacterCardActivity;
import com.sellelor.uc.activity.contact.OrganizationActivity;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.settings.UserInfo;

/**
 * 搜索来源类型—会话搜索
 */
public class SearchFromSession extends SearchFrom {
    /**
     * allowsTagSearch() reports this value; only the two-argument constructor can set it false.
     */
    private boolean includeHistory = true;

    public SearchFromSession() {
        // Uses search type 1 with nine scopes, from discussions through BBS.
        super(1, new SearchScope(SearchScopeType.SEARCH_SCOPE_DISCUSSION, SearchScopeType.SEARCH_SCOPE_MULTICHAT,
                SearchScopeType.SEARCH_SCOPE_ORGANIZATION, SearchScopeType.SEARCH_SCOPE_CLOUDGROUP, SearchScopeType.SEARCH_SCOPE_CONFERENCE, SearchScopeType.SEARCH_SCOPE_MESSAGE,
                SearchScopeType.SEARCH_SCOPE_ORG, SearchScopeType.SEARCH_SCOPE_BROADCAST, SearchScopeType.SEARCH_SCOPE_BBS));
    }

    public SearchFromSession(SearchScope scope) {
        super(1, scope);
    }

    public SearchFromSession(SearchScope scope, boolean includeHistory) {
        super(1, scope);
        this.includeHistory = includeHistory;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#onItemClick(android.app.Activity, java.lang.Object)
     */
    @Override
    public void onItemClick(Activity activity, Object obj) {
        if (obj instanceof SessionInfo) {
            SessionInfo sessionInfo = (SessionInfo) obj;
            // Above 1 opens the match list with this instance; exactly 1 with a last message opens
            // chat history directly; 0, a negative count or a null lastMsg only logs.
            int msgCount = sessionInfo.unreadCount;
            if (msgCount > 1) {
                openRegularSessionDetailActivity(sessionInfo, activity);
            } else if (msgCount == 1 && sessionInfo.lastMsg != null) {
                // Position 0 for a non-chat message and 1 for a chat message.
                int position = sessionInfo.lastMsg.isNonChatMessage() ? 0 : 1;
                ChatHistoryActivity.start(activity, sessionInfo, position, getKeyword());
            } else {
                LogUtil.d("SearchFromSession", "there is no msg");
            }
        } else if (obj instanceof Contacter) {
            UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
            // With no current user, a contact tap does nothing.
            if (userInfo != null) {
                Contacter contacter = (Contacter) obj;
                if (userInfo.config.isDirectChatEnabled()) {
                    ChatSessionHelper.startSingleChat(activity, contacter.userId, contacter.realName, 0, 0, null);
                } else {
                    Intent intent = new Intent(activity, ContacterCardActivity.class);
                    intent.putExtra("extra_contacter_id", contacter.userId);
                    // SINGLE_TOP reuses a card activity that is already on top instead of stacking
                    // a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
            }
        } else if (obj instanceof Discussion) {
            Discussion discussion = (Discussion) obj;
            ChatSessionHelper.startGroupChat(activity, discussion, null);
        } else if (obj instanceof Conference) {
            Conference conference = (Conference) obj;
            IntentUtil2.openConference(activity, conference.eventId, conference.startTime, 0, null, null);
        } else if (obj instanceof Department) {
            Intent intent = new Intent(activity, OrganizationActivity.class);
            Department item = (Department) obj;
            intent.putExtra("extra_organization_id", item.deptId);
            intent.putExtra("extra_organization_name", item.deptName);
            activity.startActivity(intent);
        }
    }

    private void openRegularSessionDetailActivity(SessionInfo sessionInfo, Activity activity) {
        Intent intent = new Intent(activity, MutiSearchMsgActivity.class);
        intent.putExtra("extra_message", sessionInfo);
        // The whole instance is passed so that the next screen keeps the same scope and keyword.
        intent.putExtra("extra_search_from", this);
        activity.startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchPage(java.lang.String, int, int)
     */
    @Override
    public ReturnMessage2 searchPage(String keyword, int number, int pageSize) {
        // The keyword is stored before the request, so later taps use the keyword of the latest
        // page request.
        setKeyword(keyword);
        ReturnMessage2 result = UcRequestApi.getInstance().searchList(keyword, scope, number, pageSize);
        return filterResult(result);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#filterResult(com.sellelor.uc.base.common.ReturnMessage2)
     */
    @Override
    public ReturnMessage2 filterResult(ReturnMessage2 result) {
        // Only a single-scope result goes through the parent filter; a mixed result is returned
        // unchanged.
        if (scope.isSingleScope()) {
            return super.filterResult(result);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#allowsTagSearch()
     */
    @Override
    public boolean allowsTagSearch() {
        return includeHistory;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#search(java.lang.String)
     */
    @Override
    public ReturnMessage2 search(String keyword) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesMessages()
     */
    @Override
    public boolean searchesMessages() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesGroups()
     */
    @Override
    public boolean searchesGroups() {
        return true;
    }
}
