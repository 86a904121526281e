/*
 * Holds, in one process-wide instance, everything the contact selector has picked: the objects the
 * user chose (contacters, departments, discussions, external and phone contacts), the flat list of
 * individual contacts they expand to, cached member lists per department and discussion,
 * phone-book groups and a title and subtitle. Callers register a department or discussion together
 * with its members, so that a later removal can tell which contacts are still covered by another
 * choice. The static counting helpers read the same instance and PhoneBookManager's grouped
 * contacts to total a selection. The instance and the static selecting flag outlive any screen, so
 * reset has to be called between sessions.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.NameSortKey;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectedDataStore implements Serializable {
    private static final long serialVersionUID = 232656943935093490L;
    /**
     * Static and shared by every caller; while true, ensureSelfSelected re-adds the current user
     * and countMembersIncludingSelf counts them. reset sets it back to false.
     */
    public static boolean selecting = false;

    /**
     * Private so that the only instance is the one SingletonHolder builds; the collections created
     * here are only cleared later, never replaced.
     */
    private SelectedDataStore() {
        selectedObjects = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        discussionMembers = new HashMap<>();
        departmentMembers = new HashMap<>();
        tagMembers = new HashMap<>();
    }

    /**
     * The instance is built when SingletonHolder is first loaded, which the JVM's class
     * initialisation makes happen once without any locking here.
     */
    public static SelectedDataStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Top-level choices in the order made; buildMemberSet expands them and SelectedListActivity
     * clones this list to build what it shows.
     */
    private ArrayList<Object> selectedObjects;

    /**
     * Flat selection of individual contacts, plus discussions stored by addDiscussion; counting
     * and submission read this list.
     */
    private ArrayList<Object> selectedContacts;

    /**
     * Member lists cached per discussion id; the first list registered for an id is kept and later
     * ones are ignored.
     */
    private HashMap<Integer, ArrayList<Contacter>> discussionMembers;

    /**
     * Member lists cached per department id; as with discussions, the first list registered for an
     * id wins.
     */
    private HashMap<Long, ArrayList<Contacter>> departmentMembers;

    /**
     * Objects chosen under each high-level tag; getTagObjects creates an entry the first time a
     * tag is asked for.
     */
    private Map<HighLevelTag, List<Object>> tagMembers;

    /**
     * Contacters that subtractExcluded adds to a count when they are neither already selected nor
     * among the given ids.
     */
    private List<Contacter> contacterList;

    private String title;

    private String subtitle;

    /**
     * Phone contacts picked one by one; created lazily by getPhoneContacters and set to null by
     * reset.
     */
    private List<PhoneContacter> phoneContacters;

    /**
     * Phone-book groups picked as a whole; each one counts as every contact PhoneBookManager
     * groups under that key.
     */
    private List<NameSortKey> tags;

    private int discussionCount;

    /**
     * User ids that may never enter selectedContacts; null means nothing is excluded.
     */
    private int[] excludedUserIds;

    /**
     * Phone contacts that the counting helpers and SelectedListActivity treat as already present,
     * kept apart from phoneContacters.
     */
    private List<PhoneContacter> phoneContactList;

    private List<NameSortKey> tagSelections;

    private List<ExternalContact> externalContacts;

    /**
     * External contacts already present; SelectedListActivity lists them under its old-members
     * header.
     */
    private List<ExternalContact> externalMembers;

    private List<Contacter> pendingContacters;

    public ArrayList<Object> getSelectedObjects() {
        return selectedObjects;
    }

    public ArrayList<Object> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * The contains check uses equals, so the same object is never added twice through this method.
     */
    public void addObject(Object obj) {
        if (!selectedObjects.contains(obj)) {
            selectedObjects.add(obj);
        }
    }

    /**
     * Removing from selectedObjects first matters: removeSelected then rebuilds the member set
     * without this object, so its own members no longer count as covered elsewhere.
     */
    public void removeObject(Object obj) {
        selectedObjects.remove(obj);
        removeSelected(obj);
    }

    /**
     * A Discussion only raises discussionCount here and is not stored; an excluded Contacter is
     * dropped silently; any other object is appended once.
     */
    public void addSelectedContact(Object obj) {
        if (!selectedContacts.contains(obj)) {
            if (obj instanceof Discussion) {
                discussionCount++;
            } else if (obj instanceof Contacter) {
                if (isExcluded((Contacter) obj)) {
                    return;
                }
                selectedContacts.add(obj);
            } else {
                selectedContacts.add(obj);
            }
        }
    }

    /**
     * Drops obj from the flat contact list but keeps every contact still covered by a remaining
     * choice. Example: departments A and B both hold contact C; after removeObject(A),
     * buildMemberSet still yields C through B, so C stays. A phone contact is only taken out of
     * phoneContacters.
     */
    public void removeSelected(Object obj) {
        HashSet<Object> members = buildMemberSet();
        if (obj instanceof Contacter || obj instanceof ExternalContact) {
            // An empty member set means nothing else is chosen, so the contact is dropped without
            // further checks.
            if (CollectionUtil.isEmpty(members) || !members.contains(obj)) {
                selectedContacts.remove(obj);
            }
            // Always keep self contacter.
            ensureSelfSelected();

        } else if (obj instanceof Department) {
            selectedContacts.remove(obj);
            ArrayList<Contacter> deptMembers = getMembers(2, ((Department) obj).deptId);
            // Without a cached member list there is nothing more to prune, and this early return
            // skips ensureSelfSelected.
            if (CollectionUtil.isEmpty(deptMembers)) {
                return;
            }
            if (CollectionUtil.isEmpty(members)) {
                selectedContacts.removeAll(deptMembers);
                ensureSelfSelected();
                return;
            }
            for (Contacter member : deptMembers) {
                if (!members.contains(member)) {
                    selectedContacts.remove(member);
                }
            }
            // Always keep self contacter.
            ensureSelfSelected();
        } else if (obj instanceof Discussion) {
            selectedContacts.remove(obj);
            // The counter goes down whether or not the discussion was found in selectedContacts.
            discussionCount--;
            ArrayList<Contacter> discussionMembers = getMembers(1,
                    ((Discussion) obj).discussionId);
            if (CollectionUtil.isEmpty(discussionMembers)) {
                return;
            }
            if (CollectionUtil.isEmpty(members)) {
                selectedContacts.removeAll(discussionMembers);
                ensureSelfSelected();
                return;
            }
            for (Contacter member : discussionMembers) {
                if (!members.contains(member)) {
                    selectedContacts.remove(member);
                }
            }
            ensureSelfSelected();
        } else if (obj instanceof PhoneContacter) {
            getPhoneContacters().remove(obj);
        }
    }

    /**
     * Puts the signed-in user back after a removal, but only while a selection is in progress and
     * the user is not excluded.
     */
    private void ensureSelfSelected() {
        UserInfo self = com.sellelor.uc.base.common.SessionManager2.getInstance().getCurrentUser();
        if (self == null)
            return;
        if (!selecting)
            return;
        if (isExcluded(self)) {
            return;
        }
        if (!selectedContacts.contains(self)) {
            selectedContacts.add(self);
        }
    }

    /**
     * The discussion itself goes into both lists; selectedObjects gets it on every call, while the
     * counter rises only when it was new to selectedContacts.
     */
    public void addDiscussion(Discussion discussion) {
        selectedObjects.add(discussion);
        if (!selectedContacts.contains(discussion)) {
            selectedContacts.add(discussion);
            discussionCount++;
        }
    }

    /**
     * Expands a discussion into its members rather than storing the discussion in
     * selectedContacts; excluded and already selected members are skipped, and a null list only
     * records the discussion.
     */
    public void addDiscussionWithMembers(Discussion discussion, ArrayList<Contacter> members) {
        if (!discussionMembers.containsKey(discussion.discussionId)) {
            discussionMembers.put(discussion.discussionId, members);
        }
        selectedObjects.add(discussion);
        if (members != null) {
            for (Contacter member : members) {
                if (!selectedContacts.contains(member) && !isExcluded(member)) {
                    selectedContacts.add(member);
                }
            }
        }
        discussionCount++;
    }

    /**
     * Creating and storing an empty list on first access lets callers add to the returned list
     * directly.
     */
    public List<Object> getTagObjects(HighLevelTag tag) {
        List<Object> contacters = tagMembers.get(tag);
        if (contacters == null) {
            contacters = new ArrayList<Object>();
            tagMembers.put(tag, contacters);
        }
        return contacters;
    }

    public Map<HighLevelTag, List<Object>> getTagMap() {
        return tagMembers;
    }

    public void setContacterList(List<Contacter> contacterList) {
        this.contacterList = contacterList;
    }

    public List<Contacter> getContacterList() {
        return contacterList;
    }

    public List<PhoneContacter> getPhoneContacters() {
        if (phoneContacters == null) {
            phoneContacters = new ArrayList<>();
        }
        return phoneContacters;
    }

    public List<NameSortKey> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public List<PhoneContacter> getPhoneContactList() {
        return phoneContactList;
    }

    public void setPhoneContactList(List<PhoneContacter> phoneContactList) {
        this.phoneContactList = phoneContactList;
    }

    public List<NameSortKey> getTagSelections() {
        return tagSelections;
    }

    public void setTagSelections(List<NameSortKey> tagSelections) {
        this.tagSelections = tagSelections;
    }

    public List<ExternalContact> getExternalContacts() {
        return externalContacts;
    }

    public void setExternalContacts(List<ExternalContact> externalContacts) {
        this.externalContacts = externalContacts;
    }

    public void clearTags() {
        tagMembers.clear();
    }

    /**
     * Linear scan of the id array; with excluded ids {5, 9}, a contacter whose userId is 9 is
     * excluded.
     */
    public boolean isExcluded(Contacter big) {
        if (excludedUserIds != null) {
            for (int i = 0; i < excludedUserIds.length; i++) {
                if (big.userId == excludedUserIds[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same pattern as addDiscussionWithMembers for a department, without touching discussionCount.
     */
    public void addDepartment(Department dept, ArrayList<Contacter> children) {
        if (!departmentMembers.containsKey(dept.deptId)) {
            departmentMembers.put(dept.deptId, children);
        }
        selectedObjects.add(dept);
        if (children != null) {
            for (Contacter child : children) {
                if (!selectedContacts.contains(child) && !isExcluded(child)) {
                    selectedContacts.add(child);
                }
            }
        }
    }

    /**
     * Type 1 reads discussion members and type 2 department members; any other type, or an id with
     * no cached list, yields null.
     */
    public ArrayList<Contacter> getMembers(int type, long id) {
        ArrayList<Contacter> res = null;
        // The cast matters: the discussion map has Integer keys, and a boxed Long would never
        // equal any of them.
        if (type == 1) {
            // Discussion members are keyed by int ids.
            res = discussionMembers.get((int) id);
        } else if (type == 2) {
            res = departmentMembers.get(id);
        }
        return res;
    }

    /**
     * Every contact currently covered by selectedObjects: direct contacters, external and phone
     * contacts, plus the cached members of each department and discussion; entries without a
     * cached list add nothing.
     */
    public HashSet<Object> buildMemberSet() {
        HashSet<Object> members = new HashSet<>();
        int size = selectedObjects.size();
        for (int i = 0; i < size; i++) {
            Object obj = selectedObjects.get(i);
            if (obj instanceof Contacter) {
                members.add((Contacter) obj);
            } else if (obj instanceof Discussion) {
                ArrayList<Contacter> discussionMembers = getMembers(1,
                        ((Discussion) obj).discussionId);
                if (!CollectionUtil.isEmpty(discussionMembers)) {
                    members.addAll(discussionMembers);
                }
            } else if (obj instanceof Department) {
                ArrayList<Contacter> deptMembers = getMembers(2,
                        ((Department) obj).deptId);
                if (!CollectionUtil.isEmpty(deptMembers)) {
                    members.addAll(deptMembers);
                }
            } else if (obj instanceof ExternalContact || obj instanceof PhoneContacter) {
                members.add(obj);
            }
        }
        return members;
    }

    /**
     * The constructor's collections and tags are emptied in place, while the lazily made
     * phoneContacters is dropped so the next getPhoneContacters starts a new list. After this,
     * getTitle falls back to HighLevelActivity.serializeSelectedTags.
     */
    public void reset() {
        if (selectedObjects != null) selectedObjects.clear();
        if (selectedContacts != null) selectedContacts.clear();
        if (discussionMembers != null) discussionMembers.clear();
        if (departmentMembers != null) departmentMembers.clear();
        getTags().clear();
        discussionCount = 0;
        selecting = false;
        excludedUserIds = null;
        externalMembers = null;
        clearTags();
        setContacterList(null);
        setTitle(null);
        setSubtitle(null);
        phoneContacters = null;
        setPhoneContactList(null);
        setExternalContacts(null);
        setTagSelections(null);
    }

    public static boolean isSelecting() {
        return selecting;
    }

    public static void setSelecting(boolean sel) {
        selecting = sel;
    }

    public void setExcludedUserIds(int[] excluded) {
        excludedUserIds = excluded;
    }

    public List<ExternalContact> getExternalMembers() {
        return externalMembers;
    }

    public void setExternalMembers(List<ExternalContact> externalMembers) {
        this.externalMembers = externalMembers;
    }

    /**
     * Returns false for null ids or when no user is signed in.
     */
    public static boolean isCurrentUserIn(int[] ids) {
        Contacter self = com.sellelor.uc.base.common.SessionManager2.getInstance().getCurrentUser();
        if (self != null && ids != null) {
            for (int id : ids) {
                if (id == self.userId) return true;
            }
        }
        return false;
    }

    /**
     * Only Contacter entries are checked, matched on userId against the signed-in user; any other
     * entry is skipped.
     */
    private static boolean containsCurrentUser(List<?> contacters) {
        for (Object obj : contacters) {
            if (obj instanceof Contacter) {
                Contacter contacter = (Contacter) obj;
                Contacter self = com.sellelor.uc.base.common.SessionManager2.getInstance().getCurrentUser();
                if (self != null && contacter.userId == self.userId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int countMembers(int[] ids) {
        return countMembersIncludingSelf(ids, true);
    }

    /**
     * Totals a selection given as a user-id array, plus the store's phone contact list, external
     * contacts, tag groups and high-level contacters. Example: ids {3, 7}, selecting, current user
     * not among them, two external contacts and nothing else: 2 + 1 + 2 = 5.
     */
    public static int countMembersIncludingSelf(int[] ids, boolean includeSelf) {
        int sum = 0;
        if (ids != null) {
            sum = ids.length;
        }
        if (includeSelf && isSelecting() && !isCurrentUserIn(ids)) {
            // Count the current user when not among the ids.
            sum += 1;
        }
        // Add high-level contacters not counted yet.
        sum = subtractExcluded(ids, sum);
        List<PhoneContacter> pcs = SelectedDataStore.getInstance().getPhoneContactList();
        if (pcs != null) {
            sum += pcs.size();
        }
        List<ExternalContact> externals = SelectedDataStore.getInstance().getExternalContacts();
        if (externals != null) {
            sum += externals.size();
        }
        List<NameSortKey> tags = SelectedDataStore.getInstance().getTagSelections();
        HashMap<NameSortKey, List<PhoneContacter>> groupedContacters = PhoneBookManager.getInstance().getGroupedContacts();
        if (tags != null && groupedContacters != null) {
            for (NameSortKey tag : tags) {
                List<PhoneContacter> contacters = groupedContacters.get(tag);
                if (contacters != null) {
                    sum += contacters.size();
                }
            }
        }
        return sum;
    }

    /**
     * Counts the store's flat selection against ids with countAllSelected.
     */
    public static int countSelected(int[] ids) {
        List<Object> selected = SelectedDataStore.getInstance().getSelectedContacts();
        return countAllSelected(selected, ids);
    }

    /**
     * Adds the selection size and the id count, then takes one off when the current user is in
     * both, so self counts once. Example: four selected including self and ids {self, 8}: 4 + 2 −
     * 1 = 5, before the high-level, phone and group additions.
     */
    public static int countAllSelected(List<?> selected, int[] ids) {
        int sum = selected.size();
        if (ids != null) {
            sum += ids.length;
        }
        if (isCurrentUserIn(ids) && containsCurrentUser(selected)) {
            sum -= 1;
        }
        // Add high-level contacters not counted yet.
        sum = subtractExcluded(ids, sum);
        List<PhoneContacter> contacters = SelectedDataStore.getInstance().getPhoneContacters();
        if (contacters != null) {
            sum += contacters.size();
        }
        List<PhoneContacter> pcs = SelectedDataStore.getInstance().getPhoneContactList();
        if (pcs != null) {
            sum += pcs.size();
        }
        List<NameSortKey> tags = SelectedDataStore.getInstance().getTags();
        HashMap<NameSortKey, List<PhoneContacter>> groupedContacters = PhoneBookManager.getInstance().getGroupedContacts();
        if (tags != null && groupedContacters != null) {
            for (NameSortKey tag : tags) {
                List<PhoneContacter> contacts = groupedContacters.get(tag);
                if (contacts != null) {
                    sum += contacts.size();
                }
            }
        }
        return sum;
    }

    /**
     * Raises sum by the contacterList entries not already counted. Example: three contacters, one
     * already in selectedContacts and one whose userId is in ids: sum + 3 − 1 − 1 = sum + 1. A
     * null or empty list leaves sum unchanged.
     */
    public static int subtractExcluded(int[] ids, int sum) {
        List<Contacter> contacters = SelectedDataStore.getInstance().getContacterList();
        if (contacters == null || contacters.isEmpty()) {
            return sum;
        }
        sum += contacters.size();
        Iterator<Contacter> itor = contacters.iterator();
        List<Object> selected = SelectedDataStore.getInstance().getSelectedContacts();
        while (itor.hasNext()) {
            Contacter contacter = itor.next();
            if (selected.contains(contacter)) {
                sum--; // Already selected.
            }
            if (ids != null) {
                for (int excludedIdId : ids) {
                    if (excludedIdId == contacter.userId) {
                        sum--; // Already among the given ids.
                        break;
                    }
                }
            }
        }
        return sum;
    }

    /**
     * Without an explicit title, the text comes from HighLevelActivity.serializeSelectedTags.
     */
    public String getTitle() {
        if (this.title != null) {
            return title;
        }
        return HighLevelActivity.serializeSelectedTags();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public List<Contacter> getPendingContacters() {
        return pendingContacters;
    }

    public void setPendingContacters(List<Contacter> pendingContacters) {
        this.pendingContacters = pendingContacters;
    }

    /**
     * Returns true, after a toast naming the limit, when countSelected(ids) exceeds
     * Constants.defaultThumbSize; a count equal to the limit passes.
     */
    public boolean checkMemberLimit(Context context, int[] ids) {
        int count = SelectedDataStore.countSelected(ids);
        if (count > Constants.defaultThumbSize) {
            DialogUtil2.showToast(
                    String.format(context.getString(R.string.uc_conf_contact_member_limit_count_msg), Constants.defaultThumbSize),
                    false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the single instance; it is created when this class is initialised, which the first
     * getInstance call triggers.
     */
    private static class SingletonHolder {
        private static SelectedDataStore instance = new SelectedDataStore();
    }
}
