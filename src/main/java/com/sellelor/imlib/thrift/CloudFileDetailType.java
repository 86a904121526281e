package com.sellelor.imlib.thrift;

/**
 * Single constant with value 1; findByValue returns null for 0 and for every other number.
 */
public enum CloudFileDetailType
 {
  GoKuaiCreate(1),
  ;

  private final int value;

  CloudFileDetailType(int value) {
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
  public static CloudFileDetailType findByValue(int value) { 
    switch (value) {
      case 1:
        return GoKuaiCreate;
      default:
        return null;
    }
  }
}
