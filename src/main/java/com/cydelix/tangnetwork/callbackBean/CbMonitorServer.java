/*
 * Holds just the inherited status and error message, for onCbMonitorServer.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbMonitorServer extends CbHttpBase {
}
