/*
 * Robolectric tests for the task detail screen: renaming the task, saving a remark, opening the
 * contact picker for the executor, and moving the task to another folder. Each test seeds folders
 * and tasks in the fake server. It then opens the detail screen, either directly through
 * TaskDetailActivity's launcher or by tapping through the tasks tab, a folder row and a task row.
 * Edits are committed with the keyboard's DONE action or through the detail's menu. Because saving
 * is asynchronous, each check waits first on the server store and then on the shown view.
 */
package com.sellelor.tudousdk;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.tudousdk.ui.folderList.FolderSelectListActivity;
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity;
import com.sellelor.tudousdk.ui.taskList.TaskListActivity;
import com.sellelor.uc.activity.contact.OrganizationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        // Task 31 is seeded with folder 0, so no folder row is needed for the direct launch below.
        support.seedTask(31, "Book room", 0, 0);

        TaskDetailActivity.Companion.launch(support.app, 31, false, false);
        TaskDetailActivity activity = support.startedActivity(TaskDetailActivity.class);
        TextView name = activity.findViewById(R.id.name);
        // The name loads asynchronously after the activity starts, so the test waits for it before
        // clicking.
        TudouTestSupport.waitFor(() -> "Book room".contentEquals(name.getText()));

        // Clicking the shown name switches to the input_name editor that the next lines fill.
        name.performClick();
        EditText input = activity.findViewById(R.id.input_name);
        input.setText("Book the big room");
        // The DONE editor action commits the rename; there is no save button in this flow.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The server wait comes first, so the label wait after it checks that the view refreshes
        // once the save is stored.
        TudouTestSupport.waitFor(() -> "Book the big room".equals(support.server.store.get("td_task", 31).getString("task_name")));
        TudouTestSupport.waitFor(() -> "Book the big room".contentEquals(name.getText()));
        assertEquals("Book the big room", name.getText().toString());
    }

    /** From the tasks tab (tab, folder, task row): a remark is saved and shown, and the executor opens the contact picker. */
    @Test
    public void detailFromTheTasksTabSavesTheRemarkAndPicksTheExecutor() throws Exception {
        support.server.store.put("td_folder", 10, new JSONObject().put("folder_id", 10).put("folder_name", "Work")
                .put("order_num", 10).put("creator_id", TudouTestSupport.USER));
        support.seedTask(21, "Draft plan", 10, 0);
        TaskDetailActivity detail = openFromTheTasksTab("Work", "Draft plan");
        TextView name = detail.findViewById(R.id.name);
        TudouTestSupport.waitFor(() -> "Draft plan".contentEquals(name.getText()));

        TextView remark = detail.findViewById(R.id.remark);
        TudouTestSupport.waitFor(() -> remark.getText().length() > 0); // the task's remark has loaded
        // Clicking the shown remark opens the inputRemark editor.
        remark.performClick();
        EditText inputRemark = detail.findViewById(R.id.inputRemark);
        inputRemark.setText("Ask Ann first");
        inputRemark.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // td_remark is keyed by task id; the null check is needed because the row exists only
        // after the first save.
        TudouTestSupport.waitFor(() -> support.server.store.get("td_remark", 21) != null
                && "Ask Ann first".equals(support.server.store.get("td_remark", 21).getString("remark")));
        // After saving, the remark label must show the new text and be visible again.
        TudouTestSupport.waitFor(() -> "Ask Ann first".contentEquals(remark.getText()) && remark.getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.executor_name).performClick();
        // The executor click starts an activity that Robolectric does not run; the shadow hands
        // back the Intent it captured.
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.sellelor.uc.action.selectContacterInOrganization", pick.getAction());
        // Resolving the Intent through the package manager checks that the action maps to
        // OrganizationActivity.
        assertEquals(OrganizationActivity.class.getName(), pick.resolveActivity(support.app.getPackageManager()).getClassName());
    }

    /**
     * Goes from the tasks tab to a folder's task list to a task's detail; each startedActivity
     * call picks up the activity that the previous tap started.
     */
    private TaskDetailActivity openFromTheTasksTab(String folder, String task) throws Exception {
        FolderListActivity tab = support.openTasksTab();
        RecyclerView folders = tab.findViewById(R.id.folder_list);
        TudouTestSupport.waitFor(() -> TudouTestSupport.row(folders, R.id.name, folder) != null);
        TudouTestSupport.tap(TudouTestSupport.row(folders, R.id.name, folder));
        TaskListActivity tasks = support.startedActivity(TaskListActivity.class);
        RecyclerView taskList = tasks.findViewById(R.id.task_list);
        // Task rows are matched on their middle_name view, not on name as folder rows are.
        TudouTestSupport.waitFor(() -> TudouTestSupport.row(taskList, R.id.middle_name, task) != null);
        TudouTestSupport.tap(TudouTestSupport.row(taskList, R.id.middle_name, task));
        return support.startedActivity(TaskDetailActivity.class);
    }

    /** From the tasks tab: a task is moved to another folder through the detail's menu and the folder picker, which lists the folders. */
    @Test
    public void taskIsMovedThroughTheFolderPicker() throws Exception {
        // Folders 10 ('Work') and 12 ('Home') are seeded, each with order_num equal to its id.
        for (long id : new long[]{10, 12}) {
            support.server.store.put("td_folder", id, new JSONObject().put("folder_id", id).put("folder_name", id == 10 ? "Work" : "Home")
                    .put("order_num", id).put("creator_id", TudouTestSupport.USER));
        }
        // The final wait reads this returned object rather than querying the store again.
        JSONObject task = support.seedTask(21, "Draft plan", 10, 0);
        FolderListActivity tab = support.openTasksTab();
        RecyclerView folders = tab.findViewById(R.id.folder_list);
        TudouTestSupport.waitFor(() -> TudouTestSupport.row(folders, R.id.name, "Work") != null);
        TudouTestSupport.tap(TudouTestSupport.row(folders, R.id.name, "Work"));
        TaskListActivity tasks = support.startedActivity(TaskListActivity.class);
        RecyclerView taskList = tasks.findViewById(R.id.task_list);
        // Waiting for exactly one item ensures the folder's single task has loaded before its row
        // is tapped.
        TudouTestSupport.waitFor(() -> taskList.getAdapter() != null && taskList.getAdapter().getItemCount() == 1);
        TudouTestSupport.tap(TudouTestSupport.row(taskList, R.id.middle_name, "Draft plan"));
        TaskDetailActivity detail = support.startedActivity(TaskDetailActivity.class);
        TudouTestSupport.waitFor(() -> "Draft plan".contentEquals(((TextView) detail.findViewById(R.id.name)).getText()));

        TudouTestSupport.pickFromMenu(detail.findViewById(R.id.menu), detail.getString(R.string.td_move_to));
        // The move item starts the folder picker for a result; Robolectric only records that
        // request, so the picker is built by hand from the recorded Intent.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        FolderSelectListActivity picker = Robolectric.buildActivity(FolderSelectListActivity.class, pick.intent).setup().get();
        RecyclerView choices = picker.findViewById(R.id.folder_list);
        TudouTestSupport.waitFor(() -> TudouTestSupport.row(choices, R.id.name, "Home") != null);
        TudouTestSupport.tap(TudouTestSupport.row(choices, R.id.name, "Home"));
        // The picker's result code and Intent are passed back to the detail screen, as a return
        // from the picker would deliver them.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 'Home' is folder 12, so the move is done once the first executor's folder_id becomes 12.
        TudouTestSupport.waitFor(() -> task.getJSONArray("executors").getJSONObject(0).getLong("folder_id") == 12);
    }
}
