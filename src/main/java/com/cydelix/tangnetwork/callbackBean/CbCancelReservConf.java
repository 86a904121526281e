/*
 * Only the base status and message, delivered to onCbCancelReservConf.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbCancelReservConf extends CbHttpBase {
}
