package external.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
        SwipeMenuListView listView = new PinnedSectionSwipListView(context) {
            @Override
            public void setEmptyView(View emptyView) {
                // An empty view not yet in a layout is laid out by the wrapper, which hands it back here.
                if (emptyView != null && emptyView.getParent() == null) {
                    PullToRefreshListView.this.setEmptyView(emptyView);
                } else {
                    super.setEmptyView(emptyView);
                }
            }
        };
        listView.setId(android.R.id.list);
        return listView;
    }
}
