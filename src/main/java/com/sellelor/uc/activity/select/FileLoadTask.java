package com.sellelor.uc.activity.select;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.MediaInfo;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.MimeTypeUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 根据Uri列表加载文件信息的工作线程
 */
public class FileLoadTask extends AsyncTask<Object, Void, ReturnMessage2> {
    private String tag = FileLoadTask.class.getSimpleName();
    private Context context;
    private OnFinishListener<ReturnMessage2> callback;

    /**
     * The cursor is read by these column names as id, size, display name and path; a cursor that
     * lacks any of them is copied like a file missing from the media store.
     */
    private final String[] columns = {
            MediaStore.Images.Media._ID, MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATA
    };

    private final String selection = null;

    public FileLoadTask(Context context, OnFinishListener<ReturnMessage2> callback) {
        this.context = context;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ReturnMessage2 doInBackground(Object... param) {
        // execute must receive a List of strings as its first argument, or this cast or the loop
        // below throws ClassCastException.
        List<String> uriList = (List<String>) param[0];
        LogUtil.debug(tag, "dataLoadTask->background");
        ReturnMessage2 ret = new ReturnMessage2();
        // A null context or a null or empty list ends the task with errorCode -1 before any URI is
        // read.
        if (context == null) {
            ret.errorCode = -1;
            return ret;
        }
        if (CollectionUtil.isEmpty(uriList)) {
            ret.errorCode = -1;
            return ret;
        }
        CopyOnWriteArrayList<Object> resultList = new CopyOnWriteArrayList<Object>();
        for (String uriString : uriList) {
            // 非file开头的path，再判断content是否存在
            if (TextUtils.isEmpty(uriString)) {
                LogUtil.warn(tag, " doInBackground-> uriString is null");
                continue;
            }
            boolean isFile = uriString.startsWith("file://");
            if (uriString.startsWith("content://") && !isFile) {
                Cursor cursor = null;
                try {
                    // 判断媒体库是否存在
                    cursor = context.getContentResolver().query(Uri.parse(uriString), columns, selection, null, null);
                    // A row in the provider means its metadata is used; a null cursor, no row or a
                    // missing column means the bytes are copied into the temp directory instead.
                    if (cursor != null && cursor.moveToFirst() && hasColumns(cursor)) {// mediastore有此文件
                        MediaInfo mi = new MediaInfo();
                        mi.id = cursor.getInt(cursor.getColumnIndex(columns[0]));// id
                        long size = cursor.getLong(cursor.getColumnIndex(columns[1]));// size
                        // The long size is narrowed to int here, so a size above 2147483647 bytes
                        // wraps to a negative value in mi.size. The DocumentInfo branch keeps the
                        // long.
                        mi.size = (int) size;
                        mi.displayName = cursor.getString(cursor.getColumnIndex(columns[2]));// displayname
                        mi.path = cursor.getString(cursor.getColumnIndex(columns[3]));// path

                        if (TextUtils.isEmpty(mi.displayName) && !TextUtils.isEmpty(mi.path)) {// 不能同时为空
                            // Example: the path /sdcard/DCIM/a.jpg gives the name a.jpg. A path
                            // with no slash has lastIndexOf -1 and is used whole.
                            mi.displayName = mi.path.substring(mi.path.lastIndexOf("/") + 1);
                        }
                        // Each early continue closes this cursor itself; the finally below closing
                        // it again has no effect.
                        if (size == 0) {
                            LogUtil.warn(tag, " doInBackground-> filesize = 0. %s", mi.displayName);
                            cursor.close();
                            continue;
                        }
                        // Whether a row is an image is decided from its display name. A non-image
                        // row is kept as a document with no existence check on its path.
                        if (!MimeTypeUtil.isImage(mi.displayName)) {
                            // 非图片类型
                            LogUtil.debug(tag, " doInBackground-> not image type file.%s", mi.displayName);
                            DocumentInfo md = new DocumentInfo();
                            md.size = size;
                            md.title = mi.displayName;
                            md.url = mi.path;
                            resultList.add(md);
                            cursor.close();
                            continue;
                        }
                        // Only image rows are checked on disk, and an image whose path is gone is
                        // dropped.
                        if (!FileUtil.isFileExist(mi.path)) {
                            LogUtil.warn(tag, " doInBackground-> file not exist .%s", mi.displayName);
                            cursor.close();
                            continue;
                        }
                        mi.mediaType = 1;
                        resultList.add(mi);
                        cursor.close();
                    } else { // 媒体库不存在此文件，复制到缓存目录
                        // copyUriToCache returns null on a handled failure, and that URI is then
                        // left out. A runtime exception it rethrows lands in the catches below.
                        DocumentInfo md = copyUriToCache(Uri.parse(uriString));
                        if (md != null) {
                            resultList.add(md);
                        }
                    }
                    continue;
                } catch (SecurityException e) {
                    // 无权限读取WPS共享的文件时，按其路径直接到外部存储中查找
                    LogUtil.warn(tag, " doInBackground-> enter " +
                            "SecurityException, filePath = %s", uriString);
                    try {
                        // The fallback path is the storage root with the given subpath removed,
                        // followed by the URI with the provider prefix removed.
                        String filePath = StoragePaths.getRootDir().replace("G-Net/uc/", "")
                                + uriString.replace("content://cn.wps.moffice_eng.fileprovider/external/", "");
                        String displayName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        String nameEncoded = StringUtil2.formatFileName(displayName);

                        // String.replace changes every occurrence of the display name, so the same
                        // text inside a directory name is rewritten as well.
                        filePath = filePath.replace(displayName, nameEncoded);
                        LogUtil.info(tag, "filePath = %s", filePath);
                        // The rebuilt path is dropped when any of its segments is two dots.
                        if (hasParentSegment(filePath)) {
                            LogUtil.warn(tag, "invalid file path: %s", filePath);
                            continue;
                        }
                        File tmpFile = new File(filePath);
                        if (!tmpFile.exists()) {
                            // On a miss, the path is retried from its last /storage segment
                            // onward. With no such segment, lastIndexOf gives -1, substring
                            // throws, and the catch below skips the URI.
                            int position = filePath.lastIndexOf("/storage");
                            filePath = filePath.substring(position);
                            tmpFile = new File(filePath);
                            if (!tmpFile.exists()) {
                                LogUtil.warn(tag, "file isn't exist");
                                continue;
                            } else {
                                DocumentInfo md = new DocumentInfo();
                                md.size = FileUtil.getFileSize(filePath);
                                // The title is the formatted name rather than the raw last
                                // segment, in both branches.
                                md.title = nameEncoded;
                                md.url = tmpFile.getAbsolutePath();
                                resultList.add(md);
                                continue;
                            }
                        } else {
                            DocumentInfo md = new DocumentInfo();
                            md.size = FileUtil.getFileSize(filePath);
                            md.title = nameEncoded;
                            md.url = tmpFile.getAbsolutePath();
                            resultList.add(md);
                            continue;
                        }
                    } catch (Exception e1) {
                        LogUtil.warn(tag, " doInBackground-> query Exception.%s", uriString);
                        continue;
                    }
                } catch (Exception e) {
                    LogUtil.warn(tag, " doInBackground-> query Exception.%s", uriString);
                    continue;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            if (isFile) {
                uriString = uriString.replaceFirst("file://", "");
            }
            String filePath = Uri.decode(uriString);

            if (!FileUtil.isFileExist(filePath)) {
                LogUtil.warn(tag, " doInBackground-> file not exist .%s", filePath);
                continue;
            }
            if (FileUtil.getFileSize(filePath) == 0) {
                LogUtil.warn(tag, " doInBackground-> filesize = 0. %s", filePath);
                continue;
            }
            // Local files are classified by path. Non-images become DocumentInfo with the full
            // long size, and images become MediaInfo with the size narrowed to int.
            if (!MimeTypeUtil.isImage(filePath)) {
                // 非图片类型
                LogUtil.debug(tag, " doInBackground-> not image type file.%s", filePath);
                DocumentInfo md = new DocumentInfo();
                md.size = FileUtil.getFileSize(filePath);
                md.title = FileUtil.getFileName(filePath);
                md.url = filePath;
                resultList.add(md);
                continue;
            }
            MediaInfo mi = new MediaInfo();
            mi.mediaType = 1;
            mi.size = (int) FileUtil.getFileSize(filePath);
            mi.displayName = FileUtil.getFileName(filePath);// displayname
            mi.path = filePath;// path
            resultList.add(mi);
        }
        // errorCode 0 is set even when every URI was skipped, so the listener can receive an empty
        // list.
        ret.errorCode = 0;
        ret.body = resultList;
        return ret;
    }

    /**
     * 判断路径中是否含有上级目录段
     */
    private static boolean hasParentSegment(String path) {
        // Splits on both slash and backslash, so a/../b and a\..\b return true, while a name such
        // as a..b does not.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断游标是否含有所有查询列
     */
    private boolean hasColumns(Cursor cursor) {
        for (String column : columns) {
            // One missing column sends the URI to the copy path instead of letting doInBackground
            // read column index -1.
            if (cursor.getColumnIndex(column) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 关闭文件描述符
     */
    private void closeQuietly(ParcelFileDescriptor descriptor) {
        if (descriptor == null) {
            return;
        }
        try {
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Uri指定的文件复制到Cache目录
     *
     * @param uri {@link Uri}
     * @return 复制后的文件信息，失败时为null
     */
    private DocumentInfo copyUriToCache(Uri uri) {
        if (uri == null) {
            LogUtil.warn(tag, "readFile -> uri is null");
            return null;
        }
        // Uses the application context rather than the task's context field.
        Context context = MyApplication.getAppContext();
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warn(tag, "readFile -> ", e);
            return null;
        }
        Cursor cursor = null;
        String displayName;
        long size;
        try {
            // All columns are queried, and the display name and size are read from the openable
            // columns of the first row.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                LogUtil.warn(tag, "cursor is null");
                closeQuietly(parcelFileDescriptor);
                return null;
            }
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            // The moveToFirst result is not checked. An empty cursor or a missing column makes the
            // reads throw, and the descriptor is then closed and the exception passed back to
            // doInBackground.
            cursor.moveToFirst();
            displayName = cursor.getString(nameIndex);
            size = cursor.getLong(sizeIndex);
        } catch (RuntimeException e) {
            closeQuietly(parcelFileDescriptor);
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FileInputStream fileInputStream = null;
        BufferedOutputStream output = null;
        File file = null;

        try {
            // 只取名称的最后一段，避免路径跳出缓存目录
            String path = StoragePaths.getTempDir() + DigestUtil.randomUuid()
                    + new File(String.valueOf(displayName)).getName();
            file = new File(path);
            file.createNewFile();
            output = new BufferedOutputStream(new FileOutputStream(file));
            fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            byte[] buffer = new byte[1024];
            int length = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((length = fileInputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
            fileInputStream.close();
            DocumentInfo md = new DocumentInfo();
            // The recorded size is the size the provider reported, not the number of bytes copied.
            md.size = size;
            md.title = displayName;
            md.url = file.getAbsolutePath();
            return md;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warn(tag, "readFile -> ", e);
            // A failed copy deletes the partly written file and returns null.
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Once the descriptor is opened, it is closed on every exit, including the success
                // path.
                closeQuietly(parcelFileDescriptor);
            }
        }
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        super.onPostExecute(result);
        deliverResult(result);
    }

    protected void deliverResult(ReturnMessage2 result) {
        // A result that fails isSuccess or has a null body is dropped here, and the listener is
        // never called for it.
        if (!result.isSuccess() || result.body == null) {
            return;
        }
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
