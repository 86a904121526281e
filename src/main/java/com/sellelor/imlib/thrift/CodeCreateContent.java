/*
 * Holds a record of four strings (title, langType, desc, down_url) and a long size, and moves it
 * to and from any Thrift protocol. read and write pick a scheme by the class the protocol reports
 * from getScheme(): the standard scheme writes tagged fields with ids 1 to 5, while the tuple
 * scheme writes a 5-bit presence mask followed by only the present values. size records its
 * presence in a one-bit __isset_bitfield, and each string counts as present when non-null. Java
 * serialization routes through the same write and read using a compact protocol, so field order
 * and ids must match on both ends.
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
 * Ordering from compareTo runs title, langType, desc, size, then down_url.
 */
public class CodeCreateContent implements Serializable, Cloneable, Comparable<CodeCreateContent>, TBase<CodeCreateContent, CodeCreateContent._Fields> {
    /**
     * Name, wire type and id written ahead of each value by the standard scheme; read switches on
     * the ids 1 to 5, so changing one stops older data from loading into that field.
     */
    private static final TStruct STRUCT_DESC = new TStruct("CodeCreateContent");
    private static final TField TITLE_FIELD_DESC = new TField("title", (byte) 11, (short) 1);
    private static final TField LANG_TYPE_FIELD_DESC = new TField("langType", (byte) 11, (short) 2);
    private static final TField DESC_FIELD_DESC = new TField("desc", (byte) 11, (short) 3);
    private static final TField SIZE_FIELD_DESC = new TField("size", (byte) 10, (short) 4);
    private static final TField DOWN_URL_FIELD_DESC = new TField("down_url", (byte) 11, (short) 5);
    /**
     * Filled in the static block with the two scheme factories; a protocol reporting any other
     * scheme class makes read and write throw NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Presence for each string is just non-null, so assigning a public string directly has the
     * same effect as its setter.
     */
    public String title;
    public String langType;
    public String desc;
    /**
     * Assigning size directly leaves its presence bit untouched; setSize, the constructors and the
     * schemes set it.
     */
    public long size;
    /** Where the code file is downloaded from, for its preview. */
    public String down_url;
    /**
     * size is tracked by bit 0; it is the only field with a presence bit.
     */
    private static final int __SIZE_ISSET_ID = 0;
    /**
     * Zero on construction, so a new instance reports size as unset even though it reads as 0.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves all strings null and the size bit clear.
     */
    public CodeCreateContent() {
    }

    /**
     * down_url is not a parameter and stays null; size is marked set whatever value is passed.
     */
    public CodeCreateContent(String title, String langType, String desc, long size) {
        this();
        this.title = title;
        this.langType = langType;
        this.desc = desc;
        this.size = size;
        setSizeIsSet(true);
    }

    /**
     * Copies the presence byte and all five fields, including down_url; string references are
     * shared, which Java strings being immutable allows.
     */
    public CodeCreateContent(CodeCreateContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.title = other.title;
        this.langType = other.langType;
        this.desc = other.desc;
        this.size = other.size;
        this.down_url = other.down_url;
    }

    /**
     * Goes through the copy constructor, so the copy reports the same presence as this object.
     */
    public CodeCreateContent deepCopy() {
        return new CodeCreateContent(this);
    }

    @Override
    public void clear() {
        this.title = null;
        this.langType = null;
        this.desc = null;
        setSizeIsSet(false);
        this.size = 0;
        this.down_url = null;
    }

    public String getTitle() {
        return this.title;
    }

    public CodeCreateContent setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Unsetting a string field means nulling it; there is no separate flag.
     */
    public void unsetTitle() {
        this.title = null;
    }

    public boolean isSetTitle() {
        return this.title != null;
    }

    /**
     * true is a no-op because presence is non-null; false nulls title. langType and desc follow
     * the same rule.
     */
    public void setTitleIsSet(boolean value) {
        if (!value) {
            this.title = null;
        }
    }

    public String getLangType() {
        return this.langType;
    }

    public CodeCreateContent setLangType(String langType) {
        this.langType = langType;
        return this;
    }

    public void unsetLangType() {
        this.langType = null;
    }

    public boolean isSetLangType() {
        return this.langType != null;
    }

    public void setLangTypeIsSet(boolean value) {
        if (!value) {
            this.langType = null;
        }
    }

    public String getDesc() {
        return this.desc;
    }

    public CodeCreateContent setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public void unsetDesc() {
        this.desc = null;
    }

    public boolean isSetDesc() {
        return this.desc != null;
    }

    public void setDescIsSet(boolean value) {
        if (!value) {
            this.desc = null;
        }
    }

    public long getSize() {
        return this.size;
    }

    public CodeCreateContent setSize(long size) {
        this.size = size;
        setSizeIsSet(true);
        return this;
    }

    /**
     * Clears the presence bit only; getSize still returns the old value.
     */
    public void unsetSize() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SIZE_ISSET_ID);
    }

    public boolean isSetSize() {
        return EncodingUtils.testBit(__isset_bitfield, __SIZE_ISSET_ID);
    }

    /**
     * Writes bit 0 of the presence byte without changing size itself.
     */
    public void setSizeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SIZE_ISSET_ID, value);
    }

    /**
     * A null value unsets the field; otherwise the value is cast, so SIZE needs a Long (an Integer
     * throws ClassCastException) and the string fields need a String.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TITLE:
                if (value == null) {
                    unsetTitle();
                } else {
                    setTitle((String) value);
                }
                break;
            case LANG_TYPE:
                if (value == null) {
                    unsetLangType();
                } else {
                    setLangType((String) value);
                }
                break;
            case DESC:
                if (value == null) {
                    unsetDesc();
                } else {
                    setDesc((String) value);
                }
                break;
            case SIZE:
                if (value == null) {
                    unsetSize();
                } else {
                    setSize((Long) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * size comes back boxed even when unset, so callers use isSet to tell a stored 0 from an
     * absent one.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TITLE:
                return getTitle();
            case LANG_TYPE:
                return getLangType();
            case DESC:
                return getDesc();
            case SIZE:
                return getSize();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected up front with IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TITLE:
                return isSetTitle();
            case LANG_TYPE:
                return isSetLangType();
            case DESC:
                return isSetDesc();
            case SIZE:
                return isSetSize();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof CodeCreateContent) {
            return this.equals((CodeCreateContent) that);
        }
        return false;
    }

    /**
     * Each string must be null on both sides or equal by String.equals; size is compared by value
     * regardless of its presence bit, so an unset 0 equals a set 0.
     */
    public boolean equals(CodeCreateContent that) {
        if (that == null) {
            return false;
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
        boolean this_present_langType = this.isSetLangType();
        boolean that_present_langType = that.isSetLangType();
        if (this_present_langType || that_present_langType) {
            if (!(this_present_langType && that_present_langType)) {
                return false;
            }
            if (!this.langType.equals(that.langType)) {
                return false;
            }
        }
        boolean this_present_desc = this.isSetDesc();
        boolean that_present_desc = that.isSetDesc();
        if (this_present_desc || that_present_desc) {
            if (!(this_present_desc && that_present_desc)) {
                return false;
            }
            if (!this.desc.equals(that.desc)) {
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
        // down_url takes part in equality by the same null-or-equal rule as the other strings.
        boolean this_present_down_url = this.down_url != null;
        boolean that_present_down_url = that.down_url != null;
        if (this_present_down_url || that_present_down_url) {
            if (!(this_present_down_url && that_present_down_url)) {
                return false;
            }
            if (!this.down_url.equals(that.down_url)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_title = isSetTitle();
        list.add(present_title);
        if (present_title) {
            list.add(title);
        }
        boolean present_langType = isSetLangType();
        list.add(present_langType);
        if (present_langType) {
            list.add(langType);
        }
        boolean present_desc = isSetDesc();
        list.add(present_desc);
        if (present_desc) {
            list.add(desc);
        }
        boolean present_size = true;
        list.add(present_size);
        if (present_size) {
            list.add(size);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(CodeCreateContent other) {
        // Objects of different runtime classes are ordered by their class names instead.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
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
        lastComparison = Boolean.valueOf(isSetLangType()).compareTo(other.isSetLangType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLangType()) {
            lastComparison = TBaseHelper.compareTo(this.langType, other.langType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDesc()).compareTo(other.isSetDesc());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDesc()) {
            lastComparison = TBaseHelper.compareTo(this.desc, other.desc);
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
        // down_url presence is tested as non-null directly, in the same place in the order as its
        // id.
        lastComparison = Boolean.valueOf(this.down_url != null).compareTo(other.down_url != null);
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (this.down_url != null) {
            lastComparison = TBaseHelper.compareTo(this.down_url, other.down_url);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an id not listed in _Fields.findByThriftId.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this instance in place through the scheme matching the protocol type.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Serializes through the scheme matching the protocol type, as read does.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CodeCreateContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("title:");
        if (this.title == null) {
            sb.append("null");
        } else {
            sb.append(this.title);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("langType:");
        if (this.langType == null) {
            sb.append("null");
        } else {
            sb.append(this.langType);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("desc:");
        if (this.desc == null) {
            sb.append("null");
        } else {
            sb.append(this.desc);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("size:");
        sb.append(this.size);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so nothing is checked; the standard scheme still calls it after
     * reading and before writing.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization stores the compact Thrift encoding in place of default field
     * serialization; a TException is wrapped so it surfaces as IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Resets the presence byte before reading, so size ends up marked set only if the stream
     * carries it.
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
        // Registers the scheme factories that read and write look up, then builds and registers
        // the per-field metadata for this class.
        schemes.put(StandardScheme.class, new CodeCreateContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new CodeCreateContentTupleSchemeFactory());
        // An EnumMap keeps entries in _Fields declaration order; the result is wrapped
        // unmodifiable before it is published.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.TITLE, new FieldMetaData("title", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.LANG_TYPE, new FieldMetaData("langType", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DESC, new FieldMetaData("desc", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.SIZE, new FieldMetaData("size", (byte) 3, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(CodeCreateContent.class, metaDataMap);
    }

    /**
     * Hands out a new scheme object on each call.
     */
    private static class CodeCreateContentStandardSchemeFactory implements SchemeFactory {
        public CodeCreateContentStandardScheme getScheme() {
            return new CodeCreateContentStandardScheme();
        }
    }

    /**
     * Tagged encoding: each value travels with its id and type, so fields may be missing or arrive
     * in any order.
     */
    private static class CodeCreateContentStandardScheme extends StandardScheme<CodeCreateContent> {

        /**
         * Loops until the stop field of type 0; a known id with an unexpected type, or an unknown
         * id, is skipped instead of failing, so data with extra fields still loads.
         */
        public void read(TProtocol iprot, CodeCreateContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // Type 11 is the string type write uses for ids 1, 2, 3 and 5; any other
                        // type at this id is skipped.
                        if (schemeField.type == 11) {
                            struct.title = iprot.readString();
                            struct.setTitleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.langType = iprot.readString();
                            struct.setLangTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.desc = iprot.readString();
                            struct.setDescIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        // Type 10 is the 64-bit integer type write uses for size.
                        if (schemeField.type == 10) {
                            struct.size = iprot.readI64();
                            struct.setSizeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        // down_url has no presence bit; storing the non-null string is enough to
                        // mark it present.
                        if (schemeField.type == 11) {
                            struct.down_url = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Each field is closed before the loop reads the next header.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Null strings are left out, while size is always written, set or not; fields go out in id
         * order, down_url last at id 5, then the stop marker read waits for.
         */
        public void write(TProtocol oprot, CodeCreateContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.title != null) {
                oprot.writeFieldBegin(TITLE_FIELD_DESC);
                oprot.writeString(struct.title);
                oprot.writeFieldEnd();
            }
            if (struct.langType != null) {
                oprot.writeFieldBegin(LANG_TYPE_FIELD_DESC);
                oprot.writeString(struct.langType);
                oprot.writeFieldEnd();
            }
            if (struct.desc != null) {
                oprot.writeFieldBegin(DESC_FIELD_DESC);
                oprot.writeString(struct.desc);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SIZE_FIELD_DESC);
            oprot.writeI64(struct.size);
            oprot.writeFieldEnd();
            if (struct.down_url != null) {
                oprot.writeFieldBegin(DOWN_URL_FIELD_DESC);
                oprot.writeString(struct.down_url);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class CodeCreateContentTupleSchemeFactory implements SchemeFactory {
        public CodeCreateContentTupleScheme getScheme() {
            return new CodeCreateContentTupleScheme();
        }
    }

    /**
     * Writes no ids or types, only a presence mask and the present values in fixed order, so both
     * ends must share exactly this five-field layout.
     */
    private static class CodeCreateContentTupleScheme extends TupleScheme<CodeCreateContent> {

        @Override
        public void write(TProtocol prot, CodeCreateContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Mask bits 0 to 4 stand for title, langType, desc, size and down_url; for example
            // only title and size present gives bits 0 and 3, followed by one string and one
            // 64-bit value.
            BitSet optionals = new BitSet();
            if (struct.isSetTitle()) {
                optionals.set(0);
            }
            if (struct.isSetLangType()) {
                optionals.set(1);
            }
            if (struct.isSetDesc()) {
                optionals.set(2);
            }
            if (struct.isSetSize()) {
                optionals.set(3);
            }
            if (struct.down_url != null) {
                optionals.set(4);
            }
            // The width 5 must match readBitSet(5) in read, or every value after the mask is
            // misaligned.
            oprot.writeBitSet(optionals, 5);
            if (struct.isSetTitle()) {
                oprot.writeString(struct.title);
            }
            if (struct.isSetLangType()) {
                oprot.writeString(struct.langType);
            }
            if (struct.isSetDesc()) {
                oprot.writeString(struct.desc);
            }
            // Unlike the standard scheme, an unset size is left out, so a 0 with its bit cleared
            // does not travel.
            if (struct.isSetSize()) {
                oprot.writeI64(struct.size);
            }
            if (struct.down_url != null) {
                oprot.writeString(struct.down_url);
            }
        }

        @Override
        public void read(TProtocol prot, CodeCreateContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the mask, then the values in the order write produced them; fields absent from
            // the mask keep whatever this instance already held.
            BitSet incoming = iprot.readBitSet(5);
            if (incoming.get(0)) {
                struct.title = iprot.readString();
                struct.setTitleIsSet(true);
            }
            if (incoming.get(1)) {
                struct.langType = iprot.readString();
                struct.setLangTypeIsSet(true);
            }
            if (incoming.get(2)) {
                struct.desc = iprot.readString();
                struct.setDescIsSet(true);
            }
            if (incoming.get(3)) {
                struct.size = iprot.readI64();
                struct.setSizeIsSet(true);
            }
            // down_url needs no flag call here, since being non-null is its presence.
            if (incoming.get(4)) {
                struct.down_url = iprot.readString();
            }
        }
    }

    /**
     * Links each field to its Thrift id and name for metaDataMap and the id and name lookups.
     */
    public static enum _Fields implements TFieldIdEnum {
        TITLE((short) 1, "title"),
        LANG_TYPE((short) 2, "langType"),
        DESC((short) 3, "desc"),
        SIZE((short) 4, "size");

        /**
         * Filled once when the enum loads, keyed by the names getFieldName returns.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an unknown id; findByThriftIdOrThrow is the throwing form.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TITLE;
                case 2:
                    return LANG_TYPE;
                case 3:
                    return DESC;
                case 4:
                    return SIZE;
                default:
                    return null;
            }
        }

        /**
         * For example id 9 throws IllegalArgumentException with the message "Field 9 doesn't
         * exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive lookup by field name; null when nothing matches.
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
