/*
 * Works on plain paths through java.io.File and reports failure as false, null, 0 or -1 rather
 * than throwing. Each copy and write creates the target's parent folder first. Stream copies share
 * one private copy loop, which can report progress. Opening a file builds a content URI on newer
 * platforms so another app may read it.
 */
package com.sellelor.uc.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.Utils;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File and folder helpers shared by the whole app. Paths are plain file-system paths.
 */
public class FileUtil {
    /**
     * Holds lower-case suffixes; isCodeFile lower-cases its input before the lookup.
     */
    private static final Set<String> CODE_SUFFIXES = new HashSet<>(Arrays.asList(
            "java", "kt", "c", "cpp", "h", "m", "py", "js", "ts", "css", "xml", "json", "sh", "php", "go", "sql", "rb", "cs"));

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    public static boolean exists(String path) {
        return isFileExist(path);
    }

    public static boolean fileExists(String path) {
        return isFileExist(path);
    }

    public static boolean isDirExist(String path) {
        return path != null && new File(path).isDirectory();
    }

    /**
     * True only for an existing folder this process may write to.
     */
    public static boolean isValidPath(String path) {
        return isDirExist(path) && new File(path).canWrite();
    }

    public static boolean isAbsolutePath(String path) {
        return path != null && path.startsWith("/");
    }

    /** A path of this device, not a URL. */
    public static boolean isLocalPath(String path) {
        return path != null && (path.startsWith("/") || path.startsWith("file://"));
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file, so missing and empty both answer 0.
        return path == null ? 0 : new File(path).length();
    }

    /** The size of a file, or of everything inside a folder. */
    public static long getFileSize(File file) {
        // Folders are summed recursively; an unreadable folder lists as null and adds nothing.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += getFileSize(child);
        return size;
    }

    /** The size in the unit given: 1 bytes, 2 KB, 3 MB, 4 GB. */
    public static double getFileSize(String path, int unit) {
        // Divides by 1024 to the power unit - 1. With unit 3, 5242880 bytes gives 5.0.
        return getFileSize(path) / Math.pow(1024, unit - 1);
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf is -1 and the whole string is the name.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The extension without its dot, or "" when the name has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "a/b.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getExtension(String path) {
        return getFileExtension(path);
    }

    public static String getFileSuffix(String path) {
        return getFileExtension(path);
    }

    /** Where a file fetched from the URL is kept: the download folder, named by the URL's digest. */
    public static String getLocalSavePath(String url) {
        // The query is cut off before the extension is taken, so "x.jpg?s=1" gives "jpg". The
        // digest covers the whole URL, so different queries get different files. No separator is
        // added between the folder and the name.
        String ext = getFileExtension(url.split("\\?")[0]);
        return StoragePaths.getDownloadDir() + DigestUtil.md5String(url) + (ext.isEmpty() ? "" : "." + ext);
    }

    public static String getMimeType(String suffix) {
        String mime = suffix == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase(Locale.US));
        return mime == null ? "*/*" : mime;
    }

    public static boolean isCodeFile(Context context, String suffix) {
        return suffix != null && CODE_SUFFIXES.contains(suffix.toLowerCase(Locale.US));
    }

    public static String toLocalFileUrl(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    public static File[] listFiles(String dir) {
        return dir == null ? null : new File(dir).listFiles();
    }

    public static boolean ensureDir(String dir) {
        if (dir == null) return false;
        File file = new File(dir);
        // True when the folder already exists or mkdirs made it and any missing parents.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean createDir(String dir) {
        return ensureDir(dir);
    }

    public static boolean createDirs(String dir) {
        return ensureDir(dir);
    }

    public static boolean createDirectory(String dir) {
        return ensureDir(dir);
    }

    public static boolean makeDirs(String dir) {
        return ensureDir(dir);
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Deletes the folder with all it holds. */
    public static boolean deleteDirectory(String dir) {
        if (dir == null) return false;
        File file = new File(dir);
        // The contents go first because File.delete fails on a folder that is not empty.
        clear(file);
        return file.delete();
    }

    /** Empties the folder and keeps it. */
    public static void clearDirectory(String dir) {
        if (dir != null) clear(new File(dir));
    }

    public static void clearDir(String dir) {
        clearDirectory(dir);
    }

    public static void cleanDir(String dir) {
        clearDirectory(dir);
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        // listFiles is null for a file or an unreadable folder, so such a path is left alone.
        if (children == null) return;
        for (File child : children) {
            // Depth first, so each subfolder is empty before its own delete. Failed deletes are
            // ignored.
            if (child.isDirectory()) clear(child);
            child.delete();
        }
    }

    public static boolean copyFile(File source, File target, boolean deleteSource) {
        try (InputStream in = new FileInputStream(source)) {
            // The target's folder is made before the output opens, which would fail without it.
            ensureDir(target.getParent());
            try (OutputStream out = new FileOutputStream(target)) {
                // A total of 0 turns progress reports off.
                copy(in, out, 0, null);
            }
        } catch (IOException e) {
            return false;
        }
        // The source is deleted only after both streams closed without error.
        if (deleteSource) source.delete();
        return true;
    }

    public static boolean copyFile(String source, String target, boolean deleteSource) {
        return copyFile(new File(source), new File(target), deleteSource);
    }

    public static boolean copyFileByPath(String source, String target, boolean deleteSource) {
        return copyFile(source, target, deleteSource);
    }

    public static boolean moveFile(String source, String target) {
        File from = new File(source);
        File to = new File(target);
        ensureDir(to.getParent());
        // renameTo fails across file systems; the fallback copies the file and then deletes the
        // source.
        return from.renameTo(to) || copyFile(from, to, true);
    }

    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        // The whole file is read into one array sized from its length.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so the loop continues until the array is
            // full or the stream ends.
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) read += n;
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean saveFile(byte[] data, String path) {
        File file = new File(path);
        ensureDir(file.getParent());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveBytes(byte[] data, String path) {
        return saveFile(data, path);
    }

    public static boolean writeFile(byte[] data, String path) {
        return saveFile(data, path);
    }

    /** Writes the stream to the file and returns the bytes written, or -1 when that failed. */
    public static long saveToFile(InputStream in, String path) {
        return saveToFile(in, path, 0, null);
    }

    /** As above, telling the listener the share of totalSize written so far (0 to 1). */
    public static long saveToFile(InputStream in, String path, long totalSize, OnFinishListener<Float> listener) {
        File file = new File(path);
        ensureDir(file.getParent());
        try (OutputStream out = new FileOutputStream(file)) {
            // Returns the count from copy; any IOException, including one on close, gives -1.
            return copy(in, out, totalSize, listener);
        } catch (IOException e) {
            return -1;
        }
    }

    private static long copy(InputStream in, OutputStream out, long totalSize, OnFinishListener<Float> listener)
            throws IOException {
        byte[] buf = new byte[8192];
        long written = 0;
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            written += n;
            // With a total of 16384, the first 8192-byte chunk reports 0.5.
            if (listener != null && totalSize > 0) listener.onFinish((float) written / totalSize);
        }
        return written;
    }

    /** Saves a drawable resource as a PNG file in the folder. */
    public static boolean saveDrawableToFile(int drawableRes, String dir, String fileName) {
        Bitmap bitmap = BitmapFactory.decodeResource(Utils.getApp().getResources(), drawableRes);
        if (bitmap == null) return false;
        ensureDir(dir);
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens the file in an app that shows this type. */
    public static void openFile(Context context, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From N on, a file URI handed to another app throws; the app's FileProvider gives a content URI.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".FileReceiveActivity.fileprovider", new File(path))
                : Uri.fromFile(new File(path));
        intent.setDataAndType(uri, mimeType);
        // NEW_TASK lets a non-activity context start the viewer; the read grant lets the viewer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // When no app handles the type, the exception is swallowed and nothing opens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
