package com.sellelor.tudousdk;

import android.support.v7.widget.RecyclerView;

import com.sellelor.tudousdk.ui.taskList.TaskListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a folder's tasks are listed, and ticking one completes it on the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private final TudouTestSupport support = new TudouTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void tasksAreListedAndOneIsCompleted() throws Exception {
        support.server.store.put("td_folder", 10, new JSONObject().put("folder_id", 10).put("folder_name", "Work")
                .put("order_num", 10).put("creator_id", TudouTestSupport.USER));
        support.seedTask(21, "Draft plan", 10, 0);
        support.seedTask(22, "Send plan", 10, 0);

        TaskListActivity.Companion.launch(support.app, 10, true);
        TaskListActivity activity = support.startedActivity(TaskListActivity.class);
        RecyclerView list = activity.findViewById(R.id.task_list);
        TudouTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.complete_task_icon).performClick();
        TudouTestSupport.waitFor(() -> support.server.store.all("td_task").stream().anyMatch(t ->
                t.optJSONArray("executors").optJSONObject(0).optInt("is_complete") == 1));
    }
}
