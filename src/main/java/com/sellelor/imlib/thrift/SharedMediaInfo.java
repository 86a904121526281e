/*
 * Holds one shared media entry, an optional string id and a 16-bit status, and converts it to and
 * from Thrift protocols. The id counts as set whenever it is non-null, while status has its own
 * bit in __isset_bitfield, kept by setStatus, unsetStatus and the readers. read and write look up
 * a scheme object by the protocol's scheme class, so field-tagged protocols go through the
 * standard scheme and TTupleProtocol through the tuple scheme. Java serialization is routed
 * through the same read and write using the compact protocol. _Fields links wire ids 1 and 2 to
 * names for the generic field accessors.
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

public class SharedMediaInfo implements Serializable, Cloneable, Comparable<SharedMediaInfo>, TBase<SharedMediaInfo, SharedMediaInfo._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("SharedMediaInfo");
    /**
     * Type code 11 is Thrift's string type and 6 its i16 type; ids 1 and 2 must match _Fields and
     * the case labels in the standard reader.
     */
    private static final TField MEDIA_ID_FIELD_DESC = new TField("mediaId", (byte) 11, (short) 1);
    private static final TField STATUS_FIELD_DESC = new TField("status", (byte) 6, (short) 2);
    /**
     * Filled once in the static block with one factory per scheme class; read and write index it
     * by the protocol's getScheme result.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String mediaId;
    public short status;
    /**
     * Bit 0 of __isset_bitfield tracks status, because a primitive short cannot be null; mediaId
     * needs no bit since null already means unset.
     */
    private static final int __STATUS_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public SharedMediaInfo() {
    }

    /**
     * Marks status as set even when the given value is 0, so isSetStatus is true and the tuple
     * writer will include it.
     */
    public SharedMediaInfo(String mediaId, short status) {
        this();
        this.mediaId = mediaId;
        this.status = status;
        setStatusIsSet(true);
    }

    /**
     * Copies the isset bits along with the values; sharing the mediaId reference is enough because
     * String is immutable.
     */
    public SharedMediaInfo(SharedMediaInfo other) {
        __isset_bitfield = other.__isset_bitfield;
        this.mediaId = other.mediaId;
        this.status = other.status;
    }

    public SharedMediaInfo deepCopy() {
        return new SharedMediaInfo(this);
    }

    /**
     * Returns both fields to the unset state, mediaId null and status 0 with its bit cleared, the
     * same as a freshly built instance.
     */
    @Override
    public void clear() {
        this.mediaId = null;
        setStatusIsSet(false);
        this.status = 0;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public SharedMediaInfo setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public void unsetMediaId() {
        this.mediaId = null;
    }

    public boolean isSetMediaId() {
        return this.mediaId != null;
    }

    /**
     * Passing true does nothing, because mediaId only counts as set when non-null; callers must
     * assign the string themselves, as the scheme readers do.
     */
    public void setMediaIdIsSet(boolean value) {
        if (!value) {
            this.mediaId = null;
        }
    }

    public short getStatus() {
        return this.status;
    }

    public SharedMediaInfo setStatus(short status) {
        this.status = status;
        setStatusIsSet(true);
        return this;
    }

    /**
     * Clears only the bit and leaves the stored short in place, so getStatus still returns the old
     * value after this call.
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
     * A null value unsets the field; otherwise the value is cast to String or Short, so passing an
     * Integer for STATUS throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case MEDIA_ID:
                if (value == null) {
                    unsetMediaId();
                } else {
                    setMediaId((String) value);
                }
                break;
            case STATUS:
                if (value == null) {
                    unsetStatus();
                } else {
                    setStatus((Short) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Status comes back boxed as a Short.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case MEDIA_ID:
                return getMediaId();
            case STATUS:
                return getStatus();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case MEDIA_ID:
                return isSetMediaId();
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
        if (that instanceof SharedMediaInfo) {
            return this.equals((SharedMediaInfo) that);
        }
        return false;
    }

    /**
     * mediaId is compared only when both sides hold one, and status is compared by value whether
     * or not its bit is set, so two instances that differ only in that bit are equal.
     */
    public boolean equals(SharedMediaInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_mediaId = this.isSetMediaId();
        boolean that_present_mediaId = that.isSetMediaId();
        if (this_present_mediaId || that_present_mediaId) {
            if (!(this_present_mediaId && that_present_mediaId)) {
                return false;
            }
            if (!this.mediaId.equals(that.mediaId)) {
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

    /**
     * Adds presence flags and values in the same order equals checks them, with status always
     * included, so equal instances give equal hashes.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_mediaId = isSetMediaId();
        list.add(present_mediaId);
        if (present_mediaId) {
            list.add(mediaId);
        }
        boolean present_status = true;
        list.add(present_status);
        if (present_status) {
            list.add(status);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name first, then field by field: an unset field sorts before a set one
     * because Boolean false compares below true, and values are compared only once both sides are
     * known to be set.
     */
    @Override
    public int compareTo(SharedMediaInfo other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetMediaId()).compareTo(other.isSetMediaId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMediaId()) {
            lastComparison = TBaseHelper.compareTo(this.mediaId, other.mediaId);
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

    /**
     * Only StandardScheme and TupleScheme have factories registered in the static block.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints status as its stored value even when its bit is clear, and a null mediaId as the text
     * null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SharedMediaInfo(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("mediaId:");
        if (this.mediaId == null) {
            sb.append("null");
        } else {
            sb.append(this.mediaId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("status:");
        sb.append(this.status);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so the readers and the standard writer accept any combination of set and
     * unset fields.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct with the compact protocol over the object stream and
     * wraps any TException in an IOException.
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
            // Zeroes the isset bits first, so status ends up set only if the stream carries it.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Both factories must be in place before read or write is used; the metadata uses
        // requirement code 3, Thrift's default requirement, plus the same type codes as the field
        // descriptors, and addStructMetaDataMap publishes it for this class.
        schemes.put(StandardScheme.class, new SharedMediaInfoStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SharedMediaInfoTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.MEDIA_ID, new FieldMetaData("mediaId", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.STATUS, new FieldMetaData("status", (byte) 3, new FieldValueMetaData((byte) 6)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SharedMediaInfo.class, metaDataMap);
    }

    private static class SharedMediaInfoStandardSchemeFactory implements SchemeFactory {
        public SharedMediaInfoStandardScheme getScheme() {
            return new SharedMediaInfoStandardScheme();
        }
    }

    private static class SharedMediaInfoStandardScheme extends StandardScheme<SharedMediaInfo> {

        /**
         * Reads fields until the stop marker of type 0; an unknown id, or a known id with an
         * unexpected type, is skipped instead of failing, so data with extra fields still reads.
         */
        public void read(TProtocol iprot, SharedMediaInfo struct) throws TException {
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
                            struct.mediaId = iprot.readString();
                            struct.setMediaIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 6) {
                            struct.status = iprot.readI16();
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

        /**
         * mediaId is omitted when null, but status is always written even when unset; reading that
         * output marks status as set, so a default instance comes back with status 0 flagged set.
         */
        public void write(TProtocol oprot, SharedMediaInfo struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.mediaId != null) {
                oprot.writeFieldBegin(MEDIA_ID_FIELD_DESC);
                oprot.writeString(struct.mediaId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(STATUS_FIELD_DESC);
            oprot.writeI16(struct.status);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class SharedMediaInfoTupleSchemeFactory implements SchemeFactory {
        public SharedMediaInfoTupleScheme getScheme() {
            return new SharedMediaInfoTupleScheme();
        }
    }

    private static class SharedMediaInfoTupleScheme extends TupleScheme<SharedMediaInfo> {

        /**
         * The tuple form has no field headers: a 2-bit set says which fields follow, then the
         * values in id order. For example, id set and status unset gives bits {0} followed by the
         * string alone.
         */
        @Override
        public void write(TProtocol prot, SharedMediaInfo struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetMediaId()) {
                optionals.set(0);
            }
            if (struct.isSetStatus()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetMediaId()) {
                oprot.writeString(struct.mediaId);
            }
            if (struct.isSetStatus()) {
                oprot.writeI16(struct.status);
            }
        }

        /**
         * Mirrors the writer step by step; any change to bit width, bit order or value order must
         * be made on both sides or the stream falls out of step.
         */
        @Override
        public void read(TProtocol prot, SharedMediaInfo struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.mediaId = iprot.readString();
                struct.setMediaIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.status = iprot.readI16();
                struct.setStatusIsSet(true);
            }
        }
    }

    /**
     * Ids and names must stay in line with the field descriptors, the metadata map and the
     * readers' case labels.
     */
    public static enum _Fields implements TFieldIdEnum {
        MEDIA_ID((short) 1, "mediaId"),
        STATUS((short) 2, "status");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Indexes each constant by its wire name for findByName; an unknown name gives null.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 or 2; fieldForId passes that result through
         * unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return MEDIA_ID;
                case 2:
                    return STATUS;
                default:
                    return null;
            }
        }

        /**
         * For callers that treat an unknown id as an error: id 3, for example, throws
         * IllegalArgumentException naming the id.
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
