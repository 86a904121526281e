/*
 * Holds a four-field Thrift record (three integer ids and an optional group name) and converts it
 * to and from any Thrift protocol. Whether each integer is present is tracked in a small bit
 * field, while the name counts as present whenever it is non-null. Reads and writes go through a
 * scheme map filled in the static block. The standard scheme emits tagged fields ended by a stop
 * marker, and the tuple scheme emits a presence bit set followed by only the present values. Java
 * serialization reuses the same path with the compact protocol, and the _Fields enum maps field
 * ids and names to members for generic access.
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

public class GroupMemberDelContent implements Serializable, Cloneable, Comparable<GroupMemberDelContent>, TBase<GroupMemberDelContent, GroupMemberDelContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GroupMemberDelContent");
    /**
     * Wire descriptors that pair each field name with its Thrift type code and field id; the
     * standard writer emits one before each value, and the ids must match the cases in the
     * standard reader and in findByThriftId.
     */
    private static final TField MEMBER_ID_FIELD_DESC = new TField("memberId", (byte) 8, (short) 1);
    private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte) 8, (short) 2);
    private static final TField OPERATORID_FIELD_DESC = new TField("operatorid", (byte) 8, (short) 3);
    private static final TField GROUP_NAME_FIELD_DESC = new TField("group_name", (byte) 11, (short) 4);
    /**
     * Keyed by scheme class; read and write look up the entry for the protocol's reported scheme,
     * and only the standard and tuple factories are registered, in the static block.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * These fields are public and can be assigned directly, but doing so leaves the matching isset
     * bit unchanged, so isSet and the tuple writer may not reflect the new value.
     */
    public int memberId;
    public int groupid;
    public int operatorid;
    public String group_name;
    /**
     * Bit positions within __isset_bitfield; for example, after setMemberId and setOperatorid,
     * bits 0 and 2 are on, giving a bitfield value of 5.
     */
    private static final int __MEMBERID_ISSET_ID = 0;
    private static final int __GROUPID_ISSET_ID = 1;
    private static final int __OPERATORID_ISSET_ID = 2;
    /**
     * Only the low three bits are used, one per int field, because a primitive cannot mark itself
     * absent with null.
     */
    private byte __isset_bitfield = 0;
    /**
     * Unmodifiable field metadata, filled once in the static block and also registered with
     * FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public GroupMemberDelContent() {
    }

    /**
     * Marks all three ints as set but leaves group_name null, so the name stays absent until
     * setGroup_name is called.
     */
    public GroupMemberDelContent(int memberId, int groupid, int operatorid) {
        this();
        this.memberId = memberId;
        setMemberIdIsSet(true);
        this.groupid = groupid;
        setGroupidIsSet(true);
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
    }

    /**
     * Copies the presence bits along with the values; sharing the group_name reference is enough
     * because Java strings are immutable.
     */
    public GroupMemberDelContent(GroupMemberDelContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.memberId = other.memberId;
        this.groupid = other.groupid;
        this.operatorid = other.operatorid;
        this.group_name = other.group_name;
    }

    /**
     * Delegates to the copy constructor, so the result shares nothing mutable with this object.
     */
    public GroupMemberDelContent deepCopy() {
        return new GroupMemberDelContent(this);
    }

    @Override
    public void clear() {
        // Returns the object to the no-arg constructor's state: every presence bit cleared, ints
        // zeroed and the name nulled.
        setMemberIdIsSet(false);
        this.memberId = 0;
        setGroupidIsSet(false);
        this.groupid = 0;
        setOperatoridIsSet(false);
        this.operatorid = 0;
        this.group_name = null;
    }

    public int getMemberId() {
        return this.memberId;
    }

    /**
     * Setters return this so calls can be chained, and each one also marks its field present.
     */
    public GroupMemberDelContent setMemberId(int memberId) {
        this.memberId = memberId;
        setMemberIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the stored value stays, is still returned by getMemberId and
     * is still written by the standard scheme.
     */
    public void unsetMemberId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MEMBERID_ISSET_ID);
    }

    public boolean isSetMemberId() {
        return EncodingUtils.testBit(__isset_bitfield, __MEMBERID_ISSET_ID);
    }

    public void setMemberIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MEMBERID_ISSET_ID, value);
    }

    public int getGroupid() {
        return this.groupid;
    }

    public GroupMemberDelContent setGroupid(int groupid) {
        this.groupid = groupid;
        setGroupidIsSet(true);
        return this;
    }

    public void unsetGroupid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    public boolean isSetGroupid() {
        return EncodingUtils.testBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    public void setGroupidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GROUPID_ISSET_ID, value);
    }

    public int getOperatorid() {
        return this.operatorid;
    }

    public GroupMemberDelContent setOperatorid(int operatorid) {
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
     * The name has no separate presence bit, so passing null here is the same as unsetting it.
     */
    public GroupMemberDelContent setGroup_name(String group_name) {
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
     * Passing true does nothing because the name's presence comes from it being non-null; only
     * false has an effect, which is to null the value.
     */
    public void setGroup_nameIsSet(boolean value) {
        if (!value) {
            this.group_name = null;
        }
    }

    /**
     * Generic setter used by field-keyed code: null unsets the field, otherwise the value is cast
     * to the field's Java type. An Integer is expected for the three ids and a String for the
     * name, and any other type raises ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case MEMBER_ID:
                if (value == null) {
                    unsetMemberId();
                } else {
                    setMemberId((Integer) value);
                }
                break;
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
            default:
                break;
        }
    }

    /**
     * Returns the ints boxed as Integer even when their presence bit is clear, so an unset id
     * reads as its stored value, which is zero after construction.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case MEMBER_ID:
                return getMemberId();
            case GROUPID:
                return getGroupid();
            case OPERATORID:
                return getOperatorid();
            case GROUP_NAME:
                return getGroup_name();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects a null field up front; the default branch is reached only if an enum constant is
     * added without a matching case.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case MEMBER_ID:
                return isSetMemberId();
            case GROUPID:
                return isSetGroupid();
            case OPERATORID:
                return isSetOperatorid();
            case GROUP_NAME:
                return isSetGroup_name();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupMemberDelContent) {
            return this.equals((GroupMemberDelContent) that);
        }
        return false;
    }

    /**
     * The three ids are treated as always present, so their isset bits are ignored and only their
     * values are compared. The name must be absent on both sides or equal by String.equals.
     */
    public boolean equals(GroupMemberDelContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_memberId = true;
        boolean that_present_memberId = true;
        if (this_present_memberId || that_present_memberId) {
            if (!(this_present_memberId && that_present_memberId)) {
                return false;
            }
            if (this.memberId != that.memberId) {
                return false;
            }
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
        if (this_present_group_name || that_present_group_name) {
            if (!(this_present_group_name && that_present_group_name)) {
                return false;
            }
            if (!this.group_name.equals(that.group_name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a list of presence-flag and value pairs and hashes it; the ids always contribute and
     * the name only when non-null, which keeps the hash consistent with equals.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_memberId = true;
        list.add(present_memberId);
        if (present_memberId) {
            list.add(memberId);
        }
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
        return list.hashCode();
    }

    /**
     * Compares field by field in id order, first by presence and then by value; Boolean ordering
     * puts an unset field before a set one. For example, with all ids set, memberId 5 against 7
     * gives a negative result at the first field, and later fields are not examined.
     */
    @Override
    public int compareTo(GroupMemberDelContent other) {
        // Differs only when a subclass is involved; the class names then decide the order.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetMemberId()).compareTo(other.isSetMemberId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMemberId()) {
            lastComparison = TBaseHelper.compareTo(this.memberId, other.memberId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupid()).compareTo(other.isSetGroupid());
        if (lastComparison != 0) {
            return lastComparison;
        }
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
        return 0;
    }

    /**
     * Returns null for unknown ids rather than throwing.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the standard or tuple scheme from the protocol's scheme class; the scheme fills this
     * object in place.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupMemberDelContent(");
        boolean first = true;
        // first is true on this first check, so no leading separator is written; the three ids are
        // always printed and the name only when present.
        if (!first) sb.append(", ");
        sb.append("memberId:");
        sb.append(this.memberId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("groupid:");
        sb.append(this.groupid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("operatorid:");
        sb.append(this.operatorid);
        first = false;
        if (isSetGroup_name()) {
            if (!first) sb.append(", ");
            sb.append("group_name:");
            if (this.group_name == null) {
                sb.append("null");
            } else {
                sb.append(this.group_name);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no body: the metadata marks no field as required, so both schemes call it without
     * effect.
     */
    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization is replaced by Thrift compact encoding through the standard
            // scheme; Thrift errors are wrapped in IOException to fit the stream method's
            // contract.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears the presence bits before reading, so only fields actually found in the stream
            // end up marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // These factories must be registered before any read or write looks them up, and the class
        // static initializer ensures that order.
        schemes.put(StandardScheme.class, new GroupMemberDelContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupMemberDelContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // In Thrift's TFieldRequirementType and TType codes, requirement 3 marks the ids as
        // default-requirement i32 fields and requirement 2 marks the name as an optional string.
        tmpMap.put(_Fields.MEMBER_ID, new FieldMetaData("memberId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.GROUPID, new FieldMetaData("groupid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.OPERATORID, new FieldMetaData("operatorid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.GROUP_NAME, new FieldMetaData("group_name", (byte) 2, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(GroupMemberDelContent.class, metaDataMap);
    }

    private static class GroupMemberDelContentStandardSchemeFactory implements SchemeFactory {
        public GroupMemberDelContentStandardScheme getScheme() {
            return new GroupMemberDelContentStandardScheme();
        }
    }

    private static class GroupMemberDelContentStandardScheme extends StandardScheme<GroupMemberDelContent> {

        /**
         * Reads field headers until the stop marker of type 0, and accepts each known id only with
         * its expected type code. A mismatched type or an unknown id is skipped through
         * TProtocolUtil, so the rest of the stream stays aligned. Fields missing from the stream
         * keep whatever value the object already held.
         */
        public void read(TProtocol iprot, GroupMemberDelContent struct) throws TException {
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
                            struct.memberId = iprot.readI32();
                            struct.setMemberIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.groupid = iprot.readI32();
                            struct.setGroupidIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 8) {
                            struct.operatorid = iprot.readI32();
                            struct.setOperatoridIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.group_name = iprot.readString();
                            struct.setGroup_nameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after the whole struct is consumed, so it sees the final field values.
            struct.validate();
        }

        /**
         * Writes the three ids every time, whatever their isset bits, so an unset id goes out as
         * its stored value. The name is written only when non-null, and the field stop ends the
         * reader's loop.
         */
        public void write(TProtocol oprot, GroupMemberDelContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(MEMBER_ID_FIELD_DESC);
            oprot.writeI32(struct.memberId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(GROUPID_FIELD_DESC);
            oprot.writeI32(struct.groupid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(OPERATORID_FIELD_DESC);
            oprot.writeI32(struct.operatorid);
            oprot.writeFieldEnd();
            if (struct.group_name != null) {
                if (struct.isSetGroup_name()) {
                    oprot.writeFieldBegin(GROUP_NAME_FIELD_DESC);
                    oprot.writeString(struct.group_name);
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupMemberDelContentTupleSchemeFactory implements SchemeFactory {
        public GroupMemberDelContentTupleScheme getScheme() {
            return new GroupMemberDelContentTupleScheme();
        }
    }

    private static class GroupMemberDelContentTupleScheme extends TupleScheme<GroupMemberDelContent> {

        @Override
        public void write(TProtocol prot, GroupMemberDelContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetMemberId()) {
                optionals.set(0);
            }
            if (struct.isSetGroupid()) {
                optionals.set(1);
            }
            if (struct.isSetOperatorid()) {
                optionals.set(2);
            }
            if (struct.isSetGroup_name()) {
                optionals.set(3);
            }
            // The width 4 must equal the width passed to readBitSet in read, or the values that
            // follow would be misaligned.
            oprot.writeBitSet(optionals, 4);
            if (struct.isSetMemberId()) {
                oprot.writeI32(struct.memberId);
            }
            if (struct.isSetGroupid()) {
                oprot.writeI32(struct.groupid);
            }
            if (struct.isSetOperatorid()) {
                oprot.writeI32(struct.operatorid);
            }
            if (struct.isSetGroup_name()) {
                oprot.writeString(struct.group_name);
            }
        }

        @Override
        public void read(TProtocol prot, GroupMemberDelContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.memberId = iprot.readI32();
                struct.setMemberIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.groupid = iprot.readI32();
                struct.setGroupidIsSet(true);
            }
            if (incoming.get(2)) {
                struct.operatorid = iprot.readI32();
                struct.setOperatoridIsSet(true);
            }
            if (incoming.get(3)) {
                struct.group_name = iprot.readString();
                struct.setGroup_nameIsSet(true);
            }
        }
    }

    /**
     * Maps Thrift field ids and wire names to the struct's members; the ids here must match the
     * descriptors and the scheme readers.
     */
    public static enum _Fields implements TFieldIdEnum {
        MEMBER_ID((short) 1, "memberId"),
        GROUPID((short) 2, "groupid"),
        OPERATORID((short) 3, "operatorid"),
        GROUP_NAME((short) 4, "group_name");

        /**
         * Filled once when the enum initializes, keyed by wire names such as group_name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for ids outside 1 to 4, which lets generic callers pass over unknown
         * fields.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return MEMBER_ID;
                case 2:
                    return GROUPID;
                case 3:
                    return OPERATORID;
                case 4:
                    return GROUP_NAME;
                default:
                    return null;
            }
        }

        /**
         * For callers that treat an unknown id as an error; for example, id 5 throws with the
         * message Field 5 doesn't exist!
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Matches the exact wire name and returns null for anything else, including names that
         * differ only in case.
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
