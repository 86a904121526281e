/*
 * Numbers three constants 1–3; findByValue maps those numbers back to their constants and returns
 * null for any other value.
 */
package com.sellelor.imlib.thrift;

public enum PwdComplexType
{
  type_1(1),  type_2(2),  type_3(3);
  
  private final int value;
  
  private PwdComplexType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  public static PwdComplexType findByValue(int value)
  {
    switch (value)
    {
    case 1: 
      return type_1;
    case 2: 
      return type_2;
    case 3: 
      return type_3;
    }
    return null;
  }
}
