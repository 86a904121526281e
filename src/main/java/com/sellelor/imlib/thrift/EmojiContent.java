/*
 * Holds an emoji message payload (one byte code and three strings) and moves it through Apache
 * Thrift protocols. read and write pick a serializer from the schemes map by the protocol's scheme
 * class. The standard scheme writes tagged fields ended by a stop marker and skips fields it does
 * not know, while the tuple scheme writes a four-bit presence mask followed only by the present
 * values. Whether the byte was assigned is kept in __isset_bitfield, and a string counts as
 * present when non-null. compareTo and the tuple scheme honour the byte's bit, while equals,
 * hashCode, toString and the standard writer treat the byte as always present.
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

public class EmojiContent implements Serializable, Cloneable, Comparable<EmojiContent>, TBase<EmojiContent, EmojiContent._Fields> {
    /**
     * These descriptors give the name, wire type and field id that the standard scheme writes.
     * Wire type 3 is Thrift's byte type and 11 its string type, and ids 1 to 4 must match the
     * cases in the standard reader and in _Fields.findByThriftId.
     */
    private static final TStruct STRUCT_DESC = new TStruct("EmojiContent");
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 3, (short) 1);
    private static final TField PACKAGE_ID_FIELD_DESC = new TField("packageId", (byte) 11, (short) 2);
    private static final TField EM_INDEX_FIELD_DESC = new TField("emIndex", (byte) 11, (short) 3);
    private static final TField DOWNLOAD_URL_FIELD_DESC = new TField("downloadUrl", (byte) 11, (short) 4);
    /**
     * Maps a protocol's scheme class to a factory and is filled once in the static block. read and
     * write look it up by getScheme(), so a protocol whose scheme class has no entry gets null
     * here and the call ends in a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * A byte cannot be null, so whether type was assigned is tracked in bit __TYPE_ISSET_ID of
     * __isset_bitfield; the three String fields use null to mean unset.
     */
    public byte type;
    public String packageId;
    public String emIndex;
    public String downloadUrl;
    /**
     * Bit position 0 of __isset_bitfield. Since only this bit is used, the byte holds 1 when type
     * is set and 0 when it is not.
     */
    private static final int __TYPE_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public EmojiContent() {
    }

    /**
     * Marks type as set even when the value is 0, so isSetType returns true; downloadUrl stays
     * null and therefore unset.
     */
    public EmojiContent(byte type, String packageId, String emIndex) {
        this();
        this.type = type;
        setTypeIsSet(true);
        this.packageId = packageId;
        this.emIndex = emIndex;
    }

    /**
     * Copies the presence bits along with the values, so the copy gives the same isSet results.
     * The String fields share references, which is enough for deepCopy because String is
     * immutable.
     */
    public EmojiContent(EmojiContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.type = other.type;
        this.packageId = other.packageId;
        this.emIndex = other.emIndex;
        this.downloadUrl = other.downloadUrl;
    }

    public EmojiContent deepCopy() {
        return new EmojiContent(this);
    }

    /**
     * Returns every field to its unset state: the type bit is cleared and its value zeroed, and
     * the strings are nulled.
     */
    @Override
    public void clear() {
        setTypeIsSet(false);
        this.type = 0;
        this.packageId = null;
        this.emIndex = null;
        this.downloadUrl = null;
    }

    public byte getType() {
        return this.type;
    }

    public EmojiContent setType(byte type) {
        this.type = type;
        setTypeIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. The stored byte keeps its old value, which getType still
     * returns and the standard writer still sends.
     */
    public void unsetType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TYPE_ISSET_ID);
    }

    public boolean isSetType() {
        return EncodingUtils.testBit(__isset_bitfield, __TYPE_ISSET_ID);
    }

    /**
     * setBit with false clears the bit, so setTypeIsSet(false) does the same as unsetType.
     */
    public void setTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TYPE_ISSET_ID, value);
    }

    public String getPackageId() {
        return this.packageId;
    }

    public EmojiContent setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public void unsetPackageId() {
        this.packageId = null;
    }

    public boolean isSetPackageId() {
        return this.packageId != null;
    }

    /**
     * Passing true changes nothing, because a String field is set exactly when it is non-null;
     * only false has an effect, and it nulls the field.
     */
    public void setPackageIdIsSet(boolean value) {
        if (!value) {
            this.packageId = null;
        }
    }

    public String getEmIndex() {
        return this.emIndex;
    }

    public EmojiContent setEmIndex(String emIndex) {
        this.emIndex = emIndex;
        return this;
    }

    public void unsetEmIndex() {
        this.emIndex = null;
    }

    public boolean isSetEmIndex() {
        return this.emIndex != null;
    }

    public void setEmIndexIsSet(boolean value) {
        if (!value) {
            this.emIndex = null;
        }
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public EmojiContent setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public void unsetDownloadUrl() {
        this.downloadUrl = null;
    }

    public boolean isSetDownloadUrl() {
        return this.downloadUrl != null;
    }

    public void setDownloadUrlIsSet(boolean value) {
        if (!value) {
            this.downloadUrl = null;
        }
    }

    /**
     * Generic setter keyed by _Fields. A null value unsets the field. A non-null value must be a
     * Byte for TYPE and a String for the others, or the cast throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TYPE:
                if (value == null) {
                    unsetType();
                } else {
                    setType((Byte) value);
                }
                break;
            case PACKAGE_ID:
                if (value == null) {
                    unsetPackageId();
                } else {
                    setPackageId((String) value);
                }
                break;
            case EM_INDEX:
                if (value == null) {
                    unsetEmIndex();
                } else {
                    setEmIndex((String) value);
                }
                break;
            case DOWNLOAD_URL:
                if (value == null) {
                    unsetDownloadUrl();
                } else {
                    setDownloadUrl((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The byte comes back autoboxed as a Byte, and it is returned even when type is unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TYPE:
                return getType();
            case PACKAGE_ID:
                return getPackageId();
            case EM_INDEX:
                return getEmIndex();
            case DOWNLOAD_URL:
                return getDownloadUrl();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TYPE:
                return isSetType();
            case PACKAGE_ID:
                return isSetPackageId();
            case EM_INDEX:
                return isSetEmIndex();
            case DOWNLOAD_URL:
                return isSetDownloadUrl();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof EmojiContent) {
            return this.equals((EmojiContent) that);
        }
        return false;
    }

    /**
     * Compares field by field and returns false at the first difference. type is treated as
     * present on both sides, so two objects whose type bits differ but whose bytes match are still
     * equal. A String field matches only when both sides are null or both hold equal text.
     */
    public boolean equals(EmojiContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_type = true;
        boolean that_present_type = true;
        if (this_present_type || that_present_type) {
            if (!(this_present_type && that_present_type)) {
                return false;
            }
            if (this.type != that.type) {
                return false;
            }
        }
        boolean this_present_packageId = this.isSetPackageId();
        boolean that_present_packageId = that.isSetPackageId();
        if (this_present_packageId || that_present_packageId) {
            if (!(this_present_packageId && that_present_packageId)) {
                return false;
            }
            if (!this.packageId.equals(that.packageId)) {
                return false;
            }
        }
        boolean this_present_emIndex = this.isSetEmIndex();
        boolean that_present_emIndex = that.isSetEmIndex();
        if (this_present_emIndex || that_present_emIndex) {
            if (!(this_present_emIndex && that_present_emIndex)) {
                return false;
            }
            if (!this.emIndex.equals(that.emIndex)) {
                return false;
            }
        }
        boolean this_present_downloadUrl = this.isSetDownloadUrl();
        boolean that_present_downloadUrl = that.isSetDownloadUrl();
        if (this_present_downloadUrl || that_present_downloadUrl) {
            if (!(this_present_downloadUrl && that_present_downloadUrl)) {
                return false;
            }
            if (!this.downloadUrl.equals(that.downloadUrl)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes a list holding each field's presence flag, followed by its value when present, which
     * keeps the result consistent with equals. For example, packageId null adds [false] while
     * packageId "a" adds [true, "a"]. type always adds both entries.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_type = true;
        list.add(present_type);
        if (present_type) {
            list.add(type);
        }
        boolean present_packageId = isSetPackageId();
        list.add(present_packageId);
        if (present_packageId) {
            list.add(packageId);
        }
        boolean present_emIndex = isSetEmIndex();
        list.add(present_emIndex);
        if (present_emIndex) {
            list.add(emIndex);
        }
        boolean present_downloadUrl = isSetDownloadUrl();
        list.add(present_downloadUrl);
        if (present_downloadUrl) {
            list.add(downloadUrl);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name if the classes differ, then field by field in id order. For each field,
     * an unset value sorts before a set one, because Boolean false compares below true; values are
     * compared only when both sides are set. Unlike equals, this checks isSetType, so an object
     * with type unset sorts before one with type set even if both bytes are 0.
     */
    @Override
    public int compareTo(EmojiContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetType()) {
            lastComparison = TBaseHelper.compareTo(this.type, other.type);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPackageId()).compareTo(other.isSetPackageId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPackageId()) {
            lastComparison = TBaseHelper.compareTo(this.packageId, other.packageId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEmIndex()).compareTo(other.isSetEmIndex());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEmIndex()) {
            lastComparison = TBaseHelper.compareTo(this.emIndex, other.emIndex);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDownloadUrl()).compareTo(other.isSetDownloadUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDownloadUrl()) {
            lastComparison = TBaseHelper.compareTo(this.downloadUrl, other.downloadUrl);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for ids other than 1 to 4, as findByThriftId does.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatches to the standard or tuple scheme chosen by the protocol's scheme class; the
     * factory creates a new scheme object on each call.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * type is printed even when unset, and packageId and emIndex print "null" when absent, but
     * downloadUrl is appended only when set. first becomes false after the first field, so every
     * later field is preceded by a comma.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EmojiContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("type:");
        sb.append(this.type);
        first = false;
        if (!first) sb.append(", ");
        sb.append("packageId:");
        if (this.packageId == null) {
            sb.append("null");
        } else {
            sb.append(this.packageId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("emIndex:");
        if (this.emIndex == null) {
            sb.append("null");
        } else {
            sb.append(this.emIndex);
        }
        first = false;
        if (isSetDownloadUrl()) {
            if (!first) sb.append(", ");
            sb.append("downloadUrl:");
            sb.append(this.downloadUrl);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks, so reading and writing accept any mix of present and absent fields.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct through the compact protocol over the object stream
     * instead of using default field serialization. TException is wrapped in IOException to fit
     * the method signature.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * The presence byte is zeroed before reading, so afterwards isSetType reflects only whether
     * the stream supplied the byte.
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
        // Registers both schemes and builds the field metadata when the class loads. In
        // FieldMetaData, requirement 3 is Thrift's default requirement and 2 is optional, so only
        // downloadUrl is declared optional. The map is made unmodifiable and also registered under
        // EmojiContent.class for lookup by class.
        schemes.put(StandardScheme.class, new EmojiContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new EmojiContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.TYPE, new FieldMetaData("type", (byte) 3, new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.PACKAGE_ID, new FieldMetaData("packageId", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.EM_INDEX, new FieldMetaData("emIndex", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DOWNLOAD_URL, new FieldMetaData("downloadUrl", (byte) 2, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(EmojiContent.class, metaDataMap);
    }

    private static class EmojiContentStandardSchemeFactory implements SchemeFactory {
        public EmojiContentStandardScheme getScheme() {
            return new EmojiContentStandardScheme();
        }
    }

    private static class EmojiContentStandardScheme extends StandardScheme<EmojiContent> {

        /**
         * Reads field headers until the stop type 0, dispatching on the field id. A known id
         * arriving with an unexpected wire type is skipped, as is an unknown id, and the field
         * keeps its value; for example, field 2 sent as an i32 (type 8) leaves packageId
         * unchanged. Fields missing from the stream are also left alone, so reading into a reused
         * object keeps old values unless clear runs first.
         */
        public void read(TProtocol iprot, EmojiContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 3) {
                            struct.type = iprot.readByte();
                            struct.setTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.packageId = iprot.readString();
                            struct.setPackageIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.emIndex = iprot.readString();
                            struct.setEmIndexIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.downloadUrl = iprot.readString();
                            struct.setDownloadUrlIsSet(true);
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
         * type is written every time whatever isSetType says, while each string is written only
         * when non-null. The closing field stop is what ends the reader's loop.
         */
        public void write(TProtocol oprot, EmojiContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(TYPE_FIELD_DESC);
            oprot.writeByte(struct.type);
            oprot.writeFieldEnd();
            if (struct.packageId != null) {
                oprot.writeFieldBegin(PACKAGE_ID_FIELD_DESC);
                oprot.writeString(struct.packageId);
                oprot.writeFieldEnd();
            }
            if (struct.emIndex != null) {
                oprot.writeFieldBegin(EM_INDEX_FIELD_DESC);
                oprot.writeString(struct.emIndex);
                oprot.writeFieldEnd();
            }
            if (struct.downloadUrl != null) {
                if (struct.isSetDownloadUrl()) {
                    oprot.writeFieldBegin(DOWNLOAD_URL_FIELD_DESC);
                    oprot.writeString(struct.downloadUrl);
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class EmojiContentTupleSchemeFactory implements SchemeFactory {
        public EmojiContentTupleScheme getScheme() {
            return new EmojiContentTupleScheme();
        }
    }

    private static class EmojiContentTupleScheme extends TupleScheme<EmojiContent> {

        @Override
        public void write(TProtocol prot, EmojiContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetType()) {
                optionals.set(0);
            }
            if (struct.isSetPackageId()) {
                optionals.set(1);
            }
            if (struct.isSetEmIndex()) {
                optionals.set(2);
            }
            if (struct.isSetDownloadUrl()) {
                optionals.set(3);
            }
            oprot.writeBitSet(optionals, 4);
            if (struct.isSetType()) {
                oprot.writeByte(struct.type);
            }
            if (struct.isSetPackageId()) {
                oprot.writeString(struct.packageId);
            }
            if (struct.isSetEmIndex()) {
                oprot.writeString(struct.emIndex);
            }
            if (struct.isSetDownloadUrl()) {
                oprot.writeString(struct.downloadUrl);
            }
        }

        @Override
        public void read(TProtocol prot, EmojiContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.type = iprot.readByte();
                struct.setTypeIsSet(true);
            }
            if (incoming.get(1)) {
                struct.packageId = iprot.readString();
                struct.setPackageIdIsSet(true);
            }
            if (incoming.get(2)) {
                struct.emIndex = iprot.readString();
                struct.setEmIndexIsSet(true);
            }
            if (incoming.get(3)) {
                struct.downloadUrl = iprot.readString();
                struct.setDownloadUrlIsSet(true);
            }
        }
    }

    /**
     * Maps each field to its Thrift id and name. findByThriftIdOrThrow turns the null that
     * findByThriftId gives for an unknown id into IllegalArgumentException. findByName reads
     * byName, which the static block fills once from every constant.
     */
    public static enum _Fields implements TFieldIdEnum {
        TYPE((short) 1, "type"),
        PACKAGE_ID((short) 2, "packageId"),
        EM_INDEX((short) 3, "emIndex"),
        DOWNLOAD_URL((short) 4, "downloadUrl");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TYPE;
                case 2:
                    return PACKAGE_ID;
                case 3:
                    return EM_INDEX;
                case 4:
                    return DOWNLOAD_URL;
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
