/*
 * Robolectric tests that drive the task-creation screen through its views and then read what the
 * fake server saved in its td_task table. The support object is started before each test and
 * stopped after it, and each test seeds its own folders and tasks in between. One test launches
 * the screen directly. The other reaches it from the tasks tab's menu, passing through the tag
 * list and the folder panel. Each save is asynchronous, so every check waits with waitFor for the
 * view change or the store row before asserting.
 */
package com.sellelor.tudousdk;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.tudousdk.ui.taskCreate.TaskCreateActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: creating a task; a blank name keeps the submit button off, a named task reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskCreateTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own
     * support object.
     */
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

        // A name made only of spaces must leave the button disabled, so the screen trims the name
        // rather than only checking for emptiness.
        name.setText("   ");
        assertFalse(complete.isEnabled());

        // The '#weekly' tag text stays part of the saved task_name, as the assertion further down
        // checks.
        name.setText("Write report #weekly");
        assertTrue(complete.isEnabled());
        complete.performClick();

        // The screen finishes once the save is done, so waiting for isFinishing makes sure the
        // store read below comes after the request.
        TudouTestSupport.waitFor(activity::isFinishing);
        // get(0) relies on this test seeding no other task, so the only td_task row is the one
        // just created.
        JSONObject task = support.server.store.all("td_task").get(0);
        assertEquals("Write report #weekly", task.getString("task_name"));
        // The new task's first executor must be TudouTestSupport.USER.
        assertEquals(TudouTestSupport.USER, task.getJSONArray("executors").getJSONObject(0).getLong("executor_id"));
    }

    /** From the tasks tab's menu: the # tag list and the folder panel list the user's own, and the new task is told in a toast. */
    @Test
    public void taskCreatedFromTheTasksTabGoesToThePickedFolder() throws Exception {
        // Folder 10 belongs to USER, so it appears both in the tab's folder list and in the create
        // screen's folder panel.
        support.server.store.put("td_folder", 10, new JSONObject().put("folder_id", 10).put("folder_name", "Work")
                .put("order_num", 10).put("creator_id", TudouTestSupport.USER));
        // Seeding a task whose name carries '#weekly' gives the tag list a 'weekly' entry, which
        // is matched without the '#'.
        support.seedTask(21, "Plan #weekly", 10, 0);
        FolderListActivity tab = support.openTasksTab();
        RecyclerView folderList = tab.findViewById(R.id.folder_list);
        // The menu is used only after the tab has loaded its folders.
        TudouTestSupport.waitFor(() -> TudouTestSupport.row(folderList, R.id.name, "Work") != null);

        TudouTestSupport.pickFromMenu(tab.findViewById(R.id.menu), tab.getString(R.string.td_menu_create_task));
        TaskCreateActivity create = support.startedActivity(TaskCreateActivity.class);

        create.findViewById(R.id.tag).performClick();
        RecyclerView tags = create.findViewById(R.id.tag_list);
        TudouTestSupport.waitFor(() -> TudouTestSupport.row(tags, R.id.name, "weekly") != null);
        create.findViewById(R.id.folder).performClick();
        RecyclerView folders = create.findViewById(R.id.folderList);
        TudouTestSupport.waitFor(() -> TudouTestSupport.row(folders, R.id.name, "Work") != null);
        // The folder is picked before the name is typed, and the toast below must name it.
        TudouTestSupport.tap(TudouTestSupport.row(folders, R.id.name, "Work"));

        ((EditText) create.findViewById(R.id.input_name)).setText("Call Ann");
        create.findViewById(R.id.complete).performClick();
        // The expected toast text is the td_toast_create_task string formatted with the picked
        // folder's name, 'Work'.
        String told = tab.getString(R.string.td_toast_create_task, "Work");
        TudouTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && TudouTestSupport.shows(ShadowToast.getLatestToast().getView(), told));
        // The new task is found by its name because the seeded task 21 also sits in td_task.
        JSONObject task = support.server.store.all("td_task").stream().filter(t -> "Call Ann".equals(t.optString("task_name"))).findFirst().get();
        // The picked folder is stored per executor, so the first executor's folder_id must be 10.
        assertEquals(10, task.getJSONArray("executors").getJSONObject(0).getLong("folder_id"));
    }
}
