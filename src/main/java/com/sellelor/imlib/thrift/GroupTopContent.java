/*
 * Holds a message body that pairs an integer group id with a single byte isTop and moves it
 * through Thrift protocols. Both fields are primitives, so whether each is set is tracked only in
 * bits 0 and 1 of __isset_bitfield, which the setters and the two-argument constructor turn on.
 * read and write choose the standard or tuple scheme from the static schemes map. The standard
 * scheme always writes both fields with headers; the tuple scheme writes a two-bit presence set
 * followed by only the set values. Java serialization goes through the compact protocol.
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

public class GroupTopContent implements Serializable, Cloneable, Comparable<GroupTopContent>, TBase<GroupTopContent, GroupTopContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GroupTopContent");
    private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte) 8, (short) 1);
    /**
     * Type code 3 is BYTE in Thrift; the same code appears in the metadata and in the reader's
     * type check.
     */
    private static final TField IS_TOP_FIELD_DESC = new TField("isTop", (byte) 3, (short) 2);
    /**
     * Holds exactly two factories, one for StandardScheme and one for TupleScheme, put there by
     * the static block.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int groupid;
    /**
     * Any byte value is accepted; nothing in this class limits it to 0 or 1.
     */
    public byte isTop;
    private static final int __GROUPID_ISSET_ID = 0;
    private static final int __ISTOP_ISSET_ID = 1;
    /**
     * Bit 0 is for groupid and bit 1 for isTop. After the two-argument constructor the value is 3,
     * and unsetIsTop alone then brings it to 1.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public GroupTopContent() {
    }

    /**
     * Both fields are marked set even when the arguments are 0.
     */
    public GroupTopContent(int groupid, byte isTop) {
        this();
        this.groupid = groupid;
        setGroupidIsSet(true);
        this.isTop = isTop;
        setIsTopIsSet(true);
    }

    /**
     * Copies the presence bits as well as both primitive values, so the copy reports the same
     * isSet results.
     */
    public GroupTopContent(GroupTopContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.groupid = other.groupid;
        this.isTop = other.isTop;
    }

    public GroupTopContent deepCopy() {
        return new GroupTopContent(this);
    }

    /**
     * Zeroes both values and clears both presence bits.
     */
    @Override
    public void clear() {
        setGroupidIsSet(false);
        this.groupid = 0;
        setIsTopIsSet(false);
        this.isTop = 0;
    }

    public int getGroupid() {
        return this.groupid;
    }

    public GroupTopContent setGroupid(int groupid) {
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

    public byte getIsTop() {
        return this.isTop;
    }

    public GroupTopContent setIsTop(byte isTop) {
        this.isTop = isTop;
        setIsTopIsSet(true);
        return this;
    }

    /**
     * Clears only bit 1. The byte stays in isTop, and the standard scheme still writes it.
     */
    public void unsetIsTop() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISTOP_ISSET_ID);
    }

    public boolean isSetIsTop() {
        return EncodingUtils.testBit(__isset_bitfield, __ISTOP_ISSET_ID);
    }

    public void setIsTopIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISTOP_ISSET_ID, value);
    }

    /**
     * A null value unsets the field. Otherwise GROUPID needs an Integer and IS_TOP a Byte; an
     * Integer passed for IS_TOP fails the cast with ClassCastException.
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
            case IS_TOP:
                if (value == null) {
                    unsetIsTop();
                } else {
                    setIsTop((Byte) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values come back boxed, as Integer and Byte, even when their presence bits are clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case GROUPID:
                return getGroupid();
            case IS_TOP:
                return getIsTop();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case GROUPID:
                return isSetGroupid();
            case IS_TOP:
                return isSetIsTop();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupTopContent) {
            return this.equals((GroupTopContent) that);
        }
        return false;
    }

    /**
     * Compares both primitive values directly and ignores the presence bits, so two objects
     * holding the same numbers are equal whatever their flags.
     */
    public boolean equals(GroupTopContent that) {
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
        boolean this_present_isTop = true;
        boolean that_present_isTop = true;
        if (this_present_isTop || that_present_isTop) {
            if (!(this_present_isTop && that_present_isTop)) {
                return false;
            }
            if (this.isTop != that.isTop) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes [true, groupid, true, isTop], the same values equals compares; groupid 4 with isTop 1
     * hashes the list [true, 4, true, 1].
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_groupid = true;
        list.add(present_groupid);
        if (present_groupid) {
            list.add(groupid);
        }
        boolean present_isTop = true;
        list.add(present_isTop);
        if (present_isTop) {
            list.add(isTop);
        }
        return list.hashCode();
    }

    /**
     * A different class orders by class name. Otherwise groupid, then isTop, are compared first by
     * presence (unset before set) and then by value only when both sides have it set.
     */
    @Override
    public int compareTo(GroupTopContent other) {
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
        lastComparison = Boolean.valueOf(isSetIsTop()).compareTo(other.isSetIsTop());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIsTop()) {
            lastComparison = TBaseHelper.compareTo(this.isTop, other.isTop);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for ids other than 1 and 2.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Each call makes a new scheme from the factory that matches the protocol's scheme class.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * The byte is appended as a signed number, so groupid 4 with isTop 1 renders as
     * GroupTopContent(groupid:4, isTop:1).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupTopContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("groupid:");
        sb.append(this.groupid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("isTop:");
        sb.append(this.isTop);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty: neither field is required, so read and write never reject a struct.
     */
    public void validate() throws TException {
    }

    /**
     * Replaces default Java serialization with the Thrift compact encoding, wrapping TException as
     * IOException.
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
            // Reset so that only fields present in the stream are marked set afterwards.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new GroupTopContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupTopContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.GROUPID, new FieldMetaData("groupid", (byte) 3, new FieldValueMetaData((byte) 8)));
        // Requirement 3 is DEFAULT, and value type 3 (BYTE) matches IS_TOP_FIELD_DESC.
        tmpMap.put(_Fields.IS_TOP, new FieldMetaData("isTop", (byte) 3, new FieldValueMetaData((byte) 3)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(GroupTopContent.class, metaDataMap);
    }

    private static class GroupTopContentStandardSchemeFactory implements SchemeFactory {
        public GroupTopContentStandardScheme getScheme() {
            return new GroupTopContentStandardScheme();
        }
    }

    private static class GroupTopContentStandardScheme extends StandardScheme<GroupTopContent> {

        /**
         * Loops over field headers until type 0 (STOP). Id 1 is read only as an I32 (type 8) and
         * id 2 only as a BYTE (type 3). Anything else is skipped through TProtocolUtil.skip, which
         * consumes the value so the next header lines up.
         */
        public void read(TProtocol iprot, GroupTopContent struct) throws TException {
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
                        if (schemeField.type == 3) {
                            struct.isTop = iprot.readByte();
                            struct.setIsTopIsSet(true);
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
            struct.validate();
        }

        /**
         * Writes both fields every time, with no check of the presence bits, and ends with a stop
         * marker that the reader's loop looks for.
         */
        public void write(TProtocol oprot, GroupTopContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(GROUPID_FIELD_DESC);
            oprot.writeI32(struct.groupid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(IS_TOP_FIELD_DESC);
            oprot.writeByte(struct.isTop);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupTopContentTupleSchemeFactory implements SchemeFactory {
        public GroupTopContentTupleScheme getScheme() {
            return new GroupTopContentTupleScheme();
        }
    }

    private static class GroupTopContentTupleScheme extends TupleScheme<GroupTopContent> {

        /**
         * Writes a two-bit presence set (bit 0 groupid, bit 1 isTop) and then only the set values,
         * in id order. With only isTop set, the bits are {1} and a single byte follows.
         */
        @Override
        public void write(TProtocol prot, GroupTopContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetGroupid()) {
                optionals.set(0);
            }
            if (struct.isSetIsTop()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetGroupid()) {
                oprot.writeI32(struct.groupid);
            }
            if (struct.isSetIsTop()) {
                oprot.writeByte(struct.isTop);
            }
        }

        /**
         * Reads in exactly the order the tuple write produced. A field whose bit is clear is left
         * untouched rather than reset.
         */
        @Override
        public void read(TProtocol prot, GroupTopContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.groupid = iprot.readI32();
                struct.setGroupidIsSet(true);
            }
            if (incoming.get(1)) {
                struct.isTop = iprot.readByte();
                struct.setIsTopIsSet(true);
            }
        }
    }

    /**
     * Pairs each field with its Thrift id and name; byName is built from all constants once the
     * enum is loaded.
     */
    public static enum _Fields implements TFieldIdEnum {
        GROUPID((short) 1, "groupid"),
        IS_TOP((short) 2, "isTop");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for unknown ids, and fieldForId passes that null on unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return GROUPID;
                case 2:
                    return IS_TOP;
                default:
                    return null;
            }
        }

        /**
         * Turns a null lookup into IllegalArgumentException that includes the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * The lookup is by exact, case-sensitive name and returns null when nothing matches.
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
