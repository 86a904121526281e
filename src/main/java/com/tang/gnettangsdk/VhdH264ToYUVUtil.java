/*
 * Reads a compressed stream from a camera device, decodes it with a MediaCodec decoder, and passes
 * the raw frames on. A static facade keeps one shared instance: startCapture and stopCapture
 * manage it, and startPreview and stopPreview manage an Encoder and a Player built over the two
 * static queues. Inside an instance, a capture thread opens the device, drops data until an SPS
 * frame arrives, and feeds codec input buffers. An output thread drains decoded buffers into the
 * output queue and copies frames of the right size into the static buffer that getNextImage
 * returns. Start-up results come back to the caller through an Exchanger, mIsRuning is the shared
 * stop flag, and startCapture must run before startPreview because startPreview reads the shared
 * instance's width and height.
 */
package com.tang.gnettangsdk;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;

import com.vhd.base.util.BitrateStat;
import com.vhd.base.util.FileWriter;
import com.vhd.base.util.FrameElapsedTimeStat;
import com.vhd.base.util.FrameRateStat;
import com.vhd.base.util.LogUtil;
import com.vhd.base.util.ThreadUtil;
import com.vhd.base.video.FrameData;
import com.vhd.camera.Parameter;
import com.vhd.camera.VHDCameraUtil;
import com.vhd.camera.VHDVideoDevice;
import com.vhd.media.video.Encoder;
import com.vhd.media.video.Player;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Exchanger;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class VhdH264ToYUVUtil
{
    private static final String TAG = LogUtil.TAG;
    /**
     * Holds up to 10 decoded frames. The output thread adds with offer, so when the queue is full
     * the new frame is dropped and the decoder is not blocked.
     */
    public static final LinkedBlockingQueue<FrameData> mFrameQueueOut1 = new LinkedBlockingQueue<>(10);
    /**
     * Holds up to 4 frames and is handed to both the Encoder and the Player that startPreview
     * creates.
     */
    public static final LinkedBlockingQueue<FrameData> mFrameQueueOut2 = new LinkedBlockingQueue<>(4);
    /**
     * Goes up by one on each start that gets past codec creation.
     */
    private static AtomicInteger PLAYER_NUM = new AtomicInteger(0);
    /**
     * Caps the files dumpYuvFile writes per instance at 30.
     */
    private static final int DUMP_COUNT_MAX = 30;
    /**
     * The one instance driven by the static capture and preview methods. A non-null value makes
     * startCapture refuse to start another.
     */
    private static VhdH264ToYUVUtil mEncoderAndDecoder;
    private static Encoder mEncoder;
    private static Player mPlayer;
    private static final int INPUT_THREAD_DEQUEUE_INTERVAL = 10;
    /**
     * Timeout for both dequeueInputBuffer and dequeueOutputBuffer. MediaCodec reads it in
     * microseconds, so each wait lasts at most 300 µs before the loop moves on.
     */
    private static final int DEQUEUE_TIMEOUT = 300;
    /**
     * Latest decoded frame, sized width*height*1.5 bytes to fit a 4:2:0 YUV frame (1280x720 gives
     * 1,382,400 bytes). The constructor and startCapture replace it, and volatile makes the new
     * array visible to readers.
     */
    private static volatile byte[] buffer;

    /**
     * Guards the copy into buffer and the read in getNextImage. getNextImage hands out the array
     * itself, so a caller still reading it after the lock is released can see the next frame being
     * written.
     */
    private static final Object imageLock = new Object();

    /**
     * No shown method sets these, so startCaptureInternal always sends -1 for both QP bounds.
     */
    private int mMinqp = -1;
    private int mMaxqp = -1;
    private int mProfile = 1;
    private int mRateControlMode = 2;
    private int mBitrate = 1920 * 1000;
    private int mIFramePeroid = 300;
    private BitrateStat mBitrateStat = new BitrateStat(4);
    /**
     * Wall-clock time of the previous accepted read; 0 until the first read. The capture loop
     * compares it with the current time to warn about irregular frame gaps.
     */
    private long mLastReadTime = 0;
    //解编码
    private MediaCodec mMediaCodec;
    private String mDeviceName;
    //编解码器 名称
    private String mCodecName;
    //编解码器 类型
    private String mMimeType;
    private int mWidth;
    private int mHeight;
    private int mFrameRate;

    private boolean mDumpFile = false;
    private OutputStream mDumpOutputStream = null;
    private int mDumpDurationMs = 0;
    private boolean mDumpStart = false;
    private long mDumpStartTime = 0;
    private int mDumpCount = 0;
    /**
     * Run flag shared by the caller, the capture thread and the output thread. Either thread
     * clears it on a codec exception, the output thread clears it when it exits, and
     * stopEncoderThread clears it to stop both.
     */
    private AtomicBoolean mIsRuning = new AtomicBoolean(false);
    private Thread mDecoderInputThread = null;
    private Thread mDecoderOutputThread = null;
    private FrameRateStat mFrameRateStat = new FrameRateStat();
    /**
     * Becomes true at the first SPS frame. Until then every captured buffer is discarded, because
     * the decoder cannot start from frames without parameter sets.
     */
    private boolean recSPSFrame = false;
    private Thread mEncoderThread = null;
    private FrameElapsedTimeStat mFrameElapsedTimeStat = new FrameElapsedTimeStat();
    private LinkedBlockingQueue<FrameData> mFrameQueueOut;
    private boolean mIsRender;
    VHDVideoDevice vhdVideoDevice;
    /**
     * Serializes opening, closing, reopening and commands on vhdVideoDevice between the capture
     * thread and public callers.
     */
    private final Object lock;
    /**
     * Counts consecutive empty reads. Reaching mRetryTime (3) makes the capture loop reopen the
     * device.
     */
    private int mReadErrorCount;
    private int mRetryTime = 3;
    private int mRetryInterval = 2000;
    /**
     * Counts discarded frames while waiting for the first SPS frame and wraps at the frame rate,
     * so forceIFrameRequest runs once every mFrameRate frames (frames 0, 30, 60 at 30 fps).
     */
    private int invalidPFrameCount = 0;
    private Random mRandom;

    /**
     * Builds the device path "dev/video" + deviceIndex ("0" gives "dev/video0") and creates the
     * device object but does not open it; startCaptureInternal opens it later. It also reallocates
     * the static buffer, so each new instance replaces the array getNextImage returns.
     */
    public VhdH264ToYUVUtil(String deviceIndex, String codecName, String mimeType, int width, int height, int frameRate, int profile, int bitrate, int rateControlMode, int iFramePeriod, LinkedBlockingQueue<FrameData> frameQueueOut, boolean dumpFile)
    {
        this.mDeviceName = String.format("dev/video%s", deviceIndex);
        this.mCodecName = codecName;
        this.mMimeType = mimeType;
        this.mWidth = width;
        this.mHeight = height;
        this.mFrameRate = frameRate;
        this.mProfile = profile;
        this.mBitrate = bitrate;
        this.mRateControlMode = rateControlMode;
        this.mIFramePeroid = iFramePeriod;
        this.mFrameQueueOut = frameQueueOut;
        // Rendering stays on only when nothing is dumped and there is no output queue. Dumping or
        // a non-null queue turns it off, and releaseOutputBuffer later receives this value.
        this.mIsRender = dumpFile ? false : this.mFrameQueueOut == null ? true : false;
        this.mDumpFile = dumpFile;
        this.lock = new Object();
        mRandom = new Random(System.currentTimeMillis());

        vhdVideoDevice = VHDVideoDevice.createVHDCamera(mDeviceName);
        double buffersize = mWidth * mHeight * 1.5;
        buffer = new byte[(int) buffersize];
    }

    @Deprecated
    private void dumpYuvFile(Image image)
    {
        if (mDumpFile && mDumpCount < DUMP_COUNT_MAX)
        {
            // The directory is only created before the first dump, and later calls assume it
            // exists.
            if (mDumpCount == 0)
            {
                File file = new File("/sdcard/vhd/media/");
                if (!file.exists())
                {
                    file.mkdirs();
                }
            }
            Date curDate = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
            String fileName = "/sdcard/vhd/media/video_dec-" + this.mWidth + "x" + this.mHeight + "-" + format.format(curDate) + "-" + android.os.Build.MODEL + ".yuv";
            OutputStream outputStream = FileWriter.openFile(fileName);
            FileWriter.writeImage(outputStream, image);

            FileWriter.closeFile(outputStream);

            mDumpCount++;
        }
    }

    /**
     * Returns the shared array itself, not a copy. The output thread overwrites it in place, and
     * startCapture or a new instance can swap it for a fresh array.
     */
    public static byte[] getNextImage()
    {
        synchronized (imageLock)
        {
            return buffer;
        }
    }

    /**
     * Picks a random sleep of 30 to mRetryInterval+29 ms (30–2029 ms with the default 2000), so
     * reopen attempts do not run on a fixed rhythm.
     */
    private int getRetryInterval()
    {
        int interval = mRandom.nextInt(mRetryInterval) + 30;
        LogUtil.d(TAG, mDeviceName, " getRetryInterval() called interval: ", interval);
        return interval;
    }

    /**
     * Passes supportMap to the device layer and treats any non-negative result as a usable camera.
     */
    public static boolean hasValidCamera(int[] supportMap)
    {
        return VHDVideoDevice.hasValidCamera(supportMap) >= 0;
    }

    /**
     * For AVC and HEVC, checks the first byte after the start-code marker, at index
     * marker0.length, so h264 must be longer than that marker. For MJPEG every frame counts as a
     * start frame, and other MIME types never do.
     */
    private boolean isSPSFrame(byte[] h264)
    {
        if ("video/avc".equals(this.mMimeType) || "video/hevc".equals(this.mMimeType))
        {
            return VHDCameraUtil.isSPS(true, h264[VHDCameraUtil.marker0.length]);
        }
        return "video/mjpeg".equals(this.mMimeType);
    }

    /**
     * Always reallocates the static buffer, even when an instance already exists and the call
     * returns false. The new instance uses fixed settings: 30 fps, profile 1, rate control mode 2,
     * I-frame period 5, output to mFrameQueueOut1, and no dumping. The instance stays set even
     * when startThread fails, so stopCapture has to run before another startCapture can succeed.
     */
    public static boolean startCapture(String deviceIndex, int width, int height)
    {
        double buffersize = width * height * 1.5;
        buffer = new byte[(int) buffersize];
        if (mEncoderAndDecoder == null)
        {
            mEncoderAndDecoder = new VhdH264ToYUVUtil(deviceIndex, "", "video/avc", width, height, 30, 1, 1920 * 1000, 2, 5, mFrameQueueOut1, false);
            return mEncoderAndDecoder.startThread();
        }
        return false;
    }

    /**
     * Pushes every stored setting to the device, then opens it, then starts capture. If starting
     * capture fails, the device is stopped and closed so a later retry begins from a closed
     * device. Callers hold lock.
     */
    private boolean startCaptureInternal()
    {
        Parameter.PixelSize pixelSize = new Parameter.PixelSize();
        pixelSize.width = this.mWidth;
        pixelSize.height = this.mHeight;
        Parameter.QP qp = new Parameter.QP();
        qp.minqp = this.mMinqp;
        qp.maxqp = this.mMaxqp;

        if (mMimeType.equals("video/avc"))
        {
            // This is the same pixel-format value isSupportH264 looks for. A MIME type that
            // matches none of the three branches leaves the device's format unchanged.
            this.vhdVideoDevice.setParameter("pixfmt", 875967048);
        }
        else if (mMimeType.equals("video/hevc"))
        {
            // This is the same pixel-format value isSupportH265 looks for.
            this.vhdVideoDevice.setParameter("pixfmt", 0);
        }
        else if (mMimeType.equals("video/mjpeg"))
        {
            this.vhdVideoDevice.setParameter("pixfmt", 1196444237);
        }
        this.vhdVideoDevice.setParameter("size", pixelSize);
        this.vhdVideoDevice.setParameter("qp", qp);
        this.vhdVideoDevice.setParameter("framerate", this.mFrameRate);
        this.vhdVideoDevice.setParameter("profile", this.mProfile);
        this.vhdVideoDevice.setParameter("rate control mode", this.mRateControlMode);
        this.vhdVideoDevice.setParameter("bitrate", this.mBitrate);
        this.vhdVideoDevice.setParameter("i-frame peroid", this.mIFramePeroid);

        int ret = this.vhdVideoDevice.openDevice();
        if (ret < 0)
        {
            LogUtil.e(TAG, "native_open error");
            return false;
        }

        ret = this.vhdVideoDevice.startCapture();
        if (ret < 0)
        {
            this.vhdVideoDevice.stopCapture();
            this.vhdVideoDevice.closeDevice();
            LogUtil.e(TAG, "native_startCapture error");
            return false;
        }
        return true;
    }

    /**
     * Starts in a fixed order. It creates the codec, logs what the device supports, and raises the
     * run flag. It then starts the capture thread and blocks until that thread reports whether the
     * device opened. On success it starts the output thread and blocks again until that thread has
     * its buffers. It returns false without starting anything if already running.
     */
    private boolean startEncoderThread()
    {
        if (this.mIsRuning.get())
        {
            return false;
        }

        if (!this.startMediaCodec())
        {
            return false;
        }

        LogUtil.i(TAG, "startThread ", " width:", this.mWidth, " height:", this.mHeight, " framerate:", this.mFrameRate);

        Log.d(TAG, "support pixelFmt " + getSupportPixelFmt());
        if (isSupportH264())
        {
            List<Parameter.PixelSize> sizes = getSupportPixelSize(875967048);
            List<Integer> rates = getSupportFrameRate(875967048);
            LogUtil.d(TAG, "support Parameter.PIXFMT_H264 \n support pixel size", sizes, "\n frame rate ", rates);
        }
        if (isSupportH265())
        {
            List<Parameter.PixelSize> sizes = getSupportPixelSize(0);
            List<Integer> rates = getSupportFrameRate(0);
            LogUtil.d(TAG, "support Parameter.PIXFMT_H265 \n support pixel size", sizes, "\n frame rate ", rates);
        }

        // One Exchanger carries both start-up handshakes in turn: first with the capture thread,
        // then with the output thread.
        final Exchanger<Boolean> retult = new Exchanger<>();
        PLAYER_NUM.incrementAndGet();
        // Set before the thread starts so its loop condition is already true when it first checks.
        this.mIsRuning.set(true);

        mEncoderThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                int[] supportMap = new int[2];
                if (!hasValidCamera(supportMap))
                {
                    ThreadUtil.exchange(retult, false);
                    return;
                }

                long numInputFrames = 0;
                // Fetched once; the input loop relies on the codec keeping this array for its
                // whole run.
                ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
                FrameData frame = null;

                LogUtil.i(TAG, "start input loop ====>");
                // Held while opening so forceIFrameRequest, sendMenuCommand and updateParameter
                // cannot reach the device halfway through opening.
                synchronized (lock)
                {
                    boolean ret = startCaptureInternal();
                    if (!ret)
                    {
                        ThreadUtil.exchange(retult, false);
                        return;
                    }
                }
                // Releases the caller blocked at the first exchange with a success result.
                ThreadUtil.exchange(retult, true);
                LogUtil.i(TAG, "start ====>");
                while (mIsRuning.get())
                {

                    //inputbuffer  输入
                    //读取原始数据数据
                    byte[] data = vhdVideoDevice.readByteData();

                    //mIsRuning 标志可能会被stop 修改 注意这之后要尽快退出
                    if (!mIsRuning.get())
                    {
                        // stop can clear the flag during a read. Continuing sends control back to
                        // the while condition, which then exits without decoding this buffer.
                        continue;
                    }

                    //数据为空
                    if (data == null || data.length <= 0)
                    {
                        // After three consecutive empty reads the device is closed, the thread
                        // sleeps a random interval, and a fresh device object is created and
                        // reopened. The whole sequence holds lock, so public device calls wait
                        // through the sleep. The counter resets even when the reopen fails, so
                        // three more failures trigger another attempt.
                        mReadErrorCount++;
                        LogUtil.w(TAG, "read data error readErrorCount -> ", mReadErrorCount);
                        if (mReadErrorCount >= mRetryTime)
                        {
                            synchronized (lock)
                            {
                                vhdVideoDevice.stopCapture();
                                vhdVideoDevice.closeDevice();
                                try
                                {
                                    Thread.sleep(getRetryInterval());
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                // Replaces the closed device object. getSupport* and
                                // updateParameter see the new one after the lock is released.
                                vhdVideoDevice = VHDVideoDevice.createVHDCamera(mDeviceName);
                                boolean ret = startCaptureInternal();
                                if (!ret)
                                {
                                    LogUtil.e(TAG, "reopen error ");
                                }
                            }
                            mReadErrorCount = 0;
                        }
                        continue;
                    }
                    else
                    {
                        // Any successful read resets the counter, so only consecutive failures
                        // lead to a reopen.
                        mReadErrorCount = 0;
                    }

                    if (!recSPSFrame)
                    {
                        //判断是否SPS帧
                        if (!isSPSFrame(data))
                        {
                            // Asks for an I-frame on the first discarded frame and then once per
                            // wrap of the counter.
                            if (invalidPFrameCount == 0)
                            {
                                forceIFrameRequest();
                                LogUtil.v(TAG, "capture has no i frame");
                            }
                            invalidPFrameCount++;
                            // Falls back to 30 when the frame rate is 0, so the modulo never
                            // divides by zero.
                            invalidPFrameCount = invalidPFrameCount % (mFrameRate == 0 ? 30 : mFrameRate);
                            continue;
                        }
                        else
                        {
                            recSPSFrame = true;
                            LogUtil.v(TAG, "capture rec first i frame");
                        }
                    }

                    long nowTime = System.currentTimeMillis();
                    if (mLastReadTime != 0)
                    {
                        long elapsedTime = nowTime - mLastReadTime;
                        // Gaps outside 10–50 ms are logged. For example, 60 ms or 5 ms gets a
                        // warning and 33 ms does not.
                        if (elapsedTime > 50 || elapsedTime < 10)
                        {
                            LogUtil.w(TAG, " read frame elapsed:", elapsedTime, " length:", data.length);
                        }
                    }
                    mLastReadTime = nowTime;

                    mBitrateStat.calBitrate(data.length);
                    LogUtil.v(TAG, "bitrate:", mBitrateStat.getBitrate(),
                            " minBitrate: ", mBitrateStat.getMinBitrate(),
                            " maxBitrate:", mBitrateStat.getMaxBitrate());
                    //上一帧未送入解码器时优先送上一帧
                    if (frame == null)
                    {
                        // A new frame is built only when the previous one was queued. While an
                        // earlier frame is still waiting for an input buffer, the data just read
                        // is discarded.
                        frame = new FrameData();
                        frame.mTimestamp = System.currentTimeMillis();
                        frame.mData = data;
                    }

                    //解码
                    if (frame != null && frame.mData != null && frame.mData.length > 0)
                    {
                        long currentTimeMillis = System.currentTimeMillis();
                        LogUtil.i(TAG, "decode elapsed time from encode,", " encode timestamp: ", frame.mTimestamp,
                                " current timestamp: ", currentTimeMillis,
                                " delay: ", currentTimeMillis - frame.mTimestamp);
                        // Paired with endTime in the output thread, so the statistic spans queuing
                        // input to receiving some output.
                        mFrameElapsedTimeStat.startTime();

                        //input 解码
                        int inputBufferIndex = -1;
                        try
                        {
                            // Returns the index of an input buffer to be filled with valid data or -1 if no such buffer is currently available.
                            // This method will return immediately if timeoutUs == 0, wait indefinitely for the availability of an input buffer if timeoutUs < 0 or wait up to "timeoutUs" microseconds if timeoutUs > 0.
                            inputBufferIndex = mMediaCodec.dequeueInputBuffer(DEQUEUE_TIMEOUT);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // A codec failure here stops both threads through the shared flag. The
                            // teardown after the loop still closes the device.
                            mIsRuning.set(false);
                            HashMap args = new HashMap();
                            args.put("code", 1);
                            break;
                        }
                        if (inputBufferIndex >= 0)
                        {
                            LogUtil.v(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex);
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            int size;
                            // A len of -1 means the whole mData array is sent; otherwise only the
                            // first len bytes.
                            if (frame.len == -1)
                            {
                                size = frame.mData.length;
                            }
                            else
                            {
                                size = frame.len;
                            }

                            // An oversized frame is cut to the buffer limit. A 600,000-byte frame
                            // going into a 524,288-byte buffer sends only its first 524,288 bytes.
                            if (size > inputBuffer.limit())
                            {
                                LogUtil.i(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex, " size is too large:", size);
                                size = inputBuffer.limit();
                            }
                            inputBuffer.put(frame.mData, 0, size);
                            LogUtil.v(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex, " size:", frame.len == -1 ? frame.mData.length : frame.len);
                            long presentationTimeUs = numInputFrames * 1000000L / mFrameRate;
                            numInputFrames++;
                            LogUtil.v(TAG, "numInputFrames:", numInputFrames);

                            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, size, 0, 0);

                            // Cleared only after a successful queue. If no buffer is free, the
                            // same frame is offered again on the next pass.
                            frame = null;
                        }
                        else
                        {
                            LogUtil.w(TAG, "dequeueInputBuffer inputBufferIndex error:", inputBufferIndex);
                        }
                    }
                    try
                    {
                        // Paces the loop to roughly one read-and-queue pass per 10 ms plus the
                        // read time.
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                GNetTangLogger.info("VhdH264ToYUVUtil startEncoderThread end.");
                LogUtil.i(TAG, "end loop ====>");
                // Closes the device and nulls it under lock, so later forceIFrameRequest,
                // sendMenuCommand and getSupport* calls find no device and skip it.
                synchronized (lock)
                {
                    if (vhdVideoDevice != null)
                    {
                        vhdVideoDevice.stopCapture();
                        vhdVideoDevice.closeDevice();
                        vhdVideoDevice = null;
                    }
                }
                if (mDumpOutputStream != null)
                {
                    FileWriter.closeFile(mDumpOutputStream);
                    mDumpOutputStream = null;
                }
            }
        });
        mEncoderThread.setName("vhd_camera_encoder2");
        mEncoderThread.start();
        // Blocks until the capture thread reports. Its result becomes the run flag, so a failed
        // open leaves the instance stopped.
        boolean ret = ThreadUtil.exchange(retult, false);
        this.mIsRuning.set(ret);
        if (!ret)
        {
            // The capture thread has already returned after reporting failure, so only the codec
            // needs releasing here.
            this.stopMediaCodec();
            return false;
        }
        mDecoderOutputThread = new Thread()
        {
            @Override
            public void run()
            {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // This array is replaced when the codec reports INFO_OUTPUT_BUFFERS_CHANGED, and
                // indexes from dequeueOutputBuffer point into it.
                ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();
                LogUtil.i(TAG, "start output loop ====>");
                // Answers the caller's second exchange, which returns this true as the start
                // result.
                ThreadUtil.exchange(retult, true);
                long numOutputFrames = 0;
                while (mIsRuning.get())
                {
                    //解码数据
                    //output buffer 输出
                    int outputBufferIndex = -1;
                    try
                    {
                        // Returns the index of an output buffer that has been successfully decoded or one of the INFO_* constants
                        // This method will return immediately if timeoutUs == 0, wait indefinitely for the availability of an output buffer if timeoutUs < 0 or wait up to "timeoutUs" microseconds if timeoutUs > 0.
                        outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        mIsRuning.set(false);
                        Map<String, Object> args = new HashMap<>();
                        args.put("code", 1);
                        break;
                    }
                    if (outputBufferIndex >= 0)
                    {
                        LogUtil.v(TAG, "dequeueOutputBuffer outputBufferIndex:", outputBufferIndex);
                        mFrameElapsedTimeStat.endTime();
                        mFrameRateStat.calFrameRate();
                        // Checks once every mFrameRate decoded frames.
                        if (mFrameRateStat.mFrameCount % mFrameRate == 0)
                        {
                            Map<String, Object> args = new HashMap<>();
                            args.put("fps", (int) mFrameRateStat.mRealFrameRate);
                        }
                        LogUtil.v(TAG, "frame count:", mFrameRateStat.mFrameCount,
                                " interval:", mFrameRateStat.mIntervalSecond,
                                " fps:", mFrameRateStat.getFrameRate());

                        LogUtil.v(TAG, " decode start time:", mFrameElapsedTimeStat.mStartTime, " end time:", mFrameElapsedTimeStat.mEndTime,
                                " current elapsed time:", mFrameElapsedTimeStat.mEndTime - mFrameElapsedTimeStat.mStartTime,
                                " average elapsed time:", mFrameElapsedTimeStat.mElapsedTimeAverage,
                                " max elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMax,
                                " min elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMin);
                        if (mDumpFile)
                        {
                            Image image = null;
                            // getOutputImage needs API 21 or later. On older versions nothing is
                            // dumped, but the buffer is still released below.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                image = mMediaCodec.getOutputImage(outputBufferIndex);
                            }
                            if (image != null)
                            {
                                dumpYuvFile(image);
                            }
                        }
                        else
                        {
                            if (mFrameQueueOut != null)
                            {
                                ByteBuffer buffer = outputBuffers[outputBufferIndex];
                                // Limits the view to the valid region bufferInfo reports before
                                // copying it into a fresh array for the queue.
                                buffer.position(bufferInfo.offset);
                                buffer.limit(bufferInfo.offset + bufferInfo.size);
                                byte[] data = new byte[bufferInfo.size];
                                outputBuffers[outputBufferIndex].get(data, 0, bufferInfo.size);
                                FrameData frameData = new FrameData();
                                frameData.mTimestamp = System.currentTimeMillis();
                                frameData.mData = data;
                                // Copies only when the decoded size equals the static buffer size.
                                // Frames of any other size leave the previous contents in place
                                // for getNextImage.
                                if (VhdH264ToYUVUtil.buffer != null && data.length == VhdH264ToYUVUtil.buffer.length)
                                {
                                    synchronized (imageLock)
                                    {
                                        System.arraycopy(data, 0, VhdH264ToYUVUtil.buffer, 0, data.length);
                                    }
                                }

                                // offer does not block. When the queue is full, the frame is
                                // logged and dropped, and decoding goes on.
                                if (!mFrameQueueOut.offer(frameData))
                                {
                                    LogUtil.v(TAG, "mFrameQueueOut offer fail, size:", mFrameQueueOut.size());
                                }
                                else
                                {
                                    LogUtil.v(TAG, "mFrameQueueOut offer size:", mFrameQueueOut.size());
                                }
                            }

                        }
                        LogUtil.v(TAG, " numOutputFrames:", ++numOutputFrames);

                        //如果MediaFormat是预置解码器，只是直接把数据输出为yuv的话，这里不会自动渲染到SurfaceView。
                        mMediaCodec.releaseOutputBuffer(outputBufferIndex, mIsRender);
                    }
                    else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
                    {
                        // no output available yet
                        LogUtil.v(TAG, "no output from decoder available");
                    }
                    else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                    {
                        LogUtil.w(TAG, "decoder output buffers changed");
                        outputBuffers = mMediaCodec.getOutputBuffers();
                    }
                    else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                    {
                        MediaFormat newFormat = mMediaCodec.getOutputFormat();
                        // Updates the stored size from the decoder. The static buffer keeps its
                        // old length, so after a size change the check before the copy stops
                        // matching.
                        mWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                        mHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        LogUtil.e(TAG, "decoder output format changed: ", newFormat, " width:", mWidth, " height:", mHeight);

                        Map<String, Object> args = new HashMap<>();
                        args.put("width", mWidth);
                        args.put("height", mHeight);
                    }
                    else if (outputBufferIndex < 0)
                    {
                        // Inform the user, but continue processing.
                        LogUtil.w(TAG, "unexpected result from decoder.dequeueOutputBuffer: ", outputBufferIndex);
                    }
                }
                LogUtil.i(TAG, "end output loop ====>");
                // Ending the output loop for any reason also stops the capture thread.
                mIsRuning.set(false);
            }
        };
        mDecoderOutputThread.setName("DecoderOutputThread");
        mDecoderOutputThread.start();
        // Pairs with the output thread's exchange. The result it gets is both the run flag and the
        // return value.
        ret = ThreadUtil.exchange(retult, false);
        this.mIsRuning.set(ret);
        LogUtil.i(TAG, "startThread end ====> ret " + ret);
        return ret;
    }

    /**
     * Creates the decoder by exact name when one is given, otherwise by MIME type. It configures
     * the decoder with no surface and no crypto and starts it. Only IOException is caught here, so
     * other exceptions from creation or configuration reach the caller of startThread.
     */
    private boolean startMediaCodec()
    {
        if (this.mIsRuning.get())
        {
            return false;
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType, mWidth, mHeight);
        try
        {
            if (mCodecName != null && !mCodecName.isEmpty())
            {
                mMediaCodec = MediaCodec.createByCodecName(mCodecName);
            }
            else
            {
                mMediaCodec = MediaCodec.createDecoderByType(mMimeType);
            }
            mMediaCodec.configure(mediaFormat, null, null, 0);
            mMediaCodec.start();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            LogUtil.e(TAG, "create MediaCodec fail");
            return false;
        }
        return true;
    }

    /**
     * Creates the Encoder and the Player at most once each and starts their threads. Both take
     * their size from the shared capture instance, so startCapture has to succeed first. The
     * method always returns true.
     */
    public static boolean startPreview(final SurfaceView view)
    {
        if (mEncoder == null)
        {
            mEncoder = new Encoder("video/avc", "OMX.MTK.VIDEO.ENCODER.AVC", mEncoderAndDecoder.mWidth, mEncoderAndDecoder.mHeight, 2135033992, 30,
                    1, 512, 2, 8192 * 1000, 5, mFrameQueueOut1, null, mFrameQueueOut2, true, 20000);
            mEncoder.startThread();
        }

        if (mPlayer == null)
        {
            mPlayer = new Player(view, "video/avc", "",
                    mEncoderAndDecoder.mWidth,
                    mEncoderAndDecoder.mHeight, 0, 30, mFrameQueueOut2, null, false);
            mPlayer.startThread();
        }
        return true;
    }

    /**
     * Stops and drops the shared instance, so a later startCapture builds a fresh one. Returns
     * false when nothing was running.
     */
    public static boolean stopCapture()
    {
        if (mEncoderAndDecoder != null)
        {
            mEncoderAndDecoder.stopThread();
            mEncoderAndDecoder = null;
            return true;
        }
        return false;
    }

    /**
     * Clears the run flag, then waits up to 500 ms for each thread. It goes on to release the
     * codec and clear the queue whether or not the threads have finished. Without a capture thread
     * it drops the device object directly, since no thread teardown will close it.
     */
    private void stopEncoderThread()
    {
        this.mIsRuning.set(false);
        try
        {
            if (this.mEncoderThread != null)
            {
                this.mEncoderThread.join(500);
            }
            else
            {
                vhdVideoDevice = null;
            }
            if (this.mDecoderInputThread != null)
            {
                this.mDecoderInputThread.join(500);
            }
            if (this.mDecoderOutputThread != null)
            {
                this.mDecoderOutputThread.join(500);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        this.mEncoderThread = null;
        this.mDecoderInputThread = null;
        this.mDecoderOutputThread = null;
        this.stopMediaCodec();
        if (this.mFrameQueueOut != null)
        {
            this.mFrameQueueOut.clear();
        }
        this.mDumpStart = false;
        this.mDumpStartTime = 0;
        LogUtil.i(TAG, "stopThread end ====>");
    }

    /**
     * Swallows codec errors and nulls the field, so calling it twice is harmless.
     */
    private void stopMediaCodec()
    {
        try
        {
            if (mMediaCodec != null)
            {
                mMediaCodec.stop();
                mMediaCodec.release();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mMediaCodec = null;
    }

    /**
     * Stops whichever of the Encoder and the Player exist and clears them, so startPreview can
     * create new ones.
     */
    public static boolean stopPreview()
    {
        if (mEncoder != null)
        {
            mEncoder.stopThread();
            mEncoder = null;
        }
        if (mPlayer != null)
        {
            mPlayer.stopThread();
            mPlayer = null;
        }
        return true;
    }

    /**
     * Sends command 0 to the device under lock. The capture loop calls it while waiting for the
     * first SPS frame, and it does nothing once the device is closed.
     */
    public void forceIFrameRequest()
    {
        synchronized (lock)
        {
            if (vhdVideoDevice != null)
            {
                vhdVideoDevice.sendCommand(0);
            }
        }
    }

    /**
     * Returns null when no device object exists, for example after the capture thread has torn
     * down.
     */
    public List<Integer> getSupportFrameRate(int pixFmt)
    {
        if (this.vhdVideoDevice == null)
        {
            return null;
        }
        return this.vhdVideoDevice.getParameter().getSupportedFrameRate(pixFmt);
    }

    public List<Integer> getSupportPixelFmt()
    {
        if (this.vhdVideoDevice == null)
        {
            return null;
        }
        return this.vhdVideoDevice.getParameter().getSupportedPixFmt();
    }

    public List<Parameter.PixelSize> getSupportPixelSize(int pixFmt)
    {
        if (this.vhdVideoDevice == null)
        {
            return null;
        }
        return this.vhdVideoDevice.getParameter().getSupportedPixelSize(pixFmt);
    }

    /**
     * Checks for the same pixel-format value startCaptureInternal sets for video/avc.
     */
    public boolean isSupportH264()
    {
        if (this.vhdVideoDevice != null)
        {
            List<Integer> pixFmts = vhdVideoDevice.getParameter().getSupportedPixFmt();
            return pixFmts.contains(875967048);
        }
        return false;
    }

    public boolean isSupportH265()
    {
        if (vhdVideoDevice != null)
        {
            List<Integer> pixFmts = vhdVideoDevice.getParameter().getSupportedPixFmt();
            return pixFmts.contains(0);
        }
        return false;
    }

    /**
     * Returns -1 when there is no device; otherwise it returns whatever the device's sendCommand
     * returns for value.
     */
    @Deprecated
    public int sendMenuCommand(String itemId, int value)
    {
        synchronized (lock)
        {
            int ret = -1;
            if (this.vhdVideoDevice != null)
            {
                ret = this.vhdVideoDevice.sendCommand(value);
            }
            return ret;
        }
    }

    public boolean startThread()
    {
        boolean ret = this.startEncoderThread();
        if (!ret)
        {
            return false;
        }
        return true;
    }

    public void stopThread()
    {
        this.stopEncoderThread();
    }

    /**
     * Forwards only the values that changed. The fields update even when there is no device, and
     * startCaptureInternal uses them on the next open or reopen. A size change sends width, height
     * and size separately and does not resize the static buffer. A new fps also changes how often
     * I-frames are requested before the first SPS frame. The method always returns true.
     */
    public boolean updateParameter(int width, int height, int fps, int profile, int bitrate, int rateControlMode, int iframPeriod)
    {
        synchronized (lock)
        {
            if (this.mWidth != width || this.mHeight != height)
            {
                this.mWidth = width;
                this.mHeight = height;

                Parameter.PixelSize pixelSize = new Parameter.PixelSize();
                pixelSize.width = this.mWidth;
                pixelSize.height = this.mHeight;
                if (this.vhdVideoDevice != null)
                {
                    this.vhdVideoDevice.updateParameter("width", this.mWidth);
                    this.vhdVideoDevice.updateParameter("height", this.mHeight);
                    this.vhdVideoDevice.updateParameter("size", pixelSize);
                }
            }
            if (this.mProfile != profile)
            {
                this.mProfile = profile;
                if (this.vhdVideoDevice != null)
                {
                    this.vhdVideoDevice.updateParameter("profile", this.mProfile);
                }
            }
            if (this.mRateControlMode != rateControlMode)
            {
                this.mRateControlMode = rateControlMode;
                if (this.vhdVideoDevice != null)
                {
                    this.vhdVideoDevice.updateParameter("rate control mode", this.mRateControlMode);
                }
            }
            if (this.mFrameRate != fps)
            {
                this.mFrameRate = fps;
                if (this.vhdVideoDevice != null)
                {
                    this.vhdVideoDevice.updateParameter("framerate", this.mFrameRate);
                }
            }
            if (this.mBitrate != bitrate)
            {
                this.mBitrate = bitrate;
                if (this.vhdVideoDevice != null)
                {
                    this.vhdVideoDevice.updateParameter("bitrate", this.mBitrate);
                }
            }
            if (this.mIFramePeroid != iframPeriod)
            {
                this.mIFramePeroid = iframPeriod;
                if (this.vhdVideoDevice != null)
                {
                    this.vhdVideoDevice.updateParameter("i-frame peroid", this.mIFramePeroid);
                }
            }
            return true;
        }
    }
}
