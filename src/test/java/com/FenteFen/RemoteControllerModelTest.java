/*
 * Drives the remote-controller model from start to a muted user, under Robolectric. A box is
 * registered at a set address, the model is started, bound and entered into a conference, and
 * messages pushed from the box then update its user lists. The box's received list holds what the
 * model sent, checked as JSON. A proxy listener records every callback as its name plus arguments.
 * After each step that needs callbacks, the test idles the main looper so that work posted there
 * has run before the asserts.
 */
package com.FenteFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.FenteFen.RemoteControllerModel.IRemoteControllerModel;
import com.FenteFen.RemoteControllerModel.IRemoteControllerModelListener;
import com.qs.tvboxremote.impl.TVBoxRemoteCenterImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The remote-controller model finds, connects and commands a box (the stand-in), in JSON. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControllerModelTest {
    /**
     * Each callback is stored as its name with its arguments, for example
     * "onConnectStatusNotify[4]".
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // Tears down the model made by init, so its state does not carry over into another test.
        CModelCreator.unInit();
    }

    @Test
    public void bindEnterConferenceAndMuteAUser() throws Exception {
        TVBoxRemoteCenterImpl.Box box = TVBoxRemoteCenterImpl.registerBox("10.0.0.5", "BOX1");
        assertTrue(CModelCreator.init(RuntimeEnvironment.getApplication(), "1.0"));
        IRemoteControllerModel model = CModelCreator.getRCModel();
        model.registerListener((IRemoteControllerModelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IRemoteControllerModelListener.class}, (proxy, method, args) -> {
                    // Object methods are answered locally: hashCode is 1, equals compares identity
                    // and toString gives a fixed text, so the model can store and compare the
                    // listener.
                    if (method.getDeclaringClass() == Object.class) return method.getName().equals("hashCode") ? 1 : method.getName().equals("equals") ? proxy == args[0] : "listener";
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));

        // Binding fails before the model has been started with an address list.
        assertFalse(model.bindToBox("BOX1"));
        assertTrue(model.startModel(new ArrayList<>(Arrays.asList("10.0.0.5"))));
        assertTrue(model.bindToBox("BOX1"));
        // Runs the work the bind posted to the main looper, so the connection status below is
        // already set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(model.isBindedToBox());
        assertTrue(events.toString(), events.contains("onConnectStatusNotify[4]"));

        CUserLoginJSON login = new CUserLoginJSON();
        login.setUserName("ann");
        login.setConferenceCode("123456");
        assertTrue(model.enterConference(login));
        // The first message sent is the conference entry, command 2, carrying the conference code.
        JSONObject sent = new JSONObject(box.received.get(0));
        assertEquals(2, sent.getInt("CmdID"));
        assertEquals("123456", sent.getJSONObject("CmdData").getString("ConfCode"));

        // Command 3 answers the entry with user 77 and a conference id; command 1000 then pushes
        // the user list of two users.
        box.send("{\"CmdID\":3,\"Result\":0,\"CmdData\":{\"UserID\":77,\"ConferenceID\":555}}");
        box.send("{\"CmdID\":1000,\"CmdData\":[{\"UserID\":77,\"UserName\":\"张三\",\"Role\":1,\"AudioStatus\":1},"
                + "{\"UserID\":78,\"UserName\":\"Li\",\"AudioStatus\":1,\"Index\":1}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(model.isConferenceEntered());
        assertEquals(2, model.getConferenceUserInfos().size());
        // self (and master) stands apart from the initial groups
        assertEquals(null, model.getConferenceUserSubGroup('z'));
        // User 77, the id returned by the entry reply and the one with role 1, has a group of its
        // own.
        assertTrue(model.getSpecialMultiGroup(77) != null);
        // User 78 is expected at index 1 of subgroup 'l'.
        assertEquals(78L, (long) model.getConferenceUserSubGroup('l').get(1));

        assertTrue(model.muteAudio(78));
        // Muting is sent as command 12 with the bare user id as its data, in exactly this form.
        assertEquals("{\"CmdID\":12,\"CmdData\":78}", box.received.get(1));
        // Command 1011 changes one user's audio status; the model is expected to update that
        // user's record and tell the listener last.
        box.send("{\"CmdID\":1011,\"CmdData\":{\"UserID\":78,\"AudioStatus\":3}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(model.getConferenceUserInfos().get(78L).getAudioStatus() == 3);
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("onConfUserInfoUpdateNotify"));
    }
}
