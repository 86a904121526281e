/*
 * Only the base status and message, delivered to onCbGetUploadAddressBook.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetUploadAddressBook extends CbHttpBase {
}
