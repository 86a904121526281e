/*
 * Plays back a recorded video file and lets the user send it or discard it. onCreate binds the
 * views and wires the VideoController and playback listeners. It then reads the intent extras and
 * starts playback sized to the video's thumbnail. previewType, read once from the intent, decides
 * whether the retake and send buttons show, whether back discards the file, and where a successful
 * upload goes: type 2 returns the media content as the activity result, other types open the chat
 * action intent. Sending may first ask for confirmation off Wi-Fi, then hands the file to
 * MediaCompressTask on a background executor and acts on its ReturnMessage2.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.VideoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class VideoPreviewActivity extends BaseActivity2 implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener {

	private static final String TAG = "VideoPreviewActivity";

	private Context activityContext;
	private VideoView videoView;
	private ImageView playControlButton;
	private Button retakeButton;
	private Button sendButton;
	private VideoController mediaController; // 自定义播放控制器

	private String filePath;
	/**
	 * 1 (the default) hides the retake and send buttons. 2 makes back go through the discard
	 * dialog and returns the upload result to the caller. Any other value takes the non-2
	 * branches.
	 */
	private int previewType;
	/**
	 * Read from the intent; when true and not on Wi-Fi, every send asks first, and the user's
	 * answer is passed back in the type-2 result.
	 */
	private boolean showNoWifiAlert;
	/**
	 * True when the no-Wi-Fi prompt was answered with the negative button, false after a positive
	 * answer.
	 */
	private boolean noWifiAlertSkipped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_video_preview);
		activityContext = this;

		// Views must exist and listeners be attached before readIntentExtras, because it ends in
		// showMedia, which resizes and starts the VideoView.
		initViews();
		setListeners();
		readIntentExtras();
	}

	private void initViews() {
		videoView = (VideoView) findViewById(R.id.common_media_surface);
		retakeButton = (Button) findViewById(R.id.common_retake_btn);
		sendButton = (Button) findViewById(R.id.common_send_btn);
		playControlButton = (ImageView) findViewById(R.id.video_play_control_btn);
	}

	private void setListeners() {
		sendButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);
		playControlButton.setOnClickListener(this);

		mediaController = new VideoController(videoView.getContext(), false);
		mediaController.setAnchorView(videoView);
		mediaController.setMediaPlayer(videoView);
		FrameLayout.LayoutParams mediaControllerLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceUtil2.dp2px(this, 40.0F));
		// The 40dp bar gets a bottom margin of the screen height minus 30dp; on a 1920px-tall
		// screen at 3x density that is 1920 - 90 = 1830px.
		mediaControllerLayout.bottomMargin = getResources().getDisplayMetrics().heightPixels - DeviceUtil2.dp2px(this, 30.0F);
		mediaController.setLayoutParams(mediaControllerLayout);

		videoView.setMediaController(mediaController);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setKeepScreenOn(true);
		// Every touch on the video is consumed by returning true and only shows the controller, so
		// a tap never pauses playback by itself.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mediaController.show(0);
				return true;
			}
		});

		videoView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// When the navigation bar comes back (its hide flag is cleared), the controller is
				// shown again.
				if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
					mediaController.show(0);
				}
			}
		});
	}

	private void readIntentExtras() {
		// Missing extras default to preview type 1 and no Wi-Fi prompt.
		previewType = getIntent().getIntExtra("extra_video_preview_type", 1);
		filePath = getIntent().getStringExtra("extra_file_path");
		showNoWifiAlert = getIntent().getBooleanExtra("extra_show_no_wifi_alert", false);
		showMedia();
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_send_btn) {
			sendMedia();
		} else if (id == R.id.common_retake_btn) {
			retakeMedia();
		} else if (id == R.id.video_play_control_btn) {
			// The icon shows the next action: stop while playing, play while paused; onCompletion
			// resets it to play.
			if (!videoView.isPlaying()) {
				playControlButton.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_video_stop_btn));
				videoView.start();
			} else {
				playControlButton.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_video_play_btn));
				pausePlayback();
			}
		} else if (id == R.id.common_back_btn) {
			onBackPressed();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * For type 2, back goes through the same confirm dialog as retake, so the activity closes only
	 * if the user agrees to delete the file.
	 */
	@Override
	public void onBackPressed() {
		// 返回到拍摄界面，对文件进行删除
		if (previewType == 2)
			retakeMedia();
		else
			super.onBackPressed();
	}

	@Override
	public void onStart() {
		// Transient audio focus is requested with no listener on each start and abandoned in
		// onStop, so it is held only while this screen is visible.
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		// Type 1 is view-only, with both buttons hidden. Otherwise retake is made visible and send
		// keeps the visibility the layout gives it.
		if (previewType == 1) {
			retakeButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
		} else {
			retakeButton.setVisibility(View.VISIBLE);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.abandonAudioFocus(null);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.info(TAG, "onDestroy");
		// Releases the player so it is not held after the activity goes away.
		videoView.stopPlayback();
		super.onDestroy();
	}

	/**
	 * 准备好后显示控制条
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.info(TAG, "onPrepared");
		mediaController.show(0);
	}

	/**
	 * 视频播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.info(TAG, "onCompletion");
		playControlButton.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_video_play_btn));
	}

	/**
	 * 播放错误处理
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.error(TAG, "onError, what: " + what + ", extra: " + extra);
		showErrorMsg(getString(R.string.chat_mediaview_playerror_msg));
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion; dismissing the dialog finishes the activity.
		return true;
	}

	private void showMedia() {
		LogUtil.info(TAG, "showMedia, mPath = %s", filePath);
		File tempFile = new File(filePath);
		// When the file is missing, only a warning is logged and the view stays empty.
		if (tempFile.exists()) {
			Bitmap videoBitmap1 = VideoUtil.getVideoThumbnail(filePath);
			// The view height keeps the thumbnail's aspect ratio at full screen width: a 640x480
			// thumbnail on a 1080px-wide screen gives 480 / 640 * 1080 = 810px.
			double videoHeight = (((double) videoBitmap1.getHeight()) / ((double) videoBitmap1.getWidth())) * DeviceUtil2.getScreenWidth(this);
			ViewGroup.LayoutParams params = videoView.getLayoutParams();
			params.height = (int) videoHeight;
			LogUtil.info(TAG, "videoView height = %f", videoHeight);
			videoView.setLayoutParams(params);

			videoView.setVideoPath(filePath);
			videoView.requestFocus();
			videoView.start();
		} else {
			LogUtil.warn(TAG, "file is not exist");
		}
	}

	private void retakeMedia() {
		LogUtil.info(TAG, "retakeMedia");
		// One listener serves both buttons. Only the positive one deletes the file, sets
		// RESULT_FIRST_USER and closes; any other choice leaves the preview open.
		DialogInterface.OnClickListener temp = new DialogInterface.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// 选择重新拍摄，删除旧文件
				if (arg1 == DialogInterface.BUTTON_POSITIVE) {
					FileUtil.deleteFile(filePath);
					setResult(RESULT_FIRST_USER);
					finish();
				}
				SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
			}
		};
		DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title), getString(R.string.chat_video_retake_prompt_msg), activityContext, temp, temp,
				false);
	}

	private void pausePlayback() {
		if (videoView.isPlaying()) {
			videoView.pause();
		}
	}

	private void sendMedia() {
		LogUtil.info(TAG, "sendMedia->mPath = %s", filePath);
		// Playback is paused before any prompt or upload so the video does not keep running under
		// the dialog.
		pausePlayback();
		// One listener serves both prompts. Positive always uploads and clears noWifiAlertSkipped.
		// Negative sets the flag and uploads only when showNoWifiAlert is set. The large-file
		// prompt is reached only when showNoWifiAlert is false, so there negative cancels the
		// send.
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				switch (arg1) {
					case DialogInterface.BUTTON_POSITIVE:
						noWifiAlertSkipped = false;
						uploadMedia();
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						noWifiAlertSkipped = true;
						if (showNoWifiAlert)
							uploadMedia();
						break;
					case DialogInterface.BUTTON_NEUTRAL:
						break;
				}
				SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
			}
		};
		// With the Wi-Fi prompt enabled and no Wi-Fi, the user is asked on every send, whatever
		// the file size.
		if (showNoWifiAlert && !NetworkUtil2.isWifiConnected(activityContext)) {
			DialogUtil2.showConfirmDialog(null, getString(R.string.uc_upload_video_no_wifi_tip), activityContext, l, l, false);
			return;
		}
		// 非Wifi网络下发送大于1MB的文件时提示
		if (!NetworkUtil2.isWifiConnected(activityContext)) {
			long fileSize = FileUtil.getFileSize(filePath);
			// 1048576 bytes is 1 MiB: a 1.5 MiB file on mobile data prompts with its formatted
			// size, while a 900 KiB file uploads at once.
			if (fileSize > 1048576L) {
				DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title),
						getString(R.string.chat_largemedia_send_prompt_msg, StringUtil2.formatFileSize(fileSize)), activityContext, l, l, false);
				return;
			}
		}
		uploadMedia();
	}

	private void uploadMedia() {
		// A failed result does nothing: the preview stays open and the file is kept.
		OnFinishListener listener = new OnFinishListener() {
			@Override
			public void onFinish(Object result) {
				handleResult((ReturnMessage2) result);
			}

			public void handleResult(ReturnMessage2 ret) {
				if (ret.isSuccess()) {
					// Type 2 hands the media content back to the caller and adds the skipped flag
					// only when the Wi-Fi prompt was enabled. It then deletes the local file and
					// closes.
					if (previewType == 2) {
						MediaContent content = (MediaContent) ret.body;
						Intent intent = new Intent();
						intent.putExtra("extra_media_content", content);
						if (showNoWifiAlert)
							intent.putExtra("extra_show_no_wifi_alert", noWifiAlertSkipped);
						setResult(RESULT_OK, intent);
						FileUtil.deleteFile(filePath);
						finish();
					} else {
						MediaContent content = (MediaContent) ret.body;
						Intent intent = new Intent(Constants.chatAction);
						intent.putExtra("extra_media_content", content);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						IntentUtil2.copyExtras(intent, getIntent());
						startActivity(intent);
						finish();
					}
				}
			}
		};
		// The task runs on the shared default executor with filePath as its only argument, and its
		// result comes back through the listener above.
		MediaCompressTask uploadTask = new MediaCompressTask(activityContext, 2, listener, true);
		uploadTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, filePath);
	}

	private void showErrorMsg(String errorMsg) {
		LogUtil.info(TAG, "showErrorMsg->errorMsg: %s", errorMsg);
		// Dismissing the error dialog in any way finishes the activity.
		DialogUtil2.showMessageDialog(activityContext, errorMsg, -1, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.verbose(TAG, "showErrorMsg->dialog dismiss");
				finish();
			}
		});
	}
}
