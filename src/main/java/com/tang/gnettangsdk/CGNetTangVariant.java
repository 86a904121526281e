package com.tang.gnettangsdk;

/**
 * Java proxy for a native variant value (here: a string).
 */
public class CGNetTangVariant {
    private transient long swigCPtr;

    public CGNetTangVariant(String value) {
        swigCPtr = gnettangsdkJNI.new_CGNetTangVariant(value);
    }

    protected static long getCPtr(CGNetTangVariant obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
