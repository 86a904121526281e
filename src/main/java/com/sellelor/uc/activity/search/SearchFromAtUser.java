/*
 * Searches a contact list given at construction, entirely in memory, and returns the clicked
 * contact to the calling activity as its result; paged search is not supported.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.Contacter;

import java.util.ArrayList;
import java.util.List;

public class SearchFromAtUser extends SearchFromSelectContacter {
    /**
     * Defaults to true, but the only constructor always replaces it; exposed through
     * isSingleSelect.
     */
    private boolean singleSelect = true;
    private List<Contacter> contacters;

    public SearchFromAtUser(List<Contacter> list, boolean singleSelect) {
        this.contacters = list;
        this.singleSelect = singleSelect;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        // A null or empty list yields a ReturnMessage2 built with -1 instead of an empty success.
        if (CollectionUtil.isEmpty(contacters)) {
            return new ReturnMessage2(-1);
        }

        ReturnMessage2 result = new ReturnMessage2();
        List<Contacter> filterContacters = new ArrayList<>();
        for (Contacter c : contacters) {
            // Contacts lacking either a real name or pinyin are skipped. Matching is a
            // case-sensitive substring test on either field, so keyword "li" matches a contact
            // with pinyin "wangli".
            if (!TextUtils.isEmpty(c.realName) && !TextUtils.isEmpty(c.pinyin)) {
                if (c.realName.contains(keyword) || c.pinyin.contains(keyword)) {
                    filterContacters.add(c);
                }
            }
        }
        result.body = filterContacters;
        result.errorCode = 0;
        return result;
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int startIndex, int pageSize) {
        //unsupported
        return new ReturnMessage2(-1);
    }

    @Override
    public void onItemClick(Activity activity, Object data) {
        if (data == null) return;

        // The single contact is wrapped in a parcelable list under extra_contacter_list, set as
        // the RESULT_OK result, and the activity finishes.
        final ArrayList<Contacter> cts = new ArrayList<>(1);
        cts.add((Contacter) data);

        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_contacter_list", cts);
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        if (activity instanceof Activity) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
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
}
