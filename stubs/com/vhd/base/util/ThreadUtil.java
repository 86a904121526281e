/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): hands a result from one thread to another.
 */
package com.vhd.base.util;

import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    /** Gives value and returns the other side's, or false when none comes within 5 s. */
    public static boolean exchange(Exchanger<Boolean> exchanger, boolean value) {
        try {
            return exchanger.exchange(value, 5, TimeUnit.SECONDS);
        } catch (Exception e) {
            return false;
        }
    }
}
