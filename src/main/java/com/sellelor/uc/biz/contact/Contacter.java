/*
 * Holds one contact of the contact module and lets it travel between Android components as a
 * Parcelable or be stored as Serializable. The constructor seeds the defaults that every instance
 * relies on: product status 1 and a fresh offline status. writeToParcel and CREATOR.readContacter
 * must read and write the same fields in the same order. Fields outside that sequence come back at
 * their constructor defaults after a parcel round trip: detail, status, siteId, realNameEn,
 * firstLetter, description, addTime, avatarLocalPath, isAdmin and isTagMember. compareByPinyin is
 * the sort rule that list screens get through compareTo.
 */
package com.sellelor.uc.biz.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.biz.conf.ConferencePart;

import java.io.Serializable;

/**
 * Identity is the userId alone: equals and hashCode ignore every other field. Natural ordering is
 * by pinyin (see compareByPinyin).
 * <p>
 * One name for each server field: user_account is loginName, display_name realName, name_pinyin
 * pinyin, department department, position title, personal_sign signature, status and device
 * status, card_version updateTime, a starred (my) contact vip.
 */
public class Contacter implements Parcelable, Serializable, Comparable {
    /**
     * Fixed so that Java-serialized instances stay readable; changing it makes existing serialized
     * data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4912498133213482949L;

    /** 用户ID */
    public int userId = 0;

    /** 登录名 */
    public String loginName;

    /** 姓名 */
    public String realName;

    /** 昵称 */
    public String nickname;

    /** 创建时间 */
    public long createTime;

    /** 手机 */
    public String mobile;

    /** 头像URL */
    public String avatarUrl;

    /** 更新时间 */
    public long updateTime;

    /** 个性签名 */
    public String signature;

    /** 部门 */
    public String department;

    /** 性别 */
    public int gender;

    /** 邮箱 */
    public String email;

    /** 职位 */
    public String title;

    /**
     * Parcelled as an int, 1 for true and 0 for false.
     */
    public boolean vip;

    /** 职级 */
    public int level;

    /** 所在部门ID */
    public long deptId;

    /** 产品开通状态，默认为 1 */
    public int productStatus;

    /**
     * 拼音
     */
    public String pinyin;

    /** 在联系人页面中是否被选中 */
    public boolean selected;

    /** 是否隐藏联系人 */
    public boolean hidden;

    /** 是否已被删除 */
    public boolean deleted;

    /**
     * Not written to the Parcel, so it is null after unparcelling; Java serialization does carry
     * it, apart from its transient tagList.
     */
    public ContacterDetail detail; // 联系人详细信息

    /**
     * isOffline dereferences this field, so it has to stay non-null; the constructor guarantees
     * that for every new instance, including unparcelled ones.
     */
    public ContacterStatus status; // 联系人状态

    /**
     * Written with writeStringArray and read back with createStringArray, so a null array stays
     * null after a parcel round trip.
     */
    public String[] tags; // 个人标签

    public int networkType; // 网络类型

    public int siteId; // 站点ID

    public String realNameEn; // 英文名（拼音）

    public String firstLetter; // 索引字母

    public String description; // 描述

    public long addTime; // 加为常用联系人的时间

    public String avatarLocalPath; // 头像本地路径

    public int isAdmin; // 群成员是否管理员

    public boolean isTagMember; // 按标签加入的成员

    /**
     * readContacter starts from this constructor, so status is reset to offline after unparcelling
     * whatever it was before.
     */
    public Contacter() {
        this.productStatus = 1;
        this.selected = false;
        this.status = new ContacterStatus();
        this.status.status = Constants.offlinePresence;
    }

    /**
     * A null part yields a fresh default contact that is offline and has userId 0. Otherwise the
     * new instance is thrown away and replaced by the manager's body for part.userId, cast to
     * Contacter.
     */
    public static Contacter fromConferencePart(ConferencePart part) {
        Contacter result = new Contacter();
        if (part != null) {
            result = (Contacter) ContacterManager.getInstance().getContacterInfo(part.userId).body;
        }
        return result;
    }

    /**
     * Compares only the status code; device and extra play no part.
     */
    public boolean isOffline() {
        return status.status == Constants.offlinePresence;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "realName: " + this.realName + ", userID: " + this.userId + ", open_product_status: "
                + this.productStatus;
    }

    /**
     * Android finds the unparcelling factory through a public static field that must be named
     * exactly CREATOR.
     */
    public static final Parcelable.Creator<Contacter> CREATOR = new Parcelable.Creator<Contacter>() {
        @Override
        public Contacter createFromParcel(Parcel source) {
            return readContacter(source);
        }

        @Override
        public Contacter[] newArray(int size) {
            return newContacterArray(size);
        }

        // The reads must follow writeToParcel step for step, because the Parcel holds no field
        // names. Booleans come back as true only when the stored int is 1.
        public Contacter readContacter(Parcel source) {
            Contacter c = new Contacter();
            c.userId = source.readInt();
            c.loginName = source.readString();
            c.realName = source.readString();
            c.nickname = source.readString();
            c.createTime = source.readLong();
            c.mobile = source.readString();
            c.avatarUrl = source.readString();
            c.updateTime = source.readLong();
            c.signature = source.readString();
            c.department = source.readString();
            c.gender = source.readInt();
            c.email = source.readString();
            c.title = source.readString();
            c.vip = source.readInt() == 1;
            c.deptId = source.readLong();
            c.pinyin = source.readString();
            c.hidden = source.readInt() == 1;
            c.level = source.readInt();
            c.tags = source.createStringArray();
            c.productStatus = source.readInt();
            c.selected = source.readInt() == 1;
            c.deleted = source.readInt() == 1;
            c.networkType = source.readInt();
            return c;
        }

        public Contacter[] newContacterArray(int size) {
            return new Contacter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to be written here and read in readContacter at the same position; a
     * mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.loginName);
        dest.writeString(this.realName);
        dest.writeString(this.nickname);
        dest.writeLong(this.createTime);

        dest.writeString(this.mobile);
        dest.writeString(this.avatarUrl);
        dest.writeLong(this.updateTime);
        dest.writeString(this.signature);
        dest.writeString(this.department);

        dest.writeInt(this.gender);
        dest.writeString(this.email);
        dest.writeString(this.title);
        dest.writeInt(this.vip ? 1 : 0);
        dest.writeLong(this.deptId);
        dest.writeString(this.pinyin);

        dest.writeInt(this.hidden ? 1 : 0);
        dest.writeInt(this.level);
        dest.writeStringArray(this.tags);

        dest.writeInt(this.productStatus);

        dest.writeInt(this.selected ? 1 : 0);
        dest.writeInt(this.deleted ? 1 : 0);
        dest.writeInt(this.networkType);
    }

    /**
     * Any argument that is not a Contacter throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        Contacter other = (Contacter)another;
        return compareByPinyin(other);
    }

    /**
     * A null other returns -1, so this contact sorts first. A contact with empty pinyin sorts
     * after every non-empty one, even "#", so "" against "#" gives 1. "#" sorts after all other
     * pinyin. Everything else compares ignoring case, so "li" against "Wang" is negative.
     */
    public int compareByPinyin(Contacter other) {
        if (null == other) {
            return -1;
        }

        if (TextUtils.isEmpty(pinyin)) {
            return TextUtils.isEmpty(other.pinyin) ? 0 : 1;
        } else if (TextUtils.isEmpty(other.pinyin)) {
            return -1;
        } else if (pinyin.equals(other.pinyin)) {
            return 0;
        } else if (pinyin.equals("#")) {
            return 1;
        } else if (other.pinyin.equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(other.pinyin);
        }
    }

    /**
     * Gives 31 + userId, for example 1031 for userId 1000, which agrees with equals comparing
     * userId alone.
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
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses instanceof, so a subclass instance with the same userId also counts as equal.
        if (!(obj instanceof Contacter)) {
            return false;
        } else {
            Contacter other = (Contacter)obj;
            if (userId != other.userId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Presence data; isOffline tests its status field against Constants.offlinePresence.
     */
    public static class ContacterStatus implements Serializable {
        private static final long serialVersionUID = 3990977345618272117L;
        public int status; // 用户状态
        public int extra;
        public int device; // 登录设备
    }
}
