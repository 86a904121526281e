package com.sellelor.imlib.msg.handler;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;

/**
 * Chat and broadcast-assist messages. The body carries exactly one content field; parse takes the
 * one that is set, pack puts the content into the body field declared for its class.
 */
public class DefaultMessageHandler implements MessageHandler {
    private static final String TAG = "DefaultMessageHandler";

    private DefaultMessageHandler() {
    }

    public static DefaultMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void parse(IMMessage message, UcMessageBody body, byte[] unKnowBytes) {
        parseBody(message, body, unKnowBytes);
        message.userIds = new int[] { message.from.userID, message.to.userID };
    }

    @Override
    public UcMessageBody pack(IMMessage message) {
        return packBody(message);
    }

    /**
     * Sets content and contentFieldId from the first body field that is set. A body without any
     * known field keeps its raw bytes in rawContent.
     */
    static void parseBody(IMMessage message, UcMessageBody body, byte[] unKnowBytes) {
        for (UcMessageBody._Fields field : UcMessageBody._Fields.values()) {
            if (body.isSet(field)) {
                message.content = body.getFieldValue(field);
                message.contentFieldId = field.getThriftFieldId();
                return;
            }
        }
        LogUtil.w(TAG, "parseContent->no content in body of %s", message);
        message.rawContent = unKnowBytes;
    }

    /**
     * Returns null when the content is missing or no body field has its class.
     */
    static UcMessageBody packBody(IMMessage message) {
        if (message.content == null) {
            return null;
        }
        for (UcMessageBody._Fields field : UcMessageBody._Fields.values()) {
            FieldMetaData metaData = UcMessageBody.metaDataMap.get(field);
            if (metaData.valueMetaData instanceof StructMetaData
                    && ((StructMetaData) metaData.valueMetaData).structClass == message.content.getClass()) {
                UcMessageBody body = new UcMessageBody();
                body.setFieldValue(field, message.content);
                return body;
            }
        }
        LogUtil.w(TAG, "pack->unknown content of %s", message);
        return null;
    }

    private static class InstanceHolder {
        public static final DefaultMessageHandler INSTANCE = new DefaultMessageHandler();
    }
}
