/*
 * Tests task search and the notification list, with TudouTestSupport starting the server and app
 * around each test. Every test starts with task 41, which contains "plan" and the tag "#weekly",
 * and task 42, which contains neither. The tests cover search by text and by tag, a listed
 * notification, a notification the list hides, and a task Ann hands over through the server's
 * commit endpoint. That handed-over task must reach the tab's badge, a system notification and the
 * list. The last test counts search hits from the tasks tab and follows a task's tag into the
 * search by that tag.
 */
package com.sellelor.tudousdk;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.tudousdk.ui.notification.NotificationActivity;
import com.sellelor.tudousdk.ui.searchTask.SearchTaskActivity;

import com.sellelor.uc.activity.chat.ChatTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: search by text and by tag (hits are listed under their folder), and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndNotificationTest {
    private final TudouTestSupport support = new TudouTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
        // Only task 41 matches "plan" or "#weekly", so each search below has one hit, shown under
        // its folder's header: two rows.
        support.seedTask(41, "Draft plan #weekly done", 0, 0);
        support.seedTask(42, "Lunch", 0, 0);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void textAndTagSearchListTheHits() throws Exception {
        SearchTaskActivity.Companion.launch(support.app, null);
        SearchTaskActivity byText = support.startedActivity(SearchTaskActivity.class);
        EditText input = byText.findViewById(R.id.input);
        input.setText("plan");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView hits = byText.findViewById(R.id.task_list);
        TudouTestSupport.waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getItemCount() == 2);

        // The tag search is opened with the tag, with a trailing space, as its launch argument, so
        // nothing is typed.
        SearchTaskActivity.Companion.launch(support.app, "#weekly ");
        SearchTaskActivity byTag = support.startedActivity(SearchTaskActivity.class);
        RecyclerView tagHits = byTag.findViewById(R.id.task_list);
        TudouTestSupport.waitFor(() -> tagHits.getAdapter() != null && tagHits.getAdapter().getItemCount() == 2);
    }

    @Test
    public void notificationsAreListed() throws Exception {
        JSONObject task = support.server.store.get("td_task", 41);
        // Notification 7 carries task 41's JSON as its content and is addressed to the user; the
        // list must show it as one row.
        support.server.store.put("td_notify", 7, new JSONObject().put("notify_id", 7).put("seq", 1).put("data_id", 41)
                .put("data_type", 5).put("action", 1).put("operate_uid", 2002).put("operate_uname", "Ann")
                .put("create_time", 1000).put("data_content", task.toString()).put("to_user_id", TudouTestSupport.USER));

        NotificationActivity.Companion.launch(support.app);
        NotificationActivity activity = support.startedActivity(NotificationActivity.class);
        RecyclerView list = activity.findViewById(R.id.notification_list);
        TudouTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** A list whose notifications are all of kinds it leaves out shows its empty view, not a blank screen. */
    @Test
    public void onlyNotificationsTheListLeavesOutShowTheEmptyView() throws Exception {
        // This is the same as notification 7 except its action is 4. The view model holds it, yet
        // the empty view must show, so the list leaves this kind out.
        support.server.store.put("td_notify", 8, new JSONObject().put("notify_id", 8).put("seq", 1).put("data_id", 41)
                .put("data_type", 5).put("action", 4).put("operate_uid", 2002).put("operate_uname", "Ann")
                .put("create_time", 1000).put("data_content", support.server.store.get("td_task", 41).toString())
                .put("to_user_id", TudouTestSupport.USER));

        NotificationActivity.Companion.launch(support.app);
        NotificationActivity activity = support.startedActivity(NotificationActivity.class);
        TudouTestSupport.waitFor(() -> activity.viewModel.getNotifications().getValue() != null
                && activity.viewModel.getNotifications().getValue().getData() != null
                && activity.viewModel.getNotifications().getValue().getData().size() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    /**
     * Ann hands the user a task she creates: on the open tasks tab the notification badge counts it, a system notification
     * names it, and the notification list the badge opens shows it.
     */
    @Test
    public void taskHandedOverReachesTheBadgeTheSystemNotificationAndTheList() throws Exception {
        support.online();
        // The client is put online before the tab opens, so pushed changes can reach it.
        int ann = ChatTestSupport.addUser(support.server, "ann");
        FolderListActivity tab = support.openTasksTab();
        TextView badge = tab.findViewById(R.id.notify_num);
        RecyclerView folders = tab.findViewById(R.id.folder_list);
        // the tab's count load (it stores the unread notices with the folder counts) has ended: the to-do row counts its two tasks
        String todo = tab.getString(R.string.td_todo);
        TudouTestSupport.waitFor(() -> {
            View row = folders.getAdapter() == null ? null : TudouTestSupport.row(folders, R.id.name, todo);
            return row != null && "(2)".contentEquals(((TextView) row.findViewById(R.id.count)).getText());
        });
        // All in-flight calls have ended before the badge is checked as hidden, so the badge
        // showing later can only come from Ann's commit.
        TudouTestSupport.awaitCallsEnded();
        assertNotEquals(View.VISIBLE, badge.getVisibility());

        // Ann commits a new task with data_type 5 and action 1, the same pair as notification 7,
        // and the user as its executor.
        TudouTestSupport.post(support.server, "/tasknote/data/commit", ann, null, new JSONObject().put("data_type", 5).put("action", 1)
                .put("local_id", 1).put("data", new JSONObject().put("task_name", "Budget review")
                        .put("executors", new JSONArray().put(new JSONObject().put("executor_id", TudouTestSupport.USER)))));
        TudouTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
        NotificationManager notifications = (NotificationManager) support.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // String.valueOf turns a missing content text into "null" instead of throwing, so
        // notifications without text simply fail to match.
        TudouTestSupport.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Budget review".equals(String.valueOf(shadowOf(n).getContentText()))));

        // The badge's notify view opens the notification list; a row whose content reads "Budget
        // review" must appear there.
        tab.findViewById(R.id.notify).performClick();
        NotificationActivity list = support.startedActivity(NotificationActivity.class);
        RecyclerView rows = list.findViewById(R.id.notification_list);
        TudouTestSupport.waitFor(() -> rows.getAdapter() != null && TudouTestSupport.row(rows, R.id.content, "Budget review") != null);
    }

    /**
     * From the tasks tab's search: the hits are counted above the list, each folder's header row and each task's row show only
     * their own texts, and a task's tag opens the search by that tag.
     */
    @Test
    public void searchFromTheTasksTabCountsTheHits() throws Exception {
        support.server.store.put("td_folder", 10, new JSONObject().put("folder_id", 10).put("folder_name", "Work")
                .put("order_num", 10).put("creator_id", TudouTestSupport.USER));
        // Task 43 in folder Work also matches "plan", so with task 41 the count line must read the
        // two-hit string.
        support.seedTask(43, "Trip plan", 10, 0);
        FolderListActivity tab = support.openTasksTab();
        tab.findViewById(R.id.search).performClick();
        SearchTaskActivity search = support.startedActivity(SearchTaskActivity.class);
        EditText input = search.findViewById(R.id.input);
        input.setText("plan");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView hits = search.findViewById(R.id.task_list);
        TudouTestSupport.waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0);
        TextView count = search.findViewById(R.id.search_num);
        TudouTestSupport.waitFor(() -> search.getString(R.string.td_search_num, 2).contentEquals(count.getText()));
        // Rows are looked up by their text: the folder header shows "Work" and the task row shows
        // task 41's full name.
        View folderRow = TudouTestSupport.row(hits, R.id.folder_name, "Work");
        assertNotNull(folderRow);
        // a folder's header row shows no task's deadline, and a task's row no folder name
        assertFalse(folderRow.findViewById(R.id.deadline).isShown());
        View taskRow = TudouTestSupport.row(hits, R.id.middle_name, "Draft plan #weekly done");
        assertFalse(taskRow.findViewById(R.id.folder_name).isShown());

        // the task's tag opens the search by that tag, titled with it
        TextView name = taskRow.findViewById(R.id.middle_name);
        ((Spanned) name.getText()).getSpans(0, name.length(), ClickableSpan.class)[0].onClick(name);
        // The click goes to the first ClickableSpan in the task name, which is its tag. The new
        // search screen's title, trimmed, must be "#weekly".
        SearchTaskActivity byTag = support.startedActivity(SearchTaskActivity.class);
        assertEquals("#weekly", ((TextView) byTag.findViewById(R.id.title)).getText().toString().trim());
    }
}
