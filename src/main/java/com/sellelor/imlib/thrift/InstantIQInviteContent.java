/*
 * Holds an invite payload, an event id (i64) and a host id (i32), as a Thrift struct that can be
 * read from and written to any Thrift protocol. A byte of isset bits records which fields have
 * been assigned. The constructor, the setters, setFieldValue and both readers set those bits,
 * while clear and the unset methods clear them. read and write pick a codec from the static
 * schemes map by the protocol's scheme class. The standard codec writes tagged fields ending in a
 * stop marker, and the tuple codec writes a presence bitset followed by only the set values.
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

public class InstantIQInviteContent implements Serializable, Cloneable, Comparable<InstantIQInviteContent>, TBase<InstantIQInviteContent, InstantIQInviteContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("InstantIQInviteContent");
    /**
     * Field id 1 with Thrift type code 10 (i64); the standard reader matches incoming fields on
     * this id and type code.
     */
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    /**
     * Field id 2 with Thrift type code 8 (i32).
     */
    private static final TField HOST_ID_FIELD_DESC = new TField("hostId", (byte) 8, (short) 2);
    /**
     * Maps StandardScheme and TupleScheme to their codec factories; it is filled in the static
     * block and looked up by read and write.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long eventId;
    public int hostId;
    /**
     * Bit positions within __isset_bitfield: bit 0 tracks eventId and bit 1 tracks hostId.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    private static final int __HOSTID_ISSET_ID = 1;
    /**
     * Presence flags for the primitive fields, which cannot use null to mean unset; for example, a
     * value of 2 means only hostId is marked set.
     */
    private byte __isset_bitfield = 0;
    /**
     * Unmodifiable per-field metadata, also registered with FieldMetaData under this class in the
     * static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public InstantIQInviteContent() {
    }

    /**
     * Marks both fields set, so the tuple codec will write both values.
     */
    public InstantIQInviteContent(long eventId, int hostId) {
        this();
        this.eventId = eventId;
        setEventIdIsSet(true);
        this.hostId = hostId;
        setHostIdIsSet(true);
    }

    /**
     * Copies the flags and both values; because every field is a primitive, this is already a full
     * deep copy.
     */
    public InstantIQInviteContent(InstantIQInviteContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
        this.hostId = other.hostId;
    }

    public InstantIQInviteContent deepCopy() {
        return new InstantIQInviteContent(this);
    }

    @Override
    public void clear() {
        setEventIdIsSet(false);
        this.eventId = 0;
        setHostIdIsSet(false);
        this.hostId = 0;
    }

    public long getEventId() {
        return this.eventId;
    }

    public InstantIQInviteContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    /**
     * Only clears the flag; the old value stays in eventId, getEventId still returns it, and the
     * standard codec still writes it.
     */
    public void unsetEventId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public boolean isSetEventId() {
        return EncodingUtils.testBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public void setEventIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EVENTID_ISSET_ID, value);
    }

    public int getHostId() {
        return this.hostId;
    }

    public InstantIQInviteContent setHostId(int hostId) {
        this.hostId = hostId;
        setHostIdIsSet(true);
        return this;
    }

    public void unsetHostId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HOSTID_ISSET_ID);
    }

    public boolean isSetHostId() {
        return EncodingUtils.testBit(__isset_bitfield, __HOSTID_ISSET_ID);
    }

    public void setHostIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HOSTID_ISSET_ID, value);
    }

    /**
     * A null value unsets the field. A non-null value must be a Long for EVENT_ID or an Integer
     * for HOST_ID, or the cast throws ClassCastException. A null field makes the switch throw
     * NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case EVENT_ID:
                if (value == null) {
                    unsetEventId();
                } else {
                    setEventId((Long) value);
                }
                break;
            case HOST_ID:
                if (value == null) {
                    unsetHostId();
                } else {
                    setHostId((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns boxed values whether or not the field is marked set, so an unset field reads as its
     * stored value, 0 after clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EVENT_ID:
                return getEventId();
            case HOST_ID:
                return getHostId();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            // A null field is rejected before the switch, so callers get IllegalArgumentException
            // rather than NullPointerException.
            throw new IllegalArgumentException();
        }
        switch (field) {
            case EVENT_ID:
                return isSetEventId();
            case HOST_ID:
                return isSetHostId();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof InstantIQInviteContent) {
            return this.equals((InstantIQInviteContent) that);
        }
        return false;
    }

    /**
     * Both present flags are the constant true, so this compares the two values alone and ignores
     * the isset flags; an unset eventId of 0 equals a set eventId of 0.
     */
    public boolean equals(InstantIQInviteContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_eventId = true;
        boolean that_present_eventId = true;
        if (this_present_eventId || that_present_eventId) {
            if (!(this_present_eventId && that_present_eventId)) {
                return false;
            }
            if (this.eventId != that.eventId) {
                return false;
            }
        }
        boolean this_present_hostId = true;
        boolean that_present_hostId = true;
        if (this_present_hostId || that_present_hostId) {
            if (!(this_present_hostId && that_present_hostId)) {
                return false;
            }
            if (this.hostId != that.hostId) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the list [true, eventId, true, hostId] with List.hashCode; like equals, it looks
        // only at the values and not at the isset flags.
        List<Object> list = new ArrayList<Object>();
        boolean present_eventId = true;
        list.add(present_eventId);
        if (present_eventId) {
            list.add(eventId);
        }
        boolean present_hostId = true;
        list.add(present_hostId);
        if (present_hostId) {
            list.add(hostId);
        }
        return list.hashCode();
    }

    /**
     * Orders field by field in id order. Each field is compared first by isset flag, where unset
     * sorts before set because false compares below true, and then by value when both are set. The
     * first nonzero result decides.
     */
    @Override
    public int compareTo(InstantIQInviteContent other) {
        // Only subclasses can reach this branch; order between different classes then falls back
        // to their class names.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetEventId()).compareTo(other.isSetEventId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEventId()) {
            lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHostId()).compareTo(other.isSetHostId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHostId()) {
            lastComparison = TBaseHelper.compareTo(this.hostId, other.hostId);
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
        // Picks the codec for the protocol's scheme class; a scheme class other than the two
        // registered ones yields null here and a NullPointerException.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints both values even when they are unset, e.g. InstantIQInviteContent(eventId:5,
        // hostId:7).
        StringBuilder sb = new StringBuilder("InstantIQInviteContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("eventId:");
        sb.append(this.eventId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("hostId:");
        sb.append(this.hostId);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so nothing is checked; it still runs before every standard write and
     * after every standard read.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization delegates to the Thrift compact protocol over the object stream and wraps
     * any TException in an IOException.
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
            // Clears the flags before reading, so only fields present in the stream end up marked
            // set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new InstantIQInviteContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new InstantIQInviteContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement type 3 is Thrift's default requirement, so neither field is required and
        // validate has nothing to enforce.
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.HOST_ID, new FieldMetaData("hostId", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata globally under this class, so lookups by class in FieldMetaData
        // can find it.
        FieldMetaData.addStructMetaDataMap(InstantIQInviteContent.class, metaDataMap);
    }

    private static class InstantIQInviteContentStandardSchemeFactory implements SchemeFactory {
        public InstantIQInviteContentStandardScheme getScheme() {
            return new InstantIQInviteContentStandardScheme();
        }
    }

    private static class InstantIQInviteContentStandardScheme extends StandardScheme<InstantIQInviteContent> {

        /**
         * Reads fields in any order until the stop field (type 0). A known id carrying the wrong
         * type, or any unknown id, is skipped, so extra fields from a peer do not break reading.
         * Fields missing from the input keep their previous values and flags.
         */
        public void read(TProtocol iprot, InstantIQInviteContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            struct.eventId = iprot.readI64();
                            struct.setEventIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.hostId = iprot.readI32();
                            struct.setHostIdIsSet(true);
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
         * Writes both fields unconditionally, even when not marked set, and then the stop marker,
         * so the standard output always carries eventId and hostId.
         */
        public void write(TProtocol oprot, InstantIQInviteContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(HOST_ID_FIELD_DESC);
            oprot.writeI32(struct.hostId);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class InstantIQInviteContentTupleSchemeFactory implements SchemeFactory {
        public InstantIQInviteContentTupleScheme getScheme() {
            return new InstantIQInviteContentTupleScheme();
        }
    }

    private static class InstantIQInviteContentTupleScheme extends TupleScheme<InstantIQInviteContent> {

        @Override
        public void write(TProtocol prot, InstantIQInviteContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetEventId()) {
                optionals.set(0);
            }
            if (struct.isSetHostId()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
            if (struct.isSetHostId()) {
                oprot.writeI32(struct.hostId);
            }
        }

        @Override
        public void read(TProtocol prot, InstantIQInviteContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.hostId = iprot.readI32();
                struct.setHostIdIsSet(true);
            }
        }
    }

    public static enum _Fields implements TFieldIdEnum {
        EVENT_ID((short) 1, "eventId"),
        HOST_ID((short) 2, "hostId");

        /**
         * Name-to-constant index, built once when the enum class initializes.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for unknown ids; fieldForId passes that null on unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return EVENT_ID;
                case 2:
                    return HOST_ID;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id such as 3 throws IllegalArgumentException("Field 3
         * doesn't exist!").
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive match on the wire name, e.g. "hostId"; unknown names return null.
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
