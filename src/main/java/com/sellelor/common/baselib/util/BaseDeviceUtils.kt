/*
 * Asks the media scanner to index a file path so that it appears in gallery apps. The scan runs
 * asynchronously, and its callback only logs the scanned path and content URI.
 */
package com.sellelor.common.baselib.util

import android.content.Context
import android.media.MediaScannerConnection

object BaseDeviceUtils {
    /**
     * 保存到相册
     */
    fun galleryAddMedia(context: Context, path: String) {
        LogBaseUtil.i("add media to gallery: $path")

        // 通过mediaScan通知系统可以将文件插入到系统文件管理器，如相册
        MediaScannerConnection.scanFile(context, arrayOf(path), null) { scannedPath, uri ->
            LogBaseUtil.i("add media complete, path: $scannedPath, uri: $uri")
        }
    }
}
