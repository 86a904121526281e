/*
 * Carries only the inherited status and error message, for onCbGetContactsList.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetContactsList extends CbHttpBase {
}
