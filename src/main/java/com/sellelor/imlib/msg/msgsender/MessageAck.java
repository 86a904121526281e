/*
 * Plain holder for one send result with public, mutable fields; the no-argument constructor leaves
 * every field zero, and toString prints all six fields for logging.
 */
package com.sellelor.imlib.msg.msgsender;

/**
 * The server's answer for one sent message: code 0 is success, -1 a local send failure.
 */
public class MessageAck {
    public int code;
    public int appId;
    public int msgId;
    public int conversation;
    public long seq;
    public long timestamp;

    public MessageAck() {
    }

    /**
     * Takes the values in field order, code first and timestamp last; seq and timestamp are both
     * long, so swapping them still compiles.
     */
    public MessageAck(int code, int appId, int msgId, int conversation, long seq, long timestamp) {
        this.code = code;
        this.appId = appId;
        this.msgId = msgId;
        this.conversation = conversation;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "MessageAck{code=" + code + ", appId=" + appId + ", msgId=" + msgId + ", conversation=" + conversation
                + ", seq=" + seq + ", timestamp=" + timestamp + "}";
    }
}
