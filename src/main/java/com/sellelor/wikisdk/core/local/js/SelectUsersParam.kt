/*
 * Holds the users already chosen on the page, parsed from onSelectUsers message JSON.
 */
package com.sellelor.wikisdk.core.local.js

data class SelectUsersParam(
    var currentUsers: List<IUser>?
)
