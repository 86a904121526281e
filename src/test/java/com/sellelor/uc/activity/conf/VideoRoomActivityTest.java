/*
 * One test stores department 10 and two rooms, one in department 10 and one in department 20. It
 * then opens VideoRoomActivity for department 10 with an empty navigation path. The list adapter
 * is polled until a VideoRoom item appears, and that room must be the one in department 10.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.biz.conf.VideoRoom;
import com.sellelor.uc.biz.contact.Department;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;

/** The video-room directory lists the rooms of the department the user opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomActivityTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRoomsOfTheOpenedDepartmentAreListed() throws Exception {
        HostTestSupport.signIn(server);
        server.store.put("orgs", 10, new JSONObject().put("org_id", 10).put("org_name", "R&D").put("parent_id", 0));
        server.store.put("videoRooms", "r1", new JSONObject().put("roomId", "r1").put("confName", "Blue room").put("orgId", 10));
        // This room belongs to department 20; because the first VideoRoom found is the one
        // checked, it must not be listed ahead of the department-10 room.
        server.store.put("videoRooms", "r2", new JSONObject().put("roomId", "r2").put("confName", "Sales room").put("orgId", 20));

        // As the directory opens a department: its id and the path walked so far.
        ArrayList<Department> path = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRoomActivity.class)
            .putExtra("extra_organization_id", 10L).putExtra("extra_navigation_entity", path);
        VideoRoomActivity activity = Robolectric.buildActivity(VideoRoomActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.addressbook_organization_list_view);

        // The loop returns the first adapter item that is a VideoRoom and skips any other item
        // type. It returns null while there is no adapter or no room yet, so polling continues.
        VideoRoom room = HostTestSupport.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof VideoRoom) return (VideoRoom) list.getAdapter().getItem(i);
            }
            return null;
        });
        assertEquals("Blue room", room.confName);
    }
}
