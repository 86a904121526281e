/*
 * Holds just the inherited status and error message, for onCbGetSiteConfig.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetSiteConfig extends CbHttpBase {
}
