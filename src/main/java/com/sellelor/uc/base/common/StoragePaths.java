/*
 * Decides where the app keeps its files and builds the directory tree. Media, download and temp
 * folders hang off rootDir. initRootDir points rootDir at external storage when it is available
 * and at the internal files directory otherwise. The cache folder always uses the internal path,
 * and so do log folders, except that in calendar-SDK-alone mode logs go under the account name.
 * Each getter builds its path by string concatenation and calls FileUtil.ensureDir before
 * returning it. createDirectories sets up the root and every subfolder, while
 * moveInternalDataToExternal copies top-level internal entries to the external root and deletes
 * the copied ones.
 */
package com.sellelor.uc.base.common;

import android.content.Context;

import com.sellelor.sdkalone.CalendarSdkManager;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.TimerUtil;

import java.io.File;

/**
 * application storage directories
 */
public class StoragePaths
{
    private static final String TAG = "StoragePaths";

    /**
     * application file root path, internal storage or external storage
     */
    private static String rootDir = "/mnt/sdcard/G-Net/uc/";

    private static String lastPath = "";

    /**
     * get方法：root path
     */
    public static String getRootDir()
    {
        // rootDir is recomputed on every call, so it follows the storage state at the time; the
        // default literal is replaced before it is returned.
        initRootDir();
        // A missing root triggers the full createDirectories setup, not just creation of the root.
        if (!FileUtil.isDirExist(rootDir))
        {
            createDirectories();
        }
        return rootDir;
    }

    /**
     * get方法：cache path
     */
    public static String getCacheDir()
    {
        // Built on the internal files path even when rootDir is external, so SessionManager2's
        // disk cache always stays internal.
        String cacheDir = getInternalRootDir() + "cache/";
        FileUtil.ensureDir(cacheDir);
        return cacheDir;
    }

    /**
     * get方法：log path
     */
    public static String getLogDir()
    {
        String logDir;
        if (CalendarSdkUtil.isCalendarSdkAlone())
        {
            // In SDK-alone mode the account name plus "/" is the whole base path, with no internal
            // root in front.
            logDir = CalendarSdkManager.getInstance().getAccountName() + "/";
        }
        else
        {
            logDir = getInternalRootDir() + "log/";
        }
        FileUtil.ensureDir(logDir);
        return logDir;
    }

    public static String getBreakpadDir()
    {
        // Breakpad, cloud log and box folders sit under whichever log directory getLogDir chose.
        String breakpadDir = getLogDir() + "breakpad/";
        FileUtil.ensureDir(breakpadDir);
        return breakpadDir;
    }

    public static String getCloudLogDir()
    {
        String cloudLog = getLogDir() + "cloudlogs/";
        FileUtil.ensureDir(cloudLog);
        return cloudLog;
    }

    public static String getBoxDir()
    {
        String boxDir = getLogDir() + "box";
        FileUtil.ensureDir(boxDir);
        return boxDir;
    }

    /**
     * get方法：download path
     */
    public static String getDownloadDir()
    {
        String downloadDir = getRootDir() + "download/";
        FileUtil.ensureDir(downloadDir);
        return downloadDir;
    }

    /**
     * get方法：temp path
     */
    public static String getTempDir()
    {
        String tempDir = getRootDir() + "temp/";
        FileUtil.ensureDir(tempDir);
        return tempDir;
    }

    /**
     * get方法：image path
     */
    public static String getImageDir()
    {
        String imageDir = getRootDir() + "image/";
        FileUtil.ensureDir(imageDir);
        return imageDir;
    }

    /**
     * get方法：video path
     */
    public static String getVideoDir()
    {
        String videoDir = getRootDir() + "video/";
        FileUtil.ensureDir(videoDir);
        return videoDir;
    }

    /**
     * get方法：audio path
     */
    public static String getVoiceDir()
    {
        String voiceDir = getRootDir() + "voice/";
        FileUtil.ensureDir(voiceDir);
        return voiceDir;
    }

    /**
     * get方法：avatar path
     */
    public static String getAvatarDir()
    {
        String avatarDir = getRootDir() + "avatar/";
        FileUtil.ensureDir(avatarDir);
        return avatarDir;
    }

    /**
     * get方法：docs path
     */
    public static String getDocsDir()
    {
        String docsDir;
        // With storage permission, docs always go to external storage. Without it they follow
        // rootDir, which may still be external if the storage is reported available.
        if (PermissionUtil2.hasStoragePermission())
        {
            docsDir = getExternalRootDir() + "docs/";
        }
        else
        {
            docsDir = getRootDir() + "docs/";
        }

        FileUtil.ensureDir(docsDir);
        return docsDir;
    }

    /**
     * external storage file path
     */
    public static String getExternalRootDir()
    {
        return DeviceUtil2.getExternalStoragePath() + "G-Net/uc/";
    }

    /**
     * internal storage file path
     */
    public static String getInternalRootDir()
    {
        return DeviceUtil2.getFilesDirPath();
    }

    /**
     * 初始化root path
     */
    public static void initRootDir()
    {
        // Only updates the field; no directory is created here.
        if (DeviceUtil2.isExternalStorageAvailable())
        {
            LogUtil.debug(TAG, "initDirectory->has sdcard, will use external path");
            rootDir = getExternalRootDir();
        }
        else
        {
            LogUtil.debug(TAG, "initDirectory->not has sdcard, will use internal path");
            rootDir = getInternalRootDir();
        }
    }

    /**
     * 初始化应用file dir
     */
    public static void createDirectories()
    {
        // Picks the root the same way initRootDir does, so setup uses the storage state at this
        // moment.
        if (DeviceUtil2.isExternalStorageAvailable())
        {
            LogUtil.debug(TAG, "initDirectory->has sdcard, will use external path");
            rootDir = getExternalRootDir();
        }
        else
        {
            LogUtil.debug(TAG, "initDirectory->not has sdcard, will use internal path");
            rootDir = getInternalRootDir();
        }

        File root = new File(rootDir);
        if (!root.exists())
        {
            // A failed mkdirs stops setup; the disk-full toast is shown only when free space is
            // below the minimum.
            boolean ret = root.mkdirs();
            if (!ret)
            {
                LogUtil.warn(TAG, "initDirectory->create root path failure, rootpath = " + rootDir);
                if (!DeviceUtil2.hasMinimumSpace(rootDir))
                {
                    TimerUtil.post2(new Runnable() {
                        @Override
                        public void run() {
                            Context context = MyApplication.getAppContext();
                            DialogUtil2.showToastInContext(context.getString(R.string.common_disk_notenough_msg), context, true);
                        }
                    });
                }
                return;
            }
        }
        // The .nomedia marker goes only in the root; media scanners skip the whole tree below a
        // directory that holds one.
        hideFromMedia(root);

        // The root exists at this point, so the getRootDir call inside each getter does not
        // re-enter createDirectories. mkdir makes only the last level and relies on the parent
        // existing, as the root does here.
        File temp = new File(getTempDir());
        if (!temp.exists())
        {
            temp.mkdir();
        }

        File cache = new File(getCacheDir());
        if (!cache.exists())
        {
            cache.mkdir();
        }

        // Log paths are not under rootDir (they are internal or account based), so mkdirs also
        // creates any missing parents.
        File logs = new File(getLogDir());
        if (!logs.exists())
        {
            logs.mkdirs();
        }

        // log目录对所有用户可读写
        logs.setReadable(true, false);
        logs.setWritable(true, false);
        logs.setExecutable(true, false);

        File breakpadDir = new File(getBreakpadDir());
        if (!breakpadDir.exists())
        {
            breakpadDir.mkdir();
        }

        // The breakpad folder gets the same access as the log folder: readable, writable and
        // searchable by everyone, because ownerOnly is false.
        breakpadDir.setReadable(true, false);
        breakpadDir.setWritable(true, false);
        breakpadDir.setExecutable(true, false);

        File caches = new File(getCloudLogDir());
        if (!caches.exists())
        {
            caches.mkdir();
        }
        
        File downl = new File(getDownloadDir());
        if (!downl.exists())
        {
            downl.mkdir();
        }

        File image = new File(getImageDir());
        if (!image.exists())
        {
            image.mkdir();
        }

        File video = new File(getVideoDir());
        if (!video.exists())
        {
            video.mkdir();
        }

        File audio = new File(getVoiceDir());
        if (!audio.exists())
        {
            audio.mkdir();
        }

        File avatar = new File(getAvatarDir());
        if (!avatar.exists())
        {
            avatar.mkdir();
        }
        
        File docDir = new File(getDocsDir());
        if (!docDir.exists())
        {
            docDir.mkdir();
        }
    }

    /**
     * 隐藏目录，使其不被媒体工具扫描到/不在媒体中显示   
     * @param dir 目录名
     */
    private static void hideFromMedia(File dir)
    {
        try
        {
            // The marker is created empty and left unchanged if it already exists; an IO failure
            // is only logged.
            File nomediaFile = new File(dir.getAbsolutePath() + "/.nomedia");
            if (!nomediaFile.exists())
            {
                nomediaFile.createNewFile();
                LogUtil.info(TAG, " hideDir -> nomedia file create success: %s", nomediaFile.getAbsolutePath());
            }
        }
        catch (Exception e)
        {
            LogUtil.info(TAG, " hideDir -> nomedia file create failed", e);
        }
    }

    /**
     * Copies internal data (except logs) to external storage and deletes the internal copies.
     */
    public static void moveInternalDataToExternal()
    {
        String internalPath = getInternalRootDir();
        String externalPath = getExternalRootDir();

        // Only top-level entries are listed, and each one is handed to FileUtil.copyFile as a
        // whole; a null listing ends the move early.
        File[] files = FileUtil.listFiles(internalPath);
        if (files == null)
        {
            LogUtil.warn(TAG, "cutInternalDataToExternal->no subdir exist in internal");
            return;
        }

        for (File f : files)
        {
            // Any entry whose absolute path contains /log is left in place, which keeps the
            // internal log folder internal.
            if (f.getAbsolutePath().contains("/log"))
            {
                continue;
            }
            String srcPath = f.getAbsolutePath();
            // The destination keeps only the last path segment, so an internal .../image entry
            // becomes <external root>image.
            String destPath = externalPath + srcPath.substring(srcPath.lastIndexOf(File.separatorChar) + 1);

            // The source is deleted only once copyFile has copied it.
            if (FileUtil.copyFile(srcPath, destPath, false))
            {
                FileUtil.deleteFile(srcPath);
            }
        }
    }


}
