/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): the frame rate.
 */
package com.vhd.base.util;

public class FrameRateStat {
    public long mFrameCount;
    public double mIntervalSecond;
    public double mRealFrameRate;
    private long start;

    /** Counts a frame; the rate is frames over the seconds since the first. */
    public void calFrameRate() {
        long now = System.currentTimeMillis();
        if (mFrameCount == 0) start = now;
        mFrameCount++;
        mIntervalSecond = (now - start) / 1000.0;
        mRealFrameRate = mIntervalSecond > 0 ? mFrameCount / mIntervalSecond : 0;
    }

    public double getFrameRate() {
        return mRealFrameRate;
    }
}
