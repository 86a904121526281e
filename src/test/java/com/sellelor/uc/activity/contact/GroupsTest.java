package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sellelor.imlib.thrift.AlertRuleType;
import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.Discussion;

import external.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The groups the user keeps in the address book, and a group's reminder. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theKeptGroupsAreListedAndComeBackWhenTheFilterIsCleared() throws Exception {
        int me = signIn(server);
        long bob = addUser(server, "bob", 0).getLong("user_id");
        server.store.put("groups", 77, new JSONObject().put("group_id", 77).put("group_name", "Apollo").put("group_pinyin", "apollo")
                .put("is_display", 1).put("admin_id", me).put("created", 1).put("member_list", new JSONArray()
                        .put(new JSONObject().put("user_id", me).put("join_time", 1).put("join_state", 0).put("display_scope", 1))
                        .put(new JSONObject().put("user_id", bob).put("join_time", 1).put("join_state", 0))));

        DiscussionListActivity activity = Robolectric.buildActivity(DiscussionListActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.addressbook_disscussion_list_view);
        list.setRefreshing(true);
        await(() -> names(list.getRefreshableView().getAdapter()).equals("Apollo"));

        ListView view = list.getRefreshableView();
        EditText filter = view.getAdapter().getView(0, null, view).findViewById(R.id.common_search_btn);
        filter.setText("zz");
        await(() -> names(list.getRefreshableView().getAdapter()).isEmpty());
        filter.setText("");
        await(() -> names(list.getRefreshableView().getAdapter()).equals("Apollo"));
    }

    @Test
    public void theReminderDayPickedIsTheDayHandedBack() throws Exception {
        signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetReminderTimeActivity.class).putExtra("remindtime", 30600);
        SetReminderTimeActivity activity = Robolectric.buildActivity(SetReminderTimeActivity.class, intent).setup().get();
        ListView days = activity.findViewById(R.id.week_list);
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        activity.onBackPressed();

        assertEquals(AlertRuleType.Monday.getValue(), shadowOf(activity).getResultIntent().getIntExtra("rule", -1));
    }

    private static String names(ListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Discussion) names.append(((Discussion) adapter.getItem(i)).name);
        }
        return names.toString();
    }
}
