/*
 * Contract for converting an IMMessage to and from a Thrift UcMessageBody.
 */
package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

public interface MessageHandler {
    void parse(final IMMessage message, UcMessageBody body, byte[] unKnowBytes);
    UcMessageBody pack(IMMessage message);
}
