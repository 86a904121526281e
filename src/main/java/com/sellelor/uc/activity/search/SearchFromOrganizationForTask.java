/*
 * Task variant of organization search that mirrors SearchFromOrganization, but searches the
 * organization and org scopes and reports isTaskSearch as true. Clicking a contact opens a card
 * or, in pick mode, returns the contact as the activity result. Clicking a department loads its
 * members in the background and returns both. Paged remote search is the only working query path.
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

public class SearchFromOrganizationForTask extends SearchFrom {
    private static final long serialVersionUID = -2381160492967296327L;
    /**
     * Set only through setPickMode3; the base class setPickMode writes a different field, which
     * onItemClick does not read.
     */
    private boolean pickMode;

    public SearchFromOrganizationForTask() {
        super(
                3,
                new SearchScope(
                        SearchScopeType.SEARCH_SCOPE_ORGANIZATION,
                        SearchScopeType.SEARCH_SCOPE_ORG
                )
        );
    }

    @Override
    public void onItemClick(Activity activity, Object data) {
        if (data instanceof Contacter) {
            if (!pickMode) {
                Contacter itemData = (Contacter) data;
                IntentUtil2.openContacterCard(activity, itemData.userId, itemData.loginName);
            } else {
                // Unlike SearchFromOrganization, the contact's selected flag is left as is before
                // it is returned under extra_contacter.
                final Intent intent = new Intent();
                intent.putExtra("extra_contacter", (Serializable) data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else if (data instanceof Department) {
            // The callback runs after the background load on ThreadPools.EXECUTOR; a null or
            // failed result leaves the screen open.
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
        return new ReturnMessage2(158);
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        ReturnMessage2 res = UcRequestApi.getInstance().searchList(keyword, scope, startIndex, pageSize);
        // The body is flattened into one list by the base filterResult, keeping only the kinds
        // this scope includes.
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

    public void setPickMode3(boolean value) {
        pickMode = value;
    }

    @Override
    public boolean isTaskSearch() {
        return true;
    }
}
