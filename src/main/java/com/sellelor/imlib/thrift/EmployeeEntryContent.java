/*
 * A three-field record (an int id and two strings) that Apache Thrift can read and write, tracks
 * which fields hold a value, and also supports Java serialization, equality, hashing and ordering.
 * The int's presence lives in one bit of a private byte, while each string counts as present
 * exactly when it is non-null. read and write look up a scheme factory by the protocol's scheme
 * class, so data flows either through a tagged field-by-field encoding or through a compact tuple
 * encoding that leads with a presence bitmap. Java serialization reuses the same write and read
 * paths over a compact protocol wrapped around the object stream.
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

public class EmployeeEntryContent implements Serializable, Cloneable, Comparable<EmployeeEntryContent>, TBase<EmployeeEntryContent, EmployeeEntryContent._Fields> {
    /**
     * Field descriptors carry the wire name, the Thrift type code (8 is an i32, 11 a string) and
     * the field id that the standard scheme writes before each value.
     */
    private static final TStruct STRUCT_DESC = new TStruct("EmployeeEntryContent");
    private static final TField USER_ID_FIELD_DESC = new TField("user_id", (byte) 8, (short) 1);
    private static final TField USER_NAME_FIELD_DESC = new TField("user_name", (byte) 11, (short) 2);
    private static final TField POSITION_FIELD_DESC = new TField("position", (byte) 11, (short) 3);
    /**
     * Holds one factory per scheme class, filled in the static block; read and write depend on the
     * protocol's getScheme() returning one of those two keys.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int user_id;
    public String user_name;
    public String position;
    /**
     * Bit position inside __isset_bitfield that records whether user_id has been assigned, since
     * an int cannot use null for "absent".
     */
    private static final int __USER_ID_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public EmployeeEntryContent() {
    }

    /**
     * Marks user_id as set even when the given id is 0, so a value built this way reports
     * isSetUser_id() as true; the strings count as set only if non-null.
     */
    public EmployeeEntryContent(int user_id, String user_name, String position) {
        this();
        this.user_id = user_id;
        setUser_idIsSet(true);
        this.user_name = user_name;
        this.position = position;
    }

    /**
     * Copies the presence bits along with the values; the two strings are shared by reference,
     * which is enough for a deep copy because String is immutable.
     */
    public EmployeeEntryContent(EmployeeEntryContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.user_id = other.user_id;
        this.user_name = other.user_name;
        this.position = other.position;
    }

    public EmployeeEntryContent deepCopy() {
        return new EmployeeEntryContent(this);
    }

    @Override
    public void clear() {
        // Clearing the bit and zeroing the value together returns the object to the same state as
        // the no-argument constructor.
        setUser_idIsSet(false);
        this.user_id = 0;
        this.user_name = null;
        this.position = null;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public EmployeeEntryContent setUser_id(int user_id) {
        this.user_id = user_id;
        setUser_idIsSet(true);
        return this;
    }

    public void unsetUser_id() {
        // Only the presence bit is cleared; the stored int keeps its old value and getUser_id()
        // still returns it.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USER_ID_ISSET_ID);
    }

    public boolean isSetUser_id() {
        return EncodingUtils.testBit(__isset_bitfield, __USER_ID_ISSET_ID);
    }

    public void setUser_idIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USER_ID_ISSET_ID, value);
    }

    public String getUser_name() {
        return this.user_name;
    }

    public EmployeeEntryContent setUser_name(String user_name) {
        this.user_name = user_name;
        return this;
    }

    public void unsetUser_name() {
        this.user_name = null;
    }

    public boolean isSetUser_name() {
        return this.user_name != null;
    }

    /**
     * Passing true does nothing, because a string field is "set" only when non-null and there is
     * no separate flag to raise.
     */
    public void setUser_nameIsSet(boolean value) {
        if (!value) {
            this.user_name = null;
        }
    }

    public String getPosition() {
        return this.position;
    }

    public EmployeeEntryContent setPosition(String position) {
        this.position = position;
        return this;
    }

    public void unsetPosition() {
        this.position = null;
    }

    public boolean isSetPosition() {
        return this.position != null;
    }

    public void setPositionIsSet(boolean value) {
        if (!value) {
            this.position = null;
        }
    }

    /**
     * A null value unsets the field; otherwise the value is cast to the field's Java type, so a
     * wrong type fails with ClassCastException, and an unmatched constant falls to the default
     * branch and changes nothing.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case USER_ID:
                if (value == null) {
                    unsetUser_id();
                } else {
                    setUser_id((Integer) value);
                }
                break;
            case USER_NAME:
                if (value == null) {
                    unsetUser_name();
                } else {
                    setUser_name((String) value);
                }
                break;
            case POSITION:
                if (value == null) {
                    unsetPosition();
                } else {
                    setPosition((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * USER_ID is returned boxed as an Integer and yields the stored number, which is 0 after
     * construction, whether or not its presence bit is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case USER_ID:
                return getUser_id();
            case USER_NAME:
                return getUser_name();
            case POSITION:
                return getPosition();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects null up front so callers get IllegalArgumentException rather than a
     * NullPointerException from the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case USER_ID:
                return isSetUser_id();
            case USER_NAME:
                return isSetUser_name();
            case POSITION:
                return isSetPosition();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof EmployeeEntryContent) {
            return this.equals((EmployeeEntryContent) that);
        }
        return false;
    }

    /**
     * user_id is compared as always present, so two objects with equal ids are equal even if only
     * one has its presence bit set; each string must be absent in both or present and equal in
     * both.
     */
    public boolean equals(EmployeeEntryContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_user_id = true;
        boolean that_present_user_id = true;
        if (this_present_user_id || that_present_user_id) {
            if (!(this_present_user_id && that_present_user_id)) {
                return false;
            }
            if (this.user_id != that.user_id) {
                return false;
            }
        }
        boolean this_present_user_name = this.isSetUser_name();
        boolean that_present_user_name = that.isSetUser_name();
        if (this_present_user_name || that_present_user_name) {
            if (!(this_present_user_name && that_present_user_name)) {
                return false;
            }
            if (!this.user_name.equals(that.user_name)) {
                return false;
            }
        }
        boolean this_present_position = this.isSetPosition();
        boolean that_present_position = that.isSetPosition();
        if (this_present_position || that_present_position) {
            if (!(this_present_position && that_present_position)) {
                return false;
            }
            if (!this.position.equals(that.position)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list of presence flags each followed by its value when present, e.g. id 7, name
        // "Ann", no position gives [true, 7, true, "Ann", false], and hashes that list, matching
        // how equals treats presence.
        List<Object> list = new ArrayList<Object>();
        boolean present_user_id = true;
        list.add(present_user_id);
        if (present_user_id) {
            list.add(user_id);
        }
        boolean present_user_name = isSetUser_name();
        list.add(present_user_name);
        if (present_user_name) {
            list.add(user_name);
        }
        boolean present_position = isSetPosition();
        list.add(present_position);
        if (present_position) {
            list.add(position);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(EmployeeEntryContent other) {
        // Objects of different runtime classes are ordered by class name so the comparison stays
        // total when subclasses are mixed.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Per field, unset sorts before set (false < true); only when both are set are the values
        // compared, e.g. an object with no user_name sorts ahead of one whose user_name is "A"
        // when their ids match.
        lastComparison = Boolean.valueOf(isSetUser_id()).compareTo(other.isSetUser_id());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUser_id()) {
            lastComparison = TBaseHelper.compareTo(this.user_id, other.user_id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUser_name()).compareTo(other.isSetUser_name());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUser_name()) {
            lastComparison = TBaseHelper.compareTo(this.user_name, other.user_name);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPosition()).compareTo(other.isSetPosition());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPosition()) {
            lastComparison = TBaseHelper.compareTo(this.position, other.position);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // Picks the factory registered for the protocol's scheme class and builds a fresh scheme
        // object for each call, so no scheme state is shared between calls.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EmployeeEntryContent(");
        boolean first = true;
        // The first-field flag is kept in every step even though the order is fixed, so each field
        // after the first gets its ", " separator; user_id is printed whether or not its presence
        // bit is set.
        if (!first) sb.append(", ");
        sb.append("user_id:");
        sb.append(this.user_id);
        first = false;
        if (!first) sb.append(", ");
        sb.append("user_name:");
        if (this.user_name == null) {
            sb.append("null");
        } else {
            sb.append(this.user_name);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("position:");
        if (this.position == null) {
            sb.append("null");
        } else {
            sb.append(this.position);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks, so read and write accept any combination of present and absent fields.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization is routed through Thrift's compact protocol, and any TException is
     * wrapped in IOException to fit the serialization method signature.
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
            // Clears the presence bits first so that only fields actually found in the stream are
            // reported as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new EmployeeEntryContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new EmployeeEntryContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 marks each field as neither required nor optional, and the value type
        // codes match the wire descriptors above.
        tmpMap.put(_Fields.USER_ID, new FieldMetaData("user_id", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.USER_NAME, new FieldMetaData("user_name", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.POSITION, new FieldMetaData("position", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(EmployeeEntryContent.class, metaDataMap);
    }

    private static class EmployeeEntryContentStandardSchemeFactory implements SchemeFactory {
        public EmployeeEntryContentStandardScheme getScheme() {
            return new EmployeeEntryContentStandardScheme();
        }
    }

    private static class EmployeeEntryContentStandardScheme extends StandardScheme<EmployeeEntryContent> {

        /**
         * Reads tagged fields until the stop marker (type 0), dispatching on field id; an unknown
         * id, or a known id arriving with an unexpected type, is skipped so newer or mismatched
         * data does not abort the read.
         */
        public void read(TProtocol iprot, EmployeeEntryContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    // Fields absent from the input keep whatever values the target struct already
                    // held, since nothing here resets them before reading.
                    case 1:
                        if (schemeField.type == 8) {
                            struct.user_id = iprot.readI32();
                            struct.setUser_idIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.user_name = iprot.readString();
                            struct.setUser_nameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.position = iprot.readString();
                            struct.setPositionIsSet(true);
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
         * user_id is written unconditionally, even when its presence bit is clear, while each
         * string is written only when non-null; the stop marker then ends the struct.
         */
        public void write(TProtocol oprot, EmployeeEntryContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(USER_ID_FIELD_DESC);
            oprot.writeI32(struct.user_id);
            oprot.writeFieldEnd();
            if (struct.user_name != null) {
                oprot.writeFieldBegin(USER_NAME_FIELD_DESC);
                oprot.writeString(struct.user_name);
                oprot.writeFieldEnd();
            }
            if (struct.position != null) {
                oprot.writeFieldBegin(POSITION_FIELD_DESC);
                oprot.writeString(struct.position);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class EmployeeEntryContentTupleSchemeFactory implements SchemeFactory {
        public EmployeeEntryContentTupleScheme getScheme() {
            return new EmployeeEntryContentTupleScheme();
        }
    }

    /**
     * The tuple encoding assumes both ends use this same field layout, since it sends no field ids
     * or types, only a presence bitmap followed by the present values in fixed order.
     */
    private static class EmployeeEntryContentTupleScheme extends TupleScheme<EmployeeEntryContent> {

        @Override
        public void write(TProtocol prot, EmployeeEntryContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 is user_id, bit 1 user_name and bit 2 position; e.g. id 5 with only position
            // "Lead" writes bits {0,2}, then the int 5, then "Lead".
            BitSet optionals = new BitSet();
            if (struct.isSetUser_id()) {
                optionals.set(0);
            }
            if (struct.isSetUser_name()) {
                optionals.set(1);
            }
            if (struct.isSetPosition()) {
                optionals.set(2);
            }
            // Writes exactly three bits' worth of presence, which the reader must request with the
            // same width of 3.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetUser_id()) {
                oprot.writeI32(struct.user_id);
            }
            if (struct.isSetUser_name()) {
                oprot.writeString(struct.user_name);
            }
            if (struct.isSetPosition()) {
                oprot.writeString(struct.position);
            }
        }

        @Override
        public void read(TProtocol prot, EmployeeEntryContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Values follow in the same order the writer used, so each bit decides whether the
            // next value in the stream belongs to that field; fields whose bit is clear are left
            // as they were.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.user_id = iprot.readI32();
                struct.setUser_idIsSet(true);
            }
            if (incoming.get(1)) {
                struct.user_name = iprot.readString();
                struct.setUser_nameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.position = iprot.readString();
                struct.setPositionIsSet(true);
            }
        }
    }

    /**
     * Maps each field to its Thrift id and wire name so generic Thrift code can address fields
     * without reflection.
     */
    public static enum _Fields implements TFieldIdEnum {
        USER_ID((short) 1, "user_id"),
        USER_NAME((short) 2, "user_name"),
        POSITION((short) 3, "position");

        /**
         * Filled once in the static block below from every constant, so findByName answers with a
         * plain map lookup and returns null for an unknown name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 to 3, which lets callers such as fieldForId detect
         * fields they do not know.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return USER_ID;
                case 2:
                    return USER_NAME;
                case 3:
                    return POSITION;
                default:
                    return null;
            }
        }

        /**
         * Throwing variant for callers that treat an unknown id as an error, e.g. id 9 fails with
         * "Field 9 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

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
