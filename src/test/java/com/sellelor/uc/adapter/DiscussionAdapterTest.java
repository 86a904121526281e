/*
 * Checks how the discussion list adapter applies a discussion rename that arrives as a group
 * message. The test loads one discussion into the adapter. It then feeds a name-update message for
 * the same id whose pinyin is empty. It expects the adapter's own item to carry the new name and
 * the "#" sort key.
 */
package com.sellelor.uc.adapter;

import static org.junit.Assert.assertEquals;

import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.GroupNameUpdateContent;
import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discussion list as group messages change it. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionAdapterTest {

    @Test
    public void renameWithoutPinyinListsTheDiscussionUnderHash() {
        // The adapter is built from the application context and the address-book row layout, so no
        // activity is needed.
        DiscussionAdapter adapter = new DiscussionAdapter(RuntimeEnvironment.getApplication(), R.layout.addressbook_discussion_items);
        Discussion discussion = new Discussion();
        discussion.discussionId = 7;
        discussion.name = "team";
        discussion.pinyin = "team";
        discussion.sortKey = "T";
        List<Discussion> discussions = new ArrayList<Discussion>();
        discussions.add(discussion);
        adapter.setDiscussions(discussions);

        // The content's groupid must match the discussionId set above, or the message would change
        // no row.
        GroupNameUpdateContent content = new GroupNameUpdateContent();
        content.groupid = 7;
        content.group_name = "1st team";
        // An empty pinyin is the case under test; the original sort key "T" must not survive the
        // rename.
        content.name_pinyin = "";
        Message message = new Message();
        message.protocolId = (short) GroupMessageId.DisNameUpdate.getValue();
        message.content = content;
        adapter.refreshByMessage(message);

        // getItem(0) reads back the adapter's list, so the assertions see the object the message
        // changed.
        Discussion renamed = (Discussion) adapter.getItem(0);
        assertEquals("1st team", renamed.name);
        assertEquals("#", renamed.sortKey);
    }
}
