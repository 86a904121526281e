/*
 * Result of MainHttp.feedbackVSec; carries only the inherited status and message.
 */
package com.cydelix.tangnetwork.callbackBean;

public class CbFeedback extends CbHttpBase {
}
