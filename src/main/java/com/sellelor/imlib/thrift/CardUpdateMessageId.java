package com.sellelor.imlib.thrift;

/**
 * Only DefaultId (1) exists; any other number, including 0, maps to null in findByValue.
 */
public enum CardUpdateMessageId
 {
  DefaultId(1),
  ;

  private final int value;

  CardUpdateMessageId(int value) {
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
  public static CardUpdateMessageId findByValue(int value) { 
    switch (value) {
      case 1:
        return DefaultId;
      default:
        return null;
    }
  }
}
