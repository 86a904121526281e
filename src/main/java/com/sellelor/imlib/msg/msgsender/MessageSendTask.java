package com.sellelor.imlib.msg.msgsender;

/**
 * One frame of message data taken from the UCAS channel, with the event type it came under.
 */
public class MessageSendTask {
    public byte[] data;
    public int length;
    public String type;

    public MessageSendTask(byte[] data, int length, String type) {
        this.data = data;
        this.length = length;
        this.type = type;
    }

    /**
     * The channel reports an expired session with an event of type "timeout".
     */
    public boolean isSessionTimeout() {
        return "timeout".equalsIgnoreCase(type);
    }

    /**
     * Events that carry no message data (acks and other notices) are not dispatched.
     */
    public boolean isAcked() {
        return data == null || length <= 0;
    }
}
