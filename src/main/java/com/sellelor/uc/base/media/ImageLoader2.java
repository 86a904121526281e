package com.sellelor.uc.base.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sellelor.uc.base.util.ThumbnailCache;

/**
 * Shows the thumbnails of the device's media, made in the background and kept in memory by path.
 */
public class ImageLoader2 {
    private final Context context;

    public ImageLoader2(Context context) {
        this.context = context;
    }

    /** The thumbnail of the media item (its store id and file path), or the placeholder until it is made. */
    public void loadImage(int mediaId, String path, ImageView imageView, int placeholderRes) {
        Bitmap cached = path == null ? null : ThumbnailCache.getBitmap(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            imageView.setImageResource(placeholderRes);
            if (path != null) ThumbnailCache.loadThumbnail(context, path, imageView, placeholderRes);
        }
    }
}
