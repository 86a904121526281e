/*
 * Shows one local file on a frame, with the image scaled to fit and a play icon centred on top for
 * videos. A video shows its thumbnail. A picture is decoded in two passes: the first reads only
 * its size to pick a power-of-two sample size, and the second decodes at that size. The mask's
 * visibility is reset on every setUrl call.
 */
package external.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellelor.uc.R;

/**
 * A gallery page of a local file: the picture, or a video's first frame under a play mask.
 */
public class FileTouchImageView extends FrameLayout {
    /** Types of setUrl: a picture, a video. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;
    /**
     * Longest side, in pixels, that a decoded picture may keep before it is sampled down.
     */
    private static final int MAX_SIDE = 2048;

    protected final ImageView imageView;
    private final ImageView videoMask;

    public FileTouchImageView(Context context) {
        this(context, null);
    }

    public FileTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoMask = new ImageView(context);
        // The mask starts hidden; setUrl shows it for video files only.
        videoMask.setImageResource(R.drawable.icon_video_play_btn);
        videoMask.setVisibility(View.GONE);
        addView(videoMask, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getVideoMask() {
        return videoMask;
    }

    /** Shows the file at path, a picture (type 1) or a video (type 3). */
    public void setUrl(String path, int type) {
        Bitmap bitmap;
        if (type == TYPE_VIDEO) {
            // MINI_KIND asks for a small thumbnail made from a frame of the video.
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the picture's width and height, without allocating its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // The sample size doubles until the longest side fits. A 5000 by 3000 picture gives
            // 5000 at 1, then 2500 at 2, then 1250 at 4, so it is decoded at about 1250 by 750. A
            // picture of 2048 or less keeps a size of 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        imageView.setImageBitmap(bitmap);
        // Reset on each call, so a view that showed a video hides the mask for a picture.
        videoMask.setVisibility(type == TYPE_VIDEO ? View.VISIBLE : View.GONE);
    }
}
