/*
 * Org-scoped remote search whose results come only through searchPage, with the body flattened by
 * the base filterResult; clicking a contact opens its card.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;

import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.biz.contact.Contacter;

public class SearchFromEcosystem extends SearchFrom {
	private static final long serialVersionUID = 8639023300711104877L;

	public SearchFromEcosystem() {
		super(4,
                new SearchScope(SearchScopeType.SEARCH_SCOPE_ORG));
	}
	
	@Override
	public void onItemClick(Activity activity, Object data) {
		if (data instanceof Contacter) {
			Contacter contacter = (Contacter)data;
			IntentUtil2.openContacterCard(activity, contacter.userId, contacter.loginName);
		}
	}

	@Override
	public ReturnMessage2 search(String keyword) {
		// Non-paged search is not served here; it returns a ReturnMessage2 built with code 158, as
		// the organization sources do.
		return new ReturnMessage2(158);
	}

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        ReturnMessage2 res = UcRequestApi.getInstance().searchList(keyword, scope, startIndex, pageSize);
        // The base filterResult is not overridden, so a map body is always flattened into one list
        // of the scope's kinds.
        return filterResult(res);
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
