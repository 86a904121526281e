package external.swipe.listview;

/**
 * Fills the swipe menu of a row; item is the adapter's item of that row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu, Object item);
}
