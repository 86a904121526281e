/*
 * Maps a file name, path or URL to a MIME type through Android's extension table, then classifies
 * it by the type's prefix. Anything without a usable extension gives null, which every is-check
 * treats as false.
 */
package com.sellelor.uc.base.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * What kind of media a file name, path or URL names, from its extension.
 */
public class MimeTypeUtil {

    public static String getMimeType(String path) {
        if (path == null) return null;
        int query = path.indexOf('?');
        // A query string is cut off first, so "a.jpg?x=1" is read as "a.jpg".
        if (query >= 0) path = path.substring(0, query);
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "dir.v2/file" has no extension
        // and gives null.
        if (dot < 0 || dot < path.lastIndexOf('/')) return null;
        // The Android table is keyed by lower-case extensions; a fixed locale keeps the case
        // change from varying with the device language.
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    private static boolean startsWith(String mime, String kind) {
        return mime != null && mime.startsWith(kind);
    }

    public static boolean isImage(String path) {
        return startsWith(getMimeType(path), "image/");
    }

    public static boolean isVideo(String path) {
        return startsWith(getMimeType(path), "video/");
    }

    public static boolean isAudio(String path) {
        return startsWith(getMimeType(path), "audio/");
    }

    public static boolean isImageMime(String path) {
        return isImage(path);
    }

    public static boolean isVideoMime(String path) {
        return isVideo(path);
    }
}
