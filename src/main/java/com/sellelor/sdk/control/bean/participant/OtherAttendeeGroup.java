/*
 * Top-level group row (type 2, level 0, enabled) with the fixed id OTHER_ATTENDEE_GROUP_ID;
 * getTotalItems counts the leaves of its whole subtree.
 */
package com.sellelor.sdk.control.bean.participant;

import java.util.List;

public class OtherAttendeeGroup extends ItemEntity {

    public OtherAttendeeGroup(String title) {
        super(title, OTHER_ATTENDEE_GROUP_ID);
    }

    public long getTotalItems() {
        return getSubTotalItems(this);
    }

    private long getSubTotalItems(ItemEntity item) {
        long count = 0;
        if (item != null && item.hasSubItem()) {
            List<ItemEntity> items = item.getSubItems();
            for (ItemEntity subItem : items) {
                // A child that has children adds its own leaf count instead of itself, and a null
                // or childless child adds one. Children A (holding x and y) and B give 3.
                if (subItem != null && subItem.hasSubItem()) {
                    count += getSubTotalItems(subItem);
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
