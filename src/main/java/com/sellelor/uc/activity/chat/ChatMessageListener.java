/*
 * Callback contract a chat screen implements so message views can report taps on API text, emoji
 * and media, forwarding of text to chosen users, and saving or sharing of media.
 */
package com.sellelor.uc.activity.chat;

import com.sellelor.imlib.thrift.APITextContent;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;

import java.util.List;

public interface ChatMessageListener
{
    void onTextContentClick(APITextContent textContent);

    void onEmojiClick(EmojiContent emojiContent);

    void onMediaClick(MediaContent mediaContent);

    void onTextForward(TextContent textContent, List<JID> users);

    void onMediaSave(MediaContent mediaContent);

    void onMediaShare(MediaContent mediaContent);
}
