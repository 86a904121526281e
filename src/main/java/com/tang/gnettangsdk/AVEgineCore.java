package com.tang.gnettangsdk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The A/V engine's device side: USB audio devices.
 */
public class AVEgineCore {
    public AVEgineCore(Context context) {
    }

    /** A device with an audio interface. */
    public static boolean isUsbAudio(UsbDevice device) {
        if (device == null) return false;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) return true;
        }
        return false;
    }

    /** The product names of the attached USB audio devices. */
    public static String[] getAudioDevices(Context context) {
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<String> names = new ArrayList<>();
        if (usb != null && usb.getDeviceList() != null) {
            for (UsbDevice device : usb.getDeviceList().values()) {
                if (isUsbAudio(device)) names.add(device.getProductName());
            }
        }
        return names.toArray(new String[0]);
    }
}
