/*
 * Holds a single byte, pri, as an Apache Thrift struct, and records in a bitfield whether that
 * byte has been set. read and write look up a factory in the static schemes map by the protocol's
 * scheme class, so both factories must be registered by the static block before any call. The
 * standard scheme writes a tagged field header, the byte and a stop marker. The tuple scheme
 * writes a one-bit presence set and then the byte only when it is set. Java serialization is
 * routed through the same read and write using the compact protocol over the object streams.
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

public class MessagePing implements Serializable, Cloneable, Comparable<MessagePing>, TBase<MessagePing, MessagePing._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("MessagePing");
    /**
     * Field header written by the standard scheme: name "pri", Thrift wire type 3 (byte) and field
     * id 1; the reader matches on the id and type, not on the name.
     */
    private static final TField PRI_FIELD_DESC = new TField("pri", (byte) 3, (short) 1);
    /**
     * Keyed by scheme class so that read and write can pick the standard or tuple encoding from
     * iprot.getScheme(); only the static block fills it, and a protocol whose scheme is not a key
     * makes get return null.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public byte pri;
    /**
     * A primitive byte cannot be null, so bit 0 of __isset_bitfield records whether pri holds a
     * real value.
     */
    private static final int __PRI_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public MessagePing() {
    }

    /**
     * Assigns the value and also marks it set, so isSetPri is true afterwards even for pri 0.
     */
    public MessagePing(byte pri) {
        this();
        this.pri = pri;
        setPriIsSet(true);
    }

    /**
     * Copies the bitfield along with the value so the copy reports the same isset state as the
     * source.
     */
    public MessagePing(MessagePing other) {
        __isset_bitfield = other.__isset_bitfield;
        this.pri = other.pri;
    }

    public MessagePing deepCopy() {
        return new MessagePing(this);
    }

    @Override
    public void clear() {
        // Clears the isset bit and zeroes the value, leaving the instance as it was after the
        // no-argument constructor.
        setPriIsSet(false);
        this.pri = 0;
    }

    public byte getPri() {
        return this.pri;
    }

    public MessagePing setPri(byte pri) {
        this.pri = pri;
        setPriIsSet(true);
        return this;
    }

    public void unsetPri() {
        // EncodingUtils.clearBit returns a new byte with bit 0 cleared; pri keeps its old value,
        // and only isSetPri changes.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PRI_ISSET_ID);
    }

    public boolean isSetPri() {
        return EncodingUtils.testBit(__isset_bitfield, __PRI_ISSET_ID);
    }

    public void setPriIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PRI_ISSET_ID, value);
    }

    /**
     * A null value unsets pri; any other value is cast to Byte, so a value of another type throws
     * ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case PRI:
                if (value == null) {
                    unsetPri();
                } else {
                    setPri((Byte) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns pri boxed to Byte whatever the isset bit says, so an unset field reads as its
     * current byte, 0 after clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case PRI:
                return getPri();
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
            case PRI:
                return isSetPri();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof MessagePing) {
            return this.equals((MessagePing) that);
        }
        return false;
    }

    /**
     * pri is treated as always present here, so two instances are equal whenever their bytes
     * match, whatever their isset bits.
     */
    public boolean equals(MessagePing that) {
        if (that == null) {
            return false;
        }
        boolean this_present_pri = true;
        boolean that_present_pri = true;
        if (this_present_pri || that_present_pri) {
            if (!(this_present_pri && that_present_pri)) {
                return false;
            }
            if (this.pri != that.pri) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The list [true, pri] mirrors equals: it ignores the isset bit, so equal instances get
        // equal hashes.
        List<Object> list = new ArrayList<Object>();
        boolean present_pri = true;
        list.add(present_pri);
        if (present_pri) {
            list.add(pri);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(MessagePing other) {
        // Instances of different runtime classes are ordered by class name before any field is
        // looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Boolean ordering puts false before true, so an unset pri sorts before a set one; an
        // unset instance against one with pri 5 gives a negative result. Values are compared only
        // when both are set.
        lastComparison = Boolean.valueOf(isSetPri()).compareTo(other.isSetPri());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPri()) {
            lastComparison = TBaseHelper.compareTo(this.pri, other.pri);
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
     * The scheme is chosen per call from the protocol, so the same instance can be read from
     * standard or tuple protocols.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // pri is printed even when unset, so a fresh instance gives "MessagePing(pri:0)".
        StringBuilder sb = new StringBuilder("MessagePing(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("pri:");
        sb.append(this.pri);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Serializable output is the compact-protocol encoding of the struct; a TException is wrapped
     * in an IOException as this method's signature requires.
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
            // Java deserialization does not run this class's constructor or field initializers, so
            // the bitfield is zeroed here before read sets the bit again.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new MessagePingStandardSchemeFactory());
        schemes.put(TupleScheme.class, new MessagePingTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement type 3 is Thrift's default requirement and value type 3 is byte; the map is
        // made unmodifiable and registered globally under this class.
        tmpMap.put(_Fields.PRI, new FieldMetaData("pri", (byte) 3, new FieldValueMetaData((byte) 3)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(MessagePing.class, metaDataMap);
    }

    private static class MessagePingStandardSchemeFactory implements SchemeFactory {
        public MessagePingStandardScheme getScheme() {
            return new MessagePingStandardScheme();
        }
    }

    private static class MessagePingStandardScheme extends StandardScheme<MessagePing> {

        /**
         * Reads field headers until a stop header (type 0). Field 1 is stored only when its wire
         * type is byte; a wrong type or an unknown id is skipped, so such input does not fail the
         * read.
         */
        public void read(TProtocol iprot, MessagePing struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 3) {
                            struct.pri = iprot.readByte();
                            struct.setPriIsSet(true);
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
         * pri is written unconditionally, even when its isset bit is clear, followed by the stop
         * marker the reader loops for.
         */
        public void write(TProtocol oprot, MessagePing struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(PRI_FIELD_DESC);
            oprot.writeByte(struct.pri);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class MessagePingTupleSchemeFactory implements SchemeFactory {
        public MessagePingTupleScheme getScheme() {
            return new MessagePingTupleScheme();
        }
    }

    private static class MessagePingTupleScheme extends TupleScheme<MessagePing> {

        @Override
        public void write(TProtocol prot, MessagePing struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetPri()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetPri()) {
                oprot.writeByte(struct.pri);
            }
        }

        @Override
        public void read(TProtocol prot, MessagePing struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The width 1 must match the writer's writeBitSet call, or the following byte would be
            // read misaligned.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.pri = iprot.readByte();
                struct.setPriIsSet(true);
            }
        }
    }

    /**
     * Maps Thrift field ids and field names to the struct's single field for the generic TBase
     * accessors.
     */
    public static enum _Fields implements TFieldIdEnum {
        PRI((short) 1, "pri");

        /**
         * Filled once in the static block from every constant's field name, so findByName("pri")
         * returns PRI.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1, which the standard reader never relies on since it
         * switches on the raw id.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return PRI;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id such as 7 throws
         * IllegalArgumentException instead of returning null.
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
