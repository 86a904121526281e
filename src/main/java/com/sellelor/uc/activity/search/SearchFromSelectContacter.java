/*
 * Handles the contact picker search. Tapping a contact, a phone-book contact or a department sets
 * a RESULT_OK intent on the activity and finishes it; for a department, DepartmentMembersLoadTask
 * loads the members first. searchPage queries UcRequestApi and, when includePhoneBook is true,
 * merges the phone-book matches into the result map and adds their number to total_count before
 * the parent filter runs. search returns a ReturnMessage2 built with code 158 and no body, so
 * listing goes through searchPage.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.activity.contact.sync.DepartmentMembersLoadTask;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索来源类型—选择联系人搜索
 */
public class SearchFromSelectContacter extends SearchFrom {
    private static final long serialVersionUID = -8315604991530482578L;
    /**
     * 是否包含手机通讯录
     */
    boolean includePhoneBook;

    public SearchFromSelectContacter() {
        super(6,
                new SearchScope(SearchScopeType.SEARCH_SCOPE_ORGANIZATION));
    }

    public SearchFromSelectContacter(boolean includePhoneBook) {
        // true adds the phone-book scope to the product-wide and org scopes.
        super(6,
                includePhoneBook ? new SearchScope(SearchScopeType.SEARCH_SCOPE_PRODUCT_ALL, SearchScopeType.SEARCH_SCOPE_ORG, SearchScopeType.SEARCH_SCOPE_PHONEBOOK) : new SearchScope(
                        SearchScopeType.SEARCH_SCOPE_PRODUCT_ALL, SearchScopeType.SEARCH_SCOPE_ORG));
        this.includePhoneBook = includePhoneBook;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#onItemClick(android.app.Activity, java.lang.Object)
     */
    @Override
    public void onItemClick(final Activity activity, Object obj) {
        // Declared final so the department callback can fill the same intent later.
        final Intent intent = new Intent();
        if (obj instanceof Contacter) {
            Contacter contacter = (Contacter) obj;
            List<Contacter> contacterList = new ArrayList<Contacter>(1);
            // The tapped item itself is marked selected before it is returned.
            contacter.selected = true;
            contacterList.add(contacter);
            intent.putParcelableArrayListExtra("extra_return_contacter", (ArrayList<Contacter>) contacterList);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (obj instanceof PhoneContacter) {
            PhoneContacter phoneContacter = (PhoneContacter) obj;
            intent.putExtra("extra_return_phone_contacter", phoneContacter);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (obj instanceof Department) {
            final Department department = (Department) obj;
            // The activity finishes only when the load returns a non-null, successful result;
            // otherwise the page stays open with no message.
            new DepartmentMembersLoadTask(activity, 0, department, null, result -> {
                ReturnMessage2 rm = (ReturnMessage2) result;
                if (rm != null && rm.isSuccess()) {
                    List<Contacter> contacterList = (ArrayList<Contacter>) rm.body;
                    intent.putParcelableArrayListExtra("extra_return_dept_contacter", (ArrayList<Contacter>) contacterList);
                    intent.putExtra("extra_return_dept", department);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }).executeOnExecutor(ThreadPools.EXECUTOR);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#search(java.lang.String)
     */
    @Override
    public ReturnMessage2 search(String keyword) {
        return new ReturnMessage2(158);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchPage(java.lang.String, int, int)
     */
    @Override
    public ReturnMessage2 searchPage(String keyword, int number, int pageSize) {
        ReturnMessage2 result = UcRequestApi.getInstance().searchList(keyword, scope, number, pageSize);
        if (includePhoneBook) {
            // 过滤手机通讯录
            PhoneBookManager manager = PhoneBookManager.getInstance();
            List<PhoneContacter> list = manager.filterContacts(keyword);
            // A null or empty phone-book match leaves the server result untouched.
            if (list != null && !list.isEmpty()) {
                // The error code is forced to 0 so that phone-book matches are shown even when the
                // server request failed.
                result.errorCode = 0;
                if (result.body == null) {
                    result.body = new HashMap<String, Object>();
                }
                Map<String, Object> body = (Map<String, Object>) result.body;
                body.put("return_phonebook", list);
                Object total = body.get("total_count");
                // With a server total of 12 and 3 phone-book matches, total_count becomes 15; with
                // no server total, it becomes 3.
                body.put("total_count", total == null ? list.size() : list.size() + ((Integer) total).intValue());
            }
        }
        return filterResult(result);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesMessages()
     */
    @Override
    public boolean searchesMessages() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesGroups()
     */
    @Override
    public boolean searchesGroups() {
        return true;
    }

}
