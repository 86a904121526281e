/*
 * Only the base status and message, delivered to onCbGetEnterpriseContacts.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetEnterpriseContacts extends CbHttpBase {
}
