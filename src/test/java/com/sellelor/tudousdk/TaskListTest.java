package com.sellelor.tudousdk;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydelix.sdkalone.module.SDKMainActivity;
import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity;
import com.sellelor.tudousdk.ui.taskList.TaskListActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 3: a folder's tasks are listed, and ticking one completes it on the server; the to-do list reads alike however it is opened. */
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

    /** A folder's completed list: a tap on a completed task's row opens that task. */
    @Test
    public void tapOnACompletedRowOpensItsTask() throws Exception {
        support.seedTask(22, "Old plan", 0, 0).getJSONArray("executors").getJSONObject(0).put("is_complete", 1).put("complete_time", 5000);
        TaskListActivity.Companion.launch(support.app, 0, true);
        TaskListActivity activity = support.startedActivity(TaskListActivity.class);
        TextView shown = activity.findViewById(R.id.complete_task_count);
        RecyclerView done = activity.findViewById(R.id.complete_task_list);
        TudouTestSupport.waitFor(shown::isShown);
        // the folder load ends by folding the completed list again (viewModel.reset): tap again while it is folded, as a user does
        TudouTestSupport.waitFor(() -> {
            if (!done.isShown()) shown.performClick();
            return done.isShown() && TudouTestSupport.row(done, R.id.middle_name, "Old plan") != null;
        });

        TudouTestSupport.tap(TudouTestSupport.row(done, R.id.middle_name, "Old plan"));
        TaskDetailActivity detail = support.startedActivity(TaskDetailActivity.class);
        TextView name = detail.findViewById(R.id.name);
        TudouTestSupport.waitFor(() -> "Old plan".contentEquals(name.getText()));
    }

    /**
     * The SDK demo's Tasks opens the to-do list before any tasks tab has stored the folders: it reads its title, open
     * count, task and completed count as the to-do list the tasks tab opens reads them; opened again once they are
     * stored, it counts a task given since.
     */
    @Test
    public void toDoListFromTheDemoReadsAsFromTheTasksTab() throws Exception {
        support.seedTask(21, "Draft plan", 0, 0);
        support.seedTask(22, "Old plan", 0, 0).getJSONArray("executors").getJSONObject(0).put("is_complete", 1);
        List<String> reads = Arrays.asList(support.app.getString(R.string.td_todo), "(1)", "Draft plan",
                support.app.getString(R.string.td_task_complete_show, "1"));

        SDKMainActivity demo = ChatTestSupport.open(SDKMainActivity.class, new Intent());
        demo.findViewById(R.id.demo_show_task_btn).performClick();
        TaskListActivity fromDemo = support.startedActivity(TaskListActivity.class);
        TudouTestSupport.waitFor(() -> reads.equals(ChatTestSupport.shownTexts(fromDemo.findViewById(android.R.id.content))));

        FolderListActivity tab = support.openTasksTab();
        RecyclerView folders = tab.findViewById(R.id.folder_list);
        TudouTestSupport.waitFor(() -> TudouTestSupport.row(folders, R.id.name, support.app.getString(R.string.td_todo)) != null);
        TudouTestSupport.tap(TudouTestSupport.row(folders, R.id.name, support.app.getString(R.string.td_todo)));
        TaskListActivity fromTab = support.startedActivity(TaskListActivity.class);
        TudouTestSupport.waitFor(() -> reads.equals(ChatTestSupport.shownTexts(fromTab.findViewById(android.R.id.content))));

        // a task given since: the demo's list counts it too, though the folder's row is stored now
        support.seedTask(23, "Send plan", 0, 0);
        demo.findViewById(R.id.demo_show_task_btn).performClick();
        TaskListActivity again = support.startedActivity(TaskListActivity.class);
        List<String> now = Arrays.asList(reads.get(0), "(2)", "Send plan", "Draft plan", reads.get(3));
        TudouTestSupport.waitFor(() -> now.equals(ChatTestSupport.shownTexts(again.findViewById(android.R.id.content))));
    }
}
