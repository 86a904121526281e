package com.sellelor.sdk.control.bean.participant;

/**
 * Top-level group row (level 0) of the participants left out of the meeting layout, with the fixed
 * id UN_SHOW_GROUP_ID.
 */
public class UnShowGroup extends ItemEntity {

    public UnShowGroup(String title) {
        super(title, UN_SHOW_GROUP_ID);
    }

    @Override
    public int getItemType() {
        return 1;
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
