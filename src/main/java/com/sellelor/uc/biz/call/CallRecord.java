/*
 * Describes one call-log entry: the other party, the direction, the outcome, the time and the
 * duration. Records sort by timestamp through compareTo. equals and hashCode treat two records as
 * the same when they share userId and contactType, so a hash set keeps one record per contact
 * whatever the call times.
 */
package com.sellelor.uc.biz.call;

import java.io.Serializable;

public class CallRecord implements Serializable, Cloneable, Comparable {
    public int id;

    /** 通话类型: 1 点对点通话, 2 会议通话 */
    public byte callMode;

    /** 非注册用户(手机本地联系人)的唯一标识 */
    public String phoneNumber;

    /** 1: 呼出; 2: 呼入 */
    public byte callType;

    /** 1: 成功的通话; 2: 未接听; 3: 拒接; 4: 忙; 5: 已取消; 6: 中断; 7 : 对方无应答; 8 : 网络异常; 9 : 无账号 */
    public byte callResult;

    public long timestamp;

    /** 在success的情况下才有值, 单位(秒) */
    public int duration;

    public int userId;
    public String userName;

    public String callUUID;

    public int recordType;

    public boolean hasVideo;

    public int contactType;

    
    /** 记录记录有效状态，1:有效，0:无效 **/
    public int status = (byte)1;

    @Override
    public int compareTo(Object another) {
        // Casts to CallRecord, so comparing with any other type throws ClassCastException.
        return compareTimestamp((CallRecord) another);
    }

    @Override
    public String toString() {
        return "CallRecord{" + "id=" + id + ", callMode=" + callMode + ", phoneNumber='" + phoneNumber + '\''
                + ", callType=" + callType + ", callResult=" + callResult + ", timestamp=" + timestamp + ", duration="
                + duration + ", userId=" + userId + ", userName='" + userName + '\'' + ", callUUID='" + callUUID + '\''
                + ", recordType=" + recordType + ", hasVideo=" + hasVideo + ", contactType=" + contactType + '}';
    }
    
    /**
     * Orders ascending by timestamp; a null argument ranks below this record, so this record
     * compares as greater.
     */
    public int compareTimestamp(CallRecord another) {
        if (another == null)
            return 1;
        // Uses explicit comparisons rather than subtracting the longs, so large timestamps cannot
        // overflow the int result; e.g. 100 against 200 gives -1.
        return this.timestamp < another.timestamp ? -1 : (this.timestamp == another.timestamp ? 0 : 1);
    }

    /**
     * check if caller is a stranger(contacted with someone
     * who haven't added to his contacts list before)
     * @return true for stranger
     */
    public boolean isStranger(){
        // contactType 0 means the other party is not in the contact list; 1 means a contact, as
        // isContact checks.
        return contactType == 0;
    }

    public boolean isContact() {
        return contactType == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CallRecord callRecord = (CallRecord) o;

        if (userId != callRecord.userId) {
            return false;
        }
        if (contactType != callRecord.contactType) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals checks, so equal records hash alike; e.g.
        // userId 7 and contactType 1 give 7*31+1 = 218.
        int result = userId;
        result = 31 * result + contactType;
        return result;
    }

    @Override
    public Object clone() {
        CallRecord cloned = null;
        try {
            // super.clone copies the fields shallowly; every field is a primitive or an immutable
            // String, so the copy shares nothing mutable with the original.
            cloned = (CallRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }
}
