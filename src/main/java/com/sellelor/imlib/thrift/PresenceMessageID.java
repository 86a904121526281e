/*
 * Maps its single constant, DefaultId, to the int 1; findByValue returns it for 1 and null for any
 * other value.
 */
package com.sellelor.imlib.thrift;

public enum PresenceMessageID
{
  DefaultId(1);
  
  private final int value;
  
  private PresenceMessageID(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  public static PresenceMessageID findByValue(int value)
  {
    switch (value)
    {
    case 1: 
      return DefaultId;
    }
    return null;
  }
}
