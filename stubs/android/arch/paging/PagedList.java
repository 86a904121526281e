/*
 * Stand-in for android.arch.paging.PagedList (not served): the items loaded so far from an
 * ItemKeyedDataSource. Reading near the end (loadAround) loads the next page on the fetch
 * executor; listeners hear of the items added.
 */
package android.arch.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class PagedList<T> extends AbstractList<T> {

    public interface Callback {
        void onInserted(int position, int count);
    }

    private final List<T> items = new ArrayList<>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final ItemKeyedDataSource<Object, T> source;
    private final int pageSize;
    private final Executor mainThread;
    private final Executor fetch;
    private boolean loading;
    private boolean ended;

    @SuppressWarnings("unchecked")
    PagedList(ItemKeyedDataSource<?, T> source, int pageSize, Executor mainThread, Executor fetch) {
        this.source = (ItemKeyedDataSource<Object, T>) source;
        this.pageSize = pageSize;
        this.mainThread = mainThread;
        this.fetch = fetch;
    }

    /** Runs the first load on the calling thread. */
    void loadInitial() {
        source.loadInitial(new ItemKeyedDataSource.LoadInitialParams<>(null, pageSize, false), data -> {
            items.addAll(data);
            ended = data.isEmpty();
        });
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Loads the next page when index is within a page of the end. */
    public void loadAround(int index) {
        if (loading || ended || items.isEmpty() || index < items.size() - pageSize / 2) return;
        loading = true;
        Object key = source.getKey(items.get(items.size() - 1));
        fetch.execute(() -> source.loadAfter(new ItemKeyedDataSource.LoadParams<>(key, pageSize), data ->
                mainThread.execute(() -> {
                    loading = false;
                    if (data.isEmpty()) {
                        ended = true;
                        return;
                    }
                    int start = items.size();
                    items.addAll(data);
                    for (Callback c : callbacks) c.onInserted(start, data.size());
                })));
    }

    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        callbacks.add(callback);
    }

    public void removeWeakCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
