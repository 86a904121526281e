/*
 * Lists two address-book message kinds with fixed integer codes 1 and 2. findByValue maps a code
 * back to its constant and returns null for any other code.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum AddressBookMessageType implements TEnum {
    ContacterRelationUpdateMsg(1),
    CardUpdateMsg(2);

    private final int value;

    private AddressBookMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AddressBookMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return ContacterRelationUpdateMsg;
            case 2:
                return CardUpdateMsg;
            default:
                return null;
        }
    }
}
