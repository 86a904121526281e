/*
 * Plain data holder pairing a user id with start and end times, with a toString listing all three.
 */
package com.sellelor.uc.biz.conf;

public class ConfUpdateTime {
    public int userId;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return " ConfUpdateTime : userId= " + userId + ",startTime = " + startTime + ",endTime=" + endTime;
    }
}
