package com.sellelor.uc.biz.emojis;

/**
 * 表情结构体
 * 
 */
public class EmojiItem {
    public String  id;        // 表情的ID
    public String  nameZh;    // 中文名称
    public String  nameEn;    // 英文名称
    public String  pngPath;   // png格式表情永久路径
    public String  gifPath;   // gif格式表情永久路径
    /**
     * The parser leaves this false. Manager lookups copy it from the owning group.
     */
    public boolean isDynamic; // 是否动态表情
    public String  groupName; // 表情所在的组名
}
