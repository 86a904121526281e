package com.sellelor.imlib.thrift;

/**
 * Holds one value, 1. findByValue(0), like every other number, returns null rather than
 * DefaultType.
 */
public enum CaseMessageType
 {
  DefaultType(1),
  ;

  private final int value;

  CaseMessageType(int value) {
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
  public static CaseMessageType findByValue(int value) { 
    switch (value) {
      case 1:
        return DefaultType;
      default:
        return null;
    }
  }
}
