package com.sellelor.imlib.thrift;

/**
 * Values 1 to 3, each one above the ordinal. Other numbers, 0 included, give null from
 * findByValue.
 */
public enum ClientUpdateProtoMessageId
 {
  IphoneType(1),
  AndroidType(2),
  PCType(3),
  ;

  private final int value;

  ClientUpdateProtoMessageId(int value) {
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
  public static ClientUpdateProtoMessageId findByValue(int value) { 
    switch (value) {
      case 1:
        return IphoneType;
      case 2:
        return AndroidType;
      case 3:
        return PCType;
      default:
        return null;
    }
  }
}
