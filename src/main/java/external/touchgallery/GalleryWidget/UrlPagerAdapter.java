/*
 * Makes each gallery page a UrlTouchImageView that starts loading its item's path when the page is
 * made. Download and long-click listeners go to every page, while setUrl runs only for items the
 * subclass supports. The base type is Object, so the support, type and path methods take each item
 * as an Object.
 */
package external.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.View;

import external.touchgallery.TouchView.DownloadListener;
import external.touchgallery.TouchView.UrlTouchImageView;

import java.util.List;

/**
 * Gallery pages of pictures at a url, downloaded when shown. An item that is not supported gets an
 * empty page.
 */
public abstract class UrlPagerAdapter<T> extends BasePagerAdapter<Object> {
    private DownloadListener downloadListener;
    private View.OnLongClickListener itemLongClickListener;

    public UrlPagerAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    protected View createPage(Object item) {
        UrlTouchImageView page = new UrlTouchImageView(context);
        // Set before setUrl, so the listener is in place by the time a download finishes.
        page.setDownloadListener(downloadListener);
        page.setOnLongClickListener(itemLongClickListener);
        // An unsupported item still gets a page with its listeners, but nothing is loaded into it.
        if (isSupported(item)) {
            page.setUrl(getMediaPath(item), getMediaType(item));
        }
        return page;
    }
}
