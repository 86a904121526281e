/*
 * Holds just the inherited status and error message, for onCbBoxAccountStatus.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbBoxAccountStatus extends CbHttpBase {
}
