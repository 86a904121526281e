/*
 * Runs the app's HTTP client against a local BackendServer after a real sign-in and checks what
 * the parsers make of the answers. Each test gets its own server and signed-in user from setUp,
 * and tearDown stops it. The tests cover three things: the profile from sign-in, saving and
 * listing an expression through UcRequestApi, and creating a group through DiscussionManager. A
 * last test checks how ResponseParser sorts a hand-built group list.
 */
package com.sellelor.uc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.api.ResponseParser;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 1: the HTTP client reaches the backend stand-in through the configured server host and parses its answers. */
@RunWith(RobolectricTestRunner.class)
public class UcRequestApiTest {
    private BackendServer server;
    /**
     * User id that HostTestSupport.signIn returns for the account it signs in; tests compare
     * server-stamped owners against it.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        me = HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        // Stopping the server here keeps each test's server and its store separate from the next
        // test's.
        server.stop();
    }

    @Test
    public void answersAreParsedIntoTheAppsBeans() {
        // The sign-in answer's profile: display_name is the name the screens show.
        assertEquals("alice", SessionManager2.getInstance().getCurrentUser().realName);

        UcRequestApi api = UcRequestApi.getInstance();
        assertTrue(api.saveExpression("wave", "a wave", "http://img/wave.gif", "http://img/wave_t.gif", 2).isSuccess());
        // Only the one expression saved just above exists, so the list must hold exactly one
        // entry, owned by the signed-in user.
        ReturnMessage2 rm = api.listExpressions(0, 2);
        assertTrue(rm.isSuccess());
        List<Expression> emojis = (List<Expression>) rm.body;
        assertEquals(1, emojis.size());
        assertEquals("a wave", emojis.get(0).describe);
        assertEquals(me, emojis.get(0).userId);
    }

    @Test
    public void aCreatedGroupIsKeptUnderTheServersGroupId() throws Exception {
        Contacter bob = new Contacter();
        // addAccount answers the new account as JSON; its user_id makes bob a member the server
        // knows.
        bob.userId = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
        ReturnMessage2 rm = DiscussionManager.getInstance().createDiscussion(Collections.singletonList(bob), "Team",
                0, 1, null, 0, false, null);
        // errorCode goes into the failure message so a failed create shows the server's code.
        assertTrue("create: " + rm.errorCode, rm.isSuccess());
        Discussion created = (Discussion) rm.body;
        // The group must exist both on the server under the returned discussionId and in the local
        // discussion table under that same id.
        assertNotNull(server.store.get("groups", created.discussionId));
        Discussion kept = (Discussion) DaoFactory.getDiscussionDAO().queryDiscussionById(created.discussionId).body;
        assertEquals("Team", kept.name);
    }

    @Test
    public void aGroupTheUserFollowsIsSortedUnderFollow() throws Exception {
        // The member entry puts the signed-in user into the group's member list.
        JSONObject member = new JSONObject().put("user_id", me).put("join_time", 1).put("join_state", 0).put("remind", 1);
        JSONObject group = new JSONObject().put("group_id", 5).put("group_name", "Team").put("group_pinyin", "team")
                .put("member_list", new JSONArray().put(member));
        // The parser reads groups from the "data" array of the answer object.
        List<Discussion> groups = new ResponseParser().parseDiscussionList(new JSONObject().put("data", new JSONArray().put(group)));
        // The group is expected to sort under the localized follow heading, not under a pinyin
        // letter.
        assertEquals(MyApplication.getAppContext().getString(R.string.project_team_need_follow), groups.get(0).sortKey);
    }
}
