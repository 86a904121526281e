/*
 * Carries only the inherited status and error message, for onCbPhoneCode.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbPhoneCode extends CbHttpBase {
}
