/*
 * Navigation tests starting from AddressBookActivity. In the first, each of three entry rows must
 * start a given activity, checked on the next started intent without building it. In the second,
 * the signed-in user is moved into department 7 in the store and signs in again, so the session
 * carries that department. The test then goes from MeInfoActivity through the app list's
 * address-book tile to the address book, whose department row passes 7, and to the user's card,
 * which counts one colleague and opens FellowListActivity. Helpers from other test classes (next,
 * tapTile, addUser) build the screens and data.
 */
package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static com.sellelor.uc.activity.settings.MoreTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.appcenter.AppCentreTest;
import com.sellelor.uc.activity.appcenter.AppListActivity;
import com.sellelor.uc.activity.settings.MeInfoActivity;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.biz.settings.LoginManager;

import external.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {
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
    public void theAddressBookLeadsToTheGroupsTheOrganisationAndThePhoneBook() throws Exception {
        signIn(server);
        // Contacts and account permissions are granted before the activity is built, since setup
        // runs it through onCreate and onResume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class).setup().get();

        activity.findViewById(R.id.multi_chat_area).performClick();
        assertEquals(DiscussionListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.org_tree_area).performClick();
        assertEquals(OrganizationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.phone_contacter_rl).performClick();
        assertEquals(PhoneBookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppCentreOpensTheAddressBookAndTheUsersDepartmentAndColleagues() throws Exception {
        // Department 7 is stored before anyone is added to it, and a second user is then placed in
        // it.
        server.store.put("orgs", 7, new JSONObject().put("org_id", 7).put("org_name", "Sales").put("parent_id", 0));
        signIn(server);
        addUser(server, "bob", 7);
        // alice joins Sales, then signs in again (not within the 30 s that skip a sign-in) as a user of that department
        server.store.get("accounts", "alice").put("department_id", 7);
        // The cached session parameters are cleared, so the next doLogin builds a session from the
        // account record that now has department 7.
        SessionManager2.getInstance().clearGlobalParams();
        // doLogin runs on its own thread while the main thread polls the task. The poll gets null
        // while the task runs and its ReturnMessage2 once it is done; get rethrows any exception
        // from doLogin wrapped in ExecutionException.
        FutureTask<ReturnMessage2> login = new FutureTask<>(() -> LoginManager.getInstance().doLogin("alice", "secret1", null, null, 0, "", false));
        new Thread(login).start();
        assertTrue(await(() -> login.isDone() ? login.get() : null).isSuccess());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        more.findViewById(R.id.me_info_more_ly).performClick();
        AppListActivity apps = next(more, AppListActivity.class);
        // The tile is picked by its icon, the address-book drawable, rather than by its position
        // in the grid.
        AppCentreTest.tapTile(((PullToRefreshGridView) apps.findViewById(R.id.gridView)).getRefreshableView(),
                app -> app.imgId == R.drawable.address_book_item_icon);
        AddressBookActivity book = next(apps, AddressBookActivity.class);
        book.findViewById(R.id.my_dept_area).performClick();
        // The department row passes the user's department, 7, as extra_organization_id.
        assertEquals(7, shadowOf(book).getNextStartedActivity().getLongExtra("extra_organization_id", 0));

        more.findViewById(R.id.me_detail_info_rl).performClick();
        ContacterCardActivity card = next(more, ContacterCardActivity.class);
        // The department holds the signed-in user and one other user, and the card shows one
        // colleague, so the user is not counted among their own colleagues.
        await(() -> "Colleagues (1)".contentEquals(((TextView) card.findViewById(R.id.colleague_tv)).getText()));
        card.findViewById(R.id.colleague_lay).performClick();
        assertEquals(FellowListActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }
}
