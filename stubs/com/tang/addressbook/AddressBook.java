/*
 * Stand-in for the native A/V SDK's address-book bridge (com.tang.addressbook.AddressBook; the native
 * library is not served).
 */
package com.tang.addressbook;

import android.content.Context;

public class AddressBook {
    public AddressBook(Context context) {
    }
}
