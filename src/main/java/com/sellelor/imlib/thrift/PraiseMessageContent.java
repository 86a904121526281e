/*
 * Holds one record of a 64-bit sequence number and three byte codes, and converts it to and from
 * Apache Thrift protocols. The primitive fields cannot be null, so one presence bit per field in
 * __isset_bitfield records whether a value was assigned. Setters raise that bit, and unset and
 * clear lower it. read and write look up the protocol's scheme in the static schemes map. The
 * standard scheme writes field headers, skips unknown fields and rejects input that lacks seq,
 * operation or sessionType; the tuple scheme writes values in a fixed order. Java serialization
 * goes through the binary protocol.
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
import org.apache.thrift.protocol.TTupleProtocol;

public class PraiseMessageContent
        implements Serializable, Cloneable, Comparable<PraiseMessageContent>, org.apache.thrift.TBase<PraiseMessageContent, PraiseMessageContent._Fields> {
    /**
     * Names the struct and gives each field its wire type and id; the standard scheme writes these
     * descriptors as field headers, and the reader matches on the same ids and types.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("PraiseMessageContent");
    private static final org.apache.thrift.protocol.TField SEQ_FIELD_DESC = new org.apache.thrift.protocol.TField("seq", org.apache.thrift.protocol.TType.I64, (short) 1);
    private static final org.apache.thrift.protocol.TField OPERATION_FIELD_DESC = new org.apache.thrift.protocol.TField("operation", org.apache.thrift.protocol.TType.BYTE, (short) 2);
    private static final org.apache.thrift.protocol.TField SESSION_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("sessionType", org.apache.thrift.protocol.TType.BYTE, (short) 3);
    private static final org.apache.thrift.protocol.TField NOTICE_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("noticeType", org.apache.thrift.protocol.TType.BYTE, (short) 4);
    /**
     * Keyed by the scheme class a protocol reports from getScheme(); the static initializer fills
     * it with the standard and tuple factories.
     */
    private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap();
    /**
     * Unmodifiable field metadata keyed by _Fields; it is built in the static initializer and
     * registered with FieldMetaData there.
     */
    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    /**
     * Bit positions in __isset_bitfield: seq 0, operation 1, sessionType 2, noticeType 3. The
     * accessor methods pass the same numbers as literals, so the two must stay in step.
     */
    private static final int __OPERATION_ISSET_ID = 1;
    private static final int __SEQ_ISSET_ID = 0;
    private static final int __NOTICETYPE_ISSET_ID = 3;
    private static final int __SESSIONTYPE_ISSET_ID = 2;
    /**
     * Presence bits for the four fields. For example, after setSeq and setNoticeType, bits 0 and 3
     * are set and the byte holds 9.
     */
    private byte __isset_bitfield = 0;
    /**
     * The value fields are public; assigning one directly leaves its presence bit unchanged, so
     * isSet checks, equals on noticeType and the required-field check in the standard read ignore
     * the assignment.
     */
    public long seq;
    public byte operation;
    public byte sessionType;
    public byte noticeType;
    /**
     * Holds NOTICE_TYPE, the one optional field; it is assigned in the static initializer.
     */
    private static final _Fields[] optionals;

    /**
     * Leaves every value at zero with no presence bits set.
     */
    public PraiseMessageContent() {
    }

    /**
     * Copies the presence byte along with the values, so the copy reports the same fields as set;
     * every field is a primitive, so later changes to one object never show in the other.
     */
    public PraiseMessageContent(PraiseMessageContent other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.seq = other.seq;
        this.operation = other.operation;
        this.sessionType = other.sessionType;
        this.noticeType = other.noticeType;
    }

    /**
     * Sets and marks the three required fields; noticeType stays unset, so it is left out of
     * writes, toString and hashCode until setNoticeType is called.
     */
    public PraiseMessageContent(long seq, byte operation, byte sessionType) {
        this();
        this.seq = seq;
        setSeqIsSet(true);
        this.operation = operation;
        setOperationIsSet(true);
        this.sessionType = sessionType;
        setSessionTypeIsSet(true);
    }

    /**
     * Delegates to the copy constructor.
     */
    public PraiseMessageContent deepCopy() {
        return new PraiseMessageContent(this);
    }

    /**
     * Zeroes each value and clears its bit, which returns the object to the no-argument state.
     */
    public void clear() {
        setSeqIsSet(false);
        this.seq = 0L;
        setOperationIsSet(false);
        this.operation = 0;
        setSessionTypeIsSet(false);
        this.sessionType = 0;
        setNoticeTypeIsSet(false);
        this.noticeType = 0;
    }

    public long getSeq() {
        return this.seq;
    }

    /**
     * Returns this so setters can be chained, and raises bit 0 so the value counts as present.
     */
    public PraiseMessageContent setSeq(long seq) {
        this.seq = seq;
        setSeqIsSet(true);
        return this;
    }

    /**
     * Only clears the bit; seq keeps its old value, which getSeq still returns and both schemes
     * still write.
     */
    public void unsetSeq() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetSeq() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Passing false clears the bit; the schemes' read methods pass true after reading a value.
     */
    public void setSeqIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public byte getOperation() {
        return this.operation;
    }

    public PraiseMessageContent setOperation(byte operation) {
        this.operation = operation;
        setOperationIsSet(true);
        return this;
    }

    /**
     * As with seq, the value stays in place and is still written, because both writers emit
     * operation without testing its bit.
     */
    public void unsetOperation() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetOperation() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setOperationIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public byte getSessionType() {
        return this.sessionType;
    }

    public PraiseMessageContent setSessionType(byte sessionType) {
        this.sessionType = sessionType;
        setSessionTypeIsSet(true);
        return this;
    }

    public void unsetSessionType() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetSessionType() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setSessionTypeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public byte getNoticeType() {
        return this.noticeType;
    }

    /**
     * Once this bit is set, noticeType is written by both schemes and counts in equals, hashCode
     * and toString.
     */
    public PraiseMessageContent setNoticeType(byte noticeType) {
        this.noticeType = noticeType;
        setNoticeTypeIsSet(true);
        return this;
    }

    /**
     * The only unset that changes serialized output, because the writers test the presence bit of
     * this field alone.
     */
    public void unsetNoticeType() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
    }

    public boolean isSetNoticeType() {
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    public void setNoticeTypeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }

    /**
     * A null value unsets the field. Otherwise the value is cast to Long for SEQ and to Byte for
     * the other fields and then unboxed, so a value of any other type throws ClassCastException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setFieldValue(_Fields field, Object value) {

        switch (field) {
            case SEQ:
                if (value == null) {
                    unsetSeq();
                } else {
                    setSeq((Long) value);
                }
                break;
            case OPERATION:
                if (value == null) {
                    unsetOperation();
                } else {
                    setOperation((Byte) value);
                }
                break;
            case SESSION_TYPE:
                if (value == null) {
                    unsetSessionType();
                } else {
                    setSessionType((Byte) value);
                }
                break;
            case NOTICE_TYPE:
                if (value == null) {
                    unsetNoticeType();
                } else {
                    setNoticeType((Byte) value);
                }
        }

    }

    /**
     * Boxes the current value whether or not its bit is set; after clear(), SEQ yields 0L.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case SEQ:
                return Long.valueOf(getSeq());
            case OPERATION:
                return Byte.valueOf(getOperation());
            case SESSION_TYPE:
                return Byte.valueOf(getSessionType());
            case NOTICE_TYPE:
                return Byte.valueOf(getNoticeType());

        }
        throw new IllegalStateException();
    }

    /**
     * A null field throws IllegalArgumentException; otherwise the answer is the field's presence
     * bit.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case SEQ:
                return isSetSeq();
            case OPERATION:
                return isSetOperation();
            case SESSION_TYPE:
                return isSetSessionType();
            case NOTICE_TYPE:
                return isSetNoticeType();
        }
        throw new IllegalStateException();
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        // Any object that is not a PraiseMessageContent compares unequal.
        if ((that instanceof PraiseMessageContent)) {
            return equals((PraiseMessageContent) that);
        }
        return false;
    }

    /**
     * seq, operation and sessionType are compared by value alone, without their presence bits.
     * noticeType matters only when one side has it set, and then both must have it set with the
     * same value. For example, equal required values with noticeType 0 set on one side and unset
     * on the other are not equal.
     */
    public boolean equals(PraiseMessageContent that) {
        if (that == null) {
            return false;
        }
        if (this.seq != that.seq) {
            return false;
        }
        if (this.operation != that.operation) {
            return false;
        }
        if (this.sessionType != that.sessionType) {
            return false;
        }
        boolean this_present_noticeType = isSetNoticeType();
        boolean that_present_noticeType = that.isSetNoticeType();
        if (this_present_noticeType || that_present_noticeType) {
            if ((!this_present_noticeType) || (!that_present_noticeType)) {
                return false;
            }
            if (this.noticeType != that.noticeType) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors equals so that equal objects hash alike. A true marker and the value are added for
     * each required field, then noticeType's presence flag, and the value only when it is set;
     * List.hashCode combines the entries.
     */
    public int hashCode() {
        List<Object> list = new ArrayList();

        list.add(Boolean.valueOf(true));
        list.add(Long.valueOf(this.seq));
        list.add(Boolean.valueOf(true));
        list.add(Byte.valueOf(this.operation));
        list.add(Boolean.valueOf(true));
        list.add(Byte.valueOf(this.sessionType));
        boolean present_noticeType = isSetNoticeType();
        list.add(Boolean.valueOf(present_noticeType));
        if (present_noticeType) {
            list.add(Byte.valueOf(this.noticeType));
        }
        return list.hashCode();
    }

    /**
     * Orders field by field in id order. Each field compares presence first (unset sorts before
     * set, because false < true), then the value when set, and the first non-zero result decides.
     * Unlike equals, presence of the required fields counts here. For example, seq 5 against seq 7
     * returns a negative result before operation is looked at. Objects of different classes are
     * ordered by class name.
     */
    public int compareTo(PraiseMessageContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetSeq()).compareTo(Boolean.valueOf(other.isSetSeq()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSeq()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.seq, other.seq);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOperation()).compareTo(Boolean.valueOf(other.isSetOperation()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperation()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.operation, other.operation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSessionType()).compareTo(Boolean.valueOf(other.isSetSessionType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSessionType()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.sessionType, other.sessionType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetNoticeType()).compareTo(Boolean.valueOf(other.isSetNoticeType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNoticeType()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.noticeType, other.noticeType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for ids outside 1–4.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Gets a new scheme object from the factory registered for the protocol's scheme class, then
     * lets it fill this object.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot)
            throws org.apache.thrift.TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot)
            throws org.apache.thrift.TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints the three required values whatever their bits and adds noticeType only when set. For
     * example, seq 5, operation 1 and sessionType 2 give "PraiseMessageContent(seq:5, operation:1,
     * sessionType:2)".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("PraiseMessageContent(");

        sb.append("seq:");
        sb.append(this.seq);
        sb.append(", ");
        sb.append("operation:");
        sb.append(this.operation);
        sb.append(", ");
        sb.append("sessionType:");
        sb.append(this.sessionType);
        if (isSetNoticeType()) {
            sb.append(", ");
            sb.append("noticeType:");
            sb.append(this.noticeType);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks; the required-field check on input is done in the standard scheme's read.
     */
    public void validate()
            throws org.apache.thrift.TException {
    }

    /**
     * Java serialization writes the struct with the binary protocol straight onto the object
     * stream, and wraps any TException in an IOException.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        try {
            write(new org.apache.thrift.protocol.TBinaryProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (org.apache.thrift.TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        try {
            // Starts with no bits set, so after reading only the fields present in the stream are
            // marked.
            this.__isset_bitfield = 0;
            read(new org.apache.thrift.protocol.TBinaryProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (org.apache.thrift.TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Each key must be the class that protocols return from getScheme(), or read and write
        // will not find a factory.
        schemes.put(org.apache.thrift.scheme.StandardScheme.class, new PraiseMessageContentStandardSchemeFactory());
        schemes.put(org.apache.thrift.scheme.TupleScheme.class, new PraiseMessageContentTupleSchemeFactory());
        optionals = new _Fields[]{_Fields.NOTICE_TYPE};

        Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        // In the metadata, requirement 1 marks the three required fields and 2 marks the optional
        // noticeType; value type 10 is Thrift's I64 and 3 is BYTE, which match the field
        // descriptors.
        tmpMap.put(_Fields.SEQ, new org.apache.thrift.meta_data.FieldMetaData("seq", (byte) 1,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.OPERATION, new org.apache.thrift.meta_data.FieldMetaData("operation", (byte) 1,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 3)));

        tmpMap.put(_Fields.SESSION_TYPE, new org.apache.thrift.meta_data.FieldMetaData("sessionType", (byte) 1,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 3)));

        tmpMap.put(_Fields.NOTICE_TYPE, new org.apache.thrift.meta_data.FieldMetaData("noticeType", (byte) 2,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 3)));

        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map so that FieldMetaData.getStructMetaDataMap can return it for this
        // class.
        org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(PraiseMessageContent.class, metaDataMap);
    }

    /**
     * Pairs each field with its wire id and name; the ids match the TField descriptors and the ids
     * the standard read switches on.
     */
    public static enum _Fields
            implements org.apache.thrift.TFieldIdEnum {
        SEQ((short) 1, "seq"),
        OPERATION((short) 2, "operation"),
        SESSION_TYPE((short) 3, "sessionType"),
        NOTICE_TYPE((short) 4, "noticeType");

        /**
         * Filled in the enum's static block, after all the constants exist.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Unknown ids give null; findByThriftIdOrThrow throws IllegalArgumentException for them
         * instead.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return SEQ;
                case 2:
                    return OPERATION;
                case 3:
                    return SESSION_TYPE;
                case 4:
                    return NOTICE_TYPE;

            }
            return null;
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Looks up the exact field name, such as "sessionType"; unknown names give null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }
    }

    private static class PraiseMessageContentStandardSchemeFactory
            implements org.apache.thrift.scheme.SchemeFactory {
        private PraiseMessageContentStandardSchemeFactory() {
        }

        public PraiseMessageContent.PraiseMessageContentStandardScheme getScheme() {
            return new PraiseMessageContent.PraiseMessageContentStandardScheme();
        }
    }

    private static class PraiseMessageContentStandardScheme
            extends org.apache.thrift.scheme.StandardScheme<PraiseMessageContent> {
        public void read(org.apache.thrift.protocol.TProtocol iprot, PraiseMessageContent struct)
                throws org.apache.thrift.TException {
            // Reads field headers until the STOP header, whose type is 0. A known id is read only
            // when its wire type matches (10 for seq, 3 for the byte fields); otherwise the value
            // is skipped. Ids outside 1–4 are skipped too. If an id repeats, the later value wins.
            iprot.readStructBegin();
            for (; ; ) {
                org.apache.thrift.protocol.TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            struct.seq = iprot.readI64();
                            struct.setSeqIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 3) {
                            struct.operation = iprot.readByte();
                            struct.setOperationIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 3) {
                            struct.sessionType = iprot.readByte();
                            struct.setSessionTypeIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 3) {
                            struct.noticeType = iprot.readByte();
                            struct.setNoticeTypeIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Checked after the whole struct is consumed, so the fields may arrive in any order.
            // noticeType may be absent. The bits are not cleared before reading, so on an object
            // that is read into again, a field set earlier counts as present.
            if (!struct.isSetSeq()) {
                throw new org.apache.thrift.protocol.TProtocolException("Required field 'seq' was not found in serialized data! Struct: " + toString());
            }
            if (!struct.isSetOperation()) {
                throw new org.apache.thrift.protocol.TProtocolException("Required field 'operation' was not found in serialized data! Struct: " + toString());
            }
            if (!struct.isSetSessionType()) {
                throw new org.apache.thrift.protocol.TProtocolException("Required field 'sessionType' was not found in serialized data! Struct: " + toString());
            }
            struct.validate();
        }

        /**
         * The three required fields are written from their current values even when their bits are
         * clear, and noticeType only when set. writeFieldStop ends the field list, which is what
         * stops the reader's loop.
         */
        public void write(org.apache.thrift.protocol.TProtocol oprot, PraiseMessageContent struct)
                throws org.apache.thrift.TException {
            struct.validate();

            oprot.writeStructBegin(PraiseMessageContent.STRUCT_DESC);
            oprot.writeFieldBegin(PraiseMessageContent.SEQ_FIELD_DESC);
            oprot.writeI64(struct.seq);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PraiseMessageContent.OPERATION_FIELD_DESC);
            oprot.writeByte(struct.operation);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PraiseMessageContent.SESSION_TYPE_FIELD_DESC);
            oprot.writeByte(struct.sessionType);
            oprot.writeFieldEnd();
            if (struct.isSetNoticeType()) {
                oprot.writeFieldBegin(PraiseMessageContent.NOTICE_TYPE_FIELD_DESC);
                oprot.writeByte(struct.noticeType);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class PraiseMessageContentTupleSchemeFactory
            implements org.apache.thrift.scheme.SchemeFactory {
        private PraiseMessageContentTupleSchemeFactory() {
        }

        public PraiseMessageContent.PraiseMessageContentTupleScheme getScheme() {
            return new PraiseMessageContent.PraiseMessageContentTupleScheme();
        }
    }

    /**
     * Writes no field headers, so reader and writer must agree on the exact order: seq, operation,
     * sessionType, a one-bit BitSet, then noticeType only if bit 0 is set. For example, a set
     * noticeType writes the bitset {0} followed by its byte, and an unset one writes an empty
     * bitset and nothing after it.
     */
    private static class PraiseMessageContentTupleScheme
            extends org.apache.thrift.scheme.TupleScheme<PraiseMessageContent> {
        public void write(org.apache.thrift.protocol.TProtocol prot, PraiseMessageContent struct)
                throws org.apache.thrift.TException {
            // The cast throws ClassCastException if this scheme is handed a protocol other than
            // TTupleProtocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;

            oprot.writeI64(struct.seq);
            oprot.writeByte(struct.operation);
            oprot.writeByte(struct.sessionType);
            BitSet optionals = new BitSet();
            if (struct.isSetNoticeType()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetNoticeType()) {
                oprot.writeByte(struct.noticeType);
            }
        }

        public void read(org.apache.thrift.protocol.TProtocol prot, PraiseMessageContent struct)
                throws org.apache.thrift.TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;

            // The three required fields are always present in tuple form, so their bits are raised
            // without any check.
            struct.seq = iprot.readI64();
            struct.setSeqIsSet(true);
            struct.operation = iprot.readByte();
            struct.setOperationIsSet(true);
            struct.sessionType = iprot.readByte();
            struct.setSessionTypeIsSet(true);
            // Must read the same one-bit width the writer used, or the bytes that follow are
            // misread.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.noticeType = iprot.readByte();
                struct.setNoticeTypeIsSet(true);
            }
        }
    }
}
