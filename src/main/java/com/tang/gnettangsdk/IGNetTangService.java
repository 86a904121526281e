/*
 * Wraps the native service pointer and reaches native code for its logger and for setting a named
 * config value.
 */
package com.tang.gnettangsdk;

/**
 * Java proxy for the native SDK's service: its logger and its settings.
 */
public class IGNetTangService {
    private transient long swigCPtr;

    protected IGNetTangService(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    public IGNetTangLogger getGNetTangLogger() {
        long cPtr = gnettangsdkJNI.IGNetTangService_getGNetTangLogger(swigCPtr, this);
        // A zero pointer yields null; otherwise each call returns a new proxy that does not own
        // the native logger.
        return (cPtr == 0) ? null : new IGNetTangLogger(cPtr, false);
    }

    public int setGNetTangConfig(String name, CGNetTangVariant value) {
        // Passes the raw pointer (0 for a null value) and also the proxy, so the Java object stays
        // reachable during the native call.
        return gnettangsdkJNI.IGNetTangService_setGNetTangConfig(swigCPtr, this, name, CGNetTangVariant.getCPtr(value), value);
    }
}
