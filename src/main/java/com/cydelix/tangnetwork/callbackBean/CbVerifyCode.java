/*
 * Holds just the inherited status and error message, for onCbVerifyCode.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbVerifyCode extends CbHttpBase {
}
