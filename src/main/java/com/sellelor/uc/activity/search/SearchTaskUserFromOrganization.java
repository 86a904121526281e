/*
 * Configures a search over task users. The superclass receives 15 together with a scope that holds
 * only the task-user type, whose code is also 15. Paged searches go to the remote API and through
 * filterResult, and tapping a contact returns it to the calling activity.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.Contacter;

import java.util.ArrayList;
import java.util.List;

public class SearchTaskUserFromOrganization extends SearchFrom {
    public SearchTaskUserFromOrganization() {
        super(15, new SearchScope(SearchScopeType.SEARCH_SCOPE_TASK_USER));
    }

    @Override
    public void onItemClick(Activity host, Object item) {
        // Items other than Contacter are ignored, and the activity stays open.
        if (item instanceof Contacter) {
            Contacter contacter = (Contacter) item;

            List<Contacter> contacters = new ArrayList<>(1);
            contacters.add(contacter);
            Intent data = new Intent();
            // The result carries a one-element list under "extra_return_contacter". The cast holds
            // because the list was built as an ArrayList.
            data.putParcelableArrayListExtra("extra_return_contacter", (ArrayList<Contacter>) contacters);
            host.setResult(Activity.RESULT_OK, data);
            host.finish();
        }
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
    public ReturnMessage2 search(String queryString) {
        // Returns a fixed ReturnMessage2 without using queryString.
        return new ReturnMessage2(158);
    }

    @Override
    public ReturnMessage2 searchPage(String queryString, int start, int count) {
        return filterResult(UcRequestApi.getInstance().searchList(queryString, scope, start, count));
    }
}
