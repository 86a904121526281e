/*
 * Holds a JID struct named to, a byte sessionType and a list of long sequence numbers, and moves
 * them through the Thrift standard and tuple encodings and Java serialization. Presence differs by
 * field: to and seqList count as set when non-null, while sessionType uses bit 0 of
 * __isset_bitfield. The standard scheme writes to and seqList only when non-null but always writes
 * sessionType; the tuple scheme writes a 3-bit presence set followed by only the set fields.
 * validate runs before each standard write and after each standard read, and it checks only the
 * nested JID.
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

public class AtMessageReadedContent implements Serializable, Cloneable, Comparable<AtMessageReadedContent>, TBase<AtMessageReadedContent, AtMessageReadedContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("AtMessageReadedContent");
    /**
     * Wire types in these descriptors: 12 is a struct, 3 a byte and 15 a list. The short is the
     * field id that the standard reader switches on.
     */
    private static final TField TO_FIELD_DESC = new TField("to", (byte) 12, (short) 1);
    private static final TField SESSION_TYPE_FIELD_DESC = new TField("sessionType", (byte) 3, (short) 2);
    private static final TField SEQ_LIST_FIELD_DESC = new TField("seqList", (byte) 15, (short) 3);
    /**
     * Filled in the static block with only the standard and tuple factories; read and write look
     * up the protocol's scheme class here.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * A null to or seqList means unset; these two reference fields have no flag bits.
     */
    public JID to;
    public byte sessionType;
    public List<Long> seqList;
    /**
     * Only sessionType, being a primitive, needs a flag bit, and it uses bit 0.
     */
    private static final int __SESSIONTYPE_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public AtMessageReadedContent() {
    }

    /**
     * Marks sessionType as set. to and seqList count as set only if the arguments are non-null,
     * and the list is stored as given rather than copied.
     */
    public AtMessageReadedContent(JID to, byte sessionType, List<Long> seqList) {
        this();
        this.to = to;
        this.sessionType = sessionType;
        setSessionTypeIsSet(true);
        this.seqList = seqList;
    }

    /**
     * Copies to through JID's copy constructor and seqList into a new ArrayList, so adding to or
     * removing from the copy's list leaves the source's list alone; null fields stay null.
     */
    public AtMessageReadedContent(AtMessageReadedContent other) {
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetTo()) {
            this.to = new JID(other.to);
        }
        this.sessionType = other.sessionType;
        if (other.isSetSeqList()) {
            this.seqList = new ArrayList<Long>(other.seqList);
        }
    }

    public AtMessageReadedContent deepCopy() {
        return new AtMessageReadedContent(this);
    }

    @Override
    public void clear() {
        // Nulls both references and zeroes sessionType with its flag, giving the state of a new
        // instance.
        this.to = null;
        setSessionTypeIsSet(false);
        this.sessionType = 0;
        this.seqList = null;
    }

    public JID getTo() {
        return this.to;
    }

    /**
     * Stores the reference as given; passing null has the same effect as unsetTo.
     */
    public AtMessageReadedContent setTo(JID to) {
        this.to = to;
        return this;
    }

    public void unsetTo() {
        this.to = null;
    }

    public boolean isSetTo() {
        return this.to != null;
    }

    /**
     * Only false has an effect, which is to null out to. True does nothing because presence
     * follows the reference, which is why the read paths assign to before calling this.
     */
    public void setToIsSet(boolean value) {
        if (!value) {
            this.to = null;
        }
    }

    public byte getSessionType() {
        return this.sessionType;
    }

    public AtMessageReadedContent setSessionType(byte sessionType) {
        this.sessionType = sessionType;
        setSessionTypeIsSet(true);
        return this;
    }

    /**
     * Clears only the flag. The byte value remains and still takes part in equals, hashCode and
     * the standard write.
     */
    public void unsetSessionType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID);
    }

    public boolean isSetSessionType() {
        return EncodingUtils.testBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID);
    }

    public void setSessionTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID, value);
    }

    public List<Long> getSeqList() {
        return this.seqList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this struct.
     */
    public AtMessageReadedContent setSeqList(List<Long> seqList) {
        this.seqList = seqList;
        return this;
    }

    public void unsetSeqList() {
        this.seqList = null;
    }

    public boolean isSetSeqList() {
        return this.seqList != null;
    }

    /**
     * As with setToIsSet, only false matters, and it drops the list.
     */
    public void setSeqListIsSet(boolean value) {
        if (!value) {
            this.seqList = null;
        }
    }

    /**
     * A null value unsets the field; otherwise the value is cast, so SESSION_TYPE needs a Byte and
     * SEQ_LIST a List, whose element type is not checked by the cast.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TO:
                if (value == null) {
                    unsetTo();
                } else {
                    setTo((JID) value);
                }
                break;
            case SESSION_TYPE:
                if (value == null) {
                    unsetSessionType();
                } else {
                    setSessionType((Byte) value);
                }
                break;
            case SEQ_LIST:
                if (value == null) {
                    unsetSeqList();
                } else {
                    setSeqList((List<Long>) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the boxed byte, or the live JID and list references rather than copies.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TO:
                return getTo();
            case SESSION_TYPE:
                return getSessionType();
            case SEQ_LIST:
                return getSeqList();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TO:
                return isSetTo();
            case SESSION_TYPE:
                return isSetSessionType();
            case SEQ_LIST:
                return isSetSeqList();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AtMessageReadedContent) {
            return this.equals((AtMessageReadedContent) that);
        }
        return false;
    }

    /**
     * to and seqList must either both be null or be equal by their own equals. sessionType is
     * always compared by value, regardless of its flag.
     */
    public boolean equals(AtMessageReadedContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_to = this.isSetTo();
        boolean that_present_to = that.isSetTo();
        if (this_present_to || that_present_to) {
            if (!(this_present_to && that_present_to)) {
                return false;
            }
            if (!this.to.equals(that.to)) {
                return false;
            }
        }
        boolean this_present_sessionType = true;
        boolean that_present_sessionType = true;
        if (this_present_sessionType || that_present_sessionType) {
            if (!(this_present_sessionType && that_present_sessionType)) {
                return false;
            }
            if (this.sessionType != that.sessionType) {
                return false;
            }
        }
        boolean this_present_seqList = this.isSetSeqList();
        boolean that_present_seqList = that.isSetSeqList();
        if (this_present_seqList || that_present_seqList) {
            if (!(this_present_seqList && that_present_seqList)) {
                return false;
            }
            if (!this.seqList.equals(that.seqList)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Adds a presence flag and then the value for each field, so a null seqList contributes
        // only false while an empty one contributes true and an empty list.
        List<Object> list = new ArrayList<Object>();
        boolean present_to = isSetTo();
        list.add(present_to);
        if (present_to) {
            list.add(to);
        }
        boolean present_sessionType = true;
        list.add(present_sessionType);
        if (present_sessionType) {
            list.add(sessionType);
        }
        boolean present_seqList = isSetSeqList();
        list.add(present_seqList);
        if (present_seqList) {
            list.add(seqList);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(AtMessageReadedContent other) {
        // other must be non-null. Different runtime classes are ordered by class name.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // For to, sessionType and seqList in that order, an unset field sorts before a set one,
        // and values are compared only when both are set. The first non-zero result is returned.
        lastComparison = Boolean.valueOf(isSetTo()).compareTo(other.isSetTo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTo()) {
            lastComparison = TBaseHelper.compareTo(this.to, other.to);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSessionType()).compareTo(other.isSetSessionType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSessionType()) {
            lastComparison = TBaseHelper.compareTo(this.sessionType, other.sessionType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSeqList()).compareTo(other.isSetSeqList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSeqList()) {
            lastComparison = TBaseHelper.compareTo(this.seqList, other.seqList);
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
     * A new scheme object from the matching factory fills this instance; a protocol whose scheme
     * class is not registered finds no factory.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints null for a missing to or seqList and the raw sessionType even when its flag is
        // clear, for example AtMessageReadedContent(to:null, sessionType:0, seqList:[1, 2]).
        StringBuilder sb = new StringBuilder("AtMessageReadedContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("to:");
        if (this.to == null) {
            sb.append("null");
        } else {
            sb.append(this.to);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("sessionType:");
        sb.append(this.sessionType);
        first = false;
        if (!first) sb.append(", ");
        sb.append("seqList:");
        if (this.seqList == null) {
            sb.append("null");
        } else {
            sb.append(this.seqList);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the nested JID, and only when it is present; a null to or seqList passes.
     */
    public void validate() throws TException {
        if (to != null) {
            to.validate();
        }
    }

    /**
     * Serializes through the standard write over a compact protocol, wrapping any TException in an
     * IOException.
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
            // Clears the sessionType flag before reading, so it ends up set only if the stream
            // carries it.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // StructMetaData ties field to to the JID class, and ListMetaData records i64 elements for
        // seqList. Requirement byte 3 is Thrift's default requirement.
        schemes.put(StandardScheme.class, new AtMessageReadedContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new AtMessageReadedContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.TO, new FieldMetaData("to", (byte) 3, new StructMetaData((byte) 12, JID.class)));
        tmpMap.put(_Fields.SESSION_TYPE, new FieldMetaData("sessionType", (byte) 3, new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.SEQ_LIST, new FieldMetaData("seqList", (byte) 3, new ListMetaData((byte) 15, new FieldValueMetaData((byte) 10))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AtMessageReadedContent.class, metaDataMap);
    }

    private static class AtMessageReadedContentStandardSchemeFactory implements SchemeFactory {
        public AtMessageReadedContentStandardScheme getScheme() {
            return new AtMessageReadedContentStandardScheme();
        }
    }

    private static class AtMessageReadedContentStandardScheme extends StandardScheme<AtMessageReadedContent> {

        /**
         * Loops until the stop marker (type 0). An unknown id, or a known id with an unexpected
         * wire type, is skipped instead of failing.
         */
        public void read(TProtocol iprot, AtMessageReadedContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 12) {
                            // A new JID is built and filled from the stream before to is marked as
                            // set.
                            struct.to = new JID();
                            struct.to.read(iprot);
                            struct.setToIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 3) {
                            struct.sessionType = iprot.readByte();
                            struct.setSessionTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 15) {
                            // Pre-sizes the list from the count in the list header, then reads
                            // exactly that many i64 values before closing the list.
                            TList _list28 = iprot.readListBegin();
                            struct.seqList = new ArrayList<Long>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                long _elem28 = iprot.readI64();
                                struct.seqList.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setSeqListIsSet(true);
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
         * validate runs first, so an invalid nested JID stops the write before anything is
         * emitted.
         */
        public void write(TProtocol oprot, AtMessageReadedContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // to is omitted when null, which leaves it null on the reading side; sessionType is
            // always emitted.
            if (struct.to != null) {
                oprot.writeFieldBegin(TO_FIELD_DESC);
                struct.to.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SESSION_TYPE_FIELD_DESC);
            oprot.writeByte(struct.sessionType);
            oprot.writeFieldEnd();
            if (struct.seqList != null) {
                oprot.writeFieldBegin(SEQ_LIST_FIELD_DESC);
                // The list header carries element type 10 (i64) and the size, so the reader knows
                // how many values follow.
                oprot.writeListBegin(new TList((byte) 10, struct.seqList.size()));
                for (Long _e16 : struct.seqList) {
                    oprot.writeI64(_e16);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            // The stop marker ends the reader's field loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AtMessageReadedContentTupleSchemeFactory implements SchemeFactory {
        public AtMessageReadedContentTupleScheme getScheme() {
            return new AtMessageReadedContentTupleScheme();
        }
    }

    private static class AtMessageReadedContentTupleScheme extends TupleScheme<AtMessageReadedContent> {

        @Override
        public void write(TProtocol prot, AtMessageReadedContent struct) throws TException {
            // prot must be a TTupleProtocol. Bit 0 is to, bit 1 is sessionType and bit 2 is
            // seqList. For example, with only seqList [7, 9] set, just bit 2 is on, and then 2, 7
            // and 9 follow.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetTo()) {
                optionals.set(0);
            }
            if (struct.isSetSessionType()) {
                optionals.set(1);
            }
            if (struct.isSetSeqList()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetTo()) {
                struct.to.write(oprot);
            }
            if (struct.isSetSessionType()) {
                oprot.writeByte(struct.sessionType);
            }
            if (struct.isSetSeqList()) {
                // Tuple lists carry a bare i32 count with no element-type header; the reader
                // assumes i64 elements.
                oprot.writeI32(struct.seqList.size());
                for (Long _e16 : struct.seqList) {
                    oprot.writeI64(_e16);
                }
            }
        }

        @Override
        public void read(TProtocol prot, AtMessageReadedContent struct) throws TException {
            // Fields whose bit is clear keep their current values. The list is rebuilt from the
            // i32 count with element type fixed at i64, which mirrors the writer.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.to = new JID();
                struct.to.read(iprot);
                struct.setToIsSet(true);
            }
            if (incoming.get(1)) {
                struct.sessionType = iprot.readByte();
                struct.setSessionTypeIsSet(true);
            }
            if (incoming.get(2)) {
                TList _list16 = new TList((byte) 10, iprot.readI32());
                struct.seqList = new ArrayList<Long>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    long _elem16 = iprot.readI64();
                    struct.seqList.add(_elem16);
                }
                struct.setSeqListIsSet(true);
            }
        }
    }

    /**
     * Links field ids 1 to 3 to their names for the generic accessors and the metadata map.
     */
    public static enum _Fields implements TFieldIdEnum {
        TO((short) 1, "to"),
        SESSION_TYPE((short) 2, "sessionType"),
        SEQ_LIST((short) 3, "seqList");

        /**
         * Filled with every constant in the static block; findByName returns null for an unknown
         * name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids return null, and the standard reader skips such fields on its own.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TO;
                case 2:
                    return SESSION_TYPE;
                case 3:
                    return SEQ_LIST;
                default:
                    return null;
            }
        }

        /**
         * Turns a null lookup into an IllegalArgumentException that names the missing id.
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
