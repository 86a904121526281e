/*
 * Carries five Thrift fields (two ints, a string, a list of ints and a byte) and moves them to and
 * from any Thrift protocol. read and write look up a scheme factory in the static schemes map by
 * the protocol's scheme class. A TTupleProtocol therefore goes through the compact bit-set
 * TupleScheme, and other protocols go through the field-tagged StandardScheme. The three primitive
 * fields record presence in a shared __isset_bitfield, while the string and list count as present
 * whenever they are non-null. Setters, isSet checks, compareTo and the tuple scheme all read that
 * presence state, and Java serialization is routed through the same write/read over
 * TCompactProtocol.
 */
package com.sellelor.imlib.thrift;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Instances are mutable and unsynchronized, and every field is also public, so callers can change
 * state without going through the setters.
 */
public class GroupMemberKickContent implements Serializable, Cloneable, Comparable<GroupMemberKickContent>, TBase<GroupMemberKickContent, GroupMemberKickContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GroupMemberKickContent");
    /**
     * The byte in each descriptor is a Thrift TType code (8 is I32, 11 is STRING, 15 is LIST, 3 is
     * BYTE), and the short is the field id, which must agree with _Fields and with the case labels
     * in the standard reader.
     */
    private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte) 8, (short) 1);
    private static final TField OPERATORID_FIELD_DESC = new TField("operatorid", (byte) 8, (short) 2);
    private static final TField GROUP_NAME_FIELD_DESC = new TField("group_name", (byte) 11, (short) 3);
    private static final TField MEMBER_LIST_FIELD_DESC = new TField("memberList", (byte) 15, (short) 4);
    private static final TField IS_SYSTEM_ALERT_FIELD_DESC = new TField("is_system_alert", (byte) 3, (short) 5);
    /**
     * Filled in the static block before any instance can call read or write; keyed by the IScheme
     * class that TProtocol.getScheme() reports.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Assigning these public fields directly does not touch __isset_bitfield, so the tuple scheme
     * and compareTo still see the field as unset; the setters keep value and flag in step.
     */
    public int groupid;
    public int operatorid;
    public String group_name;
    public List<Integer> memberList;
    public byte is_system_alert;
    /**
     * Bit positions inside __isset_bitfield, needed only for the primitive fields because a
     * primitive cannot be null. For example, with groupid and is_system_alert set, bits 0 and 2
     * are on and the byte holds 5.
     */
    private static final int __GROUPID_ISSET_ID = 0;
    private static final int __OPERATORID_ISSET_ID = 1;
    private static final int __IS_SYSTEM_ALERT_ISSET_ID = 2;
    /**
     * One byte has room for eight flags; three are used here.
     */
    private byte __isset_bitfield = 0;
    /**
     * Unmodifiable and keyed by _Fields; built once in the static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every field unset: the bitfield is zero and the string and list are null.
     */
    public GroupMemberKickContent() {
    }

    /**
     * Marks all three primitive fields as set, whatever their values. group_name and memberList
     * count as set only if the arguments are non-null, and the list is stored by reference, not
     * copied.
     */
    public GroupMemberKickContent(int groupid, int operatorid, String group_name, List<Integer> memberList, byte is_system_alert) {
        this();
        this.groupid = groupid;
        setGroupidIsSet(true);
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        this.group_name = group_name;
        this.memberList = memberList;
        this.is_system_alert = is_system_alert;
        setIs_system_alertIsSet(true);
    }

    /**
     * Copies the whole presence bitfield in one assignment. Only the list gets a new ArrayList, so
     * adding to or removing from the copy's list leaves the source list alone; the String and
     * Integer elements are immutable and can be shared.
     */
    public GroupMemberKickContent(GroupMemberKickContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.groupid = other.groupid;
        this.operatorid = other.operatorid;
        this.group_name = other.group_name;
        if (other.isSetMemberList()) {
            this.memberList = new ArrayList<Integer>(other.memberList);
        }
        this.is_system_alert = other.is_system_alert;
    }

    /**
     * Returns an independent object through the copy constructor, with the list-copy rule
     * described there.
     */
    public GroupMemberKickContent deepCopy() {
        return new GroupMemberKickContent(this);
    }

    @Override
    public void clear() {
        setGroupidIsSet(false);
        this.groupid = 0;
        setOperatoridIsSet(false);
        this.operatorid = 0;
        this.group_name = null;
        this.memberList = null;
        setIs_system_alertIsSet(false);
        this.is_system_alert = 0;
    }

    public int getGroupid() {
        return this.groupid;
    }

    /**
     * Returns this so calls can be chained, and marks the field present.
     */
    public GroupMemberKickContent setGroupid(int groupid) {
        this.groupid = groupid;
        setGroupidIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the old value stays in groupid and getGroupid still returns
     * it.
     */
    public void unsetGroupid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    public boolean isSetGroupid() {
        return EncodingUtils.testBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit sets the bit for true and clears it for false, leaving the other two
     * flags untouched.
     */
    public void setGroupidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GROUPID_ISSET_ID, value);
    }

    public int getOperatorid() {
        return this.operatorid;
    }

    public GroupMemberKickContent setOperatorid(int operatorid) {
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        return this;
    }

    public void unsetOperatorid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public boolean isSetOperatorid() {
        return EncodingUtils.testBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public void setOperatoridIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OPERATORID_ISSET_ID, value);
    }

    public String getGroup_name() {
        return this.group_name;
    }

    /**
     * No separate flag exists for the string: passing null here is the same as unsetting it.
     */
    public GroupMemberKickContent setGroup_name(String group_name) {
        this.group_name = group_name;
        return this;
    }

    public void unsetGroup_name() {
        this.group_name = null;
    }

    public boolean isSetGroup_name() {
        return this.group_name != null;
    }

    /**
     * Passing true has no effect, since presence follows from a non-null value and this method has
     * nothing to assign.
     */
    public void setGroup_nameIsSet(boolean value) {
        if (!value) {
            this.group_name = null;
        }
    }

    public List<Integer> getMemberList() {
        return this.memberList;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here and in
     * anything serialized afterwards.
     */
    public GroupMemberKickContent setMemberList(List<Integer> memberList) {
        this.memberList = memberList;
        return this;
    }

    public void unsetMemberList() {
        this.memberList = null;
    }

    public boolean isSetMemberList() {
        return this.memberList != null;
    }

    public void setMemberListIsSet(boolean value) {
        if (!value) {
            this.memberList = null;
        }
    }

    public byte getIs_system_alert() {
        return this.is_system_alert;
    }

    public GroupMemberKickContent setIs_system_alert(byte is_system_alert) {
        this.is_system_alert = is_system_alert;
        setIs_system_alertIsSet(true);
        return this;
    }

    public void unsetIs_system_alert() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IS_SYSTEM_ALERT_ISSET_ID);
    }

    public boolean isSetIs_system_alert() {
        return EncodingUtils.testBit(__isset_bitfield, __IS_SYSTEM_ALERT_ISSET_ID);
    }

    public void setIs_system_alertIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IS_SYSTEM_ALERT_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by _Fields: null unsets the field, and any other value is cast to the
     * field's boxed type and unboxed. A value of the wrong type throws ClassCastException, and a
     * null field throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case GROUPID:
                if (value == null) {
                    unsetGroupid();
                } else {
                    setGroupid((Integer) value);
                }
                break;
            case OPERATORID:
                if (value == null) {
                    unsetOperatorid();
                } else {
                    setOperatorid((Integer) value);
                }
                break;
            case GROUP_NAME:
                if (value == null) {
                    unsetGroup_name();
                } else {
                    setGroup_name((String) value);
                }
                break;
            case MEMBER_LIST:
                if (value == null) {
                    unsetMemberList();
                } else {
                    // Unchecked cast: the element type is not verified here, so a list holding
                    // non-Integer values fails only when an element is unboxed during write.
                    setMemberList((List<Integer>) value);
                }
                break;
            case IS_SYSTEM_ALERT:
                if (value == null) {
                    unsetIs_system_alert();
                } else {
                    setIs_system_alert((Byte) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Primitive values come back boxed, and they are returned even when their flag is clear (for
     * example 0 after clear()).
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case GROUPID:
                return getGroupid();
            case OPERATORID:
                return getOperatorid();
            case GROUP_NAME:
                return getGroup_name();
            case MEMBER_LIST:
                return getMemberList();
            case IS_SYSTEM_ALERT:
                return getIs_system_alert();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Presence test by field id; it delegates to the bit flags for primitives and to null checks
     * for the string and list.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case GROUPID:
                return isSetGroupid();
            case OPERATORID:
                return isSetOperatorid();
            case GROUP_NAME:
                return isSetGroup_name();
            case MEMBER_LIST:
                return isSetMemberList();
            case IS_SYSTEM_ALERT:
                return isSetIs_system_alert();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupMemberKickContent) {
            return this.equals((GroupMemberKickContent) that);
        }
        return false;
    }

    /**
     * The three primitive fields are compared by value alone: the present flags below are constant
     * true, so isset bits play no part. The string and list must be either both absent or both
     * present and equal by equals().
     */
    public boolean equals(GroupMemberKickContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_groupid = true;
        boolean that_present_groupid = true;
        if (this_present_groupid || that_present_groupid) {
            if (!(this_present_groupid && that_present_groupid)) {
                return false;
            }
            if (this.groupid != that.groupid) {
                return false;
            }
        }
        boolean this_present_operatorid = true;
        boolean that_present_operatorid = true;
        if (this_present_operatorid || that_present_operatorid) {
            if (!(this_present_operatorid && that_present_operatorid)) {
                return false;
            }
            if (this.operatorid != that.operatorid) {
                return false;
            }
        }
        boolean this_present_group_name = this.isSetGroup_name();
        boolean that_present_group_name = that.isSetGroup_name();
        // With one side null and the other not, the inner check returns false. With both null, the
        // field is skipped as equal.
        if (this_present_group_name || that_present_group_name) {
            if (!(this_present_group_name && that_present_group_name)) {
                return false;
            }
            // Both names are non-null here because the presence check above passed.
            if (!this.group_name.equals(that.group_name)) {
                return false;
            }
        }
        boolean this_present_memberList = this.isSetMemberList();
        boolean that_present_memberList = that.isSetMemberList();
        if (this_present_memberList || that_present_memberList) {
            if (!(this_present_memberList && that_present_memberList)) {
                return false;
            }
            // List.equals compares size and then each element in order, so the same ids in a
            // different order are not equal.
            if (!this.memberList.equals(that.memberList)) {
                return false;
            }
        }
        boolean this_present_is_system_alert = true;
        boolean that_present_is_system_alert = true;
        if (this_present_is_system_alert || that_present_is_system_alert) {
            if (!(this_present_is_system_alert && that_present_is_system_alert)) {
                return false;
            }
            if (this.is_system_alert != that.is_system_alert) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list of presence flag and value pairs in field order, following the same
        // presence rules as equals. Objects that are equal therefore produce equal lists and equal
        // hashes.
        List<Object> list = new ArrayList<Object>();
        boolean present_groupid = true;
        list.add(present_groupid);
        if (present_groupid) {
            list.add(groupid);
        }
        boolean present_operatorid = true;
        list.add(present_operatorid);
        if (present_operatorid) {
            list.add(operatorid);
        }
        boolean present_group_name = isSetGroup_name();
        list.add(present_group_name);
        if (present_group_name) {
            list.add(group_name);
        }
        boolean present_memberList = isSetMemberList();
        list.add(present_memberList);
        if (present_memberList) {
            list.add(memberList);
        }
        boolean present_is_system_alert = true;
        list.add(present_is_system_alert);
        if (present_is_system_alert) {
            list.add(is_system_alert);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(GroupMemberKickContent other) {
        // Objects of different runtime classes are ordered by their class names instead of by
        // field values.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetGroupid()).compareTo(other.isSetGroupid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides are set, since the flag comparison above
        // already returned when they differ.
        if (isSetGroupid()) {
            lastComparison = TBaseHelper.compareTo(this.groupid, other.groupid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOperatorid()).compareTo(other.isSetOperatorid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperatorid()) {
            lastComparison = TBaseHelper.compareTo(this.operatorid, other.operatorid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroup_name()).compareTo(other.isSetGroup_name());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroup_name()) {
            lastComparison = TBaseHelper.compareTo(this.group_name, other.group_name);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMemberList()).compareTo(other.isSetMemberList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMemberList()) {
            lastComparison = TBaseHelper.compareTo(this.memberList, other.memberList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIs_system_alert()).compareTo(other.isSetIs_system_alert());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIs_system_alert()) {
            lastComparison = TBaseHelper.compareTo(this.is_system_alert, other.is_system_alert);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an id outside 1 to 5.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the scheme from the protocol's own scheme class and decodes into this object,
     * overwriting the fields that appear in the input.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Uses the same scheme lookup as read, so a tuple-encoded value must be read back through a
     * tuple protocol.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints the primitive values even when unset and writes null for absent string or list.
        // The first flag only decides whether a separator goes before each entry.
        StringBuilder sb = new StringBuilder("GroupMemberKickContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("groupid:");
        sb.append(this.groupid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("operatorid:");
        sb.append(this.operatorid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("group_name:");
        if (this.group_name == null) {
            sb.append("null");
        } else {
            sb.append(this.group_name);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("memberList:");
        if (this.memberList == null) {
            sb.append("null");
        } else {
            sb.append(this.memberList);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("is_system_alert:");
        sb.append(this.is_system_alert);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Contains no checks, so both schemes accept any combination of present and absent fields.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization stores the object as Thrift compact-protocol bytes instead of default
     * field serialization. A TException is wrapped so that the method keeps the IOException
     * signature.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears all presence flags before decoding, so only the fields actually present in
            // the stream end up marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers one factory for each scheme type; read and write would fail on a null lookup
        // for a protocol whose scheme is not listed here.
        schemes.put(StandardScheme.class, new GroupMemberKickContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupMemberKickContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 is Thrift's default requirement (neither required nor optional), and
        // the value metadata repeats the wire type codes of the descriptors.
        tmpMap.put(_Fields.GROUPID, new FieldMetaData("groupid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.OPERATORID, new FieldMetaData("operatorid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.GROUP_NAME, new FieldMetaData("group_name", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.MEMBER_LIST, new FieldMetaData("memberList", (byte) 3, new ListMetaData((byte) 15, new FieldValueMetaData((byte) 8))));
        tmpMap.put(_Fields.IS_SYSTEM_ALERT, new FieldMetaData("is_system_alert", (byte) 3, new FieldValueMetaData((byte) 3)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Publishes the metadata globally so that code looking up struct metadata by class can
        // find this map.
        FieldMetaData.addStructMetaDataMap(GroupMemberKickContent.class, metaDataMap);
    }

    private static class GroupMemberKickContentStandardSchemeFactory implements SchemeFactory {
        public GroupMemberKickContentStandardScheme getScheme() {
            return new GroupMemberKickContentStandardScheme();
        }
    }

    private static class GroupMemberKickContentStandardScheme extends StandardScheme<GroupMemberKickContent> {

        /**
         * Reads field headers until a STOP header (type 0). Each known id is decoded only if its
         * wire type matches, otherwise it is skipped, and unknown ids are skipped too. Input with
         * extra fields therefore still parses. Fields missing from the input keep whatever value
         * the object already had.
         */
        public void read(TProtocol iprot, GroupMemberKickContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.groupid = iprot.readI32();
                            struct.setGroupidIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.operatorid = iprot.readI32();
                            struct.setOperatoridIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.group_name = iprot.readString();
                            struct.setGroup_nameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 15) {
                            TList _list28 = iprot.readListBegin();
                            // Pre-sizes the list with the count from the list header, then reads
                            // that many I32 elements, replacing any previous list.
                            struct.memberList = new ArrayList<Integer>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                int _elem28 = iprot.readI32();
                                struct.memberList.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setMemberListIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 3) {
                            struct.is_system_alert = iprot.readByte();
                            struct.setIs_system_alertIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Each field must be closed before the next header is read, even after a skip.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after the struct end so any checks would see the fully decoded object; with the
            // current empty validate nothing is rejected.
            struct.validate();
        }

        /**
         * groupid, operatorid and is_system_alert are always written, set or not, so a reader
         * always gets them. group_name and memberList are written only when non-null. The closing
         * field stop is what ends the reader's loop.
         */
        public void write(TProtocol oprot, GroupMemberKickContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(GROUPID_FIELD_DESC);
            oprot.writeI32(struct.groupid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(OPERATORID_FIELD_DESC);
            oprot.writeI32(struct.operatorid);
            oprot.writeFieldEnd();
            if (struct.group_name != null) {
                oprot.writeFieldBegin(GROUP_NAME_FIELD_DESC);
                oprot.writeString(struct.group_name);
                oprot.writeFieldEnd();
            }
            if (struct.memberList != null) {
                oprot.writeFieldBegin(MEMBER_LIST_FIELD_DESC);
                // The list header gives element type 8 (I32) and the size. Each Integer is then
                // unboxed, so every element must be non-null.
                oprot.writeListBegin(new TList((byte) 8, struct.memberList.size()));
                for (Integer _e16 : struct.memberList) {
                    oprot.writeI32(_e16);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(IS_SYSTEM_ALERT_FIELD_DESC);
            oprot.writeByte(struct.is_system_alert);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupMemberKickContentTupleSchemeFactory implements SchemeFactory {
        public GroupMemberKickContentTupleScheme getScheme() {
            return new GroupMemberKickContentTupleScheme();
        }
    }

    private static class GroupMemberKickContentTupleScheme extends TupleScheme<GroupMemberKickContent> {

        @Override
        public void write(TProtocol prot, GroupMemberKickContent struct) throws TException {
            // The cast requires a TTupleProtocol. A 5-bit presence set is written first, followed
            // by only the present values in field order, with no ids or types. For example, with
            // groupid, operatorid and memberList set, bits 0, 1 and 3 are on, followed by two
            // ints, a count and the elements.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetGroupid()) {
                optionals.set(0);
            }
            if (struct.isSetOperatorid()) {
                optionals.set(1);
            }
            if (struct.isSetGroup_name()) {
                optionals.set(2);
            }
            if (struct.isSetMemberList()) {
                optionals.set(3);
            }
            if (struct.isSetIs_system_alert()) {
                optionals.set(4);
            }
            // The width 5 must equal the width read back in the tuple read.
            oprot.writeBitSet(optionals, 5);
            if (struct.isSetGroupid()) {
                oprot.writeI32(struct.groupid);
            }
            if (struct.isSetOperatorid()) {
                oprot.writeI32(struct.operatorid);
            }
            if (struct.isSetGroup_name()) {
                oprot.writeString(struct.group_name);
            }
            if (struct.isSetMemberList()) {
                // The list goes out as a bare count followed by elements, with no element-type
                // header, unlike the standard scheme.
                oprot.writeI32(struct.memberList.size());
                for (Integer _e16 : struct.memberList) {
                    oprot.writeI32(_e16);
                }
            }
            if (struct.isSetIs_system_alert()) {
                oprot.writeByte(struct.is_system_alert);
            }
        }

        @Override
        public void read(TProtocol prot, GroupMemberKickContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads back the same 5-bit set. Only fields whose bit is on are read, in the same
            // order as written, and any others keep their current values.
            BitSet incoming = iprot.readBitSet(5);
            if (incoming.get(0)) {
                struct.groupid = iprot.readI32();
                struct.setGroupidIsSet(true);
            }
            if (incoming.get(1)) {
                struct.operatorid = iprot.readI32();
                struct.setOperatoridIsSet(true);
            }
            if (incoming.get(2)) {
                struct.group_name = iprot.readString();
                struct.setGroup_nameIsSet(true);
            }
            if (incoming.get(3)) {
                // The element type is not on the wire, so the TList is built here just to carry
                // the count read from the stream.
                TList _list16 = new TList((byte) 8, iprot.readI32());
                struct.memberList = new ArrayList<Integer>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    int _elem16 = iprot.readI32();
                    struct.memberList.add(_elem16);
                }
                struct.setMemberListIsSet(true);
            }
            if (incoming.get(4)) {
                struct.is_system_alert = iprot.readByte();
                struct.setIs_system_alertIsSet(true);
            }
        }
    }

    /**
     * Links each Thrift field id to its wire name. Both schemes and the generic accessors use
     * these constants.
     */
    public static enum _Fields implements TFieldIdEnum {
        GROUPID((short) 1, "groupid"),
        OPERATORID((short) 2, "operatorid"),
        GROUP_NAME((short) 3, "group_name"),
        MEMBER_LIST((short) 4, "memberList"),
        IS_SYSTEM_ALERT((short) 5, "is_system_alert");

        /**
         * Filled once in the static block with every constant, keyed by wire name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for unknown ids, so callers decoding foreign input must check for null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return GROUPID;
                case 2:
                    return OPERATORID;
                case 3:
                    return GROUP_NAME;
                case 4:
                    return MEMBER_LIST;
                case 5:
                    return IS_SYSTEM_ALERT;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id becomes an IllegalArgumentException
         * naming that id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Expects the wire name such as "group_name", not the enum constant name; returns null
         * when no field matches.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }
}
