package com.sellelor.imlib.thrift;

/**
 * Each constant carries the integer sent on the wire; findByValue returns null for numbers outside
 * 1 to 5.
 */
public enum APIMessageId {
  Text(1),
  Image(2),
  File(3),
  OA(4),
  Customized(5);

  private final int value;

  private APIMessageId(int value) {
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
  public static APIMessageId findByValue(int value) { 
    switch (value) {
      case 1:
        return Text;
      case 2:
        return Image;
      case 3:
        return File;
      case 4:
        return OA;
      case 5:
        return Customized;
      default:
        return null;
    }
  }
}
