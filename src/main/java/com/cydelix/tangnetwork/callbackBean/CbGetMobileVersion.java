/*
 * Carries only the inherited status and error message, for onCbGetMobileVersion.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetMobileVersion extends CbHttpBase {
}
