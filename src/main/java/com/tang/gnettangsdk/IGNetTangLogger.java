/*
 * Wraps a native logger pointer and forwards each log level to its own JNI function, passing the
 * pointer, this proxy and the message text.
 */
package com.tang.gnettangsdk;

/**
 * Java proxy for the native SDK's logger.
 */
public class IGNetTangLogger {
    private transient long swigCPtr;

    /**
     * cMemoryOwn is not kept, and this class has no method that frees the native logger; the
     * loggers made in IGNetTangService come in with false.
     */
    protected IGNetTangLogger(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    public void error(String msg) {
        gnettangsdkJNI.IGNetTangLogger_error(swigCPtr, this, msg);
    }

    /**
     * Each _e variant calls its own native function, not the one its plain counterpart calls.
     */
    public void error_e(String msg) {
        gnettangsdkJNI.IGNetTangLogger_error_e(swigCPtr, this, msg);
    }

    public void info(String msg) {
        gnettangsdkJNI.IGNetTangLogger_info(swigCPtr, this, msg);
    }

    public void info_e(String msg) {
        gnettangsdkJNI.IGNetTangLogger_info_e(swigCPtr, this, msg);
    }

    public void warning(String msg) {
        gnettangsdkJNI.IGNetTangLogger_warning(swigCPtr, this, msg);
    }

    public void warning_e(String msg) {
        gnettangsdkJNI.IGNetTangLogger_warning_e(swigCPtr, this, msg);
    }
}
