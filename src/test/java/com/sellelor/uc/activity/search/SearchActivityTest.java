/*
 * Robolectric tests that drive the search screen against a backend server started before each test
 * and stopped after it, signing in and seeding users through the shared test helpers. Each test
 * builds the screen with an intent whose "extra_search_from" extra picks what is searched, types
 * text into the keyword field and reads the result list. Results arrive asynchronously, so each
 * assertion waits behind await, polling the list's adapter until the expected rows appear.
 */
package com.sellelor.uc.activity.search;

import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.biz.contact.Contacter;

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

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so the users seeded by one test are not seen by the next;
        // tearDown stops it.
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aKeywordFindsTheContactsOfTheCompany() throws Exception {
        signIn(server);
        // Of the three logins seeded, the keyword "bob" is contained in the first two only, so
        // exactly two results are expected.
        addUser(server, "bob", 0);
        addUser(server, "bobby", 0);
        addUser(server, "carol", 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("extra_search_from", new SearchFromAddressBook());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText keyword = activity.findViewById(R.id.layer_search_et);
        keyword.setText("bob");
        // Fires the keyboard's search action on the field after the text is set, as a user
        // pressing the search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView results = activity.findViewById(R.id.addressbook_contacter_search_list_view);
        // Waits for the count first, since the adapter can be missing or partly filled while the
        // query runs.
        await(() -> names(results.getAdapter()).size() == 2);
        // names sorts its result, so this comparison does not depend on the order the server
        // returns.
        assertEquals(List.of("bob", "bobby"), names(results.getAdapter()));
    }

    @Test
    public void aCountryCodeIsFoundByItsName() throws Exception {
        signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("extra_search_from", new SearchFromCountryCode(null));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.layer_search_et)).setText("Hong");

        ListView results = activity.findViewById(R.id.addressbook_contacter_search_list_view);
        // The lambda returns null until some adapter row is a CountryCode, and its code once one
        // is, so await keeps polling until that first country row appears.
        assertEquals("+852", await(() -> {
            for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
                Object item = results.getAdapter().getItem(i);
                if (item instanceof CountryCode) return ((CountryCode) item).countryCode;
            }
            return null;
        }));
    }

    /**
     * Each adapter item is itself a list, and only its Contacter entries add their login names; a
     * null adapter gives an empty list, and sorting with a null comparator uses the strings'
     * natural order.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            for (Object item : (List<?>) adapter.getItem(i)) {
                if (item instanceof Contacter) names.add(((Contacter) item).loginName);
            }
        }
        names.sort(null);
        return names;
    }
}
