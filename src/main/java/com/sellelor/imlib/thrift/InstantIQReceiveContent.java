/*
 * Holds a receive payload consisting of a single event id (i64) as a Thrift struct that can be
 * read from and written to any Thrift protocol. One bit of a flag byte records whether eventId has
 * been assigned. The constructor, setEventId, setFieldValue and both readers set it, while clear
 * and unsetEventId clear it. read and write choose a codec from the static schemes map by the
 * protocol's scheme class. The standard codec writes a tagged field and a stop marker, and the
 * tuple codec writes a one-bit presence set followed by the value only when it is set.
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

public class InstantIQReceiveContent implements Serializable, Cloneable, Comparable<InstantIQReceiveContent>, TBase<InstantIQReceiveContent, InstantIQReceiveContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("InstantIQReceiveContent");
    /**
     * Field id 1 with Thrift type code 10 (i64); the standard reader accepts eventId only when
     * both the id and the type match.
     */
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    /**
     * Codec factories keyed by scheme class, registered in the static block and consulted on every
     * read and write.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long eventId;
    /**
     * Bit 0 of __isset_bitfield tracks whether eventId is set.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    /**
     * Presence flag for the primitive eventId, which cannot be null; 1 means set and 0 means
     * unset.
     */
    private byte __isset_bitfield = 0;
    /**
     * Unmodifiable metadata for the one field, also registered with FieldMetaData in the static
     * block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public InstantIQReceiveContent() {
    }

    /**
     * Marks eventId set, so the tuple codec will include it.
     */
    public InstantIQReceiveContent(long eventId) {
        this();
        this.eventId = eventId;
        setEventIdIsSet(true);
    }

    /**
     * Copies the flag and the value; a single primitive field makes this a complete deep copy.
     */
    public InstantIQReceiveContent(InstantIQReceiveContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
    }

    public InstantIQReceiveContent deepCopy() {
        return new InstantIQReceiveContent(this);
    }

    @Override
    public void clear() {
        // Leaves the object as a new instance would be, with eventId 0 and its flag cleared.
        setEventIdIsSet(false);
        this.eventId = 0;
    }

    public long getEventId() {
        return this.eventId;
    }

    public InstantIQReceiveContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    /**
     * Clears only the flag; eventId keeps its value, which getEventId returns and the standard
     * codec still writes.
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

    /**
     * A null value unsets eventId, and any other value must be a Long or the cast throws
     * ClassCastException. A null field makes the switch throw NullPointerException.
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
            default:
                break;
        }
    }

    /**
     * Returns the boxed eventId whether or not it is marked set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EVENT_ID:
                return getEventId();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        // Null fields fail early with IllegalArgumentException instead of a NullPointerException
        // from the switch.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case EVENT_ID:
                return isSetEventId();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof InstantIQReceiveContent) {
            return this.equals((InstantIQReceiveContent) that);
        }
        return false;
    }

    /**
     * The present flags are the constant true, so equality depends on the eventId values only; the
     * isset flag plays no part.
     */
    public boolean equals(InstantIQReceiveContent that) {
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
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the list [true, eventId]; like equals, it does not look at the isset flag.
        List<Object> list = new ArrayList<Object>();
        boolean present_eventId = true;
        list.add(present_eventId);
        if (present_eventId) {
            list.add(eventId);
        }
        return list.hashCode();
    }

    /**
     * Compares the isset flags first, with unset before set because false orders below true, and
     * then compares eventId only when both are set. Two unset instances are therefore equal here
     * even if their stored values differ.
     */
    @Override
    public int compareTo(InstantIQReceiveContent other) {
        // Reached only when one side is a subclass; then the class names decide the order.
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
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // Picks the codec matching the protocol's scheme class; an unregistered scheme class gives
        // null here and a NullPointerException.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints the value even when it is unset, e.g. InstantIQReceiveContent(eventId:42).
        StringBuilder sb = new StringBuilder("InstantIQReceiveContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("eventId:");
        sb.append(this.eventId);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * There is no required field, so nothing is checked, though the standard codec calls it after
     * reading and before writing.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization is carried by the Thrift compact protocol over the object stream, with
     * any TException rethrown as an IOException.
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
            // Starts from no flags set, so after reading, eventId is marked set only if the stream
            // carried it.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new InstantIQReceiveContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new InstantIQReceiveContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement type 3 is Thrift's default requirement, so eventId is not required.
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 3, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Makes the metadata reachable through FieldMetaData by class.
        FieldMetaData.addStructMetaDataMap(InstantIQReceiveContent.class, metaDataMap);
    }

    private static class InstantIQReceiveContentStandardSchemeFactory implements SchemeFactory {
        public InstantIQReceiveContentStandardScheme getScheme() {
            return new InstantIQReceiveContentStandardScheme();
        }
    }

    private static class InstantIQReceiveContentStandardScheme extends StandardScheme<InstantIQReceiveContent> {

        /**
         * Loops over tagged fields until the stop field (type 0). Id 1 with type i64 fills
         * eventId, while a wrong type or any other id is skipped, so unknown fields from a peer
         * are tolerated. If id 1 never arrives, eventId keeps its prior value and flag.
         */
        public void read(TProtocol iprot, InstantIQReceiveContent struct) throws TException {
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
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Always writes eventId, even when its flag is clear, followed by the stop marker.
         */
        public void write(TProtocol oprot, InstantIQReceiveContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class InstantIQReceiveContentTupleSchemeFactory implements SchemeFactory {
        public InstantIQReceiveContentTupleScheme getScheme() {
            return new InstantIQReceiveContentTupleScheme();
        }
    }

    private static class InstantIQReceiveContentTupleScheme extends TupleScheme<InstantIQReceiveContent> {

        @Override
        public void write(TProtocol prot, InstantIQReceiveContent struct) throws TException {
            // The codec requires the tuple protocol; the cast fails for any other protocol type.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetEventId()) {
                optionals.set(0);
            }
            // Writes a 1-bit presence set, and then the i64 only if bit 0 is on. For example, an
            // unset instance writes just the bitset.
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
        }

        @Override
        public void read(TProtocol prot, InstantIQReceiveContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Must read the same single bit the writer sent before reading the value; when the bit
            // is clear, eventId keeps its current value and flag.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
        }
    }

    public static enum _Fields implements TFieldIdEnum {
        EVENT_ID((short) 1, "eventId");

        /**
         * Index from wire name to constant, filled once when the enum class is initialized.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Only id 1 is known; every other id returns null, which fieldForId passes on unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return EVENT_ID;
                default:
                    return null;
            }
        }

        /**
         * Throws IllegalArgumentException naming the id, e.g. "Field 2 doesn't exist!", instead of
         * returning null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive lookup of "eventId"; any other name returns null.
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
