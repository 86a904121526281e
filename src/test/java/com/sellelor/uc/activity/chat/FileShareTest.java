/*
 * Drives a file share from outside the app end to end against a local backend server. A send
 * intent carrying a cached file opens the splash screen, which hands on to the home screen, which
 * in turn opens the contact picker. bob is found through the picker's search screen, and that
 * screen's result is fed back into the picker before the confirm tap. The test then waits for a
 * document message to bob and checks that the stored upload decodes to the original bytes. The
 * shared selection store and the double-click guard are reset around each test.
 */
package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.login.SplashActivity;
import com.sellelor.uc.activity.search.SearchActivity;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.util.ClickUtil;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.contact.Contacter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import backend.BackendServer;

/** Job 3, a file sent to a chat: another app shares a file with the app, a contact is picked, and the file reaches that contact. */
@RunWith(RobolectricTestRunner.class)
public class FileShareTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // The picker's selection lives in a singleton, so it is cleared to keep picks from an
        // earlier test out of this one.
        SelectedDataStore.getInstance().reset();
        ClickUtil.isDoubleClick(0, 0); // an earlier test's confirm tap is not this one's
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        // The guard is cleared again on the way out, so the next test starts with no recent tap
        // recorded.
        ClickUtil.isDoubleClick(0, 0);
        server.stop();
    }

    @Test
    public void aFileSharedFromAnotherAppReachesThePickedContact() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        // These bytes are compared at the end against what the server stored for the upload.
        byte[] notes = "minutes of the review".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), notes);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // the device has room for the upload

        // The share sheet hands the file to the launcher activity, privacy approved and permissions granted at an earlier start.
        ConfigPrefs.getInstance().putBoolean("sp_key_is_privacy_approved", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The intent is copied and pointed at SplashActivity, the way the system would deliver a
        // share to the launcher activity.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        SplashActivity splash = ChatTestSupport.open(SplashActivity.class,
                new Intent(share).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // With privacy approved and permissions granted, the splash screen has to go straight on
        // to MainActivity.
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(splash).getNextStartedActivity()).getComponent().getClassName());
        MainActivity main = ChatTestSupport.openMain();
        // MainActivity, opened by the share, starts the contact picker itself.
        SelectContacterActivity picker = ChatTestSupport.open(SelectContacterActivity.class, shadowOf(main).getNextStartedActivity());

        // bob found through the picker's search bar, then confirmed.
        ListView list = picker.findViewById(R.id.addressbook_contacter_select_list_view);
        // Row 0 of the picker's list carries the search button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.common_search_btn).performClick();
        // The search intent is kept so that its result can be routed back to the picker below.
        Intent toSearch = shadowOf(picker).getNextStartedActivityForResult().intent;
        SearchActivity search = ChatTestSupport.open(SearchActivity.class, toSearch);
        EditText keyword = search.findViewById(R.id.layer_search_et);
        keyword.setText("bob");
        // The search runs on the keyboard's search action, not on each keystroke.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.addressbook_contacter_search_list_view);
        // The index of bob's row is found by user id. Items that are not Contacter are skipped,
        // and null is returned until a matching row appears.
        int row = await(() -> {
            for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
                if (results.getAdapter().getItem(i) instanceof Contacter && ((Contacter) results.getAdapter().getItem(i)).userId == bob) return i;
            }
            return null;
        });
        results.performItemClick(results.getAdapter().getView(row, null, results), row, results.getAdapter().getItemId(row));
        // The search result has to reach the picker before the confirm tap, or the picker would
        // have no contact to send to.
        shadowOf(picker).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        picker.findViewById(R.id.confirm_btn).performClick();

        await(() -> {
            for (JSONObject m : server.store.all("messages")) {
                if (m.optInt("from_user_id") == me && m.optInt("to_user_id") == bob
                        && m.optInt("protocol_id") == ChatMessageId.DocumentSend.getValue()) return true;
            }
            return null;
        });
        // The file record's down_url carries the fid that keys the uploaded bytes in the files
        // store. Its base64 data must decode to the original note.
        JSONObject record = server.store.all("p2pfiles").get(0);
        assertEquals("notes.txt", record.getString("doc_name"));
        String fid = Uri.parse(record.getString("down_url")).getQueryParameter("fid");
        assertArrayEquals(notes, Base64.getDecoder().decode(server.store.get("files", fid).getString("data")));
    }
}
