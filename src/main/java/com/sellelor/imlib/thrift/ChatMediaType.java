package com.sellelor.imlib.thrift;

/**
 * Wire values start at 1, so getValue is one more than the ordinal (MediaTypeImage has ordinal 1
 * and value 2). Unknown numbers, including 0, decode to null.
 */
public enum ChatMediaType implements org.apache.thrift.TEnum
 {
  MediaTypeAudio(1),
  MediaTypeImage(2),
  MediaTypeVideo(3),
  MediaTypeEmotion(4),
  MediaTypeMeetingRecord(5),
  MediaTypeLiveRecord(6),
  ;

  private final int value;

  ChatMediaType(int value) {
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
  public static ChatMediaType findByValue(int value) { 
    switch (value) {
      case 1:
        return MediaTypeAudio;
      case 2:
        return MediaTypeImage;
      case 3:
        return MediaTypeVideo;
      case 4:
        return MediaTypeEmotion;
      case 5:
        return MediaTypeMeetingRecord;
      case 6:
        return MediaTypeLiveRecord;
      default:
        return null;
    }
  }
}
