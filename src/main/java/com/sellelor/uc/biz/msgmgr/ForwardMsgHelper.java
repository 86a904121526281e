/*
 * Starts forwarding of messages, documents and other objects by opening the contact picker with
 * the content wrapped in a SelectFromMsgForward. Every entry point ends in startForwardSelect.
 * Several messages are first packed into one MessageForwardContent with a title, a short preview
 * and their seq numbers. Uploaded conference documents are checked on a background task first, and
 * the picker opens unless that check returns the deleted-document code.
 */
package com.sellelor.uc.biz.msgmgr;

import android.content.Context;
import android.content.Intent;

import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.SessionType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.activity.msgmgr.SessionFetchTask;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromMsgForward;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.settings.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息转发功能类
 */
public class ForwardMsgHelper {
    // 转发消息对象消息内容
    public static void forwardMessage(Context context, Message message) {
        // Only the message's content is forwarded, not the Message itself.
        startForwardSelect(context, message.getContent());
    }
    
    //写转发的时候用
    public static void forwardObject(Context context, Object obj) {
        startForwardSelect(context, obj);
    }
    
    // 转发合并消息
    public static void forwardMultiMessages(Context context, ChatSession session, List<Message> msgList) {
        // The sort happens in place on the caller's list, and it sets both the preview order and
        // the seq order below.
        Collections.sort(msgList);//对查询到的数据进行排序（升序），然后转发给其他人
        final int maxDescCount = 4;//最大显示聊天记录的条数
        List<Long> msgSeqList = null;
        MessageForwardContent messageForward = null;
        StringBuilder sb = null;
        
        msgSeqList = new ArrayList<Long>(msgList.size());
        messageForward = new MessageForwardContent();
        
        // 填充转发消息结构体
        messageForward.setSrcFrom(session.clientId);//消息的ClientId
        messageForward.setSrcTo(session.toJid);//发送目标的JID
        
        // The source session type is set only when it maps to a SessionType; otherwise the field
        // stays unset.
        SessionType sessionType = Message.toSessionType(session.sessionType);//判断session为单聊还是群聊
        if (sessionType != null) {
            messageForward.setSrcSessionType((byte) sessionType.getValue());
        }
        String titile = null;
        // A single-chat title names both the current user (an empty name if there is none) and the
        // peer; a group title names only the group.
        if (session.isSingle()) {//单聊
            UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
            String userName = "";
            if (currentUser != null) {
                userName = currentUser.realName;
            }
            titile = context.getString(R.string.chat_msg_multi_single_title, userName, session.title);//根据语言资源字符串，显示消息记忆框的消息
        } else {//当前是群聊
            titile = context.getString(R.string.chat_msg_multi_title, session.title);
        }
        messageForward.setTitle(titile);
        
        sb = new StringBuilder();
        // Only the first four sorted messages are previewed; e.g. six selected messages give four
        // preview lines but six seqs.
        int msgCount = msgList.size() > maxDescCount ? maxDescCount : msgList.size();
        String meDesc = context.getString(R.string.you);
        for (int i = 0; i < msgCount; i++) {//展示在消息记忆框中的对话记录
            // Lines from the current user show the localized "you" string; the others get a
            // display name looked up by user id through the contact manager.
            sb.append((SessionManager2.getInstance().getUserId() == msgList.get(i).from.userID ? meDesc : ContacterManager
                    .getInstance().getDisplayNameOrFetch(msgList.get(i).from.userID, false)))
                    .append(" : ").append(MessageHelper.getMessageDesc(context, msgList.get(i))).append("\n");
        }
        messageForward.setDescribe(sb.toString());
        
        // Every message's seq is listed, not only the previewed ones.
        for (Message _it : msgList) {
            msgSeqList.add(_it.seq);//按排序后的顺序填充消息的seq
        }
        messageForward.setSeqList(msgSeqList);//将list列表赋值给转发消息结构体
        startForwardSelect(context, messageForward);
    }
    
    // 转发文档
    public static void forwardDocument(Context context, DocumentInfo documentInfo) {
        // Null input, or a document with no message content, is logged and opens nothing.
        if (documentInfo == null || context == null) {
            LogUtil.info("ForwardMsgHelper", "sendForwardDocument->Invalid param of docInfo null");
            return;
        }
        
        Serializable documentContent = documentInfo.toMsgContent();
        if (documentContent == null) {
            LogUtil.info("ForwardMsgHelper", "sendForwardDocument->content null");
            return;
        }
        
        startForwardSelect(context, documentContent);
    }
    
    /**
     * Every object is wrapped for the picker with the caller's class; the content is null unless it
     * is Serializable.
     */
    private static SelectFromMsgForward buildForwardSelect(Context context, Object obj) {
        Serializable serializable = null;
        if (obj instanceof Serializable) {
            serializable = (Serializable) obj;
        }
        return new SelectFromMsgForward(context.getClass(), serializable);
    }
    
    public static void startForwardSelect(final Context context, final Object obj) {
        if (obj instanceof ConfUploadContent) {
            // 查询文档详情，如果已经删除，不打开转发选择列表
            SessionFetchTask task = new SessionFetchTask(((ConfUploadContent) obj).contentId, new OnFinishListener() {
                @Override
                public void onFinish(Object data) {
                    handleResult((ReturnMessage2) data);
                }
                
                public void handleResult(ReturnMessage2 result) {
                    if (result != null && result.errorCode == 4002) {
                        DialogUtil2.showToastInContext(context.getString(R.string.document_deleted_msg), context, true);
                    } else {
                        DocumentContent documentContent = ConfUploadConverter.convert((ConfUploadContent) obj);
                        Intent intent = new Intent(context, SelectContacterActivity.class);
                        intent.putExtra("extra_select_from", buildForwardSelect(context, documentContent));
                        context.startActivity(intent);
                    }
                }
            });
            task.executeOnExecutor(ThreadPools.executor);
        } else {
            // All other objects open the picker immediately, with no background check.
            Intent intent = new Intent(context, SelectContacterActivity.class);
            intent.putExtra("extra_select_from", buildForwardSelect(context, obj));
            context.startActivity(intent);
        }
    }
}
