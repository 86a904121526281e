/*
 * Checks that creating a project team from its screen makes the backend store a group. The group's
 * members should be the signed-in user plus the contacts handed to the screen. The test signs in,
 * adds a second account and passes it as the one picked member. It then types a team name, taps
 * complete, polls the backend's store for a group of that name and compares the member ids as
 * sets.
 */
package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CreateProjectTeamActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, so test runs do not contend for a fixed one.
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewProjectTeamIsCreatedOnTheServerWithItsMembers() throws Exception {
        int me = signIn(server);
        JSONObject bob = addUser(server, "bob", 0);
        Contacter picked = new Contacter();
        picked.userId = bob.getInt("user_id");
        picked.realName = "bob";
        picked.pinyin = "bob";
        List<Contacter> members = new ArrayList<>();
        members.add(picked);

        ActivityController<CreateProjectTeamActivity> controller = Robolectric.buildActivity(CreateProjectTeamActivity.class).setup();
        // The picked members arrive through newIntent after setup, not in the launch intent.
        controller.newIntent(new Intent().putExtra("extra_contacter_list", (Serializable) members));
        CreateProjectTeamActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.project_name_et)).setText("Apollo");
        activity.findViewById(R.id.common_complete_btn).performClick();

        // The group is written by a request the click started, so the lambda returns null until a
        // group of that name is in the store, and await keeps polling.
        JSONObject group = await(() -> {
            for (JSONObject g : server.store.all("groups")) {
                if ("Apollo".equals(g.optString("group_name"))) return g;
            }
            return null;
        });
        TreeSet<Long> ids = new TreeSet<>();
        JSONArray list = group.getJSONArray("member_list");
        for (int i = 0; i < list.length(); i++) ids.add(list.getJSONObject(i).getLong("user_id"));
        // Comparing sets ignores member order. The signed-in user is expected among the members
        // even though only the other account was picked.
        assertEquals(new TreeSet<>(List.of((long) me, bob.getLong("user_id"))), ids);
    }
}
