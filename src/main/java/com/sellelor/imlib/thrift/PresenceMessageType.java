/*
 * Maps its single constant, DefaultType, to the int 1; findByValue returns it for 1 and null for
 * any other number.
 */
package com.sellelor.imlib.thrift;

public enum PresenceMessageType
{
  DefaultType(1);
  
  private final int value;
  
  private PresenceMessageType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  public static PresenceMessageType findByValue(int value)
  {
    switch (value)
    {
    case 1: 
      return DefaultType;
    }
    return null;
  }
}
