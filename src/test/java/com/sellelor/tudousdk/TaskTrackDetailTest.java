/*
 * A Robolectric test that a time track's report table loads its reports page by page. The test
 * stores one track and three weekly reports in the fake server. It opens the track through the
 * router, the same way the host does. It then lays the RecyclerView out again and again until all
 * three reports have been added.
 */
package com.sellelor.tudousdk;

import android.support.v7.widget.RecyclerView;

import com.sellelor.tudousdk.ui.taskTrackDetail.TaskTrackDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: a time track's reports, opened as the host opens them, arrive page by page as the list is read. */
@RunWith(RobolectricTestRunner.class)
public class TaskTrackDetailTest {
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
    public void reportsArePaged() throws Exception {
        // Track 5 is created by USER.
        support.server.store.put("td_track", 5, new JSONObject().put("track_id", 5).put("track_name", "Weekly")
                .put("create_user", TudouTestSupport.USER).put("track_type", 1).put("time_range", 0).put("push_type", 1)
                .put("push_week", 1).put("push_month", 0).put("task_status", 0).put("create_time", 1).put("update_time", 1).put("order_num", 1));
        // Report 'week' spans week*1000 to week*1000+999 (for example, week 2 spans 2000 to 2999)
        // and holds one task, id 50+week, for USER.
        for (int week = 1; week <= 3; week++) {
            JSONObject task = new JSONObject().put("user_id", TudouTestSupport.USER).put("task_id", 50 + week).put("task_name", "Task " + week)
                    .put("is_complete", 0).put("complete_time", 0).put("task_status", 0);
            JSONArray report = new JSONArray().put(new JSONObject().put("user_id", TudouTestSupport.USER).put("tasks", new JSONArray().put(task)));
            support.server.store.put("td_track_report", week, new JSONObject().put("track_id", 5).put("start_time", week * 1000L)
                    .put("end_time", week * 1000L + 999).put("order_num", week).put("report", report));
        }

        support.router.showTaskTrackDetail(support.app, 5, true);
        TaskTrackDetailActivity activity = support.startedActivity(TaskTrackDetailActivity.class);
        RecyclerView table = activity.findViewById(R.id.table);
        // The first page is in once two or more items are listed.
        TudouTestSupport.waitFor(() -> table.getAdapter() != null && table.getAdapter().getItemCount() >= 2);

        // Measuring and laying out the list creates its child rows; without this the list binds no
        // rows and the next page is never asked for.
        table.measure(0, 0);
        table.layout(0, 0, 480, 4000);
        // Layout is redone on each poll so that rows added by a page get bound and the end of the
        // list is reached again, which lets a third item arrive.
        TudouTestSupport.waitFor(() -> {
            table.measure(0, 0);
            table.layout(0, 0, 480, 4000);
            return table.getAdapter().getItemCount() >= 3;
        });
    }
}
