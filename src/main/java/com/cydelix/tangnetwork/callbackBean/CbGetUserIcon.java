/*
 * Holds just the inherited status and error message, for onCbGetUserIcon.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetUserIcon extends CbHttpBase {
}
