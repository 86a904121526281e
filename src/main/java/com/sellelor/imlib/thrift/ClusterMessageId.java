package com.sellelor.imlib.thrift;

/**
 * Wire ids are not contiguous: 10 and 23 to 26 have no constant, so findByValue returns null for
 * them, as it does for anything outside 1 to 36. Because of the gaps the ordinal cannot stand in
 * for the value: DiscussionClose has ordinal 9 and value 11, and MemberRoleUpdate has ordinal 21
 * and value 27.
 */
public enum ClusterMessageId
 {
  TextContent(1),       //文本消息
  MediaContent(2),      //媒体消息
  DisMemberAdd(3),      //添加讨论组成员消息
  DisMemberDel(4),      //删除讨论组成员消息
  DisNameUpdate(5),     //更新讨论组名称消息
  DiscussionCreate(6),  //多人聊天邀请消息
  DiscussionTop(7),     //讨论组置顶消息
  SummaryCreate(8),     //创建会议纪要消息
  DocumentForward(9),   //分享讨论组文档消息
  DiscussionClose(11),  //关闭讨论组
  MsgNotifyUpdate(12),  //修改讨论组通知方式
  DisMemberKick(13),    //提出讨论组成员
  DocumentDel(14),      //删除讨论组文档
  CodeCreate(15),       //创建白板
  CodeForward(16),      //转发白板
  CodeDel(17),          //删除白板
  CommentCreate(18),    //创建评论
  CommentDel(19),       //删除评论
  DisAvatarUpdate(20),  //修改讨论组头像
  DisStateUpdate(21),   //修改讨论组状态
  CloudFileCreate(22),  //分享云文件
  MemberRoleUpdate(27), //讨论组成员角色属性修改
  ReportContent(28),    //上报消息
  RevocationMsg(29),    //消息撤销
  DiscussionScope(30),  //讨论组范围设置
  OwnerTransfer(31),    //转让群主
  EmojiContent(32),     //表情内容
  LinkShareContent(33), //文件链接分享
  MessageForward(34),   //消息转发消息
  MessageDelete(35),    //删除消息(界面不需要展示该消息)
  Composing(36);        //输入状态，正在输入
  ;

  private final int value;

  ClusterMessageId(int value) {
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
  public static ClusterMessageId findByValue(int value) { 
    // Cases jump from 9 to 11 and from 22 to 27 to match the gaps above; those numbers fall to the
    // default and return null. A new constant needs its own case here or it will decode as null.
    switch (value) {
      case 1:
        return TextContent;
      case 2:
        return MediaContent;
      case 3:
        return DisMemberAdd;
      case 4:
        return DisMemberDel;
      case 5:
        return DisNameUpdate;
      case 6:
        return DiscussionCreate;
      case 7:
        return DiscussionTop;
      case 8:
        return SummaryCreate;
      case 9:
        return DocumentForward;
      case 11:
        return DiscussionClose;
      case 12:
        return MsgNotifyUpdate;
      case 13:
        return DisMemberKick;
      case 14:
        return DocumentDel;
      case 15:
        return CodeCreate;
      case 16:
        return CodeForward;
      case 17:
        return CodeDel;
      case 18:
        return CommentCreate;
      case 19:
        return CommentDel;
      case 20:
        return DisAvatarUpdate;
      case 21:
        return DisStateUpdate;
      case 22:
        return CloudFileCreate;
      case 27:
        return MemberRoleUpdate;
      case 28:
        return ReportContent;
      case 29:
        return RevocationMsg;
      case 30:
        return DiscussionScope;
      case 31:
        return OwnerTransfer;
      case 32:
        return EmojiContent;
      case 33:
        return LinkShareContent;
      case 34:
        return MessageForward;
      case 35:
        return MessageDelete;
      case 36:
        return Composing;
      default:
        return null;
    }
  }
}
