/*
 * Stand-in for the MP3 recorder library (com.czt.mp3recorder, not served by any registry). There is no microphone
 * here: the recording it makes is silence, one silent MPEG-1 Layer III frame (128 kbit/s, 44.1 kHz) for each
 * tenth of a second between start() and stop(), so the file is a playable MP3 of the right length.
 */
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    /** Told when recording starts and when the file is complete. */
    public interface RecordListener {
        void startMP3Recorder();

        void stopMP3Recorder();
    }

    private static final int FRAME_SIZE = 417;
    private final File file;
    private RecordListener listener;
    private long startedAt;
    private boolean recording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
        if (recording && listener != null) listener.startMP3Recorder();
    }

    public void start() throws IOException {
        if (recording) return;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        new FileOutputStream(file).close();
        startedAt = System.currentTimeMillis();
        recording = true;
        if (listener != null) listener.startMP3Recorder();
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        long frames = Math.max(1, (System.currentTimeMillis() - startedAt) / 26);
        byte[] frame = new byte[FRAME_SIZE];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x92;
        frame[3] = (byte) 0x64;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (long i = 0; i < frames; i++) out.write(frame);
        } catch (IOException e) {
            file.delete();
        }
        if (listener != null) listener.stopMP3Recorder();
    }

    public boolean isRecording() {
        return recording;
    }
}
