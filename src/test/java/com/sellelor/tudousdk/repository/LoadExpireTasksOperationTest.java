package com.sellelor.tudousdk.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.sellelor.tudousdk.Injector;
import com.sellelor.tudousdk.TudouTestSupport;
import com.sellelor.tudousdk.vo.Resource;
import com.sellelor.tudousdk.vo.Task;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadExpireTasksOperationTest {
    private final TudouTestSupport support = new TudouTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** A task overdue at one load whose deadline has since moved on leaves the earlier-overdue list at the next load. */
    @Test
    public void emptyAnswerClearsTheStoredList() throws Exception {
        JSONObject task = support.seedTask(21, "Draft plan", 0, 1000);
        assertEquals(1, loadBefore().size());
        task.put("end_time", System.currentTimeMillis() + 86_400_000L);
        assertEquals(0, loadBefore().size());
    }

    /** The earlier-overdue list as the overdue screen loads it, once the load has succeeded. */
    private List<Task> loadBefore() throws Exception {
        LiveData<Resource<List<Task>>> live = Injector.INSTANCE.getTaskRepository(support.app).loadExpireTasks(false);
        Observer<Resource<List<Task>>> observer = r -> { };
        live.observeForever(observer);
        TudouTestSupport.waitFor(() -> live.getValue() != null && live.getValue().isSuccess());
        live.removeObserver(observer);
        return live.getValue().getData();
    }
}
