/*
 * Manages voice message files: local paths named by md5 of the download URL, downloading,
 * deleting, recording AMR audio, measuring duration and building a MediaContent for sending, plus
 * playing short prompt sounds. buildVoiceContent first asks the media store for duration and size
 * and falls back to MediaMetadataRetriever, then turns milliseconds into whole seconds. Recording
 * works as a pair: startRecording returns a started MediaRecorder or null, and stopRecording stops
 * and releases it, deleting the output if stop fails. startRecorder, stopRecorder and getLocalPath
 * only delegate.
 */
package com.sellelor.uc.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;

import java.io.File;

public class VoiceUtil2
{
    private static final String tag = "VoiceUtil2";

    private VoiceUtil2()
    {
    }

    /*
     * 删除语音文件
     */
    public static void deleteVoice(String filePath)
    {
        if (null == filePath)
        {
            return;
        }

        String localPath = filePath;
        // Absolute paths are deleted directly; other values are download URLs, mapped to the md5
        // file name that getVoiceLocalPath also builds.
        if (filePath.startsWith("/"))
        {
            FileUtil.deleteFile(filePath);
        }
        else
        {
            localPath = StoragePaths.getVoiceDir() + DigestUtil.md5String(filePath) + ".amr";
        }

        FileUtil.deleteFile(localPath);
    }

    public static void downloadVoice(String downUrl, FileTransportFS.FSDownloadCallBack listener)
    {
        // 简化设计，文件名取md5(url)

        String filePath = getVoiceLocalPath(downUrl);
        // A null path means downUrl was null or empty, and an existing file means it was already
        // downloaded; in both cases the listener is never called.
        if (filePath == null)
        {
            LogUtil.warn(tag, "downloadVoiceFile->invalid param downUrl: %s", downUrl);
            return;
        }
        if (FileUtil.isFileExist(filePath))
        {
            LogUtil.info(tag, "downloadVoiceFile->file already exist of url: %s", downUrl);
            return;
        }

        // The fourth argument is Math.random() times 10000 truncated to a long, so it falls
        // between 0 and 9999.
        FileTransportManager.instance().fsDownload(downUrl, null, filePath, (long) (Math.random() * 10000), listener);
    }

    /**
     * 构建语音文件MediaContent对象
     * 
     * @param filePath
     * @return
     */
    public static MediaContent buildVoiceContent(String filePath)
    {
        MediaContent content = new MediaContent();

        // Without storage permission an empty MediaContent comes back rather than null, so a null
        // check cannot detect this case.
        if (!PermissionUtil2.hasStoragePermission())
        {
            return content;
        }

        // 音频的消息内容
        content.media_type = ChatMediaType.MediaTypeAudio;
        content.media_down_url = filePath; // media_down_url存放文件的本地访问路径
        // The filename is the text after the last separator, e.g. /sdcard/voice/a1.amr gives
        // a1.amr.
        content.media_filename = filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);

        content.setMedia_durationIsSet(true);

        // 从媒体库查询文件的时长和大小
        Context context = MyApplication.getAppContext();
        ContentResolver contentResolver = context.getContentResolver();
        // The query selects DURATION and SIZE from the row whose DATA column equals filePath; the
        // duration is taken as milliseconds and converted at the end.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.SIZE},
                MediaStore.MediaColumns.DATA + "=?",
                new String[] {filePath}, null);

        if (cursor != null && cursor.moveToFirst())
        {
            LogUtil.debug(tag, "queryMediaInfo from database");
            content.media_duration = cursor.getInt(0);
            content.media_filesize = (int) cursor.getLong(1); // 整个文件大小

            cursor.close();
        }
        else
        {
            // The cursor is closed on both branches, and an empty cursor counts as not found and
            // falls through to the retriever.
            if (cursor != null)
            {
                cursor.close();
            }

            LogUtil.debug(tag, "cursor is null, will retrieve media...");
            // 另外一种方法对音频文件作retrieve
            try
            {
                MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
                try
                {
                    mediaRetriever.setDataSource(filePath);

                    String time_str = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    content.media_duration = StringUtil2.parseInt(time_str);
                    content.media_filesize = (int) FileUtil.getFileSize(filePath);
                }
                finally
                {
                    releaseRetriever(mediaRetriever);
                }
            }
            catch (Exception e)
            {
                LogUtil.debug(tag, "error retrieve media... %s", e.getMessage());
                // A failure on the fallback path returns null, unlike the permission case, which
                // returns an empty object.
                return null;
            }

        }

        LogUtil.debug(tag, "mediaRetriever->duration = %d, filesize = %d", content.media_duration,
                content.media_filesize);

        // 时长以毫秒为单位，现转换为秒，不足一秒按一秒计
        if (content.media_duration <= 1000)
        {
            // Anything up to 1000 ms, including 0, is stored as 1 second; longer values are
            // truncated, e.g. 2500 ms becomes 2.
            content.media_duration = 1;
        }
        else
        {
            content.media_duration /= 1000; // media_duration 以秒为单位存放
        }

        return content;
    }

    /**
     * 开始录音
     * 
     * @param filePath
     */
    public static MediaRecorder startRecording(String filePath, MediaRecorder.OnInfoListener listener)
    {
        MediaRecorder recorder = new MediaRecorder();

        // The calls follow the order MediaRecorder requires: source, format and encoder, then the
        // listener and output file, then prepare and finally start.
        try
        {
            // 选择麦克
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            // 设置输出格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

            // 设置音频编码
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            recorder.setOnInfoListener(listener);

            // 设置输出文件路径
            recorder.setOutputFile(filePath);

            LogUtil.info(tag, "start voice recording");
            recorder.prepare();
            recorder.start(); // Recording is now started
        }
        catch (Exception e)
        {
            LogUtil.warn(tag, "startRecording->exception: %s", e);

            // On any failure the recorder is released here and null is returned, so the caller
            // never holds a half-configured recorder.
            recorder.release();
            return null;
        }

        return recorder;
    }

    /**
     * 停止录音
     * 
     * @param recorder
     * @param filePath
     */
    public static void stopRecording(MediaRecorder recorder, String filePath)
    {
        LogUtil.info(tag, "stop voice recording");
        if (recorder != null)
        {
            try
            {
                // stop throws a RuntimeException when no valid audio was captured, such as when it
                // is called right after start; the output file is then deleted because it holds no
                // usable recording.
                recorder.stop();
            }
            catch (RuntimeException stopException)
            {
                // 停止失败时删除录音文件
                LogUtil.debug(tag, "stopRecording->exception: %s", stopException.getMessage());
                FileUtil.deleteFile(filePath);
            }

            // release runs on both paths, so the recorder must not be used after this call.
            recorder.release();
        }
    }

    /**
     * 获取语音时长
     * 
     * @param filePath
     * @return
     */
    public static int getVoiceDuration(String filePath)
    {
        // Returns milliseconds as parsed by StringUtil2; a null or empty path and any retriever
        // failure give 0.
        if (filePath == null || filePath.isEmpty())
        {
            return 0;
        }

        try
        {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try
            {
                mmr.setDataSource(filePath);

                // duration
                String durationTxt = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return StringUtil2.parseInt(durationTxt);
            }
            finally
            {
                releaseRetriever(mmr);
            }
        }
        catch (Exception e)
        {
            LogUtil.error(tag, "getVoiceDuration exception: " + e);
        }

        return 0;
    }

    private static void releaseRetriever(MediaMetadataRetriever retriever)
    {
        try
        {
            // Failures of release are logged and swallowed, so a finally block that calls this
            // method never replaces the real exception or return value.
            retriever.release();
        }
        catch (Exception e)
        {
            LogUtil.debug(tag, "releaseRetriever->exception: %s", e.getMessage());
        }
    }

    public static void playShortPrompt(final Context context, int resId, boolean call)
    {
        // 设置音频通道(通话时为STREAM_VOICE_CALL，否则为STREAM_RING)
        // 建立SoundPool对象(最大可并发播放的最大音频流数，音频流类型，影响音频的内容)
        int audioStream = call ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING;
        // Each call creates a new SoundPool with room for two streams, playing on the voice call
        // stream during a call and on the ring stream otherwise.
        SoundPool soundPool = new SoundPool(2, audioStream, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status)
            {
                LogUtil.info(tag, "onLoadComplete->sampleId = %d, status = %d", sampleId, status);

                // 获取系统铃声音量
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                float max = am.getStreamMaxVolume(AudioManager.STREAM_RING);
                float current = am.getStreamVolume(AudioManager.STREAM_RING);
                // The playback volume is the ring stream's current level as a fraction of its
                // maximum, e.g. 3 of 7 gives about 0.43, even when the sound plays on the call
                // stream.
                float volume = current / max;

                // play方法中的参数说明：
                // int soundID：播放的音频文件ID
                // float leftVolume,float rightVolume: 指定左右声道的音量，数值范围是0~1.0
                // int priority:指定该音频流的优先级
                // int loop: 循环的次数，0不循环，-1永远循环，1循环一次，以此类推
                // float rate:指定回放的速度，该值在0.5-2.0之间，1为正常速度
                sp.play(sampleId, volume, volume, 1, 0, 1.0f);
            }
        });

        try
        {
            // 加载指定的音频
            int soundID = soundPool.load(context, resId, 1);
            // load returns at once, and the sound plays later from onLoadComplete when loading
            // finishes.
            LogUtil.debug(tag, "playShortPrompt->soundID = %d", soundID);
        }
        catch (Exception e)
        {
            LogUtil.warn(tag, "playShortPrompt->exception:", e.getMessage());
        }
    }

    public static MediaRecorder startRecorder(String filePath, MediaRecorder.OnInfoListener listener)
    {
        return startRecording(filePath, listener);
    }

    public static void stopRecorder(MediaRecorder recorder, String filePath)
    {
        stopRecording(recorder, filePath);
    }

    public static String getLocalPath(String downUrl)
    {
        return getVoiceLocalPath(downUrl);
    }

    /**
     * 获取语音本地路径
     * 
     * @param downUrl
     * @return
     */
    public static String getVoiceLocalPath(String downUrl)
    {
        // A null or empty URL yields a null path; otherwise the path is the voice directory plus
        // 32 hex characters plus .amr.
        String md5VoiceFileName = DigestUtil.md5String(downUrl);
        if (!TextUtils.isEmpty(md5VoiceFileName))
        {
            return StoragePaths.getVoiceDir() + md5VoiceFileName + ".amr";
        }
        else
        {
            LogUtil.warn(tag, "getVoiceLocalPath->invalid param of downUrl is null");
            return null;
        }
    }

}
