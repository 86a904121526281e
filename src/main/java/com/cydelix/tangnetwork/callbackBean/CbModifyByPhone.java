/*
 * Only the base status and message, delivered to onCbModifyByPhone.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbModifyByPhone extends CbHttpBase {
}
