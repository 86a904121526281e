/*
 * Abstract base for one search source. It keeps the keyword, the SearchScope of result kinds and
 * the pick/result flags that a search screen sets, while subclasses supply search, searchPage,
 * onItemClick and the searchesMessages/searchesGroups answers. A paged remote search usually
 * returns a body map keyed by result kind, and filterResult turns that map into one flat list
 * holding only the kinds the scope includes. Defaults here give 3 for getMaxCount, 12 for the page
 * size, and false for tag search and task search; subclasses override these.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.widget.ListView;

import com.sellelor.uc.base.common.ReturnMessage2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class SearchFrom implements Serializable {
    /**
     * Set by setKeyword or the two-argument attachListView and read through getKeyword;
     * SearchFromOrgInTag filters tag values by this field, not by the searchPage argument.
     */
    protected String keyword;
    private boolean pickMode;
    private boolean resultMode;
    protected boolean disabled = false;
    protected int type;
    /**
     * Decides which result kinds filterResult keeps, and subclasses pass it to their remote
     * searchList calls.
     */
    protected SearchScope scope;

    protected SearchFrom(int type, SearchScope scope) {
        this.type = type;
        this.scope = scope;
    }

    public SearchScope getScope() {
        return scope;
    }

    // Flattens the per-scope result lists of the body map into a single list
    protected ReturnMessage2 filterResult(ReturnMessage2 result) {
        // Unchecked cast: the body must be null or a map of kind key to collection; any other body
        // type throws ClassCastException here.
        Map<Object, Object> bodyMap = (Map<Object, Object>) result.body;
        List<Object> rs = new ArrayList<>();

        if (bodyMap == null) {
            return result;
        }

        // A kind is appended only when the scope includes it and its key is present, and always in
        // this fixed order, so list order follows these checks and not the map. Example: a scope
        // with organization and org and a body {return_org:[c], return_contact:[a,b]} gives
        // [a,b,c].
        if (scope.includesMessage() && bodyMap.containsKey("return_msg")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_msg"));
        }
        if ((scope.includesOrganization() || scope.includesProductAll()) && bodyMap.containsKey("return_contact")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_contact"));
        }
        if (scope.includesDiscussion() && bodyMap.containsKey("return_group")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_group"));
        }
        if (scope.includesMultichat() && bodyMap.containsKey("return_multichat")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_multichat"));
        }
        if (scope.includesConference() && bodyMap.containsKey("return_conf")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_conf"));
        }
        if (scope.includesCloudGroup() && bodyMap.containsKey("return_cloud_group")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_cloud_group"));
        }
        if (scope.includesCallRecord() && bodyMap.containsKey("return_call_record")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_call_record"));
        }
        if (scope.includesPhonebook() && bodyMap.containsKey("return_phonebook")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_phonebook"));
        }
        if (scope.includesCountryCode() && bodyMap.containsKey("return_countrycode")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_countrycode"));
        }
        if (scope.includesOrg() && bodyMap.containsKey("return_org")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_org"));
        }
        // position高层级标签
        if (scope.includesHighLevelTagPosition() && bodyMap.containsKey("msg_search_result_high_level_tag_position")) {
            rs.addAll((Collection<Object>) bodyMap.get("msg_search_result_high_level_tag_position"));
        }
        // region高层级标签
        if (scope.includesHighLevelTagRegion() && bodyMap.containsKey("msg_search_result_high_level_tag_region")) {
            rs.addAll((Collection<Object>) bodyMap.get("msg_search_result_high_level_tag_region"));
        }
        if (scope.includesCloudUser() && bodyMap.containsKey("return_cloud_user")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_cloud_user"));
        }
        // 任务用户
        if (scope.includesTaskUser() && bodyMap.containsKey("return_task_user")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_task_user"));
        }
        if (scope.includesBroadcast() && bodyMap.containsKey("return_broadcast")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_broadcast"));
        }
        if (scope.includesBbs() && bodyMap.containsKey("return_bbs")) {
            rs.addAll((Collection<Object>) bodyMap.get("return_bbs"));
        }
        result.body = rs;
        // The map is emptied after the body is swapped, so any other holder of the same map sees
        // it empty.
        bodyMap.clear();
        return result;
    }

    /**
     * Only records the keyword; the list view argument is not used here, and the one-argument
     * overload does nothing.
     */
    public void attachListView(ListView listView, String keyword) {
        this.keyword = keyword;
    }

    public void attachListView(ListView listView) {
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public boolean isPickMode() {
        return pickMode;
    }

    public void setPickMode(boolean value) {
        pickMode = value;
    }

    public void setResultMode(boolean value) {
        resultMode = value;
    }

    /**
     * Returns 3 for every scope type; SearchFromCountryCode and SearchFromOrgInTag override it.
     */
    public int getMaxCount(SearchScopeType t) {
        return 3;
    }

    abstract public ReturnMessage2 search(String keyword);

    abstract public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize);

    abstract public void onItemClick(Activity activity, Object data);

    abstract public boolean searchesMessages();

    abstract public boolean searchesGroups();

    public boolean allowsTagSearch() {
        return false;
    }

    public int getDefaultPageSize() {
        return 12;
    }

    public boolean isTaskSearch() {
        return false;
    }
}
