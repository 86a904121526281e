/*
 * Widens the int ids given at construction to the long array the user list asks for, keeping their
 * order. A null array gives null, and an empty one gives an empty result.
 */
package com.sellelor.uc.event.impl;

import com.sellelor.uc.activity.contact.UserListActivity;

/**
 * Hands the user list screen a fixed set of user ids.
 */
public class GetUserId implements UserListActivity.IGetUseIdCallback {
    private static final long serialVersionUID = 1L;

    private final int[] userIds;

    public GetUserId(int[] userIds) {
        this.userIds = userIds;
    }

    @Override
    public long[] getUserIds() {
        if (userIds == null) return null;
        long[] ids = new long[userIds.length];
        for (int i = 0; i < userIds.length; i++) ids[i] = userIds[i];
        return ids;
    }
}
