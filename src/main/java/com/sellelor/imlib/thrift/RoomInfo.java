/*
 * Holds one room record as an Apache Thrift struct and moves it to and from a Thrift protocol. The
 * record has a required 64-bit roomId plus optional applicantId, roomName and roomType. Presence
 * of the three numeric fields is tracked as bits of __isset_bitfield, while roomName counts as
 * present whenever it is non-null. read and write look up a scheme in the static schemes map by
 * the protocol's scheme class: the standard scheme writes tagged fields and the tuple scheme
 * writes a compact positional form. Java serialization reuses the same path by wrapping the object
 * streams in TCompactProtocol.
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

public class RoomInfo implements Serializable, Cloneable, Comparable<RoomInfo>, TBase<RoomInfo, RoomInfo._Fields> {
    /**
     * Struct and field descriptors that the standard scheme emits; each field pairs a wire name
     * with a Thrift type code and a field id, and ids 1 to 4 must match findByThriftId and the
     * cases in the standard reader.
     */
    private static final TStruct STRUCT_DESC = new TStruct(
                                                                                                 "RoomInfo");
    private static final TField ROOM_ID_FIELD_DESC = new TField(
                                                                                                                                 "roomId",
                                                                                                                                 (byte) 10,
                                                                                                                                 (short) 1);
    private static final TField APPLICANT_ID_FIELD_DESC = new TField(
                                                                                                                                                        "applicantId",
                                                                                                                                                        (byte) 8,
                                                                                                                                                        (short) 2);
    private static final TField ROOM_NAME_FIELD_DESC = new TField(
                                                                                                                                                     "roomName",
                                                                                                                                                     (byte) 11,
                                                                                                                                                     (short) 3);
    private static final TField ROOM_TYPE_FIELD_DESC = new TField(
                                                                                                                                                     "roomType",
                                                                                                                                                     (byte) 6,
                                                                                                                                                     (short) 4);

    /**
     * Maps a protocol's scheme class to the factory that read and write use; it is filled in the
     * static block, and a protocol whose scheme class is neither key gets null from get, so the
     * call fails with a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<>();

    /**
     * Bit positions inside __isset_bitfield; roomName has none because its null reference stands
     * for unset.
     */
    private static final int __ROOMID_ISSET_ID = 0;
    private static final int __APPLICANTID_ISSET_ID = 1;
    private static final int __ROOMTYPE_ISSET_ID = 2;
    /**
     * One byte holds the three presence flags; for example, after setRoomId and setRoomType bits 0
     * and 2 are on, giving the value 5.
     */
    private byte __isset_bitfield = 0;
    private static final _Fields[] optionals = { _Fields.APPLICANT_ID, _Fields.ROOM_NAME, _Fields.ROOM_TYPE };
    /**
     * Read-only per-field metadata, built in the static block and registered with FieldMetaData
     * under RoomInfo.class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public long roomId;

    /**
     * Public fields can be assigned directly, but that skips the presence flag, so a value stored
     * here without setApplicantIdIsSet(true) is not written by either scheme.
     */
    public int applicantId;

    public String roomName;

    public short roomType;

    /**
     * Leaves every field unset; roomId is still 0, and the standard scheme writes it as 0 because
     * that scheme writes roomId without checking its flag.
     */
    public RoomInfo() {
    }

    public RoomInfo(long roomId) {
        this();
        this.roomId = roomId;
        setRoomIdIsSet(true);
    }

    /**
     * Copies the presence byte as a whole so the flags match the source exactly; the roomName
     * reference is shared, which is harmless because String is immutable.
     */
    public RoomInfo(RoomInfo other) {
        __isset_bitfield = other.__isset_bitfield;
        this.roomId = other.roomId;
        this.applicantId = other.applicantId;
        if (other.isSetRoomName()) {
            this.roomName = other.roomName;
        }
        this.roomType = other.roomType;
    }

    /**
     * Delegates to the copy constructor; with only primitives and a String there is nothing deeper
     * to clone.
     */
    public RoomInfo deepCopy() {
        return new RoomInfo(this);
    }

    /**
     * Returns the object to the no-argument state: all three flags cleared, numbers zeroed and
     * roomName null.
     */
    public void clear() {
        setRoomIdIsSet(false);
        this.roomId = 0;
        setApplicantIdIsSet(false);
        this.applicantId = 0;
        this.roomName = null;
        setRoomTypeIsSet(false);
        this.roomType = 0;
    }

    public long getRoomId() {
        return this.roomId;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * RoomInfo(7L).setApplicantId(3).setRoomType((short) 1).
     */
    public RoomInfo setRoomId(long roomId) {
        this.roomId = roomId;
        setRoomIdIsSet(true);
        return this;
    }

    public void unsetRoomId() {
        // Only clears the flag; the old value stays in roomId but no longer counts as set for
        // isSet, compareTo or the tuple scheme.
        __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __ROOMID_ISSET_ID);
    }

    public boolean isSetRoomId() {
        return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __ROOMID_ISSET_ID);
    }

    public void setRoomIdIsSet(boolean value) {
        // The other two flags share this byte, and EncodingUtils changes only the one bit named by
        // the index.
        __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __ROOMID_ISSET_ID, value);
    }

    public int getApplicantId() {
        return this.applicantId;
    }

    public RoomInfo setApplicantId(int applicantId) {
        this.applicantId = applicantId;
        setApplicantIdIsSet(true);
        return this;
    }

    public void unsetApplicantId() {
        __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __APPLICANTID_ISSET_ID);
    }

    public boolean isSetApplicantId() {
        return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __APPLICANTID_ISSET_ID);
    }

    public void setApplicantIdIsSet(boolean value) {
        __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __APPLICANTID_ISSET_ID, value);
    }

    public String getRoomName() {
        return this.roomName;
    }

    /**
     * Passing null here leaves roomName unset, since presence is judged by the reference being
     * non-null.
     */
    public RoomInfo setRoomName(String roomName) {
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
     * Setting true does nothing: roomName becomes set only by assigning a non-null string.
     */
    public void setRoomNameIsSet(boolean value) {
        if (!value) {
            this.roomName = null;
        }
    }

    public short getRoomType() {
        return this.roomType;
    }

    public RoomInfo setRoomType(short roomType) {
        this.roomType = roomType;
        setRoomTypeIsSet(true);
        return this;
    }

    public void unsetRoomType() {
        __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __ROOMTYPE_ISSET_ID);
    }

    public boolean isSetRoomType() {
        return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __ROOMTYPE_ISSET_ID);
    }

    public void setRoomTypeIsSet(boolean value) {
        __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __ROOMTYPE_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by field enum: a null value unsets the field, otherwise the value must
     * be the matching boxed type (Long, Integer, String, Short) or the cast throws
     * ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case ROOM_ID:
                if (value == null) {
                    unsetRoomId();
                } else {
                    setRoomId((Long) value);
                }
                break;

            case APPLICANT_ID:
                if (value == null) {
                    unsetApplicantId();
                } else {
                    setApplicantId((Integer) value);
                }
                break;

            case ROOM_NAME:
                if (value == null) {
                    unsetRoomName();
                } else {
                    setRoomName((String) value);
                }
                break;

            case ROOM_TYPE:
                if (value == null) {
                    unsetRoomType();
                } else {
                    setRoomType((Short) value);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns numeric fields boxed even when they are unset, so an unset applicantId comes back as
     * 0 rather than null; use isSet to tell the two apart.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ROOM_ID:
                return Long.valueOf(getRoomId());
            case APPLICANT_ID:
                return Integer.valueOf(getApplicantId());
            case ROOM_NAME:
                return getRoomName();
            case ROOM_TYPE:
                return getRoomType();
        }
        // Reached only if no case matches; a null field already throws NullPointerException at the
        // switch.
        throw new IllegalStateException();
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case ROOM_ID:
                return isSetRoomId();
            case APPLICANT_ID:
                return isSetApplicantId();
            case ROOM_NAME:
                return isSetRoomName();
            case ROOM_TYPE:
                return isSetRoomType();
        }
        throw new IllegalStateException();
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof RoomInfo) {
            return equals((RoomInfo) that);
        }
        return false;
    }

    /**
     * Structs are equal when both have the same presence for each field and, where present, the
     * same value; roomId is treated as always present, so its raw value is compared even when its
     * flag is cleared.
     */
    public boolean equals(RoomInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_roomId = true;
        boolean that_present_roomId = true;
        if ((this_present_roomId) || (that_present_roomId)) {
            if (!(this_present_roomId && that_present_roomId))
                return false;
            if (this.roomId != that.roomId)
                return false;
        }
        // For the optional fields, absent on both sides counts as equal and absent on just one
        // side as unequal.
        boolean this_present_applicantId = isSetApplicantId();
        boolean that_present_applicantId = that.isSetApplicantId();
        if ((this_present_applicantId) || (that_present_applicantId)) {
            if (!(this_present_applicantId && that_present_applicantId))
                return false;
            if (this.applicantId != that.applicantId)
                return false;
        }
        boolean this_present_roomName = isSetRoomName();
        boolean that_present_roomName = that.isSetRoomName();
        if ((this_present_roomName) || (that_present_roomName)) {
            if (!(this_present_roomName && that_present_roomName))
                return false;
            // Both names are non-null at this point, because presence means a non-null reference
            // on each side.
            if (!this.roomName.equals(that.roomName))
                return false;
        }
        boolean this_present_roomType = isSetRoomType();
        boolean that_present_roomType = that.isSetRoomType();
        if ((this_present_roomType) || (that_present_roomType)) {
            if (!(this_present_roomType && that_present_roomType))
                return false;
            if (this.roomType != that.roomType)
                return false;
        }
        return true;
    }

    /**
     * Hashes the same view that equals uses, a presence flag per field followed by the value when
     * present, so equal structs produce equal list hashes.
     */
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();

        boolean present_roomId = true;
        list.add(Boolean.valueOf(present_roomId));
        if (present_roomId)
            list.add(Long.valueOf(this.roomId));
        boolean present_applicantId = isSetApplicantId();
        list.add(Boolean.valueOf(present_applicantId));
        if (present_applicantId)
            list.add(Integer.valueOf(this.applicantId));
        boolean present_roomName = isSetRoomName();
        list.add(Boolean.valueOf(present_roomName));
        if (present_roomName)
            list.add(this.roomName);
        boolean present_roomType = isSetRoomType();
        list.add(Boolean.valueOf(present_roomType));
        if (present_roomType) {
            list.add(Short.valueOf(this.roomType));
        }

        return list.hashCode();
    }

    /**
     * Orders by class name first, then field by field in id order; for each field an unset one
     * sorts before a set one (false before true), and set values are compared with TBaseHelper.
     * For example, two structs with the same roomId where only one has applicantId are ordered by
     * that flag alone. Unlike equals, this consults the roomId flag.
     */
    public int compareTo(RoomInfo other) {
        // other must be non-null; a null argument throws NullPointerException at getClass.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetRoomId()).compareTo(Boolean.valueOf(other.isSetRoomId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomId()) {
            lastComparison = TBaseHelper.compareTo(this.roomId, other.roomId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApplicantId()).compareTo(Boolean.valueOf(other.isSetApplicantId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApplicantId()) {
            lastComparison = TBaseHelper.compareTo(this.applicantId, other.applicantId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRoomName()).compareTo(Boolean.valueOf(other.isSetRoomName()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomName()) {
            lastComparison = TBaseHelper.compareTo(this.roomName, other.roomName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRoomType()).compareTo(Boolean.valueOf(other.isSetRoomType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomType()) {
            lastComparison = TBaseHelper.compareTo(this.roomType, other.roomType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an id outside 1 to 4.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this object in place through the scheme matching the protocol; fields absent from the
     * input keep whatever values and flags they already had.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints roomId every time, then each optional field only when set, separated by commas, e.g.
     * RoomInfo(roomId:7, roomType:1).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("RoomInfo(");
        boolean first = true;

        sb.append("roomId:");
        sb.append(this.roomId);
        first = false;
        if (isSetApplicantId()) {
            if (!first)
                sb.append(", ");
            sb.append("applicantId:");
            sb.append(this.applicantId);
            first = false;
        }
        if (isSetRoomName()) {
            if (!first)
                sb.append(", ");
            sb.append("roomName:");
            if (this.roomName == null)
                sb.append("null");
            else {
                sb.append(this.roomName);
            }
            first = false;
        }
        if (isSetRoomType()) {
            if (!first)
                sb.append(", ");
            sb.append("roomType:");
            sb.append(this.roomType);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks; the required roomId is enforced only by the standard reader after a
     * read.
     */
    public void validate() throws TException {
    }

    /**
     * Routes Java serialization through Thrift's compact protocol and wraps any TException in an
     * IOException to fit the serialization signature.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears the presence flags first so that only fields found in the stream count as
            // set.
            this.__isset_bitfield = 0;
            read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Both schemes are registered here, keyed by the scheme classes that TProtocol.getScheme
        // reports.
        schemes.put(StandardScheme.class, new RoomInfoStandardSchemeFactory());
        schemes.put(TupleScheme.class, new RoomInfoTupleSchemeFactory());

        // EnumMap keeps entries in enum order, which here is also field id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // The second argument is the Thrift requirement type: 1 marks roomId as required and 2
        // marks the other fields optional; the inner byte repeats each field's wire type code.
        tmpMap.put(_Fields.ROOM_ID, new FieldMetaData("roomId", (byte) 1,
                new FieldValueMetaData((byte) 10)));

        tmpMap.put(_Fields.APPLICANT_ID, new FieldMetaData("applicantId", (byte) 2,
                new FieldValueMetaData((byte) 8)));

        tmpMap.put(_Fields.ROOM_NAME, new FieldMetaData("roomName", (byte) 2,
                new FieldValueMetaData((byte) 11)));

        tmpMap.put(_Fields.ROOM_TYPE, new FieldMetaData("roomType", (byte) 2,
                new FieldValueMetaData((byte) 6)));

        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RoomInfo.class, metaDataMap);
    }

    /**
     * Names the four fields with their Thrift ids and wire names, and supports lookup in either
     * direction.
     */
    public static enum _Fields implements org.apache.thrift.TFieldIdEnum {
        ROOM_ID((short) 1, "roomId"), APPLICANT_ID((short) 2, "applicantId"), ROOM_NAME((short) 3, "roomName"), ROOM_TYPE((short) 4,
                "roomType");

        /**
         * Filled once in the static block from every constant, so findByName returns null for an
         * unknown name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
        private final short _thriftId;
        private final String _fieldName;

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return ROOM_ID;
                case 2:
                    return APPLICANT_ID;
                case 3:
                    return ROOM_NAME;
                case 4:
                    return ROOM_TYPE;
            }
            return null;
        }

        /**
         * Same as findByThriftId, but an unknown id such as 5 becomes an IllegalArgumentException
         * instead of null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null)
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    /**
     * Returns a new scheme object on each call.
     */
    private static class RoomInfoStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
        public RoomInfo.RoomInfoStandardScheme getScheme() {
            return new RoomInfo.RoomInfoStandardScheme();
        }
    }

    private static class RoomInfoStandardScheme extends StandardScheme<RoomInfo> {
        /**
         * Reads tagged fields in any order until a STOP field (type 0); a known id carrying an
         * unexpected type code is skipped, and so is an unknown id, so extra fields in the input
         * are ignored rather than rejected.
         */
        public void read(TProtocol iprot, RoomInfo struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            struct.roomId = iprot.readI64();
                            struct.setRoomIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.applicantId = iprot.readI32();
                            struct.setApplicantIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.roomName = iprot.readString();
                            struct.setRoomNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 6) {
                            struct.roomType = iprot.readI16();
                            struct.setRoomTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }

            // After the loop, a missing roomId fails the read with TProtocolException, while the
            // optional fields may all be absent.
            iprot.readStructEnd();
            if (!struct.isSetRoomId()) {
                throw new TProtocolException(
                        "Required field 'roomId' was not found in serialized data! Struct: "
                                + toString());
            }
            struct.validate();
        }

        /**
         * Writes roomId every time, then each optional field only when set, and ends with a STOP
         * field so the reader's loop terminates.
         */
        public void write(TProtocol oprot, RoomInfo struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(RoomInfo.STRUCT_DESC);
            oprot.writeFieldBegin(RoomInfo.ROOM_ID_FIELD_DESC);
            oprot.writeI64(struct.roomId);
            oprot.writeFieldEnd();
            if (struct.isSetApplicantId()) {
                oprot.writeFieldBegin(RoomInfo.APPLICANT_ID_FIELD_DESC);
                oprot.writeI32(struct.applicantId);
                oprot.writeFieldEnd();
            }
            if ((struct.roomName != null) && (struct.isSetRoomName())) {
                oprot.writeFieldBegin(RoomInfo.ROOM_NAME_FIELD_DESC);
                oprot.writeString(struct.roomName);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRoomType()) {
                oprot.writeFieldBegin(RoomInfo.ROOM_TYPE_FIELD_DESC);
                oprot.writeI16(struct.roomType);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class RoomInfoTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
        public RoomInfo.RoomInfoTupleScheme getScheme() {
            return new RoomInfo.RoomInfoTupleScheme();
        }
    }

    /**
     * Positional encoding for TTupleProtocol: there are no field headers, so both sides must agree
     * on the field order and on the three-bit presence mask.
     */
    private static class RoomInfoTupleScheme extends TupleScheme<RoomInfo> {
        public void write(TProtocol prot, RoomInfo struct) throws TException {
            // Throws ClassCastException if the protocol is not a TTupleProtocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI64(struct.roomId);
            // Bit i marks optional field i as present, in the order applicantId, roomName,
            // roomType; e.g. with only roomName set, just bit 1 is on and only the string follows
            // roomId and the mask.
            BitSet optionals = new BitSet();
            if (struct.isSetApplicantId()) {
                optionals.set(0);
            }
            if (struct.isSetRoomName()) {
                optionals.set(1);
            }
            if (struct.isSetRoomType()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetApplicantId()) {
                oprot.writeI32(struct.applicantId);
            }
            if (struct.isSetRoomName()) {
                oprot.writeString(struct.roomName);
            }
            if (struct.isSetRoomType())
                oprot.writeI16(struct.roomType);
        }

        /**
         * Mirrors write exactly: roomId first and always marked set, then the three-bit mask
         * decides which optional values follow, in the same order.
         */
        public void read(TProtocol prot, RoomInfo struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.roomId = iprot.readI64();
            struct.setRoomIdIsSet(true);
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.applicantId = iprot.readI32();
                struct.setApplicantIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.roomName = iprot.readString();
                struct.setRoomNameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.roomType = iprot.readI16();
                struct.setRoomTypeIsSet(true);
            }
        }
    }
}
