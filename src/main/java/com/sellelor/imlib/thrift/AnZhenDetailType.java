/*
 * Enum of the integer codes for a detail type; its single constant FileURL carries code 1.
 */
package com.sellelor.imlib.thrift;

public enum AnZhenDetailType {
    FileURL(1);
    
    private final int value;

    private AnZhenDetailType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Unknown codes return null rather than throwing.
     */
    public static AnZhenDetailType findByValue(int i) {
        switch (i) {
            case 1:
                return FileURL;
            default:
                return null;
        }
    }
}
