/*
 * Exercises four address-book screens against the backend: a department's page, the eco-partner
 * list, a user's colleagues, and a list of users given by id. setUp seeds three orgs: a top-level
 * head office, a department under it, and a second top-level org flagged as ecology. It then signs
 * in and moves the signed-in account into that department. Each test adds accounts in chosen
 * departments and launches one activity with the extras it reads. It then polls the adapter
 * through entries until the expected number of named rows appears and compares them in sorted
 * order.
 */
package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.event.impl.GetUserId;

import external.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The organisation tree, the eco-partners, a user's colleagues and a list of users. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // A parent_id of 0 marks a top-level org. Org 2 names org 1 as its parent, which makes it
        // the sub-department the first test expects.
        server.store.put("orgs", 1, new JSONObject().put("org_id", 1).put("org_name", "Head office").put("parent_id", 0));
        server.store.put("orgs", 2, new JSONObject().put("org_id", 2).put("org_name", "Research").put("parent_id", 1));
        // The ecology flag is what sets this org apart from the head office, since both are top
        // level.
        server.store.put("orgs", 7, new JSONObject().put("org_id", 7).put("org_name", "Partner Ltd").put("parent_id", 0)
                .put("is_ecology", true));
        signIn(server);
        // The signed-in account's row is edited in place after signIn. This puts the signed-in
        // user in department 2, alongside the users the colleague test adds there.
        server.store.get("accounts", "alice").put("department_id", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDepartmentShowsItsSubDepartmentsAndStaff() throws Exception {
        // Department 1 is the head office, so this user is its staff and Research is its
        // sub-department, giving two entries.
        addUser(server, "bob", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class)
                .putExtra("extra_organization_id", 1L).putExtra("extra_organization_name", "Head office");
        OrganizationActivity activity = Robolectric.buildActivity(OrganizationActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.addressbook_organization_list_view);

        // Departments contribute their name and contacts their login name. Sorting puts "Research"
        // before "bob" because uppercase letters come before lowercase in String order.
        assertEquals(List.of("Research", "bob"), await(() -> entries(list.getAdapter(), 2)));
    }

    @Test
    public void theEcoPartnersAreTheEcologyDepartments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcosystemActivity.class).putExtra("is_first_page", true);
        EcosystemActivity activity = Robolectric.buildActivity(EcosystemActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.addressbook_ecosystem_list_view)).getRefreshableView();

        // The eco-partners' adapter hands out positions: its rows are read as shown.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first data row, since the pull-to-refresh list's
        // header views come before it.
        TextView row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.addressbook_org_dept_item_name_tv);
        assertEquals("Partner Ltd", row.getText().toString());
    }

    @Test
    public void aUsersColleaguesAreTheOthersOfTheDepartment() throws Exception {
        // This user's colleagues are the others in department 2: the signed-in account and carol.
        // dave sits in department 1 and must be left out.
        JSONObject bob = addUser(server, "bob", 2);
        addUser(server, "carol", 2).put("avatar", "http://127.0.0.1/carol.png");
        // The signed-in account gets a position here so its row has one to show, like the accounts
        // addUser creates.
        server.store.get("accounts", "alice").put("position", "engineer").put("avatar", "http://127.0.0.1/alice.png");
        addUser(server, "dave", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FellowListActivity.class)
                .putExtra("extra_contacter_id", bob.getInt("user_id"));
        FellowListActivity activity = Robolectric.buildActivity(FellowListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.addressbook_contacter_fellow_list_view);

        // Exactly two names are expected: the user whose colleagues are listed is not among them.
        assertEquals(List.of("alice", "carol"), await(() -> entries(list.getAdapter(), 2)));
        // A row's second line is the mobile and the position, not the avatar address.
        TextView post = list.getAdapter().getView(0, null, list).findViewById(R.id.contact_add_item_post_tv);
        // The expected line joins the mobile and the position with two spaces.
        assertEquals("13800000000  engineer", post.getText().toString());
    }

    @Test
    public void theUserListShowsTheUsersOfTheGivenIds() throws Exception {
        JSONObject bob = addUser(server, "bob", 1).put("avatar", "http://127.0.0.1/bob.png");
        JSONObject carol = addUser(server, "carol", 1).put("avatar", "http://127.0.0.1/carol.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class).putExtra("extra_title", "Read")
                .putExtra("extra_getuserids_callback", new GetUserId(new int[]{bob.getInt("user_id"), carol.getInt("user_id")}));
        UserListActivity activity = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.contacter_list_view);

        assertEquals(List.of("bob", "carol"), await(() -> entries(list.getAdapter(), 2)));
        // A row's second line is the mobile and the position, not the avatar address.
        TextView post = list.getAdapter().getView(0, null, list).findViewById(R.id.contact_add_item_post_tv);
        assertEquals("13800000000  engineer", post.getText().toString());
    }

    /** The names of the departments and users listed, sorted, once there are as many as expected. */
    private static List<String> entries(ListAdapter adapter, int expected) {
        List<String> entries = new ArrayList<>();
        // A null adapter gives an empty list, which fails the size check below and returns null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Department) entries.add(((Department) item).deptName);
            if (item instanceof Contacter) entries.add(((Contacter) item).loginName);
        }
        // sort(null) uses natural String order, so the expected lists are written in that order.
        entries.sort(null);
        // Returning null on any other count makes await retry while a load is still filling the
        // list. A list holding more than expected also keeps returning null.
        return entries.size() == expected ? entries : null;
    }
}
