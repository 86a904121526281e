/*
 * The backend stand-in's memory: named tables of JSON objects keyed by id, shared by every part's endpoints.
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    private final Map<String, Map<String, JSONObject>> tables = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    public JSONObject get(String table, Object id) {
        return table(table).get(String.valueOf(id));
    }

    public JSONObject put(String table, Object id, JSONObject row) {
        table(table).put(String.valueOf(id), row);
        return row;
    }

    public JSONObject remove(String table, Object id) {
        return table(table).remove(String.valueOf(id));
    }

    public List<JSONObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    public long nextId() {
        return ids.incrementAndGet();
    }
}
