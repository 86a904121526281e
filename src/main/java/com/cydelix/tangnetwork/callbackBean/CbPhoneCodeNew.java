/*
 * Only the base status and message, delivered to onCbPhoneCodeNew.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbPhoneCodeNew extends CbHttpBase {
}
