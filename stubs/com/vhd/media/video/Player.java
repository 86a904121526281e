/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): the video player. Its thread takes the frames from its queue; with no decoder here it shows
 * none.
 */
package com.vhd.media.video;

import android.view.SurfaceView;

import com.vhd.base.video.FrameData;
import com.vhd.media.VHDCallback;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Player {
    private final LinkedBlockingQueue<FrameData> input;
    private volatile Thread thread;

    public Player(SurfaceView view, String mime, String codecName, int width, int height, int rotation, int frameRate,
                  LinkedBlockingQueue<FrameData> input, LinkedBlockingQueue<FrameData> output, boolean lowLatency) {
        this.input = input;
    }

    public void setCallback(VHDCallback<HashMap<String, Integer>> callback) {
    }

    public void startThread() {
        Thread t = new Thread(() -> {
            while (thread == Thread.currentThread()) {
                try {
                    input.poll(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "vhd-player");
        thread = t;
        t.start();
    }

    public void stopThread() {
        Thread t = thread;
        thread = null;
        if (t != null) t.interrupt();
    }
}
