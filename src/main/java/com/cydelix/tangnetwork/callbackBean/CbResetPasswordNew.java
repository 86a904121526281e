/*
 * Holds just the inherited status and error message, for onCbResetPasswordNew.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbResetPasswordNew extends CbHttpBase {
}
