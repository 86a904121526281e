/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): the box's USB camera. No such camera is attached here: the device keeps the parameters it
 * is given, opening it fails (-1) and it reads no frames.
 */
package com.vhd.camera;

import java.util.HashMap;
import java.util.Map;

public class VHDVideoDevice {
    private final Map<String, Object> parameters = new HashMap<>();
    private final Parameter parameter = new Parameter();

    public static VHDVideoDevice createVHDCamera(String name) {
        return new VHDVideoDevice();
    }

    /** The index of the first valid camera, or -1: none here. */
    public static int hasValidCamera(int[] supportMap) {
        return -1;
    }

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public void updateParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public Parameter getParameter() {
        return parameter;
    }

    public int openDevice() {
        return -1;
    }

    public int startCapture() {
        return -1;
    }

    public int stopCapture() {
        return 0;
    }

    public int closeDevice() {
        return 0;
    }

    public byte[] readByteData() {
        return null;
    }

    public int sendCommand(int command) {
        return -1;
    }
}
