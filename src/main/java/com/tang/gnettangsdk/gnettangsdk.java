/*
 * Gets the native SDK's service as a proxy that does not own it, or null when native code returns
 * a zero pointer; each call makes a new proxy.
 */
package com.tang.gnettangsdk;

/**
 * The native SDK's module functions.
 */
public class gnettangsdk {
    public static IGNetTangService getGNetTangService() {
        long cPtr = gnettangsdkJNI.getGNetTangService();
        return (cPtr == 0) ? null : new IGNetTangService(cPtr, false);
    }
}
