/*
 * Maps the two integer codes 1 and 2 to contacter add and delete constants and back, through
 * getValue and findByValue.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ContacterRelationUpdateMessageId implements TEnum {
    ContacterAdd(1),
    ContacterDel(2);

    private final int value;

    private ContacterRelationUpdateMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 1 or 2 returns null rather than throwing, so callers must check before
     * use.
     */
    public static ContacterRelationUpdateMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return ContacterAdd;
            case 2:
                return ContacterDel;
            default:
                return null;
        }
    }
}
