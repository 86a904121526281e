/*
 * Only the base status and message, delivered to onCbValidActiveCodeNew.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbValidActiveCodeNew extends CbHttpBase {
}
