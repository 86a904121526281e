/*
 * Gathers log files, app databases, feedback attachments and ANR traces into a zip, uploads it
 * through FileTransportManager, and reports the outcome to a JobHandler as JOB_SUCCEED, JOB_FAILED
 * or JOB_ERROR messages. run first tries to resend a recent upload URL; otherwise zipAndUpload
 * calls zipLogFiles, which may reuse a recent zip after a failed upload, and then uploadZipFile,
 * and the transport later reports back through callBack. The ConfigPrefs keys last_logupd_result,
 * last_logupd_url, last_logupd_time and last_ziplog_path carry state between runs. cancel and
 * zipAndUpload share the cancelled flag and uploadTaskId under the instance lock.
 */
package com.sellelor.uc.base.log;

import android.os.Message;
import android.util.Log;
import android.text.TextUtils;

import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ZipUtil;
import com.sellelor.uc.biz.settings.FeedAttach;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LogUploader implements FileTransportFS.FSUploadCallBack, Runnable
{
    /**
     * Task id returned by a successful fsUpload; cancel forwards cancellation to the transport
     * only when it is positive, so it stays 0 until the transport has accepted an upload.
     */
    private long uploadTaskId;
    /**
     * Running byte totals per log-name category, added to by shouldIncludeLogFile during a zipLog
     * pass; they are instance fields, so they persist between calls on the same object.
     */
    private int androidLogTotalSize = 0;
    private int atClientLogTotalSize = 0;
    private int ftLogTotalSize = 0;
    private int otherLogTotalSize = 0;
    private int confLogTotalSize = 0;

    private JobHandler jobHandler;

    /**
     * Set by cancel and read under the same lock just before submission, so a cancel that arrives
     * before that point keeps the upload from being submitted.
     */
    private boolean cancelled;

    /**
     * Per-run flag, cleared at the start of each zipAndUpload and raised only by the free-space
     * branch of zipLogFiles.
     */
    private boolean spaceFailureReported;

    /**
     * Orders files newest first, with nulls last, so that the per-category size caps in
     * shouldIncludeLogFile keep the most recent logs. Example: for files modified at 2000 and
     * 1000, compare(newer, older) gives diff = 1000 - 2000 < 0 and returns -1, so the newer file
     * sorts first.
     */
    private Comparator<File> modifiedTimeComparator = new Comparator<File>()
    {
        @Override
        public int compare(File lhs, File rhs)
        {
            return compareByModifiedTime(lhs, rhs);
        }

        public int compareByModifiedTime(File lhs, File rhs)
        {
            if (lhs == null)
            {
                return 1;
            }
            else if (rhs == null)
            {
                return -1;
            }

            // The difference is kept as a long and mapped to -1, 0 or 1, rather than cast to int,
            // which could truncate it and flip its sign.
            long diff = rhs.lastModified() - lhs.lastModified();
            if (diff > 0)
            {
                return 1;
            }
            else if (diff < 0)
            {
                return -1;
            }

            return 0;
        }
    };

    /**
     * A null handler is rejected because every result path, including reuse, failure and the
     * transport callback, reports through it.
     */
    public LogUploader(JobHandler jobHandler)
    {
        if (jobHandler == null)
        {
            throw new IllegalArgumentException("Invalid param of jobHandler is null");
        }

        this.jobHandler = jobHandler;
    }

    @Override
    public void run()
    {
        boolean dealt = attemptReuseLastLogUrl();
        if (dealt)
        {
            return;
        }

        zipAndUpload(jobHandler);
    }

    /**
     * Reuses the URL only when the last log upload succeeded, the last feedback did not, a URL is
     * stored, and last_logupd_time is under five minutes old. That time is written by zipLog when
     * a zip is built. Example: a time stored 4 minutes ago gives 240000 ms < 300000, so
     * JOB_SUCCEED is posted with the old URL and true tells run to skip zipping.
     */
    private boolean attemptReuseLastLogUrl()
    {
        boolean lastFbResult = ConfigPrefs.getInstance().getBoolean2("last_feedback_result");
        boolean lastLogUpdResult = ConfigPrefs.getInstance().getBoolean2("last_logupd_result");
        String lastLogUpdUrl = ConfigPrefs.getInstance().getString3("last_logupd_url");
        long lastLogUpdTime = ConfigPrefs.getInstance().getLong2("last_logupd_time");
        if (lastLogUpdResult && !lastFbResult && !TextUtils.isEmpty(lastLogUpdUrl))
        {
            long timeDiff = System.currentTimeMillis() - lastLogUpdTime;
            if (timeDiff < 5 * 60 * 1000)
            {
                LogUtil.info("LogUploader", "attempReuseLastLogUrl->lastUpdUrl = %s", lastLogUpdUrl);
                Message msg = new Message();
                msg.obj = lastLogUpdUrl;
                msg.what = JobHandler.JOB_SUCCEED;
                jobHandler.sendMessage(msg);

                return true;
            }
        }
        return false;
    }

    /**
     * Clears the space flag, builds or reuses a zip, and fails with obj 8 when
     * FileUtil.getFileSize(path, 3) exceeds 200. Otherwise it passes the zip to uploadZipFile,
     * unless cancel has already run.
     */
    public void zipAndUpload(JobHandler jobHandler)
    {
        spaceFailureReported = false;
        File file = zipLogFiles();
        Message message = Message.obtain(jobHandler);
        // Covers every path where zipLogFiles returns null. The low-space path has already sent
        // what 4 with obj 5, so no second failure message is sent for it.
        if (file == null || !file.exists())
        {
            if (spaceFailureReported)
            {
                return;
            }
            message.what = JobHandler.JOB_FAILED;
            message.obj = 1;
            jobHandler.sendMessage(message);
        }
        else
        {
            String zipFilePath = file.getAbsolutePath();
            int size = (int) FileUtil.getFileSize(zipFilePath, 3);
            if (size > 200)
            {
                LogUtil.info("LogUploader", "fileSize overSize, size=%d MB", size);
                message.what = JobHandler.JOB_FAILED;
                message.obj = 8;
                jobHandler.sendMessage(message);
                return;
            }

            LogUtil.info("LogUploader", "zipFile->" + file.getName() + ", path==" + file.getAbsolutePath());
            // Holding the lock across the check and the submission means cancel either sets the
            // flag first, so nothing is submitted, or waits until uploadZipFile returns and then
            // finds uploadTaskId to cancel the transport task. Zipping itself is not interrupted.
            synchronized (this)
            {
                if (cancelled)
                {
                    return;
                }
                uploadZipFile(file.getAbsolutePath(), jobHandler);
            }
        }
    }

    public void cancel()
    {
        synchronized (this)
        {
            cancelled = true;
            if (uploadTaskId > 0)
            {
                LogUtil.warn("LogUploader", "zipAndUpload -> task is start but canceled by user, so cancel FS Task");
                FileTransportManager.instance().cancelFSUploadByTaskId(uploadTaskId);
            }
        }
    }

    /**
     * Returns the previous zip when the last upload failed and that file still exists and was
     * modified under five minutes ago, so a retry skips rebuilding it. Otherwise it requires 10
     * MiB free under the log directory, copies ANR traces and builds a new zip.
     */
    public File zipLogFiles()
    {
        boolean lastLogUpdResult = ConfigPrefs.getInstance().getBoolean2("last_logupd_result");
        String lastLogZipPath = ConfigPrefs.getInstance().getString3("last_ziplog_path");
        File lastLogZip = new File(lastLogZipPath);
        // File.lastModified returns 0 for a missing file, which gives a large difference; the
        // exists check also excludes that case.
        long lastZipTimeDiff = System.currentTimeMillis() - lastLogZip.lastModified();
        if (!lastLogUpdResult && lastZipTimeDiff < 5 * 60 * 1000 && lastLogZip.exists())
        {
            LogUtil.info("LogUploader", "zipLogFiles->reuse last logzipfile: %s size: %d", lastLogZipPath, lastLogZip.length());
            return lastLogZip;
        }

        String logPath = StoragePaths.getLogDir();
        String zipFileName = buildZipFileName();
        if (!DeviceUtil2.hasEnoughSpace(logPath, 10L * 1024 * 1024))
        {
            Message message = Message.obtain(jobHandler);
            message.what = JobHandler.JOB_FAILED;
            message.obj = 5;
            spaceFailureReported = true;
            jobHandler.sendMessage(message);

            return null;
        }

        // Must run before zipLog so that the copied trace file appears in the log directory
        // listing.
        copyAnrTraces();
        return zipLog(logPath, zipFileName);
    }

    /**
     * Submits the zip with a random id from 0 to 1000 and this object as callback. On acceptance
     * the body is read as the transport's Long task id, which cancel uses. On refusal it sends
     * JOB_ERROR and records the upload as failed, which allows the next zipLogFiles to reuse this
     * zip.
     */
    public void uploadZipFile(String zipFilePath, JobHandler jobHandler)
    {
        long taskId = Math.round(Math.random() * 1000.0);
        ReturnMessage2 returnMessage = FileTransportManager.instance().fsUpload(zipFilePath, taskId, 82, this);
        if (returnMessage.isSuccess())
        {
            uploadTaskId = (Long)returnMessage.body;
        }
        else
        {
            jobHandler.sendEmptyMessage(JobHandler.JOB_ERROR);
            ConfigPrefs.getInstance().putBoolean("last_logupd_result", false);
        }
    }

    /**
     * 将日志文件压缩zip包
     */
    public File zipLog(String dirPath, String zipFileName)
    {
        // Collects whichever of the user, tudou, wk, device and UC databases exist, copies cached
        // feedback attachments into an attach folder under dirPath, adds the newest-first entries
        // of dirPath, and zips everything into the temp directory. The temp directory is created
        // first because the zip is written there.
        File dir = new File(StoragePaths.getTempDir());
        if (!dir.exists())
        {
            dir.mkdir();
        }

        List<File> filelist = new ArrayList<File>();
        File source = new File(dirPath);
        // A log path that is a plain file returns null, which zipAndUpload reports as JOB_FAILED
        // with obj 1.
        if (source.isFile())
        {
            LogUtil.warn("LogUploader", "zipLog->Log path should not be a file: %s", dirPath);
            return null;
        }

        String userDbName = SessionManager2.getInstance().getGlobalParams().getAsString("global_user_dbname");
        String dbPath = Constants.appDataDir + "/databases/" + userDbName;
        File dbFile = new File(dbPath);
        if (dbFile.exists())
        {
            LogUtil.info("LogUploader", "upload db: " + dbPath);
            filelist.add(dbFile);
        }

        String tudouDbName = Constants.appDataDir + "/databases/tudou.db";
        File tudouDb = new File(tudouDbName);
        if (tudouDb.exists())
        {
            LogUtil.info("LogUploader", "upload db: " + tudouDbName);
            filelist.add(tudouDb);
        }
        String wkDbName = Constants.appDataDir + "/databases/wk.db";
        File wkDb = new File(wkDbName);
        if (wkDb.exists())
        {
            LogUtil.info("LogUploader", "upload db: " + wkDbName);
            filelist.add(wkDb);
        }

        String deviceDbName = Constants.appDataDir + "/databases/" + DaoProvider.INSTANCE.getDeviceDatabaseName();
        File deviceDbFile = new File(deviceDbName);
        if (deviceDbFile.exists())
        {
            LogUtil.info("LogUploader", "upload db: " + deviceDbName);
            filelist.add(deviceDbFile);
        }
        String openUCDbName = Constants.appDataDir + "/databases/" + DaoProvider.INSTANCE.getUcDatabaseName();
        File openUCDbFile = new File(openUCDbName);
        if (openUCDbFile.exists())
        {
            LogUtil.info("LogUploader", "upload db: " + openUCDbName);
            filelist.add(openUCDbFile);
        }

        String fbImageDirName = "attach/";
        // The trailing slash is stripped to get the attach folder path. The folder is deleted on
        // every run, so attachments from an earlier feedback are not zipped again.
        String fbImageDirPath = dirPath + fbImageDirName.substring(0, fbImageDirName.length() - 1);
        FileUtil.deleteDirectory(fbImageDirPath);

        // The memory-cache entry is cast unchecked to a list of FeedAttach. Entries with an empty
        // name or a missing file are skipped, and each remaining file is copied under its own file
        // name.
        Object object = SessionManager2.getInstance().getMemoryCache("extra_feedback_imagelist");
        if (object != null)
        {
            List<FeedAttach> fbImageList = (List<FeedAttach>) object;

            FileUtil.createDirectory(fbImageDirPath);

            for (FeedAttach feedAttach : fbImageList)
            {
                if (TextUtils.isEmpty(feedAttach.fileName))
                {
                    continue;
                }
                File file = new File(feedAttach.fileName);
                if (!file.exists())
                {
                    continue;
                }

                File target = new File(dirPath + File.separator + fbImageDirName + file.getName());
                FileUtil.copyFile(file, target, false);
            }
        }

        File[] files = source.listFiles();
        // An empty or unlistable log directory returns null even when databases were found, so
        // nothing is uploaded.
        if (files == null || files.length <= 0)
        {
            LogUtil.warn("LogUploader", "zipLog->no log can upload in dir: %s", dirPath);
            return null;
        }

        Arrays.sort(files, modifiedTimeComparator);
        // Each entry takes one branch: the attach folder is added whole, and anything passing the
        // age and size rules is added. Other directories also go through shouldIncludeLogFile, so
        // a recently modified one is added whole there; only older ones reach listFilesInDirs,
        // which adds the children of breakpad, tanglogs or cloudlogs.
        for (File file : files)
        {
            if (file.isDirectory() && file.getName().equals(fbImageDirName.substring(0, fbImageDirName.length() - 1)))
            {
                filelist.add(file);
            }
            else if (shouldIncludeLogFile(file))
            {
                filelist.add(file);
                LogUtil.debug("LogUploader", "zipLog->logFileName = %s, path = %s",file.getName(),file.getAbsolutePath());
            }
            else
            {
                List<File> breakpadFileList = listFilesInDirs(file, new String[] { "breakpad/",
                        "tanglogs/", "cloudlogs/" });
                filelist.addAll(breakpadFileList);
            }
        }

        File zipFile = new File(dir + File.separator + zipFileName);
        LogUtil.info("LogUploader", "zipLog->zipFileName: %s, size = %d", zipFile.getName(), filelist.size());
        try
        {
            // On an IOException the new path and time are not recorded, so the reuse checks do not
            // pick up this zip.
            ZipUtil.zipFiles(filelist, zipFile);
        }
        catch (IOException e)
        {
            LogUtil.warn("LogUploader", "zipLog->exception", e);
            return null;
        }

        // last_logupd_time is stamped at zip time, and attemptReuseLastLogUrl measures its
        // five-minute window from this value.
        ConfigPrefs.getInstance().putString("last_ziplog_path", zipFile.getAbsolutePath());
        ConfigPrefs.getInstance().putLong("last_logupd_time", System.currentTimeMillis());

        return zipFile;
    }

    /**
     * Returns the direct children of srcFile when it is a directory whose name equals one of
     * dirNames without its trailing slash; otherwise it returns an empty list. Subfolders come
     * back as single File entries.
     */
    private List<File> listFilesInDirs(File srcFile, String[] dirNames)
    {
        List<File> result = new ArrayList<File>();
        for (String dirName : dirNames)
        {
            if (srcFile.isDirectory() && srcFile.getName().equals(dirName.substring(0, dirName.length() - 1)))
            {
                File[] files = srcFile.listFiles();
                for (File file : files)
                {
                    result.add(file);
                }
            }
        }

        return result;
    }

    /**
     * 构建日志文件ZIP包的文件名
     */
    private String buildZipFileName()
    {
        // Combines DateUtil2.formatDate(date, 2) with the epoch milliseconds of the same Date, so
        // zips built in different milliseconds get distinct names.
        String zipFileName = null;
        Date date = new Date();
        String formatedDate = DateUtil2.formatDate(date, 2);
        zipFileName = "UC_Android_" + formatedDate + "_" + date.getTime() + "_log.zip";
        return zipFileName;
    }

    /**
     * 判断文件是否需要上传
     * @param file 日志文件
     */
    private boolean shouldIncludeLogFile(File file)
    {
        // Rejects files last modified more than three days ago, then applies a 15 MiB cap per name
        // category. A file is accepted while its category total is below the cap, and its length
        // is added afterwards. Example: at a 14 MiB total, a 5 MiB file is accepted and the total
        // becomes 19 MiB, which closes the category. Categories are tested in order, so the first
        // match wins, and names containing UC_ANR_ pass uncapped.
        long fileLastModified = file.lastModified();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -3);

        if (fileLastModified < cal.getTimeInMillis())
        {
            return false;
        }

        String fileName = file.getName();
        if (fileName.contains("UC_Android_"))
        {
            if (androidLogTotalSize >= 1024 * 1024 * 15)
            {
                return false;
            }
            androidLogTotalSize += file.length();
        }
        else if (fileName.contains("UC_AccessClient_"))
        {
            if (atClientLogTotalSize >= 1024 * 1024 * 15)
            {
                return false;
            }
            atClientLogTotalSize += file.length();
        }
        else if (fileName.contains("UC_FileTransport_"))
        {
            if (ftLogTotalSize >= 1024 * 1024 * 15)
            {
                return false;
            }
            ftLogTotalSize += file.length();
        }
        else if (fileName.contains("UC_Conference_"))
        {
            if (confLogTotalSize >= 1024 * 1024 * 15)
            {
                return false;
            }
            confLogTotalSize += file.length();
        }
        else if (!fileName.contains("UC_ANR_"))
        {
            if (otherLogTotalSize >= 1024 * 1024 * 15)
            {
                return false;
            }
            otherLogTotalSize += file.length();
        }

        return true;
    }

    /**
     * Copies the system ANR trace into the log directory as UC_ANR_traces.txt. It tries the
     * generic traces.txt first and the package-specific file only when that copy reports failure.
     * The destination name falls into the uncapped UC_ANR_ case of shouldIncludeLogFile.
     */
    private void copyAnrTraces()
    {
        String dstAnrTracesPath = StoragePaths.getLogDir() + "UC_ANR_traces.txt";
        String srcAnrTracesPath = "/data/anr/traces.txt";
        if (FileUtil.copyFileByPath(srcAnrTracesPath, dstAnrTracesPath, false))
        {
            return;
        }

        srcAnrTracesPath = "/data/anr/traces_com.sellelor.uc.txt";
        FileUtil.copyFileByPath(srcAnrTracesPath, dstAnrTracesPath, false);
    }

    /**
     * 清空缓存压缩日志
     */
    private void clearZipCache()
    {
        // Deletes the direct children of the temp directory, where zipLog writes its zips. Because
        // this runs after a successful upload, the zip-reuse check in zipLogFiles finds no file
        // afterwards. File.delete does not remove non-empty subdirectories.
        File file = new File(StoragePaths.getTempDir());
        if (file != null)
        {
            LogUtil.logAtLevel("LogUploader", Log.INFO, "clearZipLog->上传完日志后清除缓存压缩文件");

            File[] files = file.listFiles();
            if (files != null && files.length > 0)
            {
                for (File f : files)
                {
                    try
                    {
                        f.delete();
                    }
                    catch (Exception e)
                    {
                        LogUtil.logAtLevel("LogUploader", Log.ERROR, "clearZipLog->" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Action 0 with state at or above 100 counts as completion: the temp zips are cleared,
     * JOB_SUCCEED carries downURL, and the URL and success are stored for attemptReuseLastLogUrl.
     * Action 0 below 100 is ignored. Action 1 with state 33 fails with obj 33, and any other
     * combination sends a bare JOB_FAILED. Both failure paths mark the upload as failed, so the
     * next run can reuse the zip.
     */
    @Override
    public void callBack(long taskId, String filePath, String saveFileID, int action, int state, String downURL, String errorDesc)
    {
        if (action == 0)
        {
            if (state >= 100)
            {
                LogUtil.debug("LogUploader", "callBack->downURL = %s", downURL);
                clearZipCache();

                Message msg = new Message();
                msg.obj = downURL;
                msg.what = JobHandler.JOB_SUCCEED;
                jobHandler.sendMessage(msg);
                ConfigPrefs.getInstance().putString("last_logupd_url", downURL);
                ConfigPrefs.getInstance().putBoolean("last_logupd_result", true);
            }
        }
        else if (action == 1 && state == 33)
        {
            Message message = new Message();
            message.what = JobHandler.JOB_FAILED;
            message.obj = 33;
            jobHandler.sendMessage(message);
            ConfigPrefs.getInstance().putBoolean("last_logupd_result", false);
        }
        else
        {
            jobHandler.sendEmptyMessage(JobHandler.JOB_FAILED);
            ConfigPrefs.getInstance().putBoolean("last_logupd_result", false);
        }
    }

}
