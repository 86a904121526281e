/*
 * Plain data holder locating one emoji by group and position.
 */
package com.sellelor.uc.biz.emojis;

/**
 * 表情指针结构体
 * 
 */
public class EmojiRef {
    public int         groupIndex; // 表情所在分组的编号
    public int         itemIndex;  // 表情在分组中的索引号
    public EmojiGroup group;       // 表情所在分组
}
