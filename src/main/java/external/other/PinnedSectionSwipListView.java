/*
 * Takes the list's own scroll listener slot and passes each scroll event on to the listener the
 * caller sets, then searches back from the first visible row for the nearest section row. The
 * adapter, or one it wraps, answers isPinned; header rows are subtracted before asking and added
 * back before reporting. pinnedPosition keeps the last result, so the listener hears each change
 * once.
 */
package external.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import external.swipe.listview.SwipeMenuListView;

/**
 * A swipe-menu list that follows its section rows: the adapter tells which rows are sections,
 * and the listener hears the list position of the section that the top of the list lies in,
 * each time that section changes while the list scrolls.
 */
public class PinnedSectionSwipListView extends SwipeMenuListView {

    public interface PinnedSectionAdapter {
        boolean isPinned(int position);
    }

    public interface OnPinnedSectionCreatedListener {
        void onPinnedSectionCreated(int position);
    }

    private OnPinnedSectionCreatedListener pinnedListener;
    private OnScrollListener delegate;
    private int pinnedPosition = -1;

    public PinnedSectionSwipListView(Context context) {
        this(context, null);
    }

    public PinnedSectionSwipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super so the overriding setOnScrollListener below cannot replace it;
        // the caller's listener goes to delegate instead.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegate != null) delegate.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (delegate != null) delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Runs after the caller's listener on every onScroll callback.
                updatePinnedSection(firstVisibleItem);
            }
        });
    }

    public void setOnPinnedSectionCreatedListener(OnPinnedSectionCreatedListener listener) {
        this.pinnedListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.delegate = listener;
    }

    private void updatePinnedSection(int firstVisibleItem) {
        PinnedSectionAdapter sections = findSectionAdapter(getAdapter());
        if (sections == null) {
            return;
        }
        int headers = getHeaderViewsCount();
        int section = -1;
        // Starts at the first visible row, capped at the last non-footer row, turned into an
        // adapter position; e.g. with one header and first visible row 5, adapter rows 4, 3, ... 0
        // are asked, and a hit at 2 reports list position 3. If the first visible row is a header,
        // the start is negative and no section is found.
        for (int i = Math.min(firstVisibleItem, getCount() - getFooterViewsCount() - 1) - headers; i >= 0; i--) {
            if (sections.isPinned(i)) {
                section = i + headers;
                break;
            }
        }
        // Reports only on change; a move to no section (-1) updates the state but calls no
        // listener.
        if (section != pinnedPosition) {
            pinnedPosition = section;
            if (section >= 0 && pinnedListener != null) {
                pinnedListener.onPinnedSectionCreated(section);
            }
        }
    }

    private static PinnedSectionAdapter findSectionAdapter(ListAdapter adapter) {
        // Unwraps wrapper adapters, such as the HeaderViewListAdapter a list uses when it has
        // headers or footers, until a PinnedSectionAdapter turns up; a non-wrapper that isn't one
        // gives null.
        while (adapter != null && !(adapter instanceof PinnedSectionAdapter)) {
            if (adapter instanceof WrapperListAdapter) {
                adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            } else {
                return null;
            }
        }
        return (PinnedSectionAdapter) adapter;
    }
}
