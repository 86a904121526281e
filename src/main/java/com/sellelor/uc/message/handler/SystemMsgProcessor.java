/*
 * Dispatches system notifications by protocol type and decides for each message whether it is
 * handed on. convert returns the message itself for an out-of-date password rule, an Android
 * client update, a PC install guide or a welcome, and null for everything else. Password-change
 * and complete-info notices are acted on locally instead: the first can end in a quit dialog, the
 * second queues profile tags and may open the completion screen. The shared instance lives in a
 * holder class and is built on the first getInstance call.
 */
package com.sellelor.uc.message.handler;

import android.content.Context;
import android.content.Intent;

import com.sellelor.imlib.thrift.ClientGuideMessageId;
import com.sellelor.imlib.thrift.ClientUpdateProtoMessageId;
import com.sellelor.imlib.thrift.CompleteInfoContent;
import com.sellelor.imlib.thrift.InfoCell;
import com.sellelor.imlib.thrift.InputType;
import com.sellelor.imlib.thrift.PasswordModifyContent;
import com.sellelor.imlib.thrift.PwdRuleUpdateMessageId;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.login.CompleteUserInfoActivity;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgProcessor extends MessageProcessor {
    static final String TAG = "SystemMsgProcessor";

    private SystemMsgProcessor() {
    }

    public static SystemMsgProcessor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected Message convert(Message message) {
        // A null message is logged and dropped before any field is read.
        if (message == null) {
            LogUtil.error(TAG, "msg is null");
            return null;
        }

        // Only protocolType picks the handler here; the handlers that read protocolId refine the
        // choice within a type.
        if (message.protocolType == SystemProtoMessageType.CompleteInfoType.getValue()) { // complete info
            return handleCompleteInfo(message);
        } else if (message.protocolType == SystemProtoMessageType.PasswordModify.getValue()) { // PWD modify
            return handlePwdModify(message);
        } else if (message.protocolType == SystemProtoMessageType.PwdRuleUpdate.getValue()) {
            return handlePwdRuleUpdate(message);
        } else if (message.protocolType == SystemProtoMessageType.ClientUpdate.getValue()) {
            return handleClientUpdate(message);
        } else if (message.protocolType == SystemProtoMessageType.clientInstallGuide.getValue()) {
            return handleClientInstallGuide(message);
        } else if (message.protocolType == SystemProtoMessageType.SystemWelcome.getValue()) {
            return handleSystemWelcome(message);
        }
        return null;
    }

    private Message handlePwdModify(Message message) {
        LogUtil.info(TAG, "processPwdModifyMsg->content = %s", message.content);
        try {
            // The calling thread blocks for two seconds before the checks run. If interrupted, the
            // interrupt flag is restored and processing continues at once.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        final PasswordModifyContent pwdNotify = (PasswordModifyContent) message.content;
        if (pwdNotify == null) {
            LogUtil.warn(TAG, "processPwdModifyMsg->invalid msg content null %s", message.toString());
            return null;
        }

        UserInfo me = SessionManager2.getInstance().getCurrentUser();
        // A change made from this same resource needs no action; it is detected by matching the
        // current resource id against the message target's resID.
        if (me.resourceId == message.to.resID) { // updated by myself
            LogUtil.info(TAG, "processPwdModifyMsg->current user has modified password, method return");
            return null;
        }

        // The stored plain password is MD5-hashed and compared case-insensitively with the hash in
        // the notice; a match means the password in use is still current.
        if (String.valueOf(DigestUtil.md5String(me.password)).equalsIgnoreCase(pwdNotify.password)) {
            LogUtil.info(TAG, "processPwdModifyMsg->pwd in msg same as current user pwd, content = %s", pwdNotify);
            return null;
        }

        // This point is reached only for a change from another resource with a differing hash.
        // Auto login is switched off in prefs, then the quit dialog shows the password-updated
        // text.
        Context context = MyApplication.getAppContext();
        String quitTip = context.getString(R.string.password_updated_afterlogin_msg);
        ConfigPrefs.getInstance().putBoolean("auto_login_app", false);
        DialogUtil2.showQuitDialog(quitTip);
        return null;
    }

    private Message handleCompleteInfo(Message message) {
        CompleteInfoContent completeInfo = (CompleteInfoContent) message.content;
        if (completeInfo == null || completeInfo.info_cell_list == null) {
            LogUtil.warn(TAG, "processCompleteInfoMsg->completeInfo content is null", message);
            return null;
        }

        List<InfoCell> infoCells = completeInfo.info_cell_list;
        // Each info cell becomes a CustomTag, and cells with a tagId of 0 or less are logged and
        // left out; for example, tag ids 5, 0 and 7 give a list of two tags.
        List<CustomTag> tagList = new ArrayList<CustomTag>(infoCells.size());
        for (InfoCell cell : infoCells) {
            CustomTag tag = new CustomTag();
            tag.tagId = cell.tagId;
            tag.tagName = cell.label;
            tag.inputType = InputType.findByValue(cell.inputType);
            tag.scope = cell.scope;
            tag.type = cell.type;
            tag.state = cell.state;

            if (tag.tagId > 0) {
                tagList.add(tag);
            } else {
                LogUtil.warn(TAG, "processCompleteInfoMsg->not invalid cell:%s", cell);
            }
        }

        if (tagList.size() > 0) {
            UserInfo user = SessionManager2.getInstance().getCurrentUser();
            // New tags are appended to the existing list only when contains finds no equal entry,
            // which relies on CustomTag equality. When there is no list yet, the freshly built
            // list is assigned as is.
            if (user.toCompleteTagList != null) { // filter tag
                for (CustomTag newEntry : tagList) {
                    if (!user.toCompleteTagList.contains(newEntry)) {
                        user.toCompleteTagList.add(newEntry);
                    }
                }
            } else {
                user.toCompleteTagList = tagList;
            }

            // The completion screen is started from the activity on top of the stack, and only
            // when the user still needs to complete info after the merge.
            if (user.needCompleteInfo()) {
                Context ctx = ActivityStack.getInstance().getTopActivity();
                Intent intent = new Intent(ctx, CompleteUserInfoActivity.class);
                ctx.startActivity(intent);
            }
        } else {
            LogUtil.warn(TAG, "processCompleteInfoMsg->tagList is empty");
        }
        return null;
    }

    private Message handlePwdRuleUpdate(Message message) {
        // Only the out-of-date rule id is handed on; any other rule id is dropped.
        if (message.protocolId == PwdRuleUpdateMessageId.OutOfDateType.getValue()) {
            return message;
        }

        return null;
    }

    /**
     * The instance is built when this holder class is first used, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final SystemMsgProcessor INSTANCE = new SystemMsgProcessor();
    }

    private Message handleClientUpdate(Message message) {
        // Only the Android update id returns the message; the iPhone id, the PC id and any other
        // id all end with null.
        if (message.protocolId == ClientUpdateProtoMessageId.AndroidType.getValue()) {
            return message;
        } else if (message.protocolId == ClientUpdateProtoMessageId.IphoneType.getValue()) {

        } else if (message.protocolId == ClientUpdateProtoMessageId.PCType.getValue()) {

        }
        return null;
    }

    private Message handleClientInstallGuide(Message message) {
        // Only the PC client guide is handed on; the mobile guide and any other id return null.
        if (message.protocolId == ClientGuideMessageId.PCClientGuide.getValue()) {
            return message;
        } else if (message.protocolId == ClientGuideMessageId.MobileClientGuide.getValue()) {

        }
        return null;
    }

    private Message handleSystemWelcome(Message message) {
        // Welcome messages are handed on unchanged, whatever their protocol id.
        return message;
    }
}
