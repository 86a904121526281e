/*
 * Holds a three-field Thrift record (a JID target, a byte session type and a long top index) and
 * moves it to and from Thrift protocols. read and write choose one of two nested schemes from the
 * static schemes map, using the protocol's scheme class as the key. The standard scheme writes
 * tagged fields ending in a stop marker; the tuple scheme writes a 3-bit presence set followed by
 * only the present values. Presence of to is simply its non-null state, while sessionType and
 * topindex share one byte of isset bits. Java serialization goes through the same write and read,
 * using the compact protocol, and the _Fields enum and metaDataMap give id, name and type lookups
 * for the generic TBase accessors.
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

public class SessionTopContent implements Serializable, Cloneable, Comparable<SessionTopContent>, TBase<SessionTopContent, SessionTopContent._Fields> {
    /**
     * Descriptors used by the standard scheme: the type bytes are Thrift's struct (12), byte (3)
     * and i64 (10) codes, and the shorts are the field ids 1 to 3 that readers switch on.
     */
    private static final TStruct STRUCT_DESC = new TStruct("SessionTopContent");
    private static final TField TO_FIELD_DESC = new TField("to", (byte) 12, (short) 1);
    private static final TField SESSION_TYPE_FIELD_DESC = new TField("sessionType", (byte) 3, (short) 2);
    private static final TField TOPINDEX_FIELD_DESC = new TField("topindex", (byte) 10, (short) 3);
    /**
     * Filled once in the static block with one factory per scheme class; read and write look
     * entries up by the protocol's getScheme(), so a protocol whose scheme is neither class finds
     * no entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public JID to;
    public byte sessionType;
    public long topindex;
    /**
     * Bit positions in __isset_bitfield: bit 0 records sessionType and bit 1 records topindex; to
     * has no bit because null already means unset.
     */
    private static final int __SESSIONTYPE_ISSET_ID = 0;
    private static final int __TOPINDEX_ISSET_ID = 1;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public SessionTopContent() {
    }

    /**
     * Marks both primitive fields as set, so a built instance reports all three fields present
     * whenever to is non-null.
     */
    public SessionTopContent(JID to, byte sessionType, long topindex) {
        this();
        this.to = to;
        this.sessionType = sessionType;
        setSessionTypeIsSet(true);
        this.topindex = topindex;
        setTopindexIsSet(true);
    }

    /**
     * Copies the isset bits verbatim and gives the copy its own JID via the JID copy constructor;
     * the primitives are copied by value.
     */
    public SessionTopContent(SessionTopContent other) {
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetTo()) {
            this.to = new JID(other.to);
        }
        this.sessionType = other.sessionType;
        this.topindex = other.topindex;
    }

    public SessionTopContent deepCopy() {
        return new SessionTopContent(this);
    }

    /**
     * Resets to the state of a freshly constructed instance: to is null, and both primitives are
     * zero with their isset bits cleared.
     */
    @Override
    public void clear() {
        this.to = null;
        setSessionTypeIsSet(false);
        this.sessionType = 0;
        setTopindexIsSet(false);
        this.topindex = 0;
    }

    public JID getTo() {
        return this.to;
    }

    public SessionTopContent setTo(JID to) {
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
     * Only false has an effect, nulling to; true leaves to as it is, since presence is read from
     * to itself.
     */
    public void setToIsSet(boolean value) {
        if (!value) {
            this.to = null;
        }
    }

    public byte getSessionType() {
        return this.sessionType;
    }

    /**
     * Setting a value also sets its isset bit, while unsetSessionType clears the bit but leaves
     * the stored byte in place.
     */
    public SessionTopContent setSessionType(byte sessionType) {
        this.sessionType = sessionType;
        setSessionTypeIsSet(true);
        return this;
    }

    public void unsetSessionType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID);
    }

    public boolean isSetSessionType() {
        return EncodingUtils.testBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID);
    }

    public void setSessionTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID, value);
    }

    public long getTopindex() {
        return this.topindex;
    }

    public SessionTopContent setTopindex(long topindex) {
        this.topindex = topindex;
        setTopindexIsSet(true);
        return this;
    }

    /**
     * Clears only the bit; getTopindex still returns the old number afterwards.
     */
    public void unsetTopindex() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOPINDEX_ISSET_ID);
    }

    public boolean isSetTopindex() {
        return EncodingUtils.testBit(__isset_bitfield, __TOPINDEX_ISSET_ID);
    }

    public void setTopindexIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOPINDEX_ISSET_ID, value);
    }

    /**
     * Generic setter for the TBase interface: null unsets the field, otherwise value must be a
     * JID, Byte or Long matching the field, or the cast fails with ClassCastException; a null
     * field makes the switch throw NullPointerException.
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
            case TOPINDEX:
                if (value == null) {
                    unsetTopindex();
                } else {
                    setTopindex((Long) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Primitives come back boxed as Byte and Long, and are returned even when their isset bit is
     * clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TO:
                return getTo();
            case SESSION_TYPE:
                return getSessionType();
            case TOPINDEX:
                return getTopindex();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, a null field is rejected up front with IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TO:
                return isSetTo();
            case SESSION_TYPE:
                return isSetSessionType();
            case TOPINDEX:
                return isSetTopindex();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof SessionTopContent) {
            return this.equals((SessionTopContent) that);
        }
        return false;
    }

    /**
     * Fields are compared in id order; to must be present in both or neither and then equal, while
     * sessionType and topindex are treated as always present, so their isset bits do not affect
     * the result and only the stored values are compared.
     */
    public boolean equals(SessionTopContent that) {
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
        boolean this_present_topindex = true;
        boolean that_present_topindex = true;
        if (this_present_topindex || that_present_topindex) {
            if (!(this_present_topindex && that_present_topindex)) {
                return false;
            }
            if (this.topindex != that.topindex) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list of presence flags and values with the same shape equals checks; with to
        // unset, for example, it hashes [false, true, sessionType, true, topindex], and the
        // primitives' flags are always true, matching equals.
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
        boolean present_topindex = true;
        list.add(present_topindex);
        if (present_topindex) {
            list.add(topindex);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name when the classes differ, then field by field in id order, comparing
     * presence before value; because Boolean true sorts after false, an instance with a field set
     * comes after one with it unset. Unlike equals, this checks the isset bits of sessionType and
     * topindex, so instances that differ only in those bits compare non-zero while equals reports
     * them equal.
     */
    @Override
    public int compareTo(SessionTopContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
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
        lastComparison = Boolean.valueOf(isSetTopindex()).compareTo(other.isSetTopindex());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTopindex()) {
            lastComparison = TBaseHelper.compareTo(this.topindex, other.topindex);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for ids other than 1 to 3.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatch relies on the protocol's getScheme() returning one of the two classes registered in
     * the static block.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // The first flag is already false after the first field, so each later field is preceded
        // by a comma; primitives print their stored numbers even when unset, giving
        // SessionTopContent(to:null, sessionType:0, topindex:0) for a new instance.
        StringBuilder sb = new StringBuilder("SessionTopContent(");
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
        sb.append("topindex:");
        sb.append(this.topindex);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Imposes no required-field checks here; it only delegates to the nested JID when one is
     * present.
     */
    public void validate() throws TException {
        if (to != null) {
            to.validate();
        }
    }

    /**
     * Java serialization writes the Thrift compact encoding instead of default field
     * serialization, wrapping any TException in IOException.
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
            // Clears the bits so that presence comes only from what the compact read finds in the
            // stream.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both scheme factories and builds the immutable per-field metadata, with
        // requirement type 3 (Thrift's default requirement) and value types matching the field
        // descriptors, then registers it globally for this class.
        schemes.put(StandardScheme.class, new SessionTopContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SessionTopContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.TO, new FieldMetaData("to", (byte) 3, new StructMetaData((byte) 12, JID.class)));
        tmpMap.put(_Fields.SESSION_TYPE, new FieldMetaData("sessionType", (byte) 3, new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.TOPINDEX, new FieldMetaData("topindex", (byte) 3, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SessionTopContent.class, metaDataMap);
    }

    private static class SessionTopContentStandardSchemeFactory implements SchemeFactory {
        public SessionTopContentStandardScheme getScheme() {
            return new SessionTopContentStandardScheme();
        }
    }

    private static class SessionTopContentStandardScheme extends StandardScheme<SessionTopContent> {

        /**
         * Reads tagged fields until the stop marker (type 0); a known id with an unexpected wire
         * type, and any unknown id, is skipped, so the matching value stays untouched and its
         * isset bit stays clear. validate runs only after the whole struct has been consumed.
         */
        public void read(TProtocol iprot, SessionTopContent struct) throws TException {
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
                            // A fresh JID is created before reading, so any previous to value is
                            // replaced rather than merged.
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
                        if (schemeField.type == 10) {
                            struct.topindex = iprot.readI64();
                            struct.setTopindexIsSet(true);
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
         * Validates first, then writes to only when non-null but always writes sessionType and
         * topindex whatever their isset bits, so the stream carries zeros for unset primitives.
         */
        public void write(TProtocol oprot, SessionTopContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.to != null) {
                oprot.writeFieldBegin(TO_FIELD_DESC);
                struct.to.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SESSION_TYPE_FIELD_DESC);
            oprot.writeByte(struct.sessionType);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(TOPINDEX_FIELD_DESC);
            oprot.writeI64(struct.topindex);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class SessionTopContentTupleSchemeFactory implements SchemeFactory {
        public SessionTopContentTupleScheme getScheme() {
            return new SessionTopContentTupleScheme();
        }
    }

    private static class SessionTopContentTupleScheme extends TupleScheme<SessionTopContent> {

        @Override
        public void write(TProtocol prot, SessionTopContent struct) throws TException {
            // Casting requires a TTupleProtocol; any other protocol type throws
            // ClassCastException.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Presence bits 0, 1 and 2 stand for to, sessionType and topindex; with only the two
            // primitives set, for example, bits 1 and 2 go out, then the byte and the i64, and no
            // JID.
            BitSet optionals = new BitSet();
            if (struct.isSetTo()) {
                optionals.set(0);
            }
            if (struct.isSetSessionType()) {
                optionals.set(1);
            }
            if (struct.isSetTopindex()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetTo()) {
                struct.to.write(oprot);
            }
            if (struct.isSetSessionType()) {
                oprot.writeByte(struct.sessionType);
            }
            if (struct.isSetTopindex()) {
                oprot.writeI64(struct.topindex);
            }
        }

        @Override
        public void read(TProtocol prot, SessionTopContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Values must be read in exactly the order write emits them, because the tuple
            // encoding carries no field ids; absent fields keep their current values and bits.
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
                struct.topindex = iprot.readI64();
                struct.setTopindexIsSet(true);
            }
        }
    }

    /**
     * Links each field's Thrift id and name to the generic TBase accessors; lookups by id go
     * through a switch and lookups by name go through the byName map.
     */
    public static enum _Fields implements TFieldIdEnum {
        TO((short) 1, "to"),
        SESSION_TYPE((short) 2, "sessionType"),
        TOPINDEX((short) 3, "topindex");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Fills byName once at class load from every constant, keyed by the wire field name
            // such as sessionType rather than the constant name SESSION_TYPE.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TO;
                case 2:
                    return SESSION_TYPE;
                case 3:
                    return TOPINDEX;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException; for example, 4 yields
         * the message Field 4 doesn't exist!
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for an unknown name; matching is case-sensitive on the wire names.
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
