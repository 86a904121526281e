/*
 * Extends the file page with loading from the web: an address starting with "http" is fetched on a
 * background thread into a cache file named from the address, and any other path goes straight to
 * the file display. After a download, or when the cache file already exists, showing the file and
 * telling the listener are posted back to the view's thread. A failed download shows nothing and
 * tells no one.
 */
package external.touchgallery.TouchView;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A gallery page of a picture at a url: downloads it once into the cache folder, then shows it and tells
 * the download listener. A local path is shown at once.
 */
public class UrlTouchImageView extends FileTouchImageView {
    private DownloadListener downloadListener;

    public UrlTouchImageView(Context context) {
        super(context);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void setUrl(final String url, final int type) {
        // A null or non-http value goes to the local-file display unchanged.
        if (url == null || !url.startsWith("http")) {
            super.setUrl(url, type);
            return;
        }
        // The name depends only on the address's hash, so the same address maps to the same file
        // and a later showing skips the download.
        final File local = new File(getContext().getCacheDir(), "gallery_" + Integer.toHexString(url.hashCode()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A cached file is used as it is. When there is none, a failed download stops here
                // without notifying.
                if (!local.exists() && !download(url, local)) {
                    return;
                }
                // Views may be touched only on their UI thread, so the display step is posted from
                // the worker thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the file display directly; calling this override would start the
                        // download path again.
                        UrlTouchImageView.super.setUrl(local.getPath(), type);
                        if (downloadListener != null) {
                            downloadListener.onDownloadOver(url, local.getPath());
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, File to) {
        // Bytes go to a side file that is renamed only when complete, so an interrupted download
        // never leaves a partial file under the name the exists check accepts.
        File part = new File(to.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // The result is false when the rename fails, and then nothing is shown.
            return part.renameTo(to);
        } catch (Exception e) {
            // Any failure while opening, reading or writing removes the side file and reports
            // false.
            part.delete();
            return false;
        }
    }
}
