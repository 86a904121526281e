package com.sellelor.imlib.msg.msgsender;

/**
 * A message event pushed by UCAS: the decoded frame and the event type of its JSON line.
 */
public class UcasMessage extends MessageSendTask {

    public UcasMessage(byte[] data, int length, String type) {
        super(data, length, type);
    }
}
