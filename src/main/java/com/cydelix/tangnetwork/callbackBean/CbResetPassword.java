/*
 * Only the base status and message, delivered to onCbResetPassword.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbResetPassword extends CbHttpBase {
}
