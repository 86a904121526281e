package com.sellelor.imlib.thrift;

/**
 * Only 1 and 2 are known. findByValue returns null for any other number, so check the result
 * before switching on it.
 */
public enum ClientGuideMessageId
 {
  MobileClientGuide(1),
  PCClientGuide(2),
  ;

  private final int value;

  ClientGuideMessageId(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static ClientGuideMessageId findByValue(int value) { 
    switch (value) {
      case 1:
        return MobileClientGuide;
      case 2:
        return PCClientGuide;
      default:
        return null;
    }
  }
}
