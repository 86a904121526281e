/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): a camera's parameters and what it supports.
 */
package com.vhd.camera;

import java.util.ArrayList;
import java.util.List;

public class Parameter {
    public static class PixelSize {
        public int width;
        public int height;
    }

    public static class QP {
        public int minqp;
        public int maxqp;
    }

    private final List<Integer> pixFmts = new ArrayList<>();
    private final List<Integer> frameRates = new ArrayList<>();
    private final List<PixelSize> pixelSizes = new ArrayList<>();

    public List<Integer> getSupportedPixFmt() {
        return pixFmts;
    }

    public List<Integer> getSupportedFrameRate(int pixFmt) {
        return frameRates;
    }

    public List<PixelSize> getSupportedPixelSize(int pixFmt) {
        return pixelSizes;
    }
}
