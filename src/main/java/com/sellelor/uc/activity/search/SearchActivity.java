/*
 * Runs contact and group searches through a SearchFrom strategy taken from the launching Intent,
 * with an optional initial keyword that starts a paged search right away. Typing goes through the
 * TextWatcher into searchData, which clears the list on an empty keyword, starts a LocalSearchTask
 * for message searches, or readies the list and footer for group searches. The keyboard search
 * action and footer clicks start a PagedSearchTask with the shared pageIndex, and its result goes
 * to handleSearchResult, handleListResult or handleMixedResult depending on tag search and the
 * initial keyword; each handler advances pageIndex. Local results fill dbContacters and
 * dbDiscussions, which removeDuplicate uses to drop server items already found locally, and both
 * tasks treat a null context field as a sign the activity is destroyed.
 */
package com.sellelor.uc.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SearchActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Doubles as the "still alive" flag: onDestroy sets it to null, and both tasks check it before
     * searching and before touching views.
     */
    Context context;
    LinearLayout searchBar;
    SearchResultAdapter adapter;
    /**
     * Used instead of adapter when the SearchFrom allows tag search and no initial keyword was
     * given; in that case adapter stays null, and the reverse holds otherwise, so the code picks
     * between the two with that same condition.
     */
    SearchScopeAdapter multiAdapter;
    EditText keywordEdit;
    ListView resultList;
    String keyword;
    ImageView clearButton;
    TextView cancelButton;
    SearchFooterBar footerBar;        //分页条
    /**
     * True after a paged search succeeds; while set, the keyboard search action does nothing. Any
     * text change, the clear button or a footer click sets it back to false.
     */
    boolean resultLoaded;
    SearchFrom searchFrom;
    private RelativeLayout noResultLayout;
    /**
     * Set in initData when the Intent carries a non-empty keyword; it switches the screen to the
     * result adapter, the progress dialog and handleListResult.
     */
    private boolean hasInitialKeyword;
    /**
     * Contacters from the last local search keyed by userId, with discussions keyed by
     * discussionId below; both are emptied on every text change.
     */
    private SparseArray<Contacter> dbContacters;
    private SparseArray<Discussion> dbDiscussions;
    /**
     * Page number, starting at 1, that the next paged search requests; searchData and the clear
     * button reset it to 1, and each result handler sets it to the loaded page plus one, so after
     * page 1 arrives a footer click asks for page 2.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressbook_contacter_search);
        // Orientation is locked to portrait on every Android version except 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        // initViews must come first because initData writes into keywordEdit and resultList; the
        // TextWatcher is only added afterwards in initListeners, so setting the initial keyword in
        // initData does not trigger a live search.
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Nulling context below makes any task still running skip its search and its result
        // handling.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (dbContacters != null) {
            dbContacters.clear();
            dbContacters = null;
        }
        if (dbDiscussions != null) {
            dbDiscussions.clear();
            dbDiscussions = null;
        }
        resultList = null;
        if (searchFrom != null) {
            searchFrom.setResultMode(true);
            searchFrom = null;
        }
        context = null;
        super.onDestroy();
    }

    private void initListeners() {
        resultList.setOnItemClickListener(this);
        addTextWatcher();
    }

    private void initData() {
        dbContacters = new SparseArray<>();
        dbDiscussions = new SparseArray<>();
        searchFrom = (SearchFrom) getIntent().getSerializableExtra("extra_search_from");
        keyword = getIntent().getStringExtra("extra_keyword");
        if (!TextUtils.isEmpty(keyword)) {
            hasInitialKeyword = true;
            keywordEdit.setText(keyword);
            keywordEdit.setSelection(keyword.length());
            clearButton.setVisibility(View.VISIBLE);
            // With an initial keyword, page 1 is requested at once with loadMore false; the task's
            // onPreExecute shows a progress dialog because hasInitialKeyword is already true.
            if (searchFrom != null) {
                new PagedSearchTask(context, pageIndex, false).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, keyword);
            }
        }
        // Without a SearchFrom the screen cannot search at all, so it shows a toast and closes.
        if (searchFrom == null) {
            LogUtil.error("SearchActivity", "initData->unknown searchFrom, will exit");
            DialogUtil2.showToastInContext(getString(R.string.search_unknown_search_from_msg), context, false);
            finish();
            return;
        }
        searchFrom.attachListView(resultList);
        // Three cases: tag search with no initial keyword uses the scope adapter; an initial
        // keyword uses the result adapter on the list background colour; anything else uses the
        // result adapter with no background set.
        if (searchFrom.allowsTagSearch() && !hasInitialKeyword) {
            multiAdapter = new SearchScopeAdapter(context, searchFrom);
            resultList.setAdapter(multiAdapter);
        } else if (hasInitialKeyword) {
            adapter = new SearchResultAdapter(context, searchFrom);
            resultList.setAdapter(adapter);
            resultList.setBackgroundColor(getResources().getColor(R.color.common_listbg_color));
        } else {
            adapter = new SearchResultAdapter(context, searchFrom);
            resultList.setAdapter(adapter);
        }
    }

    private void initViews() {
        resultList = (ListView) findViewById(R.id.addressbook_contacter_search_list_view);
        // Relies on context having been assigned in onCreate before initViews runs.
        footerBar = new SearchFooterBar(context);              //分页条
        footerBar.setClickable(true);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        keywordEdit = (EditText) searchBar.findViewById(R.id.layer_search_et);
        clearButton = (ImageView) searchBar.findViewById(R.id.common_search_clear_btn);
        cancelButton = (TextView) searchBar.findViewById(R.id.layer_search_cancel);
        noResultLayout = (RelativeLayout) findViewById(R.id.no_search_layout);
        noResultLayout.setVisibility(View.GONE);

        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        footerBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only the phone-call SearchFrom passes loadMore true; either way the request uses
                // the current pageIndex, and resultLoaded is cleared so the keyboard search works
                // again.
                boolean loadMore = (searchFrom instanceof SearchFromPhoneCall);
                searchWithKeyword(loadMore);
                resultLoaded = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the editor's default action handling continue. A phone-call
                // SearchFrom with no initial keyword hands the search to its own
                // openSearchActivity instead of running it here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!resultLoaded) {
                        if ((searchFrom instanceof SearchFromPhoneCall) && !hasInitialKeyword) {
                            ((SearchFromPhoneCall) searchFrom).openSearchActivity(context);
                        } else {
                            searchWithKeyword(false);
                        }
                    }
                }
                return false;
            }
        });
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String key = getKeyword();
                // The touch Y is relative to the list and is compared with the search bar's
                // measured height; a touch below that height while the keyword is empty or all
                // whitespace hides the keyboard and closes the screen. Returning false leaves the
                // touch to the list.
                int barHeight = searchBar.getMeasuredHeight();
                int y = (int) event.getY();
                if (y > barHeight && TextUtils.isEmpty(key)) {
                    hideInputMethodPanel();
                    onBackPressed();
                }
                return false;
            }
        });
    }

    /**
     * 根据关键字查询(点击更多)
     */
    private void searchWithKeyword(boolean loadMore) {
        // The footer switches to its loading state before the request. The keyword is trimmed, so
        // a whitespace-only entry gets the "not empty" toast and no request.
        footerBar.showLoadingBar();
        footerBar.setClickMoreText(context.getString(R.string.click_to_load_more));
        String key = keywordEdit.getText().toString().trim();
        if (key.length() > 0) {
            new PagedSearchTask(context, pageIndex, loadMore).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, key);
        } else {
            DialogUtil2.showToastInContext(getString(R.string.search_keyword_not_empty), context, false);
        }
    }

    /**
     * 获取关键字
     */
    private String getKeyword() {
        // Strips every whitespace character, not only the ends, so " a b " becomes "ab" and an
        // all-whitespace entry yields an empty string.
        return keywordEdit.getText().toString().replaceAll("\\s*", "");
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity; the base class behaviour is not called.
        finish();
    }

    /**
     * 处理查询结果 -- 多分类列表
     */
    public void handleSearchResult(ReturnMessage2 result, int pageIndex, boolean loadMore) {

        // If the field was emptied while the request was pending, the result is thrown away and
        // the clear button's handler resets the screen instead.
        if (TextUtils.isEmpty(keywordEdit.getText().toString())) { // 处理已输入网络搜索时请求未回来情况
            clearButton.performClick();
            return;
        }
        int topCount = 0;
        int curCount = 0;
        List<Contacter> contacters = null;
        // The body is a map; total_count and cur_page_count stay 0 when missing, and
        // return_contact stays null.
        Map<String, Object> resultMap = (Map<String, Object>) result.body;
        if (resultMap.containsKey("total_count")) {
            topCount = (Integer) resultMap.get("total_count");
        }
        if (resultMap.containsKey("cur_page_count")) {
            curCount = (Integer) resultMap.get("cur_page_count");
        }
        if (resultMap.containsKey("return_contact")) {
            contacters = (List<Contacter>) resultMap.get("return_contact");
        }
        // Drops at most one entry, the first whose userId is the logged-in user. This list is the
        // same object held in resultMap, so the removal also reaches the adapter.
        if (contacters != null) { // 过滤掉个人UserId
            int selfUserId = SessionManager2.getInstance().getUserId();
            for (int i = 0; i < contacters.size(); i++) {
                if (contacters.get(i).userId == selfUserId) {
                    contacters.remove(i);
                    break;
                }
            }
        }
        // For a further page the footer stays only when the page came back full: with a page size
        // of 20, curCount 20 keeps or adds it and curCount 7 removes it. New items are appended to
        // the scope adapter.
        if (loadMore) {
            if (curCount >= searchFrom.getDefaultPageSize()) {
                if (resultList.getFooterViewsCount() <= 0) {  //加载条
                    resultList.addFooterView(footerBar);
                }
            } else {
                resultList.removeFooterView(footerBar);
            }
            footerBar.showClickMoreBar();
            multiAdapter.setKeyword(keywordEdit.getText().toString());
            multiAdapter.addItems(resultMap);
        } else {
            // For a first page a total_count of 0 shows the no-result view; otherwise the
            // adapter's items are replaced. No footer is kept on a first page.
            if (topCount == 0) {  //没有相关结果
                showNoResult();
            } else {
                multiAdapter.setKeyword(keywordEdit.getText().toString());
                multiAdapter.setItems(resultMap);
            }
            resultList.removeFooterView(footerBar);
        }
        this.pageIndex = pageIndex + 1;
    }

    /**
     * 处理查询结果 -- 单一列表
     */
    public void handleListResult(ReturnMessage2 result, int pageIndex) {
        List<Object> discussList = (List<Object>) result.body;
        // Tests the field this.pageIndex, not the parameter, to tell a first search from a further
        // page.
        if (this.pageIndex == 1) {  //第一次查询
            int totalCount = discussList.size();
            adapter.setKeyword(searchFrom.getKeyword());
            // Fewer than 12 items is treated as the last page and the footer is removed; 12 or
            // more adds the footer offering the next page. Each batch passes through
            // removeDuplicate before reaching the adapter.
            if (totalCount == 0) {  //没有相关结果
                resultList.removeFooterView(footerBar);
                showNoResult();
            } else if (totalCount < 12) {
                resultList.removeFooterView(footerBar);
                adapter.setItems(removeDuplicate(discussList));
            } else {
                if (resultList.getFooterViewsCount() < 1) {  //加载条
                    resultList.addFooterView(footerBar);
                }
                footerBar.showClickMoreBar();
                adapter.setItems(removeDuplicate(discussList));
            }
            // The first page re-sets the adapter on the list; later pages only append to it.
            resultList.setAdapter(adapter);
            this.pageIndex = pageIndex + 1;
        } else {
            adapter.setKeyword(searchFrom.getKeyword());
            int totalCount = discussList.size();
            // On a later page an empty batch removes the footer and shows a toast instead of the
            // no-result view, leaving earlier pages visible.
            if (totalCount == 0) {
                resultList.removeFooterView(footerBar);
                DialogUtil2.showToastInContext(context.getString(R.string.common_load_empty_msg), context, false);
            } else if (totalCount < 12) {
                resultList.removeFooterView(footerBar);
                adapter.addItems(removeDuplicate(discussList));
            } else {
                footerBar.showClickMoreBar();
                adapter.addItems(removeDuplicate(discussList));
            }
            this.pageIndex = pageIndex + 1;
        }

        // Position and region scopes never keep the footer, whatever the batch size.
        if (this.searchFrom.scope.includesHighLevelTagPosition() || this.searchFrom.scope.includesHighLevelTagRegion()) { //位置与区域不需要加载更多
            resultList.removeFooterView(footerBar);
        }
    }

    /**
     * 处理查询结果 -- 混合列表
     */
    public void handleMixedResult(ReturnMessage2 result, int pageIndex) {
        List<Object> mixedList = (List<Object>) result.body;
        int totalCount = mixedList.size();
        adapter.setKeyword(searchFrom.getKeyword());
        // An empty batch shows a toast when earlier results are listed, and the no-result view
        // when the list is empty.
        if (totalCount == 0) { //没有更多数据
            resultList.removeFooterView(footerBar); //去掉加载更多按钮
            if (adapter.getCount() > 0) {
                DialogUtil2.showToast(getString(R.string.common_load_empty_msg), false);
            } else {
                showNoResult(); //显示没有结果
            }
        } else if (totalCount < 12) {
            resultList.removeFooterView(footerBar);
            if (searchFrom instanceof SearchFromSession || searchFrom instanceof SearchFromAddressBook) {
                adapter.setItems(removeDuplicate(mixedList));
            } else {
                adapter.addItems(removeDuplicate(mixedList));
            }
        } else {
            // A full batch removes the no-result header from the list and shows the footer's
            // click-more state.
            resultList.removeHeaderView(noResultLayout);
            footerBar.showClickMoreBar();
            if (searchFrom instanceof SearchFromSession || searchFrom instanceof SearchFromAddressBook) {
                adapter.setItems(removeDuplicate(mixedList));
            } else {
                adapter.addItems(removeDuplicate(mixedList));
            }
        }
        this.pageIndex = pageIndex + 1;
    }

    private void updateFooterPrompt() {
        // Page 1 means nothing has loaded yet, so the footer shows its prompt; later pages show
        // the click-more state.
        if (pageIndex == 1) {
            footerBar.showPromptBar();
        } else {
            footerBar.showClickMoreBar();
        }
    }

    /**
     * 去除重复
     */
    public List<Object> removeDuplicate(List<Object> list) {
        // Filtering rules, e.g. with the logged-in user 7: a message search drops contacter 7 and
        // any contacter whose userId is in dbContacters; a task search keeps every contacter, 7
        // included; other searches drop only 7.
        int selfUserId = SessionManager2.getInstance().getUserId();
        List<Object> filterList = new ArrayList<>();
        for (Object obj : list) {
            if (obj instanceof Contacter) {
                Contacter contact = (Contacter) obj;
                if (searchFrom.searchesMessages()) {
                    if (dbContacters == null) {
                        LogUtil.info("SearchActivity", "removeDuplicate->there is no contacter data from DB, so add all server data");
                        if (contact.userId != selfUserId) {
                            filterList.add(obj);
                        }
                    } else {
                        if (dbContacters.get(contact.userId) == null && contact.userId != selfUserId) {
                            filterList.add(obj);
                        }
                    }
                } else if (searchFrom.isTaskSearch()) { //任务搜索时，不过滤当前登陆人
                    filterList.add(obj);
                } else {
                    if (contact.userId != selfUserId) {
                        filterList.add(obj);
                    }
                }
            } else if (obj instanceof Discussion && searchFrom.searchesMessages()) {
                Discussion discuss = (Discussion) obj;
                if (dbDiscussions == null) {
                    LogUtil.info("SearchActivity", "removeDuplicate->there is no group data from DB, so add all server data");
                    filterList.add(obj);
                } else {
                    if (dbDiscussions.get(discuss.discussionId) == null) {
                        filterList.add(obj);
                    } else {
                        LogUtil.warn("SearchActivity", "removeDuplicate->this group alreay exist in local, so drop server data, ID:%d, name:%s,", discuss.discussionId, discuss.name);
                    }
                }
            } else if (!searchFrom.isTaskSearch()) {
                filterList.add(obj);
            }
        }
        return filterList;
    }

    private void addTextWatcher() {
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.debug("SearchActivity", "afterTextChanged->keyword = %s", editable.toString());
                // Every edit invalidates the previous results: the footer becomes clickable,
                // resultLoaded is cleared and the local caches are emptied before the new search.
                // The no-result view is hidden here only for searches that are not message
                // searches.
                footerBar.setClickable(true);
                if (!searchFrom.searchesMessages()) {
                    hideNoResult();
                }
                String newKey = getKeyword();
                resultLoaded = false;
                if (dbContacters != null) {
                    dbContacters.clear();
                }
                if (dbDiscussions != null) {
                    dbDiscussions.clear();
                }
                // The prompt quotes the raw text, whitespace included, while newKey has all
                // whitespace removed.
                footerBar.setPromptKeywordText("\"" + editable + "\"");
                // Either StringUtils check on newKey clears the results through searchData(null). The
                // clear button is hidden only in the first case.
                if (StringUtils.isEmpty(newKey)) {
                    clearButton.setVisibility(View.GONE);
                    searchData(null);
                } else if (StringUtils.isBlank(newKey)) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchData(null);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchData(newKey);
                }
                // The list is re-attached with the new keyword after searchData, for an empty
                // keyword too.
                searchFrom.attachListView(resultList, newKey);
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }
        });
    }

    /**
     * 根据关键字查询(实时查询)
     */
    private void searchData(String key) {
        // Every live search starts again from page 1.
        pageIndex = 1;
        // Phone-call searches without an initial keyword hide the footer entirely.
        if ((searchFrom instanceof SearchFromPhoneCall) && !hasInitialKeyword) {
            footerBar.setVisibility(View.GONE);
        }
        footerBar.showPromptBar();
        // An empty key clears whichever adapter is in use and removes the footer and the no-result
        // header; the list background is cleared unless an initial keyword was given.
        if (TextUtils.isEmpty(key)) {  //关键字为空
            if (resultList.getFooterViewsCount() > 0) {
                resultList.removeFooterView(footerBar);
            }
            resultList.removeHeaderView(noResultLayout);
            if (searchFrom.allowsTagSearch() && !hasInitialKeyword) {
                multiAdapter.clearItems();
            } else {
                adapter.clearItems();
            }
            if (!hasInitialKeyword) {
                resultList.setBackgroundDrawable(null);
            }
        } else {
            // Message searches query locally through LocalSearchTask. Group searches fetch nothing
            // here: they clear the adapters and add the footer as a non-selectable list item, so
            // results come only once the keyboard search or a footer click starts a paged search.
            if (searchFrom.searchesMessages()) {
                new LocalSearchTask(context, pageIndex).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, key);
            } else if (searchFrom.searchesGroups()) {
                if (multiAdapter != null) {
                    multiAdapter.clearItems();
                    multiAdapter.setKeyword(key);
                }
                if (adapter != null) {
                    adapter.clearItems();
                }
                if (resultList.getFooterViewsCount() < 1) {  //加载条
                    resultList.addFooterView(footerBar, null, false);
                }
                if (searchFrom.allowsTagSearch() && !hasInitialKeyword) {
                    resultList.setAdapter(multiAdapter);
                } else {
                    resultList.setAdapter(adapter);
                }
            } else {
                LogUtil.error("SearchActivity", "searchData->invalid searchFrom: %d", searchFrom);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LogUtil.debug("SearchActivity", "onClick->v.id=%s", v.getId());
        switch (v.getId()) {
            // Setting the text to "" also fires the TextWatcher, which calls searchData(null) as
            // well; the steps after it leave the footer removed, resultLoaded false and pageIndex
            // at 1.
            case R.id.common_search_clear_btn: //清空关键字
                footerBar.setClickable(true);
                clearButton.setVisibility(View.GONE);
                keywordEdit.setText("");
                searchData(null);
                resultLoaded = false;
                updateFooterPrompt();
                resultList.removeFooterView(footerBar);
                pageIndex = 1;
                break;
            // Cancel hides the keyboard and closes the screen without setting a result.
            case R.id.layer_search_cancel:
                hideInputMethodPanel();
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.debug("SearchActivity", "onItemClick--> view.id=%d  position=%d  id=%d", view.getId(), position, id);
        // The item id, cast to int, is used as the index into adapter.
        int index = (int) id;

        hideInputMethodPanel();
        // Rows of the scope adapter do not open anything; only items of the result adapter are
        // passed to the SearchFrom's onItemClick.
        if (searchFrom.allowsTagSearch() && !hasInitialKeyword) {
            LogUtil.info("SearchActivity", "onItemClick->multi adapter not support onItemClick event");
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        searchFrom.onItemClick(this, adapter.getItem(index));
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * 显示“没有搜索结果”
     */
    private void showNoResult() {
        // The no-result layout replaces the list rather than overlaying it: the list stays hidden
        // until hideNoResult runs.
        noResultLayout.setVisibility(View.VISIBLE);
        noResultLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_grey));
        resultList.setVisibility(View.GONE);
    }

    /**
     * 隐藏“没有搜索结果”
     */
    private void hideNoResult() {
        noResultLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    /**
     * 查询 Task
     */
    class LocalSearchTask extends AsyncTask<String, Void, ReturnMessage2> {
        private Context context;
        private int pageIndex;

        public LocalSearchTask(Context context, int pageIndex) {
            this.context = context;
            this.pageIndex = pageIndex;
        }

        @Override
        protected ReturnMessage2 doInBackground(String... params) {
            String keyword = params[0];
            // A destroyed activity gets a -1 result without searching; handleLocalResult checks
            // again, since destruction can also happen during the search.
            if (SearchActivity.this.context == null) {
                LogUtil.warn("SearchActivity", "doInBackground->activity has been destroyed");
                return new ReturnMessage2(-1);
            }
            return searchFrom.search(keyword);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleLocalResult(result);
            super.onPostExecute(result);
        }

        protected void handleLocalResult(ReturnMessage2 result) {
            if (SearchActivity.this.context == null) {
                LogUtil.warn("SearchActivity", "handleResult->activity has been destroyed");
                return;
            }
            LogUtil.debug("SearchActivity", "dataLoad->onPostExecute");
            // In tag mode a success replaces the scope adapter's items; on failure, error code 158
            // empties it (SearchCloudUserFromOrganization.search returns that code), and the list
            // background or the no-result view then follows the item count.
            if (searchFrom.allowsTagSearch() && !hasInitialKeyword) {
                if (result.isSuccess()) {
                    resultList.removeFooterView(footerBar);
                    Map<String, Object> map = (Map<String, Object>) result.body;
                    multiAdapter.setKeyword(getKeyword());
                    multiAdapter.setItems(map);
                    if (multiAdapter.getCount() > 0) {
                        resultList.setBackgroundColor(getResources().getColor(R.color.common_listbg_color));
                    } else {
                        showNoResult();
                    }
                } else {
                    if (result.errorCode == 158) {
                        multiAdapter.clearItems();
                    }
                    if (multiAdapter.getCount() > 0) {
                        resultList.setBackgroundColor(getResources().getColor(R.color.common_listbg_color));
                    } else {
                        showNoResult();
                    }
                }
                footerBar.showPromptBar();
                if (resultList.getFooterViewsCount() <= 0 && searchFrom.searchesGroups()) {  //加载条
                    resultList.addFooterView(footerBar);
                }
            } else {
                if (result.isSuccess()) {
                    hideNoResult();
                    if (resultList.getFooterViewsCount() < 1 && searchFrom.searchesGroups()) {  //加载条
                        resultList.addFooterView(footerBar, null, false);
                    }
                    List<Object> contacterList = (List<Object>) result.body;
                    if (contacterList == null) {
                        footerBar.showPromptBar();
                    } else {
                        // When the SearchFrom also searches groups, each local Discussion and
                        // Contacter is recorded by id so removeDuplicate can later drop the same
                        // entries from server pages.
                        if (searchFrom.searchesGroups() && dbDiscussions != null && dbContacters != null) {
                            for (Object obj : contacterList) {
                                if (obj instanceof Discussion) {
                                    Discussion discuss = (Discussion) obj;
                                    dbDiscussions.put(discuss.discussionId, (discuss));
                                } else if (obj instanceof Contacter) {
                                    Contacter contact = (Contacter) obj;
                                    dbContacters.put(contact.userId, contact);
                                }
                            }
                        }
                        resultList.removeHeaderView(noResultLayout);
                        adapter.setKeyword(getKeyword());
                        adapter.setItems(contacterList);
                    }
                    // Copies the task's page, 1 when started from searchData, back to the
                    // activity.
                    SearchActivity.this.pageIndex = pageIndex;
                } else {
                    // A failed search clears the adapter; a single-scope discussion search shows
                    // the no-result view at once.
                    if (searchFrom.scope.includesDiscussion() && searchFrom.scope.isSingleScope()) {
                        showNoResult();
                    }
                    adapter.clearItems();
                    if (resultList.getFooterViewsCount() < 1 && searchFrom.searchesGroups()) {
                        resultList.addFooterView(footerBar, null, false); //加载条
                    }
                }
                // Whatever the outcome, an empty adapter ends in the no-result view.
                if (adapter.getCount() > 0) {
                    resultList.setBackgroundColor(getResources().getColor(R.color.common_listbg_color));
                } else {
                    showNoResult();
                }
                // Clears the task's own context field, which shadows the activity's; the
                // activity's context stays set.
                context = null;
                resultList.setAdapter(adapter);
            }

        }
    }

    /**
     * 查询 Task
     */
    class PagedSearchTask extends AsyncTask<String, Void, ReturnMessage2> {
        private Context context;
        private int pageIndex;
        private boolean loadMore;
        private String keyword;
        private Dialog progressDialog;

        public PagedSearchTask(Context context, int pageIndex, boolean loadMore) {
            this.context = context;
            this.pageIndex = pageIndex;
            this.loadMore = loadMore;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog appears only for the initial-keyword search; other searches rely
            // on the footer's loading state set in searchWithKeyword.
            if (hasInitialKeyword) {
                progressDialog = DialogUtil2.showProgressMessage(SearchActivity.this.context.getString(R.string.common_search_ing), SearchActivity.this.context, null);
            }
        }

        @Override
        protected ReturnMessage2 doInBackground(String... params) {
            String keyword;
            new ReturnMessage2();
            keyword = params[0];
            this.keyword = keyword;
            if (SearchActivity.this.context == null) {
                LogUtil.warn("SearchActivity", "doInBackground->activity has been destroyed");
                return new ReturnMessage2(-1);
            }
            return searchFrom.searchPage(keyword, pageIndex, searchFrom.getDefaultPageSize());
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {

            handlePagedResult(result);
            super.onPostExecute(result);
        }

        protected void handlePagedResult(ReturnMessage2 result) {
            LogUtil.debug("SearchActivity", "dataLoad->onPostExecute");
            if (SearchActivity.this.context == null) {
                LogUtil.warn("SearchActivity", "handleResult->activity has been destroyed");
                return;
            }
            // The dialog is dismissed as soon as a result is handled, before any list work.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            footerBar.setClickable(true);
            if (result.isSuccess()) {
                searchFrom.setKeyword(keyword);
                if (hasInitialKeyword) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } else {
                    hideSoftInputPanel(keywordEdit);
                }
                resultLoaded = true;
                // Routing: tag search without an initial keyword goes to handleSearchResult; an
                // initial keyword goes to handleListResult; a single organization scope also uses
                // the list handler, except for contact selection and phone-call searches;
                // everything else goes to handleMixedResult.
                if (searchFrom.allowsTagSearch() && !hasInitialKeyword) {
                    handleSearchResult(result, pageIndex, loadMore);
                } else if (hasInitialKeyword) {
                    handleListResult(result, pageIndex);
                } else if (searchFrom.scope.includesOrganization() && searchFrom.scope.isSingleScope() && !(searchFrom instanceof SearchFromSelectContacter) && !(searchFrom instanceof SearchFromPhoneCall)) {
                    handleListResult(result, pageIndex);
                } else {
                    handleMixedResult(result, pageIndex);
                }
            } else if (result.errorCode == 170) {
                DialogUtil2.showToastInContext(SearchActivity.this.context.getString(R.string.common_network_error_msg), SearchActivity.this.context, false);
                updateFooterPrompt();
            } else {
                if (searchFrom.searchesGroups()) {
                    DialogUtil2.showToastInContext(SearchActivity.this.context.getString(R.string.contact_search_none), SearchActivity.this.context, false);
                }
                updateFooterPrompt();
            }
            // Clears the task's own context field, not the activity's.
            context = null;
            // Final empty check against whichever adapter the current mode uses.
            if (searchFrom.allowsTagSearch() && !hasInitialKeyword) {
                if (multiAdapter.getCount() > 0) {
                    resultList.setBackgroundColor(getResources().getColor(R.color.common_listbg_color));
                } else {
                    showNoResult();
                }
            } else {
                if (adapter.getCount() > 0) {
                    resultList.setBackgroundColor(getResources().getColor(R.color.common_listbg_color));
                } else {
                    showNoResult();
                }
            }
        }
    }

}
