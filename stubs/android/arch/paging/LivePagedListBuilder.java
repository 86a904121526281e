/*
 * Stand-in for android.arch.paging.LivePagedListBuilder (not served): builds a LiveData whose
 * PagedList is made, and its first page loaded, on the fetch executor when first observed.
 */
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.LiveData;

import java.util.concurrent.Executor;

public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> factory;
    private final int pageSize;
    private Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();

    public LivePagedListBuilder(DataSource.Factory<Key, Value> factory, int pageSize) {
        this.factory = factory;
        this.pageSize = pageSize;
    }

    public LivePagedListBuilder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
        this.fetchExecutor = fetchExecutor;
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        final Executor fetch = fetchExecutor;
        return new LiveData<PagedList<Value>>() {
            private boolean started;

            @Override
            protected void onActive() {
                // Builds a list once, from an item-keyed source only; the library takes any
                // DataSource and rebuilds when the source is invalidated.
                if (started) return;
                started = true;
                fetch.execute(() -> {
                    PagedList<Value> list = new PagedList<>((ItemKeyedDataSource<Key, Value>) factory.create(),
                            pageSize, ArchTaskExecutor.getMainThreadExecutor(), fetch);
                    list.loadInitial();
                    postValue(list);
                });
            }
        };
    }
}
