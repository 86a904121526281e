/*
 * Encodes messages into Thrift bytes, the reverse of ThriftDeserializer. toHead copies an
 * IMMessage's header fields into a UcMessageHead. The body comes from MessageParser.buildBody.
 * serializeMessage writes the body first so it can set head.length, then serializes the head and
 * appends the body after it. That is the layout parseMessage expects. A per-thread TSerializer
 * keeps concurrent callers apart.
 */
package com.sellelor.imlib.msg;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.imlib.msg.handler.ThriftProtocolConstants;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.UcMessageHead;

import org.apache.thrift.TBase;
import org.apache.thrift.TSerializer;

public class ThriftSerializer implements ThriftProtocolConstants {
    /**
     * The Serializer pool.
     */
    private static final ThreadLocal<TSerializer> serializerPool = new ThreadLocal<TSerializer>() {
        @Override
        protected TSerializer initialValue() {
            return createSerializer();
        }

        protected TSerializer createSerializer() {
            return new TSerializer(PROTOCOL_FACTORY);
        }
    };

    public static byte[] serializeMessage(UcMessageHead head, UcMessageBody body) {
        byte[] bodyBuffer = null;
        if (body != null) {
            // A body that fails to serialize aborts the whole frame with null instead of sending a
            // head without its body.
            bodyBuffer = serializeBase(body);
            if (bodyBuffer == null) {
                LogUtil.e("ThriftSerializer", "serialize->bodyBuffer null, body = %s", body);
                return null;
            }
        }

        // head.length must be set before the head is serialized, because the receiver uses it to
        // find where the body starts.
        head.length = (bodyBuffer != null) ? bodyBuffer.length : 0;
        byte[] headBuffer = null;
        if (head != null) {
            headBuffer = serializeBase(head);
        }
        if (headBuffer != null) {
            // The frame is the head bytes followed by the body bytes. A 40-byte head and an
            // 80-byte body give a 120-byte buffer, with the body at offsets 40 to 119.
            byte[] buffer = new byte[(headBuffer.length + head.length)];
            System.arraycopy(headBuffer, 0, buffer, 0, headBuffer.length);
            // A missing body gives a head-only frame with length 0. parseMessage rejects
            // such a frame, because it requires head.length > 0.
            if (head.length > 0) {
                System.arraycopy(bodyBuffer, 0, buffer, headBuffer.length, head.length);
            } else {
                LogUtil.i("ThriftSerializer", "serialize->body buffer null, body = %s", body);
            }
            return buffer;
        } else {
            LogUtil.e("ThriftSerializer", "serialize->headBuffer null, head = %s", head);
        }
        return null;
    }

    /**
     * 序列化
     *
     * @param tBaseObj : 序列化对象
     * @return byte[] 字节流
     */
    public static byte[] serializeBase(TBase tBaseObj) {
        // Failures are logged and returned as null, never thrown. A serialized struct therefore
        // always gives a non-null array.
        byte[] content = null;

        try {
            final TSerializer serializer = serializerPool.get();
            if (serializer == null) {
                LogUtil.w("ThriftSerializer", "serializer->serializer is null ");
            } else {
                content = serializer.serialize(tBaseObj);
            }
        } catch (Exception e) {
            LogUtil.e("ThriftSerializer", "serialize->exception", e);
        }

        return content;
    }

    /**
     * 序列化
     *
     * @param object : 序列化对象
     * @return byte[] 字节流
     */
    public static byte[] serializeObject(Object object) {
        // Thrift structs are serialized, byte arrays are returned as they are, and anything else,
        // including null, gives null.
        if (object instanceof TBase) {
            return serializeBase((TBase) object);
        }
        if (object instanceof byte[]) {
            return (byte[]) object;
        }
        LogUtil.w("ThriftSerializer", "serialize->invalid class type: %s", object);
        return null;
    }

    public static UcMessageHead toHead(IMMessage msg) {
        // The length field is not set here. serializeMessage fills it from the serialized body
        // size.
        UcMessageHead head = new UcMessageHead();
        head.setId(msg.id);
        head.seq = msg.seq;
        head.appid = msg.appId;
        head.from = msg.from;
        head.to = msg.to;
        head.protocolid = msg.protocolId;
        head.protocoltype = msg.protocolType;
        head.pri = msg.pri;
        head.setConversation(msg.conversation);
        head.version = msg.version;
        head.timestamp = msg.timestamp;
        head.setToPrivate(msg.toPrivate);
        head.setControlPri(msg.controlPri);
        head.setChannelPri(msg.channelPri);
        head.setGroupAtUsers(msg.groupAtUsers);
        return head;
    }
}
