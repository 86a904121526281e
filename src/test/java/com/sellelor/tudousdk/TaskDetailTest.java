package com.sellelor.tudousdk;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 5: a task's detail shows its name, and an edited name reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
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
    public void nameIsShownAndRenamed() throws Exception {
        support.seedTask(31, "Book room", 0, 0);

        TaskDetailActivity.Companion.launch(support.app, 31, false, false);
        TaskDetailActivity activity = support.startedActivity(TaskDetailActivity.class);
        TextView name = activity.findViewById(R.id.name);
        TudouTestSupport.waitFor(() -> "Book room".contentEquals(name.getText()));

        name.performClick();
        EditText input = activity.findViewById(R.id.input_name);
        input.setText("Book the big room");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TudouTestSupport.waitFor(() -> "Book the big room".equals(support.server.store.get("td_task", 31).getString("task_name")));
        TudouTestSupport.waitFor(() -> "Book the big room".contentEquals(name.getText()));
        assertEquals("Book the big room", name.getText().toString());
    }
}
