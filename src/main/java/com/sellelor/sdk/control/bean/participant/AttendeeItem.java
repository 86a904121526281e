package com.sellelor.sdk.control.bean.participant;

/**
 * A participant row (level 1) under one of the group rows.
 */
public class AttendeeItem extends ItemEntity {

    public AttendeeItem(String title, long id, String identity) {
        super(title, id, identity);
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
