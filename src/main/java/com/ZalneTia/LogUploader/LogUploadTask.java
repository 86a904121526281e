/*
 * Zips a log folder into a sibling temp folder, starts an upload of that folder and reports the
 * result code to LogUploaderManager. Almost all state is static, so every instance shares the
 * paths, name parts, cutoff and last message. The static initialize runs once to store the
 * context, listener and FormData. configure then sets the url and paths and always turns off the
 * keep-days filter. run zips either the whole folder or only the files newer than the cutoff, then
 * calls startUpload. startUpload returns 1 when not initialized, 2 with no usable network, 3 when
 * the upload thread started and 4 when starting it failed.
 */
package com.ZalneTia.LogUploader;

import android.content.Context;
import android.util.Log;

import com.sellelor.uc.base.util.DateUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.exception.ZipException;

public class LogUploadTask implements Runnable
{
    private static final String TAG = "LogUploadTask";

    
    private static Context appContext = null;
    /**
     * These defaults are replaced by configure before each upload.
     */
    private static String tempFolder = "/mnt/internal_sd/QSAppLogs/temp/";
    private static String logFolder = "/mnt/internal_sd/QSAppLogs/log";
    private static String zipFilePath = null;
    private static String uploadUrl = null;
    private static String lastResultMessage = null;
    private static FormData formData = null;

    /**
     * Set once by initialize; startUpload returns 1 until it is set.
     */
    private static boolean initialized = false;
    
    private static String zipFileName = null;
    private static String prefix = null;
    private static String suffix = null;
    /**
     * The epoch-millisecond limit for file modification times, used only while keepDaysSet is
     * true.
     */
    private static long cutoffTime = 0;
    private static boolean keepDaysSet = false;

    private static LogUploaderManager listener = null;

    @Override
    public void run()
    {
        boolean zipped = false;
        
        // Because configure clears keepDaysSet, setKeepDays must be called after configure for the
        // filter to apply.
        if (keepDaysSet)
        {
            zipped = zipRecentLogs();
        }
        else
        {
            zipped = zipLogFolder();
        }

        if (zipped)
        {
            // Passing false accepts any connected network.
            int result = startUpload(false);
            // 3: the upload thread is running and reports the result itself
            if (result != 3)
            {
                deleteZipFiles(tempFolder);
                if (listener != null)
                    listener.onUploadFinished(result, lastResultMessage);
            }
        }
        else
        {
            Log.e(TAG, "Failed to zip log files, upload terminated.");
        }

    }
    
    /**
     * A null context or a second call is ignored, so the first listener and context stay in use.
     */
    public static void initialize(Context context,  LogUploaderManager _listener)
    {
        if (context == null)
            return;
        
        if (initialized == true)
            return;
        
        listener = _listener;
        appContext = context;
        formData = new FormData();

        Log.i(TAG, "--------====LogUploadTask initialized.");

        LogUploadManager luTask = LogUploadManager.getInstance(appContext); 
        luTask.setUploadParams(_listener); 
        
        initialized = true;
    }

    /**
     * A value of zero or less turns filtering off. For example, 3 sets the cutoff to three days
     * before now, and 10 goes through applyKeepDays back to setKeepDays(0), which zips the whole
     * folder.
     */
    public void setKeepDays(int dataLimited)
    {
        if (dataLimited <= 0)
        {
            keepDaysSet = false;
        }
        else
        {
            keepDaysSet = true;
            applyKeepDays(dataLimited);
        }
    }

    /**
     * @param dateLimited if < 0 one day is used,
     *                    if > 7 ignore data limited.
     */
    private void applyKeepDays(int dateLimited)
    {
        if (dateLimited > 7)
        {
            setKeepDays(0);
            return;
        }

        if (dateLimited < 0)
            dateLimited = 1;

        // For example, a limit of 7 keeps files modified within the last 7 days.
        cutoffTime = getCutoffTime(dateLimited);
    }

    public boolean configure(String url, String logPath, String prefix , String suffix)
    {
        setKeepDays(0);
			
        // The temp folder is a sibling named "temp": "/mnt/a/log" gives "/mnt/a/temp/". logPath
        // must contain a separator, or substring throws; with a trailing separator, "temp" lands
        // inside the log folder.
        String tmpPath = logPath.substring(0,logPath.lastIndexOf(File.separator)) + File.separator + "temp" + File.separator;
        Log.d(TAG, "temp zip path: "+tmpPath);
        
    	File folder = new File(logPath);
        if(!folder.exists() && !folder.isDirectory())
        {
        	Log.e(TAG,"Not found this path : "+logPath+", try to create it.");
        	
        	boolean isOk = folder.mkdirs();
        	
        	if(!isOk) {
            	Log.e(TAG,"Failed to create :"+logPath
            			+", did you have permission to write this location?");
        		return false;
        	}
        }
        
        File tmpFolder = new File(tmpPath);
        if(!tmpFolder.exists() && !tmpFolder.isDirectory())
        {
        	Log.e(TAG,"Not found this path : "+tmpPath+", try to create it.");
        	
        	boolean isOk = tmpFolder.mkdirs();
        	
        	if(!isOk) {
            	Log.e(TAG,"Failed to create :"+tmpPath
            			+", did you have permission to write this location?");
        		return false;
        	}
        }
        
        // The parameters shadow the static fields, so "this." is what writes the shared values.
        if (prefix == null)
            this.prefix = null;
        else
            this.prefix = prefix;

        if (suffix == null)
            this.suffix = null;
        else
            this.suffix = suffix;
        
        uploadUrl = url;
        logFolder = logPath;
        tempFolder = tmpPath;
        // Reset again so that an earlier setKeepDays does not carry over into this upload.
        keepDaysSet = false;

        return true;
    }


    private String buildZipName()
    {
        // The date text comes from DateUtil2 style 1, and this name is shared by every part of a
        // split archive.
        String date = DateUtil2.formatDate(new Date(), 1);

        // For example, prefix "app" with suffix "v2" gives "app_<date>_v2.zip"; a suffix without a
        // prefix is ignored.
        if (this.prefix != null && this.suffix != null)
        {
            return this.prefix + "_" + date + "_" + this.suffix + ".zip";
        }

        if (this.prefix != null)
        {
            return this.prefix + "_" + date + ".zip";
        }

        return date + ".zip";

    }


    /**
     * Deletes regular files whose names contain ".z0" or ".zip" anywhere, which also catches split
     * parts such as ".z01". Subfolders are left alone, and a failed delete is ignored.
     */
    public void deleteZipFiles(final String folderName)
    {
        final ArrayList<String> arrDelFiles = new ArrayList<String>();

        File folder = new File(folderName);
        File[] childs = folder.listFiles();

        if (childs != null)
        {
            for(final File f : childs) {
                if(f.isDirectory()) {

                } else {
                    if(f.getName().contains(".z0") || f.getName().contains(".zip")) {
                        arrDelFiles.add(f.getAbsolutePath());
                    }
                }
            }
        }

        for (int i = 0; i<arrDelFiles.size(); i++) {
            Log.d(TAG,"delete useless file: " + arrDelFiles.get(i));
            File deleteFile = new File(arrDelFiles.get(i));
            deleteFile.delete();
        }
    }

    /**
     * Runs only if a split part exists. It wraps each ".z0x" part and the final ".zip" into its
     * own "<name>.zip", for example "a.z01" becomes "a.z01.zip", and then deletes the originals.
     * The folder listing is taken beforehand, so the new archives are not wrapped again.
     */
    private void compressSplitFiles(final String folderName)
    {
        final ArrayList<String> arrDelFiles = new ArrayList<String>();

        boolean foundSplitFile = false;

        File folder = new File(folderName);
        File[] childs = folder.listFiles();

        if (childs != null)
        {
            for (final File f : childs)
            {
                if(f.isDirectory())
                {

                }
                else
                {
                    if (f.getName().contains(".z0"))
                    {
                        foundSplitFile = true;
                        break;
                    }
                }
            }
        }

        if (!foundSplitFile)
        {
            return;
        }

        Log.d(TAG,"Found splitted compress file, do compress more...");

        for (final File f : childs)
        {
            if(f.isDirectory())
            {

            }
            else
            {
                if(f.getName().contains(".z0") ||
                        f.getName().contains(".zip"))
                {
                    try
                    {
                        ZipFile zFile = new ZipFile(f.getAbsolutePath() + ".zip");

                        ZipParameters parameters  = new ZipParameters();
                        parameters.setCompressionLevel(5);
                        parameters.setCompressionMethod(8);

                        zFile.addFile(f.getAbsoluteFile(),parameters);
                    }
                    catch (ZipException e)
                    {
                        e.printStackTrace();
                        // A part that fails to wrap is not added to the delete list, so the
                        // original stays in place.
                        continue;
                    }

                    Log.d(TAG, "Compress done: "+f.getAbsolutePath());
                    arrDelFiles.add(f.getAbsolutePath());
                }
            }
        }

        for (int i = 0; i < arrDelFiles.size(); i++)
        {
            Log.d(TAG, "Remove original compress file : " + arrDelFiles.get(i));
            File deleteFile = new File(arrDelFiles.get(i));
            deleteFile.delete();

        }

    }


    public boolean zipLogFolder()
    {
        zipFileName = buildZipName();
        zipFilePath = tempFolder + zipFileName;

        Log.v(TAG, "Create log zip file : " + zipFilePath);

        // Clears earlier archives so the temp folder holds only this run's files, because the
        // whole folder is what gets uploaded.
        deleteZipFiles(tempFolder);

        try
        {

            ZipFile zipFile = new ZipFile(zipFilePath);
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionLevel(5);
            zipParameters.setCompressionMethod(8);

            // The true flag splits the archive into 18,874,368-byte volumes; compression method 8
            // is deflate, at level 5.
            zipFile.createZipFileFromFolder(logFolder, zipParameters,true,1024*1024*18);

            compressSplitFiles(tempFolder);
        }
        catch (ZipException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Calendar's default lenient mode rolls a day below 1 back into the previous month, so the
     * result is N calendar days before now at the same clock time.
     */
    private static long getCutoffTime(int dateLimited)
    {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date); // now
        c.set(Calendar.DATE, c.get(Calendar.DATE) - dateLimited);

        return c.getTime().getTime();

    }

    /**
     * Walks subfolders recursively and returns a flat list of matching files; a missing path or an
     * unreadable folder gives an empty list.
     */
    private List<File> collectRecentFiles(File f)
    {
        List<File> recentFiles = new ArrayList<File>();

        if (!f.exists() || !f.isDirectory())
        {
            return recentFiles;
        }

        File[] files = f.listFiles();

        if (files == null)
        {
            return recentFiles;
        }

        for (int index = 0; index < files.length; index++)
        {
            File nextFile = files[index];

            if (nextFile.isDirectory())
            {
                List<File> rFiles = collectRecentFiles(nextFile);
                if (rFiles != null && rFiles.size() > 0) {
                    recentFiles.addAll(rFiles);
                }
            }
            else
            {
                if (isRecentFile(nextFile))
                {
                    recentFiles.add(nextFile);
                }
            }
        }

        return recentFiles;
    }

    private boolean isRecentFile(File f)
    {
        if (f.isFile() && f.lastModified() >= cutoffTime)
        {
            return true;
        }

        return false;
    }


    public boolean zipRecentLogs()
    {
        zipFileName = buildZipName();
        zipFilePath = tempFolder + zipFileName;

        Log.v(TAG, "Create log zip file : " + zipFilePath);

        deleteZipFiles(tempFolder);

        try{

            ZipFile zipFile = new ZipFile(zipFilePath);
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionLevel(5);
            zipParameters.setCompressionMethod(8);

            ArrayList<File> zipFiles = new ArrayList<File>();

            File logFile = new File(logFolder);

            zipFiles.addAll(collectRecentFiles(logFile));

            // Uses the same split size and the same split-part wrapping as zipLogFolder.
            zipFile.createZipFile(zipFiles, zipParameters,true,1024*1024*18);

            compressSplitFiles(tempFolder);
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void addFormFields()
    {
        // Cleared first so that repeated uploads do not add the same fields twice.
        formData.clear();
        formData.addParam("sessionKey","YOUR_SESSION_KEY");
        formData.addParam("tangLogFolder","ExampleBox");
        formData.addParam("Content-Type","multipart/form-data; boundary=---------------------------7db4452f0e0e");
    }


    /**
     * The wifi-only refusal reuses code 2 and the same message as the no-network case.
     */
    public int startUpload(boolean uploadOnWifiOnly)
    {
        if (!initialized || appContext == null  || uploadUrl == null)
        {
            lastResultMessage = "Cannot upload until you initialized LogUploadTask.";
            Log.e(TAG, lastResultMessage);
            return 1;
        }

        // can't upload when no network.
        if (!NetworkUtil.isConnected(appContext))
        {
            lastResultMessage = "Cannot upload until network is connected.";
            Log.w(TAG, lastResultMessage);
            return 2;
        }

        boolean wifi = NetworkUtil.isWifi(appContext);
        if (uploadOnWifiOnly && !wifi)
        {
            lastResultMessage = "Cannot upload until network is connected.";
            Log.w(TAG, lastResultMessage);
            return 2;
        }

        addFormFields();
        // The temp folder is passed rather than one zip path, so every split archive in it is
        // included.
        boolean upload = LogUploadManager.getInstance(appContext).start(tempFolder, uploadUrl, formData);

        if (!upload)
        {
            lastResultMessage = "Something wrong when starting upload thread.";
            Log.w(TAG, lastResultMessage);
            return 4;
        }

        lastResultMessage = "Upload thread is started successfully.";
        Log.v(TAG, lastResultMessage);
        return 3;
    }

    /**
     * The manager uses this flag to skip a repeated initialize.
     */
    public static boolean isInitialized()
    {
        return initialized;
    }
}
