/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): H.264 stream markers.
 */
package com.vhd.camera;

public class VHDCameraUtil {
    /** The H.264 start code. */
    public static final byte[] marker0 = {0, 0, 0, 1};

    /** Whether the NAL header byte after the start code is a sequence parameter set. */
    public static boolean isSPS(boolean h264, byte nalHeader) {
        return h264 ? (nalHeader & 0x1f) == 7 : ((nalHeader >> 1) & 0x3f) == 33;
    }
}
