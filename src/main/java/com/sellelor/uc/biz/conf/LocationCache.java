/*
 * Process-wide singleton map from conference id to LocationInfo. Every read and write synchronizes
 * on the public LOCK string, so callers can also hold LOCK to group several calls into one step.
 */
package com.sellelor.uc.biz.conf;

import java.util.HashMap;
import java.util.Map;

public class LocationCache {

    private static class SingletonHolder {

        private static LocationCache INSTANCE = new LocationCache();
    }

    private LocationCache() {

    }

    public static LocationCache getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private Map<Long, LocationInfo> cache = new HashMap<Long, LocationInfo>();
    public static final String LOCK = "z";

    public void clear() {
        synchronized (LOCK) {
            cache.clear();
        }
    }

    /**
     * A null locInfo is stored as is, after which hasEntry returns true while getEntry returns
     * null.
     */
    public void putEntry(long confId, LocationInfo locInfo) {
        synchronized (LOCK) {
            cache.put(confId, locInfo);
        }
    }

    public boolean hasEntry(long confId) {
        synchronized (LOCK) {
            return cache.containsKey(confId);
        }
    }

    public LocationInfo getEntry(long confId) {
        synchronized (LOCK) {
            return cache.get(confId);
        }
    }
}
