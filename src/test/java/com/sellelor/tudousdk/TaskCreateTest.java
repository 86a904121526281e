package com.sellelor.tudousdk;

import android.widget.Button;
import android.widget.EditText;

import com.sellelor.tudousdk.ui.taskCreate.TaskCreateActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: creating a task; a blank name keeps the submit button off, a named task reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskCreateTest {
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
    public void blankNameIsRefusedAndNamedTaskIsCreated() throws Exception {
        TaskCreateActivity.Companion.launch(support.app);
        TaskCreateActivity activity = support.startedActivity(TaskCreateActivity.class);
        EditText name = activity.findViewById(R.id.input_name);
        Button complete = activity.findViewById(R.id.complete);

        name.setText("   ");
        assertFalse(complete.isEnabled());

        name.setText("Write report #weekly");
        assertTrue(complete.isEnabled());
        complete.performClick();

        TudouTestSupport.waitFor(activity::isFinishing);
        JSONObject task = support.server.store.all("td_task").get(0);
        assertEquals("Write report #weekly", task.getString("task_name"));
        assertEquals(TudouTestSupport.USER, task.getJSONArray("executors").getJSONObject(0).getLong("executor_id"));
    }
}
