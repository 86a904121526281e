/*
 * Static helpers that read device, storage, network and app state from Android system services,
 * and that wrap common intents such as settings, dialing, opening links and installing a package.
 * Most methods are independent of one another: some take a Context, while others read the context
 * from MyApplication.getAppContext(). A few build on each other: the free-space checks all go
 * through getAvailableBytes, collectDeviceInfo feeds getDeviceInfoString, and getClientId chains
 * getAndroidId and isValidClientId. Persistent state lives in ConfigPrefs under "client_id" and
 * "upgrade_version_record". The client id is written once, while version records are appended by
 * saveVersionInfo and read back, filtered, by getVersionRecords.
 */
package com.sellelor.uc.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.VersionInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handle the device, like get device's memory info or something else.
 *
 * <ul>
 * Usage:
 * <li><b>getAppMemoryClass-----</b> get app memory class, 16 = 16M</li>
 * <li><b>getPrivateDirtyMemory-----</b> current private memory used, unit is KB</li>
 * </ul>
 */
public class DeviceUtil2
{
    /**
     * Tag passed to every log call in this class, either alone or with a method suffix appended.
     */
    private static String TAG = "DeviceUtil2";

    /**
     * Lowercase ids that isValidClientId rejects; because the candidate is lowercased before the
     * lookup, an uppercase form of either entry is rejected too. The entries are added once, at
     * class load, by the initializer block of an anonymous ArrayList subclass.
     */
    private static final List<String> invalidAndroidIds = new ArrayList<String>()
    {
        {
            add("9774d56d682e549c");
            add("0123456789abcdef");
        }
    };

    /**
     * get APP's max memory
     * @param context APP's context
     * @return app max memory class
     */
    public static int getAppMemoryClass(Context context)
    {
        // The memory class is the per-app heap limit in megabytes, e.g. 64 means a 64 MB heap;
        // collectDeviceInfo and mbToBytes both build on this value.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getMemoryClass();
    }

    /**
     * get current private memory
     * @param context APP's context
     * @return current private memory, unit is KB
     */
    public static int getPrivateDirtyMemory(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only this process's pid is passed, so the returned array holds one entry and index 0 is
        // always this process.
        Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[] {android.os.Process.myPid()});
        Debug.MemoryInfo info = memInfo[0];
        // Counts only the Dalvik heap's private dirty pages, not native or graphics memory, so the
        // value is below the process's total footprint.
        return info.dalvikPrivateDirty;
    }

    /**
     * 获取当前系统的SDK版本
     * @return 当前系统的SDK版本
     */
    public static int getSdkVersion()
    {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取系统当前语言环境
     *
     * @return 1==中文环境；2==其他语言环境
     */
    public static int getLanguageType()
    {
        // From Android O the display-category default locale is read, which can differ from the
        // plain default; older versions only have the single default locale.
        String str = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Locale.getDefault(Locale.Category.DISPLAY).getLanguage() : Locale.getDefault().getLanguage();
        // Prefix match, so any "zh" language gives 1 whatever its region; every other language,
        // including an empty one, gives 2.
        if (str.startsWith("zh"))
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    /**
     * 判断外部存储是否可用
     * @return true if available
     */
    public static boolean isExternalStorageAvailable()
    {
        // Both conditions must hold: a mounted card without storage permission still counts as
        // unavailable, unlike isSdcardMounted, which checks only the mount state.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && PermissionUtil2.hasStoragePermission())
            return true;
        else
            return false;
    }

    /**
     * 由于手机屏幕多种多样, 有长有短有大有小, 所以在适配时, 最好使用dip
     * @param context 上下文环境
     * @param dpValue dp转换到px的数值
     * @return px值
     */
    public static int dp2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px instead of the truncated 4.
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * 通过屏幕像素密度转换像素
     * @param value dip value
     * @return px
     */
    public static float dipToPx(float value)
    {
        // Unlike dp2px, this keeps the fractional result and always uses the application's display
        // metrics, so 3 dp at density 1.5 returns 4.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                MyApplication.getAppContext().getResources().getDisplayMetrics());
    }


    /**
     * Returns exactly what dipToPx returns, with no rounding.
     */
    public static float dipToPixels(float value)
    {
        return dipToPx(value);
    }

    /**
     * Same result as isExternalStorageAvailable, so storage permission is required as well as the
     * mount.
     */
    public static boolean isSdcardAvailable()
    {
        return isExternalStorageAvailable();
    }

    /**
     * 判断上不是否插入了sdcard
     * @return true if exists
     */
    public static boolean isSdcardMounted()
    {
        // Checks the mount state only; storage permission is not considered here, so callers that
        // then read files may still fail.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        return false;
    }

    /**
     * 获取sdcard空间总大小
     * @return 无法判断时返回0
     */
    public static long getExternalStorageTotalSize()
    {
        if (isSdcardMounted())
        {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            // getBlockSize returns an int but is stored in a long, so the product below is
            // computed in long and does not overflow on large cards.
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            // Total bytes are block size times block count, e.g. 4096-byte blocks times 1,000,000
            // blocks gives 4,096,000,000 bytes; 0 is returned when nothing is mounted.
            return blockSize * blockCount;
        }

        return 0;
    }

    /**
     * 获取sdcard空间剩余大小 (兼容版本较低的系统)
     * @return 无法判断时返回0
     */
    public static long getExternalStorageAvailableSize()
    {
        if (isSdcardMounted())
        {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            // Counts only blocks available to applications, so the result can be below the raw
            // free space on the volume.
            long blockCount = sf.getAvailableBlocks();
            return blockSize * blockCount;
        }

        return 0;
    }

    /**
     * <p>外部存储目录路径
     * <p>注意:外部存储目录并不能作为可靠的存储,当手机没有SD卡时,则这个目录指向手机存储的分区中的一个目录,并不会真的属于SD卡。
     * 同时当SD卡下线时,却依然可以在这个路径下找到目录。
     * @return path
     */
    public static String getExternalStoragePath()
    {
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Falls back to a fixed path when the system path is blank or FileUtil.isValidPath rejects
        // it.
        if (externalPath == null || "".equals(externalPath.trim()) || !FileUtil.isValidPath(externalPath))
        {
            externalPath = "/mnt/sdcard/";
        }
        else if (!externalPath.endsWith("/"))
        {
            // A trailing slash is guaranteed so callers can append file names directly, e.g.
            // "/storage/emulated/0" becomes "/storage/emulated/0/".
            externalPath = externalPath + "/";
        }
        LogUtil.d(TAG, "getExternalStorage->externalPath = %s", externalPath);

        return externalPath;
    }

    /**
     * 获取应用内部存储的数据目录，即 /data/data/&lt;包名&gt;/ 目录
     *
     * @return 应用内部存储的数据目录，有/ 后缀
     */
    @SuppressLint("SdCardPath")
    public static String getInternalStoragePath()
    {
        String internalPath = MyApplication.getAppContext().getApplicationInfo().dataDir;
        // The raw value is logged before normalization, so the log line can lack the trailing
        // slash that the return value has.
        LogUtil.d(TAG, "getInternalStorage->internalPath = %s", internalPath);
        if (internalPath == null || "".equals(internalPath.trim()))
        {
            // Constants.appDataDir is returned as it stands; no slash is appended to the fallback.
            internalPath = Constants.appDataDir;
        }
        else if (!internalPath.endsWith("/"))
        {
            internalPath = internalPath + "/";
        }

        return internalPath;
    }

    /**
     * 获取应用内部存储的files目录
     *
     * @return 应用内部存储的files目录, 有/ 后缀
     */
    public static String getFilesDirPath()
    {
        File appDir = MyApplication.getAppContext().getFilesDir();
        // Falls back when getFilesDir gives null or a directory that does not exist yet.
        if (appDir == null || !appDir.exists())
        {
            // Rebuilds the path as a "files" directory under getInternalStoragePath and creates
            // it, with any missing parents, if absent.
            appDir = new File(getInternalStoragePath(), "files");
            if (!appDir.exists())
            {
                appDir.mkdirs();
            }
        }
        String appDirPath = appDir.getAbsolutePath();
        // Same trailing-slash rule as the other path helpers, so callers can append names
        // directly.
        if (!appDirPath.endsWith("/"))
        {
            appDirPath = appDirPath + "/";
        }

        return appDirPath;
    }

    /**
     * 判断当前是否正在通话中
     *
     * @param context
     *            上下文环境
     * @return true if in call
     */
    public static boolean isInCall(Context context)
    {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook covers an active or dialing call and ringing covers an incoming one, so only
        // the idle state returns false.
        return TelephonyManager.CALL_STATE_OFFHOOK == manager.getCallState() ||
                TelephonyManager.CALL_STATE_RINGING == manager.getCallState();
    }

    /**
     * 判断屏幕是否点亮
     *
     * @param context
     *            上下文环境
     * @return true if screen is on
     */
    public static boolean isScreenOn2(Context context)
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * 判断当前APP是否处于前台
     * @param context 上下文环境
     * @return true if on top
     */
    public static boolean isAppOnTop(Context context)
    {
        String packageName = context.getPackageName();
        ActivityManager taskManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested; the app is on top when that task's top activity
        // belongs to this package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = taskManager.getRunningTasks(1);
        if (runningTaskInfo.size() > 0 && packageName.equals(runningTaskInfo.get(0).topActivity.getPackageName()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 判断指定的Activity是否处于栈顶
     * @param context 上下文环境
     * @param className Activity类名
     * @return true if on top
     */
    public static boolean isTopActivity(Context context, String className)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo.size() > 0)
        {
            LogUtil.d(TAG, "onTopActivity->className==" + className + "   TopActivityName=="
                    + runningTaskInfo.get(0).topActivity.getClassName());
            // Compares fully qualified class names, so className must be given as e.g.
            // "com.example.MainActivity", not the simple name "MainActivity".
            return className.equals(runningTaskInfo.get(0).topActivity.getClassName());
        }
        return false;
    }

    /**
     * 判断是否是低速网络载波
     * @param context 上下文环境
     * @return true 设备正在使用低速网络载波(如移动或联通的2G网络)
     */
    public static boolean isLowSpeedNetwork(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = tm.getNetworkType();
        // Only EDGE, EVDO_0 and EVDO_A count as low speed; any other type, including GPRS or an
        // unknown type, returns false.
        return networkType == TelephonyManager.NETWORK_TYPE_EDGE
                || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
                || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A;
    }

    /**
     * 检查设备生产商是否与传入项相同
     * @param manufacture 待检查的生产商
     * @return true if match
     */
    public static boolean isMatchManufacturer(String manufacture)
    {
        // Input that StringUtil2.isEmpty rejects returns false before any comparison; otherwise
        // the match ignores case, so "acme" matches "ACME".
        if (StringUtil2.isEmpty(manufacture))
        {
            return false;
        }
        return android.os.Build.MANUFACTURER.equalsIgnoreCase(manufacture);
    }

    /**
     * 判断设备型号是否为 HTC T329d
     *
     * @return true if the model is HTC T329d
     */
    public static boolean isHtcT329dModel()
    {
        // Lowercases and removes all whitespace before the exact comparison, so a model string
        // such as " Ab C1 " becomes "abc1".
        String model = Build.MODEL.toLowerCase().replaceAll("\\s*", "");
        return model.equals("htct329d");
    }


    /**
     * 判断当前设备默认使用的语言是否是中文
     *
     * @param context 上下文环境
     * @return true 当前设备默认使用的语言是中文
     */
    public static boolean isChineseLanguage(Context context)
    {
        // Reads the locale of the resource configuration, which can differ from the JVM default
        // locale used by getLanguageType and isChinaLocale.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // Suffix test on the language code, so a plain "zh" code matches whatever the region.
        return language.endsWith("zh");
    }

    /**
     * 判断当前是否中国区域
     *
     * @param context 上下文环境
     * @return true if in China
     */
    public static boolean isChinaLocale(Context context)
    {
        @SuppressLint("NewApi")
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            locale = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            locale = Locale.getDefault();
        }

        if (locale != null)
        {
            // Both parts are required, so zh_TW and en_CN return false and only zh_CN (in any
            // letter case) returns true.
            return "zh".equalsIgnoreCase(locale.getLanguage()) && "CN".equalsIgnoreCase(locale.getCountry());
        }

        return false;
    }

    /**
     * start android network settings
     * @param context The context who want to start network settings
     */
    public static void startNetworkSettings(Context context)
    {
        try
        {
            Intent intent;
            // Versions above Gingerbread MR1 use the public wireless-settings action; older ones
            // target the settings component by its explicit class name.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
            {
                // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            }
            else
            {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
                intent.setAction(Intent.ACTION_VIEW);
            }
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // When the first intent has no handler or startActivity throws, the general settings
            // screen is tried instead; a second failure is only logged.
            LogUtil.e(TAG, " startNetworkSettings-> start Network Settings failed!");
            try
            {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            catch (Exception ignored)
            {
                LogUtil.e(TAG, " startNetworkSettings-> start Settings failed!");
            }
        }
    }

    /**
     * 打开链接
     * @param uri uri
     * @param context 上下文
     */
    public static void openUri(Uri uri, Context context)
    {
        Intent openUri = new Intent(Intent.ACTION_VIEW);
        openUri.setData(uri);
        // There is no exception handling here, so an ActivityNotFoundException reaches the caller
        // when no app can handle the uri.
        context.startActivity(openUri);
    }

    /**
     * 拷贝指定内容到系统剪贴板
     * @param content 待拷贝内容
     */
    public static void copyToClipboard(String content)
    {
        // Null or empty content leaves the clipboard unchanged.
        if (!TextUtils.isEmpty(content))
        {
            ClipboardManager cmb = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Uses the plain-text setText of android.content.ClipboardManager, so the copy carries
            // no clip label.
            cmb.setText(content);
        }
    }

    /**
     * 获取指定存储设备的可用空间
     *
     * @param storage 存储设备
     * @return 可用空间(单位: Byte)
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static long getAvailableBytes(File storage)
    {
        try
        {
            StatFs fs = new StatFs(storage.getPath());
            // The block size is cast to long before multiplying, so the product is computed in
            // long, e.g. 4096 * 1,000,000 = 4,096,000,000 bytes, which exceeds int range.
            return (long) fs.getBlockSize() * fs.getAvailableBlocks();
        }
        catch (Exception e)
        {
            Log.e(TAG, "获取 sdcard 缓存大小 出错，请查看AndroidManifest.xml 是否添加了sdcard的访问权限");
            e.printStackTrace();
        }
        // -1 marks failure, for instance a path StatFs cannot read; hasMinimumSpace and
        // hasSpaceAtLeast treat any value at or below 0 as no space.
        return -1;
    }

    /**
     * 检测指定的内部存储或外部存储中的剩余空间是否大于需求的最小空间(1MB)<br>
     * <br>
     * 区别于{@link #isExternalStorageAvailable()}<br>
     * 该方法可以接受sd卡标识(如'/sdcardName/')，所以能兼容三星多个sd卡的情况
     * @param path 待检测的正式存储设备标识(如: storageDevice, sdcardstorageDevice, sdcardexternal_SD)
     * @return true if has minimum space available
     */
    public static boolean hasMinimumSpace(String path)
    {
        long spaceSize = getAvailableBytes(new File(path));
        // A failed lookup (-1) and a completely full volume (0) both return false.
        if (spaceSize <= 0){
            return false;
        }
        // 1048576 bytes is 1 MiB, so exactly 1,048,576 free bytes passes and 1,048,575 fails.
        return spaceSize >= 1048576L;
    }

    /**
     * 检测指定的内部存储或外部存储中的剩余空间是否大于需求空间
     * @param path 待检测的正式存储设备标识(如: storageDevice, sdcardstorageDevice, sdcardexternal_SD)
     * @param requiredSize 最小的需求空间
     * @return true if has required size space available
     */
    public static boolean hasSpaceAtLeast(String path, long requiredSize)
    {
        long spaceSize = getAvailableBytes(new File(path));
        // Same failure handling as hasMinimumSpace, so even a requiredSize of 0 or less returns
        // false when the lookup fails or the volume is full.
        if (spaceSize <= 0){
            return false;
        }
        return spaceSize >= requiredSize;
    }

    /**
     * Same result as hasMinimumSpace.
     */
    public static boolean hasFreeSpace(String path)
    {
        return hasMinimumSpace(path);
    }

    /**
     * Same result as hasSpaceAtLeast.
     */
    public static boolean hasEnoughSpace(String path, long requiredSize)
    {
        return hasSpaceAtLeast(path, requiredSize);
    }

    /** Frees what the app can rebuild: its temporary and cache files. */
    public static void releaseSpace()
    {
        // Temp is cleared before cache; both directories come from StoragePaths and are emptied by
        // FileUtil.clearDirectory.
        FileUtil.clearDirectory(StoragePaths.getTempDir());
        FileUtil.clearDirectory(StoragePaths.getCacheDir());
    }

    /**
     * 比较版本号大小
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return 版本号1 &lt; 版本号2 时, 小于0; 版本号1 &gt; 版本号2 时, 大于0; 版本号1 == 版本号2 时, 等于0
     */
    public static int compareVersion(String version1, String version2)
    {
        // A null on either side compares as equal instead of throwing.
        if (version1 == null || version2 == null)
        {
            return 0;
        }

        // Splits on literal dots; each part is then turned into an int by StringUtil2.parseInt.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        if (parts1 == null || parts2 == null)
        {
            return 0;
        }

        // Loops over the longer part count; once all shared parts are equal, the version with more
        // parts is larger, so "1.2" vs "1.2.1" gives -1 and "1.0" vs "1" gives 1.
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++)
        {
            if (parts1.length < (i + 1))
            {
                return -1;
            }
            if (parts2.length < (i + 1))
            {
                return 1;
            }

            int sub1 = StringUtil2.parseInt(parts1[i]);
            int sub2 = StringUtil2.parseInt(parts2[i]);
            if (sub1 != sub2)
            {
                // Parts compare numerically, not as text, so "1.10" vs "1.9" gives 10 - 9 = 1,
                // ranking the first version as newer.
                return sub1 - sub2;
            }
        }

        return 0;
    }

    /**
     * get the client code
     * @return client verison code
     */
    public static int getClientVersionCode()
    {
        Context context = MyApplication.getAppContext();
        int verCode = 0;
        try
        {
            // Reads this package's own versionCode; 0 is returned when the lookup throws
            // NameNotFoundException.
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.e(TAG + "-->getClientVersionCode", "exception==" + e.getMessage());
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * get the client version name
     * @return client version name
     */
    public static String getClientVersionName()
    {
        Context context = MyApplication.getAppContext();
        // The empty string is returned when the lookup fails; on success the manifest value is
        // passed through unchanged.
        String verName = "";
        try
        {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.d(TAG, "getClientVersionName->exception", e);
        }
        return verName;
    }

    /**
     * 安装apk
     * @param mContext 上下文环境
     * @param path 安装包路径
     */
    public static void installApk(final Context mContext, String path)
    {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Uri apkUri = FileProvider.getUriForFile(MyApplication.getAppContext(),
                    mContext.getPackageName() + ".FileReceiveActivity.fileprovider", new File(path));
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        else
        {
            i.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        // The read grant lets the installer open the content uri, and NEW_TASK allows the start
        // from a non-Activity context.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android O, installing needs the install-unknown-apps permission, which
        // canRequestPackageInstalls checks before anything is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (mContext.getPackageManager().canRequestPackageInstalls())
            {
                mContext.startActivity(i);
            }
            else
            {
                // This branch casts mContext to Activity, so callers must pass an Activity
                // whenever the permission is not yet granted, or a ClassCastException is thrown.
                com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions((Activity) mContext);
                //request the install packages permission
                rxPermissions.request(new String[] {Manifest.permission.REQUEST_INSTALL_PACKAGES}).subscribe(new Consumer<Boolean>()
                {
                    @Override
                    public void accept(Boolean result) throws Exception
                    {
                        // The result arrives asynchronously after the user answers; the captured
                        // intent i is started only when the permission is granted.
                        if (result)
                        {
                            LogUtil.i(TAG, "installUpgrade -> success to request install packages permission");

                            mContext.startActivity(i);
                        }
                        else
                        {
                            //if denied, open the unknown app sources settings.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            // On refusal the unknown-app-sources settings screen opens so the user
                            // can enable it by hand; the install itself is not retried here.
                            mContext.startActivity(intent);

                            LogUtil.d(TAG, "installUpgrade -> failed to request install packages permission!");
                        }
                    }
                });
            }
        }
        else
        {
            mContext.startActivity(i);
        }
    }

    /**
     * 拨号
     * @param mContext 上下文
     * @param phoneNum 电话号码
     */
    public static void dialPhone(Context mContext, String phoneNum)
    {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; the number is appended after "tel:" without encoding.
        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phoneNum)));
    }

    /**
     * 判断页面是否正式开放使用的页面, 排除那些登录时有的页面
     * @param focusActivity 焦点界面
     * @return true if regular activity
     */
    public static boolean isRegularActivity(Context focusActivity)
    {
        if (focusActivity == null)
        {
            return false;
        }

        String className = focusActivity.getClass().getName();
        // Matches by fully qualified class name against Constants.preLoginActivities; any match
        // marks the context as a pre-login screen and returns false.
        for (Class<?> clazz : Constants.preLoginActivities)
        {
            if (clazz.getName().equals(className))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 收集设备参数信息
     * @param ctx
     *            上下文
     * @return 设备参数信息
     */
    public static Map<String, String> collectDeviceInfo(Context ctx)
    {

        Map<String, String> deviceInfo = new HashMap<String, String>();
        // A null context gives an empty map, not null.
        if (ctx == null)
        {
            return deviceInfo;
        }

        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            // Version and memory entries are added only when package info was found, so a
            // NameNotFoundException leaves out versionName, versionCode, appMemory and
            // currentMemory together.
            if (pi != null)
            {
                // A null versionName is stored as the text "null", so every value in the map is
                // non-null.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);

                int appMemory = getAppMemoryClass(ctx);
                int currentMemory = getPrivateDirtyMemory(ctx);
                // Units are written into the values, e.g. "64MB" for the memory class and
                // "20480KB" for private dirty memory.
                deviceInfo.put("appMemory", appMemory + "MB");
                deviceInfo.put("currentMemory", currentMemory + "KB");

            }
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Reflects over every declared field of Build, storing each under its bare field name,
        // e.g. "MODEL" or "FINGERPRINT", next to the version and memory keys.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                // A field whose value is null throws on toString; the per-field catch logs it and
                // the loop carries on with the remaining fields.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e)
            {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }

        return deviceInfo;
    }

    /**
     * 获取设备信息
     * @param ctx 上下文
     * @return 设备信息例子 ---android.os.Build.FINGERPRINT=HuaWei/U9082/HWU9082:2.2/HuaWeiU9082/C43B352:user/release-keys
     * ---android.os.Build.DEVICE=HWU9082
     * ---android.os.Build.ID=HuaWeiU9082
     * ---android.os.Build.TAGS=test-keys
     * ---android.os.Build.PRODUCT=U9082
     * ---versionCode=5
     * ---versionName=3.1.1
     * --appMemory= memory unit = mb, eg: 64MB
     * --currentMemory= memory unit = kb, eg: 20KB
     */
    public static String getDeviceInfoString(Context ctx)
    {
        Map<String, String> deviceInfo = collectDeviceInfo(ctx);
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries come out in HashMap order, which is not defined, one "key=value" line each,
            // e.g. "versionCode=5".
            sb.append(key + "=" + value + "\n");
        }
        // The map is created fresh by collectDeviceInfo for this call, so clearing it only drops
        // its references before returning.
        deviceInfo.clear();
        return sb.toString();
    }

    /**
     * 获取当前运行网络类型
     * @param ctx ctx
     * @return type 0 1 2 3 4
     * 无=0
     * WiFi=1
     * 2G=2
     * 3G=3
     * 4G=4
     */
    public static int getNetworkType2(Context ctx)
    {
        ConnectivityManager connectMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the network-state permission 0 is returned, the same value as no network.
        if (ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED)
        {
            return 0;
        }

        if (connectMgr != null)
        {
            // From Android M the active network's transport is checked; a null active network
            // means offline, and a null connectMgr skips straight to the telephony check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Network activeNetwork = connectMgr.getActiveNetwork();
                if (activeNetwork != null)
                {
                    NetworkCapabilities networkCapabilities = connectMgr.getNetworkCapabilities(activeNetwork);
                    // An active network that is not wifi falls through to the telephony check
                    // below, which classifies by the cellular network type.
                    if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    {
                        return 1;
                    }
                }
                else
                {
                    return 0;
                }
            }
            else
            {
                NetworkInfo mWifiInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Before M, the wifi info is checked on its own first; then an active network that
                // is connected or connecting is required before the cellular type is read.
                if (mWifiInfo != null && mWifiInfo.isConnectedOrConnecting())
                {
                    return 1;
                }
                NetworkInfo activeInfo = connectMgr.getActiveNetworkInfo();
                if (activeInfo == null || !activeInfo.isConnectedOrConnecting())
                {
                    return 0;
                }
            }
        }

        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == mTelephonyManager)
        {
            return 0;
        }

        // The cellular type is mapped to a generation: the listed 2G types give 2 and the listed
        // 3G types give 3.
        int subType = mTelephonyManager.getNetworkType();
        switch (subType)
        {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            LogUtil.i(TAG, "getNetWorkType ==2G===subType:" + subType);
            return 2;

        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            LogUtil.i(TAG, "getNetWorkType ==3G===subType:" + subType);
            return 3;

        // LTE is the only type mapped to 4; any type not listed, including NETWORK_TYPE_UNKNOWN,
        // returns 0.
        default:
            if (subType == TelephonyManager.NETWORK_TYPE_LTE)
            {
                LogUtil.i(TAG, "getNetWorkType ==4G===subType:" + subType);
                return 4;
            }
            LogUtil.i(TAG, "getNetWorkType ==offline===subType:" + subType);
            return 0;
        }
    }

    /**
     * 将内存中的MB转换为系统级字节大小
     * @param ctx 上下文环境
     * @param mbMemory 内存中的MB
     * @return 系统级字节大小
     */
    public static int mbToBytes(Context ctx, float mbMemory)
    {
        int appMemoryClass = getAppMemoryClass(ctx);
        // Scales mbMemory by the memory class, e.g. 0.25 with a class of 64 gives 0.25 * 64 *
        // 1048576 = 16,777,216. Math.round on a float returns int, so results beyond
        // Integer.MAX_VALUE clamp to it.
        return Math.round(mbMemory * appMemoryClass * 1024.0F * 1024.0F);
    }

    /**
     * 获得屏幕宽度
     *
     * @param activity 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Activity activity)
    {
        // A null activity gives 0 rather than throwing.
        if (activity == null)
        {
            return 0;
        }
        DisplayMetrics display = new DisplayMetrics();
        // Reads the metrics of the default display into a fresh DisplayMetrics; the width is in
        // pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        return display.widthPixels;
    }

    /**
     * 获得屏幕高度
     *
     * @param activity 上下文
     * @return 屏幕高度
     */
    public static int getScreenHeight(Activity activity)
    {
        // A null activity gives 0 rather than throwing.
        if (activity == null)
        {
            return 0;
        }
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        return display.heightPixels;
    }

    /**
     * 获得状态栏高度
     *
     * @param activity 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Activity activity)
    {
        int statusBarHeight = 0;
        try
        {
            Resources resources = activity.getResources();
            // Looks up the platform's status_bar_height dimension by name; when it is absent the
            // id is 0, getDimensionPixelSize throws, and the method returns 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        catch (Exception e)
        {
            LogUtil.i(TAG, "getStatusBarHeight -> failed: ", e);
        }

        return statusBarHeight;
    }

    /**
     * 获取应用APP的签名
     * @param ctx ctx
     * @return 签名字节数组, 失败时返回null
     */
    public static byte[] getSignatureBytes(Context ctx)
    {
        try
        {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is returned; a null or empty signatures array throws, the
            // general handler catches it, and the method gives null.
            Signature sig = packageInfo.signatures[0];
            byte[] byteArray = sig.toByteArray();
            return byteArray;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.i(TAG, "getSignatureInfo->exception: %s", e.getMessage());
        }
        catch (Exception e)
        {
            LogUtil.i(TAG, "getSignatureInfo->exception: %s", e.getMessage());
        }

        return null;
    }

    /**
     *  To detect if there is a camera in the current device
     * @return true if there is a camera
     */
    public static boolean isCameraAvailable()
    {
        // Without camera permission it returns false before touching the hardware.
        if(!PermissionUtil2.hasCameraPermission())
        {
            return false;
        }
        boolean result = true;
        Camera mCamera;
        try
        {
            //let the APP check if there is a camera feature.
            PackageManager packageManager = MyApplication.getAppContext().getPackageManager();
            // The feature flag is checked first, so devices without a camera never reach
            // Camera.open.
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
            {
                LogUtil.e(TAG, "has not camera service");
                return false;
            }

            //open the back camera
            mCamera = Camera.open();
            if (mCamera == null)
            {
                // no back-facing camera opened, the camera feature still counts as available
                return result;
            }
        }
        catch (Exception e)
        {
            // Open failures, such as the camera being held by another app, return false; after a
            // successful open the camera is released so others can use it.
            LogUtil.e(TAG, "Open back-facing camera error: " + e.getMessage());
            return false;
        }

        //release back camera
        mCamera.release();

        return result;
    }

    /**
     * check if the device can't record audio
     * @return ture means the device can record audio
     */
    @SuppressLint("NewApi")
    public static boolean canRecordAudio(Context context)
    {
        // Below Android M there are no runtime permissions, so capability is tested by actually
        // starting a short AMR recording into the temp directory; from M only the RECORD_AUDIO
        // permission is checked.
        if (getSdkVersion() < Build.VERSION_CODES.M)
        {

            MediaRecorder mediaRecorder = new MediaRecorder();
            try
            {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(StoragePaths.getTempDir() + "check_audio.amr");
                mediaRecorder.prepare();
                // Any failure while configuring or starting means the microphone is unusable; the
                // recorder is released before false is returned.
                mediaRecorder.start();
            }
            catch (Exception e)
            {
                LogUtil.d(TAG, "startRecording->exception: %", e);
                mediaRecorder.release();
                return false;
            }

            try
            {
                // A stop failure is only logged; once start succeeded the device counts as able to
                // record, and the recorder is released in either case.
                mediaRecorder.stop();
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, "recording stop exception");
            }

            mediaRecorder.release();
            return true;
        }
        else
        {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    public static String getLanguage2(Context context)
    {
        String language = "";
        // Uses the resource configuration's locale and returns the empty string when it is null.
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null)
        {
            language = locale.getLanguage();
        }

        return language;
    }

    /**
     * 获取当前语言环境是否是英文
     * @param context 上下文
     * @return true 英文环境
     */
    public static boolean isEnglish(Context context)
    {
        String language = getLanguage2(context);
        // Exact match on the bare language code, so any "en" locale counts regardless of region.
        return "en".equals(language);
    }

    /**
     * 将指定升级信息添加到配置文件中
     *
     * @param info 升级信息
     */
    public static void saveVersionInfo(VersionInfo info)
    {
        if (info == null)
        {
            return;
        }

        LogUtil.i(TAG, "addVersionInfo -> new info = " + info.toString());

        // Records are kept as a JSON array string under "upgrade_version_record"; each call
        // appends one object and removes neither older nor duplicate entries.
        String versionRecord = ConfigPrefs.getInstance().getString("upgrade_version_record");
        LogUtil.i(TAG, "addVersionInfo -> version records = " + versionRecord.toString());

        JSONArray jsonArray = null;
        try
        {
            // An empty stored value starts a new array; otherwise the stored array is parsed and
            // the new entry is added to its end.
            if (!TextUtils.isEmpty(versionRecord))
            {
                jsonArray = new JSONArray(versionRecord);
            }
            else
            {
                jsonArray = new JSONArray();
            }
            JSONObject obj = new JSONObject();
            obj.put("version_name", info.versionName);
            obj.put("version_timestamp", info.timestamp);
            obj.put("version_desc", info.description);
            jsonArray.put(obj);

            // Written back only after the append succeeds; a parse or put exception leaves the
            // stored records unchanged.
            ConfigPrefs.getInstance().putString("upgrade_version_record", jsonArray.toString());
            LogUtil.i(TAG, "addVersionInfo -> success, new version records = " + jsonArray.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.d(TAG, "addVersionInfo -> error");
        }
    }

    /**
     * 获取存储文件里所有的升级信息
     *
     * @return 升级信息列表
     */
    public static List<VersionInfo> getVersionRecords()
    {
        List<VersionInfo> infos = new ArrayList<VersionInfo>();

        String versionRecord = ConfigPrefs.getInstance().getString("upgrade_version_record");
        try
        {
            // An empty or malformed stored value throws here, and the method then returns an empty
            // list.
            JSONArray jsonArray = new JSONArray(versionRecord);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject json = jsonArray.getJSONObject(i);
                VersionInfo info = new VersionInfo();
                info.versionName = json.getString("version_name");
                info.timestamp = json.getLong("version_timestamp");
                info.description = json.getString("version_desc");
                // Keeps only entries for which AppStartupHelper.needUpgrade(info, false) is false,
                // and drops repeats as judged by VersionInfo.equals, so duplicates written by
                // saveVersionInfo appear once.
                if (!AppStartupHelper.needUpgrade(info, false) && !infos.contains(info))
                {
                    infos.add(info);
                }
            }

            LogUtil.i(TAG, "getVersionRecords -> version records = " + infos.toString());
        }
        catch (Exception e)
        {
            // A missing key in one object ends the loop here; entries gathered before it are still
            // returned.
            LogUtil.d(TAG, "getVersionRecords error");
            e.printStackTrace();
        }

        return infos;
    }

    public static boolean hasWeChat(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // Scans every installed package linearly; the package name must match exactly, including
        // case.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages != null)
        {
            for (int i = 0; i < installedPackages.size(); i++)
            {
                PackageInfo pi = installedPackages.get(i);
                String packName = pi.packageName;
                if (packName.equals("com.tencent.mm"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasQQ(Context context)
    {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages != null)
        {
            for (int i = 0; i < installedPackages.size(); i++)
            {
                PackageInfo pi = installedPackages.get(i);
                String packName = pi.packageName;
                // Either of two package names counts, compared ignoring case.
                if (packName.equalsIgnoreCase("com.tencent.qqlite") || packName.equalsIgnoreCase("com.tencent.mobileqq"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前进程名称
     *
     * @param context 上下文
     * @return 当前进程名称
     */
    public static String getCurrentProcessName(Context context)
    {
        try
        {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds this process's pid among the running processes; null is returned when nothing
            // matches or the lookup throws, e.g. when getRunningAppProcesses gives null.
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses())
            {
                if (processInfo.pid == pid)
                {
                    return processInfo.processName;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取Android ID
     *
     * @param context 上下文
     * @return Android ID
     */
    public static String getAndroidId(Context context)
    {
        String androidId = "";
        try
        {
            // Any exception leaves the empty string; otherwise the value read from secure settings
            // is returned unchanged.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception ignored)
        {
        }

        return androidId;
    }

    public static boolean isValidClientId(String clientId)
    {
        // A null or empty id is invalid; otherwise only the listed ids are rejected.
        if (TextUtils.isEmpty(clientId))
        {
            return false;
        }

        return !invalidAndroidIds.contains(clientId.toLowerCase());
    }

    public static String getClientId() {
        // The id is cached in ConfigPrefs, so it is computed once, and later calls return the
        // stored value even if the Android ID changes.
        String clientId = ConfigPrefs.getInstance().getString("client_id");
        if (StringUtil2.isEmpty(clientId)) {
            clientId = getAndroidId(MyApplication.getAppContext());

            // 一些旧机型上获取到这两个android id默认值
            if (!isValidClientId(clientId))
            {
                // A random UUID replaces an empty or listed id; since it cannot be recomputed, the
                // stored copy is its only record.
                clientId = UUID.randomUUID().toString();
            }

            // Stored whichever source was used, so the next call returns straight from the
            // preference.
            ConfigPrefs.getInstance().putString("client_id", clientId);
        }

        return clientId;
    }

}
