/*
 * Static helpers for chat and avatar images: they decode files at a reduced sample size, apply
 * EXIF rotation, write JPEG or PNG files, and build Base64 thumbnails. createDecodeOptions and
 * calculateInSampleSize set the sample size for every file decode here, and loadScaledBitmap and
 * saveImgFile add rotateBitmapByExif on top of that. createImageMediaContent chains these in a
 * fixed order: compress a copy to the image directory, reload it as a thumbnail, then
 * Base64-encode the thumbnail. showBase64Thumb shares one lazily created ThumbCache across
 * callers. The start* methods launch clipping, preview, album and camera screens with fixed
 * request codes that the calling activity matches in its result handler.
 */
package com.sellelor.uc.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellelor.common.baselib.util.BaseDeviceUtils;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.AlbumsActivity;
import com.sellelor.uc.activity.chat.MediaHelper;
import com.sellelor.uc.activity.chat.ShootImagePreviewActivity;
import com.sellelor.uc.activity.contact.ImageForAvatar;
import com.sellelor.uc.activity.settings.ClipPhotoActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.base.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片文件工具类
 */
public class ImageUtils {

    public static final int tagDisplayTaskId = R.id.tag_display_task;
    private static final String TAG = "ImageUtils";
    /**
     * Created on first use by getThumbCache; volatile so a thread that skips the lock still sees a
     * fully built instance.
     */
    private static volatile ThumbCache thumbCache;

    /**
     * Private because the class holds only static members.
     */
    private ImageUtils() {

    }

    /**
     * 对图片文件进行设备自适应压缩，生成jpg文件
     *
     * @param sourcePath
     * @param destPath   压缩后文件的目标路径，必须带后缀(png,gif,jpg)，否则会解码错误
     */
    public static void saveImgFile(String sourcePath, String destPath) {
        // 921600 pixels; a 4000x3000 photo gets sample size 4 and decodes to about 1000x750.
        int maxPixels = 3 * 640 * 480;
        BitmapFactory.Options options = createDecodeOptions(sourcePath, maxPixels);
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap != null) {
            // Camera files often keep their pixels unrotated and record the orientation in EXIF,
            // so rotation must happen before the EXIF data is lost in the re-encoded JPEG.
            Bitmap destBitmap = ImageUtils.rotateBitmapByExif(sourcePath, bitmap);
            saveBitmapAsJpeg(destBitmap, destPath);
        } else {
            LogUtil.warn(TAG, "saveImgFile->decode failure, sourcePath = %s", sourcePath);
        }
    }

    /**
     * 将bitmap保存为Jpeg格式文件，并且回收源bitmap
     *
     * @param bitmap
     * @param path   文件路径
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        // Quality 100 keeps the re-encode close to the sampled pixels; size reduction comes from
        // the sampling, not the JPEG quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        FileUtil.writeFile(bytes, path);
        try {
            baos.close();
            // The caller's bitmap is recycled here, so callers must not draw or reuse it after
            // this call.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除大图文件
     *
     * @param path
     */
    public static void deleteImageFile(String path) {
        if (path == null) return;

        // An absolute path is deleted as given; any other value is treated as a download url and
        // mapped to the same md5-named .jpg that getImageLocalPath builds by default.
        if (path.startsWith("/")) {
            FileUtil.deleteFile(path);
        } else {
            FileUtil.deleteFile(StoragePaths.getImageDir() + DigestUtil.md5String(path) + ".jpg");
        }
    }

    /**
     * 加载原图路径的缩略图
     *
     * @param path
     * @return
     */
    public static Bitmap loadThumbnail(String path) {
        return loadScaledBitmap(path, 200, 200);
    }

    /**
     * 加载原图路径的缩略图
     *
     * @param path
     * @param width
     * @param height
     * @return
     */
    public static Bitmap loadScaledBitmap(String path, int width, int height) {
        if (width < 0) {
            width = 200;
        }
        if (height < 0) {
            height = 200;
        }
        // The pixel budget drives the sample size; the width and height themselves are reused
        // below for the crop size.
        int maxPixels = width * height;
        BitmapFactory.Options options = createDecodeOptions(path, maxPixels);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // options now holds the sizes written by the decodeFile call above. The side matching the
        // longer image side is kept and the other is scaled to the aspect ratio, with a floor of
        // 80. For a 150x300 result and a 200x200 request, factor = 200/300 and width becomes 100,
        // so the target is 100x200; for 50x400 the width would be 25 and is raised to 80.
        if (options.outHeight > 0 && options.outWidth > 0) {
            if (options.outHeight > options.outWidth) {
                float factor = (float) height / options.outHeight;
                int realWidth = (int) (options.outWidth * factor);
                width = Math.max(80, realWidth);
            } else {
                float factor = (float) width / options.outWidth;
                int realHeight = (int) (options.outHeight * factor);
                height = Math.max(80, realHeight);
            }
        }
        // Cropping happens only when the decoded image is larger than the target; extractThumbnail
        // scales and center-crops to exactly width x height, and the larger source is freed right
        // away.
        if (options.outHeight > height || options.outWidth > width) {
            if (bitmap != null) {
                Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            }
        }
        // Rotation runs after cropping, so the crop box is chosen on the unrotated pixels.
        bitmap = rotateBitmapByExif(path, bitmap);
        return bitmap;
    }

    /***
     * 获取拍照解码图片
     * @param photoImagePath
     * @return
     */
    public static Bitmap decodeSmallBitmap(String photoImagePath) {
        // Samples to roughly 40000 pixels but, unlike loadThumbnail, neither crops nor applies
        // EXIF rotation; returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(photoImagePath, createDecodeOptions(photoImagePath, 200 * 200));
    }

    /***
     * 快速构建
     * @param imagePath
     * @return
     */
    public static MediaContent createImageMediaContent(String imagePath) {
        // The random uuid name keeps each picked image in its own cache file even if the same
        // source is sent twice.
        String id = DigestUtil.randomUuid();
        String cachePath = StoragePaths.getImageDir() + id + ".jpg";
        MediaContent mediaContent = new MediaContent();
        // Must finish before loadThumbnail, which reads the compressed copy rather than the
        // original. If the source cannot be decoded no copy is written, the thumbnail bitmap is
        // null and toBase64Thumb returns null.
        saveImgFile(imagePath, cachePath);
        Bitmap thumbBitmap = loadThumbnail(cachePath);
        String thumb = ImageUtils.toBase64Thumb(thumbBitmap);
        mediaContent.media_type = ChatMediaType.MediaTypeImage;
        // The download url is the local cache path at this point, not a remote address.
        mediaContent.media_down_url = cachePath;
        mediaContent.media_thumb = thumb;
        long fileSize = FileUtil.getFileSize(cachePath);
        // Narrowed to int, so sizes above Integer.MAX_VALUE bytes would wrap.
        mediaContent.media_filesize = (int) fileSize;
        // The display name comes from the original path, while the stored file uses the uuid name.
        String fileName = imagePath.substring(imagePath.lastIndexOf(File.separatorChar) + 1);
        mediaContent.media_filename = fileName;
        mediaContent.setMedia_thumbIsSet(true);
        mediaContent.setMedia_filenameIsSet(true);
        return mediaContent;
    }

    /**
     * 表情资料资源转为MediaContent对象
     *
     * @param expression
     * @return
     */
    public static MediaContent createExpressionMediaContent(Expression expression) {
        // Builds the content only from the expression's own url, thumbnail and name; no file is
        // read, so the size is set to 0.
        MediaContent mediaContent = new MediaContent();
        mediaContent.media_type = ChatMediaType.MediaTypeImage;
        mediaContent.media_down_url = expression.url;
        mediaContent.media_thumb = expression.thumbnail;
        mediaContent.media_filesize = 0;
        mediaContent.media_filename = expression.name;
        return mediaContent;
    }

    /**
     * 将图片文件复制到系统相册目录
     *
     * @param ctx
     * @param imagePath
     */
    public static ReturnMessage2 saveToGallery(Context ctx, String imagePath) {
        ReturnMessage2 result = new ReturnMessage2();
        // Error codes: 203 when the path is empty or the file is missing, 202 when external
        // storage is unavailable, 201 when there is not enough free space, -1 when the copy fails,
        // and 0 on success with body set to the gallery path.
        if (TextUtils.isEmpty(imagePath) || !FileUtil.isFileExist(imagePath)) {
            result.errorCode = 203;

            return result;
        }

        // 判断SDCard是否存在且可用
        if (!DeviceUtil2.isExternalStorageAvailable()) {
            result.errorCode = 202;

            return result;
        }
        String toDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        // 判断SDCard剩余空间是否足够保存
        if (!DeviceUtil2.hasSpaceAtLeast(toDir, MediaHelper.getFileSize(imagePath))) {
            result.errorCode = 201;

            return result;
        }
        String imageName = imagePath.substring(imagePath.lastIndexOf(File.separatorChar) + 1);
        String path = toDir + "/" + imageName;
        FileUtil.createDir(toDir);
        // A same-named file of equal size is taken to be the earlier copy and returned without
        // copying or rescanning.
        if (FileUtil.isFileExist(path) && FileUtil.getFileSize(path) == FileUtil.getFileSize(imagePath)) {
            result.errorCode = 0;
            result.body = path;
            return result;
        } else {
            boolean res = FileUtil.copyFile(imagePath, path, false);
            if (res) {
                // Copying alone does not list the file in the gallery; this registers the new path
                // so it shows up.
                BaseDeviceUtils.INSTANCE.galleryAddMedia(ctx, path);
                result.errorCode = 0;
                result.body = path;
                return result;
            } else {
                result.errorCode = -1;
                return result;
            }
        }
    }

    /** Whether the media is a picture the image viewer can show: an image with a path or url to load it from. */
    public static boolean isSupportedImage(MediaContent mediaContent) {
        return mediaContent != null && mediaContent.media_type == ChatMediaType.MediaTypeImage
                && !TextUtils.isEmpty(mediaContent.media_down_url);
    }

    public static boolean isMediaSupported(MediaContent mediaContent) {
        return false;
    }

    /**
     * 回收bitmap
     *
     * @param drawable
     */
    public static void recycleDrawable(BitmapDrawable drawable) {
        // Clearing the callback detaches the drawable from its view before the bitmap is freed.
        // The drawable itself must be non-null, and a bitmap that is already recycled is left
        // alone.
        drawable.setCallback(null);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 将bitmap保存为png文件
     *
     * @param bitmap
     * @param path
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored; unlike saveBitmapAsJpeg, the bitmap is
        // not recycled.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        FileUtil.writeFile(bytes, path);
    }

    /**
     * 计算图片下载后本地路径
     *
     * @param downUrl
     * @return
     */
    public static String getImageLocalPath(String downUrl, String... format) {
        String suffix = ".jpg";
        // The file name is the md5 of the url, so the same url always maps to the same local file.
        String localPath = DigestUtil.md5String(downUrl);
        // Only the first optional argument is used, and it must include the dot, for example
        // ".png".
        if (format != null && format.length != 0) {
            suffix = format[0];
        }

        if (!TextUtils.isEmpty(localPath)) {
            return StoragePaths.getImageDir() + localPath + suffix;
        } else {
            LogUtil.warn(TAG, "getImageLocalPath->invalid param of downUrl is null");
            return null;
        }
    }

    /**
     * 根据filePath和给定的最大像素数，设定图片的实际缩放比例
     */
    public static BitmapFactory.Options createDecodeOptions(String filePath, int maxPixels) {
        // 只解码图片文件的尺寸，不解码图片的像素点信息，从而计算缩放比
        BitmapFactory.Options optionsOfSize = new BitmapFactory.Options();
        optionsOfSize.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(filePath, optionsOfSize);

        // 根据最大尺寸计算原始图片的缩小比例
        optionsOfSize.inSampleSize = calculateInSampleSize(optionsOfSize, maxPixels);

        optionsOfSize.inPurgeable = true;
        optionsOfSize.inInputShareable = true;
        // Reset so that the returned options perform a real decode; callers must pass them with
        // the same file, since the sample size fits only its dimensions.
        optionsOfSize.inJustDecodeBounds = false;

        return optionsOfSize;
    }

    /**
     * 计算缩小比例
     *
     * @param options
     * @param maxPixels
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxPixels) {
        final double height = options.outHeight;
        final double width = options.outWidth;

        // Takes the linear factor that brings width*height down to maxPixels. For 4000x3000 and
        // 921600, sqrt(13.02) = 3.61, which rounds up to 4. A zero size or a maxPixels of zero or
        // less gives 1.
        int sampleSize = maxPixels <= 0 ? 1 : (int) Math.ceil(Math.sqrt(height * width / maxPixels));
        // Factors up to 8 are rounded up to a power of two (3 becomes 4, 5 becomes 8). Larger
        // factors are rounded up to a multiple of 8: 4000x3000 at 200*200 gives ceil(17.32) = 18,
        // and (18+7)/8*8 = 24.
        if (sampleSize <= 8) {
            int n = 1;
            while (n < sampleSize) {
                n <<= 1;
            }
            sampleSize = n;
        } else {
            sampleSize = (sampleSize + 7) / 8 * 8;
        }
        return sampleSize;
    }

    /**
     * 从Base64格式机数据中解析缩略图
     *
     * @param base64Data
     * @return
     */
    public static Bitmap decodeBase64Thumb(String base64Data) {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(base64Data)) {
                // Base64.decode throws IllegalArgumentException on malformed input; the catch
                // below then returns null.
                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int width;
                int height;
                // The longer side is set to Constants.avatarSize and the other is scaled with
                // integer division; with avatarSize A, a 300x150 thumbnail becomes A by A*150/300
                // = A/2.
                if (options.outWidth >= options.outHeight) {
                    width = Constants.avatarSize;
                    height = width * options.outHeight / options.outWidth;
                } else {
                    height = Constants.avatarSize;
                    width = height * options.outWidth / options.outHeight;
                }
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (bitmap != null) {
                    // Scaled without filtering to the computed avatar-sized box.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                }
            }
        } catch (IllegalArgumentException e) {
            LogUtil.warn(TAG, "getThumbFromBase64Data->exception", e);
        }
        return bitmap;
    }

    public static ThumbCache getThumbCache() {
        // Double-checked locking: the unsynchronized check avoids the lock after creation, and the
        // second check stops two threads that both saw null from each creating a cache.
        if (thumbCache == null) {
            synchronized (ImageUtils.class) {
                if (thumbCache == null) {
                    thumbCache = new ThumbCache(20);
                }
            }
        }
        return thumbCache;
    }

    /**
     * 从Base64格式机数据中显示缩略图
     */
    public static void showBase64Thumb(ImageView imageView, String base64Data) {
        try {
            if (TextUtils.isEmpty(base64Data)) {
                return;
            }

            int width;
            int height;
            byte[] bytes;
            ThumbCache thumbCache = ImageUtils.getThumbCache();
            // The cache is keyed by the Base64 string itself and holds the decoded bytes and
            // display size, so repeat calls for the same string skip the decode and the bounds
            // pass.
            ThumbCache.ThumbInfo cacheThumb = thumbCache.getThumbInfo(base64Data);
            if (cacheThumb != null) {
                width = cacheThumb.getWidth();
                height = cacheThumb.getHeight();
                bytes = cacheThumb.getData();
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bytes = Base64.decode(base64Data, Base64.DEFAULT);
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // Same sizing rule as decodeBase64Thumb: the longer side becomes
                // Constants.avatarSize.
                if (options.outWidth >= options.outHeight) {
                    width = Constants.avatarSize;
                    height = width * options.outHeight / options.outWidth;
                } else {
                    height = Constants.avatarSize;
                    width = height * options.outWidth / options.outHeight;
                }
                thumbCache.putThumbInfo(base64Data, new ThumbCache.ThumbInfo(bytes, width, height));
            }

            // The view is resized before the load so it takes the thumbnail's aspect ratio instead
            // of its previous size.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);

            // Glide decodes the raw bytes itself and rounds the corners with radius 5 and no
            // margin. Any exception on this path is only logged, and the view keeps whatever it
            // showed before.
            Glide.with(imageView.getContext()).load(bytes)
                    .bitmapTransform(new RoundedCornersTransformation(imageView.getContext(), 5, 0)).dontAnimate().into(imageView);
        } catch (Exception e) {
            LogUtil.warn(TAG, "getThumbFromBase64Data->exception", e);
        }
    }

    /**
     * 将图片(bitmap)转为Base64编码,适用于缩略图
     *
     * @param bitmap
     * @return
     */
    public static String toBase64Thumb(Bitmap bitmap) {
        return encodeThumbToBase64(bitmap, 60);
    }

    /**
     * 将图片(bitmap)转为Base64编码,适用于缩略图
     *
     * @param thumb
     * @param quality
     * @return
     */
    public static String encodeThumbToBase64(Bitmap thumb, int quality) {
        String thumbStr = null;
        if (thumb != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.reset();
            // A first pass at quality 100 measures the size. Results over 5120 bytes are encoded
            // again at the given quality, and a quality of 0 or less falls back to 60. For
            // example, an 8000-byte result is re-encoded at 60.
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if (baos.size() > 5 * 1024) { // 小于5K的图片不再进行缩小处理
                baos.reset();
                int qualityValue = quality <= 0 ? 60 : quality;
                thumb.compress(Bitmap.CompressFormat.JPEG, qualityValue, baos);
            }
            byte[] bytes = baos.toByteArray();
            // NO_WRAP keeps the string on one line with no embedded newlines.
            thumbStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } else {
            LogUtil.error(TAG, "convertThumbToBase64Data->param of thumb is null");
        }
        return thumbStr;
    }

    /**
     * 将图片(bitmap)编码为Thumb级Base64格式,适用与缩略图
     *
     * @param bitmap
     * @return
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        String thumbStr = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.reset();
            // Always quality 100 with no size check, so the string can be much larger than one
            // from encodeThumbToBase64.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            thumbStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } else {
            LogUtil.error(TAG, "convertThumbToBase64Data->param of thumb is null");
        }
        return thumbStr;
    }

    /***
     * 旋转图片
     * @param angle
     * @param bitmap
     * @return
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // 旋转图片
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(angle);
            LogUtil.debug(TAG, "rotaingImageView->angle2=" + angle);
            // Returns a new bitmap with filtering on; the source is not recycled here, and a null
            // bitmap is returned unchanged.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    /***
     * 根据图片的旋转属性对图片进行旋转
     * @param imagePath
     * @param bitmap
     * @return
     */
    public static Bitmap rotateBitmapByExif(String imagePath, Bitmap bitmap) {
        int angle = getExifRotation(imagePath);

        // 旋转图片
        if (angle > 0 && bitmap != null) {
            bitmap = rotateBitmap(angle, bitmap);
        }

        return bitmap;
    }

    /***
     * 获取图片的旋转属性
     * @param path
     * @return
     */
    public static int getExifRotation(String path) {
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored and transposed orientations fall to the default and give 0. A file whose
            // EXIF cannot be read also gives 0, so its image is left unrotated.
            int type = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (type) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return angle;
    }

    /**
     * 启动图片剪切Activity
     *
     * @param activity
     * @param newFileName
     */
    public static void startClipPhoto(Activity activity, String newFileName) {
        Intent intent = new Intent(activity, ClipPhotoActivity.class);
        intent.putExtra("extra_file_name", newFileName);
        // Request code 7 is shared with startClipPhotoWithBitmap, so the result handler treats
        // both clip paths alike.
        activity.startActivityForResult(intent, 7);
    }

    /**
     * 启动照片拍摄预览进行页面
     *
     * @param activity
     * @param imagePath
     */
    public static void startShootImagePreview(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, ShootImagePreviewActivity.class);
        intent.putExtra("extra_file_path", imagePath);
        // The preview screen reads the file from the "extra_file_path" extra; its result returns
        // with request code 5.
        activity.startActivityForResult(intent, 5);
    }

    /***
     * 启动图片裁剪
     * @param activity
     * @param imageBitmap
     */
    public static void startClipPhotoWithBitmap(Activity activity, Bitmap imageBitmap) {
        Intent intent = new Intent(activity, ClipPhotoActivity.class);
        ByteArrayOutputStream newStream = new ByteArrayOutputStream();
        // 把图片生成字节数组，传给ClipPhotoActivity
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, newStream);
        intent.putExtra("data", newStream.toByteArray());
        activity.startActivityForResult(intent, 7);
    }

    /**
     * 启动头像选择或拍照
     *
     * @param activity
     */
    public static void startAlbumsForAvatar(Activity activity) {
        Intent intent = new Intent(activity, AlbumsActivity.class);
        // Media type 1 and the ImageForAvatar extra tell the album screen what the picked image is
        // for; the result comes back with request code 8.
        intent.putExtra("extra_media_type", 1);
        intent.putExtra("extra_image_for_what", new ImageForAvatar());
        activity.startActivityForResult(intent, 8);
    }

    /**
     * 启动系统针对头像的拍照
     *
     * @param activity
     * @param localTempImageFileName
     */
    public static void takePhotoForAvatar(Activity activity, String localTempImageFileName) {
        LogUtil.info(TAG, "start take phone to change avatar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty builder replaces the process VM policy, which clears every VM check set
            // earlier, including detection of exposed file URIs.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (DeviceUtil2.isExternalStorageAvailable()) {
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared with the same name, or
                // getUriForFile throws IllegalArgumentException.
                imageUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".FileReceiveActivity.fileprovider",
                        new File(localTempImageFileName));
            } else {
                imageUri = Uri.fromFile(new File(localTempImageFileName));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // Lets the camera app write through the content URI; the result arrives with request code
        // 2.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 2);
    }

    /***
     * 压缩图片到指定的大小
     * @param bmp
     * @param reqSize
     * @return
     */
    public static Bitmap compressBitmapToSize(Bitmap bmp, int reqSize) {
        // reqSize is a pixel count, not a byte size. The bitmap is encoded to JPEG and decoded
        // again with a sample size: for 1920x1080 and 500000, sqrt(4.15) rounds up to 3 and then
        // to 4, giving about 480x270.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] originalByte = out.toByteArray();

        // 只解码图片文件的尺寸，不解码图片的像素点信息，从而计算缩放比
        BitmapFactory.Options optionsOfSize = new BitmapFactory.Options();
        optionsOfSize.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(originalByte, 0, originalByte.length, optionsOfSize);

        // 根据最大尺寸计算原始图片的缩小比例
        optionsOfSize.inSampleSize = calculateInSampleSize(optionsOfSize, reqSize);

        optionsOfSize.inPurgeable = true;
        optionsOfSize.inInputShareable = true;
        optionsOfSize.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(originalByte), null, optionsOfSize);
    }

    /***
     * 将图片变成圆角
     * @param bitmap
     * @param cornerRadius
     * @return
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int cornerRadius) {
        // The output is ARGB_8888, so it has an alpha channel and the cut-off corners stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = cornerRadius;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rectangle only serves as an opaque mask. With SRC_IN, the bitmap is then
        // drawn only where that mask has alpha, so the rectangle's own color does not show.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 将bitmap转换为Png格式的byte数据
     *
     * @param bitmap
     * @param isRecycle
     * @return
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has copied the pixels into the stream, so the
        // returned bytes stay valid.
        if (isRecycle) {
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
