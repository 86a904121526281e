package com.sellelor.imlib.thrift;

/**
 * Wire values run 1 to 4. Any other number decodes to null, so results from findByValue must be
 * null-checked.
 */
public enum CaseMessageId
 {
  WB_CASE_PUBLISH(1),
  WB_CASE_COMMENT(2),
  WB_CASE_FORWARD(3),
  WB_CASE_PRAISE(4),
  ;

  private final int value;

  CaseMessageId(int value) {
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
  public static CaseMessageId findByValue(int value) { 
    switch (value) {
      case 1:
        return WB_CASE_PUBLISH;
      case 2:
        return WB_CASE_COMMENT;
      case 3:
        return WB_CASE_FORWARD;
      case 4:
        return WB_CASE_PRAISE;
      default:
        return null;
    }
  }
}
