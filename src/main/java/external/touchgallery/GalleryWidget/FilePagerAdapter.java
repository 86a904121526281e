/*
 * Makes each gallery page a FileTouchImageView showing a local file, with the path and the media
 * type taken from the subclass. Each page's play mask gets the video click listener, and the mask
 * is visible only on video pages.
 */
package external.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.View;

import external.touchgallery.TouchView.FileTouchImageView;

import java.util.List;

/**
 * Gallery pages of local files; a video page has a mask that plays it.
 */
public abstract class FilePagerAdapter<T> extends BasePagerAdapter<T> {
    private View.OnClickListener videoClickListener;

    public FilePagerAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public void setOnVideoClickListener(View.OnClickListener listener) {
        this.videoClickListener = listener;
    }

    @Override
    protected View createPage(T item) {
        // Unlike UrlPagerAdapter, the support check is not applied here, so every item goes to
        // setUrl.
        FileTouchImageView page = new FileTouchImageView(context);
        page.setUrl(getMediaPath(item), getMediaType(item));
        // The listener is read when the page is made, so it must be set before the pages are first
        // made.
        page.getVideoMask().setOnClickListener(videoClickListener);
        return page;
    }
}
