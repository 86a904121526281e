/*
 * Carries only the inherited status and error message, for onCbApplyNew.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbApplyNew extends CbHttpBase {
}
