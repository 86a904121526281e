/*
 * Shows the app's storage use next to other used space and free space, as text and a three-ring
 * pie chart, and clears the app's caches and media folders on request. calculateAppSize measures
 * the package, through StorageStatsManager on Android O and later or a reflective
 * getPackageSizeInfo call before that; if it cannot start, the screen shows a toast and finishes.
 * Each measurement ends in sendCacheSizeMessage, which adds the root directory's size and posts to
 * the main-thread handler that updates the views. The clear button deletes and re-measures on a
 * new thread, sharing totalSize with these steps.
 */
package com.sellelor.uc.activity.settings;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.view.PieRingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ClearLocalCacheActivity extends BaseActivity2 implements View.OnClickListener
{
    private static String TAG = "ClearLocalCacheActivity";
    
    /**
     * Bundle key that carries the measured size from sendCacheSizeMessage to the handler.
     */
    private static String beeAppSizeKey = "bee_appsize";// 本APP内部存储空间key
    
    private Context context;
    
    private Button clearButton;
    
    private TitleBar titleBar;
    
    private TextView cacheTipText;
    
    private TextView beeSizeText;
    
    private TextView otherSizeText;
    
    private TextView availableSizeText;
    
    private PieRingView pieRingView;
    
    /**
     * Matches the what field of messages from obtainMessage(), which defaults to 0.
     */
    private final int baseValue = 0;
    
    /**
     * Set once any storage volume returns stats on the O-and-later path. Nothing resets it, so
     * later calls also report success.
     */
    private boolean sizeResolved = false;
    
    /**
     * Package size plus the root directory size. It is rewritten on each measurement and read by
     * the handler as the app's share.
     */
    public long totalSize = 0;
    
    public long freeBytes = 0;
    
    public long otherBytes = 0;
    
    /**
     * Created during construction on the main thread, so handleMessage and the posted runnables
     * run there even when messages come from worker or binder threads.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == baseValue)
            {
                long beeSize = msg.getData().getLong(beeAppSizeKey);
                LogUtil.info(TAG, "getPackageInfo finished, beeAppSize: " + beeSize);
                long totalBytes = DeviceUtil2.getExternalStorageTotalSize();
                freeBytes = DeviceUtil2.getExternalStorageAvailableSize();
                // Other used space is total minus free minus the app's size. For example, a 64 GB
                // total with 20 GB free and 2 GB for the app gives 42 GB.
                otherBytes = totalBytes - freeBytes - totalSize;
                // Percentage of total storage taken by the size carried in the message. For
                // example, 3 GB of 10 GB gives 30.0, formatted with one decimal as "30.0".
                float percent = beeSize / (float)totalBytes * 100;
                String per = String.format(Locale.CHINESE, "%.1f", percent);
                cacheTipText.setText(context.getString(R.string.app_name)
                    + context.getString(R.string.setting_base_local_cache_text_tip, per));
                // At 30 percent or more, the plain tip set just above is replaced by the clearing
                // prompt with the same percentage.
                if (percent >= 30)
                {
                    cacheTipText.setText(context.getString(R.string.setting_base_cache_clear_operation_label, per));
                }
                beeSizeText.setText(StringUtil2.formatSize(totalSize));
                otherSizeText.setText(StringUtil2.formatSize(otherBytes));
                availableSizeText.setText(StringUtil2.formatSize(freeBytes));
                List<PieRingView.RingInfoHolder> ils = new ArrayList<PieRingView.RingInfoHolder>();
                // Ring order is app, other, free. The third argument is 65 dp for the app ring and
                // 60 dp for the other two.
                ils.add(new PieRingView.RingInfoHolder(totalSize, ContextCompat.getColor(context, R.color.base_yellow),
                    DeviceUtil2.dp2px(context, 65f)));
                ils.add(new PieRingView.RingInfoHolder(otherBytes, ContextCompat.getColor(context, R.color.base_bg_chat),
                    DeviceUtil2.dp2px(context, 60f)));
                ils.add(new PieRingView.RingInfoHolder(freeBytes, ContextCompat.getColor(context, R.color.lightgrey),
                    DeviceUtil2.dp2px(context, 60f)));
                pieRingView.setData(ils);
                pieRingView.startAnimation(500L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_cache_layout);
        LogUtil.info(TAG, "onCreate");
        context = this;
        
        initViews();
        checkPackageSize();
    }
    
    private void initViews()
    {
        pieRingView = (PieRingView)findViewById(R.id.ring_pieinfo_view);
        clearButton = (Button)this.findViewById(R.id.clear_cache_btn);
        cacheTipText = (TextView)findViewById(R.id.cache_instruction_txt);
        beeSizeText = (TextView)findViewById(R.id.bee_text_info);
        otherSizeText = (TextView)findViewById(R.id.other_text_info);
        availableSizeText = (TextView)findViewById(R.id.available_text_info);
        
        titleBar = (TitleBar)this.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.setting_base_clear_local_cache);
        
        clearButton.setOnClickListener(this);
    }
    
    /**
     * 获取当前应用缓存的大小
     */
    private void checkPackageSize()
    {
        // A false result closes the screen. On O and later, false means no volume returned stats;
        // before O, it means the reflective call could not be made.
        if (!calculateAppSize(context))
        {
            LogUtil.error(TAG, "getPackageSizeInfo failed!");
            Toast.makeText(context, R.string.setting_base_getapp_package_info_failed, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // 点击事件
        if (v.getId() == R.id.clear_cache_btn)
        {
            // 弹出一个popwindow等待界面
            final PopupWindow popup = DialogUtil2.showPopupProgressAt(context, v,
                getString(R.string.setting_base_clear_caching));
            // Blocks repeated taps until the worker thread finishes and re-enables the button
            // through the handler.
            clearButton.setClickable(false);
            // Runs on the main thread after 600 ms; the deletion and the recalculation then run on
            // a worker thread.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    LogUtil.info(TAG, "clear_cache_btn -> delay");
                    // 清理缓存
                    if (!ActivityUtil.isActivityFinishing(context))
                    {
                        // The popup is dismissed only while the activity is not finishing;
                        // clearing continues either way.
                        popup.dismiss();
                    }
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Clears the app cache dir, the media folders, the root dir and the
                            // app data cache folder, then re-measures. calculateAppSize posts the
                            // new figures to the handler itself.
                            CacheCleaner.clearAll(context, Constants.appDataDir + "cache/");
                            calculateAppSize(context);
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Posted back to the main thread because view state is changed
                                    // there.
                                    clearButton.setClickable(true);
                                }
                            });
                        }
                    }).start();
                }
            }, 600);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    public boolean calculateAppSize(final Context context)
    {
        // Android O and later read sizes from StorageStatsManager; older versions fall through to
        // the reflective PackageManager call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // "storagestats" and "storage" are the string values of Context.STORAGE_STATS_SERVICE
            // and Context.STORAGE_SERVICE.
            StorageStatsManager statsManager = (StorageStatsManager)getSystemService("storagestats");
            StorageManager stmg = (StorageManager)getSystemService("storage");
            if (null == statsManager || null == stmg)
            {
                return false;
            }
            List<StorageVolume> storages = stmg.getStorageVolumes();
            UserHandle universe = android.os.Process.myUserHandle();
            // Each volume that returns stats overwrites totalSize with its own app and data bytes
            // and sends its own update, so the screen ends up showing the last successful volume.
            // A volume that throws is logged and skipped.
            for (StorageVolume volume : storages)
            {
                try
                {
                    String uuidStr = volume.getUuid();
                    // A null volume UUID denotes primary internal storage, which is queried
                    // through StorageManager.UUID_DEFAULT.
                    UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                    StorageStats stats = statsManager.queryStatsForPackage(uuid, getPackageName(), universe);
                    LogUtil.info(TAG, "getAppBytes:" + StringUtil2.formatSize(stats.getAppBytes()) + " getCacheBytes:"
                        + StringUtil2.formatSize(stats.getCacheBytes()) + " getDataBytes:"
                        + StringUtil2.formatSize(stats.getDataBytes()));
                    // App and data bytes are counted here; data bytes already include the cache.
                    // The older path sums cache, data and code.
                    totalSize = stats.getAppBytes() + stats.getDataBytes();
                    sizeResolved = true;
                    sendCacheSizeMessage();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return sizeResolved;
        }
        try
        {
            // getPackageSizeInfo is looked up by reflection, and any failure, a missing method
            // included, makes this return false.
            Method getPackageSizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", String.class,
                IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(context.getPackageManager(), context.getPackageName(),
                new IPackageStatsObserver.Stub()
                {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
                    {
                        LogUtil.debug(TAG, "cache size=" + Formatter.formatFileSize(context, pStats.cacheSize)
                            + "\n" + "date size=" + Formatter.formatFileSize(context, pStats.dataSize) + "\n"
                            + "app size=" + Formatter.formatFileSize(context, pStats.codeSize));
                        
                        // The observer is called back over binder, and the result reaches the
                        // views only through the handler message.
                        totalSize = pStats.cacheSize + pStats.dataSize + pStats.codeSize;
                        sendCacheSizeMessage();
                    }
                });
            // Returns true as soon as the request is sent; the size arrives later through the
            // observer.
            return true;
        }
        catch (Throwable t)
        {
            Log.e(TAG, "invoke getPackageSizeInfo failed: " + t);
            t.printStackTrace();
            return false;
        }
    }
    
    private void sendCacheSizeMessage()
    {
        // The root directory's size is added on top of the package figure, so the displayed app
        // share includes files kept there.
        File file = new File(StoragePaths.getRootDir());
        if (file.exists())
        {
            long sdSize = FileUtil.getFileSize(file.getAbsolutePath());
            totalSize += sdSize;
            LogUtil.info(TAG, "sd cache size = " + sdSize);
        }
        // obtainMessage() leaves what at 0, which is the value handleMessage checks.
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putLong(beeAppSizeKey, totalSize);
        msg.setData(b);
        handler.sendMessage(msg);
    }
    
    @Override
    protected void onDestroy()
    {
        LogUtil.info(TAG, "onDestroy");
        // Drops pending size updates and the delayed clear runnable, so none of them runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    /**
     * Static deletion helpers called by the clear button, on the worker thread started in onClick.
     */
    public static class CacheCleaner
    {
        private static void clearAppCache(final Context context)
        {
            LogUtil.debug(TAG, "delete " + context.getCacheDir());
            deleteFiles(context.getCacheDir());
        }
        
        private static void clearDirectory(String dirPath)
        {
            LogUtil.debug(TAG, "delete " + dirPath);
            deleteFiles(new File(dirPath));
        }
        
        private static void clearSdCache()
        {
            String rootDir = StoragePaths.getRootDir();
            // Removes the whole root directory, whose size sendCacheSizeMessage adds to the total.
            FileUtil.deleteDirectory(rootDir);
        }
        
        private static void clearUserDirs()
        {
            // Each media folder under the internal root is removed as a whole.
            FileUtil.deleteDirectory(StoragePaths.getInternalRootDir() + "video/");
            FileUtil.deleteDirectory(StoragePaths.getInternalRootDir() + "image/");
            FileUtil.deleteDirectory(StoragePaths.getInternalRootDir() + "voice/");
            FileUtil.deleteDirectory(StoragePaths.getInternalRootDir() + "avatar/");
            FileUtil.deleteDirectory(StoragePaths.getInternalRootDir() + "docs/");
            FileUtil.deleteDirectory(StoragePaths.getInternalRootDir() + "temp/");
            FileUtil.deleteDirectory(StoragePaths.getInternalRootDir() + "download/");
        }
        
        /**
         * Removes all children. Subdirectories are emptied first because File.delete() does not
         * remove a non-empty directory.
         */
        private static void deleteFiles(File dir)
        {
            // Only existing directories are descended. A plain file or missing path is left for
            // the caller's delete call.
            if ((dir != null) && (dir.exists()) && (dir.isDirectory()))
            {
                File[] fileArray = dir.listFiles();
                for (File file : fileArray)
                {
                    deleteFiles(file);
                    // The directory passed in at the top is emptied but is not itself removed.
                    file.delete();
                }
            }
        }
        
        public static void clearAll(Context context, String... dirPaths)
        {
            clearAppCache(context);
            clearUserDirs();
            clearSdCache();
            // Extra paths are emptied after the fixed locations; onClick passes the app data cache
            // folder.
            for (String path : dirPaths)
            {
                clearDirectory(path);
            }
        }
    }
}
