/*
 * Holds a 64-bit contentId, two strings (summary_name, down_url) and two 32-bit ints (size,
 * operatorid), and moves them to and from Apache Thrift protocols. The three primitive fields
 * record whether they are present in a three-bit byte mask, while each string counts as present
 * exactly when it is non-null; setters, unsetters and both readers keep those flags in step with
 * the values. read and write look up a codec in a static map, keyed by the protocol's scheme class
 * and filled when the class loads. The standard codec writes tagged fields; the tuple codec writes
 * a presence bit set followed by the present values only. Java serialization goes through the same
 * read and write using the compact protocol.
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
 * The public fields can be assigned directly, but doing so leaves the presence flags for
 * contentId, size and operatorid untouched. isSet, compareTo and the tuple codec read those flags,
 * so assign through the setters when presence matters.
 */
public class SummaryCreateContent implements Serializable, Cloneable, Comparable<SummaryCreateContent>, TBase<SummaryCreateContent, SummaryCreateContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("SummaryCreateContent");
    /**
     * Field descriptors used by the standard codec. The type bytes are Thrift's I64 (10), STRING
     * (11) and I32 (8), and the short is the field id. Both must agree with _Fields and with the
     * switch in the standard read.
     */
    private static final TField CONTENT_ID_FIELD_DESC = new TField("contentId", (byte) 10, (short) 1);
    private static final TField SUMMARY_NAME_FIELD_DESC = new TField("summary_name", (byte) 11, (short) 2);
    private static final TField DOWN_URL_FIELD_DESC = new TField("down_url", (byte) 11, (short) 3);
    private static final TField SIZE_FIELD_DESC = new TField("size", (byte) 8, (short) 4);
    private static final TField OPERATORID_FIELD_DESC = new TField("operatorid", (byte) 8, (short) 5);
    /**
     * Maps a scheme class to the factory that builds its codec. read and write index it with the
     * protocol's getScheme(), so a protocol whose scheme is not one of the two registered here
     * gets null back.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long contentId;
    public String summary_name;
    public String down_url;
    public int size;
    public int operatorid;
    /**
     * Bit positions inside __isset_bitfield. Only the primitive fields need them, because a
     * primitive cannot be null to signal absence.
     */
    private static final int __CONTENTID_ISSET_ID = 0;
    private static final int __SIZE_ISSET_ID = 1;
    private static final int __OPERATORID_ISSET_ID = 2;
    /**
     * Presence mask: bit 0 is contentId, bit 1 is size and bit 2 is operatorid. With all three set
     * it holds 7.
     */
    private byte __isset_bitfield = 0;
    /**
     * Unmodifiable per-field metadata, filled in the static block below and registered globally
     * with FieldMetaData for reflective lookups.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public SummaryCreateContent() {
    }

    /**
     * Marks all three primitives as set. The strings are stored as given, so passing null leaves
     * that string unset.
     */
    public SummaryCreateContent(long contentId, String summary_name, String down_url, int size, int operatorid) {
        this();
        this.contentId = contentId;
        setContentIdIsSet(true);
        this.summary_name = summary_name;
        this.down_url = down_url;
        this.size = size;
        setSizeIsSet(true);
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
    }

    /**
     * Copies the presence mask and every value. The strings are shared by reference, which is
     * enough for deepCopy because String is immutable.
     */
    public SummaryCreateContent(SummaryCreateContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.contentId = other.contentId;
        this.summary_name = other.summary_name;
        this.down_url = other.down_url;
        this.size = other.size;
        this.operatorid = other.operatorid;
    }

    public SummaryCreateContent deepCopy() {
        return new SummaryCreateContent(this);
    }

    @Override
    public void clear() {
        setContentIdIsSet(false);
        this.contentId = 0;
        this.summary_name = null;
        this.down_url = null;
        setSizeIsSet(false);
        this.size = 0;
        setOperatoridIsSet(false);
        this.operatorid = 0;
    }

    public long getContentId() {
        return this.contentId;
    }

    /**
     * Each setter stores the value, raises its flag and returns this so calls can be chained.
     */
    public SummaryCreateContent setContentId(long contentId) {
        this.contentId = contentId;
        setContentIdIsSet(true);
        return this;
    }

    public void unsetContentId() {
        // Clears only the flag; the stored value stays, so getContentId still returns it and the
        // standard write still sends it.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CONTENTID_ISSET_ID);
    }

    public boolean isSetContentId() {
        return EncodingUtils.testBit(__isset_bitfield, __CONTENTID_ISSET_ID);
    }

    public void setContentIdIsSet(boolean value) {
        // For example, with size already set the mask is 2; setting this flag gives 3, and
        // clearing it again gives 2.
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CONTENTID_ISSET_ID, value);
    }

    public String getSummary_name() {
        return this.summary_name;
    }

    public SummaryCreateContent setSummary_name(String summary_name) {
        this.summary_name = summary_name;
        return this;
    }

    public void unsetSummary_name() {
        this.summary_name = null;
    }

    public boolean isSetSummary_name() {
        return this.summary_name != null;
    }

    /**
     * Passing true has no effect, because a string becomes present only by assigning a non-null
     * value. Passing false nulls the string.
     */
    public void setSummary_nameIsSet(boolean value) {
        if (!value) {
            this.summary_name = null;
        }
    }

    public String getDown_url() {
        return this.down_url;
    }

    public SummaryCreateContent setDown_url(String down_url) {
        this.down_url = down_url;
        return this;
    }

    public void unsetDown_url() {
        this.down_url = null;
    }

    public boolean isSetDown_url() {
        return this.down_url != null;
    }

    public void setDown_urlIsSet(boolean value) {
        if (!value) {
            this.down_url = null;
        }
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Like setContentId, it raises the flag even when the value is 0, which keeps a deliberate
     * zero apart from an unset field in the tuple codec.
     */
    public SummaryCreateContent setSize(int size) {
        this.size = size;
        setSizeIsSet(true);
        return this;
    }

    public void unsetSize() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SIZE_ISSET_ID);
    }

    public boolean isSetSize() {
        return EncodingUtils.testBit(__isset_bitfield, __SIZE_ISSET_ID);
    }

    public void setSizeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SIZE_ISSET_ID, value);
    }

    public int getOperatorid() {
        return this.operatorid;
    }

    public SummaryCreateContent setOperatorid(int operatorid) {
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

    /**
     * Generic setter used through the TBase interface. A null value unsets the field; otherwise
     * the value is cast to the field's boxed type, so a wrong type throws ClassCastException. A
     * null field throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CONTENT_ID:
                if (value == null) {
                    unsetContentId();
                } else {
                    setContentId((Long) value);
                }
                break;
            case SUMMARY_NAME:
                if (value == null) {
                    unsetSummary_name();
                } else {
                    setSummary_name((String) value);
                }
                break;
            case DOWN_URL:
                if (value == null) {
                    unsetDown_url();
                } else {
                    setDown_url((String) value);
                }
                break;
            case SIZE:
                if (value == null) {
                    unsetSize();
                } else {
                    setSize((Integer) value);
                }
                break;
            case OPERATORID:
                if (value == null) {
                    unsetOperatorid();
                } else {
                    setOperatorid((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns primitives boxed as Long or Integer, and returns them even when their flag is clear.
     * Callers that need to know presence must ask isSet.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CONTENT_ID:
                return getContentId();
            case SUMMARY_NAME:
                return getSummary_name();
            case DOWN_URL:
                return getDown_url();
            case SIZE:
                return getSize();
            case OPERATORID:
                return getOperatorid();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected explicitly here, whereas getFieldValue and setFieldValue fail on null only
     * through the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CONTENT_ID:
                return isSetContentId();
            case SUMMARY_NAME:
                return isSetSummary_name();
            case DOWN_URL:
                return isSetDown_url();
            case SIZE:
                return isSetSize();
            case OPERATORID:
                return isSetOperatorid();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof SummaryCreateContent) {
            return this.equals((SummaryCreateContent) that);
        }
        return false;
    }

    /**
     * Strings are compared only when at least one side holds a value; one null and one non-null
     * makes the objects unequal.
     */
    public boolean equals(SummaryCreateContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_contentId = true;
        boolean that_present_contentId = true;
        if (this_present_contentId || that_present_contentId) {
            if (!(this_present_contentId && that_present_contentId)) {
                return false;
            }
            // The three primitives are treated as always present, so they are compared by raw
            // value whatever their flags say. Two objects with contentId 0, one flagged and one
            // not, are therefore equal here but ordered apart by compareTo.
            if (this.contentId != that.contentId) {
                return false;
            }
        }
        boolean this_present_summary_name = this.isSetSummary_name();
        boolean that_present_summary_name = that.isSetSummary_name();
        if (this_present_summary_name || that_present_summary_name) {
            if (!(this_present_summary_name && that_present_summary_name)) {
                return false;
            }
            if (!this.summary_name.equals(that.summary_name)) {
                return false;
            }
        }
        boolean this_present_down_url = this.isSetDown_url();
        boolean that_present_down_url = that.isSetDown_url();
        if (this_present_down_url || that_present_down_url) {
            if (!(this_present_down_url && that_present_down_url)) {
                return false;
            }
            if (!this.down_url.equals(that.down_url)) {
                return false;
            }
        }
        boolean this_present_size = true;
        boolean that_present_size = true;
        if (this_present_size || that_present_size) {
            if (!(this_present_size && that_present_size)) {
                return false;
            }
            if (this.size != that.size) {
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
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list of a presence boolean per field, followed by the value when present, and
        // hashes the list. The primitives always contribute, which matches equals. For example, a
        // null summary_name adds only false.
        List<Object> list = new ArrayList<Object>();
        boolean present_contentId = true;
        list.add(present_contentId);
        if (present_contentId) {
            list.add(contentId);
        }
        boolean present_summary_name = isSetSummary_name();
        list.add(present_summary_name);
        if (present_summary_name) {
            list.add(summary_name);
        }
        boolean present_down_url = isSetDown_url();
        list.add(present_down_url);
        if (present_down_url) {
            list.add(down_url);
        }
        boolean present_size = true;
        list.add(present_size);
        if (present_size) {
            list.add(size);
        }
        boolean present_operatorid = true;
        list.add(present_operatorid);
        if (present_operatorid) {
            list.add(operatorid);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(SummaryCreateContent other) {
        // Objects of a different runtime class are ordered by class name. A null other throws
        // NullPointerException at this call.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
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
        lastComparison = Boolean.valueOf(isSetSummary_name()).compareTo(other.isSetSummary_name());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSummary_name()) {
            lastComparison = TBaseHelper.compareTo(this.summary_name, other.summary_name);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDown_url()).compareTo(other.isSetDown_url());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDown_url()) {
            lastComparison = TBaseHelper.compareTo(this.down_url, other.down_url);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSize()).compareTo(other.isSetSize());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSize()) {
            lastComparison = TBaseHelper.compareTo(this.size, other.size);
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
        return 0;
    }

    /**
     * Returns null for an id outside 1 to 5.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Delegates to the codec that matches the protocol; the codec fills this instance in place.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SummaryCreateContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("contentId:");
        sb.append(this.contentId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("summary_name:");
        if (this.summary_name == null) {
            sb.append("null");
        } else {
            sb.append(this.summary_name);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("down_url:");
        if (this.down_url == null) {
            sb.append("null");
        } else {
            sb.append(this.down_url);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("size:");
        sb.append(this.size);
        first = false;
        if (!first) sb.append(", ");
        sb.append("operatorid:");
        sb.append(this.operatorid);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks nothing, so both codecs accept a struct with any combination of fields missing.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct as compact-protocol bytes onto the object stream and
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
            // Clears the flags before reading, so only the primitive fields present in the stream
            // end up marked as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers the two codecs and builds the metadata when the class loads. The scheme map
        // must be filled before any read or write call.
        schemes.put(StandardScheme.class, new SummaryCreateContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SummaryCreateContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement byte 3 is Thrift's default requirement, meaning neither required nor
        // optional. Together with the empty validate, no field is enforced.
        tmpMap.put(_Fields.CONTENT_ID, new FieldMetaData("contentId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.SUMMARY_NAME, new FieldMetaData("summary_name", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DOWN_URL, new FieldMetaData("down_url", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.SIZE, new FieldMetaData("size", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.OPERATORID, new FieldMetaData("operatorid", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SummaryCreateContent.class, metaDataMap);
    }

    private static class SummaryCreateContentStandardSchemeFactory implements SchemeFactory {
        public SummaryCreateContentStandardScheme getScheme() {
            return new SummaryCreateContentStandardScheme();
        }
    }

    private static class SummaryCreateContentStandardScheme extends StandardScheme<SummaryCreateContent> {

        /**
         * Reads tagged fields until the stop marker, in whatever order they arrive. Fields absent
         * from the input keep whatever values the instance already held, because nothing is
         * cleared first.
         */
        public void read(TProtocol iprot, SummaryCreateContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker that ends the struct.
                if (schemeField.type == 0) {
                    break;
                }
                // Dispatches on the field id; a known id whose wire type does not match is skipped
                // instead of being misread.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            struct.contentId = iprot.readI64();
                            struct.setContentIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.summary_name = iprot.readString();
                            struct.setSummary_nameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.down_url = iprot.readString();
                            struct.setDown_urlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            struct.size = iprot.readI32();
                            struct.setSizeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 8) {
                            struct.operatorid = iprot.readI32();
                            struct.setOperatoridIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown field ids are skipped, so input carrying extra fields still
                        // reads.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Always writes the three primitives, even when their flags are clear, and omits a string
         * only when it is null.
         */
        public void write(TProtocol oprot, SummaryCreateContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(CONTENT_ID_FIELD_DESC);
            oprot.writeI64(struct.contentId);
            oprot.writeFieldEnd();
            if (struct.summary_name != null) {
                oprot.writeFieldBegin(SUMMARY_NAME_FIELD_DESC);
                oprot.writeString(struct.summary_name);
                oprot.writeFieldEnd();
            }
            if (struct.down_url != null) {
                oprot.writeFieldBegin(DOWN_URL_FIELD_DESC);
                oprot.writeString(struct.down_url);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SIZE_FIELD_DESC);
            oprot.writeI32(struct.size);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(OPERATORID_FIELD_DESC);
            oprot.writeI32(struct.operatorid);
            oprot.writeFieldEnd();
            // The stop marker written here is what ends the read loop above.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class SummaryCreateContentTupleSchemeFactory implements SchemeFactory {
        public SummaryCreateContentTupleScheme getScheme() {
            return new SummaryCreateContentTupleScheme();
        }
    }

    private static class SummaryCreateContentTupleScheme extends TupleScheme<SummaryCreateContent> {

        @Override
        public void write(TProtocol prot, SummaryCreateContent struct) throws TException {
            // This codec works only with a tuple protocol; any other protocol throws
            // ClassCastException here.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // One bit per field in id order. For example, with contentId and size set and both
            // strings null, bits 0 and 3 are set, and only an i64 then an i32 follow.
            BitSet optionals = new BitSet();
            if (struct.isSetContentId()) {
                optionals.set(0);
            }
            if (struct.isSetSummary_name()) {
                optionals.set(1);
            }
            if (struct.isSetDown_url()) {
                optionals.set(2);
            }
            if (struct.isSetSize()) {
                optionals.set(3);
            }
            if (struct.isSetOperatorid()) {
                optionals.set(4);
            }
            // Writes exactly five bits. read must ask for the same count and consume the values in
            // the same order, since no field ids are sent.
            oprot.writeBitSet(optionals, 5);
            if (struct.isSetContentId()) {
                oprot.writeI64(struct.contentId);
            }
            if (struct.isSetSummary_name()) {
                oprot.writeString(struct.summary_name);
            }
            if (struct.isSetDown_url()) {
                oprot.writeString(struct.down_url);
            }
            if (struct.isSetSize()) {
                oprot.writeI32(struct.size);
            }
            if (struct.isSetOperatorid()) {
                oprot.writeI32(struct.operatorid);
            }
        }

        @Override
        public void read(TProtocol prot, SummaryCreateContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the five presence bits, then only the flagged values in id order. Unflagged
            // fields keep their current values and flags.
            BitSet incoming = iprot.readBitSet(5);
            if (incoming.get(0)) {
                struct.contentId = iprot.readI64();
                struct.setContentIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.summary_name = iprot.readString();
                struct.setSummary_nameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.down_url = iprot.readString();
                struct.setDown_urlIsSet(true);
            }
            if (incoming.get(3)) {
                struct.size = iprot.readI32();
                struct.setSizeIsSet(true);
            }
            if (incoming.get(4)) {
                struct.operatorid = iprot.readI32();
                struct.setOperatoridIsSet(true);
            }
        }
    }

    /**
     * Links each field to its Thrift id and wire name. The ids match the descriptors and the codec
     * switches above.
     */
    public static enum _Fields implements TFieldIdEnum {
        CONTENT_ID((short) 1, "contentId"),
        SUMMARY_NAME((short) 2, "summary_name"),
        DOWN_URL((short) 3, "down_url"),
        SIZE((short) 4, "size"),
        OPERATORID((short) 5, "operatorid");

        /**
         * Name index built once when the enum loads, used by findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an unknown id; findByThriftIdOrThrow is the variant that throws.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return CONTENT_ID;
                case 2:
                    return SUMMARY_NAME;
                case 3:
                    return DOWN_URL;
                case 4:
                    return SIZE;
                case 5:
                    return OPERATORID;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Looks a field up by its wire name, such as summary_name, not by the constant name; an
         * unknown name returns null.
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
