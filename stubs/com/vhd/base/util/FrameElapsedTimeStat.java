/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): the time each frame takes.
 */
package com.vhd.base.util;

public class FrameElapsedTimeStat {
    public long mStartTime;
    public long mEndTime;
    public long mElapsedTimeAverage;
    public long mElapsedTimeMax;
    public long mElapsedTimeMin = Long.MAX_VALUE;
    private long count;

    public void startTime() {
        mStartTime = System.currentTimeMillis();
    }

    public void endTime() {
        mEndTime = System.currentTimeMillis();
        long elapsed = mEndTime - mStartTime;
        count++;
        mElapsedTimeAverage += (elapsed - mElapsedTimeAverage) / count;
        mElapsedTimeMax = Math.max(mElapsedTimeMax, elapsed);
        mElapsedTimeMin = Math.min(mElapsedTimeMin, elapsed);
    }
}
