/*
 * Stand-in for android.arch.paging (not served by any registry): a small working replacement with
 * only the members the tasks module calls. A data source loads pages of items for a PagedList.
 */
package android.arch.paging;

public abstract class DataSource<Key, Value> {

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }
}
