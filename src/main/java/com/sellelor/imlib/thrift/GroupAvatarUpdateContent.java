/*
 * Holds one group avatar change as a Thrift struct with two int fields and a string field, and
 * moves it through Thrift protocols. read and write look up a scheme factory in the static schemes
 * map by the protocol's scheme class. The standard scheme writes tagged fields followed by a stop
 * marker. The tuple scheme writes a three-bit presence mask and then only the present values. The
 * two ints record presence in bits 0 and 1 of __isset_bitfield, while the string counts as present
 * whenever it is non-null. Java serialization reuses the same write and read path over the compact
 * protocol.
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
 * Implements TBase so generic Thrift code can read, write, copy, compare and inspect it field by
 * field through _Fields and metaDataMap.
 */
public class GroupAvatarUpdateContent implements Serializable, Cloneable, Comparable<GroupAvatarUpdateContent>, TBase<GroupAvatarUpdateContent, GroupAvatarUpdateContent._Fields> {
    /**
     * The type bytes in these descriptors are Thrift type codes (8 is I32, 11 is STRING). The ids
     * 1 to 3 must match the cases in the standard reader and the ids in _Fields, or fields are
     * skipped on read.
     */
    private static final TStruct STRUCT_DESC = new TStruct("GroupAvatarUpdateContent");
    private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte) 8, (short) 1);
    private static final TField OPERATORID_FIELD_DESC = new TField("operatorid", (byte) 8, (short) 2);
    private static final TField AVATAR_FIELD_DESC = new TField("avatar", (byte) 11, (short) 3);
    /**
     * Filled once in the static block with one factory per scheme class, then only read. read and
     * write use it to pick the encoding for a protocol.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * The ints are public, so assigning them directly skips the presence bit that setGroupid and
     * setOperatorid maintain.
     */
    public int groupid;
    public int operatorid;
    public String avatar;
    /**
     * These are bit positions in __isset_bitfield, not Thrift field ids: bit 0 tracks groupid and
     * bit 1 tracks operatorid.
     */
    private static final int __GROUPID_ISSET_ID = 0;
    private static final int __OPERATORID_ISSET_ID = 1;
    /**
     * Only the two int fields use this mask. A new object starts with both bits clear, so both
     * ints read as unset until they are assigned through a setter or a reader.
     */
    private byte __isset_bitfield = 0;
    /**
     * Built in the static block as an unmodifiable EnumMap keyed by _Fields, in declaration order.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public GroupAvatarUpdateContent() {
    }

    /**
     * Marks both ints as set even when they are 0. Whether avatar is present depends only on
     * whether the argument is null.
     */
    public GroupAvatarUpdateContent(int groupid, int operatorid, String avatar) {
        this();
        this.groupid = groupid;
        setGroupidIsSet(true);
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        this.avatar = avatar;
    }

    /**
     * Copies the presence mask along with the values, so the copy reports the same fields as set.
     * The avatar String reference is shared, which is harmless because String is immutable.
     */
    public GroupAvatarUpdateContent(GroupAvatarUpdateContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.groupid = other.groupid;
        this.operatorid = other.operatorid;
        this.avatar = other.avatar;
    }

    public GroupAvatarUpdateContent deepCopy() {
        return new GroupAvatarUpdateContent(this);
    }

    /**
     * Zeroes both ints and clears their bits, and nulls avatar, so isSet reports false for every
     * field afterwards.
     */
    @Override
    public void clear() {
        setGroupidIsSet(false);
        this.groupid = 0;
        setOperatoridIsSet(false);
        this.operatorid = 0;
        this.avatar = null;
    }

    public int getGroupid() {
        return this.groupid;
    }

    public GroupAvatarUpdateContent setGroupid(int groupid) {
        this.groupid = groupid;
        setGroupidIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit and leaves the stored int in place, so getGroupid, toString and
     * the standard writer still see the old value.
     */
    public void unsetGroupid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    public boolean isSetGroupid() {
        return EncodingUtils.testBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit sets or clears the bit depending on value, so a single method serves
     * both directions.
     */
    public void setGroupidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GROUPID_ISSET_ID, value);
    }

    public int getOperatorid() {
        return this.operatorid;
    }

    public GroupAvatarUpdateContent setOperatorid(int operatorid) {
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

    public String getAvatar() {
        return this.avatar;
    }

    public GroupAvatarUpdateContent setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public void unsetAvatar() {
        this.avatar = null;
    }

    public boolean isSetAvatar() {
        return this.avatar != null;
    }

    /**
     * Passing true does nothing, because avatar's presence comes only from it being non-null. The
     * readers call this with true right after assigning the string.
     */
    public void setAvatarIsSet(boolean value) {
        if (!value) {
            this.avatar = null;
        }
    }

    /**
     * A null value unsets the field. Any other value is cast to the field's Java type, so passing
     * a Long for GROUPID throws ClassCastException. A null field throws NullPointerException from
     * the enum switch.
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
            case AVATAR:
                if (value == null) {
                    unsetAvatar();
                } else {
                    setAvatar((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the int boxed as an Integer even when its presence bit is clear. avatar comes back
     * as null when unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case GROUPID:
                return getGroupid();
            case OPERATORID:
                return getOperatorid();
            case AVATAR:
                return getAvatar();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Only the three known constants can reach the switch, so the default branch is reachable only
     * if a constant is added to _Fields without a case here.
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
            case AVATAR:
                return isSetAvatar();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupAvatarUpdateContent) {
            return this.equals((GroupAvatarUpdateContent) that);
        }
        return false;
    }

    /**
     * Both ints are treated as always present, so they are compared by value alone. avatar counts
     * as equal when both sides are null, and it is unequal when exactly one side is null.
     */
    public boolean equals(GroupAvatarUpdateContent that) {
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
        boolean this_present_avatar = this.isSetAvatar();
        boolean that_present_avatar = that.isSetAvatar();
        if (this_present_avatar || that_present_avatar) {
            if (!(this_present_avatar && that_present_avatar)) {
                return false;
            }
            if (!this.avatar.equals(that.avatar)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a presence flag and then the value for each field into a list and returns the list's
     * hash. This follows the same presence rules as equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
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
        boolean present_avatar = isSetAvatar();
        list.add(present_avatar);
        if (present_avatar) {
            list.add(avatar);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(GroupAvatarUpdateContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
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
        lastComparison = Boolean.valueOf(isSetAvatar()).compareTo(other.isSetAvatar());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAvatar()) {
            lastComparison = TBaseHelper.compareTo(this.avatar, other.avatar);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * If the protocol reports a scheme class that is not in schemes, get returns null and the call
     * throws NullPointerException.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints both ints whether or not their bits are set, and prints avatar as "null" when it is
     * absent.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupAvatarUpdateContent(");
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
        sb.append("avatar:");
        if (this.avatar == null) {
            sb.append("null");
        } else {
            sb.append(this.avatar);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write accept any mix of set and unset fields.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization is routed through Thrift's compact encoding. TException is wrapped in
     * IOException because that is the only checked type writeObject may throw.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Clears the presence mask before reading, so only the fields found in the stream end up
     * marked as set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both encodings under the scheme classes that protocols return from getScheme,
        // which is the key read and write look up.
        schemes.put(StandardScheme.class, new GroupAvatarUpdateContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupAvatarUpdateContentTupleSchemeFactory());
        // Requirement byte 3 is Thrift's DEFAULT requirement. The value bytes repeat the wire
        // types from the field descriptors.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.GROUPID, new FieldMetaData("groupid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.OPERATORID, new FieldMetaData("operatorid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.AVATAR, new FieldMetaData("avatar", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers this map globally under the class, so Thrift helpers can look up field
        // metadata by struct class.
        FieldMetaData.addStructMetaDataMap(GroupAvatarUpdateContent.class, metaDataMap);
    }

    private static class GroupAvatarUpdateContentStandardSchemeFactory implements SchemeFactory {
        public GroupAvatarUpdateContentStandardScheme getScheme() {
            return new GroupAvatarUpdateContentStandardScheme();
        }
    }

    private static class GroupAvatarUpdateContentStandardScheme extends StandardScheme<GroupAvatarUpdateContent> {

        /**
         * Reads fields until a STOP field (type 0) arrives. Unknown ids and fields whose wire type
         * does not match are skipped instead of failing. Fields that never appear keep whatever
         * value the struct already held.
         */
        public void read(TProtocol iprot, GroupAvatarUpdateContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // Assigns the value only when the wire type matches I32. Otherwise the
                        // bytes are skipped and the field keeps its old value.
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
                            struct.avatar = iprot.readString();
                            struct.setAvatarIsSet(true);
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
            // Runs after the struct end, so the checks see the fully populated struct.
            struct.validate();
        }

        /**
         * Always writes both ints, even when their presence bits are clear. avatar is written only
         * when it is non-null. The stop field tells the reader where the struct ends.
         */
        public void write(TProtocol oprot, GroupAvatarUpdateContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(GROUPID_FIELD_DESC);
            oprot.writeI32(struct.groupid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(OPERATORID_FIELD_DESC);
            oprot.writeI32(struct.operatorid);
            oprot.writeFieldEnd();
            if (struct.avatar != null) {
                oprot.writeFieldBegin(AVATAR_FIELD_DESC);
                oprot.writeString(struct.avatar);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupAvatarUpdateContentTupleSchemeFactory implements SchemeFactory {
        public GroupAvatarUpdateContentTupleScheme getScheme() {
            return new GroupAvatarUpdateContentTupleScheme();
        }
    }

    private static class GroupAvatarUpdateContentTupleScheme extends TupleScheme<GroupAvatarUpdateContent> {

        @Override
        public void write(TProtocol prot, GroupAvatarUpdateContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i marks the field with Thrift id i+1. For example, with groupid and avatar set
            // and operatorid unset, bits 0 and 2 are set, and the output is the mask followed by
            // one i32 and one string.
            BitSet optionals = new BitSet();
            if (struct.isSetGroupid()) {
                optionals.set(0);
            }
            if (struct.isSetOperatorid()) {
                optionals.set(1);
            }
            if (struct.isSetAvatar()) {
                optionals.set(2);
            }
            // The width of 3 must equal the width passed to readBitSet in read, or the two sides
            // fall out of step.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetGroupid()) {
                oprot.writeI32(struct.groupid);
            }
            if (struct.isSetOperatorid()) {
                oprot.writeI32(struct.operatorid);
            }
            if (struct.isSetAvatar()) {
                oprot.writeString(struct.avatar);
            }
        }

        @Override
        public void read(TProtocol prot, GroupAvatarUpdateContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Values carry no tags, so they must be read in exactly the order write emitted them.
            // Only the fields flagged in the mask are read; any others keep their prior values.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.groupid = iprot.readI32();
                struct.setGroupidIsSet(true);
            }
            if (incoming.get(1)) {
                struct.operatorid = iprot.readI32();
                struct.setOperatoridIsSet(true);
            }
            if (incoming.get(2)) {
                struct.avatar = iprot.readString();
                struct.setAvatarIsSet(true);
            }
        }
    }

    /**
     * Maps each Thrift field id and field name to a constant. TBase code uses these constants as
     * keys for the generic accessors and the metadata.
     */
    public static enum _Fields implements TFieldIdEnum {
        GROUPID((short) 1, "groupid"),
        OPERATORID((short) 2, "operatorid"),
        AVATAR((short) 3, "avatar");

        /**
         * Filled once from every constant when the enum is initialised, keyed by the field names
         * given in the constructors.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an id this struct does not define, which is how callers can tell that a
         * field is unknown.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return GROUPID;
                case 2:
                    return OPERATORID;
                case 3:
                    return AVATAR;
                default:
                    return null;
            }
        }

        /**
         * Fails with IllegalArgumentException instead of returning null for an unknown id, for
         * example 4.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for a name that no constant uses.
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
