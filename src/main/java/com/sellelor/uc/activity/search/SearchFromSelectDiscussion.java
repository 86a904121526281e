/*
 * Searches discussions locally through DiscussionManager and returns the tapped discussion to the
 * caller under extra_return_discussion with RESULT_OK. Paging is not supported: searchPage always
 * returns code -1.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;

/**
 * 搜索来源类型—选择讨论组搜索
 */
public class SearchFromSelectDiscussion extends SearchFrom {

    private static final long serialVersionUID = -6895854359896777208L;

    /**
     * 选中位置
     */
    private int selectedPosition = -1;

    public SearchFromSelectDiscussion() {
        // Scope covers discussions and multichat only.
        super(7, new SearchScope(SearchScopeType.SEARCH_SCOPE_DISCUSSION, SearchScopeType.SEARCH_SCOPE_MULTICHAT));
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#onItemClick(android.app.Activity, java.lang.Object)
     */
    @Override
    public void onItemClick(Activity activity, Object obj) {
        // Any item other than a Discussion is ignored and the page stays open.
        if (obj instanceof Discussion) {
            Discussion discussion = (Discussion) obj;
            Intent intent = new Intent();
            intent.putExtra("extra_return_discussion", discussion);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#search(java.lang.String)
     */
    @Override
    public ReturnMessage2 search(String keyword) {
        // The whole search is one local call; no server request is made here.
        return DiscussionManager.getInstance().searchDiscussions(keyword);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchPage(java.lang.String, int, int)
     */
    @Override
    public ReturnMessage2 searchPage(String keyword, int number, int pageSize) {
        // Code -1 with no body; results come only from search.
        return new ReturnMessage2(-1);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesMessages()
     */
    @Override
    public boolean searchesMessages() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesGroups()
     */
    @Override
    public boolean searchesGroups() {
        return false;
    }
}
