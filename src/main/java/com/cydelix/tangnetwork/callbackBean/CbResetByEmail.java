/*
 * Holds just the inherited status and error message, for onCbResetByEmail.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbResetByEmail extends CbHttpBase {
}
