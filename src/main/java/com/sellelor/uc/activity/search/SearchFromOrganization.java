/*
 * Organization search over the all-products and org scopes, served only through the paged remote
 * searchList, with the body flattened by the base filterResult. Clicking a contact opens its card,
 * or in pick mode marks it selected and returns it as the activity result. Clicking a department
 * loads its members on a background executor and returns the department together with them.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.activity.contact.sync.DepartmentMembersLoadTask;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFromOrganization extends SearchFrom {
    private static final long serialVersionUID = -2381160492967296327L;
    /**
     * Set only by setPickMode2 and read by onItemClick; it is separate from the base class flag
     * set by setPickMode.
     */
    private boolean pickMode;

    public SearchFromOrganization() {
        super(3,
                new SearchScope(SearchScopeType.SEARCH_SCOPE_PRODUCT_ALL, SearchScopeType.SEARCH_SCOPE_ORG));
    }

    @Override
    public void onItemClick(Activity activity, Object data) {
        if (data instanceof Contacter) {
            if (!pickMode) {
                Contacter itemData = (Contacter) data;
                IntentUtil2.openContacterCard(activity, itemData.userId, itemData.loginName);
            } else {
                ((Contacter) data).selected = true;
                final Intent intent = new Intent();
                intent.putExtra("extra_contacter", (Serializable) data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else if (data instanceof Department) {
            // Members load asynchronously on ThreadPools.EXECUTOR. Only a successful, non-null
            // result returns extra_return_dept with the member list and finishes; otherwise the
            // screen stays open.
            DepartmentMembersLoadTask task = new DepartmentMembersLoadTask(activity, 0, (Department) data, null, (result) -> {
                ReturnMessage2 returnMessage = (ReturnMessage2) result;
                if (returnMessage != null && returnMessage.isSuccess()) {
                    final Intent intent = new Intent();
                    intent.putExtra("extra_return_dept", (Department) data);
                    intent.putParcelableArrayListExtra("extra_return_dept_contacter", (ArrayList<Contacter>) returnMessage.body);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
            task.executeOnExecutor(ThreadPools.EXECUTOR);
        }
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        // Returns a ReturnMessage2 built with code 158; results come only from searchPage.
        return new ReturnMessage2(158);
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        ReturnMessage2 res = UcRequestApi.getInstance().searchList(keyword, scope, startIndex, pageSize);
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

    public void setPickMode2(boolean value) {
        pickMode = value;
    }
}
