package com.sellelor.tudousdk;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.tudousdk.ui.folderList.FolderListFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Job 2: the tasks tab's folder list; a folder made through its dialog reaches the server and the list. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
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
    public void createdFolderIsStoredAndListed() throws Exception {
        FolderListActivity.Companion.launch(support.app);
        FolderListActivity activity = support.startedActivity(FolderListActivity.class);
        FolderListFragment fragment = (FolderListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = activity.findViewById(R.id.folder_list);
        // the overdue and to-do folders come first
        TudouTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        fragment.showCreateFolder();
        TudouTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.sellelor.common.baselib.R.id.input)).setText("Reports");
        ((TextView) dialog.findViewById(com.sellelor.common.baselib.R.id.confirm)).performClick();

        TudouTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        JSONObject stored = support.server.store.all("td_folder").get(0);
        assertEquals("Reports", stored.getString("folder_name"));
    }
}
