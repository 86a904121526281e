package com.sellelor.imlib.thrift;

/**
 * Unlike the other enums in this package this one starts at 0, so a zero value decodes to FS
 * rather than null.
 */
public enum CloudType
 {
  FS(0),
  GoKuai(1),
  AnZhen(2),
  ;

  private final int value;

  CloudType(int value) {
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
  public static CloudType findByValue(int value) { 
    switch (value) {
      case 0:
        return FS;
      case 1:
        return GoKuai;
      case 2:
        return AnZhen;
      default:
        return null;
    }
  }
}
