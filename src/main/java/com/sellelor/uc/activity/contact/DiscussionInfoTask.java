/*
 * Loads one discussion in the background and, on the UI thread, sets its avatar on an ImageView
 * and reports it to an optional listener. The avatar is drawn only while the view's
 * group_avatar_tag is absent or still equals this discussion id. When loading fails or returns no
 * body, nothing is drawn and the listener is not called.
 */
package com.sellelor.uc.activity.contact;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;

public class DiscussionInfoTask extends AsyncTask<Object, Object, Discussion> {

    private static final String TAG = "DiscussionInfoTask";

    private int discussionId; // 讨论组ID。
    private ImageView avatarView; // 讨论组头像对象，内部通过此对象（组件）与当前task绑定
    private OnFinishListener<Discussion> callback;

    public DiscussionInfoTask(ImageView avatarView, int discussionId, OnFinishListener<Discussion> callback) {
        this.avatarView = avatarView;
        this.discussionId = discussionId;
        this.callback = callback;
    }

    @Override
    protected Discussion doInBackground(Object... objects) {
        LogUtil.info(TAG, "doInBackground, discussionID = %d", discussionId);
        Discussion result = null;
        ReturnMessage2 retMsg = DiscussionManager.getInstance().loadDiscussion(discussionId);
        if (retMsg.isSuccess() && retMsg.body != null) {
            result = (Discussion) retMsg.body;
        } else {
            LogUtil.warn(TAG, "getDiscussionGroup->get discussion failed: errorCode = %d", retMsg.errorCode);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Discussion discussion) {
        showDiscussionAvatar(discussion);
    }

    protected void showDiscussionAvatar(Discussion discussion) {
        if (discussion != null) {
            Integer tagId = (Integer) avatarView.getTag(R.id.group_avatar_tag);
            // If the row was reused for discussion 12 while a task for discussion 9 finishes, the
            // tag 12 does not match 9 and the avatar is left alone.
            if (tagId == null || discussionId == tagId) { // 防止View回收利用,imageview颠倒
                LogUtil.info(TAG, "is_display =" + discussion.type);
                // Discussion types are drawn with setProjectAvatar and project types with
                // setCloudGroupAvatar; any other type leaves the view unchanged.
                if (discussion.isDiscussionType()) {
                    AvatarUtil.setProjectAvatar(avatarView, discussion.avatarUrl);
                } else if (discussion.isProjectType()) {
                    AvatarUtil.setCloudGroupAvatar(avatarView, discussion.avatarUrl);
                }
            } else {
                LogUtil.info(TAG, "onPostExecute->tag of view not match: tagId = %s, discussionId = %d", tagId, discussionId);
            }

            // The listener runs whenever the discussion loaded, even if the tag did not match and
            // nothing was drawn.
            if (callback != null) {
                callback.onFinish(discussion);
            }
        }
    }
}
