/*
 * Static helpers shared by the codec and the handlers. createBaseByThriftId uses the Thrift
 * metadata of UcMessageBody to create an empty struct for a body field id, which
 * ThriftDeserializer.deserializeById then fills. The member-list helpers turn GroupMemberInfo
 * lists into id arrays, id lists or a peer role. The JID helpers build addresses from the user
 * held by IMManager. isAckable decides which outgoing messages are tracked for acknowledgement and
 * resending.
 */
package com.sellelor.imlib.msg;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.mgr.IMUser;
import com.sellelor.imlib.msg.msgsender.MessageAck;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.GroupMemberInfo;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MemberRoleType;
import com.sellelor.imlib.thrift.UcMessageBody;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;

public class MessageUtil {
    private static final String TAG = "MessageUtil";

    public static TBase createBaseByThriftId(int thriftId) {
        // The thrift id selects a field of the UcMessageBody union. Its metadata must describe a
        // struct, and that struct's class is then created by reflection. The method returns null
        // for an unknown id, a non-struct field, or a failed construction.
        UcMessageBody._Fields field = UcMessageBody._Fields.findByThriftId(thriftId);
        if (field == null) {
            LogUtil.w(TAG, "findClassByThriftId->not found field by thriftId = %d", thriftId);
            return null;
        }
        FieldMetaData metaData = UcMessageBody.metaDataMap.get(field);
        if (metaData == null) {
            LogUtil.w(TAG, "findClassByThriftId->not found metadata by field[id = %d, name = %s]", field.getThriftFieldId(), field.getFieldName());
            return null;
        }
        if (!(metaData.valueMetaData instanceof StructMetaData)) {
            LogUtil.w(TAG, "findClassByThriftId->the type of metadata.valueMetaData invalid: %s", metaData.valueMetaData);
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends TBase> clz = ((StructMetaData) metaData.valueMetaData).structClass;

        try {
            Object tBaseObject = clz.newInstance();
            if (tBaseObject instanceof TBase) {
                return (TBase) tBaseObject;
            } else {
                LogUtil.e(TAG, "findClassByThriftId->invalid object type: %s", clz.getName());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "findClassByThriftId->structClass new instance exception: %s", e.getMessage());
        }
        return null;
    }

    public static int[] getMemberIds(List<GroupMemberInfo> memberInfos) {
        if (memberInfos == null) {
            return new int[0];
        }
        // Ids are written in list order. A null list gives an empty array rather than null.
        int[] tmpUserIds = new int[memberInfos.size()];
        int i = 0;
        for (GroupMemberInfo member : memberInfos) {
            tmpUserIds[i] = member.memberId;
            i++;
        }
        return tmpUserIds;
    }

    public static int[] toIntArray(Collection<Integer> intList) {
        if (intList == null) {
            return new int[0];
        }
        int []intArray = new int[intList.size()];
        int i = 0;
        // Null entries are skipped without advancing i. The array is still sized to the whole
        // collection, so any unused slots at the end stay 0.
        for (Integer e: intList) {
            if (e != null) {
                intArray[i] = e;
                i++;
            }
        }
        return intArray;
    }

    /**
     * 获取本地用户JID.
     *
     * @return the jid
     */
    public static JID getLocalJid() {
        // This needs IMManager to hold a user, because getUser is dereferenced directly.
        IMUser user = IMManager.INSTANCE.getUser();
        return new JID(user.getUserId(), user.getSiteId(), user.getResourceId());
    }

    /**
     * 获取空JID.
     *
     * @return the jid
     */
    public static JID getEmptyJid() {
        // The user and resource ids are 0, but the site id is the local user's, so this method
        // also needs a logged-in user.
        JID jid = new JID();
        jid.userID = 0;
        jid.resID = 0;
        jid.siteID = IMManager.INSTANCE.getUser().getSiteId();
        return jid;
    }

    /**
     * 查找列表中第一个非本人成员的角色
     *
     * @param localId     本人ID
     * @param memberInfos 成员列表
     * @return 成员角色
     */
    public static byte findPeerRole(int localId, List<GroupMemberInfo> memberInfos) {
        // The result is the role of the first non-null member whose id is not localId. If the list
        // is null or has no such member, the result is Member. For example, localId 10 with
        // members [10, 20] returns member 20's role.
        byte memberRole = (byte) MemberRoleType.Member.getValue();
        if (memberInfos == null) {
            return memberRole;
        }
        for (GroupMemberInfo member : memberInfos) {
            if (member == null) {
                continue;
            }
            if (member.memberId == localId) {
                continue;
            }
            memberRole = member.getRole();
            break;
        }
        return memberRole;
    }

    /**
     * 从map数组获取首元素
     *
     * @param map map
     * @return the first role
     */
    public static byte getFirstRole(Map<Integer, Byte> map) {
        Byte byteValue = null;
        // Only the first key in the map's own iteration order is read, so which role counts as
        // first depends on the map type. An empty map, or a null value, returns -1.
        for (Integer key : map.keySet()) {
            byteValue = map.get(key);
            break;
        }
        return byteValue != null ? byteValue : -1;
    }

    /**
     * 转换 groupMemberList -> int id list
     *
     * @param groupMemberInfoList group基础信息
     * @return id list
     */
    public static List<Integer> toIdList(List<GroupMemberInfo> groupMemberInfoList) {
        if (groupMemberInfoList == null) {
            return new ArrayList<>(0);
        }
        List<Integer> idList = new ArrayList<>(groupMemberInfoList.size());
        for (GroupMemberInfo info : groupMemberInfoList) {
            idList.add(info.memberId);
        }
        return idList;
    }

    /**
     * 判断消息是否需要保持ack和重发
     *
     * @param ackInfo -
     * @return true:需要ack和重发，false:不需要
     */
    public static boolean isAckable(MessageAck ackInfo) {
        if (ackInfo == null) {
            return false;
        }

        // Heartbeat, presence, sleep, ack and audio messages are not tracked for acknowledgement
        // or resending. A null ack is also not tracked. Every other appId is tracked.
        if (ackInfo.appId == AppId.AppHeartbeat.getValue()
                || ackInfo.appId == AppId.AppPresence.getValue()
                || ackInfo.appId == AppId.AppSleep.getValue()
                || ackInfo.appId == AppId.AppAck.getValue()
                || ackInfo.appId == AppId.AppAudio.getValue()) {
            return false;
        }
        return true;
    }
}
