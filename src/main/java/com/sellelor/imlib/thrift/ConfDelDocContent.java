/*
 * Holds a record of an event id, content id, operator id and document name, and converts it to and
 * from Thrift protocols. Setters for the three long fields flip bits in a shared isset byte, while
 * the name counts as set whenever it is non-null. compareTo and both serialization schemes read
 * these flags. read and write pick a scheme by the protocol's scheme class from the map filled in
 * the static block. The standard scheme writes tagged fields ended by a stop marker, and the tuple
 * scheme writes a four-bit presence mask followed by only the present values; Java serialization
 * goes through the same path over the compact protocol.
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

public class ConfDelDocContent implements Serializable, Cloneable, Comparable<ConfDelDocContent>, TBase<ConfDelDocContent, ConfDelDocContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("ConfDelDocContent");
    /**
     * Each descriptor pairs a wire type (10 for the i64 ids, 11 for the string name) with the
     * field id the standard scheme matches on when reading. Changing an id or type breaks
     * compatibility with peers using the old layout.
     */
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    private static final TField CONTENT_ID_FIELD_DESC = new TField("contentId", (byte) 10, (short) 2);
    private static final TField OPERATORID_FIELD_DESC = new TField("operatorid", (byte) 10, (short) 3);
    private static final TField DOC_NAME_FIELD_DESC = new TField("doc_name", (byte) 11, (short) 4);
    /**
     * Keyed by the class a protocol returns from getScheme. It is declared before the static block
     * that fills it, because static initializers run in textual order and the block's put calls
     * need the map to exist.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long eventId;
    public long contentId;
    public long operatorid;
    public String doc_name;
    /**
     * Bit positions inside __isset_bitfield: eventId uses bit 0, contentId bit 1 and operatorid
     * bit 2. doc_name has no bit because null already marks it absent.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    private static final int __CONTENTID_ISSET_ID = 1;
    private static final int __OPERATORID_ISSET_ID = 2;
    /**
     * Starts at 0 with no field set. The copy constructor copies it, and readObject resets it
     * before decoding.
     */
    private byte __isset_bitfield = 0;
    /**
     * Assigned once in the static block as an unmodifiable EnumMap and also registered globally
     * with FieldMetaData.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public ConfDelDocContent() {
    }

    /**
     * Marks all three long fields as set, even when a value is 0. doc_name counts as set only if
     * the passed string is non-null.
     */
    public ConfDelDocContent(long eventId, long contentId, long operatorid, String doc_name) {
        this();
        this.eventId = eventId;
        setEventIdIsSet(true);
        this.contentId = contentId;
        setContentIdIsSet(true);
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        this.doc_name = doc_name;
    }

    /**
     * Copies the flag byte along with the values. The String reference is shared, which leaves the
     * copy independent because String is immutable.
     */
    public ConfDelDocContent(ConfDelDocContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
        this.contentId = other.contentId;
        this.operatorid = other.operatorid;
        this.doc_name = other.doc_name;
    }

    public ConfDelDocContent deepCopy() {
        return new ConfDelDocContent(this);
    }

    @Override
    public void clear() {
        // Resets the object to what the no-arg constructor yields: all three flags cleared, longs
        // at 0 and the name null.
        setEventIdIsSet(false);
        this.eventId = 0;
        setContentIdIsSet(false);
        this.contentId = 0;
        setOperatoridIsSet(false);
        this.operatorid = 0;
        this.doc_name = null;
    }

    public long getEventId() {
        return this.eventId;
    }

    public ConfDelDocContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    public void unsetEventId() {
        // Clears only the flag, so getEventId still returns the last stored value until it is
        // overwritten.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public boolean isSetEventId() {
        return EncodingUtils.testBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public void setEventIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EVENTID_ISSET_ID, value);
    }

    public long getContentId() {
        return this.contentId;
    }

    public ConfDelDocContent setContentId(long contentId) {
        this.contentId = contentId;
        setContentIdIsSet(true);
        return this;
    }

    public void unsetContentId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CONTENTID_ISSET_ID);
    }

    public boolean isSetContentId() {
        return EncodingUtils.testBit(__isset_bitfield, __CONTENTID_ISSET_ID);
    }

    public void setContentIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CONTENTID_ISSET_ID, value);
    }

    public long getOperatorid() {
        return this.operatorid;
    }

    public ConfDelDocContent setOperatorid(long operatorid) {
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        return this;
    }

    public void unsetOperatorid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public boolean isSetOperatorid() {
        return EncodingUtils.testBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public void setOperatoridIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OPERATORID_ISSET_ID, value);
    }

    public String getDoc_name() {
        return this.doc_name;
    }

    public ConfDelDocContent setDoc_name(String doc_name) {
        this.doc_name = doc_name;
        return this;
    }

    public void unsetDoc_name() {
        this.doc_name = null;
    }

    public boolean isSetDoc_name() {
        return this.doc_name != null;
    }

    /**
     * Passing true has no effect, because presence follows the string's nullness; only false
     * changes state, by dropping the name.
     */
    public void setDoc_nameIsSet(boolean value) {
        if (!value) {
            this.doc_name = null;
        }
    }

    /**
     * A null value unsets the field. A non-null value is cast to Long or String, so a value of the
     * wrong type throws ClassCastException. A null field makes the switch throw
     * NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case EVENT_ID:
                if (value == null) {
                    unsetEventId();
                } else {
                    setEventId((Long) value);
                }
                break;
            case CONTENT_ID:
                if (value == null) {
                    unsetContentId();
                } else {
                    setContentId((Long) value);
                }
                break;
            case OPERATORID:
                if (value == null) {
                    unsetOperatorid();
                } else {
                    setOperatorid((Long) value);
                }
                break;
            case DOC_NAME:
                if (value == null) {
                    unsetDoc_name();
                } else {
                    setDoc_name((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The longs are returned boxed, and an unset long still yields its stored value, 0 after
     * clear. The name comes back as null when absent.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EVENT_ID:
                return getEventId();
            case CONTENT_ID:
                return getContentId();
            case OPERATORID:
                return getOperatorid();
            case DOC_NAME:
                return getDoc_name();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            // Rejected up front with IllegalArgumentException, because the switch below would
            // otherwise fail on a null enum.
            throw new IllegalArgumentException();
        }
        switch (field) {
            case EVENT_ID:
                return isSetEventId();
            case CONTENT_ID:
                return isSetContentId();
            case OPERATORID:
                return isSetOperatorid();
            case DOC_NAME:
                return isSetDoc_name();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ConfDelDocContent) {
            return this.equals((ConfDelDocContent) that);
        }
        return false;
    }

    /**
     * The three longs are compared by value whatever their isset bits, since their presence flags
     * are fixed at true. For doc_name, two absent names count as equal, while one present and one
     * absent makes the objects unequal.
     */
    public boolean equals(ConfDelDocContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_eventId = true;
        boolean that_present_eventId = true;
        if (this_present_eventId || that_present_eventId) {
            if (!(this_present_eventId && that_present_eventId)) {
                return false;
            }
            if (this.eventId != that.eventId) {
                return false;
            }
        }
        boolean this_present_contentId = true;
        boolean that_present_contentId = true;
        if (this_present_contentId || that_present_contentId) {
            if (!(this_present_contentId && that_present_contentId)) {
                return false;
            }
            if (this.contentId != that.contentId) {
                return false;
            }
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
        boolean this_present_doc_name = this.isSetDoc_name();
        boolean that_present_doc_name = that.isSetDoc_name();
        if (this_present_doc_name || that_present_doc_name) {
            if (!(this_present_doc_name && that_present_doc_name)) {
                return false;
            }
            if (!this.doc_name.equals(that.doc_name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list of presence flag and value pairs and hashes it. An absent name adds only
        // false, so names null versus "x" give lists of seven and eight elements and thus
        // different hashes.
        List<Object> list = new ArrayList<Object>();
        boolean present_eventId = true;
        list.add(present_eventId);
        if (present_eventId) {
            list.add(eventId);
        }
        boolean present_contentId = true;
        list.add(present_contentId);
        if (present_contentId) {
            list.add(contentId);
        }
        boolean present_operatorid = true;
        list.add(present_operatorid);
        if (present_operatorid) {
            list.add(operatorid);
        }
        boolean present_doc_name = isSetDoc_name();
        list.add(present_doc_name);
        if (present_doc_name) {
            list.add(doc_name);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(ConfDelDocContent other) {
        // Objects of different runtime classes are ordered by class name. A null other throws
        // NullPointerException here.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Compares field by field in id order, with an unset field sorting before a set one
        // because false sorts before true. For example, if this has eventId unset and other has it
        // set, the result is -1 without looking at the values; only when both are set are the
        // values compared.
        lastComparison = Boolean.valueOf(isSetEventId()).compareTo(other.isSetEventId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEventId()) {
            lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetContentId()).compareTo(other.isSetContentId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetContentId()) {
            lastComparison = TBaseHelper.compareTo(this.contentId, other.contentId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOperatorid()).compareTo(other.isSetOperatorid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperatorid()) {
            lastComparison = TBaseHelper.compareTo(this.operatorid, other.operatorid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDoc_name()).compareTo(other.isSetDoc_name());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDoc_name()) {
            lastComparison = TBaseHelper.compareTo(this.doc_name, other.doc_name);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        // Returns null for ids other than 1–4.
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // A TTupleProtocol selects the tuple scheme; protocols reporting the standard scheme
        // class, such as the compact protocol, select the standard one. A fresh scheme object is
        // created per call by the factory.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints all four fields regardless of isset flags, and an absent name appears as "null".
        StringBuilder sb = new StringBuilder("ConfDelDocContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("eventId:");
        sb.append(this.eventId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("contentId:");
        sb.append(this.contentId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("operatorid:");
        sb.append(this.operatorid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("doc_name:");
        if (this.doc_name == null) {
            sb.append("null");
        } else {
            sb.append(this.doc_name);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty, so no field is required. It still runs after every standard read and before every
     * standard write, which makes it the hook for any future required-field checks.
     */
    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Serializes the object through the standard scheme into the Java stream. Any
            // TException is wrapped in IOException, as Java serialization requires.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears the flags before decoding so that only fields actually present in the stream
            // end up marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both scheme factories and builds the per-field metadata that Thrift tooling
        // looks up by class.
        schemes.put(StandardScheme.class, new ConfDelDocContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ConfDelDocContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.CONTENT_ID, new FieldMetaData("contentId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.OPERATORID, new FieldMetaData("operatorid", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.DOC_NAME, new FieldMetaData("doc_name", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ConfDelDocContent.class, metaDataMap);
    }

    private static class ConfDelDocContentStandardSchemeFactory implements SchemeFactory {
        /**
         * Returns a new stateless scheme on each call.
         */
        public ConfDelDocContentStandardScheme getScheme() {
            return new ConfDelDocContentStandardScheme();
        }
    }

    private static class ConfDelDocContentStandardScheme extends StandardScheme<ConfDelDocContent> {

        public void read(TProtocol iprot, ConfDelDocContent struct) throws TException {
            TField schemeField;
            // Loops over tagged fields until the stop marker, whose type is 0. Fields missing from
            // the stream keep their current values and flags, so reading into a used object can
            // leave old data behind.
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // The value is read only when the wire type matches i64. A mismatched type
                        // or an unknown field id is skipped, so a peer with extra or retyped
                        // fields does not break decoding.
                        if (schemeField.type == 10) {
                            struct.eventId = iprot.readI64();
                            struct.setEventIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 10) {
                            struct.contentId = iprot.readI64();
                            struct.setContentIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 10) {
                            struct.operatorid = iprot.readI64();
                            struct.setOperatoridIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.doc_name = iprot.readString();
                            // Has no effect, since the non-null string just read already marks the
                            // name as set.
                            struct.setDoc_nameIsSet(true);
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

        public void write(TProtocol oprot, ConfDelDocContent struct) throws TException {
            // The three longs are written even when their flags are clear, so an unset id travels
            // as its stored value, such as 0. The name is written only when non-null, and the stop
            // marker ends the struct.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CONTENT_ID_FIELD_DESC);
            oprot.writeI64(struct.contentId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(OPERATORID_FIELD_DESC);
            oprot.writeI64(struct.operatorid);
            oprot.writeFieldEnd();
            if (struct.doc_name != null) {
                oprot.writeFieldBegin(DOC_NAME_FIELD_DESC);
                oprot.writeString(struct.doc_name);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ConfDelDocContentTupleSchemeFactory implements SchemeFactory {
        public ConfDelDocContentTupleScheme getScheme() {
            return new ConfDelDocContentTupleScheme();
        }
    }

    /**
     * Writes no field ids or types, only a presence mask and values in id order. Both sides must
     * therefore agree on this exact field list and order.
     */
    private static class ConfDelDocContentTupleScheme extends TupleScheme<ConfDelDocContent> {

        @Override
        public void write(TProtocol prot, ConfDelDocContent struct) throws TException {
            // Throws ClassCastException if a protocol reports the tuple scheme without being a
            // TTupleProtocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetEventId()) {
                optionals.set(0);
            }
            if (struct.isSetContentId()) {
                optionals.set(1);
            }
            if (struct.isSetOperatorid()) {
                optionals.set(2);
            }
            if (struct.isSetDoc_name()) {
                optionals.set(3);
            }
            // Mask bits follow the field order. For example, with eventId and doc_name set, bits 0
            // and 3 are written, followed by one i64 and one string, and contentId and operatorid
            // are left off the wire entirely.
            oprot.writeBitSet(optionals, 4);
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
            if (struct.isSetContentId()) {
                oprot.writeI64(struct.contentId);
            }
            if (struct.isSetOperatorid()) {
                oprot.writeI64(struct.operatorid);
            }
            if (struct.isSetDoc_name()) {
                oprot.writeString(struct.doc_name);
            }
        }

        @Override
        public void read(TProtocol prot, ConfDelDocContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the same four-bit mask and then exactly the values it flags. Any bits left
            // clear leave the matching fields untouched.
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.contentId = iprot.readI64();
                struct.setContentIdIsSet(true);
            }
            if (incoming.get(2)) {
                struct.operatorid = iprot.readI64();
                struct.setOperatoridIsSet(true);
            }
            if (incoming.get(3)) {
                struct.doc_name = iprot.readString();
                struct.setDoc_nameIsSet(true);
            }
        }
    }

    /**
     * Links each field's wire id to the name used in metadata and lookups.
     */
    public static enum _Fields implements TFieldIdEnum {
        EVENT_ID((short) 1, "eventId"),
        CONTENT_ID((short) 2, "contentId"),
        OPERATORID((short) 3, "operatorid"),
        DOC_NAME((short) 4, "doc_name");

        /**
         * Filled from every constant when the enum initializes, so findByName returns null for any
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
                    return EVENT_ID;
                case 2:
                    return CONTENT_ID;
                case 3:
                    return OPERATORID;
                case 4:
                    return DOC_NAME;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Same lookup as findByThriftId, but an unknown id such as 5 raises
            // IllegalArgumentException instead of returning null.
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
