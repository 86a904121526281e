package com.sellelor.imlib.thrift;

/**
 * Numbers 1 to 16 are contiguous. The same names in ClusterMessageId carry different numbers
 * (DocumentForward is 4 here and 9 there; Composing is 16 here and 36 there), so a value must be
 * decoded with the enum it was encoded from.
 */
public enum ChatMessageId
 {
  TextContent(1),         //文本消息
  MediaContent(2),        //媒体消息
  DocumentSend(3),        //文档发送
  DocumentForward(4),     //文档转发
  DocumentDel(5),         //文档删除
  CodeCreate(6),          //代码创建
  CodeForward(7),         //代码转发
  CodeDel(8),             //代码删除
  CloudFileCreate(9),         //配置云发送
  ReportContent(10),    //上报消息
  RevocationMsg(11),    //消息撤销
  EmojiContent(12),     //表情内容
  LinkShareContent(13), //文件链接分享
  CustomContent(14),    //自定义消息内容
  MessageForward(15),   //消息转发消息
  Composing(16);        //输入状态，正在输入
  ;

  private final int value;

  ChatMessageId(int value) {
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
  public static ChatMessageId findByValue(int value) { 
    // Each case must repeat its constant's number; a constant added above without a case here
    // decodes as null.
    switch (value) {
      case 1:
        return TextContent;
      case 2:
        return MediaContent;
      case 3:
        return DocumentSend;
      case 4:
        return DocumentForward;
      case 5:
        return DocumentDel;
      case 6:
        return CodeCreate;
      case 7:
        return CodeForward;
      case 8:
        return CodeDel;
      case 9:
        return CloudFileCreate;
      case 10:
        return ReportContent;
      case 11:
        return RevocationMsg;
      case 12:
        return EmojiContent;
      case 13:
        return LinkShareContent;
      case 14:
        return CustomContent;
      case 15:
        return MessageForward;
      case 16:
        return Composing;
      default:
        return null;
    }
  }
}
