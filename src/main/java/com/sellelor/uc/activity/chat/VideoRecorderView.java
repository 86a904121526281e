/*
 * Shows a camera preview on a SurfaceView and records it with sound to an MP4 file. The surface
 * callback opens the default camera and starts the preview when the surface appears, and frees it
 * when the surface goes away. isOpenCamera keeps record and the surface callback from reopening a
 * camera that is already previewing. record creates a temp file, unlocks the camera for a
 * MediaRecorder set up in initRecord, and starts a one-second timer that calls the finish listener
 * when the count reaches mRecordMaxTime. stopRecord cancels the timer and stops and releases the
 * recorder; failures go to the RecordExceptionListener.
 */
package com.sellelor.uc.activity.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {
	private static String TAG = "VideoRecordView";

	private Context mContext;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * mTimer ticks once a second while recording, and mTimeCount counts its ticks; getTimeCount
	 * exposes the count.
	 */
	private Timer mTimer;
	private int mTimeCount;
	private int mRecordMaxTime; // 最大录制时间
	private RecordFinishListener mOnRecordFinishListener;
	/**
	 * Output video size passed to setVideoSize, fixed at 640x480.
	 */
	private int mWidth;
	private int mHeight;
	// 录制异常监听器
	private RecordExceptionListener mOnRecordExceptionListener;

	/**
	 * True once a camera is open with its preview running; freeCameraResource clears it.
	 */
	private boolean isOpenCamera = false;
	/**
	 * File of the latest recording, or null if creating it failed; returned by getRecordFile.
	 */
	private File mRecordFile = null;
	private static final int VIDEO_WIDTH = 640;
	private static final int VIDEO_HEIGHT = 480;

	private MediaRecorder mMediaRecorder;
	private Camera mCamera;

	private int currentCamId = 0; // front is 1; back is 0
	/**
	 * Set true at the start of record and back to false if record fails.
	 */
	public boolean isRecording = false;

	public VideoRecorderView(Context context) {
		this(context, null);
	}

	public VideoRecorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public VideoRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		mWidth = VIDEO_WIDTH;
		mHeight = VIDEO_HEIGHT;
		// The default limit of 62 ticks equals what setRecordMaxTime(60) would give.
		mRecordMaxTime = 62;

		LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);

		// 获取SurfaceHolder对象
		mSurfaceHolder = mSurfaceView.getHolder();
		// Camera opening and closing follow the surface lifecycle through CameraSurfaceCallback.
		mSurfaceHolder.addCallback(new CameraSurfaceCallback());
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setRecordMaxTime(int recordMaxTime) {
		// Two extra ticks are added. The first timer tick runs at once, so with recordMaxTime 60
		// the limit of 62 is reached about 61 seconds after recording starts.
		mRecordMaxTime = recordMaxTime + 2;
	}

	/**
	 * Frees any open camera, then calls Camera.open(), which returns the first back-facing camera
	 * or null if there is none. A null result leaves the camera closed without error, and an open
	 * failure is rethrown to the caller.
	 */
	public void initCamera() throws Exception {
		// 释放Camera资源
		if (mCamera != null) {
			freeCameraResource();
		}

		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
			freeCameraResource();
			throw e;
		}

		if (mCamera == null) {
			return;
		}

		setCamera();
	}

	/**
	 * Order matters: parameters are applied, then orientation, then the preview surface is
	 * attached before startPreview. mContext must be an Activity, because it is cast to one to
	 * read the display rotation.
	 */
	private void setCamera() throws Exception {
		setCameraParams();
		int degree = setCameraDisplayOrientation((Activity) mContext, currentCamId);
		mCamera.setDisplayOrientation(degree);
		mCamera.setPreviewDisplay(mSurfaceHolder);
		mCamera.startPreview();
	}

	/**
	 * Turns the display rotation into the clockwise angle the preview must be turned. For a back
	 * camera with sensor orientation 90 in portrait (rotation 0): (90 - 0 + 360) % 360 = 90. For a
	 * front camera with orientation 270: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90 to
	 * undo the mirroring.
	 */
	public int setCameraDisplayOrientation(Activity activity, int cameraId) {
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	/**
	 * camera parameters set
	 * 
	 * @throws RuntimeException
	 */
	private void setCameraParams() throws RuntimeException {
		if (mCamera == null) {
			return;
		}

		Camera.Parameters parameters = mCamera.getParameters();
		// 设置CAMERA FOCUS_MODE_CONTINUOUS_VIDEO模式
		if (currentCamId == 0) {
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				LogUtil.verbose(TAG, "continuous-video mode");
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			} else {
				LogUtil.verbose(TAG, "focus auto");
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
		}
		parameters.setRecordingHint(true);
		parameters.set("orientation", "portrait");

		// set the largest supported preview resolution
		List<Camera.Size> list = parameters.getSupportedPreviewSizes();
		int maxSizeWidth = 0;
		int maxSizeHeight = 0;
		// Keeps the size with the largest width + height: 1920x1080 (sum 3000) beats 1280x720 (sum
		// 2000), and on equal sums the first one listed wins.
		for (int i = 0; i < list.size(); i++) {
			Camera.Size size = list.get(i);
			LogUtil.info(TAG, "phone supported width: " + size.width + ", height: " + size.height);
			if ((size.width + size.height) > (maxSizeWidth + maxSizeHeight)) {
				maxSizeWidth = size.width;
				maxSizeHeight = size.height;
			}
		}
		LogUtil.info(TAG, "maxSizeWidth: " + maxSizeWidth + ", maxSizeHeight: " + maxSizeHeight);

		parameters.setPreviewSize(maxSizeWidth, maxSizeHeight);
		mCamera.setParameters(parameters);
	}

	/**
	 * First considers only sizes whose width/height ratio is within 0.05 of w/h, and takes the one
	 * whose height is closest to the display's shorter side. If none match the ratio, it takes the
	 * closest height among all sizes. For w=640, h=480 (1.333) on a 1080x1920 display the target
	 * is 1080: 1280x960 qualifies with a difference of 120, while 1920x1080 (1.778) is skipped.
	 * Returns null for a null list; context must be an Activity.
	 */
	public static Camera.Size getOptimalPreviewSize(Context context, List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) w / h;
		LogUtil.verbose(TAG, "w: " + w + ", h: " + h + ", targetRatio: " + targetRatio);
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = 0;
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		targetHeight = Math.min(display.getHeight(), display.getWidth());
		LogUtil.verbose(TAG, "display targetHeight: " + targetHeight);
		// If the default display reports no size, the height of the window service's display is
		// used instead.
		if (targetHeight <= 0) {
			targetHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getHeight();
			LogUtil.verbose(TAG, "targetHeight2: " + targetHeight);
		}

		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
				LogUtil.verbose(TAG, "minDiff: " + minDiff);
			}
		}

		if (optimalSize == null) {
			LogUtil.debug(TAG, "No preview size match the aspect ratio");
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Switches between camera ids 0 and 1. currentCamId changes only after the new camera opens.
	 * On any failure the camera is freed and left closed, with isOpenCamera false.
	 */
	public void changeCamera() {
		try {
			// try catch 防止崩溃
			if (mCamera != null) {
				freeCameraResource();
			}
			int toCamId = 0;
			if (currentCamId == 0) {
				toCamId = 1;
			} else {
				toCamId = 0;
			}

			mCamera = Camera.open(toCamId);
			currentCamId = toCamId;

			if (mCamera == null) {
				return;
			}

			setCamera();
			isOpenCamera = true;
		} catch (Exception e) {
			LogUtil.error(TAG, "changeCamera failed: " + e);
			freeCameraResource();
		}
	}

	public String changeLightMode() {
		if (mCamera != null) {
			freeCameraResource();
		}

		try {
			// The camera is reopened before reading its flash modes. The method returns the new
			// mode, or null when the camera, torch/off support or the restarted preview is missing.
			mCamera = Camera.open(currentCamId);
		} catch (Exception e) {
			e.printStackTrace();
			freeCameraResource();
		}

		if (mCamera == null) {
			return null;
		}

		Camera.Parameters mCameraParameters = mCamera.getParameters();
		if (mCameraParameters == null)
			return null;

		List<String> flashModes = mCameraParameters.getSupportedFlashModes();
		if (flashModes == null) {
			return null;
		}

		// The toggle needs both torch and off support: torch becomes off, and any other current
		// mode becomes torch. setCamera then restarts the preview with the new parameters.
		if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
			LogUtil.verbose(TAG, "current flash mode: " + mCameraParameters.getFlashMode());
			String tempFlashMode;
			if (mCameraParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
				tempFlashMode = Camera.Parameters.FLASH_MODE_OFF;
			} else {
				tempFlashMode = Camera.Parameters.FLASH_MODE_TORCH;
			}
			mCameraParameters.setFlashMode(tempFlashMode);
			try {
				mCamera.setParameters(mCameraParameters);
				setCamera();
				isOpenCamera = true;
			} catch (Exception e) {
				e.printStackTrace();
				freeCameraResource();
				return null;
			}

			return tempFlashMode;
		} else {
			LogUtil.error(TAG, "not support flash mode");
			return null;
		}
	}

	// 关闭摄像头并释放资源
	public void freeCameraResource() {

		LogUtil.info(TAG, "====freeCameraResouce process====");
		// try catch 防止崩溃
		try {
			// lock() is taken back before release because record unlocks the camera for
			// MediaRecorder. Any exception is only logged, and isOpenCamera is cleared either way.
			if (mCamera != null) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.lock();
				mCamera.release();
				mCamera = null;
			}
		} catch (Exception e) {
			LogUtil.error(TAG, "freeCameraResource exception: " + e);
		}
		isOpenCamera = false;
	}

	private void createRecordDir() {
		// 创建文件
		File curDir = new File(StoragePaths.getVideoDir());
		if (!curDir.exists()) {
			curDir.mkdirs();
		}
		try {
			// Each recording gets a unique "recording*.mp4" file. On IOException, mRecordFile
			// is cleared.
			mRecordFile = File.createTempFile("recording", ".mp4", curDir);
		} catch (IOException e) {
			e.printStackTrace();
			mRecordFile = null;
		}
	}

	@SuppressLint("NewApi")
	private void initRecord() throws Exception {
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.reset();
		if (mCamera != null) {
			mMediaRecorder.setCamera(mCamera);
		}

		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setAudioEncodingBitRate(44100);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

		mMediaRecorder.setVideoSize(mWidth, mHeight);
		// The 480p profile's bit rate is capped: 2000000 becomes 1000000, while 800000 is kept.
		// Without a 480p profile, no video bit rate is set.
		CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
		if (camcorderProfile != null) {
			LogUtil.info(TAG, "current 480p profile bitRate: " + camcorderProfile.videoBitRate);
			// 视频码率最高限制为1000000
			if (camcorderProfile.videoBitRate > 1000000) {
				mMediaRecorder.setVideoEncodingBitRate(1000000);
			} else {
				mMediaRecorder.setVideoEncodingBitRate(camcorderProfile.videoBitRate);
			}
		}
		mMediaRecorder.setVideoFrameRate(30);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

		// The front camera (id 1) always gets a 270 degree hint; the back camera gets the same
		// angle as its preview, for example 90 in portrait.
		if (currentCamId == 1) {
			mMediaRecorder.setOrientationHint(270);
		} else {
			int degree = setCameraDisplayOrientation((Activity) mContext, currentCamId);
			mMediaRecorder.setOrientationHint(degree);
		}

		mMediaRecorder.setOnErrorListener(this);
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	/**
	 * Creates the output file, opens the camera if none is previewing, and unlocks it so
	 * MediaRecorder can take it. It then starts recording and the timer. Each call replaces the
	 * stored finish listener.
	 */
	public void record(final RecordFinishListener onRecordFinishListener) {
		this.mOnRecordFinishListener = onRecordFinishListener;

		createRecordDir();

		isRecording = true;
		try {
			if (!isOpenCamera) {
				LogUtil.info(TAG, "start record initCamera-----------");
				initCamera();
			}
			if (mCamera != null) {
				if (DeviceUtil2.isMatchManufacturer("htc")) {
					mCamera.stopPreview();
				}
				mCamera.unlock();
			}
			initRecord();
			mTimeCount = 0;
			mTimer = new Timer();
			// Ticks every 1000 ms starting at once, on the Timer's own thread, so the finish
			// listener is called from that thread. The strict equality fires it once per
			// recording.
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mTimeCount++;
					LogUtil.verbose(TAG, "mTimecount = " + mTimeCount);
					if (mTimeCount == mRecordMaxTime && mOnRecordFinishListener != null) {
						mOnRecordFinishListener.onRecordFinish();
					}
				}
			}, 0, 1000);

		} catch (Exception e) {
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
			if (mCamera != null) {
				try {
					mCamera.lock();
				} catch (Exception lockException) {
					lockException.printStackTrace();
				}
			}
			isRecording = false;
			mOnRecordExceptionListener.onRecordException();
			e.printStackTrace();
		}
	}

	public void stop() {
		LogUtil.info(TAG, "VideoRecord set stop------------");
		stopRecord();
	}

	/**
	 * Leaves the camera open and unlocked; only the timer and the recorder are torn down.
	 */
	public void stopRecord() {
		LogUtil.info(TAG, "=====stopRecord====");
		if (mTimer != null) {
			mTimer.cancel();
		}

		if (mMediaRecorder != null) {
			// Listeners are cleared first so an error raised while stopping does not re-enter
			// stopRecord through onError.
			mMediaRecorder.setOnErrorListener(null);
			mMediaRecorder.setOnInfoListener(null);
			mMediaRecorder.setPreviewDisplay(null);

			try {
				// stop() throws RuntimeException when no valid data was recorded, for example when
				// it is called right after start. That is caught, and the recorder is released
				// and dropped either way.
				mMediaRecorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	public int getTimeCount() {
		return mTimeCount;
	}

	public File getRecordFile() {
		return mRecordFile;
	}

	// MediaRecord operate onError
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		try {
			if (mr != null) {
				mr.reset();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopRecord();
		if (mOnRecordExceptionListener != null) {
			mOnRecordExceptionListener.onRecordException();
		}
	}

	// Surface Callback
	private class CameraSurfaceCallback implements SurfaceHolder.Callback {
		/**
		 * 打开Camera设置参数,开始预览
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// 摄像头已经打开
			if (isOpenCamera) {
				return;
			}

			// An open failure goes to the exception listener, which must be set before the surface
			// appears, and isOpenCamera stays false.
			try {
				LogUtil.info(TAG, "-----------surfaceCreated-----------");
				initCamera();
				isOpenCamera = true;
			} catch (Exception e) {
				mOnRecordExceptionListener.onRecordException();
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		/**
		 * Closing the camera here means a later surfaceCreated reopens it and applies its
		 * parameters again.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// 摄像头没有打开
			if (!isOpenCamera) {
				return;
			}
			freeCameraResource();
		}
	}

	// 录制完成监听器
	public interface RecordFinishListener {
		void onRecordFinish();
	}

	// 录制异常监听器
	public interface RecordExceptionListener {
		void onRecordException();
	}

	public void setOnExceptionListener(RecordExceptionListener recordExceptionListener) {
		this.mOnRecordExceptionListener = recordExceptionListener;
	}
}
