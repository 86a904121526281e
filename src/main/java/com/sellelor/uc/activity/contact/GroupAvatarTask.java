/*
 * Resolves the members of a multi-person chat to contacters in the background and draws their
 * avatars. They appear as a pair of ImageViews, as a SessionGroupAvatar of up to four, or as one
 * default avatar. Member ids come from avatarUrls as a comma-separated list, given directly or,
 * when a positive discussion id is set, taken from a channel-type discussion. loadGroupContacters
 * fills the discussion field and may replace avatarUrls, and showGroupAvatar reads both, so they
 * must run in that order on the same task.
 */
package com.sellelor.uc.activity.contact;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.view.SessionGroupAvatar;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理获取联系人信息，设置多人头像
 */
public class GroupAvatarTask extends AsyncTask<Object, Object, List<Contacter>> {
    private static final String TAG = "GroupAvatarTask";

    private ImageView firstAvatar;
    private ImageView secondAvatar;
    private ImageView singleAvatar;
    /**
     * Parsed as a comma-separated list of user ids, and overwritten by loadGroupContacters for
     * channel-type discussions.
     */
    private String avatarUrls; // 联系人头像
    private SessionGroupAvatar groupAvatarView;
    /**
     * Set only by the View-taking constructor when the parent is not a SessionGroupAvatar, and
     * hidden when the single default avatar is shown.
     */
    private View avatarContainer; // 联系人头像外的View容器

    private int discussionId;
    private OnFinishListener<Discussion> callback;
    /**
     * Filled by loadGroupContacters when the discussion loads; it stays null otherwise, and then
     * the listener is never called.
     */
    private Discussion discussion;

    /**
     * No discussion id is given here, so showGroupAvatar draws without checking the view tag.
     */
    public GroupAvatarTask(ImageView firstAvatar, ImageView secondAvatar, String avatarUrls) {
        this.firstAvatar = firstAvatar;
        this.secondAvatar = secondAvatar;
        this.avatarUrls = avatarUrls;
    }

    public GroupAvatarTask(int discussionId, SessionGroupAvatar groupAvatarView, ImageView firstAvatar, ImageView secondAvatar, String avatarUrls) {
        this.discussionId = discussionId;
        this.groupAvatarView = groupAvatarView;
        this.firstAvatar = firstAvatar;
        this.secondAvatar = secondAvatar;
        this.avatarUrls = avatarUrls;
    }

    /**
     * No id list is given here, so members are drawn only if the loaded discussion is channel
     * type; otherwise setAvatarPair is called with null titles.
     */
    public GroupAvatarTask(ImageView firstAvatar, ImageView secondAvatar, ImageView singleAvatar, int discussionId, OnFinishListener<Discussion> callback) {
        this.firstAvatar = firstAvatar;
        this.secondAvatar = secondAvatar;
        this.discussionId = discussionId;
        this.callback = callback;
        this.singleAvatar = singleAvatar;
    }

    public GroupAvatarTask(View parent, ImageView firstAvatar, ImageView secondAvatar, ImageView singleAvatar, int discussionId, OnFinishListener<Discussion> callback) {
        this.firstAvatar = firstAvatar;
        this.secondAvatar = secondAvatar;
        this.discussionId = discussionId;
        this.callback = callback;
        this.singleAvatar = singleAvatar;

        if (parent instanceof SessionGroupAvatar) {
            this.groupAvatarView = (SessionGroupAvatar) parent;
        } else {
            this.avatarContainer = parent;
        }
    }

    @Override
    protected List<Contacter> doInBackground(Object... objects) {
        return loadGroupContacters(objects);
    }

    @Override
    protected void onPostExecute(List<Contacter> contacters) {
        showGroupAvatar(contacters);
    }

    protected List<Contacter> loadGroupContacters(Object... objects) {
        LogUtil.debug(TAG, "doInBackground, avatarUrl = %s", avatarUrls);

        // A zero or negative id skips loading, leaving the given avatarUrls as the only source of
        // members.
        if (discussionId > 0) {
            ReturnMessage2 retMsg = DiscussionManager.getInstance().loadDiscussion(discussionId);
            if (retMsg.isSuccess() && retMsg.body != null) {
                discussion = (Discussion) retMsg.body;
                if (discussion.isChannelType()) {
                    avatarUrls = discussion.avatarUrl;
                }

                // An empty name is filled from member names, falling back to the current user's
                // real name; this changes the Discussion object later passed to the listener.
                if (TextUtils.isEmpty(discussion.name)) {
                    discussion.name = DiscussionManager.getMemberNames(discussion.avatarUrl);
                    if (TextUtils.isEmpty(discussion.name)) {
                        discussion.name = SessionManager2.getInstance().getCurrentUser().realName;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(avatarUrls)) {
            LogUtil.warn(TAG, "doInBackGround->invalid group avatar: %s", avatarUrls);
            return null;
        }

        String[] userIds = avatarUrls.split(",");
        // Only four ids are used for a SessionGroupAvatar and two for the pair. For example,
        // "3,8,15,21,40" gives 4 slots or 2 slots.
        int count = (groupAvatarView != null) ? ((userIds.length > 4) ? 4 : userIds.length) : ((userIds.length > 2) ? 2 : userIds.length);
        // Maps each missing contacter id to its slot in temp, so fetched contacters land in the
        // same position as their id in the list.
        SparseArray<Integer> missingContacters = new SparseArray<>(count);
        Contacter[] temp = new Contacter[count];
        int position = 0;

        String userId;
        for (int i = 0; i < count; i++) {
            userId = userIds[i];
            // if userId is empty
            if (TextUtils.isEmpty(userId)) {
                continue;
            }

            int contacterId = StringUtil2.parseInt(userId, 0);
            // try load contacter from  local
            Contacter contacter = ContacterManager.getInstance().getContacterFromLocal(contacterId);
            if (contacter != null) {
                if (contacter.title == null && contacter.realName == null) {
                    LogUtil.warn(TAG, "c. url & name = null, %s", contacter);
                }

                temp[position] = contacter;
                position++;
            } else { // not found local
                // A repeated id overwrites its earlier mapping, so only its last slot is filled by
                // the fetch and the earlier one stays null.
                missingContacters.put(contacterId, position);
                position++;
            }
        }

        // fetch missing contacters
        if (missingContacters.size() > 0) {
            int[] contactIds = StringUtil2.getKeys(missingContacters);
            ReturnMessage2 result = ContacterManager.getInstance().fetchContacters(contactIds);
            if (result.isSuccess()) {
                List<Contacter> contactList = (List<Contacter>) result.body;
                Integer pos;
                for (Contacter contacter : contactList) {
                    // Contacters returned for ids that were not requested are ignored, and slots
                    // whose ids the server did not return stay null.
                    pos = missingContacters.get(contacter.userId);
                    if (pos != null) {
                        temp[pos] = contacter;
                    }
                }
            }
        }

        // The list always has exactly count entries, with null wherever a member could not be
        // resolved.
        return Arrays.asList(temp);
    }

    protected void showGroupAvatar(List<Contacter> contacters) {
        // When avatarUrls is a single entry that parses to 0, the default group avatar replaces
        // all the other views. If singleAvatar is null, nothing is drawn at all.
        if (avatarUrls != null && !avatarUrls.contains(",") && StringUtil2.parseInt(avatarUrls, 0) == 0) {
            if (singleAvatar != null) {
                singleAvatar.setVisibility(View.VISIBLE);
                firstAvatar.setVisibility(View.GONE);
                secondAvatar.setVisibility(View.GONE);
                if (null != avatarContainer) {
                    avatarContainer.setVisibility(View.GONE);
                }
                if (null != groupAvatarView) {
                    groupAvatarView.setVisibility(View.GONE);
                }

                AvatarUtil.setDefaultGroupAvatar(singleAvatar, avatarUrls);
            }
        } else if (contacters != null && contacters.size() > 0) {
            List<String> titles = new ArrayList<>(contacters.size());
            // Name pairs keyed by user id are built only for SessionGroupAvatar. The pair views
            // use the ordered titles list, which holds each avatarUrl, with "" for null slots so
            // positions are kept.
            SparseArray<String[]> namePairs = null;
            if (groupAvatarView != null) {
                namePairs = new SparseArray<>();
            }
            String title;
            for (Contacter contacter : contacters) {
                if (contacter != null) {
                    title = contacter.avatarUrl;
                    titles.add(title);
                    if (namePairs != null) {
                        // Contacters with the same user id collapse into one entry here.
                        namePairs.put(contacter.userId, new String[]{contacter.avatarUrl, contacter.realName});
                    }
                } else {
                    titles.add("");
                }
            }

            Integer tagId = null;
            if (groupAvatarView != null) {
                tagId = (Integer) groupAvatarView.getTag(R.id.multichat_avatar_tag);
            } else {
                tagId = (Integer) firstAvatar.getTag(R.id.multichat_avatar_tag);
            }
            // Without a discussion id it always draws; otherwise it draws only while the view is
            // still tagged with this discussion, so a recycled row does not show another group's
            // members.
            if ((discussionId <= 0) || (tagId != null && discussionId == tagId)) {
                if (singleAvatar != null) {
                    singleAvatar.setVisibility(View.GONE);
                }

                if (groupAvatarView != null) {
                    groupAvatarView.load(namePairs);
                } else {
                    AvatarUtil.setAvatarPair(firstAvatar, secondAvatar, titles);
                }
            }
        } else {
            // Reached when no list was built, as with a null avatarUrls, or when it is empty, as
            // with ","; no tag check applies here.
            AvatarUtil.setAvatarPair(firstAvatar, secondAvatar, null);
        }

        // The listener fires whichever branch ran and whether or not the tag matched.
        if (discussion != null && callback != null) {
            callback.onFinish(discussion);
        }
    }
}
