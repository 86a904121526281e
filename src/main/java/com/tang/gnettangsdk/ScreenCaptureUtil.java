/*
 * Captures video frames from one of three sources: the phone screen, mirrored by MediaProjection
 * into an ImageReader; a box camera, streamed by camera2 into an ImageReader; or a VHD device,
 * whose mEncoderAndDecoder thread and static frame queues feed getImage and the VHD preview. All
 * state is static and shared. mDeviceType is set by whichever start method ran last, and it
 * decides how getOrientation and stopCapture behave. A start method must run first. getBitmap then
 * converts the newest ImageReader image to a Bitmap; on the box it also copies the frame into a
 * one-slot queue that an ImageView preview drains on its UI thread. Each stop method releases what
 * its matching start created.
 */
package com.tang.gnettangsdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.vhd.media.VHDCallback;
import com.vhd.media.video.Encoder;
import com.vhd.media.video.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 屏幕捕捉工具类
 * 负责图像捕捉，以及回放等工作
 */
public class ScreenCaptureUtil {
    /**
     * 日志标签
     */
    private static String TAG = ScreenCaptureUtil.class.getSimpleName();

    /**
     * 允许的最大画面宽度
     */
    private static final int MAX_UPPER = 1280;
    /**
     * 允许的最大画面高度
     */
    private static final int MAX_LOWER = 720;

    /**
     * int类型 S_OK值
     */
    private static int S_OK = 0;
    /**
     * int类型 S_FALSE值
     */
    private static int S_FALSE = 1;


    //标识位
    /**
     * 是否启用日志输出。建议只在debug阶段开启
     */
    private static boolean debug = false;
    /**
     * true，标明在本地保存捕捉到的画面图像。建议只在debug阶段开启
     */
    private static boolean saveBitmapLocal = false;
    /**
     * 给VirtualDisplay设置的标识
     */
    private static String VIRTUAL_DISPLAY_NAME = ScreenCaptureUtil.class.getSimpleName();

    //最后一次屏幕捕捉全得到的bitmap对象和回放用的bitmap对象
    /**
     * 最后一次屏幕捕捉全得到的bitmap对象
     */
    private static Bitmap lastBitmap;
    /**
     * 最后一次获取到图像的时间
     */
    private static long lastTime;
    /**
     * 最后一次屏幕捕捉全得到的bitmap对象，它是线程共用的
     */
    private static Bitmap bitmap;
    /**
     * 最后一次屏幕回放用的bitmap对象，它是线程共用的
     */
    private static Bitmap previewBitmap;
    /**
     * 最后一次屏幕回放用的bitmap对象，它是线程共用的
     */
    private static Bitmap lastPreviewBitmap;

    /**
     * 用于暂存bitmap图像，容量为1
     */
    private static LinkedBlockingQueue<Bitmap> linkedBlockingQueue = new LinkedBlockingQueue<>(1);

    //ImageReader对象以及相关的设备参数
    /**
     * ImageReader对象
     */
    private static ImageReader mCurrentImageReader;
    /**
     * ImageReader对象01
     */
    private static ImageReader imageReader01;
    /**
     * ImageReader对象02
     */
    private static ImageReader imageReader02;
    /**
     * 相机设备宽度的值
     */
    private static int mDesktopScreenWidth;
    /**
     * 相机设备高度的值
     */
    private static int mDesktopScreenHeight;
    /**
     * 设备宽度的值
     */
    private static int mScreenWidth;
    /**
     * 设备高度的值
     */
    private static int mScreenHeight;
    /**
     * 屏幕密度
     */
    private static int mScreenDensity;

    //设备方向的旧值/新值/缓存值
    /**
     * 设备方向的旧值
     */
    private static int oldOrientation;
    /**
     * 设备方向的新值
     */
    private static int newOrientation;
    /**
     * 设备方向的缓存值
     */
    private static int currentOrientation;

    //屏幕捕捉相关的资源
    /**
     * 媒体投影管理器
     */
    private static MediaProjectionManager mMediaProjectionManager;
    /**
     * 屏幕捕捉相关的Intent
     */
    private static Intent mResultData;
    /**
     * MediaProjection，它是管理虚拟屏幕的类，我们可以利用它来捕捉屏幕
     */
    private static MediaProjection mMediaProjection;
    /**
     * VirtualDisplay，虚拟屏幕，它是ImageReader捕捉图像数据的源头
     */
    private static VirtualDisplay mVirtualDisplay;
    /**
     * 屏幕捕捉虚拟屏幕回调
     */
    private static VirtualDisplay.Callback mVirtualDisplayCallback;
    /**
     * 标记虚拟屏幕的状态
     */
    private static VirtualDisplayStatus mVirtualDisplayStatus;

    /**
     * 上下文对象
     */
    private static Context mContext;
    /**
     * 视频播放对象
     */
    private static Player mPlayer;
    /**
     * 进行视频编码的对象
     */
    private static Encoder mEncoder;

    //Handler调度相关的处理
    /**
     * Handler对象
     */
    private static Handler mHandler;
    //标记盒子捕捉视频、回放视频的开始标识
    /**
     * 标记是否开始进行盒子捕捉视频
     */
    private static boolean isBoxCaptureStarted;
    /**
     * 标记是否开始进行VHD捕捉视频
     */
    private static boolean isVhdCaptureStarted;
    /**
     * 标记是否开始进行Mobile捕捉视频
     */
    private static boolean isMobileCaptureStarted;
    /**
     * 标记是否开始进行盒子回放视频
     */
    private static boolean isBoxPreviewStarted;
    /**
     * 标记是否开始进行VHD回放视频
     */
    private static boolean isVhdPreviewStarted;
    /**
     * 控制器，解码用
     */
    private static VhdH264ToYUVUtil mEncoderAndDecoder;

    /**
     * 盒子相机的标识
     */
    private static String mCameraIdOnBox;
    /**
     * 盒子相机管理器
     */
    private static CameraManager mCameraManagerOnBox;
    /**
     * 盒子相机设备
     */
    private static CameraDevice mCameraDeviceOnBox;
    /**
     * 盒子相机捕捉会话
     */
    private static CameraCaptureSession mCameraCaptureSessionOnBox;
    /**
     * 打开盒子相机标识，0代表打开盒子相机成功，1则标识打开盒子相机失败
     */
    private static int mOpenCameraResult;
    /**
     * 打开盒子相机 请求结果构建器
     */
    private static CaptureRequest.Builder mPreviewRequestBuilderOnBox;
    /**
     * 进行捕捉请求的Surface对象
     */
    private static List<Surface> surfaces;
    /**
     * 盒子视图预览View对象
     */
    private static View mBoxPreviewView;
    /**
     * 同步计数器
     */
    private static CountDownLatch mCountDownLatch;

    /**
     * 屏幕捕捉虚拟屏幕状态
     */
    private enum VirtualDisplayStatus {
        /**
         * Pause
         */
        PAUSED,
        /**
         * Resume
         */
        RESUMED,
        /**
         * Stop
         */
        STOPPED
    }

    /**
     * 设备类型的枚举型
     */
    private enum DeviceType {
        /**
         * 标识移动设备
         */
        PHONE,
        /**
         * 标识来自盒子的捕捉
         */
        BOX,
        /**
         * 标识来自VHD的捕捉
         */
        VHD
    }

    /**
     * 标识当前的设备类型
     */
    private static DeviceType mDeviceType;

    /**
     * 将bitmap实例存储起来，但保持在合适的数量以及缓存时间，之后会被getBitmap调用
     *
     * @return 返回当前帧的图像数据，即Bitmap对象实例
     */
    private static synchronized Bitmap acquireAndConvertImageToBitmap() {
        // Runs under the class lock, which it shares with stopCapture, recycleBitmap() and
        // releaseIfCameraOpenFailed, so those cannot close the reader halfway through a
        // conversion. It returns a new bitmap that the caller owns, a copy of lastBitmap when no
        // image has arrived for over a second, or null. lastBitmap keeps its own separate copy, so
        // the caller may recycle what it gets.
        String msg = String.format(Locale.getDefault(), "acquireBitmap mCurrentImageReader=%s", String.valueOf(mCurrentImageReader));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        //如果mCurrentImageReader已经被回收，则返回null
        if (mCurrentImageReader == null) {
            // The reader is null before any start, after stopCapture and after a failed box camera
            // open. Returning null here makes getBitmap report that there is no frame.
            return null;
        }

        Bitmap strideBitmap = null;
        Image capImage = null;
        Bitmap strodeBitmap = null;

        // ImageReader and Image exist from API 19 on, so older platforms always get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // acquireNextImage returns null when no new image is queued. Each acquired image
                // is closed in the finally block; otherwise the reader's limit of two images would
                // be reached and further acquires would fail.
                capImage = mCurrentImageReader.acquireNextImage();
                if (capImage != null) {
                    int width = capImage.getWidth();
                    int height = capImage.getHeight();
                    final Image.Plane[] planes = capImage.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows may be wider than the picture. Example: width 720, pixelStride 4 and
                    // rowStride 2944 give rowPadding 2944 - 2880 = 64 bytes. The bitmap below is
                    // then 720 + 64/4 = 736 pixels wide, so copyPixelsFromBuffer reads the buffer
                    // row by row without shifting lines.
                    int rowPadding = rowStride - pixelStride * width;

                    strideBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);

                    strideBitmap.copyPixelsFromBuffer(buffer);

                    if (debug) {
                        msg = String.format(Locale.getDefault(), "acquireBitmap pixelStride=%d rowStride=%d rowPadding=%d", pixelStride, rowStride, rowPadding);
                        GNetTangLogger.info(msg);
                        Log.d(TAG, msg);
                    }

                    //去除 Padding 的区域
                    if (rowPadding == 0) {
                        strodeBitmap = strideBitmap;
                    } else {
                        // Crops the 736-pixel-wide example back to 720. This makes a second
                        // bitmap, which is why strideBitmap is recycled in finally only when the
                        // two differ.
                        strodeBitmap = Bitmap.createBitmap(strideBitmap, 0, 0, width, height);
                    }

                    // lastBitmap is replaced by a fresh copy of every frame, separate from the
                    // returned bitmap. It stays valid after the caller recycles the frame, and it
                    // is what the one-second repeat below hands out.
                    if (lastBitmap != null && !lastBitmap.isRecycled()) {
                        recycleBitmap(lastBitmap);
                    }
                    lastBitmap = strodeBitmap.copy(strodeBitmap.getConfig(), false);

                    // lastTime marks the last moment a frame was handed out, whether new or
                    // repeated.
                    lastTime = System.currentTimeMillis();

                    if (debug) {
                        msg = String.format(Locale.getDefault(), "acquireBitmap strideBitmap=%s strodeBitmap=%s width=%d height=%d", String.valueOf(strideBitmap), String.valueOf(strodeBitmap), width, height);
                        GNetTangLogger.info(msg);
                        Log.d(TAG, msg);
                    }
                } else {
                    if (debug) {
                        msg = String.format(Locale.getDefault(), "acquireBitmap ImageReader=%s isBoxCaptureStarted=%s mVirtualDisplay=%s mVirtualDisplayStatus=%s",
                                String.valueOf(mCurrentImageReader), String.valueOf(isBoxCaptureStarted), String.valueOf(mVirtualDisplay), String.valueOf(mVirtualDisplayStatus));
                        GNetTangLogger.error(msg);
                    }

                    //没有新图像时，距上次取图超过1秒则返回上一帧的副本
                    long currentTimeMillis = System.currentTimeMillis();
                    // Repeats the previous frame at most once per second while the reader is idle.
                    // Example: a frame at t=0 and none since. Calls at 400 ms and 900 ms return
                    // null. A call at 1200 ms returns a copy and resets lastTime, so the next copy
                    // comes no sooner than 2200 ms.
                    if (currentTimeMillis - lastTime > 1000 && lastBitmap != null && !lastBitmap.isRecycled()) {
                        lastTime = currentTimeMillis;
                        return lastBitmap.copy(lastBitmap.getConfig(), false);
                    }
                }
            } catch (Throwable e) {
                // Any throw, for example from copyPixelsFromBuffer, is only logged, and whatever
                // strodeBitmap holds at that point is still returned below.
                msg = String.format(Locale.getDefault(), "acquireBitmap capImage=%s strideBitmap=%s strodeBitmap=%s exception=%s",
                        String.valueOf(capImage), String.valueOf(strideBitmap), String.valueOf(strodeBitmap), e.getMessage());
                GNetTangLogger.info(msg);
                Log.e(TAG, msg, e);
            } finally {
                // The image is closed on every path so its reader slot is freed. strideBitmap is
                // recycled only when cropping produced a separate strodeBitmap; otherwise it is
                // the very bitmap being returned.
                closeImage(capImage);
                if (strodeBitmap != strideBitmap) {
                    recycleBitmap(strideBitmap);
                }
            }

            // This is null when no image was available and the one-second repeat did not apply.
            return strodeBitmap;
        }

        return null;
    }

    /**
     * 拷贝最后一次预览的bitmap对象实例
     */
    private static void reserveLastPreviewBitmap() {
        // Keeps a reference to the bitmap the ImageView now shows, not a copy, so the caller can
        // recycle it once the view has moved on to another bitmap. With no view, a non-ImageView
        // view or an empty view, lastPreviewBitmap is left unchanged.
        GNetTangLogger.info(String.format(Locale.getDefault(), "reserveLastPreviewBitmap mBoxPreviewView=%s lastPreviewBitmap=%s", String.valueOf(mBoxPreviewView), String.valueOf(lastPreviewBitmap)));
        if (mBoxPreviewView == null) {
            return;
        }

        if (mBoxPreviewView instanceof ImageView) {
            if (((ImageView) mBoxPreviewView).getDrawable() == null) {
                return;
            }

            // The cast relies on the drawable having been set through setImageBitmap, which wraps
            // the bitmap in a BitmapDrawable.
            BitmapDrawable bd = (BitmapDrawable) ((ImageView) mBoxPreviewView).getDrawable();
            lastPreviewBitmap = bd.getBitmap();
        }
    }

    /**
     * 回收预览控件当前显示的bitmap对象实例，并清空预览控件
     */
    private static void clearPreviewBitmap() {
        // Used when startPreviewOnBox or stopPreviewOnBox drops a preview. It does nothing without
        // a view, for views that are not ImageViews, or when nothing is shown.
        if (mBoxPreviewView == null) {
            return;
        }

        if (mBoxPreviewView instanceof ImageView) {
            if (((ImageView) mBoxPreviewView).getDrawable() == null) {
                return;
            }

            BitmapDrawable bd = (BitmapDrawable) ((ImageView) mBoxPreviewView).getDrawable();

            /**
             * to remove the ImageView's reference of the bitmap
             */
            Bitmap tempBitmap = bd.getBitmap();
            // If lastPreviewBitmap refers to this same object, the callers' later recycle of it
            // does no harm, because recycleBitmap skips bitmaps that are already recycled.
            recycleBitmap(tempBitmap);

            ((ImageView) mBoxPreviewView).setImageBitmap(null);
        }
    }

    /**
     * 关闭参数capImage这个Image对象
     *
     * @param capImage Image对象
     */
    private static void closeImage(Image capImage) {
        // Accepts null so that finally blocks can pass an image that was never acquired.
        GNetTangLogger.info(String.format(Locale.getDefault(), "closeImage capImage=%s", String.valueOf(capImage)));
        if (capImage == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            capImage.close();
        }
    }

    /**
     * 关闭ImageReader图像读取器
     */
    private static void closeImageReader() {
        // Nulling each field lets initImageReader build fresh readers, at the then current sizes,
        // on the next startCapture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (imageReader01 != null) {
                imageReader01.close();
                imageReader01 = null;
            }
            if (imageReader02 != null) {
                imageReader02.close();
                imageReader02 = null;
            }
            if (mCurrentImageReader != null) {
                mCurrentImageReader.close();
                mCurrentImageReader = null;
            }
        }
    }

    /**
     * 记录打开盒子相机的结果，并递减计数器mCountDownLatch
     *
     * @param result 打开盒子相机的结果
     */
    private static void countdownWithOpenResult(int result) {
        // Does nothing before any box start has created a latch. Only the first report decides the
        // startCaptureOnBox result: once the count reaches zero, later calls such as an
        // onDisconnected after a successful start return early and leave mOpenCameraResult alone.
        if (mCountDownLatch == null) {
            return;
        }

        if (mCountDownLatch.getCount() <= 0) {
            return;
        }

        try {
            // The result is written before countDown, and countDown happens-before the return from
            // await, so the thread waiting in startCaptureOnBox reads this value.
            mOpenCameraResult = result;
            mCountDownLatch.countDown();
        } catch (Throwable e) {
            String msg = String.format(Locale.getDefault(), "countdownWithOpenResult result=%d", result);
            GNetTangLogger.info(msg);
            Log.e(TAG, msg, e);
        }
    }

    /**
     * 获取当前帧的Bitmap对象
     */
    public static Bitmap getBitmap() {
        // Not synchronized itself; the frame work happens inside the synchronized
        // acquireAndConvertImageToBitmap. The returned frame is also kept in the shared field
        // bitmap, which recycleBitmap() recycles. Replacing that field here does not recycle the
        // previous frame.
        String msg;
        Bitmap currentBitmap = null;

        GNetTangLogger.info(String.format(Locale.getDefault(), "getBitmap android-%d mBitmapIndex=%d mCurrentImageReader=%s tid=%s", Build.VERSION.SDK_INT, mBitmapIndex, String.valueOf(mCurrentImageReader), String.valueOf(Thread.currentThread())));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // mBitmapIndex counts calls and is raised before use, so the first call sees 1.
                // startCapture and startCaptureOnBox reset it to 0.
                mBitmapIndex++;
                currentBitmap = acquireAndConvertImageToBitmap();

                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    //捕捉到画面图像画面，确保bitmap对象的实例正常
                    if (DeviceType.BOX == mDeviceType) {
                        //盒子设备同时更新预览图像
                        bitmap = currentBitmap;
                        // Box only. updatePreviewBitmap makes its own copy for the preview, so the
                        // frame returned here stays with the caller.
                        updatePreviewBitmap(bitmap);
                    } else {
                        bitmap = currentBitmap;
                    }

                    //异步保存图片到本地，保存前10张以及之后每隔10张的一张
                    if (bitmap != null && saveBitmapLocal) {
                        // Because the counter is raised before this test, calls 1 to 9 pass the
                        // first test and 10, 20, 30 and so on pass the second. That saves frames 1
                        // to 10, then every tenth frame.
                        if (mBitmapIndex < 10 || ((mBitmapIndex % 10) == 0)) {
                            saveBitmap(bitmap);
                        }
                    }

                    msg = String.format(Locale.getDefault(), "getBitmap return bitmap[%d]=%s saveBitmapLocal=%s", mBitmapIndex, String.valueOf(bitmap), String.valueOf(saveBitmapLocal));
                    GNetTangLogger.info(msg);
                    Log.d(TAG, msg);

                    // bitmap was just set to currentBitmap, so this returns the new frame and the
                    // finally block recycles nothing.
                    if (bitmap == currentBitmap) {
                        return bitmap;
                    }
                } else {
                    //当前帧没有捕捉到画面图像画面
                    return null;
                }
            } catch (Exception e) {
                msg = String.format(Locale.getDefault(), "getBitmap mBitmapIndex=%s exception=%s", mBitmapIndex, e.getMessage());
                GNetTangLogger.error(msg);
                Log.e(TAG, msg, e);

                // If the throw came before bitmap was updated, the earlier frame is returned below
                // and the finally block recycles the new currentBitmap.
                if (bitmap == currentBitmap) {
                    return bitmap;
                }
            } finally {
                // Recycles a converted frame that did not become the shared bitmap. With a null or
                // already recycled currentBitmap, recycleBitmap does nothing.
                if (bitmap != currentBitmap) {
                    recycleBitmap(currentBitmap);
                }
            }

            return bitmap;
        }

        // Below API 19 no frame is produced and the field is returned unchanged, which is null
        // unless something set it before.
        return bitmap;
    }

    /**
     * 返回盒子的屏幕高度
     *
     * @return 返回盒子的屏幕高度
     */
    public static int getHeight() {
        // The capture height fixed at start: the scaled screen height on the phone, dsHeight on
        // the box and VHD paths. It is not swapped when the phone rotates.
        return mScreenHeight;
    }

    /**
     * 返回图像数据
     *
     * @return 图像数据
     */
    public static byte[] getImage() {
        // Does not check mDeviceType or any start flag. The data comes straight from
        // VhdH264ToYUVUtil.getNextImage.
        return VhdH264ToYUVUtil.getNextImage();
    }

    /**
     * 获取屏幕方向，竖屏或横屏
     *
     * @return 屏幕方向，竖屏或横屏
     */
    public static int getOrientation() {
        // Box and VHD sources are treated as fixed landscape, matching the oldOrientation that
        // startCaptureOnBox sets. No virtual display is touched on these paths.
        if (DeviceType.BOX == mDeviceType || DeviceType.VHD == mDeviceType) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }

        GNetTangLogger.info(String.format(Locale.getDefault(), "getOrientation mDeviceType=%s", String.valueOf(mDeviceType)));

        // Needs mContext, which a start method sets. Calls to this method are the only place where
        // the phone's virtual display is resized after a rotation.
        newOrientation = mContext.getApplicationContext().getResources().getConfiguration().orientation;

        // currentOrientation is the orientation the display was last set up for; oldOrientation is
        // the one recorded at startCapture. Both readers were sized from the starting dimensions:
        // imageReader01 as width x height, imageReader02 with the two swapped.
        if (newOrientation != currentOrientation) {
            if (mVirtualDisplay != null) {
                ImageReader tmpImageReader;

                // Back in the starting orientation, the original size is restored, together with
                // the reader whose width matches it. That is imageReader01, and also when width
                // equals height.
                if (newOrientation == oldOrientation) {
                    Log.i(TAG, "orientation : " + newOrientation + " current width : " + mScreenWidth + " current height : " + mScreenHeight);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mVirtualDisplay.resize(mScreenWidth, mScreenHeight, mScreenDensity);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        tmpImageReader = mScreenWidth == imageReader01.getWidth() ? imageReader01 : imageReader02;
                        setCurrentImageReader(tmpImageReader);
                    }
                } else {
                    // Turned away from the starting orientation, the sizes are swapped. Example:
                    // started in portrait at 720x1280, turning to landscape resizes the display to
                    // 1280x720 and picks imageReader02, the reader that is 1280 wide.
                    Log.i(TAG, "orientation : " + newOrientation + " current width : " + mScreenHeight + " current height : " + mScreenWidth);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mVirtualDisplay.resize(mScreenHeight, mScreenWidth, mScreenDensity);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        tmpImageReader = mScreenHeight == imageReader01.getWidth() ? imageReader01 : imageReader02;
                        setCurrentImageReader(tmpImageReader);
                    }
                }
                Surface surface = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The display is pointed at the chosen reader's surface so frames land in
                    // mCurrentImageReader, which getBitmap reads. Resizing alone would keep
                    // drawing into the previous reader's surface.
                    surface = mCurrentImageReader.getSurface();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    mVirtualDisplay.setSurface(surface);
                }
                // Updated only when a display exists; without one, every call sees the change
                // again and returns the new value.
                currentOrientation = newOrientation;
            }
        }
        return newOrientation;
    }

    /**
     * 获取TopApp的名称
     *
     * @param context 上下文对象
     * @return TopApp的名称
     */
    private static String getTopApp(Context context) {
        // Chooses by API level. Before Android 6 it uses the foreground process list; from Android
        // 6 on it uses usage statistics, the access that hasPermission checks for.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? getTopApp5(context) : getTopApp6(context);
    }

    /**
     * 获取Top的app值，用于判断当前App是否在前台
     *
     * @param context 上下文对象
     * @return Top的App值
     */
    private static String getTopApp5(Context context) {
        // Returns the first package of the first process marked IMPORTANCE_FOREGROUND, in the
        // order ActivityManager lists them. An exception, a null list or no foreground process
        // gives an empty string.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppSpace : list) {
                    if (runningAppSpace.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return runningAppSpace.pkgList[0];
                    }
                }
            }
        } catch (Exception e) {

        }

        Log.i(TAG, "top running app is : " + "");
        return "";
    }

    /**
     * 获取最后一个打开的app名称，用于判断当前App是否在前台
     *
     * @param context 上下文对象
     * @return 最后一个打开的app名称
     */
    private static String getTopApp6(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                long endTime = System.currentTimeMillis();
                // Looks back 60 seconds, so an app not used in that window cannot be found, and an
                // empty list gives an empty string.
                long beginTime = endTime - 60 * 1000;

                List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);

                Log.i(TAG, "Running app number in last 60 seconds : " + usageStatsList.size());

                String topPackageName = "";

                if (usageStatsList != null && !usageStatsList.isEmpty()) {
                    int lastRunningAppIndex = 0;

                    // Keeps the index with the largest getLastTimeUsed. On a tie the earlier entry
                    // stays, because the test is strictly greater. Example: times 100, 300, 300
                    // select index 1.
                    for (int i = 0; i < usageStatsList.size(); i++) {
                        if (usageStatsList.get(i).getLastTimeUsed() > usageStatsList.get(lastRunningAppIndex).getLastTimeUsed()) {
                            lastRunningAppIndex = i;
                        }
                    }

                    topPackageName = usageStatsList.get(lastRunningAppIndex).getPackageName();
                }

                Log.i(TAG, "top running app is : " + topPackageName);

                return topPackageName;
            }
        }

        //noinspection UnnecessaryLocalVariable
        String topActivity = "";
        // Below API 21, or when no UsageStatsManager is available, the result is an empty string.
        return topActivity;
    }

    /**
     * 获取屏幕的宽度
     *
     * @return 屏幕的宽度
     */
    public static int getWidth() {
        // Like getHeight, this is the width fixed at start: scaled on the phone, dsWidth on the
        // box and VHD paths.
        return mScreenWidth;
    }

    /**
     * 是否具有权限
     *
     * @return true，拥有权限
     */
    private static boolean hasPermission() {
        // A result of 0 is AppOpsManager.MODE_ALLOWED. On API 19 the op check is skipped and
        // result stays 0, so true is returned. Below API 19 the answer is false. Needs mContext
        // from a start method.
        int result = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);

            if (appOps == null) {
                return false;
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                result = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), mContext.getPackageName());
            }

            return result == 0;
        }

        return false;
    }

    /**
     * 初始化屏幕捕捉相关参数
     */
    private static void initImageReader() {
        // Builds one reader per orientation from the sizes scaleCapture left: imageReader01 at
        // width x height and imageReader02 swapped, each RGBA_8888 and holding at most two images.
        // Example: 720x1280 gives 720x1280 and 1280x720. Existing readers are kept, so sizes from
        // an earlier start remain until closeImageReader nulls them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (imageReader01 == null) {
                imageReader01 = ImageReader.newInstance(mScreenWidth, mScreenHeight, PixelFormat.RGBA_8888, 2);
            }
            if (imageReader02 == null) {
                imageReader02 = ImageReader.newInstance(mScreenHeight, mScreenWidth, PixelFormat.RGBA_8888, 2);
            }
        }
    }

    /**
     * 是否盒子设备
     *
     * @return =true，盒子设备
     */
    public static boolean isCaptureOnBox() {
        return DeviceType.BOX == mDeviceType;
    }

    /**
     * 盒子设备是否VHD设备
     *
     * @return =true，盒子设备
     */
    public static boolean isCaptureOnVhd() {
        return DeviceType.VHD == mDeviceType;
    }

    /**
     * 回收bitmap
     */
    public static synchronized void recycleBitmap() {
        // Lets the caller release the frame last returned by getBitmap; after this, that bitmap
        // can no longer be drawn or read. Shares the class lock with the frame conversion and with
        // stopCapture.
        String msg = String.format(Locale.getDefault(), "recycleBitmap tid=%s", String.valueOf(Thread.currentThread()));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        recycleBitmap(bitmap);
    }

    /**
     * 回收bitmap对象实例
     *
     * @param bitmap bitmap对象实例
     */
    private static void recycleBitmap(Bitmap bitmap) {
        String msg = String.format(Locale.getDefault(), "recycleBitmap DeviceType=%s bitmap=%s", String.valueOf(mDeviceType), String.valueOf(bitmap));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        // Null and already recycled bitmaps are skipped, so the many cleanup paths may pass the
        // same bitmap more than once.
        if (bitmap == null) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        bitmap.recycle();
    }

    /**
     * 如果打开盒子相机失败，则需要释放相关的资源
     */
    private static synchronized void releaseIfCameraOpenFailed() {
        // Closes the session, the reader and the camera in that order and nulls each one. Repeated
        // calls, from several failure callbacks or from startCaptureOnBox after a timeout,
        // therefore find nothing left the second time. The class lock keeps the camera thread and
        // the waiting caller from running it at the same moment.
        String msg = String.format(Locale.getDefault(), "releaseIfCameraOpenFailed SDK_INT=%d", Build.VERSION.SDK_INT);
        GNetTangLogger.info(msg);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mCameraCaptureSessionOnBox != null) {
                mCameraCaptureSessionOnBox.close();
                mCameraCaptureSessionOnBox = null;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mCurrentImageReader != null) {
                mCurrentImageReader.close();
                mCurrentImageReader = null;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mCameraDeviceOnBox != null) {
                mCameraDeviceOnBox.close();
                mCameraDeviceOnBox = null;
            }
        }
    }

    /**
     * 保存一份bitmap在本地，主要的用于调试
     *
     * @param bitmap bitmap对象的实例
     */
    private static void saveBitmap(Bitmap bitmap) {
        // The copy is taken on the calling thread, so the caller may recycle its bitmap right
        // away. The background thread owns the copy and recycles it when done, whether the write
        // succeeded or not.
        String msg = String.format(Locale.getDefault(), "saveBitmap bitmap=%s", String.valueOf(bitmap));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        if (bitmap == null) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        try {
            final Bitmap bm = bitmap.copy(bitmap.getConfig(), true);

            if (bm == null) {
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Files go to a ScreenCapture folder under external storage, named by the
                        // current time in milliseconds plus .png. An existing file with that name
                        // is deleted first; if the delete fails, the frame is skipped.
                        File folder = new File(Environment.getExternalStorageDirectory(), "ScreenCapture");
                        if (folder.exists() || folder.mkdir()) {
                            String name = System.currentTimeMillis() + ".png";
                            File file = new File(folder, name);
                            if (file.exists() && !file.delete()) {
                                return;
                            }

                            FileOutputStream out = new FileOutputStream(file);
                            // PNG is lossless, and Bitmap.compress ignores the quality argument
                            // for it.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        }
                    } catch (Throwable e) {
                        GNetTangLogger.error(String.format(Locale.getDefault(), "saveBitmap thread=%s exception=%s", String.valueOf(Thread.currentThread()), e.getMessage()));
                    } finally {
                        recycleBitmap(bm);
                    }
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理屏幕图像捕捉
     *
     * @param width   屏幕宽度
     * @param height  屏幕高度
     * @param density 屏幕密度
     */
    private static void scaleCapture(int width, int height, int density) {
        // Fits the screen within 1280 on the long side and 720 on the short side, keeping the
        // aspect ratio by scaling whichever side is the tighter limit. Example: 1920x1080 has
        // ratio 1920/1080, equal to 1280/720, so it becomes 1280x720, and a density of 480 becomes
        // 480 * 1280/1920 = 320.
        GNetTangLogger.info(String.format(Locale.getDefault(), "scaleCapture screenWidth=%d screenHeight=%d screenDensity=%d", width, height, density));

        //求取新的width与height
        final int bigVal, smallVal;

        bigVal = Math.max(width, height);
        smallVal = Math.min(width, height);

        int newSmallVal, newBigVal;
        // Within both limits nothing changes: mScreenWidth, mScreenHeight and mScreenDensity keep
        // the values the caller already stored.
        if ((bigVal > MAX_UPPER) || (smallVal > MAX_LOWER)) {
            if ((bigVal > MAX_UPPER && smallVal > MAX_LOWER)) {
                float ratio = (bigVal / (float) smallVal);
                // A ratio at or above 16:9 is bound by the long side. Example: portrait 1080x2400
                // has ratio 2.22, so the long side becomes 1280 and the short side 1280*1080/2400
                // = 576.
                if (ratio >= (MAX_UPPER / (float) MAX_LOWER)) {
                    newBigVal = MAX_UPPER;
                    newSmallVal = (MAX_UPPER * smallVal) / bigVal;
                } else {
                    newSmallVal = MAX_LOWER;
                    // A narrower ratio is bound by the short side. Example: 1600x1200 has ratio
                    // 1.33, so the short side becomes 720 and the long side 720*1600/1200 = 960.
                    newBigVal = (MAX_LOWER * bigVal) / smallVal;
                }
            } else if (bigVal > MAX_UPPER) {
                newBigVal = MAX_UPPER;
                // Only the long side is over. Example: 1400x700 gives 1280 and 1280*700/1400 =
                // 640.
                newSmallVal = (MAX_UPPER * smallVal) / bigVal;
            } else {
                newSmallVal = MAX_LOWER;
                // Only the short side is over. Example: a 1000x1000 screen gives 720 and
                // 720*1000/1000 = 720.
                newBigVal = (MAX_LOWER * bigVal) / smallVal;
            }

            //宽高都取偶数
            if ((newBigVal % 2) != 0) {
                // Odd results are rounded down to even. Example: 1366x768 gives 1280 and
                // 1280*768/1366 = 719, which is stored as 718.
                newBigVal--;
            }
            if ((newSmallVal % 2) != 0) {
                newSmallVal--;
            }
        } else {
            //不处理，保持原来的height与width
            return;
        }

        // The sides are mapped back by which one was longer; on a square screen both get
        // newSmallVal. Density scales by the width factor. Example: 576/1080 times 440 gives 234
        // after truncation.
        mScreenWidth = (width > height) ? newBigVal : newSmallVal;
        mScreenHeight = (height > width) ? newBigVal : newSmallVal;
        mScreenDensity = (int) ((mScreenWidth / (float) width) * density);

        GNetTangLogger.info(String.format(Locale.getDefault(), "scaleCapture mScreenWidth=%d mScreenHeight=%d mScreenDensity=%d", mScreenWidth, mScreenHeight, mScreenDensity));
    }

    /**
     * 设置ImageReader
     *
     * @param imageReader 需要处理的ImageReader对象
     */
    private static void setCurrentImageReader(ImageReader imageReader) {
        // Only switches the field. The virtual display keeps its surface until a caller points it
        // at the new reader, as getOrientation does.
        mCurrentImageReader = imageReader;
    }

    /**
     * 创建一个新的MediaProjection对象
     */
    private static void setUpMediaProjection() {
        // Reuses an existing projection. Otherwise it builds one from the Intent stored by
        // startCapture, passed together with RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mMediaProjection == null) {

            mMediaProjection = mMediaProjectionManager.getMediaProjection(Activity.RESULT_OK, mResultData);
        }
    }

    /**
     * 创建虚拟屏幕
     */
    private static void setUpVirtualDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The callback only records the display state in mVirtualDisplayStatus, which
            // acquireAndConvertImageToBitmap reads just for logging.
            mVirtualDisplayCallback = new VirtualDisplay.Callback() {
                @Override
                public void onPaused() {
                    mVirtualDisplayStatus = VirtualDisplayStatus.PAUSED;
                }

                @Override
                public void onResumed() {
                    mVirtualDisplayStatus = VirtualDisplayStatus.RESUMED;
                }

                @Override
                public void onStopped() {
                    mVirtualDisplayStatus = VirtualDisplayStatus.STOPPED;
                }
            };

            // Requires initImageReader and setUpMediaProjection to have run. It picks
            // imageReader01 unless that reader's width differs from mScreenWidth.
            final ImageReader tmpImageReader = mScreenWidth == imageReader01.getWidth() ? imageReader01 : imageReader02;
            setCurrentImageReader(tmpImageReader);

            // AUTO_MIRROR makes the display mirror the device screen's content into the reader's
            // surface, at the scaled size and density.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(VIRTUAL_DISPLAY_NAME, mScreenWidth, mScreenHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mCurrentImageReader.getSurface(), mVirtualDisplayCallback, null);
        }
    }

    /**
     * 开始捕捉视频
     *
     * @param context                 上下文对象
     * @param mediaProjectionManager  媒体投影管理器
     * @param mediaProjectionResultIntent 媒体投影对象
     * @return S_OK
     */
    public static int startCapture(Context context, MediaProjectionManager mediaProjectionManager, Intent mediaProjectionResultIntent) {
        // Repeated calls while capture is running return S_OK without redoing anything. The flag
        // is set before any setup and is cleared only by stopCapture. The method returns S_OK on
        // every path that finishes.
        GNetTangLogger.info(String.format(Locale.getDefault(), "startCapture context=%s mpm=%s", String.valueOf(context), String.valueOf(mediaProjectionManager)));

        if (isMobileCaptureStarted) {
            return S_OK;
        }
        isMobileCaptureStarted = true;

        mDeviceType = DeviceType.PHONE;

        //首先初始化需要的各种资源
        mMediaProjectionManager = mediaProjectionManager;
        mContext = context;
        mResultData = mediaProjectionResultIntent;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // If no WindowManager is available, the metrics stay at their zero defaults.
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mScreenDensity = metrics.densityDpi;

        /**
         * 限制屏幕捕捉的分辨率
         */
        scaleCapture(mScreenWidth, mScreenHeight, mScreenDensity);

        // The starting orientation is recorded as both old and current, so getOrientation sees no
        // change until the device turns.
        oldOrientation = context.getResources().getConfiguration().orientation;
        currentOrientation = oldOrientation;

        // Order matters: the readers first, then the projection, then the display that draws into
        // the chosen reader.
        initImageReader();
        setUpMediaProjection();
        setUpVirtualDisplay();

        mBitmapIndex = 0;

        return S_OK;
    }

    /**
     * 开始从盒子的相机捕捉视频
     *
     * @param context          上下文对象
     * @param deviceId         盒子相机的标识
     * @param dsWidth          捕捉图像宽度设置
     * @param dsHeight         捕捉图像高度设置
     * @return S_OK=启动捕捉视频功能成功；S_FALSE=启动捕捉视频功能失败
     */
    public static int startCaptureOnBox(final Context context, String deviceId, int dsWidth, int dsHeight) {
        // Blocks the caller for up to five seconds while a worker thread opens the camera. Returns
        // S_OK only when the capture session was configured and its repeating request started;
        // otherwise it cleans up and returns S_FALSE.
        String msg = String.format(Locale.getDefault(), "startCaptureOnBox deviceId=%s dsWidth=%d dsHeight=%d isBoxCaptureStarted=%s", deviceId, dsWidth, dsHeight, String.valueOf(isBoxCaptureStarted));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        if (isBoxCaptureStarted) {
            return S_OK;
        }
        isBoxCaptureStarted = true;

        mContext = context;
        mDeviceType = DeviceType.BOX;
        mCameraIdOnBox = deviceId;
        mDesktopScreenWidth = dsWidth;
        mDesktopScreenHeight = dsHeight;
        // A fresh one-count latch and an S_FALSE default mean that if no callback reports within
        // five seconds, the start counts as failed.
        mCountDownLatch = new CountDownLatch(1);
        mOpenCameraResult = S_FALSE;

        mBitmapIndex = 0;

        /**
         * 对于屏幕捕捉，有多种设备，其中一个就是盒子设备，我们需要保存下这个设备的宽高值
         */
        mScreenWidth = mDesktopScreenWidth;
        mScreenHeight = mDesktopScreenHeight;

        oldOrientation = Configuration.ORIENTATION_LANDSCAPE;
        currentOrientation = oldOrientation;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread needs its own Looper before the Handler is created. mHandler
                // delivers all camera and session callbacks on this thread, and Looper.loop keeps
                // the thread alive until stopCapture or a failed start quits it, also after the
                // early return below Lollipop.
                Looper.prepare();
                mHandler = new Handler();

                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // Camera2 needs API 21, so older platforms report failure at once.
                        countdownWithOpenResult(S_FALSE);

                        Looper.loop();
                        return;
                    }

                    if (mCameraManagerOnBox == null) {
                        mCameraManagerOnBox = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                    }

                    // Sized to dsWidth x dsHeight, with room for two RGBA_8888 images. The camera
                    // writes into its surface and getBitmap reads from it.
                    mCurrentImageReader = ImageReader.newInstance(mDesktopScreenWidth, mDesktopScreenHeight, PixelFormat.RGBA_8888, 2);

                    // Without the camera permission no open is tried and nothing counts down, so
                    // the caller waits out the full five seconds and gets S_FALSE.
                    int grant = mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, mContext.getPackageName());

                    //没有相机权限时不计数，等待超时后返回S_FALSE
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        // Every callback runs on mHandler's worker thread. A failure at any step
                        // of open, session or request releases the camera resources and reports
                        // S_FALSE. Only a setRepeatingRequest in onConfigured that does not throw
                        // reports S_OK.
                        mCameraManagerOnBox.openCamera(mCameraIdOnBox, new CameraDevice.StateCallback() {
                            @Override
                            public void onDisconnected(CameraDevice cameraDevice) {
                                GNetTangLogger.info("ScreenCaptureUtil openCamera onDisconnected");
                                Log.d(TAG, "ScreenCaptureUtil openCamera onDisconnected");
                                releaseIfCameraOpenFailed();

                                countdownWithOpenResult(S_FALSE);
                            }

                            @Override
                            public void onError(CameraDevice cameraDevice, int error) {
                                GNetTangLogger.info("ScreenCaptureUtil openCamera error=" + error);
                                Log.d(TAG, "ScreenCaptureUtil openCamera error=" + error);
                                releaseIfCameraOpenFailed();

                                countdownWithOpenResult(S_FALSE);
                            }

                            @Override
                            public void onOpened(CameraDevice cameraDevice) {
                                GNetTangLogger.info("ScreenCaptureUtil openCamera onOpened");
                                Log.d(TAG, "ScreenCaptureUtil openCamera onOpened");
                                mCameraDeviceOnBox = cameraDevice;
                                try {
                                    surfaces = new ArrayList<>();
                                    // A TEMPLATE_PREVIEW request whose only output is the reader
                                    // surface; the same one-surface list configures the session.
                                    mPreviewRequestBuilderOnBox = mCameraDeviceOnBox.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                    Surface surface = mCurrentImageReader.getSurface();
                                    surfaces.add(surface);
                                    mPreviewRequestBuilderOnBox.addTarget(surface);
                                    mCameraDeviceOnBox.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                                        @Override
                                        public void onConfigureFailed(CameraCaptureSession session) {
                                            GNetTangLogger.info("ScreenCaptureUtil createCaptureSession onConfigureFailed");
                                            Log.d(TAG, "ScreenCaptureUtil createCaptureSession onConfigureFailed");
                                            releaseIfCameraOpenFailed();

                                            countdownWithOpenResult(S_FALSE);
                                        }

                                        @Override
                                        public void onConfigured(CameraCaptureSession session) {
                                            GNetTangLogger.info("ScreenCaptureUtil createCaptureSession onConfigured");
                                            Log.d(TAG, "ScreenCaptureUtil createCaptureSession onConfigured");
                                            mCameraCaptureSessionOnBox = session;
                                            try {
                                                CaptureRequest builder = mPreviewRequestBuilderOnBox.build();
                                                // The repeating request keeps frames flowing into
                                                // the reader until stopCapture calls stopRepeating.
                                                // These callbacks only log.
                                                mCameraCaptureSessionOnBox.setRepeatingRequest(builder, new CameraCaptureSession.CaptureCallback() {
                                                    @Override
                                                    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                                                        super.onCaptureFailed(session, request, failure);
                                                        GNetTangLogger.info("ScreenCaptureUtil setRepeatingRequest onCaptureFailed, Reason=" + failure.getReason() + ", FrameNumber=" + failure.getFrameNumber() + ", SequenceId=" + failure.getSequenceId());
                                                        Log.d(TAG, "ScreenCaptureUtil setRepeatingRequest onCaptureFailed");
                                                    }

                                                    @Override
                                                    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
                                                        super.onCaptureStarted(session, request, timestamp, frameNumber);
                                                        if (debug) {
                                                            GNetTangLogger.info("ScreenCaptureUtil setRepeatingRequest onCaptureStarted");
                                                            Log.d(TAG, "ScreenCaptureUtil setRepeatingRequest onCaptureStarted");
                                                        }
                                                    }
                                                }, mHandler);

                                                // Reported only after setRepeatingRequest has
                                                // returned without throwing.
                                                countdownWithOpenResult(S_OK);
                                            } catch (Throwable e) {
                                                releaseIfCameraOpenFailed();

                                                countdownWithOpenResult(S_FALSE);
                                            }
                                        }
                                    }, mHandler);
                                } catch (Throwable e) {
                                    releaseIfCameraOpenFailed();

                                    countdownWithOpenResult(S_FALSE);
                                }
                            }
                        }, mHandler);
                    }
                } catch (Throwable e) {
                    // Any throw while setting up, such as a SecurityException or
                    // CameraAccessException from openCamera, releases resources and reports
                    // failure.
                    GNetTangLogger.info("ScreenCaptureUtil startCaptureOnBox " + e.getMessage());
                    Log.d(TAG, "ScreenCaptureUtil startCaptureOnBox " + e.getMessage());
                    releaseIfCameraOpenFailed();

                    countdownWithOpenResult(S_FALSE);
                }

                Looper.loop();
            }
        }).start();

        try {
            // The await result is not checked. On a timeout the count stays at one and
            // mOpenCameraResult keeps S_FALSE, which the check below treats like a reported
            // failure.
            mCountDownLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupted wait counts as failure and gets the same cleanup.
            mOpenCameraResult = S_FALSE;
            releaseIfCameraOpenFailed();
        }

        if (mOpenCameraResult != S_OK) {
            // On failure the camera pieces are released, the worker's looper is stopped so its
            // thread ends, and the flag is cleared so a later call can try again. mHandler is
            // null-checked because the worker thread assigns it.
            releaseIfCameraOpenFailed();
            if (mHandler != null) {
                mHandler.getLooper().quitSafely();
                mHandler = null;
            }
            isBoxCaptureStarted = false;
        }

        return mOpenCameraResult;
    }

    /**
     * 开始从VHD捕捉视频
     *
     * @param deviceId         设备标识
     * @param dsWidth          捕捉图像宽度设置
     * @param dsHeight         捕捉图像高度设置
     * @return S_OK=启动捕捉视频功能成功；S_FALSE=启动捕捉视频功能失败
     */
    public static int startCaptureOnVhd(String deviceId, int dsWidth, int dsHeight) {
        // Does not set mContext or reset mBitmapIndex. A second call while running returns S_OK.
        String msg = String.format(Locale.getDefault(), "startCaptureOnVhd deviceId=%s dsWidth=%d dsHeight=%d isBoxCaptureStarted=%s", deviceId, dsWidth, dsHeight, String.valueOf(isVhdCaptureStarted));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        if (isVhdCaptureStarted) {
            return S_OK;
        }
        isVhdCaptureStarted = true;

        mDeviceType = DeviceType.VHD;
        mDesktopScreenWidth = dsWidth;
        mDesktopScreenHeight = dsHeight;

        mScreenWidth = mDesktopScreenWidth;
        mScreenHeight = mDesktopScreenHeight;

        // 启动编解码视频动作
        if (mEncoderAndDecoder == null) {
            // The decoder is created only once and kept until stopCapture clears it on the VHD
            // path, or a failed start drops it.
            mEncoderAndDecoder = new VhdH264ToYUVUtil(deviceId, "", "video/avc", mDesktopScreenWidth, mDesktopScreenHeight, 30, 1, 1920 * 1000, 2, 5, VhdH264ToYUVUtil.mFrameQueueOut1, false);
            // If the thread does not start, the decoder and the flag are cleared so the call can
            // be tried again; mDeviceType stays VHD.
            if (!mEncoderAndDecoder.startThread()) {
                mEncoderAndDecoder = null;
                isVhdCaptureStarted = false;
                return S_FALSE;
            }
        }

        return S_OK;
    }

    /**
     * 启动盒子捕捉视频功能的回放
     *
     * @param previewer 回放图像控件
     * @return S_OK=启动回放功能成功；S_FALSE=启动回放功能失败
     */
    public static int startPreviewOnBox(ImageView previewer) {
        // Repeated calls while a preview runs return S_OK. The call is refused with S_FALSE until
        // startCaptureOnBox has succeeded, because frames reach the preview only from getBitmap on
        // the box path.
        String msg = String.format(Locale.getDefault(), "startPreviewOnBox previewer=%s isBoxPreviewStarted=%s isBoxCaptureStarted=%s", String.valueOf(previewer), String.valueOf(isBoxPreviewStarted), String.valueOf(isBoxCaptureStarted));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        if (isBoxPreviewStarted) {
            return S_OK;
        }

        /**
         * 盒子捕捉视频没有启动时，不能回放
         */
        if (!isBoxCaptureStarted) {
            return S_FALSE;
        }

        // Nothing from a previous view is kept. Its shown bitmap is recycled and removed, then the
        // held last preview bitmap and any queued frame are recycled, so the new view starts with
        // an empty one-slot queue.
        if (mBoxPreviewView != null) {
            /**
             * 丢弃之前回放控件上的图像
             */
            clearPreviewBitmap();
            mBoxPreviewView = null;
        }
        if (lastPreviewBitmap != null) {
            recycleBitmap(lastPreviewBitmap);
            lastPreviewBitmap = null;
        }
        if (!linkedBlockingQueue.isEmpty()) {
            Bitmap bitmap = linkedBlockingQueue.poll();
            recycleBitmap(bitmap);
            linkedBlockingQueue.clear();
        }
        // The flag is set before the view. Until the view is assigned, updatePreviewBitmap returns
        // early on its null check.
        isBoxPreviewStarted = true;
        mBoxPreviewView = previewer;

        return S_OK;
    }

    /**
     * 开始进行VHD回放视频
     *
     * @param surfaceView 回放图像控件
     * @return S_OK=启动回放功能成功；S_FALSE=启动回放功能失败
     */
    public static int startPreviewOnVhd(SurfaceView surfaceView) {
        // Does not check isVhdCaptureStarted and always returns S_OK. The encoder and player are
        // built once and kept until stopPreviewOnVhd. Shared static queues link them:
        // mFrameQueueOut1 goes to both mEncoderAndDecoder and mEncoder, and mFrameQueueOut2 to
        // both mEncoder and mPlayer.
        Log.d(TAG, "startPreviewOnVhd surfaceView=" + surfaceView);

        /**
         * 回放宽高
         */
        int surfaceWidth = mDesktopScreenWidth;
        int surfaceHeight = mDesktopScreenHeight;

        String mime = "video/avc";

        if (mEncoder == null) {
            mEncoder = new Encoder(mime, "OMX.MTK.VIDEO.ENCODER.AVC", mDesktopScreenWidth, mDesktopScreenHeight, 2135033992, 30, 1, 512, 2, 8192000, 5, VhdH264ToYUVUtil.mFrameQueueOut1, null, VhdH264ToYUVUtil.mFrameQueueOut2, true, 20000);
            mEncoder.startThread();
        }

        if (mPlayer == null) {
            mPlayer = new Player(surfaceView, mime, "", surfaceWidth, surfaceHeight, 0, 30, VhdH264ToYUVUtil.mFrameQueueOut2, null, false);
            mPlayer.setCallback(new VHDCallback<HashMap<String, Integer>>() {
                @Override
                public void call(int what, HashMap<String, Integer> status) {
                    // When the player reports code 3, its thread is started again; failures of
                    // that restart are ignored.
                    if (3 == what && mPlayer != null) {
                        try {
                            mPlayer.startThread();
                        } catch (Exception e) {

                        }
                    }
                }
            });
            mPlayer.startThread();
        }

        return S_OK;
    }

    /**
     * 停止捕捉视频
     *
     * @return S_OK=停止捕捉视频功能成功；S_FALSE=停止捕捉视频功能失败
     */
    public static synchronized int stopCapture() {
        // Runs under the class lock. Only the branch for the current mDeviceType runs, so a stop
        // affects only the source that was started last.
        String msg = String.format(Locale.getDefault(), "stopCapture SDK_INT=%d DeviceType=%s isBoxCaptureStarted=%s isVhdCaptureStarted=%s isMobileCaptureStarted=%s tid=%s", Build.VERSION.SDK_INT, String.valueOf(mDeviceType), String.valueOf(isBoxCaptureStarted), String.valueOf(isVhdCaptureStarted), String.valueOf(isMobileCaptureStarted), String.valueOf(Thread.currentThread()));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        if (mDeviceType == DeviceType.BOX) {
            if (isBoxCaptureStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The flag is cleared first. Each camera call has its own try, so one failing does
                // not skip the rest. The preview view is dropped here without recycling its
                // bitmaps.
                isBoxCaptureStarted = false;

                if (mCameraCaptureSessionOnBox != null) {
                    try {
                        mCameraCaptureSessionOnBox.stopRepeating();
                    } catch (Exception e) {
                        Log.i(TAG, "crash when call stopCapture(). return false", e);
                    }
                }

                if (mCameraDeviceOnBox != null) {
                    try {
                        mCameraDeviceOnBox.close();
                    } catch (Exception e) {
                        Log.i(TAG, "crash when call stopCapture(). return false", e);
                    }
                }

                if (mBoxPreviewView != null) {
                    mBoxPreviewView = null;
                }
                isBoxPreviewStarted = false;

                if (mCurrentImageReader != null) {
                    mCurrentImageReader.close();
                    mCurrentImageReader = null;
                }

                if (mHandler != null) {
                    // Quitting the looper ends the worker thread started by startCaptureOnBox.
                    mHandler.getLooper().quitSafely();
                    mHandler = null;
                }

                return S_OK;
            }
        } else if (mDeviceType == DeviceType.VHD) {
            if (isVhdCaptureStarted) {
                isVhdCaptureStarted = false;

                if (mEncoderAndDecoder != null) {
                    mEncoderAndDecoder.stopThread();
                    mEncoderAndDecoder = null;
                }

                return S_OK;
            }
        } else if (mDeviceType == DeviceType.PHONE) {
            if (isMobileCaptureStarted) {
                try {
                    // The flag is cleared before teardown, so if stopScreenCapture throws, capture
                    // is still marked stopped and S_FALSE is returned.
                    isMobileCaptureStarted = false;
                    if (mVirtualDisplay != null) {
                        return stopScreenCapture();
                    }
                } catch (Exception e) {
                    Log.i(TAG, "crash when call stopCapture(). return false", e);
                    return S_FALSE;
                }
            }
        }

        /**
         * 回收最后一次捕捉到的bitmap
         */
        recycleBitmap(lastBitmap);

        // Reached only when no branch returned: nothing was running, the box is below API 21, or
        // the phone had no display. Only these paths recycle lastBitmap; the successful stops
        // return before it.
        return S_FALSE;
    }

    /**
     * 停止位于盒子的视频捕捉功能的回放
     *
     * @return S_OK=停止回放功能成功
     */
    public static int stopPreviewOnBox() {
        // Always returns S_OK. When a preview is running, it undoes startPreviewOnBox's state: the
        // view's image, the held last preview bitmap and any queued frame are recycled and the
        // flag is cleared. The capture itself keeps running.
        String msg = String.format(Locale.getDefault(), "stopPreviewOnBox isBoxPreviewStarted=%s", String.valueOf(isBoxPreviewStarted));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        if (isBoxPreviewStarted) {
            if (mBoxPreviewView != null) {
                /**
                 * 回放结束，清除回放控件上的图像
                 */
                clearPreviewBitmap();
                mBoxPreviewView = null;
            }
            if (lastPreviewBitmap != null) {
                recycleBitmap(lastPreviewBitmap);
                lastPreviewBitmap = null;
            }
            // A preview runnable that was already posted but has not run yet sees the cleared flag
            // and recycles its bitmaps instead of showing them.
            isBoxPreviewStarted = false;
            if (!linkedBlockingQueue.isEmpty()) {
                Bitmap bitmap = linkedBlockingQueue.poll();
                recycleBitmap(bitmap);
                linkedBlockingQueue.clear();
            }
        }

        return S_OK;
    }

    /**
     * 停止位于VHD的视频捕捉功能的回放
     *
     * @return S_OK=停止回放功能成功
     */
    public static int stopPreviewOnVhd() {
        // Stops and drops the encoder and player, so the next startPreviewOnVhd builds new ones.
        // The VHD capture itself is stopped only by stopCapture.
        Log.d(TAG, "stopPreviewOnVhd mEncoder=" + mEncoder + " mPlayer=" + mPlayer);

        if (mEncoder != null) {
            mEncoder.stopThread();
            mEncoder = null;
        }

        if (mPlayer != null) {
            mPlayer.stopThread();
            mPlayer = null;
        }

        return S_OK;
    }

    /**
     * 停止屏幕捕捉
     */
    private static int stopScreenCapture() {
        // The readers are closed first, even when no display exists. The display is released
        // before the projection is stopped, and both fields are nulled so a later startCapture
        // builds new ones.
        String msg = String.format(Locale.getDefault(), "stopScreenCapture mVirtualDisplay=%s mMediaProjection=%s", String.valueOf(mVirtualDisplay), String.valueOf(mMediaProjection));
        GNetTangLogger.info(msg);
        Log.d(TAG, msg);

        closeImageReader();

        if (mVirtualDisplay == null) {
            return S_FALSE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        }

        return S_OK;
    }

    /**
     * 弹出Toast提示信息
     *
     * @param obj 要显示在Toast上的信息
     */
    private static void toast(Object obj) {
        // Does nothing until a start method has set mContext.
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, String.valueOf(obj), Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新预览图像
     *
     * @param currentBitmap Bitmap对象实例
     */
    private static void updatePreviewBitmap(Bitmap currentBitmap) {
        // Hands the preview its own copy of each box frame through the one-slot queue, so the
        // caller can recycle the frame getBitmap returned without affecting the view.
        GNetTangLogger.info(String.format(Locale.getDefault(), "updatePreviewBitmap mBoxPreviewView=%s strideBitmap=%s", String.valueOf(mBoxPreviewView), String.valueOf(currentBitmap)));

        if (mBoxPreviewView == null) {
            return;
        }

        if (currentBitmap == null) {
            return;
        }

        if (currentBitmap.isRecycled()) {
            return;
        }

        try {
            // The frame is dropped when no preview is running or when the previous copy is still
            // waiting for the UI thread, so at most one copy is pending.
            if (!isBoxPreviewStarted || !linkedBlockingQueue.isEmpty()) {
                return;
            }

            if (mBoxPreviewView instanceof ImageView) {
                // The copy is also stored in the shared previewBitmap, which the posted runnable
                // reads when it runs.
                previewBitmap = currentBitmap.copy(currentBitmap.getConfig(), false);

                /**
                 * 放入队列失败时，回收刚复制的图像
                 */
                if (!linkedBlockingQueue.offer(previewBitmap, 1, TimeUnit.MILLISECONDS)) {
                    recycleBitmap(previewBitmap);
                    return;
                }

                GNetTangLogger.info(String.format(Locale.getDefault(), "updatePreviewBitmap create previewBitmap=%s", String.valueOf(previewBitmap)));

                // The runnable runs on the view's UI thread, where the ImageView may be changed.
                mBoxPreviewView.post(new Runnable() {
                    @Override
                    public void run() {
                        // If capture or preview stopped before this ran, the shown bitmap and the
                        // pending copy are recycled instead of being displayed.
                        if (!isBoxCaptureStarted || !isBoxPreviewStarted) {
                            reserveLastPreviewBitmap();
                            recycleBitmap(lastPreviewBitmap);
                            recycleBitmap(previewBitmap);
                            lastPreviewBitmap = null;
                            previewBitmap = null;
                            return;
                        }

                        if (linkedBlockingQueue.isEmpty()) {
                            return;
                        }

                        try {
                            Bitmap bitmap = linkedBlockingQueue.poll(1, TimeUnit.MILLISECONDS);
                            if (bitmap == null) {
                                return;
                            }
                            if (bitmap.isRecycled()) {
                                return;
                            }
                            // The old bitmap is captured before setImageBitmap and recycled only
                            // after the view shows the new one, so the bitmap being recycled is no
                            // longer the one on screen.
                            reserveLastPreviewBitmap();
                            ((ImageView) mBoxPreviewView).setImageBitmap(bitmap);
                            recycleBitmap(lastPreviewBitmap);
                            lastPreviewBitmap = null;
                        } catch (Throwable e) {

                        }
                    }
                });
            }
        } catch (Throwable e) {
            // Failures are only logged, together with the view's current bitmap; the frame is not
            // retried.
            String msg = String.format(Locale.getDefault(), "updatePreviewBitmap exception=%s previewBitmap=%s", e.getMessage(), String.valueOf(previewBitmap));
            if (mBoxPreviewView instanceof ImageView) {
                if (((ImageView) mBoxPreviewView).getDrawable() == null) {
                    msg = String.format(Locale.getDefault(), "updatePreviewBitmap exception=%s previewBitmap=%s bitmapUsed=null", e.getMessage(), String.valueOf(previewBitmap));
                } else {
                    BitmapDrawable bd = (BitmapDrawable) ((ImageView) mBoxPreviewView).getDrawable();
                    msg = String.format(Locale.getDefault(), "updatePreviewBitmap exception=%s previewBitmap=%s bitmapUsed=%s", e.getMessage(), String.valueOf(previewBitmap), String.valueOf(bd == null ? "" : bd.getBitmap()));
                }
            }

            GNetTangLogger.error(msg);
            Log.e(TAG, msg, e);
        }
    }

    /**
     * 图像索引，用于标记是第几次捕捉的画面
     */
    private static int mBitmapIndex = 0;
}
