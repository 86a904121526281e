/*
 * Reads voice file metadata: the duration in milliseconds through MediaMetadataRetriever, and the
 * size in bytes through File. Failures are logged and return 0, never an exception.
 */
package com.sellelor.wikisdk.util;

import android.media.MediaMetadataRetriever;

import com.sellelor.common.baselib.util.LogUtil;

import java.io.File;

public class VoiceUtil {
    private static final String TAG = "VoiceUtil";

    private VoiceUtil() {
    }

    /**
     * 获取语音的长度
     *
     * @param path 语音文件的路径
     * @return 语音的长度(单位:毫秒)
     */
    public static int getVoiceDuration(String path) {
        // Stays 0 for a null or empty path, or when reading the metadata fails.
        int duration = 0;
        if (path != null && !path.isEmpty()) {
            MediaMetadataRetriever media = null;
            try {
                media = new MediaMetadataRetriever();
                media.setDataSource(path);
                duration = parseStringToInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
            } catch (Exception e) {
                LogUtil.e(TAG, "getVoiceDuration -> exception: " + e);
            } finally {
                // Release runs in finally, so the retriever is freed even after setDataSource or
                // extractMetadata throws.
                if (media != null) {
                    try {
                        media.release();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "getVoiceDuration -> release exception: " + e);
                    }
                }
            }
        }
        return duration;
    }

    public static long getSize(String path) {
        long size = 0;
        try {
            // A null path throws here, and a missing file makes length return 0; both cases give
            // 0.
            File f = new File(path);
            size = f.length();
        } catch (Exception e) {
            LogUtil.e(TAG, "getSize -> exception: " + e);
        }
        return size;
    }

    /**
     * 解析十进制整数字符串
     *
     * @param text     需要解析的字符串
     * @param defValue 默认值
     * @return 解析结果
     */
    private static int parseStringToInt(String text, int defValue) {
        if (text == null) {
            text = "";
        } else {
            text = text.trim();
        }

        int ret = defValue;

        // Only an optional minus sign followed by digits is parsed; anything else, including null,
        // which becomes "", returns defValue.
        if (text.matches("[-]?\\d+")) {
            try {
                ret = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // Digit strings outside the int range reach this branch; for example,
                // "99999999999" returns 0, not defValue.
                ret = 0;
                LogUtil.e(TAG, "parseStringToInt -> Error with string value = " + text);
            }
        }
        return ret;
    }

}
