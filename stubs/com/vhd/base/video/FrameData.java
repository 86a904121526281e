/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): one video frame.
 */
package com.vhd.base.video;

public class FrameData {
    public byte[] mData;
    public int len;
    public long mTimestamp;
}
