/*
 * Presents a bottom popup offering three ways into a cloud conference: phone dial, network join,
 * or a meeting box through the remote-control SDK. The constructor inflates the caller's layout
 * and hides the box and dial buttons depending on the conference, a client flag and dial
 * permission. showPopupWindow shows it with a fading mask that is hidden again on dismiss. For a
 * conference with a valid room id, dial and network clicks first check the room in the background
 * and may verify a room password. Network join and call-in animate the buttons away, show a
 * spinner, then start their join task.
 */
package com.sellelor.uc.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelor.sdk.control.sdk.ConferenceErrorResult;
import com.sellelor.sdk.control.sdk.JoinConferenceInfo;
import com.sellelor.sdk.control.sdk.QSRemoteControlCreator;
import com.sellelor.sdk.control.sdk.QSRemoteControlListener;
import com.sellelor.sdk.control.sdk.QSRemoteControlSDKConstants;
import com.sellelor.uc.AnalyticsTracker;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.PopupCallback;
import com.sellelor.uc.activity.conf.CallOutTask;
import com.sellelor.uc.activity.conf.CallTypeTask;
import com.sellelor.uc.activity.conf.ConfCalloutJoinActivity;
import com.sellelor.uc.activity.conf.ConferenceRoomInfo;
import com.sellelor.uc.activity.conf.JoinConferenceTask;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.ConfCallOutResultInfo;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 选择云会议入会方式的自定义PopupWindow
 *
 */
public class CloudConfPopupWindow implements View.OnClickListener {
	private static String TAG = "CloudConfPopupWindow";
	private PopupWindow popupWindow;
	private LayoutInflater layoutInflater;
	private Context context;
	private ImageView waitingImage;
	private Button dialButton;
	private Button networkButton;
	private Button boxButton;
	private TextView chooseJoinText;
	private TextView confTip1;
	private TextView confTip2;
	private TextView cancelText;
	/**
	 * May be null; then room checks, join analytics and box join parameters are skipped.
	 */
	private Conference conference;

	/** 会议所在视真房的房间信息*/
	private ConferenceRoomInfo roomInfo;

	/**
	 * Layout inflated as popup content; it must contain every view id looked up in initViews.
	 */
	private int layoutId;
	/** PopupWindow出现时半透明的阴影区域*/
	private View maskView;
	/**
	 * Anchor for this popup and for the progress and password popups shown during room checks.
	 */
	private View anchorView;

	/**
	 * Read by handleRoomCheckResult to decide whether a room password prompt opens; changed
	 * through setCallOutEnabled.
	 */
	private boolean callOutEnabled = false;

	/**
	 * Receives call-out info when a call-out returns error code 14700; may be null.
	 */
	private CallOutResultListener callOutListener;

	/**
	 * Views must be found before listeners are attached, so initViews runs before initListeners.
	 */
	public CloudConfPopupWindow(Context context, View anchorView, View maskView, int layoutId, Conference conference, boolean callOutEnabled) {
		this.context = context;
		this.layoutId = layoutId;
		this.maskView = maskView;
		this.anchorView = anchorView;
		this.conference = conference;
		initViews();
		initListeners();
	}

	private void initViews() {
		layoutInflater = LayoutInflater.from(context);
		View rootView = layoutInflater.inflate(layoutId, null);
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		waitingImage = (ImageView) rootView.findViewById(R.id.join_conf_waiting_img);
		dialButton = (Button) rootView.findViewById(R.id.join_conference_dial_btn);
		networkButton = (Button) rootView.findViewById(R.id.join_conference_network_btn);
		boxButton = (Button) rootView.findViewById(R.id.join_conference_box_btn);
		chooseJoinText = (TextView) rootView.findViewById(R.id.choose_join_text);
        confTip1 = (TextView) rootView.findViewById(R.id.conf_tip_1);
        confTip2 = (TextView) rootView.findViewById(R.id.conf_tip_2);
		cancelText = (TextView) rootView.findViewById(R.id.cancel_text);

		// With a null conference the box button stays visible.
		if (conference != null && !conference.isAllowBox) {
			boxButton.setVisibility(View.GONE);
			LogUtil.info(TAG, "initView -> not allowBox, hide boxBtn");
		}

		//定制版本 隐藏box入会入口
		if (context.getResources().getBoolean(R.bool.custom_client)) {
			boxButton.setVisibility(View.GONE);
		}

		UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
		// The dial button is hidden only when user and config exist and dial-out is denied;
		// missing user info leaves it shown.
		if (userInfo != null && userInfo.config != null && !userInfo.config.canDialOut()) {
			LogUtil.info(TAG, "initView -> no dial permission, hide dialBtn");
			dialButton.setVisibility(View.GONE);
		}
	}

	private void initListeners() {
		dialButton.setOnClickListener(this);
		networkButton.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		boxButton.setOnClickListener(this);
	}

	public void setRoomInfo(ConferenceRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * Returns early when the hosting activity is destroyed, since a window cannot be shown on it.
	 */
	public void showPopupWindow() {
		if (ActivityUtil.isDestroyed(context)) {
			LogUtil.warn(TAG, "showPopupWindow -> activity is destroyed, return");
			return;
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupwindow_from_bottom_style);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The mask appears with the popup and is hidden on every dismiss, whether from cancel, an
		// outside touch or a finished join.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				maskView.setVisibility(View.GONE);
			}
		});
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		maskView.setVisibility(View.VISIBLE);
		// The mask fades from transparent to 30% opacity over 2000 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 0.3f);
		animator.setDuration(2000).start();
	}

	/**
	 * The field is cleared only when the popup was showing; later callbacks that test popupWindow
	 * for null then skip their own dismiss.
	 */
	public void dismissPopupWindow() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.join_conference_dial_btn:
				if(conference != null && ConferenceManager2.getInstance().isValidId(conference.roomId)){
					//存在创建让展开视真房间的会议实例时，在此拨号入会需先校验房间密码及状态
					checkVideoRoom(R.id.join_conference_dial_btn);
				}else {
					// Without a video room, dial-out needs a current user with config; if either
					// is missing the click does nothing.
					UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
					if (userInfo != null && userInfo.config != null) {
						if (userInfo.config.canDialOut()) {
							dialOut();
							if(conference != null){
								// The join is reported with the host role when the host id equals
								// the current user id, otherwise the participant role, with method
								// phonejoin.
								AnalyticsTracker.INSTANCE.trackConferenceJoin(conference.confId, conference.hosterId == userInfo.userId ? "主持人" : "参会人", "phonejoin");
							}
						} else {
							DialogUtil2.showToast(context.getString(R.string.uc_can_not_dialout), true);
						}
					}
				}
				break;
			case R.id.join_conference_network_btn:
				if(conference != null && ConferenceManager2.getInstance().isValidId(conference.roomId)){
					//存在创建让展开视真房间的会议实例时，在此网络入会需先校验房间密码及状态
					checkVideoRoom(R.id.join_conference_network_btn);
				}else {
					// Without a video room the exit animation plays and the network join starts
					// when it ends.
					animateToNetworkJoin();
				}
				break;
			case R.id.cancel_text:
				// Cancel only dismisses; the dismiss listener then hides the mask.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			case R.id.join_conference_box_btn:
				//动态设置SDK参数
				QSRemoteControlSDKConstants.Environment environment;
				// The SDK runs in its online environment only when the configured server host
				// equals the fixed host name, ignoring case; any other host selects offline.
				final String serverAddr = Constants.getConfigServerHost();
				if (serverAddr.equalsIgnoreCase("cas.server.example")) {
					environment = QSRemoteControlSDKConstants.Environment.ENV_ONLINE;
				} else {
					environment = QSRemoteControlSDKConstants.Environment.ENV_OFFLINE;
				}
				// The SDK is initialised on every box click with the application context and box
				// storage directory, then given a language from the device locale.
				QSRemoteControlCreator.getRemoteControlSDK().initSdkEx(MyApplication.getAppContext(), StoragePaths.getBoxDir(),
						environment);
				QSRemoteControlCreator.getRemoteControlSDK().setLanguage(context,
						DeviceUtil2.isEnglish(context) ? QSRemoteControlSDKConstants.Language.ENGLISH :
								QSRemoteControlSDKConstants.Language.CHINESE);

				final UserInfo userInfoBox = SessionManager2.getInstance().getCurrentUser();
				/** BOX入会参数*/
				JoinConferenceInfo boxConferInfo = new JoinConferenceInfo(null, null, null);

				if (conference != null && userInfoBox != null) {
					boxConferInfo.setName(userInfoBox.nickname);
					// The host joins with the host password, anyone else with the conference
					// password.
					String pcode = conference.hosterId == SessionManager2.getInstance().getUserId() ? conference.hosterPwd : conference.confPwd;
					boxConferInfo.setPcode(pcode);
					int userId = userInfoBox.userId;
					// A host holding the custom user id privilege is identified to the SDK by the
					// conference host id on the conference server instead of their own id.
					if (userInfoBox.config != null && userInfoBox.config.hasCustomUserId() && conference.hosterId == userId) {
						userId = conference.confHostId;
					}
					QSRemoteControlCreator.getRemoteControlSDK().setUserId(userId);

					// Conference id and cluster host are passed only for conferences with source 1
					// or a valid room id; otherwise the SDK gets only name and password.
					if (conference.confSource == 1 || ConferenceManager2.getInstance().isValidId(conference.roomId)) {
						boxConferInfo.setConferenceId(conference.confId);
						String cluster = Constants.getClusterHost();
						QSRemoteControlCreator.getRemoteControlSDK().setJoinConferenceParam("uc", cluster);
					}
				}
				QSRemoteControlListener listener = new QSRemoteControlListener() {

					@Override
					public void onJoinConferenceWithBoxIdFailed(ConferenceErrorResult errorResult) {
						// A null error is ignored; the SDK first tries to handle the error on the
						// Activity (the context must be one), and only an unhandled error with a
						// non-empty message becomes a toast.
						if (errorResult == null) {
							return;
						}
						boolean result = errorResult.handleErrorMessage((Activity) context);
						if (!result) {
							String errorMsg = errorResult.getErrorMessage();
							if (!TextUtils.isEmpty(errorMsg)) {
								DialogUtil2.showToast(errorMsg, false);
							}
						}
					}

					@Override
					public void onUploadLocalLog(long result) {
						LogUtil.info(TAG, "QSRemoteControlListener uploadLocalLog state: " + result);
					}

					@Override
					public void onLeave(long leaveReason) {
						LogUtil.info(TAG, "QSRemoteControlListener leaveReason: " + leaveReason);
					}
				};
				// Earlier listeners are removed before this one is added, so repeated box clicks
				// register a single listener.
				QSRemoteControlCreator.getRemoteControlSDK().removeAll();
				QSRemoteControlCreator.getRemoteControlSDK().addListener(listener);

				// The first device with state 1 supplies the box id, e.g. devices with states 0,
				// 1, 1 pick the second; with no match or no room info the join falls back to
				// joinConference without a box id.
				String boxId = "";
				if (roomInfo != null && roomInfo.devices != null) {
					//优先以接通的终端作为BOX入会参数
					for (int j = 0; j < roomInfo.devices.size(); j++) {
						ConferenceRoomInfo.DeviceInfoBean deviceInfo = roomInfo.devices.get(j);
						if (deviceInfo != null && deviceInfo.state == 1) {
							boxId = deviceInfo.boxId;
							break;
						}
					}
					if (!StringUtil2.isEmpty(boxId)) {
						boxConferInfo.setBoxId(boxId);
						QSRemoteControlCreator.getRemoteControlSDK().joinConferenceWithBoxId(context, boxConferInfo);
						// Tracked here because the early return skips the tracking call at the end
						// of onClick.
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
				}
				QSRemoteControlCreator.getRemoteControlSDK().joinConference(context, boxConferInfo);
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 处理视真房间校验结果，有效性、可用性等
	 */
	private void handleRoomCheckResult(int[] checkRet, int operateType){
		// checkRet must hold at least three entries, room type, validity and availability, each
		// compared with 1. An invalid or unavailable room ends in a confirm-only dialog. For
		// {1,1,1} with call-out enabled a password prompt opens; for {0,1,1} a dial click runs
		// dialOut and a network click starts the animated network join.
		int roomType = checkRet[0];
		final int roomValid = checkRet[1];
		int roomAvailable = checkRet[2];
		if(roomValid == 1){
			if(roomAvailable == 1){
				if(roomType == 1 && isCallOutEnabled()){
					DialogUtil2.showEditTextPopup(context, anchorView, null, new PopupCallback<String>() {
						@Override
						public void onPopupShown(PopupWindow popup) {
							hideKeyboard(popup.getContentView());
							popup.dismiss();
						}

						@Override
						public void onPopupItemSelected(PopupWindow popup, String item) {
							// An empty entry only shows a hint toast and leaves the prompt open to
							// retry; a non-empty one closes it and checks the password with the
							// server.
							if(TextUtils.isEmpty(item)){
								DialogUtil2.showToast(context.getString(R.string.login_password_iv_hint1), false);
							}else {
								hideKeyboard(popup.getContentView());
								popup.dismiss();
								checkRoomPassword(item, operateType);
							}
						}
					});
				} else if (operateType == R.id.join_conference_dial_btn) {
					UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
					// As in onClick, a missing user or config makes the dial choice do nothing.
					if (userInfo != null && userInfo.config != null) {
						if (userInfo.config.canDialOut()) {
							dialOut();
						} else {
							DialogUtil2.showToast(context.getString(R.string.uc_can_not_dialout), true);
						}
					}
				} else if (operateType == R.id.join_conference_network_btn) {
					animateToNetworkJoin();
				}
			}else {
				DialogUtil2.showCustomDialog(null, context.getString(R.string.conf_video_room_check_unpossible),
						context.getString(R.string.setting_base_status_confirm), null, context, new DialogInterface.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						}, null, false);
			}
		}else {
			DialogUtil2.showCustomDialog(null, context.getString(R.string.conf_video_room_check_un_valid),
					context.getString(R.string.setting_base_status_confirm), null, context, new DialogInterface.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					}, null, false);
		}
	}

	private void animateSlide(View view, int height, AnimatorListenerAdapter animatorListenerAdapter){
		// Moves the view by height dp on Y while fading it out, both over 1000 ms with linear
		// timing; a negative height moves it up. The optional listener is added right after start,
		// before the set can end, so it still gets onAnimationEnd.
		ObjectAnimator waitingObjectAnimator1 = ObjectAnimator.ofFloat(view, "TranslationY", DensityUtil2.dpToPx(height));
		ObjectAnimator waitingObjectAnimatorAlpha1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
		AnimatorSet waitingAnimatorSet1 = new AnimatorSet();
		waitingAnimatorSet1.setDuration(1000);
		waitingAnimatorSet1.setInterpolator(new LinearInterpolator());
		waitingAnimatorSet1.play(waitingObjectAnimator1).with(waitingObjectAnimatorAlpha1);
		waitingAnimatorSet1.start();
		if(animatorListenerAdapter != null){
			waitingAnimatorSet1.addListener(animatorListenerAdapter);
		}
	}

	/**
	 * 隐藏入会按钮并切换到网络入会等待状态
	 */
	private void animateToNetworkJoin() {
		//动画
		//底部按钮下滑动画
		animateSlide(dialButton, 50, null);

		// The dial button slides down 50 dp. If the box button is visible, the network button
		// fades while the box button slides up 50 dp and fades; otherwise the network button
		// slides up itself. Either way the same end listener swaps buttons for the spinner and tip
		// and only then starts the network join, so the request waits out the 1000 ms animation.
		AnimatorSet waitingAnimatorSet2 = new AnimatorSet();
		final AnimatorListenerAdapter networkAnimatorListenerAdapter = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// INVISIBLE keeps the buttons' space, so the popup height stays the same while the
				// spinner shows; the cancel text is removed for the rest of the join.
				networkButton.setVisibility(View.INVISIBLE);
				dialButton.setVisibility(View.INVISIBLE);
				boxButton.setVisibility(View.INVISIBLE);
				chooseJoinText.setVisibility(View.INVISIBLE);
				Animation waitingAnimation = AnimationUtil.loadAnimation(context, R.anim.rotate_loading);
				waitingImage.setVisibility(View.VISIBLE);
				waitingImage.startAnimation(waitingAnimation);
				cancelText.setVisibility(View.GONE);
				confTip1.setText(R.string.cloud_enter_cloudconf_loading_tip);
				confTip1.setVisibility(View.VISIBLE);

				joinNetworkConference();
			}
		};
		if (boxButton.getVisibility() == View.VISIBLE) {
			//网络入会按钮透明度渐渐消失动画
			ObjectAnimator networkObjectAnimatorAlpha2 = ObjectAnimator.ofFloat(networkButton, "alpha", 1f, 0f);
			// box入会按钮上滑动画
			ObjectAnimator waitingObjectAnimator2 = ObjectAnimator.ofFloat(boxButton, "TranslationY", DensityUtil2.dpToPx(-50));
			ObjectAnimator waitingObjectAnimatorAlpha2 = ObjectAnimator.ofFloat(boxButton, "alpha", 1f, 0f);
			waitingAnimatorSet2.setDuration(1000);
			waitingAnimatorSet2.setInterpolator(new LinearInterpolator());
			waitingAnimatorSet2.playTogether(networkObjectAnimatorAlpha2, waitingObjectAnimator2, waitingObjectAnimatorAlpha2);
			waitingAnimatorSet2.start();
			waitingAnimatorSet2.addListener(networkAnimatorListenerAdapter);
		} else {
			animateSlide(networkButton, -50, networkAnimatorListenerAdapter);
		}
	}

	/**
	 * 云会议HTTP接口入会
	 */
	private void joinNetworkConference() {
		// Whatever the result, the popup closes when the join finishes unless the activity is
		// destroyed; success is only logged.
		LogUtil.info(TAG, "start join the Cloud Conference.");
		IntentUtil2.joinConference(context, conference, new OnFinishListener() {
			@Override
			public void onFinish(Object result) {
				handleResult((ReturnMessage2) result);
			}

			public void handleResult(ReturnMessage2 result) {
				if (result != null && result.isSuccess()) {
					LogUtil.info(TAG, "network join conference succ");
				}
				if (!ActivityUtil.isDestroyed(context)) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			}
		});
	}

	/**
	 * 检测房间有效性，可用性，房间是否有密码
	 */
	private void checkVideoRoom(final int operateType){
		// Runs the room check on the shared executor, with a progress popup at the anchor from
		// before the request until the result arrives on the main thread. Needs a non-null
		// conference, which onClick checks before calling it.
		new AsyncTask<Void, Void, ReturnMessage2>() {
			PopupWindow progressPopup;
			@Override
			protected void onPreExecute() {
				progressPopup = DialogUtil2.showPopupProgressAt(context, anchorView, context.getString(R.string.conf_video_room_checking));
			}

			@Override
			protected ReturnMessage2 doInBackground(Void... params) {
				return requestRoomCheck(params);
			}

			@Override
			protected void onPostExecute(ReturnMessage2 returnMessage) {
				handleRoomCheck(returnMessage);
			}

			protected ReturnMessage2 requestRoomCheck(Void... params) {
				return ConferenceHttpApi.getInstance().checkRoom(conference.roomId);
			}

			protected void handleRoomCheck(ReturnMessage2 returnMessage) {
				if(progressPopup != null && progressPopup.isShowing()){
					progressPopup.dismiss();
				}
				if (returnMessage.isSuccess()) {
					//房间校验结果
					int[] retValue = (int[]) returnMessage.data;
					handleRoomCheckResult(retValue, operateType);
				} else {
					DialogUtil2.showToast(context.getString(R.string.conf_video_room_check_fail), false);
				}
			}
		}.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
	}

	/**
	 * 检测房间密码
	 */
	private void checkRoomPassword(final String pwd, final int operateType){
		// Same progress and executor pattern as checkVideoRoom, sending the entered password for
		// the conference room.
		new AsyncTask<Void, Void, ReturnMessage2>() {
			PopupWindow progressPopup;
			@Override
			protected void onPreExecute() {
				progressPopup = DialogUtil2.showPopupProgressAt(context, anchorView, context.getString(R.string.conf_video_room_checking));
			}

			@Override
			protected ReturnMessage2 doInBackground(Void... params) {
				return requestPasswordCheck(params);
			}

			@Override
			protected void onPostExecute(ReturnMessage2 returnMessage) {
				handlePasswordCheck(returnMessage);
			}

			protected ReturnMessage2 requestPasswordCheck(Void... params) {
				//房间密码校验
				return ConferenceHttpApi.getInstance().checkRoomPassword(conference.roomId, pwd);
			}

			protected void handlePasswordCheck(ReturnMessage2 returnMessage) {
				if(progressPopup != null && progressPopup.isShowing()){
					progressPopup.dismiss();
				}
				if(returnMessage.isSuccess()){
					// The data is an Integer where 1 means accepted; any other value shows the
					// password error toast. A network choice here calls joinNetworkConference
					// directly, without the exit animation.
					int retValue = (Integer) returnMessage.data;
					if(retValue == 1){
						if (operateType == R.id.join_conference_dial_btn) {
							UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
							if (userInfo != null && userInfo.config != null){
								if (userInfo.config.canDialOut()) {
									dialOut();
								} else {
									DialogUtil2.showToast(context.getString(R.string.uc_can_not_dialout), true);
								}
							}
						}else if(operateType == R.id.join_conference_network_btn){
							joinNetworkConference();
						}
					}else {
						DialogUtil2.showToast(context.getString(R.string.conf_video_room_check_pwd_err), false);
					}
				}else {
					DialogUtil2.showToast(context.getString(R.string.conf_video_room_check_pwd_fail), false);
				}
			}
		}.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
	}

	/**
	 * 呼叫拨号入会
	 */
	@SuppressLint("CheckResult")
	private void dialOut() {
		//呼出权限校验
        new CallTypeTask(result -> {
			// The result body is a Boolean. True asks for the phone permission and calls out;
			// false falls back to call-in. The context must be an Activity.
			if ((Boolean) result.body) {
				// Reached only when CallTypeTask returns true, and needs the CALL_PHONE runtime
				// permission; denial logs a warning and shows a permission-denied toast.
				new com.tbruyelle.rxpermissions2.RxPermissions((Activity) context).request(new String[]{"android.permission.CALL_PHONE"})
						.subscribe(granted -> {
							if (granted) {
								// The popup closes before the call-out starts, so results arrive
								// with it already gone.
								if (popupWindow != null) {
									popupWindow.dismiss();
								}
								try {
									// On success the conference and dial result are passed as
									// extras to ConfCalloutJoinActivity; error code 14700 hands
									// the result body to callOutListener when one is set; other
									// results are ignored here.
									new CallOutTask(context, 2001, conference, callOutResult -> {
										if (callOutResult.isSuccess()) {
											final ConfCallOutResultInfo callOutResultInfo = (ConfCallOutResultInfo) callOutResult.body;
											Intent intent = new Intent();
											intent.putExtra("extra_conference", conference);
											intent.putExtra("extra_conf_dial_info", callOutResultInfo);
											intent.setClass(context, ConfCalloutJoinActivity.class);
											context.startActivity(intent);
										}else if (callOutResult.errorCode == 14700){
											final ConfCallOutResultInfo callOutResultInfo = (ConfCallOutResultInfo) callOutResult.body;
											if(callOutListener != null){
												callOutListener.onCallOutResult(callOutResultInfo);
											}
										}
									}).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								LogUtil.warn(TAG, "registerReceiver -> showDeniedToast(UCPermission.REQ_CODE.PHONE)");
								PermissionUtil2.showDeniedToast(5);
							}
						});
			}else {
				joinByCallIn();
			}
		}).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
	}

	/**
	 * 呼入方式入会
	 */
	private void joinByCallIn() {
		// 底部按钮下滑动画
		animateSlide(dialButton, 40, null);
		// 网络入会按钮上滑动画
		AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
			// Dial slides down 40 dp and network up 40 dp; when the network animation ends, every
			// button collapses with GONE, the spinner and call-in tips appear and
			// JoinConferenceTask starts. Its result closes the popup first, then logs success or,
			// for error code 6056, shows a not-allowed toast.
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				networkButton.setVisibility(View.GONE);
				dialButton.setVisibility(View.GONE);
				boxButton.setVisibility(View.GONE);
				chooseJoinText.setVisibility(View.GONE);
				final Animation waitingAnimation = AnimationUtil.loadAnimation(context, R.anim.rotate_loading);
				waitingImage.setVisibility(View.VISIBLE);
				waitingImage.startAnimation(waitingAnimation);
				confTip1.setVisibility(View.VISIBLE);
				confTip2.setVisibility(View.VISIBLE);
				confTip2.setText(context.getString(R.string.cloud_join_conference_method2));

				new JoinConferenceTask(context, conference, false, new OnFinishListener() {
					@Override
					public void onFinish(Object result) {
						handleResult((ReturnMessage2) result);
					}

					public void handleResult(ReturnMessage2 result) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						if (result != null && result.isSuccess()) {
							LogUtil.info(TAG, "call in conference succ");
						} else if(result != null && result.errorCode == 6056){
							DialogUtil2.showToastInContext(context.getString(R.string.call_out_conf_not_allowed), context, true);
						}
					}
				}).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
			}
		};
		animateSlide(networkButton, -40, adapter);
	}

	/**
	 * Uses the given view's window token, so the view must be attached to the window whose
	 * keyboard is open.
	 */
	protected void hideKeyboard(View view){
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public boolean isCallOutEnabled() {
		return callOutEnabled;
	}

	/**
	 * Takes effect only if set before a room check result is handled, since that is where it is
	 * read.
	 */
	public void setCallOutEnabled(boolean callOutEnabled) {
		this.callOutEnabled = callOutEnabled;
	}

	/**
	 * Replaces any earlier listener; null stops delivery of call-out results.
	 */
	public void setCallOutListener(CallOutResultListener listener){
		this.callOutListener = listener;
	}

	/**
	 * 呼出结果回调
	 */
	public interface CallOutResultListener{
		/**
		 * Gets the call-out info when a call-out returns error code 14700.
		 */
		void onCallOutResult(ConfCallOutResultInfo callOutResultInfo);
	}
}
