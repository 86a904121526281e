package com.sellelor.uc.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Thumbnails of local pictures, made in the background and kept in memory by path.
 */
public class ThumbnailCache {

    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Bitmap getBitmap(String path) {
        return cache.get(path);
    }

    /** Makes the thumbnail of the picture and shows it in the view, unless the view shows another path by then. */
    public static void loadThumbnail(Context context, final String path, final ImageView imageView, final int defaultRes) {
        imageView.setTag(path);
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageUtils.loadThumbnail(path);
                if (bitmap != null) cache.put(path, bitmap);
                UiHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!path.equals(imageView.getTag())) return;
                        if (bitmap != null) imageView.setImageBitmap(bitmap);
                        else imageView.setImageResource(defaultRes);
                    }
                });
            }
        });
    }

    public static void clear() {
        cache.evictAll();
    }
}
