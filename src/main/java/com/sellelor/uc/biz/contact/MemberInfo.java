/*
 * Holds one member of a group or discussion, combining the member row with contact data. equals
 * and hashCode use userId alone. Java serialization writes every field, but the Parcelable form
 * carries only the subset that writeToParcel and readMemberInfo agree on, so a parceled copy loses
 * the rest.
 */
package com.sellelor.uc.biz.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 描述：群/讨论组成员信息
 */
public class MemberInfo implements Parcelable, Serializable {
    /**
     * Fixed so that Java-serialized members stay readable; changing it breaks deserialization of
     * stored instances.
     */
    private static final long serialVersionUID = -5922799353925884921L;

    /** 用户ID */
    public int userId;

    /** 真实名称 */
    public String realName;

    /** 电子邮件 */
    public String email;

    /** 用户昵称 */
    public String nickname;

    /** 手机号码 */
    public String phone;

    /** 用户头像LogoURL地址 */
    public String avatarUrl;

    /** 用户在线状态 */
    public int status;

    /** 用户身份类型 **/
    public int type;

    /** 用户分类 */
    public int rank;

    /** 用户职位 */
    public int role;

    /** 用户排列顺序 */
    public int sortOrder;

    public int level;

    public int sex;

    public int age;

    /** 加入讨论组的时间 */
    public int joinTime;

    /** 展示名 */
    public String displayName;

    public int isOnline;

    /** 头像本地路径、部门、职位、个性签名（成员与联系人表联查） */
    public String avatarLocalPath;
    public String deptName;
    public String position;
    public String personalSign;

    /** 加入状态：0 已加入 */
    public int joinState;

    /** 身份：1 表示管理员 */
    public int identity;

    /** 群提醒：开关、规则、时间 */
    public int remind;
    public int rule;
    public int remindTime;

    /** 免打扰、置顶 */
    public int isDisturb;
    public int isTop;

    public int displayScope;
    public int memberStatus;

    /** 成员变更：0 加入 */
    public int operation;

    /**
     * Gives 31 + userId, for example 38 for userId 7, which agrees with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + userId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so subclass instances never equal a MemberInfo.
        if (getClass() != obj.getClass())
            return false;
        MemberInfo other = (MemberInfo)obj;
        if (userId != other.userId)
            return false;
        return true;
    }

    /**
     * Android looks up the unparcelling factory through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<MemberInfo> CREATOR = new Parcelable.Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel source) {
            return readMemberInfo(source);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return newMemberInfoArray(size);
        }

        // Only userId, realName, email, nickname, phone, avatarUrl, sortOrder and role are carried,
        // in that order. status, type, rank, level, sex, age, joinTime, displayName and isOnline
        // come back as 0 or null after unparcelling.
        public MemberInfo readMemberInfo(Parcel source) {
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.userId = source.readInt();
            memberInfo.realName = source.readString();
            memberInfo.email = source.readString();
            memberInfo.nickname = source.readString();
            memberInfo.phone = source.readString();
            memberInfo.avatarUrl = source.readString();
            memberInfo.sortOrder = source.readInt();
            memberInfo.role = source.readInt();
            return memberInfo;
        }

        public MemberInfo[] newMemberInfoArray(int size) {
            return new MemberInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with readMemberInfo: sortOrder is written before role, and any new field
     * has to be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.realName);
        dest.writeString(this.email);
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.role);
    }
}
