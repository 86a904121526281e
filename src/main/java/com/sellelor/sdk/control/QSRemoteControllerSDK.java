/*
 * Public entry point an app uses to start the SDK, set user and language, launch a join-conference
 * screen and upload logs. An initSdk or initSdkEx call must come first. It stores the application
 * context statically, starts logging, runs shared initialisation and selects a network
 * environment. Further init calls return true and do nothing until unInitSdk clears the flag and
 * the stored state. Each join method resets LoginInfoData with clearCache(false), records the join
 * mode and request there, and starts an activity in a new task. The BoxID paths validate and
 * normalise the box id first and report failures as LoginInfoData events instead of throwing.
 */
package com.sellelor.sdk.control;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.FenteFen.QSShareDefinition.ShareAnalytics.CUmengAnalyticsModel;
import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.ZalneTia.LogCatAdapter.LogWriter;
import com.ZalneTia.LogUploader.LogUploaderManager;
import com.sellelor.sdk.control.common.CrashHandler;
import com.sellelor.sdk.control.freeEntry.FreeEntryActivity;
import com.sellelor.sdk.control.scan.CaptureActivity;
import com.sellelor.sdk.control.scan.InputBoxIDConnectActivity;
import com.sellelor.sdk.control.sdk.JoinConferenceInfoImpl;
import com.sellelor.sdk.control.service.GetServerList;
import com.sellelor.sdk.control.service.UploadLocalLog;
import com.sellelor.sdk.control.util.LocaleUtils;
import com.sellelor.sdk.control.util.PackageUtils;
import com.sellelor.sdk.control.util.StringUtils;
import com.cydelix.tangnetwork.http.MainHttp;
import com.cydelix.tangnetwork.httpwrapper.MainHttpBusiness;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QSRemoteControllerSDK {
	private static final String TAG = "QSRemoteControllerSDK";
	private static String sdkVersion = "";
	private static Context mContext;
	private static boolean mIsDoneAllMute;
	/**
	 * Guards all init variants; it is set only when a non-null context is actually stored.
	 */
	static boolean mIsStart;
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that first loads
	 * this class.
	 */
	private static Handler handler = new Handler();


	/**
	 * 获取当前SDK的版本号
	 */
	public static String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Logs go under the given folder through the Application-based logger, and the model cache
	 * folder gets the LogWriter prefix; the environment defaults to "e". The method returns true
	 * in every case, even when context is null and nothing was initialised.
	 */
	public boolean initSdk(Application context, String folderName, String sdkVersion) {
		if(mIsStart) {
			return true;
		}

		// With a null context nothing happens and mIsStart stays false, so a later call with a
		// real context can still initialise.
		if ((context != null) && (mContext == null)) {
			mIsStart = true;
			mContext = context;
			initLogCat(context, folderName);
			init(sdkVersion, LogWriter.getPrefix() + folderName);
			initEnvironment("e");
		}
		return true;
	}

	/**
	 * 初始化SDK
	 *
	 * @param folderName  SDK存放缓存文件的目录
	 * @param sdkVersion  SDK版本号
	 * @return TRUE
	 */
	public boolean initSdkEx(Application context, String folderName, String sdkVersion) {
		// Unlike initSdk, the folder name is used as given, without the LogWriter prefix, and
		// logging is restarted using the stored context.
		if(mIsStart) {
			return true;
		}

		if ((context != null) && (mContext == null)) {
			mIsStart = true;
			// The context must be stored before initLogCat(String) and init run, because both read
			// mContext.
			mContext = context;
			initLogCat(folderName);
			init(sdkVersion, folderName);
			initEnvironment("e");
		}
		return true;
	}

	public boolean initSdk(Application context, String folderName, String environment, String sdkVersion) {
		if(mIsStart) {
			return true;
		}

		if ((context != null) && (mContext == null)) {
			mIsStart = true;
			mContext = context;
			initLogCat(context, folderName);
			init(sdkVersion, LogWriter.getPrefix() + folderName);
			// A null environment skips initEnvironment, so no environment is set in MainHttp or
			// LoginInfoData and no server list is requested.
			if (environment != null) {
				initEnvironment(environment);
			}
		}

		return true;
	}

	public boolean initSdkEx(Application context, String folderName, String environment, String sdkVersion) {
		if(mIsStart) {
			return true;
		}

		if ((context != null) && (mContext == null)) {
			mIsStart = true;
			mContext = context;
			initLogCat(folderName);
			init(sdkVersion, folderName);

			if (environment != null) {
				initEnvironment(environment);
			}
		}

		return true;
	}

	/**
	 * 反初始化SDK
	 *
	 * @return TRUE
	 */
	public boolean unInitSdk() {
		// Clears every cached setting with clearCache(true) and resets the flag, so a following
		// initSdk call initialises again.
		if(mIsStart) {
			mIsStart = false;
			mContext = null;
			LoginInfoData.getInstance().clearCache(true);
			CModelCreator.unInit();
		}

		return true;
	}

	/**
	 * 设置语言环境
	 *
	 * @param locale 语言环境
	 */
	public void setLanguage(Context context,Locale locale)
	{
		// A null locale is ignored and the saved locale stays unchanged.
		if (locale != null) {
			LocaleUtils.saveUserLocale(context,locale);
		}
	}

	/**
	 * 设置UserId
	 * @param userId 		用户ID
	 */
	public void setUserId(long userId) {
		LoginInfoData.getInstance().setUserId(userId);
	}

	/**
	 * 指定入会方式并入会
	 */
	public void joinConference(Context context,JoinConferenceInfoImpl joinConferenceInfo) {
		// Clearing first also resets any BoxID or remote-control flags left from an earlier join.
		LoginInfoData.getInstance().clearCache(false);
		LoginInfoData.getInstance().setFreeLogin(false);
		// If the request is null, the empty request created by clearCache stays in place.
		LoginInfoData.getInstance().setJoinConferenceInfo(joinConferenceInfo);
		LoginInfoData.getInstance().setJoinTypeDefault();
		Intent intent = new Intent(context, CaptureActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context such as the application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 无手机入会
	 */
	public void joinConference(Context context) {
		LoginInfoData.getInstance().clearCache(false);
		// The free-login path stores no join request, so the empty request from clearCache is
		// used.
		LoginInfoData.getInstance().setFreeLogin(true);
		LoginInfoData.getInstance().setJoinTypeDefault();
		Intent intent = new Intent(context, FreeEntryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 *
	 * @param from 终端形态
	 */
	public void setJoinConferenceParam(String from,String ucDomain) {
		// from and ucDomain are static and survive clearCache(false); only clearCache(true)
		// empties them.
		LoginInfoData.setFrom(from);
		LoginInfoData.getInstance().setJoinTypeDefault();
		LoginInfoData.setUcDomain(ucDomain);
	}

	/**
	 * 通过BoxID进入会议
	 */
	public void joinConferenceWithBoxId(Context context,JoinConferenceInfoImpl joinConferenceInfo) {
		// The cache is cleared before validation, so even a rejected call leaves the join state
		// reset.
		LoginInfoData.getInstance().clearCache(false);
		if(null == joinConferenceInfo){
			// Every failure posts an event with time 0 and a localised message. getContext() must
			// already hold the context from an init call.
			LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_box_id));
			return;
		}else{
			if (StringUtils.isEmpty(joinConferenceInfo.getBoxId())) {
				LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_box_id));
				return;
			}
			if (StringUtils.isEmpty(joinConferenceInfo.getPcode())) {
				LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_pcode));
				return;
			}
			// Only 7, 9 and 16 characters are accepted; shorter forms are expanded to 16 below.
			if(joinConferenceInfo.getBoxId().length() != 16 && joinConferenceInfo.getBoxId().length() != 7 && joinConferenceInfo.getBoxId().length() != 9){
				LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_correct_box_id));
				return;
			}
			// The id is upper-cased before the prefix check. For example, "ab12345" (7 chars)
			// becomes "GN3288BOXAB12345" and "abc123456" (9 chars) becomes "GN3288VABC123456",
			// both 16 characters. In the 16-character case nothing is written back, so the request
			// keeps the caller's original casing.
			String boxId = joinConferenceInfo.getBoxId().toUpperCase();
			switch (boxId.length()){
				case 16:
					if(!boxId.startsWith("GN3288V") && !boxId.startsWith("GN3288BOX")){
						LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_correct_box_id));
						return;
					}
					break;
				case 9:
					boxId = "GN3288V" + boxId;
					joinConferenceInfo.setBoxId(boxId);
					break;
				case 7:
					boxId = "GN3288BOX" + boxId;
					joinConferenceInfo.setBoxId(boxId);
					break;
				default:
					LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_correct_box_id));
					return;
			}
		}
		// These flags are set only after validation passes, so a rejected id leaves them false
		// from clearCache.
		LoginInfoData.setIsJoinConferenceWithBoxId(true);
		LoginInfoData.getInstance().setFreeLogin(false);
		LoginInfoData.getInstance().setJoinConferenceInfo(joinConferenceInfo);
		LoginInfoData.getInstance().setJoinTypeDefault();
		Intent intent = new Intent(context, InputBoxIDConnectActivity.class);
		// The activity receives a marker extra and the normalised box id.
		intent.putExtra("joinConferenceWithBoxId","joinConferenceWithBoxId");
		intent.putExtra("joinConference_BoxId",joinConferenceInfo.getBoxId());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}

	/**
	 * 通过BoxID进入会议
	 * joinConferenceInfo BOXID,PCODE
	 * bWithControl 是否进控制端0,不选择进控制端1
	 */

	public void getRemoteControl(Context context, JoinConferenceInfoImpl joinConferenceInfo,int gsdk_BWithControl ) {
		// Validates and expands the box id exactly like joinConferenceWithBoxId, then also marks
		// the remote-control path and passes the control choice to the activity.
		LoginInfoData.getInstance().clearCache(false);
		if(null == joinConferenceInfo){
			LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_box_id));
			return;
		}else{
			if (StringUtils.isEmpty(joinConferenceInfo.getBoxId())) {
				LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_box_id));
				return;
			}
			if (StringUtils.isEmpty(joinConferenceInfo.getPcode())) {
				LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_pcode));
				return;
			}
			if(joinConferenceInfo.getBoxId().length() != 16 && joinConferenceInfo.getBoxId().length() != 7 && joinConferenceInfo.getBoxId().length() != 9){
				LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_correct_box_id));
				return;
			}
			String boxId = joinConferenceInfo.getBoxId().toUpperCase();
			switch (boxId.length()){
				case 16:
					if(!boxId.startsWith("GN3288V") && !boxId.startsWith("GN3288BOX")){
						LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_correct_box_id));
						return;
					}
					break;
				case 9:
					boxId = "GN3288V" + boxId;
					joinConferenceInfo.setBoxId(boxId);
					break;
				case 7:
					boxId = "GN3288BOX" + boxId;
					joinConferenceInfo.setBoxId(boxId);
					break;
				default:
					LoginInfoData.getInstance().joinConferenceWithBoxIdFailed((long)0,getContext().getString(R.string.gsdk_control_please_enter_correct_box_id));
					return;
			}
		}

		LoginInfoData.setIsJoinConferenceWithBoxId(true);
		LoginInfoData.getInstance().setFreeLogin(false);
		LoginInfoData.setIsGetRemoteControl(true);
		LoginInfoData.getInstance().setJoinConferenceInfo(joinConferenceInfo);
		Intent intent = new Intent(context, InputBoxIDConnectActivity.class);
		intent.putExtra("joinConferenceWithBoxId","joinConferenceWithBoxId");
		intent.putExtra("joinConference_BoxId",joinConferenceInfo.getBoxId());
		intent.putExtra("getRemoteControl",gsdk_BWithControl);
		// The choice is passed both as the raw int and as a boolean: 0 gives true, and 1 or any
		// other value gives false.
		intent.putExtra("GetControl",(gsdk_BWithControl == 0? true:false));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}

	public static Context getContext() {
		return mContext;
	}

	public static boolean isDoneAllMute() {
		return mIsDoneAllMute;
	}

	public static void setDoneAllMute(boolean isDoneAllMute) {

		if(mIsDoneAllMute != isDoneAllMute) {
			mIsDoneAllMute = isDoneAllMute;
		}
	}

	public static Handler getHandler() {
		return handler;
	}

	/**
	 * 日志上传接口
	 */
	public int uploadLocalLog() {
		// Passes through the result code from UploadLocalLog, with the app version read through
		// the stored context and a fixed feedback title.
		return UploadLocalLog.getInstance().uploadLocalLog(true,PackageUtils.getVersionName(mContext),"会前遥控器问题反馈");
	}

	public int uploadLocalLog(long confId, String bussiness, String telephone, String closeTips) {
		return UploadLocalLog.getInstance().uploadLocalLog(true, confId, bussiness, telephone,  closeTips, PackageUtils.getVersionName(mContext), "会前遥控器问题反馈");
	}

	/**
	 * Called only from the init methods, after init has set up MainHttpBusiness and GetServerList.
	 */
	private void initEnvironment(String environment) {
		MainHttp.setENV(environment);
		LoginInfoData.getInstance().setEnvironment(environment);
		GetServerList.getInstance().requestRemoteServerList();
	}

	/**
	 * Builds one block with a timestamped header, a version line only when the code is non-empty,
	 * and the device manufacturer, model and OS release, then logs it at warn level.
	 */
	private static void printDeviceSystemInfo(String sdkVersionCode) {
		Date now = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String time = formatter.format(now);

		StringBuffer sb = new StringBuffer();
		sb.append("DEMO SDK Start ***************************");
		sb.append(time).append(" ***************************\n");
		if (!TextUtils.isEmpty(sdkVersionCode)) {
			sb.append("SDK VERSION CODE->").append(sdkVersionCode).append("\n");
		}
		sb.append("MANUFACTURER->").append(Build.MANUFACTURER).append("\n")
				.append("MODEL->").append(Build.MODEL).append("\n")
				.append("android OS VERSION->").append(Build.VERSION.RELEASE).append("\n");

		CLogCatAdapter.logWarn(TAG, sb.toString());
	}

	/**
	 * Needs mContext already set, since the HTTP layer, model and analytics all receive it. An
	 * empty folder name makes the model use the external storage root.
	 */
	private static void init(String sdkVersionCode, String folderName) {
		sdkVersion = sdkVersionCode;
        //配置CrashHandler
        CrashHandler.getInstance().init();
		MainHttpBusiness.getInstance().init(mContext);
		enableStrictMode();
		printDeviceSystemInfo(sdkVersionCode);
		String defaultSubFolderName = TextUtils.isEmpty(folderName) ?
				Environment.getExternalStorageDirectory().getPath() : folderName;
		CModelCreator.init(mContext, defaultSubFolderName);                    // 初始化Model

		//初始化友盟
		CUmengAnalyticsModel.isAnalyticsSupport(true);                            //日志统计开关
		CUmengAnalyticsModel.initStatService(mContext, false, false);        //初始化实例化日志统计推送服务

        GetServerList.getInstance().init();

        //EventBus
        EventBus.TAG = "TvBoxControlSDK-EVENT";
        EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).throwSubscriberException(true);
	}

	/**
	 * 初始化Log
	 *
	 * @param folderName 生成log目录
	 */
	private static void initLogCat(Application context, String folderName) {
		// An empty folder name falls back to "Control".
		LogUploaderManager.getInstance().initialize(context);
		String defaultSubFolderName = TextUtils.isEmpty(folderName) ?
				"Control" : folderName;
		CLogCatAdapter.start(CLogCatAdapter._LOGCAT_MODE_.NON_SERVICE_MODE, context, defaultSubFolderName);
	}

	/**
	 * An empty folder name falls back to the external storage root. The cast holds because
	 * mContext is only ever assigned from an Application, which is a ContextWrapper.
	 */
	private static void initLogCat(String folderName) {
		LogUploaderManager.getInstance().initialize(mContext);
		String defaultSubFolderName = TextUtils.isEmpty(folderName) ?
				Environment.getExternalStorageDirectory().getPath() : folderName;
		CLogCatAdapter.logWarn(TAG, "defaultSubFolderName=" + defaultSubFolderName);
		CLogCatAdapter.restart(CLogCatAdapter._LOGCAT_MODE_.NON_SERVICE_MODE, (ContextWrapper) mContext, defaultSubFolderName);
	}

	private static void enableStrictMode() {
	}

}
