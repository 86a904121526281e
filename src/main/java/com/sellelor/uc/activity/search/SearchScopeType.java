/*
 * Lists the kinds of search result. Each pairs an integer code, which SearchScope stores and
 * compares, with a return key string.
 */
package com.sellelor.uc.activity.search;

public enum SearchScopeType {

    SEARCH_SCOPE_MESSAGE(3, "return_msg"),
    SEARCH_SCOPE_ORGANIZATION(1, "return_contact"),
    SEARCH_SCOPE_DISCUSSION(2, "return_group"),
    SEARCH_SCOPE_MULTICHAT(22, "return_multichat"),
    SEARCH_SCOPE_ORG(5, "return_org"),
    SEARCH_SCOPE_CONFERENCE(4, "return_conf"),
    SEARCH_SCOPE_CLOUDGROUP(23, "return_cloud_group"),
    /**
     * Call records and the two high-level tag kinds carry negative codes; every other kind has a
     * positive one.
     */
    SEARCH_SCOPE_CALLRECORD(-1, "return_call_record"),
    SEARCH_SCOPE_PHONEBOOK(8, "return_phonebook"),
    SEARCH_SCOPE_SPECIFIED_MESSAGE(31, "return_p2p_group_msg"),
    SEARCH_SCOPE_COUNTRYCODE(9, "return_countrycode"),
    SEARCH_SCOPE_CLOUD_USER(14, "return_cloud_user"),
    SEARCH_SCOPE_TASK_USER(15, "return_task_user"),
    /**
     * Shares its return key with SEARCH_SCOPE_ORGANIZATION but not its code, so a return key does
     * not identify a single type.
     */
    SEARCH_SCOPE_PRODUCT_ALL(17, "return_contact"),
    SEARCH_SCOPE_HIGH_LEVEL_TAG_POSITION(-2, "msg_search_result_high_level_tag_position"),
    SEARCH_SCOPE_HIGH_LEVEL_TAG_REGION(-3, "msg_search_result_high_level_tag_region"),
    SEARCH_SCOPE_BROADCAST(82, "return_broadcast"),
    SEARCH_SCOPE_BBS(81, "return_bbs");

    private int code;
    private String returnKey;

    private SearchScopeType (int code, String returnKey) {
        this.code = code;
        this.returnKey = returnKey;
    }

    public int getCode() {
        return code;
    }

    public String getReturnKey() {
        return returnKey;
    }

    /**
     * Compares codes, and returns false for null instead of throwing.
     */
    public boolean isSameCode(SearchScopeType scope) {
        return scope == null ? false : this.getCode() == scope.getCode();
    }
}
