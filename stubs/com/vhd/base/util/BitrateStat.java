/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): the bitrate over the last seconds.
 */
package com.vhd.base.util;

public class BitrateStat {
    private final int seconds;
    private long windowStart = System.currentTimeMillis();
    private long bytes;
    private long bitrate;
    private long minBitrate = Long.MAX_VALUE;
    private long maxBitrate;

    public BitrateStat(int seconds) {
        this.seconds = seconds;
    }

    /** Counts a frame of the given size; each full window gives a bitrate in bits per second. */
    public void calBitrate(int length) {
        bytes += length;
        long now = System.currentTimeMillis();
        if (now - windowStart >= seconds * 1000L) {
            bitrate = bytes * 8 * 1000 / (now - windowStart);
            minBitrate = Math.min(minBitrate, bitrate);
            maxBitrate = Math.max(maxBitrate, bitrate);
            bytes = 0;
            windowStart = now;
        }
    }

    public long getBitrate() {
        return bitrate;
    }

    public long getMinBitrate() {
        return minBitrate == Long.MAX_VALUE ? 0 : minBitrate;
    }

    public long getMaxBitrate() {
        return maxBitrate;
    }
}
