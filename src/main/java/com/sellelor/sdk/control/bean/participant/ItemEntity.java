/*
 * Base entity for the participant list, built on the adapter library's expandable item so that
 * each entity can hold children of the same type. It carries an id, a title and an identity, and
 * it reports type 5, level 1 and not enabled; subclasses override these. Equality compares id,
 * title and the child trees, while hashCode uses only the id, so equal entities always share a
 * hash. clone copies the child tree deeply, so a copy can be changed without touching the source's
 * children.
 */
package com.sellelor.sdk.control.bean.participant;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type list item entity, which is the parent class of other item type
 */
public class ItemEntity extends AbstractExpandableItem<ItemEntity> implements MultiItemEntity, Cloneable {

    /**
     * Fixed negative ids for group rows; OtherAttendeeGroup uses OTHER_ATTENDEE_GROUP_ID as its
     * own id.
     */
    public static final long SHOW_GROUP_ID = -1;
    public static final long UN_SHOW_GROUP_ID = -2;
    public static final long OTHER_ATTENDEE_GROUP_ID = -3;
    private String title;
    private String identity;
    private long mId;


    public String getIdentity() {
        return identity;
    }
    public long getID() {
        return mId;
    }

    public String getTitle() {
        return title;
    }

    public ItemEntity(long id) {
        this.mId = id;
        this.identity = "";
        this.title = "";

    }
    public ItemEntity(String title, long id) {
        this.title = title;
        this.mId = id;
        this.identity = "";
    }
    public ItemEntity(String title, long id, String identity) {
        this.title = title;
        this.mId = id;
        this.identity = identity;
    }

    @Override
    public boolean equals(Object o) {
        ItemEntity item = (ItemEntity) o;
        if (item == null && this == null) {
            return true;
        }
        if (null == item || null == this) {
            return false;
        } else {
            // Id and title must match first; children are compared only after both checks pass.
            if (getID() != item.getID()) {
                return false;
            }
            if (!getTitle().equals(item.getTitle())) {
                return false;
            }
            // If only one side has children, the two are unequal; otherwise both need the same
            // number of children, equal pairwise in order, checked recursively through this same
            // method.
            if (hasSubItem() || item.hasSubItem()) {
                if (!hasSubItem() || !item.hasSubItem()) {
                    return false;
                }

                List<ItemEntity> list1 = getSubItems();
                List<ItemEntity> list2 = item.getSubItems();
                if (list1.size() != list2.size()) {
                    return false;
                }
                int size = list1.size();
                for (int i = 0; i < size; i++) {
                    ItemEntity item1 = list1.get(i);
                    ItemEntity item2 = list2.get(i);
                    if (!item1.equals(item2)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xor-ing its halves, as Long.hashCode does. For
        // example, id 4294967298 (high word 1, low word 2) hashes to 1 ^ 2 = 3.
        return (int) (mId ^ (mId >>> 32));
    }

    public boolean isOnleyOneSubItem() {
        return hasSubItem() && 1 == getSubItems().size();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy that still shares the child list; mSubItems is replaced
        // before the cloned children are added, so the copy's tree stays separate. Null children
        // are left out of the copy.
        ItemEntity obj = (ItemEntity) super.clone();
        if (obj != null && hasSubItem()) {
            List<ItemEntity> subItems = getSubItems();
            obj.mSubItems = new ArrayList<ItemEntity>();
            for (ItemEntity item : subItems) {
                if (item != null) {
                    obj.addSubItem((ItemEntity) item.clone());
                }
            }
        }
        return obj;
    }

    public int getSubItemCount() {
        int count = 0;
        if (!hasSubItem()) {
            return 0;
        }
        List<ItemEntity> subItems = getSubItems();
        if (subItems != null) {
            for (ItemEntity item : subItems) {
                // Counts only non-null direct children whose id is neither Long.MAX_VALUE nor
                // Long.MIN_VALUE; grandchildren are not counted. For example, children with ids 5,
                // Long.MAX_VALUE and 7 give 2.
                if (item != null && item.getID() != Long.MAX_VALUE && item.getID() != Long.MIN_VALUE) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    public boolean isEnabled() {
        return false;
    }

}
