/*
 * Carries two optional strings, an operator name and a room name, and moves them through Thrift
 * protocols. A field counts as present exactly when it is non-null. The unset methods and
 * setXIsSet(false) clear a field to null, while setXIsSet(true) does nothing by itself. read and
 * write pick the standard, field-tagged scheme or the tuple scheme through the static schemes map,
 * keyed by the protocol's scheme class. equals, hashCode and compareTo all treat a null field as
 * absent and visit the fields in id order, operator name first.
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

public class RoomApplyContent implements Serializable, Cloneable, Comparable<RoomApplyContent>, TBase<RoomApplyContent, RoomApplyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("RoomApplyContent");
    /**
     * Field id 1 with wire type 11, which is TType.STRING.
     */
    private static final TField OPERATOR_NAME_FIELD_DESC = new TField("operatorName", (byte) 11, (short) 1);
    /**
     * Field id 2, also a STRING; the id, not the name, is what the standard reader matches on.
     */
    private static final TField ROOM_NAME_FIELD_DESC = new TField("roomName", (byte) 11, (short) 2);
    /**
     * Keyed by scheme class and filled once in the static block; an unregistered scheme class
     * makes read and write fail with a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String operatorName;
    public String roomName;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public RoomApplyContent() {
    }

    /**
     * Either argument may be null, which simply leaves that field unset.
     */
    public RoomApplyContent(String operatorName, String roomName) {
        this();
        this.operatorName = operatorName;
        this.roomName = roomName;
    }

    /**
     * Strings are immutable, so sharing the references gives a copy that cannot be changed through
     * the original.
     */
    public RoomApplyContent(RoomApplyContent other) {
        this.operatorName = other.operatorName;
        this.roomName = other.roomName;
    }

    public RoomApplyContent deepCopy() {
        return new RoomApplyContent(this);
    }

    @Override
    public void clear() {
        // Both fields go back to null, which is the unset state for each.
        this.operatorName = null;
        this.roomName = null;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public RoomApplyContent setOperatorName(String operatorName) {
        this.operatorName = operatorName;
        return this;
    }

    public void unsetOperatorName() {
        this.operatorName = null;
    }

    /**
     * Presence is derived from the reference alone, so an empty string still counts as set.
     */
    public boolean isSetOperatorName() {
        return this.operatorName != null;
    }

    /**
     * Passing true is a no-op; a field only becomes set when a non-null string is assigned to it.
     */
    public void setOperatorNameIsSet(boolean value) {
        if (!value) {
            this.operatorName = null;
        }
    }

    public String getRoomName() {
        return this.roomName;
    }

    public RoomApplyContent setRoomName(String roomName) {
        this.roomName = roomName;
        return this;
    }

    public void unsetRoomName() {
        this.roomName = null;
    }

    public boolean isSetRoomName() {
        return this.roomName != null;
    }

    /**
     * Same rule as setOperatorNameIsSet: only false has an effect, and it nulls the room name.
     */
    public void setRoomNameIsSet(boolean value) {
        if (!value) {
            this.roomName = null;
        }
    }

    /**
     * A null value unsets the field, a non-String value throws ClassCastException, and unknown
     * fields are ignored.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case OPERATOR_NAME:
                if (value == null) {
                    unsetOperatorName();
                } else {
                    setOperatorName((String) value);
                }
                break;
            case ROOM_NAME:
                if (value == null) {
                    unsetRoomName();
                } else {
                    setRoomName((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for an unset field, since presence and nullness are the same thing here.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case OPERATOR_NAME:
                return getOperatorName();
            case ROOM_NAME:
                return getRoomName();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException instead of falling into the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case OPERATOR_NAME:
                return isSetOperatorName();
            case ROOM_NAME:
                return isSetRoomName();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof RoomApplyContent) {
            return this.equals((RoomApplyContent) that);
        }
        return false;
    }

    /**
     * A field absent on only one side makes the instances unequal; absent on both counts as a
     * match, and present on both compares with String.equals.
     */
    public boolean equals(RoomApplyContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_operatorName = this.isSetOperatorName();
        boolean that_present_operatorName = that.isSetOperatorName();
        if (this_present_operatorName || that_present_operatorName) {
            if (!(this_present_operatorName && that_present_operatorName)) {
                return false;
            }
            if (!this.operatorName.equals(that.operatorName)) {
                return false;
            }
        }
        boolean this_present_roomName = this.isSetRoomName();
        boolean that_present_roomName = that.isSetRoomName();
        if (this_present_roomName || that_present_roomName) {
            if (!(this_present_roomName && that_present_roomName)) {
                return false;
            }
            if (!this.roomName.equals(that.roomName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each field adds its presence flag and, if present, its value; for example operatorName "a"
     * with roomName null hashes the list [true, "a", false].
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_operatorName = isSetOperatorName();
        list.add(present_operatorName);
        if (present_operatorName) {
            list.add(operatorName);
        }
        boolean present_roomName = isSetRoomName();
        list.add(present_roomName);
        if (present_roomName) {
            list.add(roomName);
        }
        return list.hashCode();
    }

    /**
     * Instances of different classes are ordered by class name first.
     */
    @Override
    public int compareTo(RoomApplyContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // For each field, absent sorts before present; operatorName decides first and roomName
        // only breaks ties.
        lastComparison = Boolean.valueOf(isSetOperatorName()).compareTo(other.isSetOperatorName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperatorName()) {
            // Both sides are known to be non-null at this point, so the string comparison cannot
            // meet a null.
            lastComparison = TBaseHelper.compareTo(this.operatorName, other.operatorName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRoomName()).compareTo(other.isSetRoomName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomName()) {
            lastComparison = TBaseHelper.compareTo(this.roomName, other.roomName);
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
     * Hands off to the scheme registered for the protocol's scheme class; the scheme object is
     * created fresh on each call.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so the output alone cannot tell null from the string
        // "null".
        StringBuilder sb = new StringBuilder("RoomApplyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("operatorName:");
        if (this.operatorName == null) {
            sb.append("null");
        } else {
            sb.append(this.operatorName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("roomName:");
        if (this.roomName == null) {
            sb.append("null");
        } else {
            sb.append(this.roomName);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No required fields, so nothing is checked; the standard scheme still calls it around every
     * read and write.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in Thrift compact form, wrapping a TException in an
     * IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * No presence reset is needed before reading because presence comes from nullness, and any
     * field missing from the stream stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new RoomApplyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new RoomApplyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 is TFieldRequirementType.DEFAULT and value type 11 is STRING, the
        // same for both fields.
        tmpMap.put(_Fields.OPERATOR_NAME, new FieldMetaData("operatorName", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.ROOM_NAME, new FieldMetaData("roomName", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RoomApplyContent.class, metaDataMap);
    }

    private static class RoomApplyContentStandardSchemeFactory implements SchemeFactory {
        public RoomApplyContentStandardScheme getScheme() {
            return new RoomApplyContentStandardScheme();
        }
    }

    private static class RoomApplyContentStandardScheme extends StandardScheme<RoomApplyContent> {

        /**
         * Reads field headers until a STOP header of type 0; ids 1 and 2 are taken only with wire
         * type STRING, and other types or unknown ids are skipped so extra fields do no harm.
         */
        public void read(TProtocol iprot, RoomApplyContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 11) {
                            struct.operatorName = iprot.readString();
                            // Calls setOperatorNameIsSet(true) only for its form, since the
                            // assignment above already made the field present.
                            struct.setOperatorNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.roomName = iprot.readString();
                            struct.setRoomNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            // Fields absent from the input keep whatever value the struct held before read was
            // called.
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * A null field is left out entirely rather than written as empty, so the reader leaves it
         * unset.
         */
        public void write(TProtocol oprot, RoomApplyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.operatorName != null) {
                oprot.writeFieldBegin(OPERATOR_NAME_FIELD_DESC);
                oprot.writeString(struct.operatorName);
                oprot.writeFieldEnd();
            }
            if (struct.roomName != null) {
                oprot.writeFieldBegin(ROOM_NAME_FIELD_DESC);
                oprot.writeString(struct.roomName);
                oprot.writeFieldEnd();
            }
            // The STOP marker ends the field list and is what ends the reader's loop on the other
            // side.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class RoomApplyContentTupleSchemeFactory implements SchemeFactory {
        public RoomApplyContentTupleScheme getScheme() {
            return new RoomApplyContentTupleScheme();
        }
    }

    private static class RoomApplyContentTupleScheme extends TupleScheme<RoomApplyContent> {

        @Override
        public void write(TProtocol prot, RoomApplyContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetOperatorName()) {
                optionals.set(0);
            }
            if (struct.isSetRoomName()) {
                optionals.set(1);
            }
            // The width of 2 must match the readBitSet(2) call in read.
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetOperatorName()) {
                oprot.writeString(struct.operatorName);
            }
            if (struct.isSetRoomName()) {
                oprot.writeString(struct.roomName);
            }
        }

        @Override
        public void read(TProtocol prot, RoomApplyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the two-bit mask, then each string in field order; a field whose bit is clear
            // is left untouched.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.operatorName = iprot.readString();
                struct.setOperatorNameIsSet(true);
            }
            if (incoming.get(1)) {
                struct.roomName = iprot.readString();
                struct.setRoomNameIsSet(true);
            }
        }
    }

    /**
     * Links Thrift field ids and names to the constants used by the reflective accessors.
     */
    public static enum _Fields implements TFieldIdEnum {
        OPERATOR_NAME((short) 1, "operatorName"),
        ROOM_NAME((short) 2, "roomName");

        /**
         * Filled once in the static block below from every constant, keyed by field name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Ids 1 and 2 map to the two fields; any other id gives null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return OPERATOR_NAME;
                case 2:
                    return ROOM_NAME;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException with the id in the
         * message.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * For example "roomName" gives ROOM_NAME; an unknown or misspelled name gives null.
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
