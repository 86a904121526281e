/*
 * Maps ping message id value 1 to DefaultId and back; findByValue returns null for any other
 * number.
 */
package com.sellelor.imlib.thrift;

public enum PingMessageID
{
    DefaultId(1);
    private final int value;
    private PingMessageID(int value) { this.value = value; } 

    public int getValue() { return this.value; }

    public static PingMessageID findByValue(int value)
    {
        switch (value) {
            case 1:
                return DefaultId;
        }
        return null;
    }
}
