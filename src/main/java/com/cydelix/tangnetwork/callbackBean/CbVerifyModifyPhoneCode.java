/*
 * Carries only the inherited status and error message, for onCbVerifyModifyPhoneCode.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbVerifyModifyPhoneCode extends CbHttpBase {
}
