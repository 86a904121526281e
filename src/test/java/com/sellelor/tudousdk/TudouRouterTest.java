/*
 * Robolectric tests of the TudouRouter calls the host and the wiki use. Wiki tasks are created,
 * renamed, read for state and deleted, with each step checked against the fake server's rows.
 * Other tests cover the track unread count and status, sharing a track, a task with no executors,
 * and an IM task push. The push is fed through MessageListenerRegistry, and the test checks the
 * unread broadcast and the notification it leads to. The last test opens the CalendarDialog date
 * picker and checks that clearing it answers 0.
 */
package com.sellelor.tudousdk;

import com.sellelor.tudouservice.bean.BaseResource;
import com.sellelor.tudouservice.bean.TaskExBean;
import com.sellelor.tudouservice.bean.TaskWithIdExBean;
import com.sellelor.tudouservice.bean.TaskWithStateExBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.sellelor.tudousdk.ui.common.CalendarDialog;
import com.sellelor.tudouservice.bean.ResultCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.sellelor.imlib.mgr.listener.MessageListenerRegistry;
import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MessageType;
import com.sellelor.imlib.thrift.TodoContent;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: what the host and the wiki do through TudouRouter: tasks from a wiki table, their state, track share, unread count, pushes and the date picker. */
@RunWith(RobolectricTestRunner.class)
public class TudouRouterTest {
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
    public void wikiTaskLifecycleAndTrackShare() throws Exception {
        // The first TaskExBean value, 77, is stored as the task's from_id, as the assertion below
        // checks.
        BaseResource<TaskWithIdExBean> created = support.router.createTask(new TaskExBean(77, TudouTestSupport.USER, "Check minutes", 0));
        assertTrue(created.isSuccess());
        // The id from the create result is used by every later call for this task.
        long id = created.getData().getId();
        JSONObject stored = support.server.store.get("td_task", id);
        assertEquals(77, stored.getLong("from_id"));

        // A rename passes the id and encodeId returned by create, along with the new TaskExBean.
        TaskWithIdExBean renamed = new TaskWithIdExBean(id, created.getData().getEncodeId(), new TaskExBean(77, TudouTestSupport.USER, "Check the minutes", 0));
        assertTrue(support.router.updateTask(renamed).isSuccess());
        assertEquals("Check the minutes", support.server.store.get("td_task", id).getString("task_name"));

        List<TaskWithStateExBean> state = support.router.getTaskState(Collections.singletonList(id)).getData();
        assertFalse(state.get(0).isCompleted());

        // After deleteTask the td_task row is gone, so get returns null.
        assertTrue(support.router.deleteTask(renamed).isSuccess());
        assertNull(support.server.store.get("td_task", id));

        support.server.store.put("td_track", 5, new JSONObject().put("track_id", 5).put("track_name", "Weekly").put("create_user", 1)
                .put("track_type", 1).put("time_range", 0).put("push_type", 1).put("push_week", 1).put("push_month", 0)
                .put("task_status", 0).put("create_time", 1).put("update_time", 1).put("order_num", 1));
        // td_track_unread rows are keyed as "user:track", here USER's row for track 5.
        support.server.store.put("td_track_unread", TudouTestSupport.USER + ":5", new JSONObject().put("track_id", 5)
                .put("user_id", TudouTestSupport.USER).put("un_read", 1));
        // another user's unread track is not the user's
        support.server.store.put("td_track_unread", "2002:6", new JSONObject().put("track_id", 6).put("user_id", 2002).put("un_read", 1));
        // Of the two unread rows, only USER's counts, so the count is 1.
        assertEquals(Integer.valueOf(1), support.router.getTaskTrackUnread().getData());
        assertTrue(support.router.getTaskTrackStatus(5).getData());
        // shareTrackTo completes asynchronously, so the test waits for shared_to to appear before
        // reading it.
        support.router.shareTrackTo(2002, 5);
        TudouTestSupport.waitFor(() -> support.server.store.get("td_track", 5).has("shared_to"));
        assertEquals(2002, support.server.store.get("td_track", 5).getJSONArray("shared_to").getLong(0));
    }

    /** A task whose executors are all gone still has its state read, as not completed. */
    @Test
    public void theStateOfATaskWithNoExecutorsIsRead() throws Exception {
        // The executors array is replaced with an empty one after seeding, leaving the task with
        // no executors.
        support.seedTask(62, "Book a room", 0, 0).put("executors", new org.json.JSONArray());
        BaseResource<List<TaskWithStateExBean>> state = support.router.getTaskState(Collections.singletonList(62L));
        assertTrue(state.isSuccess());
        assertFalse(state.getData().get(0).isCompleted());
    }

    @Test
    public void taskPushOverImIsNotifiedByTheHostAndUpdatesTheUnreadCount() throws Exception {
        support.seedTask(61, "Review budget", 0, 0);
        com.sellelor.uc.biz.contact.Contacter ann = new com.sellelor.uc.biz.contact.Contacter();
        ann.userId = 2002;
        ann.realName = "Ann";
        // The operating user 2002 is registered in ContacterManager before the push arrives.
        com.sellelor.uc.biz.contact.ContacterManager.getInstance().putContacter(2002, ann);
        // The unread count the broadcast must carry, 3, comes from this td_unread row, not from
        // counting pushes.
        support.server.store.put("td_unread", TudouTestSupport.USER, new JSONObject().put("count", 3));
        // -1 is a start value that no real count takes, so the wait below passes only once a
        // broadcast carries a count.
        AtomicInteger unread = new AtomicInteger(-1);
        LocalBroadcastManager.getInstance(support.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unread.set(intent.getIntExtra("com.sellelor.uc.action.tudou_unread_count.count", -1));
            }
        }, new IntentFilter("com.sellelor.uc.action.tudou_unread_count"));

        // The pushed task is sent as a JSON string in data_content, copied from the seeded td_task
        // row 61.
        JSONObject notify = new JSONObject().put("notify_id", 9).put("seq", 1).put("data_id", 61).put("data_type", 5).put("action", 1)
                .put("operate_uid", 2002).put("operate_uname", "Ann").put("create_time", 1000)
                .put("data_content", support.server.store.get("td_task", 61).toString());
        IMMessage msg = new IMMessage();
        msg.from = new JID(2002, 1, 3);
        msg.protocolId = (short) MessageType.TodoTaskCreate.getValue();
        msg.seq = 1;
        msg.content = new TodoContent().setContent(notify.toString());
        // The message is dispatched under the AppTodoTask app id, as the IM layer would deliver
        // it.
        MessageListenerRegistry.dispatchMessage((short) AppId.AppTodoTask.getValue(), msg);

        TudouTestSupport.waitFor(() -> unread.get() == 3);
        // The host's SessionMgr shows it as a notification that opens the task.
        Notification shown = shadowOf((NotificationManager) support.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Ann assigned you a task", shadowOf(shown).getContentTitle());
        assertEquals("Review budget", shadowOf(shown).getContentText());
        // The notification's intent carries the task id 61 in the TASK_ID_ARG extra.
        assertEquals(61L, shadowOf(shown.contentIntent).getSavedIntent().getLongExtra("TASK_ID_ARG", 0));
    }

    @Test
    public void datePickerDialogShowsTheGivenMonthAndClearingAnswersNoDate() throws Exception {
        // A plain activity is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback write the answer; -1 marks that no
        // answer has arrived yet.
        long[] answer = {-1};
        // The date is parsed in the default time zone and passed as epoch milliseconds.
        support.router.selectDate(activity, new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-03-10").getTime(), new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                answer[0] = data;
            }

            @Override
            public void onFail(int code) {
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CalendarDialog && dialog.isShowing());
        // The dialog's header shows the year and month of the given date.
        assertEquals("2026-03", ((TextView) dialog.findViewById(R.id.ts_date_select_curdate_tv)).getText().toString());
        dialog.findViewById(R.id.btn_clear).performClick();
        // Clear answers onSuccess with 0, meaning no date.
        assertEquals(0, answer[0]);
        assertFalse(dialog.isShowing());
    }
}
