package external.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import external.other.PinnedSectionSwipListView;
import external.swipe.listview.SwipeMenuListView;

/**
 * Pull to refresh around a list whose rows can be swiped to show a menu.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new PinnedSectionSwipListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }
}
