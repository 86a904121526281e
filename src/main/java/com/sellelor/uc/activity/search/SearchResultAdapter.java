/*
 * Feeds a flat list of mixed search results to a ListView and picks a row renderer by each item's
 * class. getView maps an item to a type code through getItemType. When tags are visible, it reuses
 * the convert view's ItemRenderer if that renderer matches the type; otherwise it builds a new
 * one. It then pushes the keyword, binds the item and stores it. The SearchFrom given at
 * construction decides session mode, single-select and pick mode for new renderers, and fixes
 * tagVisible. The list passed to setItems is held by reference, so addItems and clearItems change
 * that same list.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.call.CallRecord;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.msgmgr.SessionInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private static final String TAG = "SearchResultAdapter";

    private List<Object> items;

    private Context context;

    private String keyword;

    /**
     * Read on every getView, so it must stay set until release.
     */
    private SearchFrom searchFrom;


    /**
     * True for a session search; passed to the contact, discussion, session and conference
     * renderers.
     */
    boolean sessionFrom;

    boolean scopeAllowed;

    /**
     * When false, getView never reads the convert view's tag and builds a fresh renderer for every
     * row. It is false only for a session search whose scope isn't single.
     */
    boolean tagVisible;


    /**
     * Read only when a session renderer is created, as its time visibility; changing it later
     * leaves existing rows as they are.
     */
    private boolean showHeader = true;

    public SearchResultAdapter(Context context, SearchFrom searchFrom) {
        this.context = context;
        this.searchFrom = searchFrom;
        this.sessionFrom = searchFrom instanceof SearchFromSession;
        this.scopeAllowed = searchFrom.getScope().isSingleScope();
        this.tagVisible= !sessionFrom || scopeAllowed;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * A null list becomes an empty one; any other list is kept by reference, not copied.
     */
    public void setItems(List items) {
        this.items = items == null ? new ArrayList<Object>(0) : items;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, which after setItems may be the caller's own list. A null
     * argument adds nothing but still refreshes.
     */
    public void addItems(List<Object> items) {
        if (this.items == null) {
            this.items = new ArrayList<Object>();
        }
        this.items.addAll((items == null) ? new ArrayList<Object>(0) : items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Covers codes 0 to 8 from getItemType. The -1 given for unknown or null items equals
        // AdapterView.ITEM_VIEW_TYPE_IGNORE, so those rows aren't recycled.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = getItem(position);
        return getItemType(item);
    }

    /**
     * The first matching check wins, which matters only if a class passes more than one test. Null
     * fails every instanceof and gives -1.
     */
    private int getItemType(Object item) {
        return item instanceof Contacter ? 0 :
                item instanceof Discussion ? 1 :
                        item instanceof SessionInfo ? 2 :
                                item instanceof Conference ? 3 :
                                        item instanceof CallRecord ? 4 :
                                                item instanceof PhoneContacter ? 5 :
                                                        item instanceof CountryCode ? 6 :
                                                                item instanceof Department ? 7 :
                                                                        item instanceof HighLevelTag.Value ? 8 :
                                                                                -1;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including every position while items is null, return null
        // instead of throwing.
        Object item = null;
        if (position >= 0 && position < getCount()) {
            item = this.items.get(position);
        }
        return item;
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
        View view = convertView;
        ItemRenderer holder = null;
        Object item = getItem(position);

        int type = getItemType(item);
        // Reuse is gated by tagVisible. Each case below keeps the tagged holder only if it is that
        // type's renderer class; otherwise it builds a new renderer and view. For example, a
        // recycled contact row that now shows a Discussion gets a new DiscussionHolder.
        if(tagVisible ) {
            holder = convertView != null ? (ItemRenderer) convertView.getTag() : null;
        }
        switch (type) {
            case 0:
                if (!(holder instanceof ContacterHolder)) {
                    // Multi-select is possible only for an at-user search; every other source is
                    // single-select.
                    boolean singleSelect = (searchFrom instanceof SearchFromAtUser) ?
                            ((SearchFromAtUser) searchFrom).isSingleSelect() : true;
                    holder = new ContacterHolder(sessionFrom, singleSelect);
                    view = holder.createView(context);
                }
                break;
            case 1:
                if (!(holder instanceof DiscussionHolder)) {
                    holder = new DiscussionHolder(sessionFrom);
                    view = holder.createView(context);
                }
                break;
            case 2:
                if (!(holder instanceof SessionSearchHolder)) {
                    holder = new SessionSearchHolder(sessionFrom);
                    ((SessionSearchHolder) holder).setSearchMode(searchFrom.isPickMode());
                    ((SessionSearchHolder) holder).setTimeVisible(getShowHeader());
                    view = holder.createView(context);
                }
                break;
            case 3:
                if (!(holder instanceof ConferenceHolder)) {
                    holder = new ConferenceHolder(sessionFrom);
                    view = holder.createView(context);
                }
                break;
            case 4:
                if (!(holder instanceof CallRecordHolder)) {
                    holder = new CallRecordHolder();
                    view = holder.createView(context);
                }
                break;
            case 5:
                if (!(holder instanceof PhoneBookHolder)) {
                    holder = new PhoneBookHolder();
                    view = holder.createView(context);
                }
                break;
            case 6:
                if (!(holder instanceof CountryCodeHolder)) {
                    holder = new CountryCodeHolder(searchFrom);
                    view = holder.createView(context);
                }
                break;
            case 7:
                // Department rows, like tag rows below, never reuse the convert view.
                holder = new DepartmentHolder();
                view = holder.createView(context);
                break;
            case 9:
            case 10:
                break;
            case 8:
                holder = new HighLevelTagHolder();
                view = holder.createView(context);
                break;
            default:
                // Unknown types, and the null item from a bad position, leave holder null, so a
                // blank View is returned.
                LogUtil.d(TAG, "getView->unknown tag type: %d, %s", type, item);
                break;
        }

        if (holder != null) {
            // The keyword goes in before bindView so that binding sees the current search term;
            // setItem runs last.
            holder.setKeyword(keyword);
            holder.bindView(context, item);
            holder.setItem(item);
        } else {
            view = new View(context);
        }

        return view;
    }

    /**
     * Does not refresh; rows pick up the keyword on their next getView.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean getShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Empties the list and drops searchFrom and context, which getView needs, so this belongs at
     * teardown.
     */
    public void release() {
        if (items != null) {
            items.clear();
        }
        searchFrom = null;
        context = null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // 列表子项中有不可选择的项,所以不支持全部可以被选择
        return false;
    }
}
