/*
 * Carries only the inherited status and error message, for onCbGetBoxVersion.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbGetBoxVersion extends CbHttpBase {
}
