/*
 * Searches the organization remotely, merges in high-level tag values matched locally, and opens
 * HighLevelActivity with the clicked item. searchPage fetches the server body map. filterResult
 * then adds position and region tag matches under their own keys and raises total_count, and the
 * map is flattened only for a single-kind scope. getMaxCount caps the org kind and both tag kinds
 * at 3.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.activity.select.HighLevelActivity;
import com.sellelor.uc.activity.select.SelectFromWhere;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.HighLevelTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFromOrgInTag extends SearchFrom {
    /**
     * Tags whose values are searched locally; when null, filterResult adds nothing to the server
     * result.
     */
    private List<HighLevelTag> highLevelTags;
    private SelectFromWhere selectSource;

    public SearchFromOrgInTag(List<HighLevelTag> highLevelTags) {
        super(5,
                new SearchScope(SearchScopeType.SEARCH_SCOPE_ORG, SearchScopeType.SEARCH_SCOPE_HIGH_LEVEL_TAG_POSITION, SearchScopeType.SEARCH_SCOPE_HIGH_LEVEL_TAG_REGION));
        this.highLevelTags = highLevelTags;
    }

    public SearchFromOrgInTag(List<HighLevelTag> highLevelTags, SearchScope scope) {
        super(5, scope);
        this.highLevelTags = highLevelTags;
    }

    @Override
    public void onItemClick(Activity activity, Object data) {
        Intent intent = new Intent(activity, HighLevelActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing HighLevelActivity in the task has the
        // activities above it closed and receives this intent instead of a new instance starting.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The clicked item must be Serializable, or this cast throws ClassCastException.
        intent.putExtra("extra_data", (Serializable) data);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        return null;
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        ReturnMessage2 res = UcRequestApi.getInstance().searchList(keyword, scope, startIndex, pageSize);
        return filterResult(res);
    }

    @Override
    public ReturnMessage2 filterResult(ReturnMessage2 result) {
        if (highLevelTags != null) {
            // Assumes the body is a map holding an integer total_count, which each added tag list
            // raises.
            Map<String, Object> bodyMap = (Map<String, Object>) result.body;

            for (HighLevelTag tag : highLevelTags) {
                List<HighLevelTag.Value> values = new ArrayList<HighLevelTag.Value>(5);
                if (tag.values != null) {
                    for (HighLevelTag.Value v : tag.values) {
                        // Matches against getKeyword(), not the searchPage argument, so the
                        // keyword must be set before searchPage; each matching value gets a
                        // back-reference to its tag.
                        if (v.name.contains(getKeyword())) {
                            v.tag = tag;
                            values.add(v);
                        }
                    }
                    if (!values.isEmpty()) {
                        // Only the position and region tag codes are merged, and matches for other
                        // codes are dropped. Example: keyword "Lead" matching 2 position values
                        // turns total_count 10 into 12.
                        if ("tag_u_g_position".equals(tag.code)) {
                            bodyMap.put("msg_search_result_high_level_tag_position", values);
                            bodyMap.put("total_count", (int) bodyMap.get("total_count") + values.size());
                        } else if ("tag_u_g_region".equals(tag.code)) {
                            bodyMap.put("msg_search_result_high_level_tag_region", values);
                            bodyMap.put("total_count", (int) bodyMap.get("total_count") + values.size());
                        }
                    }
                }
            }
            result.body = bodyMap;
        }
        // The tag keys added above are flattened into the list only in this single-scope case.
        if (scope.isSingleScope()) {
            return super.filterResult(result);
        } else {
            return result;
        }
    }

    @Override
    public int getMaxCount(SearchScopeType t) {
        switch (t) {
            case SEARCH_SCOPE_ORG:
                return 3;
            case SEARCH_SCOPE_HIGH_LEVEL_TAG_POSITION:
                return 3;
            case SEARCH_SCOPE_HIGH_LEVEL_TAG_REGION:
                return 3;
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SearchFromOrgInTag setSelectSource(SelectFromWhere selectSource) {
        this.selectSource = selectSource;
        return this;
    }

    public List<HighLevelTag> getHighLevelTags() {
        return highLevelTags;
    }

    @Override
    public boolean searchesMessages() {
        return false;
    }

    @Override
    public boolean searchesGroups() {
        return true;
    }

    @Override
    public boolean allowsTagSearch() {
        return true;
    }
}
