/*
 * Sets a user as the session's current user, looks up the host service through its ARouter path,
 * and checks the switches and user id it answers; a change made afterwards to the same user object
 * shows in the next getUserConfig call.
 */
package com.sellelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.workspaceservice.HostRouter;
import com.sellelor.workspaceservice.bean.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wiki and tasks modules find the host's service at /tonote/service and read the signed-in user from it. */
@RunWith(RobolectricTestRunner.class)
public class HostRouterImplTest {
    @Test
    public void modulesReadTheSignedInUsersSwitchesThroughTheHostRoute() throws Exception {
        UserInfo user = new UserInfo();
        user.userId = 1001;
        user.config.wikiType = 0;
        SessionManager2.getInstance().setCurrentUser(user);

        HostRouter host = (HostRouter) ARouter.getInstance().build("/tonote/service").navigation();
        UserConfig config = host.getUserConfig();
        // A wikiType of 0 on the user comes back as 0 from getWiki.
        assertEquals(0, config.getWiki());
        assertTrue(config.getCanUseTodoTask());
        assertEquals(1001, host.getAppUserId());

        user.config.todoTaskType = 0;
        assertFalse(host.getUserConfig().getCanUseTodoTask());
    }
}
