package com.sellelor.tudousdk.db;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TaskTrackTypeConvertersTest {
    /** An empty array, stored and read back as Room does, is still empty. */
    @Test
    public void emptyArrayReadsBackEmpty() throws Exception {
        String stored = TaskTrackTypeConverters.longArrayToString(new Long[0]);
        assertEquals(0, TaskTrackTypeConverters.stringToLongArray(stored).length);
    }
}
