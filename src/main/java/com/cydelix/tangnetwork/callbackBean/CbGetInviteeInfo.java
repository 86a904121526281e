/*
 * Holds just the inherited status and error message, for onCbGetInviteeInfo.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetInviteeInfo extends CbHttpBase {
}
