/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): the hardware video encoder. Its thread moves each frame from the input queue to the output
 * queue as it is (no codec here).
 */
package com.vhd.media.video;

import com.vhd.base.video.FrameData;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Encoder {
    private final LinkedBlockingQueue<FrameData> input;
    private final LinkedBlockingQueue<FrameData> output;
    private volatile Thread thread;

    public Encoder(String mime, String codecName, int width, int height, int colorFormat, int frameRate, int profile,
                   int level, int rateControlMode, int bitrate, int iFramePeriod, LinkedBlockingQueue<FrameData> input,
                   LinkedBlockingQueue<FrameData> preview, LinkedBlockingQueue<FrameData> output, boolean async, int timeoutUs) {
        this.input = input;
        this.output = output;
    }

    public void startThread() {
        Thread t = new Thread(() -> {
            while (thread == Thread.currentThread()) {
                try {
                    FrameData frame = input.poll(100, TimeUnit.MILLISECONDS);
                    if (frame != null && output != null) output.offer(frame);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "vhd-encoder");
        thread = t;
        t.start();
    }

    public void stopThread() {
        Thread t = thread;
        thread = null;
        if (t != null) t.interrupt();
    }
}
