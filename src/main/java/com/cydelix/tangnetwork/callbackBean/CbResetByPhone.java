/*
 * Carries only the inherited status and error message, for onCbResetByPhone.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbResetByPhone extends CbHttpBase {
}
