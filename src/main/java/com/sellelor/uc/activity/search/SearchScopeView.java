/*
 * Builds and fills one grouped search-result row: a header title, an embedded ListView of results
 * and a load-more footer. createView inflates the views, gives the list a SearchResultAdapter and
 * tags the row with this object so it can be reused. The owning adapter then calls setScope,
 * setKeyword, bindItems and bindLoadMoreClick in that order, because binding and the footer click
 * read scope and keyword. bindItems picks the title by scope, shows at most the scope's max count
 * of results, and adds or removes the footer. Tapping the footer opens SearchActivity limited to
 * this scope; tapping a result goes to the SearchFrom's onItemClick.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SearchScopeView implements AdapterView.OnItemClickListener {
    private RelativeLayout headRow;

    private TextView titleView;

    private ListView listView;

    private RelativeLayout loadMoreView;

    private TextView loadMoreText;

    private SearchResultAdapter adapter;

    private SearchScopeType scope;

    private String keyword;

    /**
     * Read only in createView; when it is false, the footer and its text view are inflated.
     */
    private boolean hideLoadMore;

    private Context context;

    /**
     * Passed to the inner adapter and used for max counts, item clicks and building the load-more
     * search.
     */
    private SearchFrom searchFrom;

    public SearchScopeView(Context context, SearchFrom searchFrom) {
        this.context = context;
        this.searchFrom = searchFrom;
    }

    public View createView(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_from_msg_item, null);
        headRow = (RelativeLayout) itemView.findViewById(R.id.swipe_item_head);
        titleView = (TextView) itemView.findViewById(R.id.msg_search_title);
        listView = (ListView) itemView.findViewById(R.id.search_from_msg_item_list_view);
        if (!hideLoadMore) {
            // Inflated but not attached here; bindItems attaches it only when results overflow the
            // max count.
            loadMoreView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.addressbook_search_load_more, null);
            loadMoreText = (TextView) loadMoreView.findViewById(R.id.search_load_more_text);
        }
        adapter = new SearchResultAdapter(context, searchFrom);
        // Hides the time on session result rows, because SearchResultAdapter passes this flag to
        // each new session renderer.
        adapter.setShowHeader(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // SearchScopeAdapter.getView reads this tag back to reuse the row and its child views.
        itemView.setTag(this);
        return itemView;
    }

    /**
     * Needs setScope called first and a non-null list. Each branch of the chain sets the title and
     * the footer's load-more text for one scope code. getString with format args fills the same
     * placeholder as String.format.
     */
    public void bindItems(Context context, List<Object> items) {
        int count = items.size();

        if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_MESSAGE)) {
            String msgRecordTitle = context.getString(R.string.setting_chat_record);
            titleView.setText(msgRecordTitle);
            loadMoreText.setText(String.format(context.getString(R.string.conf_list_foot_load_more), msgRecordTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_ORGANIZATION)) {
            String orgContactsTitle = context.getString(R.string.contact_title);
            titleView.setText(orgContactsTitle);
            loadMoreText.setText(String.format(context.getString(R.string.conf_list_foot_load_more), orgContactsTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_PRODUCT_ALL)) {
            String orgContactsTitle = context.getString(R.string.contact_title);
            titleView.setText(orgContactsTitle);
            loadMoreText.setText(String.format(context.getString(R.string.conf_list_foot_load_more), orgContactsTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_DISCUSSION)) {
            String discussionTitle = context.getString(R.string.contact_group_activity_title);
            titleView.setText(discussionTitle);
            loadMoreText.setText(String.format(context.getString(R.string.conf_list_foot_load_more), discussionTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_MULTICHAT)) {
            String multichatTitle = context.getString(R.string.multi_chat);
            titleView.setText(multichatTitle);
            loadMoreText.setText(String.format(context.getString(R.string.conf_list_foot_load_more), multichatTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_CONFERENCE)) {
            String conferenceTitle = context.getString(R.string.home_conference_label);
            titleView.setText(conferenceTitle);
            loadMoreText.setText(String.format(context.getString(R.string.conf_list_foot_load_more), conferenceTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_CLOUDGROUP)) {
            String cloudgroupTitle = context.getString(R.string.yunku_group_title);
            titleView.setText(cloudgroupTitle);
            loadMoreText.setText(context.getString(R.string.conf_list_foot_load_more, cloudgroupTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_CALLRECORD)) {
            String cloudgroupTitle = context.getString(R.string.search_call_record);
            titleView.setText(cloudgroupTitle);
            loadMoreText.setText(context.getString(R.string.conf_list_foot_load_more, cloudgroupTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_PHONEBOOK)) {
            // The phone book branch sets only the title; the footer text keeps whatever it held
            // before.
            String cloudgroupTitle = context.getString(R.string.uc_call_search_phoneaddr_title);
            titleView.setText(cloudgroupTitle);
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_ORG)) {
            String cloudgroupTitle = context.getString(R.string.contact_card_dept);
            titleView.setText(cloudgroupTitle);
            loadMoreText.setText(context.getString(R.string.conf_list_foot_load_more, cloudgroupTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_HIGH_LEVEL_TAG_POSITION)) {
            String positionTitle = context.getString(R.string.uc_position);
            titleView.setText(positionTitle);
            loadMoreText.setText(context.getString(R.string.conf_list_foot_load_more, positionTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_HIGH_LEVEL_TAG_REGION)) {
            String regionTitle = context.getString(R.string.uc_region);
            titleView.setText(regionTitle);
            loadMoreText.setText(context.getString(R.string.conf_list_foot_load_more, regionTitle));
        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_BROADCAST)) {
            String broadcastTitle = context.getString(R.string.uc_bbs_name);
            titleView.setText(broadcastTitle);
            loadMoreText.setText(context.getString(R.string.conf_list_foot_load_more, broadcastTitle));

        } else if (scope.isSameCode(SearchScopeType.SEARCH_SCOPE_BBS)) {
            String bbsTitle = context.getString(R.string.uc_bbs_content);
            titleView.setText(bbsTitle);
            loadMoreText.setText(context.getString(R.string.conf_list_foot_load_more, bbsTitle));
        }

        // Example with a max of 3. No results hides the header and any footer. Exactly 3 shows the
        // header with no footer. More than 3 is cut to 3 and gets the footer. One or two hide any
        // footer.
        if (count == 0) {
            headRow.setVisibility(View.GONE);
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(loadMoreView);
            }
        } else if (count == searchFrom.getMaxCount(scope)) {
            headRow.setVisibility(View.VISIBLE);
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(loadMoreView);
            }
        } else {
            headRow.setVisibility(View.VISIBLE);
            // Counts above the max leave the footer alone here; the block below attaches it if it
            // is missing.
            if (count < searchFrom.getMaxCount(scope) && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(loadMoreView);
            }
        }

        adapter.setKeyword(keyword);
        // With a max of 3 and 5 items, subList(0, 3) keeps the first three and the footer is
        // shown. When the list comes from SearchScopeAdapter.getScopeItems, the sublist views that
        // fresh copy, so the stored results stay whole.
        if (count > searchFrom.getMaxCount(scope)) {
            items = items.subList(0, searchFrom.getMaxCount(scope));
            if (listView.getFooterViewsCount() < 1) {
                // The adapter is set again after adding the footer so that the ListView rebuilds
                // its footer-aware wrapper. The footer-count check skips this when the footer is
                // already attached.
                listView.addFooterView(loadMoreView);
                listView.setAdapter(adapter);
            }
            adapter.setItems(items);
        } else {
            adapter.setItems(items);
        }

    }

    public void setScope(SearchScopeType scopeType) {
        this.scope = scopeType;
    }

    /**
     * Sets a new listener on each bind, replacing the one from the row's previous scope. The
     * listener reads scope and keyword when clicked, so it uses the latest bound values.
     */
    public void bindLoadMoreClick() {
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                // The new SearchFrom keeps the current source's kind but narrows the scope to this
                // row's. Address-book searches also carry pick mode and select source, and tag
                // searches carry their tags and the keyword. Any other source kind sends only the
                // keyword.
                if (searchFrom instanceof SearchFromSession) {
                    intent.putExtra("extra_search_from", new SearchFromSession(new SearchScope(scope)));
                } else if (searchFrom instanceof SearchFromAddressBook) {
                    SearchFromAddressBook addressBook = new SearchFromAddressBook(new SearchScope(scope));
                    addressBook.setContactPick(((SearchFromAddressBook) searchFrom).isContactPick());
                    addressBook.setSelectSource(((SearchFromAddressBook) searchFrom).getSelectSource());
                    intent.putExtra("extra_search_from", (addressBook));

                } else if (searchFrom instanceof SearchFromOrgInTag) {
                    SearchFromOrgInTag orgTag = new SearchFromOrgInTag(((SearchFromOrgInTag) searchFrom).getHighLevelTags(),
                            new SearchScope(scope));
                    orgTag.setKeyword(keyword);
                    intent.putExtra("extra_search_from", orgTag);
                }
                intent.putExtra("extra_keyword", keyword);
                context.startActivity(intent);
                // Reports the click to the Sensors Data analytics helper after starting the
                // search.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // context must be an Activity for this cast. A position outside the bound items gets null
        // from adapter.getItem, and that null is passed on.
        searchFrom.onItemClick((Activity) context, adapter.getItem(position));
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Only stored; it reaches the inner adapter on the next bindItems and the load-more intent on
     * the next footer click.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;

    }
}
