/*
 * Carries a single 32-bit integer, operatorId, as a Thrift struct and moves it to and from any
 * Thrift protocol. Reads and writes look up the protocol's scheme class in the static schemes
 * table and run either the field-tagged standard scheme or the compact tuple scheme. One bit in
 * __isset_bitfield records whether operatorId was assigned; constructors, setters and both readers
 * raise it, while clear and unset lower it. Java serialization is routed through the standard
 * scheme over TCompactProtocol, so both paths share one encoding.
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

public class DiscussionClose implements Serializable, Cloneable, Comparable<DiscussionClose>, TBase<DiscussionClose, DiscussionClose._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("DiscussionClose");
    /**
     * Field id 1 with wire type 8, the i32 type that the readI32 and writeI32 calls in the schemes
     * below rely on.
     */
    private static final TField OPERATOR_ID_FIELD_DESC = new TField("operatorId", (byte) 8, (short) 1);
    /**
     * Keyed by the IScheme class a protocol reports; filled once in the static block and consulted
     * by read and write to choose the scheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Public and directly writable; assigning it here leaves the isset bit alone, which only
     * setOperatorId, the value constructor and the read schemes raise.
     */
    public int operatorId;
    /**
     * Position of operatorId's presence bit inside __isset_bitfield.
     */
    private static final int __OPERATORID_ISSET_ID = 0;
    /**
     * Presence flags for primitive fields, which cannot signal absence with null; only bit 0 is
     * used.
     */
    private byte __isset_bitfield = 0;
    /**
     * Unmodifiable per-field metadata, built in the static block and registered with FieldMetaData
     * under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves operatorId at 0 with its flag clear, so the tuple scheme would write no value for it.
     */
    public DiscussionClose() {
    }

    /**
     * Marks operatorId as set even when the value passed is 0.
     */
    public DiscussionClose(int operatorId) {
        this();
        this.operatorId = operatorId;
        setOperatorIdIsSet(true);
    }

    /**
     * Copies the flag byte together with the value, so an unset field stays unset in the copy.
     */
    public DiscussionClose(DiscussionClose other) {
        __isset_bitfield = other.__isset_bitfield;
        this.operatorId = other.operatorId;
    }

    /**
     * The only field is a primitive, so the copy shares no state with the original.
     */
    public DiscussionClose deepCopy() {
        return new DiscussionClose(this);
    }

    /**
     * Returns the object to its no-arg state: flag cleared and value reset to 0.
     */
    @Override
    public void clear() {
        setOperatorIdIsSet(false);
        this.operatorId = 0;
    }

    public int getOperatorId() {
        return this.operatorId;
    }

    /**
     * Returns this so setter calls can be chained.
     */
    public DiscussionClose setOperatorId(int operatorId) {
        this.operatorId = operatorId;
        setOperatorIdIsSet(true);
        return this;
    }

    /**
     * Clears only the flag; the stored int keeps its old value and getOperatorId still returns it.
     */
    public void unsetOperatorId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public boolean isSetOperatorId() {
        return EncodingUtils.testBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit sets or clears bit 0 of the byte according to value.
     */
    public void setOperatorIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OPERATORID_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by _Fields: null unsets the field, and any other value must be an
     * Integer or the cast throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case OPERATOR_ID:
                if (value == null) {
                    unsetOperatorId();
                } else {
                    setOperatorId((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the value boxed as Integer whether or not its flag is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case OPERATOR_ID:
                return getOperatorId();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Reports presence for a field; a null field is rejected with IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case OPERATOR_ID:
                return isSetOperatorId();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Any argument that is null or not a DiscussionClose gives false; matching objects go to the
     * typed overload.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof DiscussionClose) {
            return this.equals((DiscussionClose) that);
        }
        return false;
    }

    /**
     * Presence is fixed at true for the primitive, so the isset flag plays no part and only the
     * two operatorId values decide the result.
     */
    public boolean equals(DiscussionClose that) {
        if (that == null) {
            return false;
        }
        boolean this_present_operatorId = true;
        boolean that_present_operatorId = true;
        if (this_present_operatorId || that_present_operatorId) {
            if (!(this_present_operatorId && that_present_operatorId)) {
                return false;
            }
            if (this.operatorId != that.operatorId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the list [true, operatorId] without looking at the flag; for operatorId 5 this is 31
     * * (31 * 1 + 1231) + 5 = 39127, with 1231 being Boolean.TRUE's hash.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_operatorId = true;
        list.add(present_operatorId);
        if (present_operatorId) {
            list.add(operatorId);
        }
        return list.hashCode();
    }

    /**
     * Objects of different runtime classes order by class name. Otherwise an unset operatorId
     * sorts before a set one because false < true; values are compared only when both are set (3
     * before 7), and two unset objects compare as 0 whatever they hold.
     */
    @Override
    public int compareTo(DiscussionClose other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetOperatorId()).compareTo(other.isSetOperatorId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperatorId()) {
            lastComparison = TBaseHelper.compareTo(this.operatorId, other.operatorId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Maps a wire field id to its _Fields constant, null for any id but 1.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Only the two scheme classes registered in the static block have factories; any other scheme
     * class gets null from the map and the call throws NullPointerException.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints operatorId even when its flag is clear, so an unset field shows as 0.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DiscussionClose(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("operatorId:");
        sb.append(this.operatorId);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * There are no required fields to check, so this accepts every state; both standard scheme
     * methods still call it.
     */
    public void validate() throws TException {
    }

    /**
     * Replaces default Java serialization by writing the struct with TCompactProtocol on the
     * object stream; a TException is rethrown wrapped in IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Flags are cleared first so that only a field actually present in the stream ends up marked
     * set.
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
        // Both factories are registered before any read or write can run; in the metadata, (byte)
        // 3 is the default requirement level and (byte) 8 the i32 type.
        schemes.put(StandardScheme.class, new DiscussionCloseStandardSchemeFactory());
        schemes.put(TupleScheme.class, new DiscussionCloseTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.OPERATOR_ID, new FieldMetaData("operatorId", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Lets Thrift utilities find this metadata by class.
        FieldMetaData.addStructMetaDataMap(DiscussionClose.class, metaDataMap);
    }

    /**
     * Creates a new standard scheme for each read or write call.
     */
    private static class DiscussionCloseStandardSchemeFactory implements SchemeFactory {
        public DiscussionCloseStandardScheme getScheme() {
            return new DiscussionCloseStandardScheme();
        }
    }

    private static class DiscussionCloseStandardScheme extends StandardScheme<DiscussionClose> {

        /**
         * Reads field headers until the stop marker, type 0. Id 1 with the i32 type fills
         * operatorId and raises its flag; a type mismatch or an unknown id is skipped so that
         * unexpected fields do not abort the read, and a repeated id 1 overwrites the earlier
         * value.
         */
        public void read(TProtocol iprot, DiscussionClose struct) throws TException {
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
                            struct.operatorId = iprot.readI32();
                            struct.setOperatorIdIsSet(true);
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
         * Writes operatorId even when its flag is clear, so a reader always sees it as set;
         * writeFieldStop closes the field list.
         */
        public void write(TProtocol oprot, DiscussionClose struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(OPERATOR_ID_FIELD_DESC);
            oprot.writeI32(struct.operatorId);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Creates a new tuple scheme for each read or write call.
     */
    private static class DiscussionCloseTupleSchemeFactory implements SchemeFactory {
        public DiscussionCloseTupleScheme getScheme() {
            return new DiscussionCloseTupleScheme();
        }
    }

    private static class DiscussionCloseTupleScheme extends TupleScheme<DiscussionClose> {

        /**
         * Writes a one-bit presence mask, then the value only if bit 0 is set; unlike the standard
         * scheme, an unset operatorId produces no value bytes.
         */
        @Override
        public void write(TProtocol prot, DiscussionClose struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetOperatorId()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetOperatorId()) {
                oprot.writeI32(struct.operatorId);
            }
        }

        /**
         * Must mirror write: reads the same one-bit mask and reads an i32 only when bit 0 is set,
         * leaving operatorId and its flag untouched otherwise.
         */
        @Override
        public void read(TProtocol prot, DiscussionClose struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.operatorId = iprot.readI32();
                struct.setOperatorIdIsSet(true);
            }
        }
    }

    /**
     * Links the struct's single field to its wire id 1 and its name "operatorId".
     */
    public static enum _Fields implements TFieldIdEnum {
        OPERATOR_ID((short) 1, "operatorId");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Runs once when the enum loads, filling the name index used by findByName.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return OPERATOR_ID;
                default:
                    return null;
            }
        }

        /**
         * Throws IllegalArgumentException naming the id where findByThriftId would return null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for an unknown name.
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
