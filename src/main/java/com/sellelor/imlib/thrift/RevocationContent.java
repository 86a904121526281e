/*
 * Holds a single 64-bit sequence number and moves it to and from Thrift protocols. read and write
 * look up a scheme factory in the static schemes map by the protocol's scheme class. Field-tagged
 * protocols go through the standard scheme and TTupleProtocol goes through the tuple scheme.
 * Because a long cannot be null, whether seq has been assigned is kept as bit 0 of
 * __isset_bitfield, apart from the value. setSeq, the value constructor and both readers turn that
 * bit on, while clear and unsetSeq turn it off. Java serialization is routed through the compact
 * protocol in writeObject and readObject.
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

public class RevocationContent implements Serializable, Cloneable, Comparable<RevocationContent>, TBase<RevocationContent, RevocationContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("RevocationContent");
    /**
     * Field id 1 with wire type 10, which is TType.I64; the standard writer emits this header and
     * the standard reader matches id 1 against the same type.
     */
    private static final TField SEQ_FIELD_DESC = new TField("seq", (byte) 10, (short) 1);
    /**
     * Keyed by scheme class and filled once in the static block; read and write fail with a
     * NullPointerException if a protocol reports a scheme class that was never registered here.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long seq;
    /**
     * Bit index of seq inside __isset_bitfield; with a single field only bit 0 is ever used.
     */
    private static final int __SEQ_ISSET_ID = 0;
    /**
     * Starts at 0, so a new instance reports seq as unset even though the value itself defaults to
     * 0.
     */
    private byte __isset_bitfield = 0;
    /**
     * Per-field metadata, built in the static block, wrapped as unmodifiable and also registered
     * with FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public RevocationContent() {
    }

    /**
     * Marks seq present, so passing 0 here yields a set field, unlike the no-argument constructor.
     */
    public RevocationContent(long seq) {
        this();
        this.seq = seq;
        setSeqIsSet(true);
    }

    /**
     * Copies the presence bits along with the value, so an unset seq stays unset in the copy.
     */
    public RevocationContent(RevocationContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.seq = other.seq;
    }

    public RevocationContent deepCopy() {
        return new RevocationContent(this);
    }

    @Override
    public void clear() {
        // Drops the presence bit and zeroes the value, returning the instance to the no-argument
        // constructor's state.
        setSeqIsSet(false);
        this.seq = 0;
    }

    public long getSeq() {
        return this.seq;
    }

    /**
     * Always marks the field present and returns this so setters can be chained.
     */
    public RevocationContent setSeq(long seq) {
        this.seq = seq;
        setSeqIsSet(true);
        return this;
    }

    public void unsetSeq() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SEQ_ISSET_ID);
    }

    public boolean isSetSeq() {
        return EncodingUtils.testBit(__isset_bitfield, __SEQ_ISSET_ID);
    }

    public void setSeqIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SEQ_ISSET_ID, value);
    }

    /**
     * A null value unsets seq; any other value must be a Long or the cast throws
     * ClassCastException, and fields other than SEQ are ignored.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case SEQ:
                if (value == null) {
                    unsetSeq();
                } else {
                    setSeq((Long) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the boxed value whether or not seq is set, so an unset field reads back as 0.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case SEQ:
                return getSeq();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case SEQ:
                return isSetSeq();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof RevocationContent) {
            return this.equals((RevocationContent) that);
        }
        return false;
    }

    /**
     * Both presence flags are fixed to true, so only the two seq values are compared and the isset
     * bit plays no part here.
     */
    public boolean equals(RevocationContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_seq = true;
        boolean that_present_seq = true;
        if (this_present_seq || that_present_seq) {
            if (!(this_present_seq && that_present_seq)) {
                return false;
            }
            if (this.seq != that.seq) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the list of presence flag and value, for example seq 5 hashes [true, 5]; like equals,
     * it ignores the isset bit.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_seq = true;
        list.add(present_seq);
        if (present_seq) {
            list.add(seq);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(RevocationContent other) {
        // Instances of different classes are ordered by class name before any field is looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Unset sorts before set, because Boolean false compares below true.
        lastComparison = Boolean.valueOf(isSetSeq()).compareTo(other.isSetSeq());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides are set, so two unset instances compare as 0
        // whatever seq holds.
        if (isSetSeq()) {
            lastComparison = TBaseHelper.compareTo(this.seq, other.seq);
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
        // Prints seq even when it is unset, so an unset field shows as seq:0.
        StringBuilder sb = new StringBuilder("RevocationContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("seq:");
        sb.append(this.seq);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * There are no required fields, so nothing is checked; both standard scheme methods still call
     * it, after reading and before writing.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in Thrift compact form, and a TException is wrapped so
     * callers only see IOException.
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
            // Presence bits are cleared first so that only what the stream supplies ends up marked
            // set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new RevocationContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new RevocationContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 is TFieldRequirementType.DEFAULT and value type 10 is I64.
        tmpMap.put(_Fields.SEQ, new FieldMetaData("seq", (byte) 3, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RevocationContent.class, metaDataMap);
    }

    private static class RevocationContentStandardSchemeFactory implements SchemeFactory {
        public RevocationContentStandardScheme getScheme() {
            return new RevocationContentStandardScheme();
        }
    }

    private static class RevocationContentStandardScheme extends StandardScheme<RevocationContent> {

        /**
         * Reads field headers until a STOP header of type 0; id 1 is taken only when its wire type
         * is I64, and anything else, including unknown ids, is skipped so that data with extra
         * fields can still be read.
         */
        public void read(TProtocol iprot, RevocationContent struct) throws TException {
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
                            struct.seq = iprot.readI64();
                            struct.setSeqIsSet(true);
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
         * Writes seq unconditionally, even when isSetSeq is false, so a reader always sees the
         * field as present.
         */
        public void write(TProtocol oprot, RevocationContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SEQ_FIELD_DESC);
            oprot.writeI64(struct.seq);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class RevocationContentTupleSchemeFactory implements SchemeFactory {
        public RevocationContentTupleScheme getScheme() {
            return new RevocationContentTupleScheme();
        }
    }

    private static class RevocationContentTupleScheme extends TupleScheme<RevocationContent> {

        @Override
        public void write(TProtocol prot, RevocationContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetSeq()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetSeq()) {
                oprot.writeI64(struct.seq);
            }
        }

        @Override
        public void read(TProtocol prot, RevocationContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the one-bit mask from the tuple writer; if bit 0 is clear, seq keeps its
            // current value and presence.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.seq = iprot.readI64();
                struct.setSeqIsSet(true);
            }
        }
    }

    /**
     * Links Thrift field ids and names to the constants used by the reflective accessors such as
     * getFieldValue and isSet.
     */
    public static enum _Fields implements TFieldIdEnum {
        SEQ((short) 1, "seq");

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
         * Returns null for any id other than 1, and fieldForId passes that null on unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return SEQ;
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
         * For example "seq" gives SEQ; an unknown name gives null.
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
