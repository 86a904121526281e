/*
 * Carries only the inherited status and error message, for onCbResetRequestNew.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbResetRequestNew extends CbHttpBase {
}
