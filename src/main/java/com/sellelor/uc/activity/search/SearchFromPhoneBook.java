/*
 * Searches the local phone book through PhoneBookManager. On click, it either returns the
 * PhoneContacter to the caller in pick mode or opens PhoneBookDetailActivity for it, and paged
 * search is not supported.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;

import com.sellelor.uc.activity.contact.PhoneBookDetailActivity;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;

public class SearchFromPhoneBook extends SearchFrom {
    /**
     * Set only by the boolean constructor; the no-argument constructor leaves it false.
     */
    private boolean pickMode;

    public SearchFromPhoneBook() {
        super(8, new SearchScope(SearchScopeType.SEARCH_SCOPE_PHONEBOOK));
    }

    public SearchFromPhoneBook(boolean value) {
        this();
        pickMode = value;
    }

    @Override
    public void onItemClick(Activity activity, Object data) {
        if (data == null) return;

        // Any non-null item that is not a PhoneContacter throws ClassCastException here.
        PhoneContacter contacter = (PhoneContacter) data;
        if (pickMode) {
            Intent intent = new Intent();
            intent.putExtra("extra_data", contacter);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, PhoneBookDetailActivity.class);
            intent.putExtra("extra_phone_details", contacter);
            // SINGLE_TOP reuses the detail screen when it is already on top instead of starting
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        ReturnMessage2 returnMessage2 = new ReturnMessage2();
        // The manager's result becomes the body, and the error code is set to 0 whatever it
        // returns, even an empty list.
        returnMessage2.body = PhoneBookManager.getInstance().searchContacts(keyword);
        returnMessage2.errorCode = 0;
        return returnMessage2;
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        return new ReturnMessage2(-1);
    }

    @Override
    public boolean searchesMessages() {
        return true;
    }

    @Override
    public boolean searchesGroups() {
        return false;
    }
}
