/*
 * Passes on only time-news messages of the default type whose protocol id is WB_ATTENTION,
 * returning the same message object. convert drops every other type or id by returning null.
 */
package com.sellelor.uc.message.handler;

import com.sellelor.imlib.thrift.TimeNewsMessageId;
import com.sellelor.imlib.thrift.TimeNewsMessageType;
import com.sellelor.uc.biz.msgmgr.Message;

public class TimeNewsMsgProcessor
  extends MessageProcessor
{
  private static final String TAG = "TimeNewsMsgProcessor";
  
  private TimeNewsMsgProcessor() {}
  
  public static TimeNewsMsgProcessor getInstance()
  {
    return InstanceHolder.INSTANCE;
  }
  
  @Override
  protected Message convert(Message msg)
  {
    if (msg.protocolType == TimeNewsMessageType.DefaultType.getValue()) {
      return filterWbAttention(msg);
    }
    return null;
  }
  
  /**
   * Receives only default-type messages from convert, and keeps one only when its id matches
   * WB_ATTENTION.
   */
  private Message filterWbAttention(Message msg)
  {
    if (msg.protocolId == TimeNewsMessageId.WB_ATTENTION.getValue()) {
      return msg;
    }
    return null;
  }
  
  private static class InstanceHolder
  {
    public static TimeNewsMsgProcessor INSTANCE = new TimeNewsMsgProcessor();
  }
}
