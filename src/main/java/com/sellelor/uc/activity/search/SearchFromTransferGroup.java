/*
 * Searches a fixed contact list, given at construction, entirely in memory. search keeps the
 * contacts whose real name or nickname contains the keyword; searchPage always returns -1. A tap
 * returns the contact as a one-element list under extra_contacter_list. The implicit super() call
 * uses SearchFromSelectContacter's no-argument constructor, so the type is 6 with an organization
 * scope, but both search methods are overridden.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.Contacter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索来源类型—在给定联系人列表中搜索
 */
public class SearchFromTransferGroup extends SearchFromSelectContacter {
    private int transferGroupId;
    private List<Contacter> contacters;

    public SearchFromTransferGroup(int transferGroupId, List<Contacter> contacters) {
        this.transferGroupId = transferGroupId;
        // The list is kept by reference, so later changes by the caller show up in subsequent
        // searches.
        this.contacters = contacters;
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        // A list that CollectionUtil.isEmpty rejects gives code -1 with no body.
        if (CollectionUtil.isEmpty(contacters)) {
            return new ReturnMessage2(-1);
        }
        ReturnMessage2 result = new ReturnMessage2();
        List<Contacter> contacterList = new ArrayList<Contacter>();
        // 在本地联系人列表中模拟搜索
        for (Contacter contacter : contacters) {
            // A contact missing either name is skipped even if the other name would match;
            // realName "Li Ming" with an empty nickname is skipped for keyword "Li".
            if (TextUtils.isEmpty(contacter.realName) || TextUtils.isEmpty(contacter.nickname)) {
                continue;
            }
            // contains is a case-sensitive substring test: an empty keyword matches every contact
            // that was not skipped, and a null keyword throws NullPointerException.
            if (contacter.realName.contains(keyword) || contacter.nickname.contains(keyword)) {
                contacterList.add(contacter);
            }
        }
        result.body = contacterList;
        result.errorCode = 0;
        return result;
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int number, int pageSize) {
        return new ReturnMessage2(-1);
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#onItemClick(android.app.Activity, java.lang.Object)
     */
    @Override
    public void onItemClick(Activity activity, Object obj) {
        // A null item is ignored; any non-null item must be a Contacter or the cast throws
        // ClassCastException.
        if (obj == null) {
            return;
        }
        List<Contacter> contacterList = new ArrayList<Contacter>(1);
        Contacter contacter = (Contacter) obj;
        contacterList.add(contacter);
        Bundle bundle = new Bundle();
        // The cast holds because contacterList was created as an ArrayList.
        bundle.putParcelableArrayList("extra_contacter_list", (ArrayList<? extends Parcelable>) contacterList);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesMessages()
     */
    @Override
    public boolean searchesMessages() {
        // The parent returns false here; this override turns it to true.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.sellelor.uc.activity.search.SearchFrom#searchesGroups()
     */
    @Override
    public boolean searchesGroups() {
        // The parent returns true here; this override turns it to false.
        return false;
    }

}
