/*
 * Keeps one in-memory, sorted list of device contacts read from the Android contacts provider, and
 * answers lookups from it. loadPhoneContacts reads names, phone rows and email rows into
 * PhoneContacter objects keyed by raw contact id. A full load then replaces the list; an
 * incremental load, driven by lastSyncTime, merges changed and deleted entries into it. Only a
 * full replacement sends the local update broadcast. searchContactsExcluding and filterContacts
 * scan the cached list: the first starts a background sync when syncState is 0, and the second
 * loads synchronously. clearContacts resets the list, the state and the timestamp, so the next
 * load starts from nothing.
 */
package com.sellelor.uc.biz.contact;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.contact.PhoneContacterSyncTask;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PhoneBookManager {
    /**
     * Besides logging, this string is the lock object for the syncState reads and writes in
     * getSyncState and setSyncState.
     */
    private static String TAG = "PhoneBookMgr";

    //all mobile contacts, the collection has been sort.
    private List<PhoneContacter> contacts = new ArrayList<PhoneContacter>();

    //grouped contacts
    private HashMap<NameSortKey, List<PhoneContacter>> groupedContacts;

    //is synced the contacts
    private int syncState = 0;  //0: not synced yet

    //the last update time for contact info
    private long lastSyncTime = 0;

    //contact id of each raw contact id read, as deletions are reported by contact id
    private HashMap<String, String> contactIds = new HashMap<String, String>();

    /**
     * Private, so the only instance is the one created by InstanceHolder.
     */
    private PhoneBookManager() {}

    public static PhoneBookManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Refills the existing list in place rather than swapping the field, so references handed out
     * earlier by getContacts or loadPhoneContacts see the new data. It is sorted by
     * PhoneContacter's natural ordering before listeners are notified.
     */
    private void setContacts(List<PhoneContacter> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        Collections.sort(this.contacts);
        sendPhoneDataUpdatedBroadcast();
    }

    /**
     * Returns the cached list itself, not a copy; loads and merges change it in place.
     */
    public List<PhoneContacter> getContacts() {
        return this.contacts;
    }

    /**
     * 0 means not loaded. loadPhoneContacts never changes this value; in this class only
     * setSyncState and clearContacts write it.
     */
    public int getSyncState() {
        synchronized (TAG) {
            return syncState;
        }
    }

    public void setSyncState(int syncState) {
        synchronized (TAG) {
            this.syncState = syncState;
        }
    }

    /**
     * Called after a full replacement only; an incremental merge sends no broadcast.
     */
    private void sendPhoneDataUpdatedBroadcast() {
        BroadcastUtil2.sendLocalBroadcast(new Intent("com.sellelor.uc.action.phonedata_updated"));
    }

    /**
     * 获取手机里的联系人数据
     *
     * @param isIncremental 增量加载
     * @return 将返回值封装成ReturnMessage
     */
    public synchronized ReturnMessage2 loadPhoneContacts(boolean isIncremental) {
        LogUtil.info(TAG, "getMobileContacterList - > is incremental update: " + isIncremental);
        // Without contacts permission it returns a default-constructed ReturnMessage2 rather than
        // the -1 one, and the cache is left untouched.
        if (!PermissionUtil2.hasContactsPermission()) {
            return new ReturnMessage2();
        }
        // Starts as failure -1. It becomes -3 when the phone query returns null or the cursor
        // window is missing, and 0 only on success.
        ReturnMessage2 rm = new ReturnMessage2(-1);
        // Captured before any query runs, so edits made while the queries run carry a later
        // timestamp and are picked up by the next incremental load.
        long now = System.currentTimeMillis();
        String selection = null;
        String[] selectionArgs = null;
        List<String> deletedIds = new ArrayList<String>();

        // Incremental mode limits both the phone and the email query to contacts updated after
        // lastSyncTime, and collects contact ids deleted since then. With lastSyncTime at 0
        // (before the first load or after clearContacts), every contact matches.
        if(isIncremental) {
            LogUtil.info(TAG, "lastTimestamp = " + lastSyncTime);
            //gets the list of mobile contacts of the history update time
            selection = ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " > ?";
            selectionArgs = new String[]{String.valueOf(lastSyncTime)};
            deletedIds = this.getDeletedContactIds();
        }

        // The loop reads these columns by position: 0 raw contact id, 1 display name, 2 has-phone
        // flag, 3 photo id, 4 number, 5 contact id. Reordering them breaks those reads.
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.DATA1,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        };

        //names of all contacts, used for contacts that only have an email
        final String[] PEOPLE_PROJECTION = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
        };

        //contactID and name
        HashMap<String, String> nameMap = new HashMap<String, String>();
        // Read without the timestamp filter and keyed by contact _ID, so email-only raw contacts
        // can still be named during an incremental load.
        Cursor cursor = MyApplication.getAppContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                PEOPLE_PROJECTION, null, null, ContactsContract.Contacts._ID + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nameMap.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }

        Cursor phones = MyApplication.getAppContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, selection, selectionArgs, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        if(phones == null) {
            rm.errorCode = -3;
            return rm;
        }

        // Keyed by raw contact id, so a raw contact with several phone rows becomes one
        // PhoneContacter holding several numbers.
        HashMap<String, PhoneContacter> phoneContacterMap = new HashMap<String, PhoneContacter>(phones.getCount());
        String contactID;   //col_raw_contact_id

        while (phones.moveToNext()) {
            // get contactID
            contactID = phones.getString(0);
            if (StringUtil2.isEmpty(contactID)) {
                LogUtil.info(TAG, "contacterID is null");
                continue;
            }

            PhoneContacter phoneContacter2 = phoneContacterMap.get(contactID);
            // a contact already found, with another phone number
            if (phoneContacter2 != null) {
                // gets the phone numbers
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                if (phoneNumber != null) {
                    // The pattern strips whitespace and hyphens; for example, "12 34-56" becomes
                    // "123456". New contacters and loadContactDetail use the same cleanup.
                    phoneContacter2.getPhoneNumbers().add(phoneNumber.replaceAll("\\s*\\-*", ""));
                }
            } else {
                // find a new contacter
                PhoneContacter phoneContacter = new PhoneContacter();
                phoneContacter.setContacterId(contactID);
                // Records raw contact id to contact id, because DeletedContacts reports contact
                // ids and mergeContacts must map them back to cached entries. Entries are only
                // ever added.
                contactIds.put(contactID, phones.getString(5));

                // gets the display name
                phoneContacter.setDisplayName(phones.getString(1));
                // The pinyin of the display name is stored and then fed to updateInitial.
                phoneContacter.setPinyin(StringUtil2.getPinyin(phoneContacter.getDisplayName(), false));

                // has phone number
                phoneContacter.setSelectState(phones.getInt(2));
                phoneContacter.updateInitial(phoneContacter.getPinyin());

                // data1
                String phoneNumber = phones.getString(4);
                if (phoneNumber != null) {
                    phoneContacter.getPhoneNumbers().add(phoneNumber.replaceAll("\\s*\\-*", ""));
                }

                // photo_id
                phoneContacter.setEmail(phones.getString(3));
                phoneContacterMap.put(contactID, phoneContacter);
            }
        }

        // gets the emails of the contacts and the contacts which only have an email
        if(phoneContacterMap.size() > 0) {
            // This query uses the same timestamp filter as the phone query. It only runs when at
            // least one phone row was read.
            String[] emailsProjection = new String[]{
                    ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                    ContactsContract.CommonDataKinds.Email.DATA1,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID
            };
            // Same selection and arguments as the phone query, so incremental mode only sees email
            // rows of recently updated contacts.
            Cursor emailPhones = MyApplication.getAppContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    emailsProjection, selection, selectionArgs, null);
            if (emailPhones != null) {
                if (emailPhones.moveToFirst()) {
                    do {
                        String rawContactID = emailPhones.getString(0);
                        // Email rows are matched by raw contact id against the entries built from
                        // phone rows.
                        PhoneContacter contacter = phoneContacterMap.get(rawContactID);
                        if (contacter != null) {
                            //known contact, keep the first email
                            if (TextUtils.isEmpty(contacter.getSortKey())) {
                                contacter.setSortKey(emailPhones.getString(1));
                            }
                        } else {
                            //contact without phone number, while have email
                            contacter = new PhoneContacter();
                            contacter.setContacterId(emailPhones.getString(0));
                            contactIds.put(contacter.getContacterId(), emailPhones.getString(2));
                            contacter.setSortKey(emailPhones.getString(1));
                            // The name comes from nameMap by contact id (column 2); a contact id
                            // absent from nameMap gives a null name and pinyin input.
                            String displayName = nameMap.get(emailPhones.getString(2));
                            contacter.setDisplayName(displayName);
                            contacter.setPinyin(StringUtil2.getPinyin(contacter.getDisplayName(), false));
                            contacter.setSelectState(0);
                            contacter.updateInitial(contacter.getPinyin());
                            // Put into the same map, so a second email row for this raw contact
                            // takes the known-contact branch.
                            phoneContacterMap.put(contacter.getContacterId(), contacter);
                        }
                    } while (emailPhones.moveToNext());
                }
                emailPhones.close();
            }
        }
        List<PhoneContacter> phoneContacters = new ArrayList<PhoneContacter>(phoneContacterMap.values());

        //when reading the contacts information, led to too many rows resulted in failure.
        if(phoneContacters.isEmpty()) {
            // On API 15 and later, a CrossProcessCursorWrapper with no window is read as a failed
            // fill. It fails the load only when the cache is also empty; otherwise the empty
            // result is applied like any other.
            if (phones instanceof CrossProcessCursorWrapper && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                CursorWindow window = ((CrossProcessCursorWrapper) phones).getWindow();
                boolean cursorTooLarge = (window == null);

                if (cursorTooLarge && contacts.isEmpty()) {
                    rm.errorCode = -3;
                    rm.body = null;
                    if (!phones.isClosed()) {
                        phones.close();
                    }
                    return rm;
                }
            }
        }

        if(!phones.isClosed()) {
            phones.close();
        }

        //gets contacts successfully, updates the data sources
        lastSyncTime = now;
        if(isIncremental) {
            mergeContacts(phoneContacters, deletedIds);
            LogUtil.info(TAG, "getMobileContacterList->end, update contacter count: " + phoneContacters.size()
                    + ", delete contacter count:  " + deletedIds.size());
        } else {
            setContacts(phoneContacters);
            LogUtil.info(TAG, "getMobileContacterList->end, all phone contacter count: " + (phoneContacters.size()));
        }

        rm.errorCode = 0;
        // The body is the cached list itself, not a snapshot.
        rm.body = this.contacts;
        return rm;
    }

    /**
     * Returns contact ids, not raw contact ids, deleted after lastSyncTime; returns an empty list
     * when the query gives null. It must run before loadPhoneContacts advances lastSyncTime, which
     * the call order there ensures.
     */
    @TargetApi(18)
    private List<String> getDeletedContactIds() {
        String[] projection = {ContactsContract.DeletedContacts.CONTACT_ID};
        String selection = ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP + ">?";
        String[] selectionArgs = new String[] {String.valueOf(lastSyncTime)};
        List<String> deleteIdList = new ArrayList<String>();
        Cursor cursor = MyApplication.getAppContext().getContentResolver().query(
                ContactsContract.DeletedContacts.CONTENT_URI, projection, selection, selectionArgs, null);
        if(cursor == null) {
            LogUtil.info(TAG, "query delete cursor error");
            return deleteIdList;
        }

        while (cursor.moveToNext()) {
            String deleteId = cursor.getString(0);
            LogUtil.debug(TAG, "deleteId = " + deleteId);
            deleteIdList.add(deleteId);
        }
        cursor.close();

        return deleteIdList;
    }

    /**
     * 合并增量更新的联系人，不是整列表刷新.
     * 1.在缓存中存在的更新，则替换缓存中的同名联系人
     * 2.在缓存中不存在的更新，则追加到列表末尾
     * 3.在删除列表中的存在，移除在缓存中的联系人
     *
     * @param updateContacters 增量更新的联系人列表.
     * @param deleteIds 已删除联系人的id列表.
     * @return 合并更新后的联系人列表.
     */
    private List<PhoneContacter> mergeContacts(List<PhoneContacter> updateContacters, List<String> deleteIds) {
        // An update equal to a cached entry (by PhoneContacter.equals) replaces it; otherwise it
        // is appended. Position does not matter because the list is sorted again at the end.
        if(!this.contacts.isEmpty()) {
            for(int i = 0; i < updateContacters.size(); i++) {
                PhoneContacter updateItem = updateContacters.get(i);
                int exist = this.contacts.indexOf(updateItem);
                if(exist >= 0) {
                    this.contacts.remove(exist);
                    this.contacts.add(updateItem);
                } else {
                    this.contacts.add(updateItem);
                }
            }
        } else {
            this.contacts.addAll(updateContacters);
        }

        //deletes the contacters
        for(int i = 0; i < deleteIds.size(); i++) {
            for(int j = 0; j < this.contacts.size(); j++) {
                if(deleteIds.get(i).equals(contactIds.get(this.contacts.get(j).getContacterId()))) {
                    // j-- makes the loop test the element that slid into index j. For example,
                    // removing index 2 of [a,b,c,d] moves d to index 2, and d is still checked.
                    this.contacts.remove(j--);
                }
            }
        }

        Collections.sort(this.contacts);
        return this.contacts;
    }

    /**
     * 获取联系人的详细信息
     * @param contacter 联系人
     * @return 补全了电话号码和公司的联系人, 没有权限或没有电话号码时返回null
     */
    public PhoneContacter loadContactDetail(PhoneContacter contacter) {
        if(!PermissionUtil2.hasContactsPermission()) {
            return null;
        }

        // A null contacter or a select state of 0 or below (no phone flag) gives null before any
        // query runs.
        if (contacter == null || contacter.getSelectState() <= 0) {
            LogUtil.info(TAG, "contacter has not mobile num");
            return null;
        }
        // The raw id is concatenated into the selection. A null projection returns every column,
        // so DATA1 is found by getColumnIndex.
        String selection = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=" + contacter.getContacterId();
        Cursor phones = MyApplication.getAppContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                selection, null, null);
        List<String> phoneList = new ArrayList<String>();
        while(phones!=null && phones.moveToNext()){
            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
            if (number != null) {
                phoneList.add(number.replaceAll("\\s*\\-*", ""));
            }
        }

        LogUtil.debug(TAG, "--------->raw_id: " + contacter.getContacterId() + ", mobilelist: " + phoneList);
        // The numbers read earlier are replaced wholesale; the list is empty when the query
        // returned null or had no rows.
        contacter.setPhoneNumbers(phoneList);

        if(phones != null && !phones.isClosed()) {
            phones.close();
        }

        //gets company name
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Organization.COMPANY
        };

        String raw_contact_id = contacter.getContacterId();
        String uri = ContactsContract.Data.CONTENT_URI.toString();
        Uri dataUri = Uri.parse(uri);
        // Organization rows of this raw contact; with several rows, the company read last is kept.
        Cursor dataCursor = MyApplication.getAppContext().getContentResolver().query(dataUri, projection,
                ContactsContract.CommonDataKinds.Organization.MIMETYPE + "="
                        + "'" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'" + " AND "
                        + ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID + "=?", new String[] { raw_contact_id }, null);
        while(dataCursor!=null && dataCursor.moveToNext()){
            LogUtil.debug(TAG, "company: " + dataCursor.getString(0));
            contacter.setCompany(dataCursor.getString(0));
        }
        if(dataCursor!=null && !dataCursor.isClosed()){
            dataCursor.close();
        }

        // Returns the same object it was given, now filled in.
        return contacter;
    }

    /**
     * search phone book list
     * @param searchKey keyword
     * @return phoneContacters
     */
    public synchronized List<PhoneContacter> searchContacts(String searchKey) {
        // Passing null excludes nothing, since commons-lang ArrayUtils.contains returns false for
        // a null array.
        return searchContactsExcluding(searchKey, null);
    }

    public synchronized List<PhoneContacter> searchContactsExcluding(String searchKey, int[] excludePhoneHashes) {
        if(!PermissionUtil2.hasContactsPermission()) {
            return new ArrayList<PhoneContacter>();
        }
        // If syncState is 0, this starts an asynchronous load and does not wait, so this call
        // scans whatever is cached, possibly an empty list.
        ensureContactsLoaded();

        List<PhoneContacter> phoneContacters = new ArrayList<PhoneContacter>();
        List<PhoneContacter> contacters = this.contacts;

        long start = System.currentTimeMillis();
        for (PhoneContacter contacter : contacters) {
            // An entry is kept if it has either a phone flag or a name; only entries with neither
            // are skipped.
            if (contacter.getSelectState() <= 0 && TextUtils.isEmpty(contacter.getDisplayName())) {
                LogUtil.info(TAG, "contacter name or phone is null");
                continue;
            }

            if(org.apache.commons.lang.ArrayUtils.contains(excludePhoneHashes, contacter.getPhoneIdHash())) {
                LogUtil.debug(TAG, "search->contacter exclude: %s", contacter.getContacterId());
                continue;
            }

            String displayName = contacter.getDisplayName();
            // A case-sensitive substring match on the name wins and clears searchNumber; otherwise
            // the first number containing the key is recorded. An empty key matches every
            // non-empty name, and a null key throws NullPointerException at the first contains
            // call. The setters change the shared cached objects, so the latest search decides
            // what every holder of the list sees.
            if (!TextUtils.isEmpty(displayName) && (displayName.contains(searchKey))) {
                contacter.setSearchNumber(null);
                phoneContacters.add(contacter);
                continue;
            }

            List<String> phoneNumbers = contacter.getPhoneNumbers();
            for(String number : phoneNumbers) {
                if(number.contains(searchKey)) {
                    contacter.setSearchNumber(number);
                    phoneContacters.add(contacter);
                    break;
                }
            }
        }

        LogUtil.info(TAG, "searchPhoneBook->use time: %d ms", (System.currentTimeMillis() - start));
        return phoneContacters;
    }

    /**
     * for the "create group" page to search phone book list
     * @param searchKey keyword
     * @return phoneContacters
     */
    public synchronized List<PhoneContacter> filterContacts(String searchKey) {
        if(!PermissionUtil2.hasContactsPermission()) {
            return new ArrayList<PhoneContacter>();
        }
        // Unlike searchContactsExcluding, this loads on the calling thread. getInstance() is this
        // object, so the nested synchronized call re-enters the lock already held.
        // loadPhoneContacts leaves syncState at 0, so this full load runs on every call until
        // something sets a non-zero state.
        if(getInstance().getSyncState() == 0) {
            getInstance().loadPhoneContacts(false);
        }

        List<PhoneContacter> phoneContacters = new ArrayList<PhoneContacter>();
        List<PhoneContacter> contacters = this.contacts;
        for (PhoneContacter contacter : contacters) {
            // Entries without a phone flag are dropped even when the name matches, which is
            // stricter than searchContactsExcluding.
            if (contacter.getSelectState() <= 0) {
                LogUtil.info(TAG, "contacter phone is null");
                continue;
            }

            String displayName = contacter.getDisplayName();
            if (!TextUtils.isEmpty(displayName) && (displayName.contains(searchKey))) {
                contacter.setSearchNumber(null);
                phoneContacters.add(contacter);
                continue;
            }

            List<String> phoneNumbers = contacter.getPhoneNumbers();
            for(String number : phoneNumbers) {
                if(number.contains(searchKey)) {
                    contacter.setSearchNumber(number);
                    phoneContacters.add(contacter);
                    break;
                }
            }
        }

        return phoneContacters;
    }

    public void ensureContactsLoaded() {
        if(getInstance().getSyncState() == 0) {
            // Runs PhoneContacterSyncTask on the shared background executor and returns at once.
            new PhoneContacterSyncTask(null, false).executeOnExecutor(ThreadPools.backgroundExecutor);
        }
    }

    /**
     * Only stored and returned here; this class never fills it.
     */
    public HashMap<NameSortKey, List<PhoneContacter>> getGroupedContacts() {
        return groupedContacts;
    }

    public void setGroupedContacts(HashMap<NameSortKey, List<PhoneContacter>> groupedContacts) {
        this.groupedContacts = groupedContacts;
    }

    /**
     * With lastSyncTime back at 0, the next incremental load matches every contact, because its
     * filter is "updated after 0".
     */
    public synchronized void clearContacts(){
        contacts.clear();
        setSyncState(0);
        lastSyncTime = 0;
    }

    /**
     * The holder class, and with it the instance, is initialised on the first getInstance call;
     * JVM class initialisation runs that creation once.
     */
    private static class InstanceHolder {
        private static PhoneBookManager INSTANCE = new PhoneBookManager();
    }
}
