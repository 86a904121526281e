/*
 * Holds one record of five numeric fields (three ints and two bytes) and moves it to and from
 * Thrift protocols. A single shared byte tracks which fields are present. Setters set a field's
 * bit, unset methods clear it, and both read paths set bits as values arrive. The read and write
 * methods pick a scheme factory by the protocol's scheme class: a standard protocol uses the
 * tagged field-by-field encoding, and a tuple protocol uses the positional one. Java serialization
 * goes through the same write and read path over a compact protocol.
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

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

public class GroupMemberInfo implements Serializable, Cloneable, Comparable<GroupMemberInfo>, TBase<GroupMemberInfo, GroupMemberInfo._Fields> {
    /**
     * Struct name handed to writeStructBegin by the standard scheme. The tuple scheme writes no
     * struct header at all.
     */
    private static final TStruct STRUCT_DESC = new TStruct("GroupMemberInfo");

    /**
     * Field descriptors: type code 8 is Thrift's I32 and 3 is BYTE, and the short is the field id
     * on the wire. The standard reader checks both before it assigns a value.
     */
    private static final TField MEMBER_ID_FIELD_DESC = new TField("memberId", (byte)8, (short)1);
    private static final TField JOIN_TIME_FIELD_DESC = new TField("join_time", (byte)8, (short)2);
    private static final TField JOIN_STATE_FIELD_DESC = new TField("join_state", (byte)3, (short)3);
    private static final TField ROLE_FIELD_DESC = new TField("role", (byte)3, (short)4);
    private static final TField MEMBER_STATUS_FIELD_DESC = new TField("member_status", (byte)8, (short)5);

    /**
     * Keyed by the IScheme class that a protocol reports from getScheme(), and filled in the
     * static block with the standard and tuple factories. A protocol reporting any other scheme
     * class gets null here, and read or write then fails with a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    /**
     * Public fields can be assigned directly, but that does not touch the presence bits. For the
     * three optional fields, write and toString skip the value unless the matching setter or
     * setXxxIsSet is also called.
     */
    public int memberId;
    public int join_time;
    public byte join_state;
    public byte role;
    public int member_status;
    /**
     * Bit positions inside __isset_bitfield. The per-field accessor methods below use the literals
     * 0 to 4, which must stay equal to these positions.
     */
    private static final int __MEMBERID_ISSET_ID = 0;
    private static final int __JOIN_TIME_ISSET_ID = 1;
    private static final int __JOIN_STATE_ISSET_ID = 2;
    private static final int __ROLE_ISSET_ID = 3;
    private static final int __MEMBER_STATUS_ISSET_ID = 4;
    // one bit per field, tracking which primitive fields have been assigned
    private byte __isset_bitfield = 0;
    private static final _Fields[] optionals;
    /**
     * Per-field name, requirement and value type, keyed by _Fields. Built in the static block and
     * registered with FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    private static class GroupMemberInfoStandardSchemeFactory implements SchemeFactory {
        private GroupMemberInfoStandardSchemeFactory() {
        }

        public GroupMemberInfoStandardScheme getScheme() {
            return new GroupMemberInfoStandardScheme();
        }
    }

    /**
     * Tagged encoding: every value is written with a field header carrying its id and type, so
     * fields can be recognised, reordered or skipped on read.
     */
    private static class GroupMemberInfoStandardScheme extends StandardScheme<GroupMemberInfo> {
        private GroupMemberInfoStandardScheme() {
        }

        /**
         * Reads field headers until the STOP marker (type 0). Fields may arrive in any order. An
         * unknown id, or a known id carrying an unexpected type, is skipped with
         * TProtocolUtil.skip and leaves that field unset, so input with extra fields still reads.
         */
        public void read(TProtocol iprot, GroupMemberInfo struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    // The required checks run only after STOP, so a stream lacking memberId or
                    // join_time fails only after the whole struct has been consumed. Fields read
                    // before that point are already stored in struct.
                    if (!struct.isSetMemberId()) {
                        throw new TProtocolException("Required field 'memberId' was not found in serialized data! Struct: " + this.toString());
                    }

                    if (!struct.isSetJoin_time()) {
                        throw new TProtocolException("Required field 'join_time' was not found in serialized data! Struct: " + this.toString());
                    }

                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 1:
                        // A field 1 arriving with a type other than I32 is skipped, so memberId
                        // stays unset and the required check above throws.
                        if (schemeField.type == 8) {
                            struct.memberId = iprot.readI32();
                            struct.setMemberIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.join_time = iprot.readI32();
                            struct.setJoin_timeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        // The byte fields (ids 3 and 4) are accepted only when tagged with type 3
                        // (BYTE). Any other type is skipped and the field stays unset.
                        if (schemeField.type == 3) {
                            struct.join_state = iprot.readByte();
                            struct.setJoin_stateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 3) {
                            struct.role = iprot.readByte();
                            struct.setRoleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 8) {
                            struct.member_status = iprot.readI32();
                            struct.setMember_statusIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Ids outside 1 to 5 are skipped without error.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // readFieldEnd runs after every field, including skipped ones, which keeps the
                // protocol's field framing balanced.
                iprot.readFieldEnd();
            }
        }

        /**
         * memberId and join_time are always written, even when their bits are clear, so new
         * GroupMemberInfo() writes 0 and 0. The three optional fields are written only when their
         * bits are set. Output goes in id order and ends with a STOP field.
         */
        public void write(TProtocol oprot, GroupMemberInfo struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(GroupMemberInfo.STRUCT_DESC);
            oprot.writeFieldBegin(GroupMemberInfo.MEMBER_ID_FIELD_DESC);
            oprot.writeI32(struct.memberId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(GroupMemberInfo.JOIN_TIME_FIELD_DESC);
            oprot.writeI32(struct.join_time);
            oprot.writeFieldEnd();
            if (struct.isSetJoin_state()) {
                oprot.writeFieldBegin(GroupMemberInfo.JOIN_STATE_FIELD_DESC);
                oprot.writeByte(struct.join_state);
                oprot.writeFieldEnd();
            }

            if (struct.isSetRole()) {
                oprot.writeFieldBegin(GroupMemberInfo.ROLE_FIELD_DESC);
                oprot.writeByte(struct.role);
                oprot.writeFieldEnd();
            }

            if (struct.isSetMember_status()) {
                oprot.writeFieldBegin(GroupMemberInfo.MEMBER_STATUS_FIELD_DESC);
                oprot.writeI32(struct.member_status);
                oprot.writeFieldEnd();
            }

            // The STOP field is what ends the reader's loop. Without it the reader keeps consuming
            // following bytes as fields.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupMemberInfoTupleSchemeFactory implements SchemeFactory {
        private GroupMemberInfoTupleSchemeFactory() {
        }

        public GroupMemberInfo.GroupMemberInfoTupleScheme getScheme() {
            return new GroupMemberInfo.GroupMemberInfoTupleScheme();
        }
    }

    /**
     * Positional encoding with no field headers. Reader and writer must agree exactly on field
     * order and on the width of the presence bitset.
     */
    private static class GroupMemberInfoTupleScheme extends TupleScheme<GroupMemberInfo> {
        private GroupMemberInfoTupleScheme() {
        }

        /**
         * Writes the two ints, then a 3-bit set marking which optional fields follow, then only
         * those values in bit order. Example: with only role set, the bits are {1} and the output
         * is memberId, join_time, the bitset, then one role byte.
         */
        public void write(TProtocol prot, GroupMemberInfo struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI32(struct.memberId);
            oprot.writeI32(struct.join_time);
            BitSet optionals = new BitSet();
            if (struct.isSetJoin_state()) {
                optionals.set(0);
            }

            if (struct.isSetRole()) {
                optionals.set(1);
            }

            if (struct.isSetMember_status()) {
                optionals.set(2);
            }

            // The width of 3 must equal the readBitSet(3) on the reading side, or every following
            // value is misread.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetJoin_state()) {
                oprot.writeByte(struct.join_state);
            }

            if (struct.isSetRole()) {
                oprot.writeByte(struct.role);
            }

            if (struct.isSetMember_status()) {
                oprot.writeI32(struct.member_status);
            }

        }

        /**
         * The two ints are always present in this form, so both are marked set without checking.
         * Optional values are read in the same order the writer emitted them.
         */
        public void read(TProtocol prot, GroupMemberInfo struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.memberId = iprot.readI32();
            struct.setMemberIdIsSet(true);
            struct.join_time = iprot.readI32();
            struct.setJoin_timeIsSet(true);
            // Each bit decides whether the next value is present. Reading in any order other than
            // join_state, role, member_status would misalign the stream.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.join_state = iprot.readByte();
                struct.setJoin_stateIsSet(true);
            }

            if (incoming.get(1)) {
                struct.role = iprot.readByte();
                struct.setRoleIsSet(true);
            }

            if (incoming.get(2)) {
                struct.member_status = iprot.readI32();
                struct.setMember_statusIsSet(true);
            }

        }
    }

    /**
     * Links each field's Thrift id to its wire name. Used by setFieldValue, getFieldValue, isSet
     * and the metadata map.
     */
    public static enum _Fields implements org.apache.thrift.TFieldIdEnum {
        MEMBER_ID((short)1, "memberId"),
        JOIN_TIME((short)2, "join_time"),
        JOIN_STATE((short)3, "join_state"),
        ROLE((short)4, "role"),
        MEMBER_STATUS((short)5, "member_status");

        private static final Map<String, GroupMemberInfo._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Returns null for any id outside 1 to 5. fieldForId passes that null straight through.
         */
        public static GroupMemberInfo._Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return MEMBER_ID;
                case 2:
                    return JOIN_TIME;
                case 3:
                    return JOIN_STATE;
                case 4:
                    return ROLE;
                case 5:
                    return MEMBER_STATUS;
                default:
                    return null;
            }
        }

        /**
         * Turns the null from findByThriftId into an IllegalArgumentException naming the bad id.
         */
        public static GroupMemberInfo._Fields findByThriftIdOrThrow(int fieldId) {
            GroupMemberInfo._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Matches the exact wire names, such as "join_time" rather than "JOIN_TIME". An unknown
         * name gives null.
         */
        public static GroupMemberInfo._Fields findByName(String name) {
            return (GroupMemberInfo._Fields) byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            // Fills byName once, when the enum class is initialised, so findByName works from the
            // first call.
            for (GroupMemberInfo._Fields field : EnumSet.allOf(GroupMemberInfo._Fields.class)) {
                byName.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Leaves all five values at 0 with every presence bit clear.
     */
    public GroupMemberInfo() {
    }

    /**
     * Marks the two required fields as set. The three optional fields stay unset and are omitted
     * on write.
     */
    public GroupMemberInfo(int memberId, int join_time) {
        this();
        this.memberId = memberId;
        this.setMemberIdIsSet(true);
        this.join_time = join_time;
        this.setJoin_timeIsSet(true);
    }

    /**
     * The presence byte is copied along with the values, so the copy reports the same isSet
     * results. Every field is primitive, so this copy is complete and deepCopy relies on it.
     */
    public GroupMemberInfo(GroupMemberInfo other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.memberId = other.memberId;
        this.join_time = other.join_time;
        this.join_state = other.join_state;
        this.role = other.role;
        this.member_status = other.member_status;
    }

    public GroupMemberInfo deepCopy() {
        return new GroupMemberInfo(this);
    }

    /**
     * Zeroes every value and clears every bit, so afterwards each isSet returns false.
     */
    public void clear() {
        this.setMemberIdIsSet(false);
        this.memberId = 0;
        this.setJoin_timeIsSet(false);
        this.join_time = 0;
        this.setJoin_stateIsSet(false);
        this.join_state = 0;
        this.setRoleIsSet(false);
        this.role = 0;
        this.setMember_statusIsSet(false);
        this.member_status = 0;
    }

    public int getMemberId() {
        return this.memberId;
    }

    public GroupMemberInfo setMemberId(int memberId) {
        this.memberId = memberId;
        this.setMemberIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. The stored value stays, so getMemberId still returns the old
     * number.
     */
    public void unsetMemberId() {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetMemberId() {
        return org.apache.thrift.EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Changes the presence bit without touching the value. The read paths call this right after
     * assigning the value.
     */
    public void setMemberIdIsSet(boolean value) {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public int getJoin_time() {
        return this.join_time;
    }

    public GroupMemberInfo setJoin_time(int join_time) {
        this.join_time = join_time;
        this.setJoin_timeIsSet(true);
        return this;
    }

    /**
     * Like unsetMemberId, this clears bit 1 only and leaves join_time's value in place.
     */
    public void unsetJoin_time() {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetJoin_time() {
        return org.apache.thrift.EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setJoin_timeIsSet(boolean value) {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public byte getJoin_state() {
        return this.join_state;
    }

    /**
     * Sets the value and marks it present, so it is included by write, equals and toString. The
     * setter returns this so calls can be chained.
     */
    public GroupMemberInfo setJoin_state(byte join_state) {
        this.join_state = join_state;
        this.setJoin_stateIsSet(true);
        return this;
    }

    /**
     * After this, write and toString omit join_state, and equals ignores its stored value.
     */
    public void unsetJoin_state() {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetJoin_state() {
        return org.apache.thrift.EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setJoin_stateIsSet(boolean value) {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public byte getRole() {
        return this.role;
    }

    public GroupMemberInfo setRole(byte role) {
        this.role = role;
        this.setRoleIsSet(true);
        return this;
    }

    public void unsetRole() {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(this.__isset_bitfield, 3);
    }

    public boolean isSetRole() {
        return org.apache.thrift.EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    public void setRoleIsSet(boolean value) {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }

    public int getMember_status() {
        return this.member_status;
    }

    public GroupMemberInfo setMember_status(int member_status) {
        this.member_status = member_status;
        this.setMember_statusIsSet(true);
        return this;
    }

    public void unsetMember_status() {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(this.__isset_bitfield, 4);
    }

    public boolean isSetMember_status() {
        return org.apache.thrift.EncodingUtils.testBit(this.__isset_bitfield, 4);
    }

    public void setMember_statusIsSet(boolean value) {
        this.__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(this.__isset_bitfield, 4, value);
    }

    /**
     * A null value unsets the field. Otherwise the value is unboxed with a cast: Integer for
     * MEMBER_ID, JOIN_TIME and MEMBER_STATUS, and Byte for JOIN_STATE and ROLE. Passing an Integer
     * for ROLE therefore throws ClassCastException.
     */
    public void setFieldValue(GroupMemberInfo._Fields field, Object value) {
        switch(field) {
            case MEMBER_ID:
                if (value == null) {
                    this.unsetMemberId();
                } else {
                    this.setMemberId((Integer)value);
                }
                break;
            case JOIN_TIME:
                if (value == null) {
                    this.unsetJoin_time();
                } else {
                    this.setJoin_time((Integer)value);
                }
                break;
            case JOIN_STATE:
                if (value == null) {
                    this.unsetJoin_state();
                } else {
                    this.setJoin_state((Byte)value);
                }
                break;
            case ROLE:
                if (value == null) {
                    this.unsetRole();
                } else {
                    this.setRole((Byte)value);
                }
                break;
            case MEMBER_STATUS:
                if (value == null) {
                    this.unsetMember_status();
                } else {
                    this.setMember_status((Integer)value);
                }
        }

    }

    /**
     * Returns the boxed stored value whatever the presence bit says, so an unset optional field
     * yields 0, not null.
     */
    public Object getFieldValue(GroupMemberInfo._Fields field) {
        switch(field) {
            case MEMBER_ID:
                return this.getMemberId();
            case JOIN_TIME:
                return this.getJoin_time();
            case JOIN_STATE:
                return this.getJoin_state();
            case ROLE:
                return this.getRole();
            case MEMBER_STATUS:
                return this.getMember_status();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException rather than returning false.
     */
    public boolean isSet(GroupMemberInfo._Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case MEMBER_ID:
                    return this.isSetMemberId();
                case JOIN_TIME:
                    return this.isSetJoin_time();
                case JOIN_STATE:
                    return this.isSetJoin_state();
                case ROLE:
                    return this.isSetRole();
                case MEMBER_STATUS:
                    return this.isSetMember_status();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof GroupMemberInfo?this.equals((GroupMemberInfo)that):false;
        }
    }

    /**
     * memberId and join_time are treated as always present and compared by value alone. Each
     * optional field must match in presence and, when present, in value. Two objects that both
     * have role unset but hold different stored role numbers are equal. One with role set to 0 and
     * one with it unset are not equal.
     */
    public boolean equals(GroupMemberInfo that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_memberId = true;
            boolean that_present_memberId = true;
            if (this_present_memberId || that_present_memberId) {
                if (!this_present_memberId || !that_present_memberId) {
                    return false;
                }

                if (this.memberId != that.memberId) {
                    return false;
                }
            }

            boolean this_present_join_time = true;
            boolean that_present_join_time = true;
            if (this_present_join_time || that_present_join_time) {
                if (!this_present_join_time || !that_present_join_time) {
                    return false;
                }

                if (this.join_time != that.join_time) {
                    return false;
                }
            }

            boolean this_present_join_state = this.isSetJoin_state();
            boolean that_present_join_state = that.isSetJoin_state();
            if (this_present_join_state || that_present_join_state) {
                if (!this_present_join_state || !that_present_join_state) {
                    return false;
                }

                if (this.join_state != that.join_state) {
                    return false;
                }
            }

            boolean this_present_role = this.isSetRole();
            boolean that_present_role = that.isSetRole();
            if (this_present_role || that_present_role) {
                if (!this_present_role || !that_present_role) {
                    return false;
                }

                if (this.role != that.role) {
                    return false;
                }
            }

            boolean this_present_member_status = this.isSetMember_status();
            boolean that_present_member_status = that.isSetMember_status();
            if (this_present_member_status || that_present_member_status) {
                if (!this_present_member_status || !that_present_member_status) {
                    return false;
                }

                if (this.member_status != that.member_status) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Hashes a list of presence-flag and value pairs that follows the same rules as equals, so
     * equal objects produce equal hashes. An unset optional field adds only its false flag, never
     * its stored value.
     */
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_memberId = true;
        list.add(present_memberId);
        if (present_memberId) {
            list.add(this.memberId);
        }

        boolean present_join_time = true;
        list.add(present_join_time);
        if (present_join_time) {
            list.add(this.join_time);
        }

        boolean present_join_state = this.isSetJoin_state();
        list.add(present_join_state);
        if (present_join_state) {
            list.add(this.join_state);
        }

        boolean present_role = this.isSetRole();
        list.add(present_role);
        if (present_role) {
            list.add(this.role);
        }

        boolean present_member_status = this.isSetMember_status();
        list.add(present_member_status);
        if (present_member_status) {
            list.add(this.member_status);
        }

        return list.hashCode();
    }

    /**
     * Objects of different classes are ordered by class name. Otherwise fields are compared in id
     * order: first by presence, where unset sorts before set because false is less than true, then
     * by value, and the first non-zero result is returned. Here the presence bits of memberId and
     * join_time are consulted as well. Example: if this has join_state unset and other has it set,
     * and the earlier fields tie, the result is -1.
     */
    public int compareTo(GroupMemberInfo other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetMemberId()).compareTo(Boolean.valueOf(other.isSetMemberId()));
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetMemberId()) {
                    lastComparison = TBaseHelper.compareTo(this.memberId, other.memberId);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetJoin_time()).compareTo(Boolean.valueOf(other.isSetJoin_time()));
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetJoin_time()) {
                        lastComparison = TBaseHelper.compareTo(this.join_time, other.join_time);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetJoin_state()).compareTo(Boolean.valueOf(other.isSetJoin_state()));
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetJoin_state()) {
                            lastComparison = TBaseHelper.compareTo(this.join_state, other.join_state);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetRole()).compareTo(Boolean.valueOf(other.isSetRole()));
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetRole()) {
                                lastComparison = TBaseHelper.compareTo(this.role, other.role);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetMember_status()).compareTo(Boolean.valueOf(other.isSetMember_status()));
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (this.isSetMember_status()) {
                                    lastComparison = TBaseHelper.compareTo(this.member_status, other.member_status);
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                return 0;
                            }
                        }
                    }
                }
            }
        }
    }

    public GroupMemberInfo._Fields fieldForId(int fieldId) {
        return GroupMemberInfo._Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatches to the standard or tuple scheme according to the protocol's getScheme(). The read
     * fills this object in place.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Always prints memberId and join_time, and prints optional fields only when set, e.g.
     * "GroupMemberInfo(memberId:7, join_time:100, role:2)".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupMemberInfo(");
        boolean first = true;
        sb.append("memberId:");
        sb.append(this.memberId);
        first = false;
        if (!first) {
            sb.append(", ");
        }

        sb.append("join_time:");
        sb.append(this.join_time);
        first = false;
        if (this.isSetJoin_state()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("join_state:");
            sb.append(this.join_state);
            first = false;
        }

        if (this.isSetRole()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("role:");
            sb.append(this.role);
            first = false;
        }

        if (this.isSetMember_status()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("member_status:");
            sb.append(this.member_status);
            first = false;
        }

        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Java serialization stores the Thrift compact encoding instead of default field
     * serialization. A TException is wrapped in an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new org.apache.thrift.protocol.TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears all presence bits before reading, so only fields found in the stream end up
            // marked set.
            this.__isset_bitfield = 0;
            this.read(new org.apache.thrift.protocol.TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // Registers the two scheme factories that read and write dispatch through. In the metadata
        // below, requirement 1 is REQUIRED and 2 is OPTIONAL, and value type 8 is I32 and 3 is
        // BYTE.
        schemes.put(StandardScheme.class, new GroupMemberInfoStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupMemberInfoTupleSchemeFactory());
        optionals = new GroupMemberInfo._Fields[]{GroupMemberInfo._Fields.JOIN_STATE, GroupMemberInfo._Fields.ROLE, GroupMemberInfo._Fields.MEMBER_STATUS};
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(GroupMemberInfo._Fields.class);
        tmpMap.put(GroupMemberInfo._Fields.MEMBER_ID, new FieldMetaData("memberId", (byte)1, new FieldValueMetaData((byte)8)));
        tmpMap.put(GroupMemberInfo._Fields.JOIN_TIME, new FieldMetaData("join_time", (byte)1, new FieldValueMetaData((byte)8)));
        tmpMap.put(GroupMemberInfo._Fields.JOIN_STATE, new FieldMetaData("join_state", (byte)2, new FieldValueMetaData((byte)3)));
        tmpMap.put(GroupMemberInfo._Fields.ROLE, new FieldMetaData("role", (byte)2, new FieldValueMetaData((byte)3)));
        tmpMap.put(GroupMemberInfo._Fields.MEMBER_STATUS, new FieldMetaData("member_status", (byte)2, new FieldValueMetaData((byte)8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Makes this struct's field metadata available through FieldMetaData's lookup by class.
        FieldMetaData.addStructMetaDataMap(GroupMemberInfo.class, metaDataMap);
    }
}
