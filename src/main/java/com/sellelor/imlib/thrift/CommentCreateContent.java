/*
 * Holds five values (a long id, two strings and two ints) and converts them to and from Thrift
 * protocols, and also to Java serialization through the compact protocol. Each numeric value has a
 * presence flag in a shared bit field, while each string counts as present only when it is
 * non-null. Setters, unsetters, clear, the copy constructor and both readers keep these flags in
 * step with the values. read and write look up a scheme factory in a static map by the protocol's
 * scheme class, so the protocol in use chooses between the field-tagged standard encoding and the
 * bitmask-led tuple encoding. The _Fields enum maps wire ids and names to fields and drives the
 * generic setFieldValue, getFieldValue and isSet accessors, and a static block registers the
 * schemes and per-field metadata when the class loads.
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

public class CommentCreateContent implements Serializable, Cloneable, Comparable<CommentCreateContent>, TBase<CommentCreateContent, CommentCreateContent._Fields> {
    /**
     * The standard scheme writes these descriptors. Each pairs a wire type code with a field id,
     * and its reader matches those ids in its switch, so ids 1 to 5 here must agree with those
     * case labels and with the _Fields enum.
     */
    private static final TStruct STRUCT_DESC = new TStruct("CommentCreateContent");
    private static final TField CONTENT_ID_FIELD_DESC = new TField("contentId", (byte) 10, (short) 1);
    private static final TField CONTENT_NAME_FIELD_DESC = new TField("contentName", (byte) 11, (short) 2);
    private static final TField COMMENT_DESC_FIELD_DESC = new TField("commentDesc", (byte) 11, (short) 3);
    private static final TField OPERATORID_FIELD_DESC = new TField("operatorid", (byte) 8, (short) 4);
    private static final TField CLOUD_TYPE_FIELD_DESC = new TField("cloudType", (byte) 8, (short) 5);
    /**
     * Keyed by the scheme class a protocol reports from getScheme() and filled in the static
     * block. If a protocol reports any other class, get returns null and read or write throws
     * NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Public fields can be assigned directly, which changes a numeric value without touching its
     * presence flag; the setters keep value and flag together.
     */
    public long contentId;
    public String contentName;
    public String commentDesc;
    public int operatorid;
    public int cloudType;
    /**
     * Bit positions inside __isset_bitfield; the byte has room for eight flags and positions 0 to
     * 2 are used.
     */
    private static final int __CONTENTID_ISSET_ID = 0;
    private static final int __OPERATORID_ISSET_ID = 1;
    private static final int __CLOUDTYPE_ISSET_ID = 2;
    /**
     * One presence bit per numeric field, because a primitive has no null to mark absence; strings
     * need no bit.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every presence bit clear and both strings null, so nothing counts as set until a
     * setter or reader assigns it.
     */
    public CommentCreateContent() {
    }

    /**
     * Marks all three numeric fields as set; each string counts as set only if the reference
     * passed in is non-null.
     */
    public CommentCreateContent(long contentId, String contentName, String commentDesc, int operatorid, int cloudType) {
        this();
        this.contentId = contentId;
        setContentIdIsSet(true);
        this.contentName = contentName;
        this.commentDesc = commentDesc;
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        this.cloudType = cloudType;
        setCloudTypeIsSet(true);
    }

    /**
     * Copies the presence bits along with the values. The string references are shared, which is
     * harmless because String is immutable, and deepCopy relies on this constructor.
     */
    public CommentCreateContent(CommentCreateContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.contentId = other.contentId;
        this.contentName = other.contentName;
        this.commentDesc = other.commentDesc;
        this.operatorid = other.operatorid;
        this.cloudType = other.cloudType;
    }

    public CommentCreateContent deepCopy() {
        return new CommentCreateContent(this);
    }

    /**
     * Returns the object to the state left by the no-argument constructor: numbers zeroed, strings
     * null, all presence bits cleared.
     */
    @Override
    public void clear() {
        setContentIdIsSet(false);
        this.contentId = 0;
        this.contentName = null;
        this.commentDesc = null;
        setOperatoridIsSet(false);
        this.operatorid = 0;
        setCloudTypeIsSet(false);
        this.cloudType = 0;
    }

    public long getContentId() {
        return this.contentId;
    }

    public CommentCreateContent setContentId(long contentId) {
        this.contentId = contentId;
        setContentIdIsSet(true);
        return this;
    }

    /**
     * Clears only the flag and leaves the stored number in place. getContentId still returns the
     * old value, and the standard writer, which writes this field without checking its flag, still
     * sends it.
     */
    public void unsetContentId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CONTENTID_ISSET_ID);
    }

    public boolean isSetContentId() {
        return EncodingUtils.testBit(__isset_bitfield, __CONTENTID_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit returns an updated byte instead of changing one in place, so the result
     * must be assigned back to the field.
     */
    public void setContentIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CONTENTID_ISSET_ID, value);
    }

    public String getContentName() {
        return this.contentName;
    }

    /**
     * Passing null here makes the field unset, since presence is judged by non-null.
     */
    public CommentCreateContent setContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public void unsetContentName() {
        this.contentName = null;
    }

    public boolean isSetContentName() {
        return this.contentName != null;
    }

    /**
     * Passing true has no effect: a string becomes set only when a non-null value is assigned,
     * which is why the readers assign the value before calling this.
     */
    public void setContentNameIsSet(boolean value) {
        if (!value) {
            this.contentName = null;
        }
    }

    public String getCommentDesc() {
        return this.commentDesc;
    }

    public CommentCreateContent setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
        return this;
    }

    public void unsetCommentDesc() {
        this.commentDesc = null;
    }

    public boolean isSetCommentDesc() {
        return this.commentDesc != null;
    }

    public void setCommentDescIsSet(boolean value) {
        if (!value) {
            this.commentDesc = null;
        }
    }

    public int getOperatorid() {
        return this.operatorid;
    }

    public CommentCreateContent setOperatorid(int operatorid) {
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        return this;
    }

    /**
     * As with unsetContentId, the stored value stays, and the standard scheme still writes it and
     * toString still prints it.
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

    public int getCloudType() {
        return this.cloudType;
    }

    public CommentCreateContent setCloudType(int cloudType) {
        this.cloudType = cloudType;
        setCloudTypeIsSet(true);
        return this;
    }

    public void unsetCloudType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CLOUDTYPE_ISSET_ID);
    }

    public boolean isSetCloudType() {
        return EncodingUtils.testBit(__isset_bitfield, __CLOUDTYPE_ISSET_ID);
    }

    public void setCloudTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CLOUDTYPE_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by _Fields. A null value unsets the field; any other value is cast to
     * the boxed type, so a value of the wrong type throws ClassCastException. A null field makes
     * the enum switch throw NullPointerException.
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
            case CONTENT_NAME:
                if (value == null) {
                    unsetContentName();
                } else {
                    setContentName((String) value);
                }
                break;
            case COMMENT_DESC:
                if (value == null) {
                    unsetCommentDesc();
                } else {
                    setCommentDesc((String) value);
                }
                break;
            case OPERATORID:
                if (value == null) {
                    unsetOperatorid();
                } else {
                    setOperatorid((Integer) value);
                }
                break;
            case CLOUD_TYPE:
                if (value == null) {
                    unsetCloudType();
                } else {
                    setCloudType((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Numeric fields come back boxed as Long or Integer whatever their presence flag, so an unset
     * one reads as its stored value, 0 after clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CONTENT_ID:
                return getContentId();
            case CONTENT_NAME:
                return getContentName();
            case COMMENT_DESC:
                return getCommentDesc();
            case OPERATORID:
                return getOperatorid();
            case CLOUD_TYPE:
                return getCloudType();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike setFieldValue, this rejects a null field explicitly with IllegalArgumentException
     * before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CONTENT_ID:
                return isSetContentId();
            case CONTENT_NAME:
                return isSetContentName();
            case COMMENT_DESC:
                return isSetCommentDesc();
            case OPERATORID:
                return isSetOperatorid();
            case CLOUD_TYPE:
                return isSetCloudType();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        // Only CommentCreateContent instances can be equal; anything else, including null, yields
        // false.
        if (that instanceof CommentCreateContent) {
            return this.equals((CommentCreateContent) that);
        }
        return false;
    }

    /**
     * Numeric fields are compared by value alone, with their presence taken as always true.
     * Strings must be absent on both sides, or present on both and equal by String.equals. So two
     * objects with the same numbers are equal even when one has contentId flagged unset.
     */
    public boolean equals(CommentCreateContent that) {
        if (that == null) {
            return false;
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
        boolean this_present_contentName = this.isSetContentName();
        boolean that_present_contentName = that.isSetContentName();
        if (this_present_contentName || that_present_contentName) {
            if (!(this_present_contentName && that_present_contentName)) {
                return false;
            }
            if (!this.contentName.equals(that.contentName)) {
                return false;
            }
        }
        boolean this_present_commentDesc = this.isSetCommentDesc();
        boolean that_present_commentDesc = that.isSetCommentDesc();
        if (this_present_commentDesc || that_present_commentDesc) {
            if (!(this_present_commentDesc && that_present_commentDesc)) {
                return false;
            }
            if (!this.commentDesc.equals(that.commentDesc)) {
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
        boolean this_present_cloudType = true;
        boolean that_present_cloudType = true;
        if (this_present_cloudType || that_present_cloudType) {
            if (!(this_present_cloudType && that_present_cloudType)) {
                return false;
            }
            if (this.cloudType != that.cloudType) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors equals so that equal objects hash alike. For each field it adds a presence flag and,
     * when present, the value, then hashes the list. Numeric fields always add true and their
     * value; a null contentName adds only false for its slot.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_contentId = true;
        list.add(present_contentId);
        if (present_contentId) {
            list.add(contentId);
        }
        boolean present_contentName = isSetContentName();
        list.add(present_contentName);
        if (present_contentName) {
            list.add(contentName);
        }
        boolean present_commentDesc = isSetCommentDesc();
        list.add(present_commentDesc);
        if (present_commentDesc) {
            list.add(commentDesc);
        }
        boolean present_operatorid = true;
        list.add(present_operatorid);
        if (present_operatorid) {
            list.add(operatorid);
        }
        boolean present_cloudType = true;
        list.add(present_cloudType);
        if (present_cloudType) {
            list.add(cloudType);
        }
        return list.hashCode();
    }

    /**
     * Orders fields in id order, comparing presence first and then value. Boolean false sorts
     * before true, so an object with contentId unset comes first even if its stored value is
     * larger: unset holding 9 against set holding 1 returns a negative number. Here, unlike in
     * equals, numeric presence flags matter.
     */
    @Override
    public int compareTo(CommentCreateContent other) {
        // A null argument makes other.getClass() throw NullPointerException; with a different
        // runtime class, the class names decide the order.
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
        lastComparison = Boolean.valueOf(isSetContentName()).compareTo(other.isSetContentName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetContentName()) {
            lastComparison = TBaseHelper.compareTo(this.contentName, other.contentName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCommentDesc()).compareTo(other.isSetCommentDesc());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCommentDesc()) {
            lastComparison = TBaseHelper.compareTo(this.commentDesc, other.commentDesc);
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
        lastComparison = Boolean.valueOf(isSetCloudType()).compareTo(other.isSetCloudType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCloudType()) {
            lastComparison = TBaseHelper.compareTo(this.cloudType, other.cloudType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for any id outside 1 to 5.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * The map lookup picks the standard or tuple scheme from the class that the protocol reports,
     * and a fresh scheme object then fills this struct.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints every field in id order, numeric ones whatever their flag and null strings as the
     * word null. first is false after the opening field, so each later field gets a leading comma.
     * After clear this yields CommentCreateContent(contentId:0, contentName:null,
     * commentDesc:null, operatorid:0, cloudType:0).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CommentCreateContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("contentId:");
        sb.append(this.contentId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("contentName:");
        if (this.contentName == null) {
            sb.append("null");
        } else {
            sb.append(this.contentName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("commentDesc:");
        if (this.commentDesc == null) {
            sb.append("null");
        } else {
            sb.append(this.commentDesc);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("operatorid:");
        sb.append(this.operatorid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("cloudType:");
        sb.append(this.cloudType);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks nothing, so both schemes accept a struct with any field missing.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct with the compact protocol over the object stream,
     * wrapping TException in IOException as writeObject's signature requires.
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
            // Presence bits are cleared first so that only fields found in the stream end up
            // flagged. The compact protocol reports the standard scheme, so fields absent from the
            // stream keep Java default values.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Both factories are in place once the class has loaded, before any instance can call read
        // or write.
        schemes.put(StandardScheme.class, new CommentCreateContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new CommentCreateContentTupleSchemeFactory());
        // Records each field's name and wire type, with the same requirement code for all five.
        // The unmodifiable map is also registered under this class, so generic Thrift code can
        // look it up by class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.CONTENT_ID, new FieldMetaData("contentId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.CONTENT_NAME, new FieldMetaData("contentName", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.COMMENT_DESC, new FieldMetaData("commentDesc", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.OPERATORID, new FieldMetaData("operatorid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.CLOUD_TYPE, new FieldMetaData("cloudType", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(CommentCreateContent.class, metaDataMap);
    }

    private static class CommentCreateContentStandardSchemeFactory implements SchemeFactory {
        public CommentCreateContentStandardScheme getScheme() {
            return new CommentCreateContentStandardScheme();
        }
    }

    private static class CommentCreateContentStandardScheme extends StandardScheme<CommentCreateContent> {

        /**
         * Reads field headers until the stop marker, type 0. A known id with the expected wire
         * type is read and flagged; a known id with another type, or any unknown id, is skipped,
         * so extra or mismatched fields are passed over instead of failing. Fields not in the
         * input keep whatever the struct already held.
         */
        public void read(TProtocol iprot, CommentCreateContent struct) throws TException {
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
                            struct.contentId = iprot.readI64();
                            struct.setContentIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.contentName = iprot.readString();
                            struct.setContentNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.commentDesc = iprot.readString();
                            struct.setCommentDescIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            struct.operatorid = iprot.readI32();
                            struct.setOperatoridIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 8) {
                            struct.cloudType = iprot.readI32();
                            struct.setCloudTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called after skipped fields as well as read ones, so every readFieldBegin is
                // paired and the protocol stays positioned for the next header.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after the whole struct is consumed. validate is empty here, so this never
            // rejects input.
            struct.validate();
        }

        /**
         * contentId, operatorid and cloudType are written every time, flagged or not; each string
         * is written only when non-null. The field stop marker closes the struct, and it is what
         * the reader's loop waits for.
         */
        public void write(TProtocol oprot, CommentCreateContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(CONTENT_ID_FIELD_DESC);
            oprot.writeI64(struct.contentId);
            oprot.writeFieldEnd();
            if (struct.contentName != null) {
                oprot.writeFieldBegin(CONTENT_NAME_FIELD_DESC);
                oprot.writeString(struct.contentName);
                oprot.writeFieldEnd();
            }
            if (struct.commentDesc != null) {
                oprot.writeFieldBegin(COMMENT_DESC_FIELD_DESC);
                oprot.writeString(struct.commentDesc);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(OPERATORID_FIELD_DESC);
            oprot.writeI32(struct.operatorid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CLOUD_TYPE_FIELD_DESC);
            oprot.writeI32(struct.cloudType);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class CommentCreateContentTupleSchemeFactory implements SchemeFactory {
        public CommentCreateContentTupleScheme getScheme() {
            return new CommentCreateContentTupleScheme();
        }
    }

    private static class CommentCreateContentTupleScheme extends TupleScheme<CommentCreateContent> {

        @Override
        public void write(TProtocol prot, CommentCreateContent struct) throws TException {
            // A protocol that is not a TTupleProtocol makes this cast throw ClassCastException.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // No field ids go on the wire, so bit i stands for the i-th field in id order. With
            // contentName null and the rest set, bits 0, 3 and 4 are set and three values follow
            // the mask.
            BitSet optionals = new BitSet();
            if (struct.isSetContentId()) {
                optionals.set(0);
            }
            if (struct.isSetContentName()) {
                optionals.set(1);
            }
            if (struct.isSetCommentDesc()) {
                optionals.set(2);
            }
            if (struct.isSetOperatorid()) {
                optionals.set(3);
            }
            if (struct.isSetCloudType()) {
                optionals.set(4);
            }
            oprot.writeBitSet(optionals, 5);
            // Values follow in the same order as the bits, and only for flagged fields: unlike the
            // standard scheme, an unset number is not sent. The reader consumes them in this
            // order, so both sequences must change together.
            if (struct.isSetContentId()) {
                oprot.writeI64(struct.contentId);
            }
            if (struct.isSetContentName()) {
                oprot.writeString(struct.contentName);
            }
            if (struct.isSetCommentDesc()) {
                oprot.writeString(struct.commentDesc);
            }
            if (struct.isSetOperatorid()) {
                oprot.writeI32(struct.operatorid);
            }
            if (struct.isSetCloudType()) {
                oprot.writeI32(struct.cloudType);
            }
        }

        @Override
        public void read(TProtocol prot, CommentCreateContent struct) throws TException {
            // Reads the same five-bit mask, then only the flagged values in bit order. Fields
            // whose bit is clear are left as they were on the struct, not reset.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(5);
            if (incoming.get(0)) {
                struct.contentId = iprot.readI64();
                struct.setContentIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.contentName = iprot.readString();
                struct.setContentNameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.commentDesc = iprot.readString();
                struct.setCommentDescIsSet(true);
            }
            if (incoming.get(3)) {
                struct.operatorid = iprot.readI32();
                struct.setOperatoridIsSet(true);
            }
            if (incoming.get(4)) {
                struct.cloudType = iprot.readI32();
                struct.setCloudTypeIsSet(true);
            }
        }
    }

    /**
     * Ties each field to its wire id and name; the ids must match the field descriptors and the
     * case labels in both schemes.
     */
    public static enum _Fields implements TFieldIdEnum {
        CONTENT_ID((short) 1, "contentId"),
        CONTENT_NAME((short) 2, "contentName"),
        COMMENT_DESC((short) 3, "commentDesc"),
        OPERATORID((short) 4, "operatorid"),
        CLOUD_TYPE((short) 5, "cloudType");

        /**
         * Filled once from all constants in the static block below, so findByName needs no switch;
         * an unknown name returns null.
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
                    return CONTENT_ID;
                case 2:
                    return CONTENT_NAME;
                case 3:
                    return COMMENT_DESC;
                case 4:
                    return OPERATORID;
                case 5:
                    return CLOUD_TYPE;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an id outside 1 to 5 raises IllegalArgumentException
         * naming the id.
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
