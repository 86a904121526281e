/*
 * Drives a MediaCodec decoder fed by a MediaExtractor, reading the first track. One loop
 * alternately queues compressed samples and drains decoded blocks until the end-of-stream flag
 * comes out. The listener receives either every non-empty block in order or a single error.
 * startConvert leaves the extractor and decoder open, so release must be called afterwards.
 */
package com.sellelor.uc.base.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Decodes an AMR voice file into PCM blocks with the platform's decoder, on the calling thread.
 */
public class AmrConverter {

    public interface AmrConvertListener {
        void onConvertComplete(ArrayList<byte[]> pcmDataArray);

        void onConvertError();
    }

    private final String path;
    private AmrConvertListener listener;
    private MediaExtractor extractor;
    private MediaCodec decoder;

    public AmrConverter(String path) {
        this.path = path;
    }

    public void setConvertListener(AmrConvertListener listener) {
        this.listener = listener;
    }

    public void startConvert() {
        ArrayList<byte[]> pcm = new ArrayList<>();
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            // Track 0 is taken as the audio; a file without tracks throws and is reported through
            // onConvertError.
            MediaFormat format = extractor.getTrackFormat(0);
            extractor.selectTrack(0);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null, 0);
            decoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    // The wait is 10000 microseconds (10 ms); a negative index means no free
                    // buffer yet, and the loop goes on to drain output.
                    int inIndex = decoder.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer in = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(in, 0);
                        // readSampleData returns a negative size past the last sample; an empty
                        // buffer flagged end of stream tells the decoder no more input follows.
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample's presentation time is passed with it, and advance moves
                            // the extractor to the next sample.
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Output is drained on every pass, even after input ends, until the flagged buffer
                // appears.
                int outIndex = decoder.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    ByteBuffer out = decoder.getOutputBuffer(outIndex);
                    byte[] block = new byte[info.size];
                    // The decoded bytes start at info.offset and are info.size long, so the copy
                    // reads exactly that range.
                    out.position(info.offset);
                    out.get(block);
                    // Empty blocks, such as a bare end-of-stream buffer, are not added.
                    if (block.length > 0) pcm.add(block);
                    decoder.releaseOutputBuffer(outIndex, false);
                    // The buffer is returned to the codec before the loop checks the end flag.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        } catch (Exception e) {
            // Any failure reports an error and drops the blocks already decoded.
            if (listener != null) listener.onConvertError();
            return;
        }
        if (listener != null) listener.onConvertComplete(pcm);
    }

    public void release() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
