/*
 * Carries only the inherited status and error message, for onCbLogout.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbLogout extends CbHttpBase {
}
