/*
 * Gives eight constants fixed integer codes 1 through 8 for use as a Thrift enum; getValue yields
 * the code to write and findByValue turns a code read back into its constant.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum MessageType implements TEnum {
    TodoTaskCreate(1),
    TodoTaskUpdate(2),
    TodoTaskUpName(3),
    TodoTaskUpDeadline(4),
    TodoTaskUpExecutor(5),
    TodoTaskAssignExecutor(6),
    TodoTaskDel(7),
    WikiNoteShare(8);

    private final int value;

    private MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse of getValue; any code outside 1 to 8, such as 0 or 9, returns null instead of
     * throwing, so callers must check the result.
     */
    public static MessageType findByValue(int value) {
        switch (value) {
            case 1:
                return TodoTaskCreate;
            case 2:
                return TodoTaskUpdate;
            case 3:
                return TodoTaskUpName;
            case 4:
                return TodoTaskUpDeadline;
            case 5:
                return TodoTaskUpExecutor;
            case 6:
                return TodoTaskAssignExecutor;
            case 7:
                return TodoTaskDel;
            case 8:
                return WikiNoteShare;
            default:
                return null;
        }
    }
}
