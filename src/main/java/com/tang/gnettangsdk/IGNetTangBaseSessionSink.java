package com.tang.gnettangsdk;

/**
 * Java proxy for a native session sink, the base of the sink proxies.
 */
public class IGNetTangBaseSessionSink {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGNetTangBaseSessionSink(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public synchronized void delete() {
        swigCPtr = 0;
    }
}
