/*
 * Wraps the caller's adapter so that each row becomes a RowLayout: the adapter's view, which takes
 * the spare width, and a SwipeMenuView built for that row from the SwipeMenuCreator. Touch
 * handling records where a gesture starts, and once the finger has moved sideways past the touch
 * slop it opens or closes the menu of the row under that starting point, then consumes the rest of
 * the gesture. Opening one row closes every other visible row. A button click reaches the
 * OnMenuItemClickListener through RowLayout, with the row's adapter position.
 */
package external.swipe.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows show a menu of buttons when swiped to the left (and hide it when swiped back).
 * The menu of each row comes from the SwipeMenuCreator; a click on one of its buttons goes to the
 * OnMenuItemClickListener with the row's adapter position.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Told before a row's menu opens, so the menu can be fitted to the row. */
    public interface UpdateMenuListener {
        void updateMenu(SwipeMenuView view, int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private UpdateMenuListener updateMenuListener;
    private boolean allSwipeAble = true;
    /**
     * Distance in pixels a finger must move sideways before a gesture counts as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Adapter position under the down event; the whole gesture acts on this row, even if the
     * finger drifts onto another one.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * Set at most once per gesture, so a single swipe opens or closes the menu one time only.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setUpdateMenu(UpdateMenuListener listener) {
        this.updateMenuListener = listener;
    }

    /** Whether rows can be swiped (true by default). */
    public void setDefaultAllSwipeAble(boolean swipeAble) {
        this.allSwipeAble = swipeAble;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through unwrapped, which clears the list as ListView does.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at this list position, when it is on screen. */
    public void smoothOpenMenu(int position) {
        // A position that is not on screen has no child view, so the call does nothing.
        RowLayout row = rowAt(position);
        if (row != null) {
            closeAllExcept(row);
            row.open();
        }
    }

    /** Closes the menu of the row at this list position. */
    public void smoothCloseMenu(int position) {
        RowLayout row = rowAt(position);
        if (row != null) {
            row.close();
        }
    }

    private RowLayout rowAt(int position) {
        // Child views are indexed from the first visible row: with row 10 at the top, position 12
        // is child 2.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof RowLayout ? (RowLayout) child : null;
    }

    private void closeAllExcept(RowLayout keep) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only RowLayout children are closed; any other child view is skipped.
            if (getChildAt(i) instanceof RowLayout && getChildAt(i) != keep) {
                ((RowLayout) getChildAt(i)).close();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is recorded here as well, because when a row's child takes the touch, the
        // list's onTouchEvent may never see the down, and later moves would measure from stale
        // coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping turned off, or with no creator to build menus, the list behaves as a plain
        // ListView.
        if (!allSwipeAble || menuCreator == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe needs the horizontal move to pass the slop and to beat the vertical one.
                // With a slop of 8, a move of dx -20 and dy 5 opens the menu; dx 20 and dy 5
                // closes it; dx -20 and dy 30 is left to the list to scroll.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (dx < 0) {
                        smoothOpenMenu(downPosition);
                    } else {
                        smoothCloseMenu(downPosition);
                    }
                }
                if (swiping) {
                    // Consuming the moves keeps the list from scrolling while the menu is being
                    // swiped.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A copy of the event, turned into a cancel, ends the ListView's own press
                    // tracking, so lifting the finger after a swipe does not also click the row.
                    // The copy comes from obtain and is handed back with recycle.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view and, beside it, the row's menu, hidden until opened. */
    private class RowLayout extends LinearLayout implements SwipeMenuView.OnItemClickListener {
        View content;
        SwipeMenuView menuView;
        int position;

        RowLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * The content view is swapped only when the adapter returns a different view, while the
         * menu is always replaced, because getView builds a new SwipeMenuView for every bind.
         */
        void bind(View newContent, SwipeMenuView newMenu, int position) {
            this.position = position;
            if (newContent != content) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                // A width of zero with weight 1 lets the content fill whatever width the menu
                // leaves.
                addView(content, 0, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (menuView != null) {
                removeView(menuView);
            }
            menuView = newMenu;
            menuView.setPosition(position);
            menuView.setOnItemClickListener(this);
            // Every bind starts closed, so a recycled row that was open does not show its old menu
            // at a new position.
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void open() {
            if (updateMenuListener != null) {
                // The listener can adjust the menu for this position before it becomes visible.
                updateMenuListener.updateMenu(menuView, position);
            }
            menuView.setVisibility(VISIBLE);
        }

        void close() {
            menuView.setVisibility(GONE);
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            // The menu stays open only when a listener is set and returns true; with no listener,
            // or a false result, a click closes it.
            boolean keepOpen = menuItemClickListener != null
                    && menuItemClickListener.onMenuItemClick(position, menu, index);
            if (!keepOpen) {
                close();
            }
        }
    }

    /** Puts each row of the given adapter in a RowLayout with its menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled RowLayout is reused, and its old content goes to the wrapped adapter as
            // that adapter's own convertView, so the wrapped adapter can still recycle.
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
            View content = adapter.getView(position, row.content, parent);
            // A new menu is built on every getView, so the creator can give each item its own
            // buttons. The menu is tagged with the item's view type before the creator runs.
            SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu, adapter.getItem(position));
            }
            row.bind(content, new SwipeMenuView(menu), position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        /**
         * View types pass through unchanged, so ListView recycles a row only into a position of
         * the same type, and the wrapped adapter gets back content of the kind it made.
         */
        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
