/*
 * List entity for a character row (type 4, level 1, enabled) with an empty identity. Its equality
 * looks only at the id, so two character rows with the same id are equal even if their titles or
 * children differ. contains checks membership among its children using their equals.
 */
package com.sellelor.sdk.control.bean.participant;

public class CharacterItem extends AttendeeItem {


    public CharacterItem(String title, long id) {
        super(title,id,"");
    }

    @Override
    public boolean equals(Object o) {
        ItemEntity item = (ItemEntity) o;
        if (!(item instanceof CharacterItem)) {
            return false;
        }
        if (item == null && this == null) {
            return true;
        }
        if (null == item || null == this) {
            return false;
        } else {
            return getID() == item.getID();
        }
    }

    public boolean contains(ItemEntity item) {
        return hasSubItem() && getSubItems().contains(item);
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
