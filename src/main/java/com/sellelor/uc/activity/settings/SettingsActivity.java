/*
 * Drives a settings screen: every row and button shares one click handler, and the results of
 * child screens come back through onActivityResult, keyed by request code. The access type is read
 * from local settings and again from a server sync, and both write isCallOut and its label. The
 * avatar flow runs the camera (code 3) or the gallery (code 4), then a crop (code 2) that returns
 * a bitmap. That bitmap is saved as a PNG and uploaded, and its download URL is then passed to
 * UploadAvatarTask. A single progressDialog field is shared and replaced by the sync, the upload
 * callback and that task.
 */
package com.sellelor.uc.activity.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.login.LoginActivity;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.base.widget.OptionsMenu;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.settings.LogoutTask;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.config.AppConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class SettingsActivity extends BaseActivity2 implements View.OnClickListener {
	private static final String TAG = SettingsActivity.class.getSimpleName();
	Context context;
	RelativeLayout messageLayout;
	RelativeLayout chatOptionsLayout;
	RelativeLayout accessTypeLayout;
	RelativeLayout appCenterLayout;
	RelativeLayout yunkuLayout;
	RelativeLayout tudouLayout;
	TextView accessTypeText;
	Button clearCacheButton;
	Button quitButton;
	/**
	 * Logout confirmation menu; it is assigned in showQuitDialog and reset to null when a second
	 * quit tap or its button dismisses it.
	 */
	OptionsMenu quitDialog = null;
	/**
	 * Chat-history clearing menu; it is assigned in showClearCacheDialog and cleared when its
	 * button is pressed or the clear button is tapped again while it shows.
	 */
	OptionsMenu clearDialog;
	OptionsMenu avatarDialog = null;
	/**
	 * onActivityResult switches on the literal values 2, 3, 4 and 6, so these constants and the
	 * access-type code 5 + 1 must stay in step with those cases.
	 */
	private static final int REQUEST_PHOTO = 2;
	private static final int REQUEST_FACE = 3;
	private static final int REQUEST_ALBUM = 4;
	private BroadcastReceiver cardReceiver;

	/**
	 * Each path that touches this dialog checks it for null before dismissing, and a newer dialog
	 * simply overwrites the reference.
	 */
	private Dialog progressDialog;
	/** 访问方式是否网内 */
	private boolean isCallOut = true;
	/**
	 * Set in the crop branch of onActivityResult before the upload, and copied into the current
	 * user only when UploadAvatarTask reports code 0.
	 */
	private String avatarPath;

	private RelativeLayout loginSecurityLayout;
	private RelativeLayout clearCacheLayout;
	private TitleBar titleBar;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Kept so that inner listeners and tasks can reach the activity; the task callbacks check
		// it for null before they touch views.
		this.context = this;
		// initViews must run before loadData, because the load callbacks write into
		// accessTypeText.
		initViews();// 初始化各个View
		loadData();// 加载数据
	}

	/**
	 * 加载数据
	 */
	public void loadData()
	{
		// The receiver registered here is unregistered again in onDestroy.
		registerCardReceiver();
		// Both this local read and the server sync below set isCallOut and the label, so whichever
		// result arrives last decides what is shown.
		new LoadPreferencesTask().executeOnExecutor(ThreadPools.EXECUTOR);
		// 同步服务器上的设置项
		new SyncSettingsTask(new OnFinishListener()
		{
			@Override
			public void onFinish(Object result)
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				progressDialog = null;

				// A server value of 0 means call-out: access_type 0 gives isCallOut true and the
				// call-out title, and any other integer gives the call-in title. A missing key or
				// a null value leaves the current state unchanged.
				ReturnMessage2 rm = (ReturnMessage2) result;
				ContentValues data = (ContentValues) rm.body;
				if (data.containsKey("access_type"))
				{
					Integer access_type = data.getAsInteger("access_type");
					if (access_type != null)
					{
						isCallOut = access_type == 0;
						accessTypeText.setText(isCallOut ? getString(R.string.common_call_out_title) : getString(R.string.common_call_in_title));
					}
				}
			}
		}, new OnFinishListener()
		{
			@Override
			public void onFinish(Object result)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
			}
		}).executeOnExecutor(ThreadPools.EXECUTOR);
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume()
	{
		// 获取当前用户的信息
		SessionManager2.getInstance().getCurrentUser();
		// The yunku row is hidden on every resume, whatever the layout declares.
		yunkuLayout.setVisibility(View.GONE);
		super.onResume();
	}

	/**
	 * 初始化View数据
	 */
	private void initViews()
	{
		messageLayout = (RelativeLayout) findViewById(R.id.message);
		chatOptionsLayout = (RelativeLayout) findViewById(R.id.chatoptions);
		accessTypeLayout = (RelativeLayout) findViewById(R.id.access_type);
		yunkuLayout = (RelativeLayout) findViewById(R.id.uc_setting_yunku);
		tudouLayout = (RelativeLayout) findViewById(R.id.uc_setting_tudou);
		appCenterLayout = (RelativeLayout) findViewById(R.id.app_center);
		clearCacheButton = (Button) findViewById(R.id.common_clear_btn);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.clearcache);
		quitButton = (Button) findViewById(R.id.common_quit_btn);
		accessTypeText = (TextView) findViewById(R.id.tv_access_type);
		loginSecurityLayout = (RelativeLayout)findViewById(R.id.setting_login_security_rl);
		titleBar = (TitleBar)findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.uc_common_setting_title);

		// All clickable views use onClick, which dispatches on the view id.
		quitButton.setOnClickListener(this);
		chatOptionsLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		accessTypeLayout.setOnClickListener(this);
		appCenterLayout.setOnClickListener(this);
		yunkuLayout.setOnClickListener(this);
		tudouLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		clearCacheButton.setOnClickListener(this);
		loginSecurityLayout.setOnClickListener(this);
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.setting_login_security_rl)
		{
			startActivity(new Intent(this, SettingLoginSecurityActivity.class));
		}
		else if (id == R.id.common_menu_btn2)
		{
			// common_menu_btn2 is the second button of an OptionsMenu. Both the quit menu and the
			// avatar menu use it, so the dialog that is currently showing decides between logging
			// out and taking a photo.
			if (quitDialog != null && quitDialog.isShowing())
			{
				quitDialog.dismiss();
				quitDialog = null;
				// The message DAO is released on the pool so the UI thread is not blocked while
				// LogoutTask runs.
				ThreadPools.execute(new Runnable()
				{

					public void run()
					{
						DaoFactory.getMessageDAO().release();
					}
				});

				// 注销登录
				new LogoutTask(context, new OnFinishListener()
				{

					public void onFinish(Object result)
					{
						// The Integer result is only logged; the steps after logout do not depend
						// on it.
						onLogoutResult((Integer) result);
					}

					public void onLogoutResult(Integer result)
					{
						LogUtil.i(TAG, "onFinish->result = %d", result);
						ActivityStack.getInstance().finishAll(true); // 结束activity的请求
						// LoginActivity opens only when this is not a custom-client build or no
						// site URL is configured; otherwise all activities finish and no login
						// screen follows.
						if (null != context && (!getResources().getBoolean(R.bool.custom_client) || TextUtils.isEmpty(AppConfig.INSTANCE.get().getSiteUrl())))
						{
							Intent intent = new Intent(context, LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						finish();
						UserStatusManager.getInstance().reset();
					}
				}, true).executeOnExecutor(ThreadPools.EXECUTOR);

			}
			else if (avatarDialog != null && avatarDialog.isShowing())
			{

				// On API 24 and above, the VM policy is replaced with one built with no detections
				// enabled.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
					StrictMode.setVmPolicy(builder.build());
				}
				// 拍一张头像
				Intent faceIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Without external storage no EXTRA_OUTPUT is given; result case 3 then shows a
				// toast instead of cropping.
				if (DeviceUtil2.isExternalStorageAvailable())
				{
					// API 24 and above needs a content URI from the FileProvider authority, while
					// older versions take a plain file URI. Case 3 rebuilds the same file name and
					// authority, so both places must match.
					faceIntent
							.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
									FileProvider.getUriForFile(this, getPackageName() + ".FileReceiveActivity.fileprovider",
											new File(StoragePaths.getImageDir() + "faceImage.jpg")) :
									Uri.fromFile(new File(StoragePaths.getImageDir() + "faceImage.jpg")));
				}
				// Lets the camera app read the granted content URI.
				faceIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivityForResult(faceIntent, REQUEST_FACE);
			}
		}
		else if (id == R.id.common_menu_btn3)
		{
			// common_menu_btn3 is the avatar menu's gallery choice; the picked image returns under
			// request code 4.
			avatarDialog.dismiss();
			avatarDialog = null;

			// 从图库选择
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoPickerIntent, REQUEST_ALBUM);
		}
		else if (id == R.id.message)
		{
			startActivity(new Intent(this, MsgNoticeOptionsActivity.class));
		}
		else if (id == R.id.chatoptions)
		{
			startActivity(new Intent(this, ChatOptionsActivity.class));
		}
		else if (id == R.id.common_clear_btn)
		{// 清空聊天记录
			// A second tap on the clear button while the menu shows closes the menu instead of
			// opening another.
			if (clearDialog != null && clearDialog.isShowing())
			{
				clearDialog.dismiss();
				clearDialog = null;
			}
			else
			{
				showClearCacheDialog();
			}
		}
		else if (id == R.id.common_menu_btn1)
		{
			// This runs when the clear menu's button is pressed; clearAllChatMsg then runs
			// synchronously on the UI thread.
			if (clearDialog != null)
			{
				clearDialog.dismiss();
				clearDialog = null;
			}
			// 清空记录并提示结果
			showLogResult(DaoFactory.getSettings().clearAllChatMsg());
		}
		else if (id == R.id.access_type)
		{// 切换网络访问方式(网内or网外)
			Intent accessType = new Intent(this, AccessTypeOptionsActivity.class);
			accessType.putExtra("access_type", isCallOut);
			// The current isCallOut is passed so the options screen can show it, and the choice
			// returns under request code 6.
			startActivityForResult(accessType, 5 + 1);
		}
		else if (id == R.id.app_center || id == R.id.uc_setting_yunku)
		{
			// 暂无处理
		}
		else if (id == R.id.clearcache)
		{
			startActivity(new Intent(this, ClearLocalCacheActivity.class));
		}
		else if (id == R.id.common_quit_btn)
		{
			if (quitDialog != null && quitDialog.isShowing())
			{
				quitDialog.dismiss();
				quitDialog = null;
			}
			else
			{
				showQuitDialog();
			}
		}
		// The click is tracked after every branch, including ids that do nothing.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int req, int res, Intent data)
	{
		super.onActivityResult(req, res, data);
		// Any result other than OK, such as a cancelled camera, picker or crop, ends here without
		// any change.
		if (res != Activity.RESULT_OK)
		{
			LogUtil.d(TAG, "invalid resultCode from activity result");
			return;
		}
		switch (req)
		{
			// The bitmap arrives in the data extra because cropImage asks for return-data. The
			// file name is a random UUID when the user already has an avatar URL; otherwise it is
			// the MD5 of the account, so a user with no avatar always gets the same name.
			case 2:// 裁剪完成
			{
				Bitmap image = (Bitmap) data.getParcelableExtra("data");
				UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
				String extName = ".png";
				String localAvatarName = "";
				if (!TextUtils.isEmpty(userInfo.avatarUrl))
				{
					localAvatarName = DigestUtil.randomUuid() + extName;
				}
				else
				{// 基于用户账号
					localAvatarName = DigestUtil.md5String(userInfo.account) + extName;
				}
				avatarPath = StoragePaths.getAvatarDir() + localAvatarName;
				// The PNG must be on disk before uploadAvatar reads it from avatarPath.
				ImageUtils.saveBitmapAsPng(image, avatarPath);
				uploadAvatar(avatarPath);
				if (avatarDialog != null && avatarDialog.isShowing())
				{
					avatarDialog.dismiss();
					avatarDialog = null;
				}
				break;
			}
			case 3:// 拍照
				// The camera wrote to faceImage.jpg, so the same path and URI form are rebuilt
				// here and sent on to the crop step.
				if (DeviceUtil2.isExternalStorageAvailable())
				{
					File faceFile = new File(StoragePaths.getImageDir() + "faceImage.jpg");
					Uri faceUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
							FileProvider.getUriForFile(this,
									getPackageName() + ".FileReceiveActivity.fileprovider",
									faceFile) : Uri.fromFile(faceFile);
					cropImage(faceUri);
				}
				else
				{
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			// If the picker returned a bitmap extra, the returned URI is cropped directly.
			// Otherwise the media store is queried and column 0 (DATA) gives the file path, which
			// is wrapped in a URI and cropped.
			case 4:// 相册
			{
				Bitmap image = (Bitmap) data.getParcelableExtra("data");
				Uri localUri = data.getData();
				if (image != null)
				{
					cropImage(localUri);
				}
				else
				{
					Uri uri = data.getData();
					ContentResolver resolver = getContentResolver();
					LogUtil.d(TAG, "onActivityResult-> uri = %s", uri);
					Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE }, null, null, null);
					if (cursor != null && cursor.moveToFirst())
					{
						String path = cursor.getString(0);
						File file = new File(path);
						// Errors while building the URI, such as FileProvider rejecting a path
						// outside its configured roots, are logged and the crop is skipped.
						try
						{
							Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
									FileProvider.getUriForFile(this,
											getPackageName() + ".FileReceiveActivity.fileprovider",
											file) : Uri.fromFile(file);
							cropImage(fileUri);
						}
						catch (Exception ex)
						{
							LogUtil.d(TAG, "onActivityResult->exception", ex);
						}
						finally
						{
							// The cursor is closed on both the success and the empty-result paths.
							if (cursor != null)
							{
								cursor.close();
							}
						}
					}
					else if (cursor != null)
					{
						cursor.close();
					}
				}
				break;
			}
			case 6:// 网内/网络
				// The options screen returns the choice under access_type; if the extra is absent,
				// the default true means call-out.
				isCallOut = data.getExtras().getBoolean("access_type", true);
				accessTypeText.setText(getString(isCallOut ? R.string.common_call_out_title : R.string.common_call_in_title));
				break;

			default:
				break;
		}
	}

	public void onBackPressed()
	{
		LogUtil.d(TAG, "onBackPressed");
		// When the screen is hosted inside a parent activity, the back press is handed to the
		// parent.
		if (this.getParent() != null)
		{
			this.getParent().onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * 裁剪图片
	 *
	 * @param uri 待裁剪图片
	 */
	protected void cropImage(Uri uri)
	{
		// Asks whatever app answers this action for a 1:1 crop scaled to 128 by 128 pixels,
		// returned as a bitmap in the data extra that result case 2 reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	/**
	 * 上传头像文件，成功后把下载地址更新到服务器
	 *
	 * @param path 本地头像文件路径
	 */
	public void uploadAvatar(String path)
	{
		// Status 0 with code 100 or more means the upload is complete and starts the URL update;
		// status 0 with a lower code is progress and is ignored. Status 1 with code 33 shows a
		// network error, and any other status shows a generic failure.
		FileTransportFS.FSUploadCallBack uploadCallBack = new FileTransportFS.FSUploadCallBack()
		{
			@Override
			public void callBack(long taskId, String localPath, String remoteName, int status, int code, String downUrl, String extra)
			{
				if (status == 0)
				{
					// 上传进度达到100
					if (code >= 100)
					{
						LogUtil.d(TAG, "callBack->downURL = %s", downUrl);
						if (progressDialog != null && progressDialog.isShowing())
						{
							progressDialog.dismiss();
							progressDialog = null;
						}
						// The task is started on the UI thread through TimerUtil, and the download
						// URL is its only parameter.
						TimerUtil.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								new UploadAvatarTask().executeOnExecutor(ThreadPools.EXECUTOR, downUrl);
							}
						});
					}
				}
				else if (status == 1 && code == 33)
				{
					TimerUtil.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (progressDialog != null && progressDialog.isShowing())
							{
								progressDialog.dismiss();
								progressDialog = null;
							}
							DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 33, null);
						}
					});
				}
				else
				{
					TimerUtil.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (progressDialog != null && progressDialog.isShowing())
							{
								progressDialog.dismiss();
								progressDialog = null;
							}
							DialogUtil2.showProgressResult(context, getString(R.string.common_failure), -1, null);
						}
					});
				}
			}
		};
		// The second argument is a random long from 0 to 1000, since Math.round maps [0, 1000)
		// onto 0..1000; 81 is passed unchanged. On success the body holds the task id.
		ReturnMessage2 rm = FileTransportManager.instance().fsUpload(path, Math.round(Math.random() * 1000.0), 81, uploadCallBack);
		if (rm.isSuccessful())
		{
			final long taskId = (Long) rm.body;
			// Cancelling this dialog cancels the upload through the task id captured above.
			progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					LogUtil.i(TAG, "[FS] cancel this fsupload avatar task");
					FileTransportManager.instance().cancelFSUploadByTaskId(taskId);
					DialogUtil2.showToastInContext(context.getString(R.string.setting_cancel_update_avatar_task), context, false);
				}
			});
		}
		else
		{
			// Reached when fsUpload refuses the upload at once, so no callback or dialog follows.
			DialogUtil2.showProgressResult(context, getString(R.string.common_failure), -1, null);
		}
	}

	/**
	 * 把上传后的头像地址更新到服务器
	 */
	class UploadAvatarTask extends AsyncTask<String, Void, Integer>
	{
		/**
		 * Kept from doInBackground so that onPostExecute can store it in the current user.
		 */
		private String uploadedUrl;

		protected Integer doInBackground(String... params)
		{
			if (isCancelled())
			{
				return null;
			}
			ReturnMessage2 rm = new ReturnMessage2();
			int errorCode;
			// A missing URL gives 101, a null reply from loadUserDetail gives 171, and otherwise
			// the reply's own errorCode is returned.
			if (params == null || params.length < 1)
			{
				errorCode = 101;
				return errorCode;
			}
			uploadedUrl = params[0];
			rm = DaoFactory.getSettingsManager().loadUserDetail(uploadedUrl);
			errorCode = (rm != null) ? rm.errorCode : 171;
			return errorCode;
		}

		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// 如果Activity已经死了
			if (context == null)
			{
				LogUtil.d(TAG, "onPostExecute -> Activity has been destroyed!");
				return;
			}

			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			progressDialog = null;

			// A cancelled task goes to onCancelled, not here, so the null that doInBackground
			// returns on cancel is never switched on.
			switch (result)
			{
				// On success the cached user gets the local path and the URL, and is put back into
				// ContacterManager under its user id.
				case 0:
					// 显示上传成功
					DialogUtil2.showProgressResult(context, getString(R.string.setting_upload_avatar_success), result, null);
					// 更新当前用户
					UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
					currentUser.avatarLocalPath = avatarPath;
					currentUser.avatarUrl = uploadedUrl;
					ContacterManager.getInstance().putContacter(currentUser.userId, currentUser);
					break;
				case 170:
					DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), result, null);
					break;
				case 10151:
					DialogUtil2.showProgressResult(context, context.getString(R.string.common_param_error_msg), result, null);
					break;
				// Every other code, such as 101 or 171, shows the timeout message with -1.
				default:
					DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
					break;
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			LogUtil.i(TAG, "cancel UCCserver task success!");
			// The dialog is dismissed here, but the reference is left set.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}

		protected void onPreExecute()
		{
			super.onPreExecute();
			// Replaces any earlier dialog; cancelling it cancels this task and shows a toast.
			progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					cancel(true);
					DialogUtil2.showToastInContext(context.getString(R.string.setting_cancel_update_avatar_task), context, false);
				}
			});
		}
	}

	/**
	 * Maps clearAllChatMsg's error code to a toast: 0 for success, 155 for a locked database, -1
	 * for failure. Any other code shows nothing.
	 */
	private void showLogResult(ReturnMessage2 result)
	{
		switch (result.errorCode)
		{
			case 0:
				DialogUtil2.showToastInContext(getString(R.string.setting_base_msg_logging_success), this, true);
				break;
			case 155:
				DialogUtil2.showToastInContext(getString(R.string.setting_base_db_locked), this, true);
				break;
			case -1:
				DialogUtil2.showToastInContext(getString(R.string.setting_base_msg_logging_failure), this, true);
				break;
			default:
				break;
		}
	}

	public class LoadPreferencesTask extends AsyncTask<Void, Void, boolean[]>
	{
		protected boolean[] doInBackground(Void... params)
		{
			// Index 0 holds the access type and index 1 the login-notify flag;
			// updateAccessTypeText reads only index 0.
			boolean bLoginNotify = "1".equals(DaoFactory.getSettings().getStringSetting("login_notify"));// 读取登录通知的配置
			// The stored flag is inverted: a stored true gives isCallOut false (call-in), and a
			// stored false gives call-out.
			boolean bAccessType = !DaoFactory.getSettings().getBooleanSetting("access_type");// 读取网络访问配置

			return new boolean[] { bAccessType, bLoginNotify };
		}

		@Override
		protected void onPostExecute(boolean[] result)
		{
			updateAccessTypeText(result);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		protected void updateAccessTypeText(boolean[] result)
		{
			// 如果Activity已经死了
			if (context == null)
			{
				LogUtil.d(TAG, "onPostExecute -> Activity has been destroyed!");
				return;
			}
			isCallOut = result[0];
			accessTypeText.setText(isCallOut ? getString(R.string.common_call_out_title) : getString(R.string.common_call_in_title));
		}

	}// end class

	private void showClearCacheDialog()
	{

		// The menu is given this activity as its listener, so its button press comes back into
		// onClick.
		clearDialog = new OptionsMenu(this);
		clearDialog.setCancelVisible(true);
		clearDialog.setTitle(getString(R.string.setting_clear_msg_title));
		clearDialog.setFirstButton(getString(R.string.setting_clear_menu1), this);
		clearDialog.show();
	}

	/**
	 * 注册名片更新广播接收器
	 */
	private void registerCardReceiver() {
		// The user id is read once, when the receiver is registered, so the card-update URI keeps
		// that id for this screen's lifetime.
		int currentUserId = SessionManager2.getInstance().getUserId();
		cardReceiver = new BroadcastReceiver() {

			// For the cardUpdate action, the id is parsed from the data URI, and a missing
			// contacter extra is logged together with that id.
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.sellelor.uc.action.cardUpdate".equals(action)) {// 名片更新
					LogUtil.i(TAG, "onReceive->receive cardUpdate broadcast, action = %s", action);
					Uri data = intent.getData();
					int identify = (int) ContentUris.parseId(data);
					Contacter notifyContacter = (Contacter) intent.getParcelableExtra("extra_contacter");
					if (notifyContacter == null) {
						LogUtil.d(TAG, "onRecevie->invalid param contacter null: %d", identify);
						return;
					}
				}
			}
		};
		BroadcastUtil2.registerCardUpdateReceiver(context, cardReceiver, "gnet://com.sellelor.uc/contacter/" + currentUserId);

		IntentFilter intentFilter = new IntentFilter();
		// The same receiver is also registered locally with an empty filter, and that registration
		// is the one onDestroy removes.
		BroadcastUtil2.registerLocalReceiver(cardReceiver, intentFilter);
	}

	private void showQuitDialog()
	{
		// The menu's second button comes back to onClick under common_menu_btn2, which starts the
		// logout.
		quitDialog = new OptionsMenu(this);
		quitDialog.setCancelVisible(true);
		quitDialog.setTitle(getString(R.string.setting_quit_title));
		quitDialog.setSecondButton(getString(R.string.setting_quit_menu1), this);
		quitDialog.show();
	}

	@Override
	protected void onDestroy()
	{
		LogUtil.i(TAG, "onDestroy");
		BroadcastUtil2.unregisterLocalReceiver(cardReceiver);
		// The dialog reference is dropped without dismissing the dialog.
		this.progressDialog = null;
		super.onDestroy();
	}

}
