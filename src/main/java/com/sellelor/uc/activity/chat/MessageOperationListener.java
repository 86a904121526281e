/*
 * Receives actions picked from a message's long-press menu: edit, copy, reply and retry, each
 * given the target Message.
 */
package com.sellelor.uc.activity.chat;

import com.sellelor.uc.biz.msgmgr.Message;

public interface MessageOperationListener {
    /**
     * 长按菜单——编辑消息
     */
    public void onTextEdit(Message message, String operation);
    /**
     * 长按菜单——复制消息
     */
    public void onCopy(Message message);
    /**
     * 长按菜单——回复消息
     */
    public void onReply(Message message);
    /**
     * 长按菜单——重发消息
     */
    public void onRetry(Message message);
}
