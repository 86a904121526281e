/*
 * Carries only the inherited status and error message, for onCbGetStartArrange.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetStartArrange extends CbHttpBase {
}
