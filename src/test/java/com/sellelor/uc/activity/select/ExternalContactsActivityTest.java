package com.sellelor.uc.activity.select;

import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.ExternalContact;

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
public class ExternalContactsActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        signIn(server);
        SelectedDataStore.getInstance().reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlyWellFormedAddressesAreAddedAsExternalContacts() throws Exception {
        ExternalContactsActivity activity = Robolectric.buildActivity(ExternalContactsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_et)).setText("guest@mail.example   not-an-email");
        activity.findViewById(R.id.common_complete_btn).performClick();

        List<String> added = new ArrayList<>();
        for (Object selected : SelectedDataStore.getInstance().getSelectedContacts()) {
            if (selected instanceof ExternalContact) added.add(((ExternalContact) selected).getUserName());
        }
        assertEquals(List.of("guest@mail.example"), added);
        assertTrue(activity.isFinishing());
    }
}
