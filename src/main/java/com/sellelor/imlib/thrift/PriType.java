/*
 * Seven constants whose values are the distinct single bits 1, 2, 4 and so on up to 64; getValue
 * returns the bit, and findByValue maps a bit back to its constant.
 */
package com.sellelor.imlib.thrift;

public enum PriType
{
  thrift_type(1),  mime_type(2),  audio_type(4),  control_type(8),  group_type(16),  direct_type(32),  robot_type(64);
  
  private final int value;
  
  private PriType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  /**
   * Matches only one exact value, so a combination of bits such as 3 (1 | 2), or 0, returns null.
   */
  public static PriType findByValue(int value)
  {
    switch (value)
    {
    case 1: 
      return thrift_type;
    case 2: 
      return mime_type;
    case 4: 
      return audio_type;
    case 8: 
      return control_type;
    case 16: 
      return group_type;
    case 32: 
      return direct_type;
    case 64: 
      return robot_type;
    }
    return null;
  }
}
