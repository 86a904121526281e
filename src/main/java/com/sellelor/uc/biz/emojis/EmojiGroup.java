/*
 * Plain data holder for one emoji group, filled by EmojiConfigParser and searched by EmojiManager.
 */
package com.sellelor.uc.biz.emojis;

import java.util.List;

/**
 * 表情分组
 */
public class EmojiGroup {
    public boolean         isDynamic; // 是动态表情还是静态表情;true:动态表情；false:静态表情
    public String          name;      // 表情组名称
    public String          iconPath;  // 组菜单标志
    public List<EmojiItem> items;     // 表情条目列表
}
