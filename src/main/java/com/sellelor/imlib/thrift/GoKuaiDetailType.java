/*
 * Maps a detail type to its integer code; FileOperate (1) is the only constant.
 */
package com.sellelor.imlib.thrift;

public enum GoKuaiDetailType
{
  FileOperate(1);

  private final int value;

  private GoKuaiDetailType(int value) {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }

  /**
   * Any value other than 1 yields null.
   */
  public static GoKuaiDetailType findByValue(int value)
  {
    switch (value) {
    case 1:
      return FileOperate;
    }
    return null;
  }
}
