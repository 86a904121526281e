/*
 * Configures search on the dialing screen. The no-argument form searches organization, call
 * records and phone book, and sets disabled to true; the three-argument form takes a caller's
 * scope and two flags. When disabled is true, attachListView(ListView) creates two header bars,
 * and attachListView(ListView, String) then shows, hides, attaches or detaches them as the keyword
 * changes, so the one-argument form has to run first or the bar fields are null. searchPage
 * fetches results through UcRequestApi and runs the parent filter only for a single-scope search.
 * Tapping the contact bar opens a new SearchActivity with an organization-only instance of this
 * class.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.contact.PhoneDetailTask;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.call.CallRecord;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.PhoneContacter;

/**
 * 搜索来源类型—拨号搜索
 */
public class SearchFromPhoneCall extends SearchFrom {
    /**
     * The ID stays fixed because instances are put into Intent extras (see openSearchActivity) and
     * must deserialize against the same class.
     */
    private static final long serialVersionUID = -8315604991530482578L;

    /**
     * searchesMessages() reports this value; only the three-argument constructor changes it from
     * true.
     */
    private boolean returnOnSelect = true;

    /**
     * searchesGroups() reports this value; it stays false unless the three-argument constructor
     * passes true.
     */
    private boolean keepPageOpen = false;

    /**
     * Transient fields are skipped during serialization, so a copy that arrives through an Intent
     * has null bars until attachListView(ListView) builds them again.
     */
    private transient SearchHeaderBar numberHeaderBar;

    private transient SearchHeaderBar contactSearchBar;

    public SearchFromPhoneCall() {
        // Uses search type 7 with three scopes, and sets disabled to true so both attachListView
        // overrides manage the header bars.
        super(7, new SearchScope(SearchScopeType.SEARCH_SCOPE_ORGANIZATION, SearchScopeType.SEARCH_SCOPE_CALLRECORD,
                SearchScopeType.SEARCH_SCOPE_PHONEBOOK));
        this.disabled = true;
    }

    public SearchFromPhoneCall(SearchScope searchScope, boolean returnOnSelect, boolean keepPageOpen) {
        super(7, searchScope);
        this.returnOnSelect = returnOnSelect;
        this.keepPageOpen = keepPageOpen;
        // A single scope clears disabled, so neither attachListView override builds or touches the
        // header bars; with several scopes, disabled keeps the value it got from SearchFrom.
        if (searchScope.isSingleScope()) {
            this.disabled = false;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#onItemClick(android.app.Activity, java.lang.Object)
     */
    @Override
    public void onItemClick(Activity activity, Object obj) {
        if (obj instanceof Contacter) {
            Contacter contacter = (Contacter) obj;
            // Tapping the signed-in user's own entry only shows a toast; this method does nothing
            // else for any other Contacter.
            if (contacter.userId == SessionManager2.getInstance().getUserId()) {// 我的号码
                LogUtil.info("SearchFromPhoneCall", "onItemClick->can't call my number");

                DialogUtil2.showToast(activity.getString(R.string.uc_call_my_number_msg), false);
                return;
            }
        } else if (obj instanceof CallRecord) {
            openCallRecord(activity, (CallRecord) obj);
        } else if (obj instanceof PhoneContacter) {
            PhoneContacter phoneContacter = (PhoneContacter) obj;
            // The phone-book contact is handed to PhoneDetailTask, which runs on the shared
            // executor rather than the UI thread.
            new PhoneDetailTask(activity).executeOnExecutor(ThreadPools.EXECUTOR, phoneContacter);
        }
    }

    private void openCallRecord(Activity activity, CallRecord callRecord) {
        // Only stranger records are passed on to dialNumber; tapping a known record does nothing
        // here.
        if (callRecord.isStranger()) {
            dialNumber(activity, callRecord.phoneNumber);
        }
    }

    private void dialNumber(Context context, String account) {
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
        // The keyword, scope, page number and page size go to the server unchanged; filterResult
        // then decides whether the parent filter applies.
        ReturnMessage2 result = UcRequestApi.getInstance().searchList(keyword, scope, number, pageSize);
        return filterResult(result);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#filterResult(com.sellelor.uc.base.common.ReturnMessage2)
     */
    @Override
    protected ReturnMessage2 filterResult(ReturnMessage2 result) {
        // A single-scope search goes through the parent filter, while a multi-scope result is
        // returned exactly as the server sent it.
        if (scope.isSingleScope()) {
            return super.filterResult(result);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesMessages()
     */
    @Override
    public boolean searchesMessages() {
        return returnOnSelect;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesGroups()
     */
    @Override
    public boolean searchesGroups() {
        return keepPageOpen;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#attachListView(android.widget.ListView, java.lang.String)
     */
    @Override
    public void attachListView(ListView listView, String keyword) {
        // The parent attaches first; the header-bar work below depends only on the keyword.
        super.attachListView(listView, keyword);

        // When disabled is false, the header bars were never created, so nothing here may touch
        // them.
        if (!this.disabled) {
            return;
        }

        // An empty keyword detaches both bars; removeHeaderView just returns false for a bar that
        // is not attached, so repeated calls are harmless.
        if (TextUtils.isEmpty(keyword)) {
            numberHeaderBar.setText("");
            numberHeaderBar.setVisible(false);
            contactSearchBar.setVisible(false);
            listView.removeHeaderView(numberHeaderBar);
            listView.removeHeaderView(contactSearchBar);
        } else {
            // An all-digit keyword such as "123" puts "123" on the number bar and shows both bars.
            if (TextUtils.isDigitsOnly(keyword)) {
                numberHeaderBar.setText(keyword);
                numberHeaderBar.setTextVisible(true);
                numberHeaderBar.setVisible(true);
                contactSearchBar.setVisible(true);
                // With fewer than two headers attached, both bars are removed before both bars
                // are added. This keeps the contact bar from being attached twice.
                if (listView.getHeaderViewsCount() < 2) {
                    listView.removeHeaderView(numberHeaderBar);
                    listView.removeHeaderView(contactSearchBar);
                    listView.addHeaderView(numberHeaderBar);
                    listView.addHeaderView(contactSearchBar);
                }
            } else {
                // A keyword with other characters, such as "ab", clears and detaches the number
                // bar and keeps only the contact bar. The count check adds the contact bar only
                // when no header is attached, so it is never attached twice.
                numberHeaderBar.setText("");
                listView.removeHeaderView(numberHeaderBar);
                contactSearchBar.setVisible(true);
                if (listView.getHeaderViewsCount() < 1) {
                    listView.addHeaderView(contactSearchBar);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#attachListView(android.widget.ListView)
     */
    @Override
    public void attachListView(ListView listView) {
        // The bars are built only when disabled is true, matching the guard in the keyword
        // overload.
        if (!this.disabled)
            return;

        Context context = listView.getContext();
        // A tap reads getKeyword() at click time, so the bar always acts on the current keyword
        // rather than the one typed when the bar was built.
        numberHeaderBar = new SearchHeaderBar(context);

        numberHeaderBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByKeyword(v.getContext(), getKeyword());
            }
        });

        contactSearchBar = new SearchHeaderBar(context);
        contactSearchBar.setTitle(context.getString(R.string.uc_call_search_contact_bar_title));
        contactSearchBar.setIcon(R.drawable.common_search_word_icon);
        contactSearchBar.setTextVisible(false);
        contactSearchBar.setArrowVisible(true);
        contactSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchActivity(v.getContext());
            }
        });
        // Only the contact bar is attached at first; the number bar is added later, once a
        // digit-only keyword is entered.
        listView.addHeaderView(contactSearchBar);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#getMaxCount(com.sellelor.uc.activity.search.SearchScopeType)
     */
    @Override
    public int getMaxCount(SearchScopeType type) {
        // Call records are capped at 3 results, organization and phone book are unlimited, and any
        // other type falls back to the parent's limit.
        if (type.isSameCode(SearchScopeType.SEARCH_SCOPE_ORGANIZATION)) {
            return Integer.MAX_VALUE;
        } else if (type.isSameCode(SearchScopeType.SEARCH_SCOPE_CALLRECORD)) {
            return 3;
        } else if (type.isSameCode(SearchScopeType.SEARCH_SCOPE_PHONEBOOK)) {
            return Integer.MAX_VALUE;
        } else {
            return super.getMaxCount(type);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#allowsTagSearch()
     */
    @Override
    public boolean allowsTagSearch() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#getDefaultPageSize()
     */
    @Override
    public int getDefaultPageSize() {
        return 15;
    }

    public void openSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // The new page gets an organization-only scope, returnOnSelect false and keepPageOpen
        // true; because the scope is single, disabled is false there and that page builds no
        // header bars.
        SearchFromPhoneCall searchFrom = new SearchFromPhoneCall(new SearchScope(SearchScopeType.SEARCH_SCOPE_ORGANIZATION), false, true);
        intent.putExtra("extra_search_from", searchFrom);
        // The current keyword is passed along so the new page starts with the same text.
        intent.putExtra("extra_keyword", getKeyword());
        context.startActivity(intent);
    }

    private void searchByKeyword(Context context, String keyword) {

    }
}
