package com.sellelor.uc.activity.msgmgr;

/**
 * 加载会话详细信息
 */
public interface SessionProvider {
    /**
     * 获取Session详细信息
     * 
     * @param sessionId sessionId
     */
    MessageItemFactory.ChatBaseViewHolder provideSession(long sessionId);
}
