/*
 * Lays out grouped search results as one list row per search scope, and each row shows that
 * scope's results through a SearchScopeView. A static table maps each position to a
 * SearchScopeType. Results arrive as a map from a scope's return key to its list and are stored in
 * itemsByScope. getView reuses the SearchScopeView kept in the convert view's tag, then sets scope
 * and keyword before binding a copy of that scope's list. The row count comes from the table, not
 * from the results, so a scope with no results still gets a row.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.sellelor.uc.base.log.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchScopeAdapter extends ArrayAdapter<Object> implements SectionIndexer {
    /**
     * Keys are list positions. SparseArray orders by key, so the put order below doesn't change
     * which scope a position gets. Keys 0 to 12 are all filled, giving 13 rows.
     */
    private static final SparseArray<SearchScopeType> scopeTypes = new SparseArray<SearchScopeType>(12);

    static {
        scopeTypes.put(0, SearchScopeType.SEARCH_SCOPE_CALLRECORD);
        scopeTypes.put(1, SearchScopeType.SEARCH_SCOPE_ORGANIZATION);
        scopeTypes.put(2, SearchScopeType.SEARCH_SCOPE_DISCUSSION);
        scopeTypes.put(3, SearchScopeType.SEARCH_SCOPE_MULTICHAT);
        scopeTypes.put(5, SearchScopeType.SEARCH_SCOPE_CONFERENCE);
        scopeTypes.put(6, SearchScopeType.SEARCH_SCOPE_CLOUDGROUP);
        scopeTypes.put(7, SearchScopeType.SEARCH_SCOPE_MESSAGE);
        scopeTypes.put(8, SearchScopeType.SEARCH_SCOPE_PHONEBOOK);
        scopeTypes.put(4, SearchScopeType.SEARCH_SCOPE_ORG);
        scopeTypes.put(9, SearchScopeType.SEARCH_SCOPE_HIGH_LEVEL_TAG_POSITION);
        scopeTypes.put(10, SearchScopeType.SEARCH_SCOPE_HIGH_LEVEL_TAG_REGION);
        scopeTypes.put(11, SearchScopeType.SEARCH_SCOPE_BROADCAST);
        scopeTypes.put(12, SearchScopeType.SEARCH_SCOPE_BBS);
        scopeTypes.put(1, SearchScopeType.SEARCH_SCOPE_PRODUCT_ALL);
    }

    private Map<String, Object> itemsByScope;

    private Context context;

    private String keyword;

    private SearchFrom searchFrom;

    public SearchScopeAdapter(Context context, SearchFrom searchFrom) {
        super(context, 0);
        this.context = context;
        this.searchFrom = searchFrom;
        // Turns off ArrayAdapter's automatic refresh. The data lives in itemsByScope, and each
        // mutator calls notifyDataSetChanged itself.
        setNotifyOnChange(false);
        initItems();
    }

    private void initItems() {
        int itemCount = scopeTypes.size();
        itemsByScope = new HashMap<String, Object>(itemCount);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replaces all stored results and keeps only Collection values. A null map clears the store
     * but returns before notifying, so visible rows aren't refreshed.
     */
    public void setItems(Map<String, Object> itemsByScope) {
        this.itemsByScope.clear();
        if (itemsByScope == null) {
            return;
        }
        Object items = null;
        for (String scopeName : itemsByScope.keySet()) {
            items = itemsByScope.get(scopeName);
            if (items instanceof Collection<?>) {
                this.itemsByScope.put(scopeName, items);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Merges a further page. A List value is appended in place to the stored list for the same
     * key, or stored as given if the key is new. Unlike setItems, this needs a non-null map, and
     * it skips non-List values.
     */
    public void addItems(Map<String, Object> itemsByScope) {
        Object items = null, all = null;
        for (String scopeName : itemsByScope.keySet()) {
            items = itemsByScope.get(scopeName);
            if (items instanceof List<?>) {
                all = this.itemsByScope.get(scopeName);
                if (all != null) {
                    ((List<Object>) all).addAll((List<Object>) items);
                } else {
                    this.itemsByScope.put(scopeName, items);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (this.itemsByScope != null) {
            this.itemsByScope.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scopeTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return getScopeItems(position);
    }

    /**
     * Looks up the scope by position and copies its stored results into a new list, so callers can
     * cut or change it without touching itemsByScope. A missing scope or key gives an empty list.
     */
    public List<Object> getScopeItems(int position) {
        SearchScopeType scope = scopeTypes.get(position);
        if (scope == null) {
            LogUtil.e("SearchMsgAdapter", "getItem->not found scopeType at position: %d", position);
            return new ArrayList<Object>(0);
        }
        List<Object> items = new ArrayList<Object>();
        if (this.itemsByScope.containsKey(scope.getReturnKey())) {
            items.addAll((Collection<Object>) this.itemsByScope.get(scope.getReturnKey()));
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchScopeView holder;
        View view;
        // A new SearchScopeView stores itself as the view's tag in createView; a recycled view
        // reads that tag back.
        if (convertView == null) {
            holder = new SearchScopeView(context, searchFrom);
            view = holder.createView(context);
        } else {
            view = convertView;
            holder = (SearchScopeView) view.getTag();
        }
        SearchScopeType scope = scopeTypes.get(position);
        // Scope must be set first because bindItems reads it for the title and the max count. The
        // keyword must be set before bindItems hands it to the inner adapter.
        if (scope != null) {
            holder.setScope(scope);
            holder.setKeyword(keyword);
            holder.bindItems(context, getScopeItems(position));
            holder.bindLoadMoreClick();
        } else {
            LogUtil.e("SearchMsgAdapter", "getView->not found scopeType at position: %d", position);
        }
        return view;
    }

    @Override
    public void clear() {
        if (itemsByScope != null) {
            itemsByScope.clear();
        }
        // Dropping context means any row created after clear gets a null context.
        context = null;
        super.clear();
    }

    /**
     * Sections are flat: every section starts at position 0, every position is in section 0, and
     * no section labels are returned.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
