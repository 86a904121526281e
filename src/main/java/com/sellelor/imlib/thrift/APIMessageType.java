package com.sellelor.imlib.thrift;

/**
 * Each constant carries the integer sent on the wire; findByValue returns null for numbers outside
 * 1 to 3.
 */
public enum APIMessageType {
  AppMsg(1),
  AppAck(2),
  AppControl(3);

  private final int value;

  private APIMessageType(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find the enum value by its integer value.
   * @return null if the value is not found.
   */
  public static APIMessageType findByValue(int value) { 
    switch (value) {
      case 1:
        return AppMsg;
      case 2:
        return AppAck;
      case 3:
        return AppControl;
      default:
        return null;
    }
  }
}
