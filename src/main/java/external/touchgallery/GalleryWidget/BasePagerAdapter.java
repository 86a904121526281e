/*
 * Serves gallery pages to a ViewPager, one page per list item, each made by the subclass's
 * createPage. The page view itself is the key object ViewPager keeps for each position. Every page
 * gets the same click listener, which is read when the page is made. The listener hears of the
 * current item only when the position ViewPager shows as primary changes.
 */
package external.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of a media gallery. Subclasses say of each item whether it can be shown, its type (1 picture,
 * 3 video) and its path or url, and make its page.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    protected final Context context;
    protected final List<? extends T> items;
    /**
     * Starts at -1 so the first setPrimaryItem always notifies, even when it is for position 0.
     */
    private int currentPosition = -1;
    private OnItemChangeListener itemChangeListener;
    /**
     * Read at instantiateItem time, so a listener set later reaches only pages made afterwards.
     */
    protected View.OnClickListener itemClickListener;

    public BasePagerAdapter(Context context, List<? extends T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract boolean isSupported(T item);

    public abstract int getMediaType(T item);

    public abstract String getMediaPath(T item);

    /** The page of one item. */
    protected abstract View createPage(T item);

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty gallery.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so the two match by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = createPage(items.get(position));
        page.setOnClickListener(itemClickListener);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem again and again for the same page, so the comparison
        // makes the listener hear each change only once.
        if (position != currentPosition) {
            currentPosition = position;
            if (itemChangeListener != null) {
                itemChangeListener.onItemChange(position);
            }
        }
    }
}
