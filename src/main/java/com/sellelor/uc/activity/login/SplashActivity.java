/*
 * Runs the app's startup screen: it gets privacy consent, asks for storage and calendar
 * permissions, then decides where to go based on whether a user is already logged in and on how
 * the app was launched (launcher, a share, a file, or a VIEW URI). Launch data is not passed on
 * directly; it is written into SessionManager2's global params for later screens to read. Without
 * a saved login, InitTask reports back through the handler as message 201. The server's logo list
 * arrives through onFinish, and the activity shows the closest-sized logo, downloading it if
 * needed, before showNextActivity picks the next screen.
 */
package com.sellelor.uc.activity.login;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.login.task.SessionLoginTask;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.LinkConfHandler;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.InitTask;
import com.sellelor.uc.biz.settings.LogoutTask;
import com.sellelor.uc.biz.settings.ServerAddress;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.view.PrivacyApproveDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends FragmentActivity implements OnFinishListener
{
    private static final String TAG = "SplashActivity";

    /**
     * Set in onCreate. showNextActivity and the auto-login listener check it for null before using
     * it to build intents.
     */
    Context context;

    private ImageView logoView;

    /**
     * Cleared in onStart when DigestUtil.isSecondPack is true. Every later call to
     * showNextActivity then just finishes instead of navigating.
     */
    private boolean appValid = true;

    /**
     * screenWidth and screenHeight are filled by saveScreenMetrics in onStart and used by loadLogo
     * to pick a logo. They stay 0 until onStart has run.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Set only by a decoded goto=login scheme URI. It stops the logged-in VIEW path from opening
     * the main screen, and stops showNextActivity's fallback from opening PreLoginActivity, so the
     * auto-login listener opens the login screen instead.
     */
    private boolean autoLogin = false;

    /**
     * Custom-client builds and users who already agreed skip the dialog. Otherwise cancelling
     * finishes the activity, and continuing saves the approval flag before permissions are
     * requested, so the dialog is not shown on the next launch.
     */
    private void showPrivacyDialogIfNeeded() {

        boolean isCustomClient = getResources().getBoolean(R.bool.custom_client);
        boolean isPrivacyApproved = ConfigPrefs.getInstance().getBoolean3("sp_key_is_privacy_approved", false);
        LogUtil.i(TAG, "showApprovePrivacyDialogIfNeeded -> privacyApproved = " + isPrivacyApproved);
        if (isPrivacyApproved || isCustomClient) {
           requestPermissionsAndProceed();
        } else {
            PrivacyApproveDialog.INSTANCE.show(getSupportFragmentManager(), () -> {
                LogUtil.i(TAG, "showApprovePrivacyDialogIfNeeded -> cancel");
                finish();
                return null;
            }, () -> {
                LogUtil.i(TAG, "showApprovePrivacyDialogIfNeeded -> continue");
                ConfigPrefs.getInstance().putBoolean("sp_key_is_privacy_approved", true);
                //申请权限
                requestPermissionsAndProceed();
                return null;
            });
        }
    }

    /**
     * All four permissions are requested in one call. The callback receives a single Boolean, but
     * the branch below does not use it; it decides by asking PermissionUtil2.hasStoragePermission
     * directly.
     */
    private void requestPermissionsAndProceed(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handlePermissionResult((Boolean)o);
                    }

                    public void handlePermissionResult(Boolean aBoolean) throws Exception {
                        if (PermissionUtil2.hasStoragePermission()) {
                            final boolean flag = AppStartupHelper.isLoggedIn();
                            LogUtil.i(TAG, "onCreate() -> isAlreadyLogin = %b", flag);
                            // A user is already logged in. A VIEW launch parses its URI and goes
                            // straight to the main screen unless that URI started an auto-login. A
                            // share goes straight to the main screen. Any other launch restores
                            // the session through SessionLoginTask.
                            if (flag) {
                                AppStartupHelper.processFsSecurity(); // the file transfer goes on with the saved session
                                if (isViewAction()) {
                                    parseSchemeUri();
                                    if (!autoLogin) {
                                        IntentUtil2.startMainActivity(context, -1, false, null);
                                        finish();
                                    }
                                } else {
                                    if (handleShareIntent()) {
                                        IntentUtil2.startMainActivity(context, -1, false, null);
                                        finish();
                                    } else {
                                        new SessionLoginTask(SplashActivity.this).executeOnExecutor(ThreadPools.EXECUTOR, new Void[0]);
                                    }
                                }
                            } else {
                                //1.系统内外部分享拉起登录 1、系统分享 2、导入文件拉起
                                if (isViewAction()) {
                                    parseSchemeUri();
                                } else {
                                    handleShareIntent();
                                }
                                InitTask.start(handler);
                            }
                        } else if (!PermissionUtil2.hasStoragePermission()) {
                            LogUtil.d(TAG, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                            PermissionUtil2.showPermissionToast(7);
                            finish();
                        }
                    }
                });
    }

    /**
     * Only message code 201 is handled, and its obj is read as the init success flag (anything
     * that is not a Boolean counts as failure). A session login is attempted only on success, when
     * this is not the first start, and when a current user exists; otherwise showNextActivity runs
     * at once. The same handler also runs the delayed Runnable posted by showLaunchImage.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 201)
            {
                boolean success = false;
                if (msg.obj instanceof Boolean)
                {
                    success = (Boolean) msg.obj;
                }
                if (success && !AppStartupHelper.isFirstStartApp() && SessionManager2.getInstance().getCurrentUser() != null)
                {
                    new SessionLoginTask(SplashActivity.this).executeOnExecutor(ThreadPools.EXECUTOR, new Void[0]);
                }
                else
                {
                    showNextActivity(success);
                }
            }
        }
    };

    /**
     * Callback registered by passing this activity to SessionLoginTask. The object is cast to
     * ReturnMessage2, so any other type throws ClassCastException here, and loadLogo expects its
     * body to be a list of ServerAddress.
     */
    @Override
    public void onFinish(Object object)
    {
        ReturnMessage2 result = (ReturnMessage2)object;
        loadLogo(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");

        //针对标准启动模式
        if (!isTaskRoot())
        {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN))
            {
                finish();
                return;
            }
        }

        setContentView(R.layout.init_splash);
        context = this;
        logoView = findViewById(R.id.app_start_img);
        // Everything after this (permissions, login, navigation) is chained from the privacy
        // check, so it must stay the last step of onCreate.
        showPrivacyDialogIfNeeded();
    }

    /**
     * 入口：1.系统内外分享  2.浏览器拉起启动
     */
    private void parseSchemeUri()
    {
        Uri parseUri = this.getIntent().getData();
        if (parseUri == null)
        {
            LogUtil.e(TAG, "parseUri is null");
            return;
        }
        
        LogUtil.i(TAG, "parseSchemeUri->" + parseUri.getScheme());
        String scheme = parseUri.getScheme();
        if ("tbmobile".equals(scheme))
        {
            handleUcMobileScheme();
        }
        else if ("http".equals(scheme) || "https".equals(scheme))
        {
            // 短链跳转解析
            LinkConfHandler.getInstance().parseShortLink(parseUri);
        }

        // 调用其他app分享数据
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme))
        {
            handleShareIntent();
        }
        else if (ContentResolver.SCHEME_FILE.equals(scheme))
        {
            handleShareIntent();
        }
    }
    
    /**
     * Runs after onCreate on every start.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        // An invalid package stops here, before the screen metrics are saved.
        if (DigestUtil.isSecondPack(context))
        {
            appValid = false;
            finish();
            return;
        }
        
        saveScreenMetrics();
    }

    /**
     * Routing order: a first reinstall always goes to the guide, passing the success flag along.
     * Next, a current user with a successful init goes, in order, to the main screen after an SSO
     * login, then to the initial-password, complete-info or main screen once the phone is
     * confirmed, or else to phone confirmation. Every other case goes to PreLoginActivity, unless
     * an auto-login is pending, in which case nothing is started.
     */
    private void showNextActivity(boolean success)
    {
        if (context == null)
        {
            LogUtil.d(TAG, "showNextActivity->instance is null");
            return;
        }
        
        if (!appValid)
        {
            LogUtil.d(TAG, "showNextActivity->app is not invalid");
            finish();
            return;
        }
        
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        Intent intent = null;
        
        if (AppStartupHelper.isFirstReinstall())  // 重装
        {
            intent = new Intent(context, FirstGuideActivity.class);
            intent.putExtra("extra_data", success);
        }
        else if (user != null && success)
        {
            boolean isLastSsoLogin = ConfigPrefs.getInstance().getBoolean2("login_by_sso");
            
            if (isLastSsoLogin)  // 上次是通过sso登录，且登录成功, 直接进主页面;
            {
                intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LogUtil.i(TAG, "showNextActivity -> last is sso logined, show main ui");
            }
            else if (AppStartupHelper.isPhoneConfirmed(user.loginName))  // 确认过手机
            {
                if (user.needModifyInitialPwd()) // 修改初始密码
                {
                    intent = new Intent(context, InitialPwdModifyActivity.class);
                }
                else if (user.needCompleteInfo()) // 完善资料
                {
                    intent = new Intent(context, CompleteUserInfoActivity.class);
                    intent.putExtra("extra_flag", true);
                }
                else //前往应用主页
                {
                    intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            else //未确认过手机
            {
                intent = new Intent(context, ConfirmPhoneNumberActivity.class);
            }
        }
        else
        {
        	if (autoLogin)
        	{
        		return;
        	}
            intent = new Intent(context, PreLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        
        startActivity(intent);
        finish();
    }
    
    /**
     * The pixel size is stored both in the global params, for other screens, and in the fields
     * that loadLogo uses to match a logo. The width and height come from the default display's
     * metrics.
     */
    private void saveScreenMetrics()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ContentValues metrics = SessionManager2.getInstance().getGlobalParams();
        metrics.put("global_screen_widthpx", dm.widthPixels);
        metrics.put("global_screen_heigthpx", dm.heightPixels);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 判断是否ACTION_VIEW 和 scheme拉起的处理
     * 
     * @return true: 拉起标志
     */
    private boolean isViewAction()
    {
        String action = getIntent().getAction();
        return Intent.ACTION_VIEW.equals(action);
    }

    /**
     * Any exception is only logged, so a malformed URI simply leaves the global params unchanged
     * and startup continues.
     */
    private void handleUcMobileScheme()
    {
        LogUtil.i(TAG, "scheme mode from brower");
        Uri parseUri = getIntent().getData();
        if (parseUri == null)
        {
            LogUtil.e(TAG, "scheme uri is null");
            return;
        }
        try
        {
            Uri uri = getIntent().getData();
            LogUtil.i(TAG, "setUcMobileLaunchFlag -> calendarUri scheme = " + uri.getScheme());
            
            String mode = parseUri.getQueryParameter("goto");
            LogUtil.i(TAG, "scheme mode: " + mode);
            // For these two goto values the whole original URI is stored for later screens along
            // with a launch flag, and nothing is decoded.
            if ("contactsync".equals(mode) || "conferenceInfo".equals(mode))
            {
                SessionManager2.getInstance().getGlobalParams().put("global_ucmobile_launch", true);
                SessionManager2.getInstance().getGlobalParams().put("global_ucmobile_launch_uri", uri.toString());
            }
            else
            {
                String uriContent = parseUri.toString();
                String base64 = parseUri.getQuery();
                byte[] bytes = Base64.decode(base64, 0);
                base64 = new String(bytes);
                Uri newUri = Uri.parse(uriContent.substring(0, uriContent.indexOf('?') + 1) + base64);
                mode = newUri.getQueryParameter("goto");
                if ("login".equals(mode))
                {
                    String userName = newUri.getQueryParameter("name");
                    String password = newUri.getQueryParameter("password");
                    // The account and password go into global params for the login screen to read.
                    // A logout then runs, and its listener finishes all activities and opens
                    // LoginActivity.
                    autoLogin = true;
                    SessionManager2.getInstance().getGlobalParams().put("global_ucmobile_auto_login", true);
                    SessionManager2.getInstance().getGlobalParams().put("global_ucmobile_login_account", userName);
                    SessionManager2.getInstance().getGlobalParams().put("global_ucmobile_login_password", password);
                    LogoutTask logoutTask = new LogoutTask(context, onFinishListener, false);
                    logoutTask.executeOnExecutor(ThreadPools.EXECUTOR, new Void[0]);
                }
            }
            
            // Read from the original, undecoded URI, whichever branch ran above. An empty or
            // absent value leaves any stored session id unchanged.
            String sessionId = uri.getQueryParameter("sessionId");
            if (!TextUtils.isEmpty(sessionId))
            {
                SessionManager2.getInstance().getGlobalParams().put("global_session_id", sessionId);
                LogUtil.i(TAG, "setUcMobileLaunchFlag -> sessionId is set");
            }
        }
        catch (Exception e)
        {
            LogUtil.d(TAG, "setUcMobileLaunchFlag exception； " + e);
        }
    }
    
    /**
     * Listener given to LogoutTask during auto-login. The result is cast to Integer and only
     * logged. Every open activity is closed before LoginActivity starts, and user status is reset
     * afterwards.
     */
    OnFinishListener onFinishListener = new OnFinishListener()
    {
        @Override
        public void onFinish(Object obj)
        {
            Integer result = (Integer) obj;
            LogUtil.e(TAG, "autoLogin onFinish->result = %d", result);
            ActivityStack.getInstance().finishAll(true);
            if (context != null)
            {
                Intent i = new Intent(context, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            
            UserStatusManager.getInstance().reset();
        }
    };

    /**
     * 入口：1.系统内部分享拉起（图片、文本）
     */
    private boolean handleShareIntent()
    {
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        String type = i.getType();
        String action = i.getAction();

        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)|| Intent.ACTION_VIEW.equals(action))
        {
        	//文本
        	if (type != null && (type.startsWith("text/") || type.startsWith("image/")))
        	{
        		
				String text = i.getStringExtra(Intent.EXTRA_TEXT);
				if(!TextUtils.isEmpty(text))
				{
					return handleSharedText(i, type, text, null);
				}
        	}
        	
            // 文件
            return handleSharedFiles(i, extras, type, action);
        }

        return false;
    }

    private boolean handleSharedText(Intent i, String type, String text, String url)
    {
        String mark = new String(text);
        String content = text.replaceAll("\n", " ");

        // 分享网页包含
        String title = null;

        int urlStart = content.indexOf("http://");
        if (urlStart == -1)
        {
            urlStart = content.indexOf("https://");
        }
        title = i.getStringExtra(Intent.EXTRA_SUBJECT);
        if (TextUtils.isEmpty(title) && urlStart != -1)
        {
            title = content.substring(0, urlStart);
        }
        if (urlStart != -1)
        {
            String rawUrl = content.substring(urlStart);
            url = rawUrl.split(" ")[0].trim();
        }

        // 分享图片
        String img = i.getStringExtra("file");

        if (null == img)
        {
            Bundle extras = i.getExtras();

            if (null != extras)
            {
                Uri imgUri = extras.getParcelable(Intent.EXTRA_STREAM);

                if (null == imgUri)
                {
                    imgUri = extras.getParcelable("share_screenshot_as_stream");
                }
                if (null != imgUri)
                {
                    img = imgUri.toString();
                }
            }
        }

        if (!TextUtils.isEmpty(url))
        {
            SessionManager2.getInstance().getGlobalParams().put("global_system_share_launch", true);
            SessionManager2.getInstance().getGlobalParams().put("global_system_share_type", type);
            SessionManager2.getInstance().getGlobalParams().put("global_system_share_title", title);
            SessionManager2.getInstance().getGlobalParams().put("global_system_share_mark", mark);
            SessionManager2.getInstance().getGlobalParams().put("global_system_share_url", url);
            SessionManager2.getInstance().getGlobalParams().put("global_system_share_img", img);

            return true;
        }
        else
        {
            LogUtil.d(TAG, "err share content: " + content);
        }

    	return false;
    }

    /**
     * 分享文件处理
     * 
     * @param i intent
     * @param type 文件类型
     * @return true:分享文件
     */
    @SuppressWarnings("unchecked")
    private boolean handleSharedFiles(Intent i, Bundle extras, String type, String action)
    {
        List<Uri> pathFiles = new ArrayList<Uri>();

        if (Intent.ACTION_SEND.equals(action))
        {
            if(extras == null)
            {
                return false;
            }

            Uri file = extras.getParcelable(Intent.EXTRA_STREAM);
            if (file == null)
            {
                return false;
            }
            pathFiles.add(file);
        }
        else if (Intent.ACTION_SEND_MULTIPLE.equals(action))
        {  //ACTION_SEND_MULTIPLE 分享多个，超过8个取前面8个
            // The list is replaced by the intent's own list, which may be null.
            // CollectionUtil.isEmpty below is relied on to reject that case.
            pathFiles = i.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        else if (Intent.ACTION_VIEW.equals(action))
        {  //ACTION_VIEW 分享一个
            Uri file = i.getData();
            if(file == null)
            {
                return false;
            }
            pathFiles.add(file);
        }
        else
        {
            return false;
        }

        if (CollectionUtil.isEmpty(pathFiles))
        {
            return false;
        }

        // 最多接受8个文件
        if (pathFiles.size() > 8)
        {
            pathFiles = pathFiles.subList(0, 8);
        }
        
        // Joins the URIs as "a,b,c". Each URI gets a trailing comma, and subSequence then drops
        // the last character, which is safe here because the list is known to be non-empty.
        StringBuffer files = new StringBuffer();
        for (Uri uri : pathFiles)
        {
            files.append(uri.toString());
            files.append(",");
        }
        
        try
        {
            SessionManager2.getInstance().getGlobalParams().put("global_system_share_launch", true);
            SessionManager2.getInstance().getGlobalParams().put("global_system_share_type", type);
            SessionManager2.getInstance().getGlobalParams()
                    .put("global_system_share_file_name", files.subSequence(0, files.length() - 1).toString());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Every failure path (error result, null or empty body, empty URL, or any exception) falls
     * through to showNextActivity(true), so a logo problem never blocks startup.
     */
    @SuppressWarnings("unchecked")
    public void loadLogo(ReturnMessage2 result)
    {
        try
        {
            if (!result.isSuccess())
            {
                showNextActivity(true);
                return;
            }

            if (result.body == null)
            {
                showNextActivity(true);
                return;
            }

            List<ServerAddress> logolist = (List<ServerAddress>) result.body;
            if (logolist.isEmpty())
            {
                showNextActivity(true);
                return;
            }

            // Picks the logo whose pixel area is closest to the screen's. Example: for a 1080x1920
            // screen (2073600), a 720x1280 entry differs by 1152000 and a 1080x1920 entry by 0, so
            // index 1 wins. Because the test is <=, a later entry wins a tie.
            double screenSizeInter = screenWidth * screenHeight;
            double maxVaule = Math.abs(screenSizeInter - logolist.get(0).width * logolist.get(0).height);
            int maxIndex = 0;

            if(logolist.size() > 1)
            {
                for (int i = 1; i < logolist.size(); i++)
                {
                    double sizeMathValue = Math.abs(screenSizeInter - logolist.get(i).width * logolist.get(i).height);
                    if (sizeMathValue <= maxVaule)
                    {
                        maxIndex = i;
                        maxVaule = sizeMathValue;
                    }
                }
            }

            String url = logolist.get(maxIndex).url;
            if (!TextUtils.isEmpty(url))
            {
                String path = StoragePaths.getDownloadDir() + "welcome/";
                FileUtil.ensureDir(path);

                // The file name is the text after the last '/'. For example ".../img/logo.png"
                // gives "logo.png". A URL ending in '/' keeps the whole URL as the name.
                String name = url;
                int cutoffIndex = name.lastIndexOf("/");
                if (cutoffIndex != -1 && (cutoffIndex + 1) < name.length())
                {
                    name = name.substring(cutoffIndex + 1);
                }
                String saveName = path + name;

                String logoUrl = ConfigPrefs.getInstance().getString3("company_logo_url");
                File urlFile = new File(saveName);
                // The cached file is reused only when it exists and the URL saved at the last
                // download matches. Otherwise it is downloaded again into the welcome directory.
                if (urlFile.exists() && url.equals(logoUrl))
                {
                    showLaunchImage(saveName);
                }
                else
                {
                    LogoDownloadTask task = new LogoDownloadTask(url, saveName, path);
                    task.executeOnExecutor(ThreadPools.EXECUTOR, new Void[0]);
                }
            }
            else
            {
                showNextActivity(true);
            }
        }
        catch (Exception e)
        {
            showNextActivity(true);
        }
    }

    /**
     * 设置背景图片显示图片到主界面, 1.5秒退出
     */
    @SuppressWarnings("deprecation")
    private void showLaunchImage(String filePath)
    {
        Drawable logoBack = Drawable.createFromPath(filePath);
        if (logoBack != null)
        {
            // setBackground exists only from Jelly Bean, so older releases use the older setter.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                logoView.setBackgroundDrawable(logoBack);
            }
            else
            {
                logoView.setBackground(logoBack);
            }
            
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    showNextActivity(true);
                }
            }, 1500);
        }
        else
        {
            showNextActivity(true);
        }
    }

    /**
     * Runs the logo download on ThreadPools.EXECUTOR and reports back on the main thread. It shows
     * the image if the download succeeds, or moves straight on to the next screen if it fails.
     */
    class LogoDownloadTask extends AsyncTask<Void, Integer, ReturnMessage2>
    {
        String logoUrl;
        
        String savePath;
        
        String dirPath;

        public LogoDownloadTask(String url, String savePath, String dirPath)
        {
            this.logoUrl = url;
            this.savePath = savePath;
            this.dirPath = dirPath;
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... params)
        {
            try
            {
                // The directory is emptied so only the newest logo is kept. The URL is saved
                // before the download, so after a failed download the file is missing and
                // loadLogo's exists check sends the next launch back here.
                FileUtil.clearDir(dirPath);
                ConfigPrefs.getInstance().putString("company_logo_url", logoUrl);
                return UcRequestApi.getInstance().downloadFileNoProgress(logoUrl, savePath);
            }
            catch (Exception e)
            {
                ReturnMessage2 result = new ReturnMessage2();
                result.errorCode = -1;
                return result;
            }
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result)
        {
            onLogoDownloaded(result);
        }

        protected void onLogoDownloaded(ReturnMessage2 result)
        {
            if (result.isSuccess())
            {
                showLaunchImage(savePath);
            }
            else
            {
                showNextActivity(true);
            }
        }
    }
}
