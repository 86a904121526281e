/*
 * Tests the tasks tab's folder list, with TudouTestSupport starting the server and app before each
 * test and stopping them after. The first test opens the create-folder dialog through the
 * fragment, enters a name and confirms, then checks that the list grows from two rows to three and
 * that the server stored the name. The second test seeds folders for the user and for another
 * user, plus two tasks. It checks the list's order, opens a folder's task list and a task's
 * detail, and opens the to-do list, which must clear the new mark on a task another user gave.
 */
package com.sellelor.tudousdk;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.tudousdk.ui.folderList.FolderListFragment;
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity;
import com.sellelor.tudousdk.ui.taskList.TaskListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the tasks tab's folder list; a folder made through its dialog reaches the server and the list. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own support, started in
     * setUp and stopped in tearDown.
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
    public void createdFolderIsStoredAndListed() throws Exception {
        FolderListActivity.Companion.launch(support.app);
        // startedActivity returns the activity that launch just started, so it must follow the
        // launch call.
        FolderListActivity activity = support.startedActivity(FolderListActivity.class);
        // The screen's first fragment is taken to be the folder list; showCreateFolder is then
        // called on it directly instead of through a button.
        FolderListFragment fragment = (FolderListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = activity.findViewById(R.id.folder_list);
        // the overdue and to-do folders come first
        TudouTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        fragment.showCreateFolder();
        TudouTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.sellelor.common.baselib.R.id.input)).setText("Reports");
        ((TextView) dialog.findViewById(com.sellelor.common.baselib.R.id.confirm)).performClick();

        // Three rows means the two fixed folders plus "Reports"; no folder was seeded, so the
        // first stored td_folder record is the new one.
        TudouTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        JSONObject stored = support.server.store.all("td_folder").get(0);
        assertEquals("Reports", stored.getString("folder_name"));
    }

    /**
     * From the home screen's tasks tab: only the user's own folders are listed, under the overdue and to-do folders that stay on
     * top; tapping one opens its tasks, tapping a task row
     * opens the task; the to-do list clears the new marks of the tasks others gave the user.
     */
    @Test
    public void tasksTabOpensOwnFolderAndTask() throws Exception {
        // Folder 10 belongs to the user and folder 11 to USER + 1. Only folder 10 should appear,
        // giving 3 rows: overdue, to-do, then Work at index 2.
        support.server.store.put("td_folder", 10, new JSONObject().put("folder_id", 10).put("folder_name", "Work")
                .put("order_num", 10).put("creator_id", TudouTestSupport.USER));
        support.server.store.put("td_folder", 11, new JSONObject().put("folder_id", 11).put("folder_name", "Bob's")
                .put("order_num", 11).put("creator_id", TudouTestSupport.USER + 1));
        // Task 21 is filed in folder 10; task 22 is in folder 0 and reaches the user through its
        // executor entry.
        support.seedTask(21, "Draft plan", 10, 0);
        JSONObject given = support.seedTask(22, "Check figures", 0, 0);
        // Task 22 gets another user as its creator and its first executor is_new = 1; the final
        // wait polls this same object until the to-do list has set it back to 0.
        given.put("creator_id", TudouTestSupport.USER + 1).getJSONArray("executors").getJSONObject(0).put("is_new", 1);

        FolderListActivity tab = support.openTasksTab();
        RecyclerView list = tab.findViewById(R.id.folder_list);
        TudouTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(2, list.indexOfChild(TudouTestSupport.row(list, R.id.name, "Work")));
        assertEquals(tab.getString(R.string.td_expire), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(tab.getString(R.string.td_todo), ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        TudouTestSupport.tap(TudouTestSupport.row(list, R.id.name, "Work"));
        TaskListActivity tasks = support.startedActivity(TaskListActivity.class);
        RecyclerView taskList = tasks.findViewById(R.id.task_list);
        // Work holds only task 21, so its list has exactly one row.
        TudouTestSupport.waitFor(() -> taskList.getAdapter() != null && taskList.getAdapter().getItemCount() == 1);
        TudouTestSupport.tap(TudouTestSupport.row(taskList, R.id.middle_name, "Draft plan"));
        support.startedActivity(TaskDetailActivity.class);

        // The to-do row's intent is read from the application's shadow, then the screen is built,
        // set up and paused; the clearing is awaited after that.
        TudouTestSupport.tap(TudouTestSupport.row(list, R.id.name, tab.getString(R.string.td_todo)));
        Intent todo = shadowOf(support.app).getNextStartedActivity();
        Robolectric.buildActivity(TaskListActivity.class, todo).setup().pause();
        TudouTestSupport.waitFor(() -> given.getJSONArray("executors").getJSONObject(0).getInt("is_new") == 0);
    }
}
