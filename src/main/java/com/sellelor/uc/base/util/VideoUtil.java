/*
 * Handles video files for chat messages: copying them into the video directory, deleting them,
 * making thumbnails and filling a MediaContent. buildVideoContent copies the source under a random
 * UUID name, then reads the thumbnail, duration and size from the source path rather than from the
 * copy. Downloaded videos are expected at the video directory plus md5 of the URL plus .mp4;
 * deleteVideo and getVideoLocalPath both use that naming.
 */
package com.sellelor.uc.base.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;

public class VideoUtil
{
    private static final String tag = "VideoUtil";
    private VideoUtil(){}

    /**
     * 保存视频文件
     * @param videoPath
     * @param destFilePath
     */
    public static void saveVideo(String videoPath, String destFilePath)
    {
        LogUtil.info(tag, "saveVideo destPath: " + destFilePath);

        FileUtil.copyFile(videoPath, destFilePath, false);
    }

    /*
     * 删除视频文件
     */
    public static void deleteVideo(String videoPath)
    {
        if (videoPath == null)
        {
            return;
        }
        
        // A leading slash marks a local path, which is deleted as given; anything else is treated
        // as a download URL and mapped to the same md5-based file name that getVideoLocalPath
        // produces.
        if(videoPath.startsWith("/"))
        {
            FileUtil.deleteFile(videoPath);
        }
        else 
        {
            String localPath = StoragePaths.getVideoDir() + DigestUtil.md5String(videoPath) + ".mp4";
            FileUtil.deleteFile(localPath);
        }
        
    }

    /**
     * 是否为视频文件
     * 
     * @param filePath
     * @return
     */
    public static boolean isVideoFile(String filePath)
    {
        return MimeTypeUtil.isVideo(filePath);
    }

    /**
     * 获取视频预览图
     * 
     * @param filePath
     * @return
     */
    public static Bitmap getVideoThumbnail(String filePath)
    {
        LogUtil.debug(tag, "videoPath: " + filePath);

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);

        // 如果原生接口无法获取预览图，则使用MediaMetadataRetriever实现该功能
        if (bitmap == null)
        {
            // Fallback: take a frame from the file and scale it to 100 by 100; the full-size frame
            // is recycled after the scaled copy is made.
            Bitmap src = extractFrame(filePath);

            if (src != null)
            {
                bitmap = ThumbnailUtils.extractThumbnail(src, 100, 100);
                src.recycle();
            }
        }

        return bitmap;
    }

    /*
     * 抽取视频文件的一帧 Returns: Bitmap or null
     */
    private static Bitmap extractFrame(String filePath)
    {
        // release runs in finally, so the retriever is freed on both success and failure. Its own
        // exception (IOException since API 33) is swallowed so an already read frame is still returned.
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;

        try
        {
            mediaRetriever.setDataSource(filePath);

            bitmap = mediaRetriever.getFrameAtTime();
        }
        catch (Exception e)
        {
            LogUtil.warn(tag, "exception", e);
        }
        finally
        {
            try
            {
                mediaRetriever.release();
            }
            catch (Exception e)
            {
            }
        }

        return bitmap;
    }

    /**
     * 构建视频文件MediaContent对象
     * 
     * @param videoPath
     * @return
     */
    public static MediaContent buildVideoContent(String videoPath)
    {
        MediaContent content = new MediaContent();

        // The name is random rather than derived from the path, so saving the same video twice
        // produces two separate copies.
        String hashName = DigestUtil.randomUuid();
        String destFile = StoragePaths.getVideoDir() + hashName + ".mp4";

        saveVideo(videoPath, destFile);

        LogUtil.info(tag, "videoPath: " + videoPath + ", destFile: " + destFile);

        // 视频的消息内容
        content.media_type = ChatMediaType.MediaTypeVideo;
        content.media_down_url = destFile; // media_down_url
                                           // 字段用于保存视频文件的本地路径
        content.media_thumb = ImageUtils.encodeThumbToBase64(getVideoThumbnail(videoPath), 10);
        // These calls mark the thumbnail, duration and filename fields as set, even when a value
        // stays at its default.
        content.setMedia_thumbIsSet(true);
        content.setMedia_durationIsSet(true);
        content.setMedia_filenameIsSet(true);

        // An unreadable source makes setDataSource throw, and the exception leaves
        // buildVideoContent after the copy has already been made.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);

        // filename
        content.media_filename = destFile.substring(destFile.lastIndexOf("/") + 1);

        // duration
        String durationTxt = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try
        {
            mmr.release();
        }
        catch (Exception e)
        {
        }
        int duration = StringUtil2.parseInt(durationTxt);
        // Integer division truncates, so 65432 ms becomes 65 seconds and anything under one second
        // becomes 0.
        content.media_duration = (int) (duration / 1000); // media_duration
                                                          // 以秒为单位存放

        /**
         * 文件大小
         */
        content.media_filesize = (int) FileUtil.getFileSize(videoPath); // media_filesize

        return content;
    }

    /**
     * 获取视频本地路径
     * 
     * @param downUrl
     * @return
     */
    public static String getVideoLocalPath(String downUrl)
    {
        // A null or empty URL makes md5String return null, and this method then returns a null
        // path.
        String md5VideoFileName = DigestUtil.md5String(downUrl);

        if (!TextUtils.isEmpty(md5VideoFileName))
        {
            return StoragePaths.getVideoDir() + md5VideoFileName + ".mp4";
        }
        else
        {
            LogUtil.warn(tag, "getVideoLocalPath->invalid param of downUrl is null");
            return null;
        }
    }

}
