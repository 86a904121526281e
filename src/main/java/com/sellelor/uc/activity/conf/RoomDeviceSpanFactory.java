/*
 * A subclass of RoomSpan with no overrides, so it measures and draws exactly as RoomSpan does. Its
 * private constructor makes the static create method the only way to build one.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.widget.TextView;

/**
 * 会议详情中的会议室文字块，与 RoomSpan 相同。
 */
public class RoomDeviceSpanFactory extends RoomSpan {
    private RoomDeviceSpanFactory(Context context, TextView textView, String roomName, String label, int backgroundRes) {
        super(context, textView, roomName, label, backgroundRes);
    }

    public static RoomDeviceSpanFactory create(Context context, TextView textView, String roomName, String label,
                                               int backgroundRes) {
        return new RoomDeviceSpanFactory(context, textView, roomName, label, backgroundRes);
    }
}
