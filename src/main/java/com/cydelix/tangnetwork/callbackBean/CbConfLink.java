/*
 * Holds just the inherited status and error message, for onCbConfLink.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbConfLink extends CbHttpBase {
}
