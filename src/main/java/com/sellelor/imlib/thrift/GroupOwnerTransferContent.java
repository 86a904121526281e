/*
 * Holds a group owner-transfer message made of two int ids, operatorid and transferee, and
 * converts it to and from Apache Thrift wire form. Both values are primitives, so a flag byte with
 * two bits records which of them have been set. The setters and the two-argument constructor raise
 * those flags, and the unset methods and clear lower them. write and read pick a standard or a
 * tuple codec from the static schemes map by the protocol's scheme class, and Java serialization
 * passes through the compact protocol. equals and hashCode compare both values unconditionally,
 * while compareTo and the tuple codec also consult the flags.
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

/**
 * As a TBase, this struct can be handled by generic Thrift code through _Fields and metaDataMap.
 */
public class GroupOwnerTransferContent implements Serializable, Cloneable, Comparable<GroupOwnerTransferContent>, TBase<GroupOwnerTransferContent, GroupOwnerTransferContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GroupOwnerTransferContent");
    /**
     * Both fields use type code 8, a 32-bit integer in Thrift's TType table. Their wire ids, 1 and
     * 2, are repeated in the read switch and in _Fields.
     */
    private static final TField OPERATORID_FIELD_DESC = new TField("operatorid", (byte) 8, (short) 1);
    private static final TField TRANSFEREE_FIELD_DESC = new TField("transferee", (byte) 8, (short) 2);
    /**
     * Gets one factory per supported scheme in the static block, and read and write choose from it
     * by the protocol's scheme class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int operatorid;
    public int transferee;
    /**
     * These are bit positions within __isset_bitfield: 0 for operatorid and 1 for transferee. For
     * example, with both set the byte is 3, and with only transferee set it is 2.
     */
    private static final int __OPERATORID_ISSET_ID = 0;
    private static final int __TRANSFEREE_ISSET_ID = 1;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public GroupOwnerTransferContent() {
    }

    /**
     * Raises both flags, so an object built here reports both fields set even when a value is 0.
     */
    public GroupOwnerTransferContent(int operatorid, int transferee) {
        this();
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        this.transferee = transferee;
        setTransfereeIsSet(true);
    }

    /**
     * Copying the flag byte keeps presence identical, and since every field is a primitive, the
     * copy shares nothing with the source.
     */
    public GroupOwnerTransferContent(GroupOwnerTransferContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.operatorid = other.operatorid;
        this.transferee = other.transferee;
    }

    public GroupOwnerTransferContent deepCopy() {
        return new GroupOwnerTransferContent(this);
    }

    @Override
    public void clear() {
        // Zeroing alone would still read as set, so each flag is cleared alongside its value.
        setOperatoridIsSet(false);
        this.operatorid = 0;
        setTransfereeIsSet(false);
        this.transferee = 0;
    }

    public int getOperatorid() {
        return this.operatorid;
    }

    public GroupOwnerTransferContent setOperatorid(int operatorid) {
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        return this;
    }

    /**
     * The int keeps its value; only the result of isSetOperatorid changes.
     */
    public void unsetOperatorid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public boolean isSetOperatorid() {
        return EncodingUtils.testBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public void setOperatoridIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OPERATORID_ISSET_ID, value);
    }

    public int getTransferee() {
        return this.transferee;
    }

    public GroupOwnerTransferContent setTransferee(int transferee) {
        this.transferee = transferee;
        setTransfereeIsSet(true);
        return this;
    }

    public void unsetTransferee() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TRANSFEREE_ISSET_ID);
    }

    public boolean isSetTransferee() {
        return EncodingUtils.testBit(__isset_bitfield, __TRANSFEREE_ISSET_ID);
    }

    public void setTransfereeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TRANSFEREE_ISSET_ID, value);
    }

    /**
     * null unsets the chosen field. Any other value must be an Integer, which is unboxed, or a
     * ClassCastException results.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case OPERATORID:
                if (value == null) {
                    unsetOperatorid();
                } else {
                    setOperatorid((Integer) value);
                }
                break;
            case TRANSFEREE:
                if (value == null) {
                    unsetTransferee();
                } else {
                    setTransferee((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the boxed value even when that field's flag is clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case OPERATORID:
                return getOperatorid();
            case TRANSFEREE:
                return getTransferee();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case OPERATORID:
                return isSetOperatorid();
            case TRANSFEREE:
                return isSetTransferee();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupOwnerTransferContent) {
            return this.equals((GroupOwnerTransferContent) that);
        }
        return false;
    }

    /**
     * Both ids are compared as always present, so the flags play no part: objects with equal
     * values are equal whatever was set.
     */
    public boolean equals(GroupOwnerTransferContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_operatorid = true;
        boolean that_present_operatorid = true;
        if (this_present_operatorid || that_present_operatorid) {
            if (!(this_present_operatorid && that_present_operatorid)) {
                return false;
            }
            if (this.operatorid != that.operatorid) {
                return false;
            }
        }
        boolean this_present_transferee = true;
        boolean that_present_transferee = true;
        if (this_present_transferee || that_present_transferee) {
            if (!(this_present_transferee && that_present_transferee)) {
                return false;
            }
            if (this.transferee != that.transferee) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the list [true, operatorid, true, transferee], matching equals by ignoring the
        // flags. For example, ids 7 and 9 hash the list [true, 7, true, 9].
        List<Object> list = new ArrayList<Object>();
        boolean present_operatorid = true;
        list.add(present_operatorid);
        if (present_operatorid) {
            list.add(operatorid);
        }
        boolean present_transferee = true;
        list.add(present_transferee);
        if (present_transferee) {
            list.add(transferee);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(GroupOwnerTransferContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // An unset field sorts before a set one. Values are compared only when both sides have the
        // flag, so two objects with operatorid unset tie on it whatever ints they store.
        lastComparison = Boolean.valueOf(isSetOperatorid()).compareTo(other.isSetOperatorid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperatorid()) {
            // For ints, TBaseHelper.compareTo gives numeric order, negative when this value is
            // smaller.
            lastComparison = TBaseHelper.compareTo(this.operatorid, other.operatorid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTransferee()).compareTo(other.isSetTransferee());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTransferee()) {
            lastComparison = TBaseHelper.compareTo(this.transferee, other.transferee);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Any id other than 1 or 2 yields null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * The factory builds a new scheme object on every call, and the codec it returns writes
     * straight into this object.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints both ints regardless of their flags, for example
        // GroupOwnerTransferContent(operatorid:7, transferee:9).
        StringBuilder sb = new StringBuilder("GroupOwnerTransferContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("operatorid:");
        sb.append(this.operatorid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("transferee:");
        sb.append(this.transferee);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty, so neither codec rejects a message with missing fields.
     */
    public void validate() throws TException {
    }

    /**
     * Writes compact-protocol bytes to the object stream in place of default field serialization,
     * and wraps any TException in an IOException.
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
            // This class's field initializers do not run during deserialization, so the flags are
            // zeroed before read sets them for the fields present in the stream.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new GroupOwnerTransferContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupOwnerTransferContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 is Thrift's default level, neither required nor optional, and value
        // type 8 again marks an i32.
        tmpMap.put(_Fields.OPERATORID, new FieldMetaData("operatorid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.TRANSFEREE, new FieldMetaData("transferee", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Makes this field metadata findable by class through FieldMetaData.
        FieldMetaData.addStructMetaDataMap(GroupOwnerTransferContent.class, metaDataMap);
    }

    private static class GroupOwnerTransferContentStandardSchemeFactory implements SchemeFactory {
        public GroupOwnerTransferContentStandardScheme getScheme() {
            return new GroupOwnerTransferContentStandardScheme();
        }
    }

    private static class GroupOwnerTransferContentStandardScheme extends StandardScheme<GroupOwnerTransferContent> {

        /**
         * Loops until a stop marker of type 0. Unknown ids and fields with an unexpected type are
         * skipped so mismatched schemas still decode, and a missing field keeps its value and
         * flag.
         */
        public void read(TProtocol iprot, GroupOwnerTransferContent struct) throws TException {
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
                            struct.operatorid = iprot.readI32();
                            struct.setOperatoridIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.transferee = iprot.readI32();
                            struct.setTransfereeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called after every field, skipped or not, to keep the protocol positioned.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Writes both fields regardless of their flags, so a reader of this form marks both ids as
         * set, including a 0 that was unset here.
         */
        public void write(TProtocol oprot, GroupOwnerTransferContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(OPERATORID_FIELD_DESC);
            oprot.writeI32(struct.operatorid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(TRANSFEREE_FIELD_DESC);
            oprot.writeI32(struct.transferee);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupOwnerTransferContentTupleSchemeFactory implements SchemeFactory {
        public GroupOwnerTransferContentTupleScheme getScheme() {
            return new GroupOwnerTransferContentTupleScheme();
        }
    }

    /**
     * The tuple encoding has no ids or type codes: a two-bit presence set comes first, then the
     * values, so writer and reader must agree on bit order and width.
     */
    private static class GroupOwnerTransferContentTupleScheme extends TupleScheme<GroupOwnerTransferContent> {

        @Override
        public void write(TProtocol prot, GroupOwnerTransferContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetOperatorid()) {
                optionals.set(0);
            }
            if (struct.isSetTransferee()) {
                optionals.set(1);
            }
            // For example, operatorid 7 set and transferee unset gives the bits {0}, followed by a
            // single i32 of 7.
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetOperatorid()) {
                oprot.writeI32(struct.operatorid);
            }
            if (struct.isSetTransferee()) {
                oprot.writeI32(struct.transferee);
            }
        }

        @Override
        public void read(TProtocol prot, GroupOwnerTransferContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The width 2 must match writeBitSet in write, and values are read back in bit order.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.operatorid = iprot.readI32();
                struct.setOperatoridIsSet(true);
            }
            if (incoming.get(1)) {
                struct.transferee = iprot.readI32();
                struct.setTransfereeIsSet(true);
            }
        }
    }

    /**
     * Wire ids and names here must stay aligned with the field descriptors and the standard read
     * switch.
     */
    public static enum _Fields implements TFieldIdEnum {
        OPERATORID((short) 1, "operatorid"),
        TRANSFEREE((short) 2, "transferee");

        /**
         * Populated once from all constants in the static block below.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return OPERATORID;
                case 2:
                    return TRANSFEREE;
                default:
                    return null;
            }
        }

        /**
         * Throws an IllegalArgumentException carrying the id where findByThriftId would give null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * A name matching no constant yields null.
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
