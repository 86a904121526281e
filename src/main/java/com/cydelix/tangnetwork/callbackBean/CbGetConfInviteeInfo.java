/*
 * Only the base status and message, delivered to onCbGetConfInviteeInfo.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetConfInviteeInfo extends CbHttpBase {
}
