/*
 * Checks that the system-notice adapter replaces a recycled row whose view does not fit the
 * notice's type. One welcome notice is added. Its app id, protocol type and protocol id select the
 * welcome row. getView is then called with a bare View as the recycled row.
 */
package com.sellelor.uc.adapter;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.SystemMessageId;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.biz.msgmgr.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system notice list's rows. */
@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    @Test
    public void recycledPlaceholderRowIsRebuiltForAWelcomeNotice() {
        Context context = RuntimeEnvironment.getApplication();
        MessageAdapter adapter = new MessageAdapter(context);
        Message welcome = new Message();
        welcome.appId = (short) AppId.AppNotify.getValue();
        welcome.protocolType = (byte) SystemProtoMessageType.SystemWelcome.getValue();
        welcome.protocolId = (short) SystemMessageId.DefaultId.getValue();
        welcome.timestamp = 1700000000L;
        adapter.addMessage(welcome);

        // The bare View has no holder tag, so the adapter cannot reuse it as a welcome row; the
        // assertion requires a freshly built row tagged with a WelcomeViewHolder.
        View row = adapter.getView(0, new View(context), null);

        assertTrue(row.getTag() instanceof MessageItemFactory.WelcomeViewHolder);
    }
}
