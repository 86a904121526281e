/*
 * Lays out the header label, the refreshable view and the footer label top to bottom, with the
 * refreshable view taking the spare height. onInterceptTouchEvent records the down point; once the
 * finger passes the touch slop in a direction the mode permits, while the subclass reports that
 * end is reached, it claims the gesture and shows a label. onTouchEvent then ends the pull on up
 * or cancel, starting a refresh if the travel was long enough. A refresh sets refreshing, which
 * blocks new pulls until onRefreshComplete clears it and hides both labels.
 */
package external.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that wraps a scrolling view (the refreshable view) and starts a refresh when the user pulls it
 * down past its start, or up past its end, as the mode allows. A label above (or below) it shows while a
 * pull or a refresh goes on.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * BOTH allows either direction and DISABLED allows neither; onInterceptTouchEvent also
         * checks DISABLED directly.
         */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Tells the two directions apart, where OnRefreshListener gets one call for both.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The label shown while pulling and refreshing. */
    public static class LoadingLayout extends TextView {
        /**
         * Appended after the state mark while the label shows; null or empty leaves the mark
         * alone.
         */
        private CharSequence lastUpdatedLabel;

        public LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Hidden until a pull or refresh calls show, and hidden again by onRefreshComplete.
            setVisibility(GONE);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            this.lastUpdatedLabel = label;
        }

        void show(boolean refreshing) {
            CharSequence state = refreshing ? "…" : "↕";
            // E.g. a refreshing label with last-updated text "now" reads "… now"; with no text it
            // is just "…".
            setText(TextUtils.isEmpty(lastUpdatedLabel) ? state : TextUtils.concat(state, " ", lastUpdatedLabel));
            setVisibility(VISIBLE);
        }
    }

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    /**
     * Pulls work from the top only until setMode changes this.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /**
     * Y of the last down event; both pull thresholds measure total travel from here.
     */
    private float downY;
    /**
     * Direction of the pull in progress, or null when none; set in onInterceptTouchEvent and
     * cleared on down, up and cancel.
     */
    private Mode pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Scaled to screen density; a move must exceed it to count as a pull, and a release must
        // exceed three times it to start a refresh.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        // Called during this constructor, before a subclass's own field initialisers run, so
        // createRefreshableView must not rely on those fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 makes it fill whatever the two wrap-content labels leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Returns only the header label, so a last-updated label set through it does not reach the
     * footer.
     */
    public LoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Setting one listener kind drops the other, so startRefresh calls at most one.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull would: from the end when the mode allows only that, else from the start. */
    public void setRefreshing(boolean doScroll) {
        // BOTH and DISABLED fall to the start side; e.g. with mode PULL_FROM_END the footer shows
        // and onPullUpToRefresh runs. Does nothing while a refresh is already on.
        startRefresh(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    /**
     * Also hides the label of a pull released too early; it clears refreshing even when no refresh
     * was on.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    /** Ends the refresh and keeps the label of its time for the next one. */
    public void onRefreshComplete(CharSequence lastUpdatedLabel) {
        headerLayout.setLastUpdatedLabel(lastUpdatedLabel);
        footerLayout.setLastUpdatedLabel(lastUpdatedLabel);
        onRefreshComplete();
    }

    private void startRefresh(Mode from) {
        // Blocks a second start while one runs, so each refresh calls its listener once.
        if (refreshing) {
            return;
        }
        refreshing = true;
        (from == Mode.PULL_FROM_END ? footerLayout : headerLayout).show(true);
        // OnRefreshListener is tried first; with neither set the label still shows, and refreshing
        // stays on until onRefreshComplete.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh no pull is detected, so touches go straight to the refreshable view.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture forgets any earlier pull direction.
                downY = event.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the previous move, so both thresholds use
                // total travel.
                float dy = event.getY() - downY;
                // Downward travel with the start in view pulls from the start; e.g. with a 16 px
                // slop, a 20 px drag down on a list at its top claims the gesture.
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    pulling = Mode.PULL_FROM_START;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    // Upward travel with the end in view pulls from the end.
                    pulling = Mode.PULL_FROM_END;
                }
                if (pulling != null) {
                    (pulling == Mode.PULL_FROM_END ? footerLayout : headerLayout).show(false);
                    // Returning true takes the rest of the gesture from the child, which gets a
                    // cancel; later events come to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pull in progress this behaves as a plain LinearLayout.
        if (pulling == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Mode from = pulling;
            pulling = null;
            // Travel in either direction counts; e.g. with a 16 px slop the finger must end more
            // than 48 px from the down point, else the label is hidden and no refresh starts.
            if (Math.abs(event.getY() - downY) > 3 * touchSlop) {
                startRefresh(from);
            } else {
                onRefreshComplete();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled pull hides the labels without starting a refresh.
            pulling = null;
            onRefreshComplete();
        }
        // Consumes every event of a claimed pull, moves included, so the refreshable view does not
        // scroll meanwhile.
        return true;
    }
}
