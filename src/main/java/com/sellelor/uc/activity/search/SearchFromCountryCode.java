/*
 * Country code search on local data. search queries the session DAO with the keyword as a wildcard
 * pattern, and getMaxCount sets no per-kind limit. A click returns the chosen CountryCode to the
 * caller and closes the screen, and paged search is not supported.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DaoProvider;

import java.util.List;

public class SearchFromCountryCode extends SearchFrom {
    private static final long serialVersionUID = -8315604991530482578L;
    /**
     * Given at construction and only exposed through getCountryCode.
     */
    private CountryCode countryCode;

    public SearchFromCountryCode(CountryCode countryCode) {
        super(9,
                new SearchScope(SearchScopeType.SEARCH_SCOPE_COUNTRYCODE));
        this.countryCode = countryCode;
    }

    @Override
    public void onItemClick(Activity activity, Object data) {
        if (data instanceof CountryCode) {
            // The chosen code goes back under extra_country_code as RESULT_OK; any other item type
            // is only logged.
            CountryCode code = (CountryCode) data;
            Intent intent = new Intent();
            intent.putExtra("extra_country_code", code);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            LogUtil.d("SearchFromPhoneCall", "onItemClick->invalid item type: %s", data);
        }
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        // Wrapped in % wildcards for a LIKE-style query, so "86" becomes "%86%" and can match
        // anywhere in the field.
        keyword = "%" + keyword + "%";
        List<CountryCode> codes = DaoProvider.INSTANCE.getSessionDao().searchCountryCodes(keyword);
        return new ReturnMessage2(0, null, codes);
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        return new ReturnMessage2(-1);
    }

    @Override
    protected ReturnMessage2 filterResult(ReturnMessage2 result) {
        // Flattens through the base filter only when scope.isSingleScope() is true; otherwise the
        // result is returned as is.
        if (scope.isSingleScope()) {
            return super.filterResult(result);
        } else {
            return result;
        }
    }

    @Override
    public boolean searchesMessages() {
        return true;
    }

    @Override
    public boolean searchesGroups() {
        return false;
    }

    @Override
    public boolean allowsTagSearch() {
        return false;
    }

    @Override
    public int getDefaultPageSize() {
        return 15;
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    @Override
    public int getMaxCount(SearchScopeType t) {
        return Integer.MAX_VALUE;
    }
}
