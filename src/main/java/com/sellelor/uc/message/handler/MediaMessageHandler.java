/*
 * Decides whether a message is media. For conference chat content it looks at the wrapped media
 * field, otherwise at the content itself. It returns the same message when that value is
 * MediaContent, else null.
 */
package com.sellelor.uc.message.handler;

import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.biz.msgmgr.Message;

/**
 * Media messages: shown when they carry media content.
 */
public class MediaMessageHandler {

    private MediaMessageHandler() {
    }

    public static MediaMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Message processMediaMessage(Message message) {
        // A ConfChatContent whose media is null gives null, since instanceof is false for null.
        Object content = message.content instanceof ConfChatContent ? ((ConfChatContent) message.content).media : message.content;
        return content instanceof MediaContent ? message : null;
    }

    private static class InstanceHolder {
        public static final MediaMessageHandler INSTANCE = new MediaMessageHandler();
    }
}
