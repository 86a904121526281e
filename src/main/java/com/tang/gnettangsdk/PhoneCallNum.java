package com.tang.gnettangsdk;

/**
 * A phone number to dial, handed through to native code.
 */
public class PhoneCallNum {
    private transient long swigCPtr;

    protected PhoneCallNum(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(PhoneCallNum obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
