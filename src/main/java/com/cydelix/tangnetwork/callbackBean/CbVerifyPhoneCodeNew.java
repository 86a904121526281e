/*
 * Holds just the inherited status and error message, for onCbVerifyPhoneCodeNew.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbVerifyPhoneCodeNew extends CbHttpBase {
}
