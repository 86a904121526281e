/*
 * Configures a SearchFrom with type 14 and the cloud-user scope. Paged searches go to
 * UcRequestApi.searchList with that scope and pass through filterResult, while search returns
 * error code 158 without any request. It reports message search off and group search on, so in
 * SearchActivity typing only readies the list and results arrive through paged searches.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.Contacter;

import java.util.ArrayList;
import java.util.List;

public class SearchCloudUserFromOrganization extends SearchFrom {
    private static final long serialVersionUID = -2381160492967296327L;

    public SearchCloudUserFromOrganization() {
        super(14, new SearchScope(SearchScopeType.SEARCH_SCOPE_CLOUD_USER));
    }

    @Override
    public void onItemClick(Activity activity, Object item) {
        // A clicked Contacter is returned as a one-element list under extra_return_contacter with
        // RESULT_OK and the screen closes; other item types are ignored.
        if (item instanceof Contacter) {
            Contacter contacter = (Contacter) item;
            List<Contacter> contacters = new ArrayList<>(1);
            contacters.add(contacter);
            Intent result = new Intent();
            result.putParcelableArrayListExtra("extra_return_contacter", (ArrayList<Contacter>) contacters);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        return new ReturnMessage2(158);
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int pageIndex, int pageSize) {
        ReturnMessage2 message = UcRequestApi.getInstance().searchList(keyword, scope, pageIndex, pageSize);
        return filterResult(message);
    }

    @Override
    public boolean searchesMessages() {
        return false;
    }

    @Override
    public boolean searchesGroups() {
        return true;
    }
}
