/*
 * A message processor whose convert step returns null for every message, reached through an
 * instance held in a nested holder class.
 */
package com.sellelor.uc.message.handler;

import com.sellelor.uc.biz.msgmgr.Message;

public class NoopMsgProcessor
  extends MessageProcessor
{
  private static final String TAG = "NoopMsgProcessor";
  
  public static NoopMsgProcessor getInstance()
  {
    return InstanceHolder.INSTANCE;
  }
  
  @Override
  protected Message convert(Message msg)
  {
    return null;
  }
  
  private static class InstanceHolder
  {
    public static NoopMsgProcessor INSTANCE = new NoopMsgProcessor();
  }
}
