/*
 * updateItems copies the given items into one internal list and returns a new version number;
 * getItemsForVersion returns that list only while no later update has happened. Phone contacts are
 * stored and returned by reference.
 */
package com.sellelor.uc.base.common;

import com.sellelor.uc.biz.contact.PhoneContacter;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存列表供其他界面按版本号取用，并保存手机联系人列表
 */
public class ContactListHolder
{
    private static final ContactListHolder sharedInstance = new ContactListHolder();
    private List<Object> pendingItems = new ArrayList<Object>();
    private List<PhoneContacter> phoneContacts = new ArrayList<PhoneContacter>();;
    private int listVersion = 0;

    private ContactListHolder()
    {
    }

    public static ContactListHolder getInstance()
    {
        return sharedInstance;
    }

    public <T> int updateItems(List<T> items)
    {
        pendingItems.clear();
        pendingItems.addAll(items);
        // Versions start at 0, so the first update returns 1, and getItemsForVersion(0) before any
        // update returns the empty list.
        return ++listVersion;
    }

    public List<Object> getItemsForVersion(int version)
    {
        // Returns the internal list itself, which the next updateItems clears and refills.
        return listVersion == version ? pendingItems : null;
    }

    public void setPhoneContacts(List<PhoneContacter> phoneContacts)
    {
        this.phoneContacts = phoneContacts;
    }

    public List<PhoneContacter> getPhoneContacts()
    {
        return phoneContacts;
    }
}
