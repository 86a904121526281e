package com.sellelor.uc.biz.contact;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人详细信息. One name for each server field: colleague_num is age (the card shows it as the
 * colleague count), sex gender, mobile mobile, the user's tags tagList.
 */
public class ContacterDetail implements Serializable {

    private static final long serialVersionUID = -5628055323552403524L;

    public int version = 1; // 版本号

    public long updateTime; // 更新时间

    public long createTime; // 创建时间

    public String name; // 姓名

    public int level; // 级别

    public int type; // 类型

    public int age; // 年龄

    public String mobile; // 电话

    public String email; // 邮箱

    public int gender; // 性别

    public String address; // 地址

    public String signature; // 个性签名

    public String remark; // 备注

    public boolean enabled; // 账号是否启用

    public int accountState; // 账号状态

    public int accountFlag; // 账号标志

    public String account; // 账号

    public String extra; // 扩展信息

    public String fixTel; // 固定电话

    public String callNum; // 会议呼叫号码

    public int leaderId; // 上级ID

    public String leaderName; // 上级姓名

    public String leaderAvatar; // 上级头像

    public long birthday; // 生日

    public long entryDate; // 入职日期

    public boolean isLdap; // 是否LDAP账号

    public int ecologyUser; // 是否生态用户

    public String pbxCode; // PBX号码

    public int pbxStatus; // PBX状态

    /**
     * Transient, so tagList is null after Java deserialization; findTagByName tolerates that.
     */
    public transient List<CustomTag> tagList; // 标签列表

    /**
     * 通过标签名称查询到对应的标签
     *
     * @param name 标签名称
     * @return 对应的标签，找不到时为 null
     */
    public CustomTag findTagByName(String name) {
        // Returns the first tag whose tagName equals name exactly. An empty name, a null or empty
        // list, or no match gives null; null entries are skipped.
        CustomTag tag = null;
        if (TextUtils.isEmpty(name)) {
            return tag;
        }
        if (tagList == null || tagList.size() <= 0) {
            return tag;
        }
        for (CustomTag customTag : tagList) {
            if (customTag == null) {
                continue;
            }
            if (name.equals(customTag.tagName)) {
                tag = customTag;
                break;
            }
        }
        return tag;
    }
}
