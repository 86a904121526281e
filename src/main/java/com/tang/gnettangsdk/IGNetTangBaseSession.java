package com.tang.gnettangsdk;

/**
 * Java proxy for a native session, the base of the session proxies.
 */
public class IGNetTangBaseSession {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGNetTangBaseSession(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public synchronized void delete() {
        swigCPtr = 0;
    }
}
