/*
 * Carries only the inherited status and error message, for onCbVerifyResetPhoneCode.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbVerifyResetPhoneCode extends CbHttpBase {
}
