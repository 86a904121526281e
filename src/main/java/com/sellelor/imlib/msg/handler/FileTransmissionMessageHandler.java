/*
 * Converts file-transfer messages between IMMessage and the Thrift UcMessageBody. Only the default
 * protocol type is accepted; within it, protocolId selects invite, receive, reject or stop. parse
 * copies the matching body field into content, records its field id and clears countUnread for
 * everything except invitations from other users. pack casts the content back into the matching
 * body field and returns null for anything it does not recognise.
 */
package com.sellelor.imlib.msg.handler;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.FileTransmissionInviteContent;
import com.sellelor.imlib.thrift.FileTransmissionMessageId;
import com.sellelor.imlib.thrift.FileTransmissionMessageType;
import com.sellelor.imlib.thrift.FileTransmissionReceiveContent;
import com.sellelor.imlib.thrift.FileTransmissionRejectContent;
import com.sellelor.imlib.thrift.FileTransmissionStopContent;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * 文件传输消息处理
 */
public class FileTransmissionMessageHandler implements MessageHandler {
    private static final String TAG = "FileTransmissionMessageHandler";

    /**
     * The constructor is private, so InstanceHolder supplies the only instance, created lazily on
     * the first getInstance call.
     */
    private FileTransmissionMessageHandler() {
    }

    public static FileTransmissionMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void parse(IMMessage message, UcMessageBody body, byte[] unKnowBytes) {
        if (message.protocolType == FileTransmissionMessageType.DefaultType.getValue()) {
            // userIds is set to sender and recipient before protocolId is checked, so unknown ids
            // keep it too.
            message.userIds = new int[] { message.from.userID, message.to.userID };
            int selfUserId = IMManager.INSTANCE.getUserId();
            if (message.protocolId == FileTransmissionMessageId.TransInvite.getValue()) {
                message.content = body.transInvite;
                message.contentFieldId = UcMessageBody._Fields.TRANS_INVITE.getThriftFieldId();
                // An invite from the own user is never unread. An invite from anyone else keeps
                // the countUnread value it arrived with.
                if (message.from.userID == selfUserId) {
                    message.countUnread = false;
                }
            } else if (message.protocolId == FileTransmissionMessageId.TransReceive.getValue()) {
                message.content = body.transReceive;
                message.contentFieldId = UcMessageBody._Fields.TRANS_RECEIVE.getThriftFieldId();
                message.countUnread = false;
            } else if (message.protocolId == FileTransmissionMessageId.TransReject.getValue()) {
                message.content = body.transReject;
                message.contentFieldId = UcMessageBody._Fields.TRANS_REJECT.getThriftFieldId();
                message.countUnread = false;
            } else if (message.protocolId == FileTransmissionMessageId.TransStop.getValue()) {
                message.content = body.transStop;
                message.contentFieldId = UcMessageBody._Fields.TRANS_STOP.getThriftFieldId();
                message.countUnread = false;
            } else {
                // Unknown ids leave content and contentFieldId unchanged.
                LogUtil.w(TAG, "parseContent->Unknown msg type %s", message);
                message.countUnread = false;
            }
        } else {
            LogUtil.w(TAG, "parseContent->Unknown msg type %s", message);
            message.countUnread = false;
        }
    }

    @Override
    public UcMessageBody pack(IMMessage message) {
        // Returns null for a type other than the default or for an unknown id. Content of the
        // wrong class throws ClassCastException.
        if (message.protocolType == FileTransmissionMessageType.DefaultType.getValue()) {
            UcMessageBody body = new UcMessageBody();
            if (message.protocolId == FileTransmissionMessageId.TransInvite.getValue()) {
                body.transInvite = (FileTransmissionInviteContent) message.content;
                body.setTransInviteIsSet(true);
            } else if (message.protocolId == FileTransmissionMessageId.TransReceive.getValue()) {
                body.transReceive = (FileTransmissionReceiveContent) message.content;
                body.setTransReceiveIsSet(true);
            } else if (message.protocolId == FileTransmissionMessageId.TransReject.getValue()) {
                body.transReject = (FileTransmissionRejectContent) message.content;
                body.setTransRejectIsSet(true);
            } else if (message.protocolId == FileTransmissionMessageId.TransStop.getValue()) {
                body.transStop = (FileTransmissionStopContent) message.content;
                body.setTransStopIsSet(true);
            } else {
                LogUtil.w(TAG, "parseContent->Unknown msg type %s", message);
                return null;
            }
            return body;
        }

        LogUtil.w(TAG, "parseContent->Unknown msg type %s", message);
        return null;
    }

    private static class InstanceHolder {
        public static final FileTransmissionMessageHandler INSTANCE = new FileTransmissionMessageHandler();
    }
}
