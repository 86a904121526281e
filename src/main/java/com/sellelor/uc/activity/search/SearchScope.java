/*
 * Holds the set of result kinds that one search covers, stored as the integer codes of
 * SearchScopeType values. The constructor copies each type's code in argument order. Each includes
 * method then checks whether one particular code is present, and getScopeKeys turns the codes into
 * strings.
 */
package com.sellelor.uc.activity.search;

import org.apache.commons.lang.ArrayUtils;

import java.io.Serializable;

public class SearchScope implements Serializable {
    private static final long serialVersionUID = -4503029082101831736L;

    /**
     * Codes are kept in the order given to the constructor, duplicates included.
     */
    private int[] scopeCodes;

    /**
     * With no arguments the array is empty, and every includes method returns false. Passing a
     * null array makes scopes.length throw NullPointerException.
     */
    public SearchScope(SearchScopeType... scopes) {
            int len = scopes.length;
            scopeCodes = new int[len];

            for (int i = 0; i < len; i++) {
                scopeCodes [i] = scopes [i].getCode();
            }
    }

    /**
     * Each includes method compares codes, not enum identity. The codes in SearchScopeType are all
     * distinct, so each code stands for exactly one type.
     */
    public boolean includesMessage() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_MESSAGE.getCode());
    }

    public boolean includesDiscussion() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_DISCUSSION.getCode());
    }

    public boolean includesOrg() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_ORG.getCode());
    }

    public boolean includesHighLevelTagPosition() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_HIGH_LEVEL_TAG_POSITION.getCode());
    }

    public boolean includesHighLevelTagRegion() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_HIGH_LEVEL_TAG_REGION.getCode());
    }

    public boolean includesOrganization() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_ORGANIZATION.getCode());
    }

    public boolean includesConference() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_CONFERENCE.getCode());
    }

    public boolean includesMultichat() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_MULTICHAT.getCode());
    }

    public boolean includesCloudGroup() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_CLOUDGROUP.getCode());
    }

    public boolean includesCallRecord() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_CALLRECORD.getCode());
    }

    public boolean includesSpecifiedMessage() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_SPECIFIED_MESSAGE.getCode());
    }

    public boolean includesPhonebook() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_PHONEBOOK.getCode());
    }

    public boolean includesCountryCode() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_COUNTRYCODE.getCode());
    }

    public boolean includesCloudUser() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_CLOUD_USER.getCode());
    }

    public boolean includesTaskUser() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_TASK_USER.getCode());
    }

    public boolean includesBroadcast() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_BROADCAST.getCode());
    }

    public boolean includesBbs() {
        return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_BBS.getCode());
    }
    
    public boolean includesProductAll() { return ArrayUtils.contains(scopeCodes, SearchScopeType.SEARCH_SCOPE_PRODUCT_ALL.getCode()); }
    
    /**
     * Counts entries, not distinct codes, so new SearchScope(MESSAGE, MESSAGE) holds two codes and
     * is not single.
     */
    public boolean isSingleScope() {
        return scopeCodes.length == 1;
    }

    /**
     * Returns the stored array itself, so a write into it changes what the includes methods
     * report.
     */
    public int[] getScopeCodes() {
        return scopeCodes;
    }

    /**
     * The codes as text, as the search request's "scope" list carries them.
     */
    public String[] getScopeKeys() {
        // Codes {3, -1} become {"3", "-1"}, with the same order and length.
        String[] keys = new String[scopeCodes.length];
        for (int i = 0; i < scopeCodes.length; i++) {
            keys[i] = String.valueOf(scopeCodes[i]);
        }
        return keys;
    }
}
