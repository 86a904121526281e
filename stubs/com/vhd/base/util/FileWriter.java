/*
 * Stand-in for the meeting-room box's camera and codec library (com.vhd.*, a vendor SDK that no registry
 * serves; the box camera is a device, not rebuilt here): writes a decoded image to a dump file.
 */
package com.vhd.base.util;

import android.media.Image;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class FileWriter {
    public static OutputStream openFile(String fileName) {
        try {
            return new FileOutputStream(fileName);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the image's planes one after another. */
    public static void writeImage(OutputStream out, Image image) {
        if (out == null || image == null) return;
        try {
            for (Image.Plane plane : image.getPlanes()) {
                ByteBuffer buffer = plane.getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                out.write(bytes);
            }
        } catch (IOException ignored) {
        }
    }

    public static void closeFile(OutputStream out) {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
    }
}
