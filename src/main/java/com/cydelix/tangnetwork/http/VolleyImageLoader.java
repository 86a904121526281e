/*
 * Wraps a Volley request queue and ImageLoader backed by an in-memory LRU bitmap cache, so images
 * can be fetched by URL, bound to an ImageView, or downloaded with a retry count. init must run
 * before any other method, because it creates the queue and loader that every fetch method uses.
 * downloadImg hands a MyImageListener to the loader, which reissues the same request on each
 * failure until its count runs out and then reports failure through the callback.
 */
package com.cydelix.tangnetwork.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyImageLoader {
    private RequestQueue mQueue;
    private ImageLoader imageLoader;

    /**
     * Must be called first; until then imageLoader is null and every fetch method would fail on
     * it.
     */
    public void init(Context context){
        mQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(mQueue, new BitmapCache());
    }

    /**
     * retryCount is the total number of attempts. With 3, failures bring it to 2 and 1 with a
     * retry each time, and the third failure reports false. A value of 1 or less reports false
     * after the first failure.
     */
    public void downloadImg(String url, int retryCount, OnDownloadImgLinstener listener){
        MyImageListener imageListener = new MyImageListener(imageLoader, url, retryCount, listener);
        imageLoader.get(url, imageListener);
    }

    /**
     * Uses Volley's stock listener, which shows defaultimg while loading and loadfail on error.
     */
    public void displayImg(ImageView imageView, String url, int defaultimg, int loadfail){
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultimg, loadfail);
        imageLoader.get(url, listener);
    }

    public void getImageByUrl(String url, ImageLoader.ImageListener imageListener) {
        imageLoader.get(url, imageListener);
    }

    public interface OnDownloadImgLinstener{
        void onDownloadEnd(String url, boolean bSucc);
    }

    public class MyImageListener implements ImageLoader.ImageListener {

        private ImageLoader loader;
        private String url;
        private int retryCount;
        private OnDownloadImgLinstener linstener;

        public MyImageListener(ImageLoader loader, String url, int retryCount, OnDownloadImgLinstener linstener) {
            this.loader = loader;
            this.url = url;
            this.retryCount = retryCount;
            this.linstener = linstener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            retry();
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            // Volley first calls back immediately with a null bitmap when the image is not cached
            // (isImmediate true). Only a null bitmap on the later, non-immediate call counts as a
            // failure.
            if (container.getBitmap() != null) {
                if (linstener != null) {
                    linstener.onDownloadEnd(url, true);
                }
            } else if (!isImmediate) {
                retry();
            }
        }

        private void retry() {
            // Pre-decrement: the count is lowered before the test, so an attempt is spent before a
            // retry is allowed.
            if (--retryCount > 0) {
                loader.get(url, this);
            } else {
                if (linstener != null) {
                    linstener.onDownloadEnd(url, false);
                }
            }
        }
    }

    public class BitmapCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> cache;

        public BitmapCache() {
            // The limit is in bytes, not entries, because sizeOf below reports each bitmap's byte
            // size.
            int maxSize = 64 * 1024 * 1024;
            cache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Pixel memory of the bitmap; for example, 1000x500 at 4 bytes per pixel is
                    // 4000 row bytes times 500, or 2,000,000 of the 64 MiB budget.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }

}
