/*
 * Discussion and multichat search that hands the query to DiscussionManager and opens a group chat
 * when a Discussion result is clicked; other item types are ignored and paged search is not
 * supported.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;

public class SearchFromDiscussion extends SearchFrom {
    private static final long serialVersionUID = 2675027951993955139L;
    private int selectedIndex = -1;

    public SearchFromDiscussion() {
        super(5,
                new SearchScope(SearchScopeType.SEARCH_SCOPE_DISCUSSION, SearchScopeType.SEARCH_SCOPE_MULTICHAT));
    }

    @Override
    public void onItemClick(Activity activity, Object data) {
        if (data instanceof Discussion) {
            Discussion discussion = (Discussion) data;
            ChatSessionHelper.startGroupChat(activity, discussion, null);
        }
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        // The manager's ReturnMessage2 is returned unchanged, without passing through
        // filterResult.
        return DiscussionManager.getInstance().searchDiscussions(keyword);
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        // Paging is not supported here; callers get a ReturnMessage2 built with -1.
        return new ReturnMessage2(-1);
    }

    @Override
    public boolean searchesMessages() {
        return true;
    }

    @Override
    public boolean searchesGroups() {
        return false;
    }
}
