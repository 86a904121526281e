/*
 * Thrift struct carrying two i32 values, clientType (id 1) and status (id 2), whose presence lives
 * in bits 0 and 1 of one byte, __isset_bitfield, instead of in nullness. Setters and the
 * two-argument constructor set the matching bit. The standard scheme always writes both fields,
 * while the tuple scheme writes a two-bit presence set and then only the present values. read and
 * write pick a scheme through the static schemes map, and Java serialization goes through the
 * compact protocol. equals and hashCode compare the raw ints regardless of the bits, whereas
 * compareTo orders by the bits first.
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

public class PCStatusNotifyContent implements Serializable, Cloneable, Comparable<PCStatusNotifyContent>, TBase<PCStatusNotifyContent, PCStatusNotifyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("PCStatusNotifyContent");
    /**
     * Type code 8 is Thrift's 32-bit integer type; ids 1 and 2 must match the reader's case labels
     * and the _Fields constants.
     */
    private static final TField CLIENT_TYPE_FIELD_DESC = new TField("clientType", (byte) 8, (short) 1);
    private static final TField STATUS_FIELD_DESC = new TField("status", (byte) 8, (short) 2);
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int clientType;
    public int status;
    /**
     * Bit positions within __isset_bitfield: bit 0 tracks clientType and bit 1 tracks status.
     */
    private static final int __CLIENTTYPE_ISSET_ID = 0;
    private static final int __STATUS_ISSET_ID = 1;
    /**
     * A primitive int cannot be null, so this byte is the only record of which fields were set;
     * e.g. after setStatus alone it holds 2 (binary 10).
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public PCStatusNotifyContent() {
    }

    /**
     * Both values given here count as set, so the bitfield becomes 3 (binary 11) even when the
     * values are 0.
     */
    public PCStatusNotifyContent(int clientType, int status) {
        this();
        this.clientType = clientType;
        setClientTypeIsSet(true);
        this.status = status;
        setStatusIsSet(true);
    }

    public PCStatusNotifyContent(PCStatusNotifyContent other) {
        // Copying the bitfield keeps presence the same as in other; copying only the ints would
        // leave both fields unset.
        __isset_bitfield = other.__isset_bitfield;
        this.clientType = other.clientType;
        this.status = other.status;
    }

    public PCStatusNotifyContent deepCopy() {
        return new PCStatusNotifyContent(this);
    }

    @Override
    public void clear() {
        // Clears both bits and zeroes the values, so a cleared struct matches a newly constructed
        // one.
        setClientTypeIsSet(false);
        this.clientType = 0;
        setStatusIsSet(false);
        this.status = 0;
    }

    public int getClientType() {
        return this.clientType;
    }

    public PCStatusNotifyContent setClientType(int clientType) {
        this.clientType = clientType;
        setClientTypeIsSet(true);
        return this;
    }

    public void unsetClientType() {
        // Only the bit is cleared; the old clientType stays in the field, is still returned by
        // getClientType and is still written by the standard scheme.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CLIENTTYPE_ISSET_ID);
    }

    public boolean isSetClientType() {
        return EncodingUtils.testBit(__isset_bitfield, __CLIENTTYPE_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit sets or clears bit 0 according to value and leaves the status bit
     * untouched.
     */
    public void setClientTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CLIENTTYPE_ISSET_ID, value);
    }

    public int getStatus() {
        return this.status;
    }

    public PCStatusNotifyContent setStatus(int status) {
        this.status = status;
        setStatusIsSet(true);
        return this;
    }

    /**
     * As with clientType, the status value is kept and only bit 1 is cleared.
     */
    public void unsetStatus() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STATUS_ISSET_ID);
    }

    public boolean isSetStatus() {
        return EncodingUtils.testBit(__isset_bitfield, __STATUS_ISSET_ID);
    }

    public void setStatusIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STATUS_ISSET_ID, value);
    }

    /**
     * A null value unsets the field; a non-null value must be an Integer, which is unboxed, or the
     * cast throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CLIENT_TYPE:
                if (value == null) {
                    unsetClientType();
                } else {
                    setClientType((Integer) value);
                }
                break;
            case STATUS:
                if (value == null) {
                    unsetStatus();
                } else {
                    setStatus((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the ints boxed as Integer even when the field is unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CLIENT_TYPE:
                return getClientType();
            case STATUS:
                return getStatus();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected with IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CLIENT_TYPE:
                return isSetClientType();
            case STATUS:
                return isSetStatus();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof PCStatusNotifyContent) {
            return this.equals((PCStatusNotifyContent) that);
        }
        return false;
    }

    public boolean equals(PCStatusNotifyContent that) {
        if (that == null) {
            return false;
        }
        // Presence is taken as always true here, so two structs are equal exactly when both ints
        // match, whatever their isset bits hold; e.g. an unset clientType of 0 equals a set
        // clientType of 0.
        boolean this_present_clientType = true;
        boolean that_present_clientType = true;
        if (this_present_clientType || that_present_clientType) {
            if (!(this_present_clientType && that_present_clientType)) {
                return false;
            }
            if (this.clientType != that.clientType) {
                return false;
            }
        }
        boolean this_present_status = true;
        boolean that_present_status = true;
        if (this_present_status || that_present_status) {
            if (!(this_present_status && that_present_status)) {
                return false;
            }
            if (this.status != that.status) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same always-present rule as equals, hashing the list [true, clientType, true,
        // status], so equal structs also hash the same.
        List<Object> list = new ArrayList<Object>();
        boolean present_clientType = true;
        list.add(present_clientType);
        if (present_clientType) {
            list.add(clientType);
        }
        boolean present_status = true;
        list.add(present_status);
        if (present_status) {
            list.add(status);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(PCStatusNotifyContent other) {
        // Different runtime classes are ordered by class name.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Ordering starts from the isset bits: unset sorts before set, then the clientType values
        // are compared numerically, and only on a tie does status get the same treatment.
        lastComparison = Boolean.valueOf(isSetClientType()).compareTo(other.isSetClientType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetClientType()) {
            lastComparison = TBaseHelper.compareTo(this.clientType, other.clientType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStatus()).compareTo(other.isSetStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatus()) {
            lastComparison = TBaseHelper.compareTo(this.status, other.status);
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
        // The protocol's scheme class must be StandardScheme or TupleScheme; any other key misses
        // the map and the chained getScheme call throws NullPointerException.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PCStatusNotifyContent(");
        boolean first = true;
        // Both ints are printed whether or not they are set, e.g.
        // PCStatusNotifyContent(clientType:1, status:0).
        if (!first) sb.append(", ");
        sb.append("clientType:");
        sb.append(this.clientType);
        first = false;
        if (!first) sb.append(", ");
        sb.append("status:");
        sb.append(this.status);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty, so neither field is enforced as required on read or write.
     */
    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization writes the struct as Thrift compact bytes; TException becomes
            // IOException to match the writeObject signature.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Deserialization does not run this class's constructors or field initialisers, so
            // presence is reset here before read sets bits for the fields it finds in the stream.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both scheme factories at class load, then publishes unmodifiable metadata for
        // the two i32 fields and registers it with FieldMetaData.
        schemes.put(StandardScheme.class, new PCStatusNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new PCStatusNotifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.CLIENT_TYPE, new FieldMetaData("clientType", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.STATUS, new FieldMetaData("status", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(PCStatusNotifyContent.class, metaDataMap);
    }

    private static class PCStatusNotifyContentStandardSchemeFactory implements SchemeFactory {
        public PCStatusNotifyContentStandardScheme getScheme() {
            return new PCStatusNotifyContentStandardScheme();
        }
    }

    private static class PCStatusNotifyContentStandardScheme extends StandardScheme<PCStatusNotifyContent> {

        /**
         * Loops until a type-0 stop field arrives; each id is accepted only with type 8, and
         * mismatched types or unknown ids are skipped so later fields still parse. A field missing
         * from the stream keeps the value and bit it had before read.
         */
        public void read(TProtocol iprot, PCStatusNotifyContent struct) throws TException {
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
                            struct.clientType = iprot.readI32();
                            struct.setClientTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.status = iprot.readI32();
                            struct.setStatusIsSet(true);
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

        public void write(TProtocol oprot, PCStatusNotifyContent struct) throws TException {
            // Writes both fields whether or not they are set, so unset fields go out with their
            // current values (0 after clear), and a standard-scheme reader then marks them set.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(CLIENT_TYPE_FIELD_DESC);
            oprot.writeI32(struct.clientType);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(STATUS_FIELD_DESC);
            oprot.writeI32(struct.status);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class PCStatusNotifyContentTupleSchemeFactory implements SchemeFactory {
        public PCStatusNotifyContentTupleScheme getScheme() {
            return new PCStatusNotifyContentTupleScheme();
        }
    }

    private static class PCStatusNotifyContentTupleScheme extends TupleScheme<PCStatusNotifyContent> {

        @Override
        public void write(TProtocol prot, PCStatusNotifyContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 flags clientType and bit 1 flags status; the values follow in that order, only
            // for flags that are set. E.g. with only status set, the bit set is {1} and a single
            // i32 follows.
            BitSet optionals = new BitSet();
            if (struct.isSetClientType()) {
                optionals.set(0);
            }
            if (struct.isSetStatus()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetClientType()) {
                oprot.writeI32(struct.clientType);
            }
            if (struct.isSetStatus()) {
                oprot.writeI32(struct.status);
            }
        }

        @Override
        public void read(TProtocol prot, PCStatusNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Must read the same two-bit width that write used, since the tuple form carries no
            // ids or types to realign on.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.clientType = iprot.readI32();
                struct.setClientTypeIsSet(true);
            }
            if (incoming.get(1)) {
                struct.status = iprot.readI32();
                struct.setStatusIsSet(true);
            }
        }
    }

    /**
     * Field ids 1 and 2 map to CLIENT_TYPE and STATUS; byName is filled from every constant during
     * enum initialisation for findByName.
     */
    public static enum _Fields implements TFieldIdEnum {
        CLIENT_TYPE((short) 1, "clientType"),
        STATUS((short) 2, "status");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 and 2.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return CLIENT_TYPE;
                case 2:
                    return STATUS;
                default:
                    return null;
            }
        }

        /**
         * Unknown ids such as 3 throw IllegalArgumentException with the message Field 3 doesn't
         * exist!
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive match on clientType or status; any other name returns null.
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
