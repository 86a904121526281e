/*
 * Decodes Thrift bytes into messages and structs. parseMessage splits a frame into a UcMessageHead
 * and a trailing body whose size is given by head.length, then buildMessage copies the head fields
 * into an IMMessage and lets MessageParser decode the content. deserializeInto wraps TDeserializer
 * and reports success as a boolean. deserializeById pairs it with MessageUtil.createBaseByThriftId
 * to fill a body field struct. A per-thread TDeserializer means concurrent callers never share one
 * instance.
 */
package com.sellelor.imlib.msg;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.imlib.msg.handler.ThriftProtocolConstants;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.UcMessageHead;

import java.util.Arrays;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;

public class ThriftDeserializer implements ThriftProtocolConstants {
    private static final String TAG = "ThriftDeserializer";

    /**
     * The deserializer pool.
     */
    private static final ThreadLocal<TDeserializer> deserializerPool = new ThreadLocal<TDeserializer>() {
        @Override
        protected TDeserializer initialValue() {
            return createDeserializer();
        }

        protected TDeserializer createDeserializer() {
            return new TDeserializer(PROTOCOL_FACTORY);
        }
    };

    public static IMMessage fromHeadAndBody(UcMessageHead head, UcMessageBody body) {
        // No body buffer is passed, so handlers get only the already-decoded body.
        return buildMessage(head, body, null);
    }

    /**
     * 从协议头head与协议体body生成message
     *
     * @param head       协议头
     * @param body       协议体
     * @param bodyBuffer 协议体buffer
     * @return 消息message
     */
    public static IMMessage buildMessage(UcMessageHead head, UcMessageBody body, byte[] bodyBuffer) {
        // The head fields are copied before parseContent runs, because findHandler and the
        // handlers read appId and protocolId from the message. If no handler is found, the message
        // is returned with valid set to false.
        IMMessage msg = new IMMessage();
        msg.id = head.id;
        msg.seq = head.seq;
        msg.appId = head.appid;
        msg.from = head.from;
        msg.to = head.to;
        msg.protocolId = head.protocolid;
        msg.protocolType = head.protocoltype;
        msg.pri = head.pri;
        msg.conversation = head.conversation;
        msg.version = head.version;
        msg.timestamp = head.timestamp;
        msg.contentLength = head.length;
        msg.toPrivate = head.toPrivate;
        msg.controlPri = head.controlPri;
        msg.channelPri = head.channelPri;
        msg.groupAtUsers = head.groupAtUsers;
        msg.serviceId = head.serviceid;
        MessageParser.parseContent(msg, body, bodyBuffer);
        return msg;
    }

    /**
     * 反序列化协议
     *
     * @param tBaseObj tBaseObj
     * @param content  content
     */
    public static boolean deserializeInto(TBase tBaseObj, byte[] content) {
        // The result is true only if the deserializer returned without throwing. Null or empty
        // content, or any exception, yields false and leaves the struct partly filled or
        // untouched.
        boolean success = false;
        try {
            if (content == null || content.length <= 0) {
                LogUtil.w(TAG, "deserialize->content is null or length less than 0");
            } else {
                final TDeserializer deserializer = deserializerPool.get();
                if (deserializer == null) {
                    LogUtil.w(TAG, "deserialize->deserializer is null ");
                } else {
                    deserializer.deserialize(tBaseObj, content);
                    success = true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "deserialize->exception: %s", e.getMessage());
        }
        return success;
    }

    /**
     * 反序列化.
     *
     * @param thriftId the thriftId
     * @return the t base
     */
    public static TBase deserializeById(short thriftId, byte[] content) {
        // The return is null if the id has no struct class or the bytes fail to decode.
        TBase tBaseObj = MessageUtil.createBaseByThriftId(thriftId);
        if (tBaseObj == null) {
            LogUtil.w(TAG, "deserialize->invalid tBaseObj null, thriftId = %d", thriftId);
            return null;
        }
        boolean isSucc = deserializeInto(tBaseObj, content);
        if (isSucc) {
            return tBaseObj;
        }
        LogUtil.w(TAG, "deserialize->deserialize failure, thriftId = %d, tBase = %s", thriftId, tBaseObj);
        return null;
    }

    /**
     * 反序列化.
     *
     * @param content the content
     * @return the message
     */
    public static IMMessage parseMessage(byte[] content) {
        UcMessageHead head = new UcMessageHead();
        UcMessageBody body = new UcMessageBody();

        // The head is decoded from the start of the whole frame. Its length field then gives the
        // size of the body at the tail.
        if (deserializeInto(head, content)) {
            // The body length must be at least 1 and smaller than the frame, so some bytes remain
            // for the head. A head-only frame with length 0 is rejected here.
            if (head.length <= 0 || head.length >= content.length) {
                LogUtil.e(TAG, "deserialize->invalid head.length = %d, head : %s", head.length, head);
                return null;
            }
            // The body is taken from the last head.length bytes. For a 120-byte frame with
            // head.length 80, the body copy covers bytes 40 to 119.
            byte[] bodyBuffer = Arrays.copyOfRange(content, content.length - head.length, content.length);
            if (deserializeInto(body, bodyBuffer)) {
                return buildMessage(head, body, bodyBuffer);
            } else {
                LogUtil.w(TAG, "deserialize->body deserialize error:head =  %s", head);
            }
        } else {
            LogUtil.e(TAG, "deserialize->head deserialize error: %s", content);
        }
        return null;
    }
}
