/*
 * Maps poll message type value 1 to DefaultType and back; findByValue returns null for any other
 * number.
 */
package com.sellelor.imlib.thrift;

public enum PollMessageType
{
    DefaultType(1);
    private final int value;
    private PollMessageType(int value) { this.value = value; } 

    public int getValue() { return this.value; }

    public static PollMessageType findByValue(int value)
    {
        switch (value) {
            case 1:
                return DefaultType;
        }
        return null;
    }
}
