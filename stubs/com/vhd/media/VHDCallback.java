/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): a codec's status callback.
 */
package com.vhd.media;

public interface VHDCallback<T> {
    void call(int what, T status);
}
