/*
 * Checks that a phone book already kept on the server for the signed-in user is listed, and that
 * tapping an entry opens its detail screen. The test seeds two entries under the user's id and
 * polls the list until two PhoneContacter items appear. It then clicks the first data row and
 * launches the detail screen from the intent the list started. Finally it compares the name shown
 * with the tapped contact's name.
 */
package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.PhoneContacter;

import external.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookActivityTest {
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
    public void thePhoneBookKeptOnTheServerIsShownAndOpensAContactsDetail() throws Exception {
        int me = signIn(server);
        // The phone book is stored under the user id as a long, the same key the sync test reads
        // back with.
        server.store.put("phonebook", (long) me, new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("display_name", "Dave").put("mobile", "13900000001").put("name_pinyin", "dave"))
                .put(new JSONObject().put("display_name", "Erin").put("mobile", "13900000002").put("name_pinyin", "erin"))));

        PhoneBookActivity activity = Robolectric.buildActivity(PhoneBookActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.phone_contacter_listview)).getRefreshableView();

        // Waiting on the count and then asserting the names makes a wrong list fail with the names
        // shown, instead of timing out in await.
        await(() -> names(list.getAdapter()).size() == 2);
        assertEquals(List.of("Dave", "Erin"), names(list.getAdapter()));

        // A tap opens the contact's detail screen.
        int row = list.getHeaderViewsCount();
        // Both the position and the id passed are the header count, which is the first data row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The contact travels as a serializable extra, and the detail screen is built from that
        // same intent.
        PhoneContacter tapped = (PhoneContacter) detail.getSerializableExtra("extra_phone_details");
        PhoneBookDetailActivity shown = Robolectric.buildActivity(PhoneBookDetailActivity.class, detail).setup().get();
        assertEquals(tapped.getDisplayName(), ((TextView) shown.findViewById(R.id.contacter_name_tv)).getText().toString());
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items of any other type in the adapter are skipped.
            if (item instanceof PhoneContacter) names.add(((PhoneContacter) item).getDisplayName());
        }
        // Sorting makes the check independent of the adapter's order.
        names.sort(null);
        return names;
    }
}
