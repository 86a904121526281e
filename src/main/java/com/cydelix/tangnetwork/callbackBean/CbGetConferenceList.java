/*
 * Holds just the inherited status and error message, for onCbGetConferenceList.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetConferenceList extends CbHttpBase {
}
