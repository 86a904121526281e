/*
 * Only the base status and message, delivered to onCbVerifyPhoneCode.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbVerifyPhoneCode extends CbHttpBase {
}
