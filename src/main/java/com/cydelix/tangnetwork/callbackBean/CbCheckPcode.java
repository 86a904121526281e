/*
 * Carries only the inherited status and error message, for onCbCheckPcode.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbCheckPcode extends CbHttpBase {
}
