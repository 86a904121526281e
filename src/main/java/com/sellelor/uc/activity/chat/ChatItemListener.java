/*
 * Callback a chat list row uses to pass actions on one message back to its host, plus time-index
 * selections given as list positions.
 */
package com.sellelor.uc.activity.chat;

import android.view.View;

import com.sellelor.uc.biz.msgmgr.Message;

public interface ChatItemListener {
    public void onDelete(Message message);				//删除
    public void onCollect(Message message);				//收藏
    public void onForward(Message message);				//转发
    public void onContentClick(View view, Message message);		//消息内容点击
    public void onIndexSelected(int position);			//按时间查看时滚动到对应消息
    public void onIndexDeselected(int position);		//按时间查看时取消滚动到对应消息
    public void onResend(Message message);				//重发
    public void onContentLongClick(Message message);//消息内容区域长按
}
