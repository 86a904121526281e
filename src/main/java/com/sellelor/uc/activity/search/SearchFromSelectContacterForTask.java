/*
 * Handles a contact picker search for task screens. A Contacter or PhoneContacter tap is returned
 * in a RESULT_OK intent and the activity finishes; isTaskSearch() reports true. searchPage queries
 * UcRequestApi and merges phone-book matches when includePhoneBook is true, but no constructor
 * here sets that field, so the merge runs only if other code in this package assigns it.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索来源类型—选择联系人搜索
 */
public class SearchFromSelectContacterForTask extends SearchFrom {
    private static final long serialVersionUID = -8315604991530482578L;
    /**
     * 是否包含手机通讯录
     */
    boolean includePhoneBook;

    public SearchFromSelectContacterForTask() {
        // Uses search type 6 with the organization scope only.
        super(6,
                new SearchScope(SearchScopeType.SEARCH_SCOPE_ORGANIZATION));
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#onItemClick(android.app.Activity, java.lang.Object)
     */
    @Override
    public void onItemClick(final Activity activity, Object obj) {
        // Unlike SearchFromSelectContacter, this does not mark the contact selected, and a
        // Department tap does nothing.
        final Intent intent = new Intent();
        if (obj instanceof Contacter) {
            Contacter contacter = (Contacter) obj;
            List<Contacter> contacterList = new ArrayList<Contacter>(1);
            contacterList.add(contacter);
            intent.putParcelableArrayListExtra("extra_return_contacter", (ArrayList<Contacter>) contacterList);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (obj instanceof PhoneContacter) {
            PhoneContacter phoneContacter = (PhoneContacter) obj;
            intent.putExtra("extra_return_phone_contacter", phoneContacter);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#search(java.lang.String)
     */
    @Override
    public ReturnMessage2 search(String keyword) {
        // Returns code 158 with no body; listing goes through searchPage.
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
            if (list != null && !list.isEmpty()) {
                // The error code is forced to 0 so that phone-book matches appear even after a
                // failed server request.
                result.errorCode = 0;
                if (result.body == null) {
                    result.body = new HashMap<String, Object>();
                }
                Map<String, Object> body = (Map<String, Object>) result.body;
                body.put("return_phonebook", list);
                Object total = body.get("total_count");
                // A server total of 12 plus 3 phone-book matches gives 15; with no server total,
                // the count is just 3.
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

    @Override
    public boolean isTaskSearch() {
        // The only override here that SearchFromSelectContacter lacks; it marks this source as a
        // task search for code that checks it.
        return true;
    }

}
