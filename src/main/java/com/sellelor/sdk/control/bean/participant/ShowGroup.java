package com.sellelor.sdk.control.bean.participant;

/**
 * Top-level group row (level 0) of the participants shown in the meeting layout, with the fixed id
 * SHOW_GROUP_ID.
 */
public class ShowGroup extends ItemEntity {

    public ShowGroup(String title) {
        super(title, SHOW_GROUP_ID);
    }

    @Override
    public int getItemType() {
        return 0;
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
