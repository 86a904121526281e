/*
 * Holds three strings, content, title and detailContent, as a Thrift struct and converts it to and
 * from Thrift protocols. read and write dispatch through the static schemes map, keyed by the
 * protocol's getScheme class, to either a field-by-field standard scheme or a compact tuple
 * scheme. A field counts as set exactly when it is non-null, so no flag storage exists, and
 * equals, hashCode and compareTo all use that presence rule. Java serialization uses the same
 * write and read over the compact protocol.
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

public class APITextContent implements Serializable, Cloneable, Comparable<APITextContent>, TBase<APITextContent, APITextContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("APITextContent");
    /**
     * content is field id 1. All three fields use type code 11, which the standard reader pairs
     * with readString.
     */
    private static final TField CONTENT_FIELD_DESC = new TField("content", (byte) 11, (short) 1);
    private static final TField TITLE_FIELD_DESC = new TField("title", (byte) 11, (short) 2);
    private static final TField DETAIL_CONTENT_FIELD_DESC = new TField("detailContent", (byte) 11, (short) 3);
    /**
     * Keyed by the scheme class a protocol returns from getScheme; filled once in the static
     * initializer and only read afterwards.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String content;
    public String title;
    public String detailContent;
    /**
     * Name, requirement code and value type per field, built in the static initializer and wrapped
     * unmodifiable.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public APITextContent() {
    }

    /**
     * Sets only content; title and detailContent start null and so count as unset.
     */
    public APITextContent(String content) {
        this();
        this.content = content;
    }

    /**
     * Shares the three string references, which suffices because String is immutable; there is no
     * flag byte to copy, since presence is just non-null.
     */
    public APITextContent(APITextContent other) {
        this.content = other.content;
        this.title = other.title;
        this.detailContent = other.detailContent;
    }

    /**
     * Returns a new instance through the copy constructor, so it shares the same strings.
     */
    public APITextContent deepCopy() {
        return new APITextContent(this);
    }

    /**
     * Nulls all three fields, which makes each read as unset.
     */
    @Override
    public void clear() {
        this.content = null;
        this.title = null;
        this.detailContent = null;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Returns this for chaining; passing null has the same effect as unsetContent.
     */
    public APITextContent setContent(String content) {
        this.content = content;
        return this;
    }

    public void unsetContent() {
        this.content = null;
    }

    public boolean isSetContent() {
        return this.content != null;
    }

    /**
     * Only false has an effect, and it nulls content; true is a no-op because presence is defined
     * by non-null.
     */
    public void setContentIsSet(boolean value) {
        if (!value) {
            this.content = null;
        }
    }

    public String getTitle() {
        return this.title;
    }

    public APITextContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public void unsetTitle() {
        this.title = null;
    }

    public boolean isSetTitle() {
        return this.title != null;
    }

    /**
     * As with setContentIsSet, true is a no-op and false nulls title.
     */
    public void setTitleIsSet(boolean value) {
        if (!value) {
            this.title = null;
        }
    }

    public String getDetailContent() {
        return this.detailContent;
    }

    public APITextContent setDetailContent(String detailContent) {
        this.detailContent = detailContent;
        return this;
    }

    public void unsetDetailContent() {
        this.detailContent = null;
    }

    public boolean isSetDetailContent() {
        return this.detailContent != null;
    }

    /**
     * As with setContentIsSet, true is a no-op and false nulls detailContent.
     */
    public void setDetailContentIsSet(boolean value) {
        if (!value) {
            this.detailContent = null;
        }
    }

    /**
     * Null unsets the named field, and anything else is cast to String, so a non-String value
     * throws ClassCastException. A null field makes the switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CONTENT:
                if (value == null) {
                    unsetContent();
                } else {
                    setContent((String) value);
                }
                break;
            case TITLE:
                if (value == null) {
                    unsetTitle();
                } else {
                    setTitle((String) value);
                }
                break;
            case DETAIL_CONTENT:
                if (value == null) {
                    unsetDetailContent();
                } else {
                    setDetailContent((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the raw field, which is null when unset; a null field makes the switch throw
     * NullPointerException.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CONTENT:
                return getContent();
            case TITLE:
                return getTitle();
            case DETAIL_CONTENT:
                return getDetailContent();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, this rejects a null field up front with IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CONTENT:
                return isSetContent();
            case TITLE:
                return isSetTitle();
            case DETAIL_CONTENT:
                return isSetDetailContent();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Delegates to the typed overload for APITextContent instances; anything else, including null,
     * is unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof APITextContent) {
            return this.equals((APITextContent) that);
        }
        return false;
    }

    /**
     * Each field must be absent on both sides or present and equal on both. For example, title
     * null on one side and title "x" on the other makes the instances unequal at the title check,
     * whatever content holds.
     */
    public boolean equals(APITextContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_content = this.isSetContent();
        boolean that_present_content = that.isSetContent();
        if (this_present_content || that_present_content) {
            if (!(this_present_content && that_present_content)) {
                return false;
            }
            if (!this.content.equals(that.content)) {
                return false;
            }
        }
        boolean this_present_title = this.isSetTitle();
        boolean that_present_title = that.isSetTitle();
        if (this_present_title || that_present_title) {
            if (!(this_present_title && that_present_title)) {
                return false;
            }
            if (!this.title.equals(that.title)) {
                return false;
            }
        }
        boolean this_present_detailContent = this.isSetDetailContent();
        boolean that_present_detailContent = that.isSetDetailContent();
        if (this_present_detailContent || that_present_detailContent) {
            if (!(this_present_detailContent && that_present_detailContent)) {
                return false;
            }
            if (!this.detailContent.equals(that.detailContent)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds each field's presence flag, followed by its value when present, to a list and hashes
     * the list. For example, content "hi" with the other two null gives [true, "hi", false,
     * false].
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_content = isSetContent();
        list.add(present_content);
        if (present_content) {
            list.add(content);
        }
        boolean present_title = isSetTitle();
        list.add(present_title);
        if (present_title) {
            list.add(title);
        }
        boolean present_detailContent = isSetDetailContent();
        list.add(present_detailContent);
        if (present_detailContent) {
            list.add(detailContent);
        }
        return list.hashCode();
    }

    /**
     * Different classes are ordered by class name. Otherwise content, title and detailContent are
     * compared in turn: unset sorts before set, and two set values compare through TBaseHelper. So
     * an instance with content null precedes every instance whose content is present.
     */
    @Override
    public int compareTo(APITextContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetContent()).compareTo(other.isSetContent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetContent()) {
            lastComparison = TBaseHelper.compareTo(this.content, other.content);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTitle()).compareTo(other.isSetTitle());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTitle()) {
            lastComparison = TBaseHelper.compareTo(this.title, other.title);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDetailContent()).compareTo(other.isSetDetailContent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDetailContent()) {
            lastComparison = TBaseHelper.compareTo(this.detailContent, other.detailContent);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Maps a numeric field id to its constant; ids outside 1 to 3 give null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the scheme that matches the protocol's getScheme class; each call makes its factory
     * build a new scheme object.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * content is always printed, as null when absent, while title and detailContent appear only
     * when set. For example, content "hi", title "T" and no detailContent print as
     * APITextContent(content:hi, title:T).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("APITextContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("content:");
        if (this.content == null) {
            sb.append("null");
        } else {
            sb.append(this.content);
        }
        // Once content is written, any later field is preceded by a comma separator.
        first = false;
        if (isSetTitle()) {
            if (!first) sb.append(", ");
            sb.append("title:");
            if (this.title == null) {
                sb.append("null");
            } else {
                sb.append(this.title);
            }
            first = false;
        }
        if (isSetDetailContent()) {
            if (!first) sb.append(", ");
            sb.append("detailContent:");
            if (this.detailContent == null) {
                sb.append("null");
            } else {
                sb.append(this.detailContent);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write accept any mix of present and absent fields.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization hook: writes the object as compact-protocol bytes and wraps any Thrift
     * error in IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * No flag byte exists here, so read writes fields straight into place, and fields missing from
     * the stream stay null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers one factory per scheme class; read and write depend on these entries for
        // dispatch.
        schemes.put(StandardScheme.class, new APITextContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new APITextContentTupleSchemeFactory());
        // content carries requirement code 3 while title and detailContent carry 2; those two are
        // the fields that toString and the standard writer guard with isSet.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.CONTENT, new FieldMetaData("content", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.TITLE, new FieldMetaData("title", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DETAIL_CONTENT, new FieldMetaData("detailContent", (byte) 2, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(APITextContent.class, metaDataMap);
    }

    private static class APITextContentStandardSchemeFactory implements SchemeFactory {
        public APITextContentStandardScheme getScheme() {
            return new APITextContentStandardScheme();
        }
    }

    private static class APITextContentStandardScheme extends StandardScheme<APITextContent> {

        /**
         * Reads fields in any order until the stop marker, type 0. A known id with an unexpected
         * type, or an unknown id, is skipped rather than failing. Fields absent from the input
         * keep the values the instance already had.
         */
        public void read(TProtocol iprot, APITextContent struct) throws TException {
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
                            struct.content = iprot.readString();
                            struct.setContentIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.title = iprot.readString();
                            struct.setTitleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.detailContent = iprot.readString();
                            struct.setDetailContentIsSet(true);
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
            // validate runs only after every field has been consumed and the struct end has been
            // read.
            struct.validate();
        }

        /**
         * Each string is written only when non-null, so an absent field leaves nothing on the wire
         * and reads back as unset. The stop marker at the end is what ends the reader's loop.
         */
        public void write(TProtocol oprot, APITextContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.content != null) {
                oprot.writeFieldBegin(CONTENT_FIELD_DESC);
                oprot.writeString(struct.content);
                oprot.writeFieldEnd();
            }
            if (struct.title != null) {
                if (struct.isSetTitle()) {
                    oprot.writeFieldBegin(TITLE_FIELD_DESC);
                    oprot.writeString(struct.title);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.detailContent != null) {
                if (struct.isSetDetailContent()) {
                    oprot.writeFieldBegin(DETAIL_CONTENT_FIELD_DESC);
                    oprot.writeString(struct.detailContent);
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class APITextContentTupleSchemeFactory implements SchemeFactory {
        public APITextContentTupleScheme getScheme() {
            return new APITextContentTupleScheme();
        }
    }

    private static class APITextContentTupleScheme extends TupleScheme<APITextContent> {

        /**
         * Writes a 3-bit presence mask (bit 0 content, bit 1 title, bit 2 detailContent), then the
         * present strings in that same order. For example, only title set gives bit 1 followed by
         * one string.
         */
        @Override
        public void write(TProtocol prot, APITextContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetContent()) {
                optionals.set(0);
            }
            if (struct.isSetTitle()) {
                optionals.set(1);
            }
            if (struct.isSetDetailContent()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetContent()) {
                oprot.writeString(struct.content);
            }
            if (struct.isSetTitle()) {
                oprot.writeString(struct.title);
            }
            if (struct.isSetDetailContent()) {
                oprot.writeString(struct.detailContent);
            }
        }

        /**
         * Mirrors write exactly: it reads the 3-bit mask, then the present strings in bit order,
         * and leaves fields whose bit is clear untouched.
         */
        @Override
        public void read(TProtocol prot, APITextContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.content = iprot.readString();
                struct.setContentIsSet(true);
            }
            if (incoming.get(1)) {
                struct.title = iprot.readString();
                struct.setTitleIsSet(true);
            }
            if (incoming.get(2)) {
                struct.detailContent = iprot.readString();
                struct.setDetailContentIsSet(true);
            }
        }
    }

    /**
     * Links each field's numeric id to its name; the ids match the descriptors and the cases in
     * the scheme readers.
     */
    public static enum _Fields implements TFieldIdEnum {
        CONTENT((short) 1, "content"),
        TITLE((short) 2, "title"),
        DETAIL_CONTENT((short) 3, "detailContent");

        /**
         * Name-to-constant index, filled once from all constants when the enum initializes.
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
                    return CONTENT;
                case 2:
                    return TITLE;
                case 3:
                    return DETAIL_CONTENT;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id such as 4 throws IllegalArgumentException with the
         * message Field 4 doesn't exist!
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Requires the exact wire name, such as "detailContent"; an unknown name gives null.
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
