/*
 * Holds two 32-bit integers, groupid and watermark, as a Thrift struct with field ids 1 and 2, and
 * moves it to and from any Thrift protocol. read and write look up the protocol's scheme class in
 * the static schemes map and hand off to one of two schemes. The standard scheme writes tagged
 * fields ended by a stop marker. The tuple scheme writes a leading presence bit set followed by
 * only the present values. An int cannot be null, so a one-byte bit field records which of the two
 * values has been assigned; the setters, both read paths, clear and the copy constructor keep it
 * in step. Java serialization is carried over the compact protocol.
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

public class GroupWatermarkNotifyContent implements Serializable, Cloneable, Comparable<GroupWatermarkNotifyContent>, TBase<GroupWatermarkNotifyContent, GroupWatermarkNotifyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GroupWatermarkNotifyContent");
    /**
     * Wire descriptors: type code 8 is Thrift's I32, and the short is the field id that readers
     * match on, so changing an id breaks exchange with peers already using it.
     */
    private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte) 8, (short) 1);
    private static final TField WATERMARK_FIELD_DESC = new TField("watermark", (byte) 8, (short) 2);
    /**
     * Maps a protocol's scheme class (StandardScheme or TupleScheme) to the factory that read and
     * write use; it is filled once in the static block, and a protocol whose getScheme returns any
     * other class finds no entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Public fields can be assigned directly, but doing so does not touch __isset_bitfield, so the
     * tuple scheme leaves the value out unless setGroupidIsSet or setWatermarkIsSet is also
     * called.
     */
    public int groupid;
    public int watermark;
    /**
     * Bit positions within __isset_bitfield: bit 0 marks groupid as assigned, bit 1 marks
     * watermark.
     */
    private static final int __GROUPID_ISSET_ID = 0;
    private static final int __WATERMARK_ISSET_ID = 1;
    /**
     * Presence flags for the two primitives; the no-arg constructor leaves 0b00, and setGroupid(5)
     * alone turns it into 0b01.
     */
    private byte __isset_bitfield = 0;
    /**
     * Read-only per-field metadata keyed by _Fields, built and registered globally with
     * FieldMetaData in the static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public GroupWatermarkNotifyContent() {
    }

    /**
     * Assigns both values and marks both present, so the tuple scheme writes both.
     */
    public GroupWatermarkNotifyContent(int groupid, int watermark) {
        this();
        this.groupid = groupid;
        setGroupidIsSet(true);
        this.watermark = watermark;
        setWatermarkIsSet(true);
    }

    /**
     * Copies the values and the presence bits together; both fields are primitives, so the copy
     * shares no state with the source.
     */
    public GroupWatermarkNotifyContent(GroupWatermarkNotifyContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.groupid = other.groupid;
        this.watermark = other.watermark;
    }

    /**
     * Equivalent to the copy constructor, since no field refers to another object.
     */
    public GroupWatermarkNotifyContent deepCopy() {
        return new GroupWatermarkNotifyContent(this);
    }

    /**
     * Zeroes both values and clears both presence bits, returning the object to the no-arg
     * constructor's state.
     */
    @Override
    public void clear() {
        setGroupidIsSet(false);
        this.groupid = 0;
        setWatermarkIsSet(false);
        this.watermark = 0;
    }

    public int getGroupid() {
        return this.groupid;
    }

    public GroupWatermarkNotifyContent setGroupid(int groupid) {
        this.groupid = groupid;
        setGroupidIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the stored value stays, is still returned by getGroupid and is
     * still written by the standard scheme.
     */
    public void unsetGroupid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    public boolean isSetGroupid() {
        return EncodingUtils.testBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    /**
     * The read paths call this with true right after assigning the public field directly.
     */
    public void setGroupidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GROUPID_ISSET_ID, value);
    }

    public int getWatermark() {
        return this.watermark;
    }

    public GroupWatermarkNotifyContent setWatermark(int watermark) {
        this.watermark = watermark;
        setWatermarkIsSet(true);
        return this;
    }

    /**
     * Like unsetGroupid, only bit 1 is cleared and watermark keeps its value.
     */
    public void unsetWatermark() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __WATERMARK_ISSET_ID);
    }

    public boolean isSetWatermark() {
        return EncodingUtils.testBit(__isset_bitfield, __WATERMARK_ISSET_ID);
    }

    public void setWatermarkIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __WATERMARK_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by _Fields: null unsets the field, and any other value is unboxed
     * through an Integer cast, so passing another type throws ClassCastException.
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
            case WATERMARK:
                if (value == null) {
                    unsetWatermark();
                } else {
                    setWatermark((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the value boxed as Integer whether or not its presence bit is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case GROUPID:
                return getGroupid();
            case WATERMARK:
                return getWatermark();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case GROUPID:
                return isSetGroupid();
            case WATERMARK:
                return isSetWatermark();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Only instances of this class reach the typed overload; null or any other type gives false.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupWatermarkNotifyContent) {
            return this.equals((GroupWatermarkNotifyContent) that);
        }
        return false;
    }

    /**
     * The presence flags here are fixed to true, so the presence bits are not consulted and only
     * the two int values decide the result.
     */
    public boolean equals(GroupWatermarkNotifyContent that) {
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
        boolean this_present_watermark = true;
        boolean that_present_watermark = true;
        if (this_present_watermark || that_present_watermark) {
            if (!(this_present_watermark && that_present_watermark)) {
                return false;
            }
            if (this.watermark != that.watermark) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the list [true, groupid, true, watermark], which depends only on values, as equals
     * does; values 1 and 2 hash as the list [true, 1, true, 2].
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_groupid = true;
        list.add(present_groupid);
        if (present_groupid) {
            list.add(groupid);
        }
        boolean present_watermark = true;
        list.add(present_watermark);
        if (present_watermark) {
            list.add(watermark);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name when classes differ, otherwise field by field in id order: an unset
     * field sorts before a set one, and two set fields compare by value, the first difference
     * deciding.
     */
    @Override
    public int compareTo(GroupWatermarkNotifyContent other) {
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
        lastComparison = Boolean.valueOf(isSetWatermark()).compareTo(other.isSetWatermark());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWatermark()) {
            lastComparison = TBaseHelper.compareTo(this.watermark, other.watermark);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an unknown id rather than throwing.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatches on the protocol's scheme class; the lookup relies on the static block having
     * registered both schemes.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints both values regardless of presence, e.g. GroupWatermarkNotifyContent(groupid:3,
     * watermark:7).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupWatermarkNotifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("groupid:");
        sb.append(this.groupid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("watermark:");
        sb.append(this.watermark);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks; both schemes call it, read after decoding and write before encoding.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in Thrift compact form onto the object stream, wrapping
     * any TException in an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Field initializers and constructors do not run during deserialization, so the bit field is
     * zeroed explicitly; read then sets bits only for fields found in the stream.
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
        // Runs during class initialization, so both factories are in place before any read or
        // write can look them up.
        schemes.put(StandardScheme.class, new GroupWatermarkNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupWatermarkNotifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 is Thrift's default requirement, and value type 8 is I32, matching
        // the wire descriptors.
        tmpMap.put(_Fields.GROUPID, new FieldMetaData("groupid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.WATERMARK, new FieldMetaData("watermark", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(GroupWatermarkNotifyContent.class, metaDataMap);
    }

    /**
     * Hands out a new scheme on each call; the scheme keeps no state between calls.
     */
    private static class GroupWatermarkNotifyContentStandardSchemeFactory implements SchemeFactory {
        public GroupWatermarkNotifyContentStandardScheme getScheme() {
            return new GroupWatermarkNotifyContentStandardScheme();
        }
    }

    private static class GroupWatermarkNotifyContentStandardScheme extends StandardScheme<GroupWatermarkNotifyContent> {

        /**
         * Reads field headers until the STOP type 0. A known id with the expected type 8 is read
         * and marked present; any other id or type is skipped, so unknown or mismatched fields
         * from peers are ignored. Fields absent from the input keep their previous values and
         * bits.
         */
        public void read(TProtocol iprot, GroupWatermarkNotifyContent struct) throws TException {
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
                        if (schemeField.type == 8) {
                            struct.watermark = iprot.readI32();
                            struct.setWatermarkIsSet(true);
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
         * Writes both fields whether or not their bits are set, then the stop marker.
         */
        public void write(TProtocol oprot, GroupWatermarkNotifyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(GROUPID_FIELD_DESC);
            oprot.writeI32(struct.groupid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(WATERMARK_FIELD_DESC);
            oprot.writeI32(struct.watermark);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupWatermarkNotifyContentTupleSchemeFactory implements SchemeFactory {
        public GroupWatermarkNotifyContentTupleScheme getScheme() {
            return new GroupWatermarkNotifyContentTupleScheme();
        }
    }

    private static class GroupWatermarkNotifyContentTupleScheme extends TupleScheme<GroupWatermarkNotifyContent> {

        /**
         * Writes a 2-bit presence set, then only the present values in id order; with only
         * watermark set, the set is {1} and a single I32 follows.
         */
        @Override
        public void write(TProtocol prot, GroupWatermarkNotifyContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetGroupid()) {
                optionals.set(0);
            }
            if (struct.isSetWatermark()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetGroupid()) {
                oprot.writeI32(struct.groupid);
            }
            if (struct.isSetWatermark()) {
                oprot.writeI32(struct.watermark);
            }
        }

        /**
         * Must mirror write exactly, reading the 2-bit set and then each flagged value in the same
         * order, because tuple encoding carries no field ids or types; fields whose bit is clear
         * are left as they were.
         */
        @Override
        public void read(TProtocol prot, GroupWatermarkNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.groupid = iprot.readI32();
                struct.setGroupidIsSet(true);
            }
            if (incoming.get(1)) {
                struct.watermark = iprot.readI32();
                struct.setWatermarkIsSet(true);
            }
        }
    }

    /**
     * Links each field to its Thrift id and its name, for lookup in either direction.
     */
    public static enum _Fields implements TFieldIdEnum {
        GROUPID((short) 1, "groupid"),
        WATERMARK((short) 2, "watermark");

        /**
         * Filled once from every constant in the static block; findByName returns null for an
         * unknown name.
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
                    return GROUPID;
                case 2:
                    return WATERMARK;
                default:
                    return null;
            }
        }

        /**
         * Throwing variant for callers that treat an unknown id as an error.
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
