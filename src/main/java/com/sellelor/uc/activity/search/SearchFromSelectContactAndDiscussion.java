/*
 * Drives a picker that returns either one contact, or every member of a chosen discussion, to the
 * calling activity. A Contacter tap returns a one-element list at once. A Discussion tap loads the
 * member list on the shared executor and finishes with it; quitInProgress ignores further
 * discussion taps until that load reports back. searchPage fetches from UcRequestApi and, once
 * setExcludedIds has been called, removes multichat entries whose IDs are in the excluded list
 * before the parent filter runs.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.db.DiscussionDAO;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索来源类型—选择联系人或讨论组搜索
 */
public class SearchFromSelectContactAndDiscussion extends SearchFrom {

    /**
     * null means no exclusion; setExcludedIds keeps the caller's list by reference.
     */
    private List<Integer> excludedIds;

    /**
     * true from the start of a member load until its result is handled in onPostExecute on the
     * main thread.
     */
    private boolean quitInProgress;

    public SearchFromSelectContactAndDiscussion() {
        // Uses search type 2 with organization, multichat and discussion scopes.
        super(2, new SearchScope(SearchScopeType.SEARCH_SCOPE_ORGANIZATION, SearchScopeType.SEARCH_SCOPE_MULTICHAT,
                SearchScopeType.SEARCH_SCOPE_DISCUSSION));
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#onItemClick(android.app.Activity, java.lang.Object)
     */
    @Override
    public void onItemClick(final Activity activity, Object obj) {
        if (obj instanceof Contacter) {
            Contacter contacter = (Contacter) obj;
            List<Contacter> contacterList = new ArrayList<Contacter>(1);
            contacterList.add(contacter);
            Intent intent = new Intent();
            // The cast succeeds because the list was created as an ArrayList just above.
            intent.putParcelableArrayListExtra("extra_return_contacter", (ArrayList<Contacter>) contacterList);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (obj instanceof Discussion) {
            final Discussion discussion = (Discussion) obj;

            // A second discussion tap during a load is dropped, so only one member query is
            // running at a time.
            if (quitInProgress) {
                return;
            }

            quitInProgress = true;
            new AsyncTask<Discussion, Void, ReturnMessage2>() {
                @Override
                protected ReturnMessage2 doInBackground(Discussion... params) {
                    return queryMembers(params);
                }

                @Override
                protected void onPostExecute(ReturnMessage2 returnMessage2) {
                    handleResult(returnMessage2);
                }

                protected ReturnMessage2 queryMembers(Discussion... params) {
                    DiscussionDAO dao = DaoFactory.getDao(DiscussionDAO.class);
                    // params[0] is the discussion passed to executeOnExecutor below.
                    return dao.queryGroupMemberList(params[0].discussionId, false);
                }

                protected void handleResult(ReturnMessage2 rm) {
                    // The flag is reset before branching so that either outcome allows another
                    // tap.
                    quitInProgress = false;

                    // A non-zero error code shows a toast and keeps the page open, returning
                    // nothing.
                    if (rm.errorCode != 0) {
                        DialogUtil2.showToast(activity.getString(R.string.chat_multi_me_quit_notice), false);
                    } else {
                        // The result carries both the member list and the discussion itself, so
                        // the caller knows which group the members came from.
                        ArrayList<Contacter> contacterList = (ArrayList<Contacter>) rm.body;
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("extra_return_contacter", contacterList);
                        intent.putExtra("extra_discussion", discussion);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }.executeOnExecutor(ThreadPools.EXECUTOR, discussion);
        }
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
     * @see com.sellelor.uc.activity.search.SearchFrom#searchPage(java.lang.String, int, int)
     */
    @Override
    public ReturnMessage2 searchPage(String keyword, int number, int pageSize) {
        // Exclusion happens before filterResult, so the parent filter never sees excluded
        // discussions.
        ReturnMessage2 result = UcRequestApi.getInstance().searchList(keyword, scope, number, pageSize);
        // 剔除排除列表中的讨论组
        if (excludedIds != null) {
            Map<String, Object> body = (Map<String, Object>) result.body;
            // Filtering applies only when the scope includes multichat and the body actually holds
            // that key.
            if (scope.includesMultichat() && body.containsKey("return_multichat")) {
                List<Discussion> discussionList = (List<Discussion>) body.get("return_multichat");
                if (discussionList != null) {
                    // Iterator.remove edits the list in place while walking it; removing through
                    // the list inside a for-each would throw ConcurrentModificationException. With
                    // excludedIds [5, 9] and discussion IDs 3, 5, 7, the list becomes 3, 7.
                    for (Iterator<Discussion> iter = discussionList.iterator(); iter.hasNext();) {
                        Discussion item = iter.next();
                        if (excludedIds.indexOf(item.discussionId) != -1) {
                            iter.remove();
                        }
                    }
                }
            }
        }

        return filterResult(result);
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
        return false;
    }

    /**
     * 设置需要从搜索结果中排除的讨论组ID
     */
    public SearchFromSelectContactAndDiscussion setExcludedIds(List<Integer> excludedIds) {
        // Returns this so the call can be chained right after the constructor.
        this.excludedIds = excludedIds;
        return this;
    }


}
