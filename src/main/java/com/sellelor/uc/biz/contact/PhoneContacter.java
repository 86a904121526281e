/*
 * Holds one entry from the device address book. The index label comes from the first character of
 * the pinyin, and sorting compares those labels rather than whole names. Equality is built from
 * display name, primary phone and sortKey, and hashCode is kept consistent with it. The avatar is
 * stored as raw bytes and decoded to a Bitmap only when asked for.
 */
package com.sellelor.uc.biz.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：系统通讯录联系人. <br>
 */
public class PhoneContacter implements Serializable, Comparable {
    /**
     * Fixed so that serialized phone contacts stay readable; changing it breaks deserialization.
     */
    private static final long serialVersionUID = 8419423051905505410L;
    /** 联系人id */
    public String contacterId;
    /** 联系人的显示名称 */
    public String displayName;
    /** 联系人名字的拼音 */
    public String pinyin;

    /** 头像 */
    public byte[] avatarBytes = null;

    /** 联系人的所有电话号码 */
    public List<String> phoneNumbers = new ArrayList<String>();
    /**
     * A single number kept apart from phoneNumbers; equals and hashCode use getPrimaryPhone
     * instead, and only toString prints this field.
     */
    public String phoneNum;

    /** 所属公司 */
    public String company = "";

    /** 备注 */
    public String nickname;
    
    /** 邮箱 */
    public String email;

    /** 电话本label */
    public String phonebookLabel;
    /** 用于搜索的号码 */
    public String searchNumber;
    /** 用于排序的简拼 */
    public String sortKey;
    /** 邀请状态 */
    public int contactType;
    //联系人部门
    public String department;
    /** 选择状态 */
    private int selectState = 0;

    public String sipNumber;
    public int flag;
    public String remark; //备注
    public String address; //地址

    /**
     * 获取联系人id
     * 
     * @return 联系人id
     */
    public String getContacterId() {
        return contacterId;
    }

    /**
     * 设置联系人id
     * 
     * @param contacterId 联系人id
     */
    public void setContacterId(String contacterId) {
        this.contacterId = contacterId;
    }

    /**
     * 获取联系人id的hashCode
     * 
     * @return 联系人id的hashCode
     */
    public int getPhoneIdHash() {
        // Delegates to StringUtil2.hash, so the result depends on that helper rather than on
        // String.hashCode.
        return StringUtil2.hash(contacterId);
    }

    /**
     * 设置联系人的显示名称
     * 
     * @param displayName 联系人的显示名称
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 获取联系人的显示名称
     * 
     * @return 联系人的显示名称
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 根据拼音首字母更新电话本label，参数未使用
     */
    public void updateInitial(String character) {
        // Only the first character counts. "zhangsan" gives "Z", "3abc" gives "#", and empty
        // pinyin gives "#". Character.isLetter is also true for CJK characters, so a pinyin
        // starting with a Chinese character gets that character as its label.
        if (!TextUtils.isEmpty(pinyin)) {
            if (Character.isLetter(pinyin.substring(0, 1).charAt(0))) {
                phonebookLabel = pinyin.substring(0, 1).toUpperCase();
            } else {
                phonebookLabel = "#";
            }
        } else {
            phonebookLabel = "#";
        }
    }

    /**
     * 获取电话本的label
     * 
     * @return 电话本的label
     */
    public String getPhonebookLabel() {
        // Computed on first use and then cached; a later setPinyin does not refresh it unless
        // updateInitial runs again.
        if (TextUtils.isEmpty(phonebookLabel)) {
            updateInitial(null);
        }
        return phonebookLabel;
    }

    /**
     * 设置联系人邮箱
     *
     * @param email 联系人邮箱
     */
    public void setEmail(String email) {
        this.email = email; 
    }

    /**
     * 获取联系人邮箱
     *
     * @return 联系人邮箱
     */
    public String getEmail() {
        return email;
    }

    /**
     * 获取联系人选中状态
     * 
     * @return 联系人选中状态
     */
    public int getSelectState() {
        return selectState;
    }

    /**
     * 设置联系人选中状态
     * 
     * @param selectState 联系人选中状态
     */
    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    /**
     * 获取联系人的头像
     * 
     * @return 返回联系人头像
     */
    public Bitmap getAvatar() {
        // Decodes a new Bitmap on every call and returns null for missing or empty bytes;
        // BitmapFactory also returns null for bytes it cannot decode.
        if (avatarBytes != null && avatarBytes.length > 0) {
            return BitmapFactory.decodeByteArray(avatarBytes, 0, avatarBytes.length);
        }
        return null;
    }

    /**
     * 获取联系人的所有电话号码
     * 
     * @return 联系人的所有电话号码
     */
    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * 设置联系人的所有电话号码
     * 
     * @param phoneNumbers 联系人的所有电话号码
     */
    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * 获取联系人的所属公司
     * 
     * @return 联系人的所属公司
     */
    public String getCompany() {
        return company;
    }

    /**
     * 设置联系人的所属公司
     * 
     * @param company 联系人的所属公司
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * 获取联系人名字的拼音
     * 
     * @return 联系人名字的拼音
     */
    public String getPinyin() {
        return pinyin;
    }

    /**
     * 设置联系人名字的拼音
     * 
     * @param pinyin 联系人名字的拼音
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 获取用于搜索的号码
     * 
     * @return 用于搜索的号码
     */
    public String getSearchNumber() {
        return searchNumber;
    }

    /**
     * 设置用于搜索的号码
     * 
     * @param searchNumber 用于搜索的号码
     */
    public void setSearchNumber(String searchNumber) {
        this.searchNumber = searchNumber;
    }

    /**
     * 获取联系人名字的备注
     * 
     * @return 联系人名字的备注
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 设置联系人名字的备注
     * 
     * @param nickname 联系人名字的备注
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 获取联系人排序字段
     * 
     * @return 联系人排序字段
     */
    public String getSortKey() {
        return sortKey;
    }

    /**
     * 设置联系人排序字段
     * 
     * @param sortKey 联系人排序字段
     */
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Returns the first number in the list. With no numbers it falls back to nickname, so that
     * note stands in for the phone in equals and hashCode, and it returns null when both are
     * missing.
     */
    public String getPrimaryPhone() {
        if (!CollectionUtil.isEmpty(phoneNumbers)) {
            return phoneNumbers.get(0);
        } else {
            if (!TextUtils.isEmpty(nickname)) {
                return nickname;
            }
        }
        return null;
    }

    public String joinPhoneNumbers() {
        // Returns an empty string for a null or empty list; otherwise the numbers are joined with
        // commas through StringUtil2.join.
        if (CollectionUtil.isEmpty(phoneNumbers)) {
            return "";
        }

        return StringUtil2.join(phoneNumbers, ",");
    }

    /**
     * 比较联系人电话本label
     *
     * @param other 参数联系人
     * @return 0 表示两个联系人label相等 ; 1 表示当前联系人排在后面; -1 表示当前联系人排在前面
     */
    public int compareByPinyin(PhoneContacter other) {
        // Compares index labels, not full pinyin, so all contacts under "Z" compare as 0. "#"
        // sorts after letters, so "Z" against "#" gives -1, and letters compare ignoring case. The
        // getPhonebookLabel calls fill in both labels first, and the later branches then read the
        // fields directly.
        if (null == other) {
            return -1;
        }
        if (TextUtils.isEmpty(this.getPhonebookLabel())) {
            return 1;
        } else if (TextUtils.isEmpty(other.getPhonebookLabel())) {
            return -1;
        } else if (this.phonebookLabel.equals(other.phonebookLabel)) {
            return 0;
        } else if (this.phonebookLabel.equals("#")) {
            return 1;
        } else if (other.phonebookLabel.equals("#")) {
            return -1;
        } else {
            return phonebookLabel.compareToIgnoreCase(other.phonebookLabel);
        }
    }

    @Override
    public int compareTo(Object another) {
        // Any argument that is not a PhoneContacter throws ClassCastException.
        PhoneContacter other = (PhoneContacter)another;
        return compareByPinyin(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PhoneContacter))
            return false;
        PhoneContacter other = (PhoneContacter)obj;
        String phoneNum = getPrimaryPhone();
        String otherPhoneNum = other.getPrimaryPhone();

        // Equal when any one of three cases holds. First, both display names are the same
        // non-empty name and the primary phones are the same non-empty number. Second, neither has
        // a display name and the primary phones are the same non-empty number. Third, neither has
        // a primary phone and the sortKeys are the same non-empty value. For example, two nameless
        // entries without numbers or nickname are equal when both sortKeys are "li".
        if ((TextUtils.isEmpty(displayName) || !displayName.equals(other.displayName)
                || TextUtils.isEmpty(phoneNum) || !phoneNum.equals(otherPhoneNum))
                && (!TextUtils.isEmpty(displayName) || !TextUtils.isEmpty(other.displayName)
                || TextUtils.isEmpty(phoneNum) || !phoneNum.equals(otherPhoneNum))
                && (!TextUtils.isEmpty(phoneNum) || !TextUtils.isEmpty(otherPhoneNum)
                || TextUtils.isEmpty(sortKey) || !sortKey.equals(other.sortKey))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 31. With a non-empty primary phone, the name hash (when a name is set) and the
        // phone hash are added; without one, only the sortKey hash is added, when present.
        int result = 31;
        String phoneNum = getPrimaryPhone();
        // Consistent with equals: the first two cases share name and phone, and "" and null both
        // hash the name to 31; the third case shares an empty phone and the same sortKey.
        if (TextUtils.isEmpty(phoneNum)) {
            if (sortKey != null) {
                result += sortKey.hashCode();
            }
            return result;
        }
        if (displayName != null) {
            result = 31 + displayName.hashCode();
        }
        result += phoneNum.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints the phoneNum field, which can differ from getPrimaryPhone.
        return "PhoneContacter{" +
                "phone_contacterId='" + contacterId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", phonebook_label='" + phonebookLabel + '\'' +
                ", phoneNum=" + phoneNum +
                ", company='" + company + '\'' +
                ", searchNumber='" + searchNumber + '\'' +
                '}';
    }
}
