/*
 * Only the base status and message, delivered to onCbGetSearchContacts.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetSearchContacts extends CbHttpBase {
}
