/*
 * Represents one conference participant: an internal contact (partType 1), an external contact (2)
 * or a phone contact (3). Factories build a part from each source. fromContacter falls back to the
 * local contact DAO when the contact has no detail loaded. Sorting uses getSortWeight, which puts
 * the signed-in user first and non-attending participants last. equals and toString both work from
 * the identifying field that matches partType.
 */
package com.sellelor.uc.biz.conf;

import android.text.TextUtils;

import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterDetail;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.PhoneContacter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>会议参与者模型</p>
 */
public class ConferencePart implements Serializable, Comparable {

    public static final String TAG = "ConferencePart";

    private static final long serialVersionUID = -396795572150438297L;

    /**
     * Only this flag, not joinState, drives the attending and non-attending weights in
     * getSortWeight.
     */
    public boolean isAttending;//会议参与状态  false 未参与/取消 true 参与/接受

    public int joinState;//会议参与状态，1.已加入 2.已拒绝 3.待确认 4.取消

    public String realName;

    public String nickName;

    public String email;

    /** 分配ID */
    public int userId;

    /** 讨论部分成员类型，1 联系人，2 外部联系人，3 手机联系人*/
    public byte partType;

    /**
     * 参加者用户或用户组类型
     * <p/>
     * 1-用户，2-用户组
     */
    public byte roleType;

    public String displayName;

    public String department;

    public String userName;

    public String jobTitle;

    public PhoneContacter phoneContact;

    /**
     * Defaults to 1; fromContacter copies the contact's own value.
     */
    public int productStatus = 1;

    /** 联系人头像、手机、座机（本地库中联系人的信息） */
    public String avatarUrl;

    public String mobilePhone;

    public String workPhone;

    /**
     * Casts to ConferencePart; the ordering is by sort weight only, so parts with equal weight
     * compare as 0.
     */
    @Override
    public int compareTo(Object another) {
        return compareWeight((ConferencePart) another);
    }

    @Override
    public String toString() {
        // Prints the identifying field for the partType, mirroring the fields equals compares.
        switch (partType) {
        case 1:
            return String.valueOf(userId);
        case 2:
            return String.valueOf(userName);
        // With no phoneContact this case falls through to default and prints userId.
        case 3:
            if (phoneContact != null) {
                return String.valueOf(phoneContact.getDisplayName());
            }
        default:
            return String.valueOf(userId);
        }
    }

    /**
     * Copies identity and names from a Contacter; a contact without detail triggers a DAO lookup
     * on the calling thread.
     */
    public static ConferencePart fromContacter(Contacter contacter) {
        ConferencePart part = new ConferencePart();
        part.userId = contacter.userId;
        LogUtil.info(TAG,"fromContacter ===>"+contacter.userId+":"+contacter.realName +
                ", product_status: " + contacter.productStatus);
        if (contacter.detail == null) {
            // On a failed lookup all three name fields become empty strings.
            ReturnMessage2 result = DaoFactory.getContacterDAO().queryContacterDetail(contacter.userId);
            if (result.isSuccess()) {
                ContacterDetail detail1 = (ContacterDetail) result.body;
                // Each field is set only when the stored value is non-empty, so a missing one
                // stays null; account goes to nickName, email to realName and name to userName.
                if (!TextUtils.isEmpty(detail1.account)) {
                    part.nickName = detail1.account;
                }
                if (!TextUtils.isEmpty(detail1.email)) {
                    part.realName = detail1.email;
                }
                if (!TextUtils.isEmpty(detail1.name)) {
                    part.userName = detail1.name;
                }
                LogUtil.info(TAG,"fromContacter ==null  contacter.detail=>"+part.nickName+":"+part.realName);
            } else {
                part.userName = "";
                part.nickName = "";
                part.realName = "";
            }
        } else {
            // Same mapping as the lookup branch, with null turned into an empty string.
            part.userName = contacter.detail.name == null ? "" : contacter.detail.name;
            part.nickName = contacter.detail.account == null ? "" : contacter.detail.account;
            part.realName = contacter.detail.email == null ? "" : contacter.detail.email;
            LogUtil.info(TAG,"fromContacter ===>"+part.nickName+":"+part.realName);
        }
        // email takes the contact's title and displayName takes its realName, both defaulting to
        // empty.
        part.email = contacter.title == null? "" : contacter.title;
        part.displayName = contacter.realName == null ? "" : contacter.realName;
        part.partType = 1;
        part.productStatus = contacter.productStatus;
        return part;
    }

    public static final ConferencePart fromExternalContact(ExternalContact extContact) {
        ConferencePart part = new ConferencePart();
        // partType comes from the contact's own type, so it need not be 2.
        part.partType = extContact.getType();
        part.userName = extContact.getUserName();
        return part;
    }

    /**
     * phoneTemp is a JSON object string; its tel goes into the nickname and its email into the
     * sort key of a new PhoneContacter.
     */
    public static final ConferencePart fromPhoneContact(String displayName, String phoneTemp) {
        ConferencePart part = new ConferencePart();
        part.partType = 3;
        JSONObject phoneJson;
        try {
            // If parsing throws, phoneContact stays null while partType is already 3, so toString
            // prints userId and equals is false against any other object.
            phoneJson = new JSONObject(phoneTemp);
            part.phoneContact = new PhoneContacter();
            part.phoneContact.setDisplayName(displayName);
            part.phoneContact.setNickname(phoneJson.optString("tel"));
            part.phoneContact.setSortKey(phoneJson.optString("email"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return part;
    }

    public static final ConferencePart fromUserId(int userId) {
        ConferencePart part = new ConferencePart();
        part.partType = 1;
        part.userId = userId;
        return part;
    }

    /**
     * A lower weight sorts first: 1 for the signed-in user, 2 for roleType 2, 3 for roleType 3, 4
     * for attending and 5 for not attending. E.g. an attending part with roleType 1 gets 4.
     */
    public long getSortWeight() {
        if (userId == SessionManager2.getInstance().getUserId()) {//当前登录用户排在第一个
            return 1L;
        } else if (2 == roleType) {
            return 2L;
        } else if (3 == roleType) {
            return 3L;
        } else {
            if (isAttending) {
                return 4L;
            } else if (!isAttending) {//未接受的放到最后面
                return 5L;
            } else {
                return Long.MAX_VALUE;
            }
        }

    }

    /**
     * Compares the weights without subtraction; e.g. 1 against 5 returns -1.
     */
    public int compareWeight(ConferencePart compared) {
        long weight = this.getSortWeight();
        long comparedWeight = compared.getSortWeight();
        if (weight < comparedWeight) {
            return -1;
        } else if (weight == comparedWeight) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        ConferencePart compared = (ConferencePart) o;

        // Parts of different types are never equal, even with matching names.
        if (partType != compared.partType) {
            return false;
        }

        // partType values other than 1, 2 and 3 leave the switch, so such parts are equal once
        // their types match.
        switch (partType) {
        case 1:
            if (userId != compared.userId) {
                return false;
            }
            break;
        case 2:
            // Null-safe userName comparison: two nulls count as equal.
            if (userName == null) {
                if (compared.userName != null) {
                    return false;
                }
            } else if (!userName.equals(compared.userName)) {
                return false;
            }
            break;
        case 3:
            // Phone parts are equal only when both carry a phoneContact and PhoneContacter.equals
            // agrees.
            if (phoneContact != null && compared.phoneContact != null) {
                return phoneContact.equals(compared.phoneContact);
            }
            return false;
        }

        return true;
    }

}
