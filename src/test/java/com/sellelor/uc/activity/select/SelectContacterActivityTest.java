/*
 * Robolectric tests drive the contact picker screens against a BackendServer that is started
 * before each test and stopped after it. Each test signs in, creates users on the server, opens a
 * picker screen with an intent that names a selection source, and clicks rows or buttons. The
 * outcome is read either from the caller's result intent under "extra_userid_list" or from the
 * SelectedDataStore instance reached through getInstance. Lists fill in the background, so the
 * tests find a row by its user id with rowOf, polled through await, rather than assuming a
 * position.
 */
package com.sellelor.uc.activity.select;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.star;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.Contacter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The contact picker: a starred contact ticked and confirmed goes back to the caller; the selected list; tag-based selection. */
@RunWith(RobolectricTestRunner.class)
public class SelectContacterActivityTest {
    /**
     * A new backend for each test, so users and stars made in one test are absent from the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the server is stopped in every case.
        server.stop();
    }

    @Test
    public void aStarredContactTickedInThePickerIsHandedBack() throws Exception {
        int me = signIn(server);
        int bob = addUser(server, "bob", 0).getInt("user_id");
        // Bob is starred so that he is among the contacts the picker lists for the cloud
        // add-member source.
        star(server, me, bob);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContacterActivity.class)
                .putExtra("extra_select_from", new SelectFromCloudAddMember());
        // setup() takes the activity through create, start and resume, so the list view exists and
        // its load has begun.
        SelectContacterActivity activity = Robolectric.buildActivity(SelectContacterActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.addressbook_contacter_select_list_view);
        // rowOf gives null while the adapter is unset or bob has no row, so the wait lasts until
        // the loaded list contains him.
        int row = await(() -> rowOf(list.getAdapter(), bob));
        // performItemClick needs a row view, so one is built from the adapter, and the real
        // position and item id go to the list's click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        // With this source the selection is handed back only after the confirm button.
        activity.findViewById(R.id.confirm_btn).performClick();

        int[] picked = shadowOf(activity).getResultIntent().getIntArrayExtra("extra_userid_list");
        // anyMatch rather than equality lets the result carry other ids besides bob, and the
        // message prints the whole array on failure.
        assertTrue(Arrays.toString(picked), Arrays.stream(picked).anyMatch(id -> id == bob));
    }

    /** Attentions confirmed for a task come back, a colleague not yet attending among them. */
    @Test
    public void attentionsConfirmedForATaskComeBackWithANewOne() throws Exception {
        signIn(server);
        int bob = addUser(server, "bob", 0).getInt("user_id");
        int carol = addUser(server, "carol", 0).getInt("user_id");
        // A bare activity takes the result, so applySelection is checked without opening the
        // picker's screens.
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        SelectFromTaskAttentions attentions = new SelectFromTaskAttentions();
        // Carol is given as the task's existing member, and bob is not.
        attentions.loadExtraData(new Intent().putExtra("extra_mf_member_ids", new int[] {carol}));
        Contacter contacter = new Contacter();
        contacter.userId = bob;
        // List.of is unmodifiable, so its contents are copied into an ArrayList.
        attentions.applySelection(picker, new ArrayList<>(List.of(contacter)));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Exactly one id, bob's, comes back, and carol from the member extra is not added to it.
        assertArrayEquals(new int[] {bob}, shadowOf(picker).getResultIntent().getIntArrayExtra("extra_userid_list"));
    }

    /** An executor picked for a task, not yet among its members, comes back. */
    @Test
    public void anExecutorPickedForATaskComesBack() throws Exception {
        int me = signIn(server);
        int bob = addUser(server, "bob", 0).getInt("user_id");
        star(server, me, bob);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContacterActivity.class)
                .putExtra("extra_select_from_type", 14).putExtra("extra_mf_member_ids", new int[] {me});
        SelectContacterActivity activity = Robolectric.buildActivity(SelectContacterActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.addressbook_contacter_select_list_view);
        int row = await(() -> rowOf(list.getAdapter(), bob));
        // No confirm click follows, because this single row click already sets RESULT_OK, as the
        // asserts below show.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The signed-in user, passed as a member, is not in the result.
        assertArrayEquals(new int[] {bob}, shadowOf(activity).getResultIntent().getIntArrayExtra("extra_userid_list"));
    }

    @Test
    public void theCompanysTagsAreOfferedForTagBasedSelectionAndAValuePicksItsUsers() throws Exception {
        signIn(server);
        int bob = addUser(server, "bob", 0).getInt("user_id");
        // Tag 5 is written straight into the server's store with one value, 51 "North", whose
        // member list holds only bob.
        server.store.put("hl_tags", 5, new JSONObject().put("tag_id", 5).put("tag_name", "Region").put("tag_code", "region")
                .put("values", new JSONArray().put(new JSONObject().put("value_id", 51).put("value_name", "North").put("members", new JSONArray().put(bob)))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighLevelActivity.class)
                .putExtra("extra_select_from", new SelectFromCloudAddMember());
        HighLevelActivity activity = Robolectric.buildActivity(HighLevelActivity.class, intent).setup().get();
        ListView tags = activity.findViewById(R.id.listview);
        // Exactly one row is awaited, so any further tag on the server would keep this wait from
        // ending.
        await(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 1);

        TextView tag = tags.getAdapter().getView(0, null, tags).findViewById(R.id.content);
        assertEquals("Region", tag.getText().toString());

        // The tag's values: ticking North picks the users who carry it.
        ListView values = ((ViewGroup) activity.findViewById(R.id.container)).findViewById(R.id.listview);
        // The values list lies inside the container view, and its row 0 is North, the only value.
        values.performItemClick(values.getAdapter().getView(0, null, values), 0, 0);
        // This screen puts its pick into SelectedDataStore, not a result intent, so the store is
        // polled until bob appears in it.
        await(() -> SelectedDataStore.getInstance().getContacterList() != null
                && SelectedDataStore.getInstance().getContacterList().stream().anyMatch(c -> c.userId == bob));
    }

    @Test
    public void aContactTakenOffTheSelectedListLeavesTheSelection() throws Exception {
        signIn(server);
        Contacter bob = new Contacter();
        bob.userId = addUser(server, "bob", 0).getInt("user_id");
        bob.realName = "bob";
        // The store is one instance shared by every screen, so it is reset before bob is seeded
        // and picks from earlier tests are cleared.
        SelectedDataStore.getInstance().reset();
        SelectedDataStore.getInstance().addObject(bob);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedListActivity.class)
                .putExtra("extra_select_from", new SelectFromCloudAddMember());
        SelectedListActivity activity = Robolectric.buildActivity(SelectedListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.selected_list_view);
        // There is no await here, so if bob has no row, the null from rowOf fails the test when it
        // is unboxed into an int.
        int row = rowOf(list.getAdapter(), bob.userId);
        // The row's swipe menu: its first item takes the contact off.
        ViewGroup rowView = (ViewGroup) list.getAdapter().getView(row, null, list);
        ((ViewGroup) rowView.getChildAt(1)).getChildAt(0).performClick();

        // Bob was the only entry, so removing him leaves the selection empty.
        assertTrue(SelectedDataStore.getInstance().getSelectedObjects().isEmpty());
    }

    /**
     * Gives the first row whose item is a Contacter with this user id, or null, so that await
     * keeps polling.
     */
    private static Integer rowOf(ListAdapter adapter, int userId) {
        // Checking the adapter inside the loop condition covers a list whose adapter has not been
        // set yet.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Contacter && ((Contacter) item).userId == userId) return i;
        }
        return null;
    }
}
