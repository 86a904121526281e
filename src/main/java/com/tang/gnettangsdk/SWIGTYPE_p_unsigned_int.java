package com.tang.gnettangsdk;

/**
 * An unsigned int pointer handed through to native code.
 */
public class SWIGTYPE_p_unsigned_int {
    private transient long swigCPtr;

    protected SWIGTYPE_p_unsigned_int(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(SWIGTYPE_p_unsigned_int obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
