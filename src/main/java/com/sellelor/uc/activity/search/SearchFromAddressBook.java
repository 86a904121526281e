/*
 * Address book search. searchPage asks UcRequestApi.searchList for the configured scope, which is
 * org plus all-products by default, and filterResult flattens the body only when the scope is
 * single. onItemClick acts on the result type: it opens a contact card, a group chat or the
 * organization screen. When contactPick is set, contacts and discussions are handed to the
 * SelectFromWhere given through setSelectSource instead.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.activity.contact.OrganizationActivity;
import com.sellelor.uc.activity.select.SelectFromWhere;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;

import java.util.ArrayList;

public class SearchFromAddressBook extends SearchFrom {
    private static final long serialVersionUID = 324853856566913519L;
    /**
     * When true, clicks on contacts and discussions go to selectSource instead of opening them.
     */
    private boolean contactPick;
    private SelectFromWhere selectSource;

    public SearchFromAddressBook() {
        super(2,
                new SearchScope(SearchScopeType.SEARCH_SCOPE_ORG, SearchScopeType.SEARCH_SCOPE_PRODUCT_ALL));
    }

    public SearchFromAddressBook(SearchScope scope) {
        super(2, scope);
    }

    @Override
    public void onItemClick(Activity activity, Object item) {
        if (item instanceof Contacter) {
            Contacter itemData = (Contacter) item;
            // With contactPick on, the contact goes to the select source as a one-element list; if
            // no select source was set, the click does nothing.
            if (!contactPick) {
                IntentUtil2.openContacterCard(activity, itemData.userId, itemData.loginName);
            } else {
                if (getSelectSource() != null) {
                    ArrayList<Contacter> list = new ArrayList<>();
                    list.add(itemData);
                    getSelectSource().applySelection(activity, list);
                }
            }
        } else if (item instanceof Discussion) {
            Discussion discussion = (Discussion) item;

            if (!contactPick) {
                ChatSessionHelper.startGroupChat(activity, discussion, null);
            } else {
                if (getSelectSource() != null) {
                    getSelectSource().onDiscussionSelected(activity, discussion);
                }
            }
        } else if (item instanceof Department) {
            // Departments open OrganizationActivity with the department id and name, whatever
            // contactPick is.
            final Intent intent = new Intent(activity, OrganizationActivity.class);
            Department org = (Department) item;
            intent.putExtra("extra_organization_id", org.deptId);
            intent.putExtra("extra_organization_name", org.deptName);
            activity.startActivity(intent);
        }
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        // Returns null; results for this source come only from searchPage.
        return null;
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        ReturnMessage2 res = UcRequestApi.getInstance().searchList(keyword, scope, startIndex, pageSize);
        return filterResult(res);
    }

    @Override
    public ReturnMessage2 filterResult(ReturnMessage2 result) {
        // Flattens only when scope.isSingleScope() is true; otherwise the server's body map is
        // returned unchanged.
        if (scope.isSingleScope()) {
            return super.filterResult(result);
        } else {
            return result;
        }
    }

    public boolean isContactPick() {
        return contactPick;
    }

    public void setContactPick(boolean contactPick) {
        this.contactPick = contactPick;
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

    public SelectFromWhere getSelectSource() {
        return selectSource;
    }

    public void setSelectSource(SelectFromWhere selector) {
        this.selectSource = selector;
    }
}
