/*
 * Holds a file description as a Thrift struct: two optional strings, mediaId and fileName, and two
 * primitives, a 64-bit fileSize and a 32-bit detailType. It converts the struct to and from Thrift
 * protocols. The strings count as set when non-null. The primitives keep presence in the two low
 * bits of __isset_bitfield, which setters, unset methods and both readers update. read and write
 * pick the standard or tuple scheme from the static schemes map by the protocol's scheme class.
 * The standard scheme always writes both primitives, while the tuple scheme writes each only when
 * its bit is set.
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

public class APIFileContent implements Serializable, Cloneable, Comparable<APIFileContent>, TBase<APIFileContent, APIFileContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("APIFileContent");
    private static final TField MEDIA_ID_FIELD_DESC = new TField("mediaId", (byte) 11, (short) 1);
    private static final TField FILE_NAME_FIELD_DESC = new TField("fileName", (byte) 11, (short) 2);
    /**
     * Type 10 is Thrift's i64 and type 8 on the next descriptor is i32. The standard scheme read
     * checks these same codes before accepting ids 3 and 4.
     */
    private static final TField FILE_SIZE_FIELD_DESC = new TField("fileSize", (byte) 10, (short) 3);
    private static final TField DETAIL_TYPE_FIELD_DESC = new TField("detailType", (byte) 8, (short) 4);
    /**
     * Holds one factory each for StandardScheme and TupleScheme, registered in the static block
     * and indexed by read and write with the protocol's scheme class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String mediaId;
    public String fileName;
    public long fileSize;
    public int detailType;
    /**
     * Bit positions in __isset_bitfield: bit 0 marks fileSize set and bit 1 marks detailType set,
     * so with both set the byte holds 3.
     */
    private static final int __FILESIZE_ISSET_ID = 0;
    private static final int __DETAILTYPE_ISSET_ID = 1;
    /**
     * Presence for the primitive fields, whose zero default cannot be told apart from a real
     * value. The strings need no bit because null means unset.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public APIFileContent() {
    }

    public APIFileContent(String mediaId, String fileName, long fileSize, int detailType) {
        this();
        this.mediaId = mediaId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        // Marks both primitives set even when 0 is passed, so the tuple scheme writes them and
        // compareTo treats them as present.
        setFileSizeIsSet(true);
        this.detailType = detailType;
        setDetailTypeIsSet(true);
    }

    public APIFileContent(APIFileContent other) {
        // Copies the presence bits along with the values so the copy reports the same set fields.
        // The strings are shared references, and String is immutable.
        __isset_bitfield = other.__isset_bitfield;
        this.mediaId = other.mediaId;
        this.fileName = other.fileName;
        this.fileSize = other.fileSize;
        this.detailType = other.detailType;
    }

    public APIFileContent deepCopy() {
        return new APIFileContent(this);
    }

    @Override
    public void clear() {
        // Clears both presence bits and zeroes both primitives, leaving the object as the
        // no-argument constructor builds it.
        this.mediaId = null;
        this.fileName = null;
        setFileSizeIsSet(false);
        this.fileSize = 0;
        setDetailTypeIsSet(false);
        this.detailType = 0;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public APIFileContent setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public void unsetMediaId() {
        this.mediaId = null;
    }

    public boolean isSetMediaId() {
        return this.mediaId != null;
    }

    /**
     * Passing true does nothing, because a string's presence is just non-null. Only false changes
     * state, by clearing the value.
     */
    public void setMediaIdIsSet(boolean value) {
        if (!value) {
            this.mediaId = null;
        }
    }

    public String getFileName() {
        return this.fileName;
    }

    public APIFileContent setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public void unsetFileName() {
        this.fileName = null;
    }

    public boolean isSetFileName() {
        return this.fileName != null;
    }

    public void setFileNameIsSet(boolean value) {
        if (!value) {
            this.fileName = null;
        }
    }

    public long getFileSize() {
        return this.fileSize;
    }

    /**
     * Sets the value and bit 0 together. Assigning the public fileSize field directly leaves the
     * bit unchanged, so the tuple scheme and compareTo would still see the field as unset.
     */
    public APIFileContent setFileSize(long fileSize) {
        this.fileSize = fileSize;
        setFileSizeIsSet(true);
        return this;
    }

    public void unsetFileSize() {
        // Clears only the presence bit; the old value stays in fileSize. The standard scheme still
        // writes that value, and equals and hashCode still use it.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FILESIZE_ISSET_ID);
    }

    public boolean isSetFileSize() {
        return EncodingUtils.testBit(__isset_bitfield, __FILESIZE_ISSET_ID);
    }

    public void setFileSizeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FILESIZE_ISSET_ID, value);
    }

    public int getDetailType() {
        return this.detailType;
    }

    public APIFileContent setDetailType(int detailType) {
        // Sets the value and bit 1 together; direct assignment to the public detailType field
        // leaves the bit as it was.
        this.detailType = detailType;
        setDetailTypeIsSet(true);
        return this;
    }

    public void unsetDetailType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DETAILTYPE_ISSET_ID);
    }

    public boolean isSetDetailType() {
        return EncodingUtils.testBit(__isset_bitfield, __DETAILTYPE_ISSET_ID);
    }

    public void setDetailTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DETAILTYPE_ISSET_ID, value);
    }

    /**
     * A null value unsets the field. Otherwise the value must be exactly the boxed type: String
     * for the names, Long for FILE_SIZE and Integer for DETAIL_TYPE. For example, passing Integer
     * 5 for FILE_SIZE throws ClassCastException at the cast.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case MEDIA_ID:
                if (value == null) {
                    unsetMediaId();
                } else {
                    setMediaId((String) value);
                }
                break;
            case FILE_NAME:
                if (value == null) {
                    unsetFileName();
                } else {
                    setFileName((String) value);
                }
                break;
            case FILE_SIZE:
                if (value == null) {
                    unsetFileSize();
                } else {
                    setFileSize((Long) value);
                }
                break;
            case DETAIL_TYPE:
                if (value == null) {
                    unsetDetailType();
                } else {
                    setDetailType((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Primitives are returned boxed. An unset primitive returns its stored value, which is 0 after
     * clear, not null.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case MEDIA_ID:
                return getMediaId();
            case FILE_NAME:
                return getFileName();
            case FILE_SIZE:
                return getFileSize();
            case DETAIL_TYPE:
                return getDetailType();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case MEDIA_ID:
                return isSetMediaId();
            case FILE_NAME:
                return isSetFileName();
            case FILE_SIZE:
                return isSetFileSize();
            case DETAIL_TYPE:
                return isSetDetailType();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof APIFileContent) {
            return this.equals((APIFileContent) that);
        }
        return false;
    }

    public boolean equals(APIFileContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_mediaId = this.isSetMediaId();
        boolean that_present_mediaId = that.isSetMediaId();
        if (this_present_mediaId || that_present_mediaId) {
            if (!(this_present_mediaId && that_present_mediaId)) {
                return false;
            }
            if (!this.mediaId.equals(that.mediaId)) {
                return false;
            }
        }
        boolean this_present_fileName = this.isSetFileName();
        boolean that_present_fileName = that.isSetFileName();
        if (this_present_fileName || that_present_fileName) {
            if (!(this_present_fileName && that_present_fileName)) {
                return false;
            }
            if (!this.fileName.equals(that.fileName)) {
                return false;
            }
        }
        // The primitive presence flags are fixed to true, so fileSize and detailType are compared
        // by value only. An instance with fileSize unset and 0 equals one with fileSize set to 0.
        boolean this_present_fileSize = true;
        boolean that_present_fileSize = true;
        if (this_present_fileSize || that_present_fileSize) {
            if (!(this_present_fileSize && that_present_fileSize)) {
                return false;
            }
            if (this.fileSize != that.fileSize) {
                return false;
            }
        }
        boolean this_present_detailType = true;
        boolean that_present_detailType = true;
        if (this_present_detailType || that_present_detailType) {
            if (!(this_present_detailType && that_present_detailType)) {
                return false;
            }
            if (this.detailType != that.detailType) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Always adds true and the value for each primitive, matching equals. With mediaId "m", no
        // fileName, size 10 and type 2, the list is [true, m, false, true, 10, true, 2].
        List<Object> list = new ArrayList<Object>();
        boolean present_mediaId = isSetMediaId();
        list.add(present_mediaId);
        if (present_mediaId) {
            list.add(mediaId);
        }
        boolean present_fileName = isSetFileName();
        list.add(present_fileName);
        if (present_fileName) {
            list.add(fileName);
        }
        boolean present_fileSize = true;
        list.add(present_fileSize);
        if (present_fileSize) {
            list.add(fileSize);
        }
        boolean present_detailType = true;
        list.add(present_detailType);
        if (present_detailType) {
            list.add(detailType);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(APIFileContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetMediaId()).compareTo(other.isSetMediaId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMediaId()) {
            lastComparison = TBaseHelper.compareTo(this.mediaId, other.mediaId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFileName()).compareTo(other.isSetFileName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFileName()) {
            lastComparison = TBaseHelper.compareTo(this.fileName, other.fileName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFileSize()).compareTo(other.isSetFileSize());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFileSize()) {
            lastComparison = TBaseHelper.compareTo(this.fileSize, other.fileSize);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDetailType()).compareTo(other.isSetDetailType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDetailType()) {
            lastComparison = TBaseHelper.compareTo(this.detailType, other.detailType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // Dispatches to the scheme registered for the protocol's scheme class, which fills this
        // instance in place.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Primitives print even when unset, for example APIFileContent(mediaId:null,
        // fileName:a.txt, fileSize:0, detailType:0).
        StringBuilder sb = new StringBuilder("APIFileContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("mediaId:");
        if (this.mediaId == null) {
            sb.append("null");
        } else {
            sb.append(this.mediaId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("fileName:");
        if (this.fileName == null) {
            sb.append("null");
        } else {
            sb.append(this.fileName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("fileSize:");
        sb.append(this.fileSize);
        first = false;
        if (!first) sb.append(", ");
        sb.append("detailType:");
        sb.append(this.detailType);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization writes the compact Thrift encoding. Because the standard scheme
            // is used, both primitives go into the stream whatever their presence bits.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears the presence bits before reading, so only fields found in the stream end up
            // marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new APIFileContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new APIFileContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 on every field is Thrift's default requirement. Since validate checks
        // nothing, no field has to be present.
        tmpMap.put(_Fields.MEDIA_ID, new FieldMetaData("mediaId", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.FILE_NAME, new FieldMetaData("fileName", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.FILE_SIZE, new FieldMetaData("fileSize", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.DETAIL_TYPE, new FieldMetaData("detailType", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(APIFileContent.class, metaDataMap);
    }

    private static class APIFileContentStandardSchemeFactory implements SchemeFactory {
        public APIFileContentStandardScheme getScheme() {
            return new APIFileContentStandardScheme();
        }
    }

    private static class APIFileContentStandardScheme extends StandardScheme<APIFileContent> {

        public void read(TProtocol iprot, APIFileContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                // Each case accepts the field only with its expected type code: 11 for string, 10
                // for i64, 8 for i32. Otherwise the value is skipped, and the field keeps its
                // prior value and presence. An unknown id is skipped too, so the loop continues to
                // the STOP header.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 11) {
                            struct.mediaId = iprot.readString();
                            struct.setMediaIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.fileName = iprot.readString();
                            struct.setFileNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 10) {
                            struct.fileSize = iprot.readI64();
                            struct.setFileSizeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            struct.detailType = iprot.readI32();
                            struct.setDetailTypeIsSet(true);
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

        public void write(TProtocol oprot, APIFileContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // Strings are written only when non-null. fileSize and detailType are always written
            // under ids 3 and 4, so an unset primitive goes out as its stored value and is marked
            // set when read back.
            if (struct.mediaId != null) {
                oprot.writeFieldBegin(MEDIA_ID_FIELD_DESC);
                oprot.writeString(struct.mediaId);
                oprot.writeFieldEnd();
            }
            if (struct.fileName != null) {
                oprot.writeFieldBegin(FILE_NAME_FIELD_DESC);
                oprot.writeString(struct.fileName);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(FILE_SIZE_FIELD_DESC);
            oprot.writeI64(struct.fileSize);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(DETAIL_TYPE_FIELD_DESC);
            oprot.writeI32(struct.detailType);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class APIFileContentTupleSchemeFactory implements SchemeFactory {
        public APIFileContentTupleScheme getScheme() {
            return new APIFileContentTupleScheme();
        }
    }

    private static class APIFileContentTupleScheme extends TupleScheme<APIFileContent> {

        @Override
        public void write(TProtocol prot, APIFileContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Builds a four-bit mask in field-id order, from bit 0 for mediaId to bit 3 for
            // detailType. It then writes the values of the set fields in the same order. With
            // mediaId and fileSize set, the mask is 0b0101 and two values follow.
            BitSet optionals = new BitSet();
            if (struct.isSetMediaId()) {
                optionals.set(0);
            }
            if (struct.isSetFileName()) {
                optionals.set(1);
            }
            if (struct.isSetFileSize()) {
                optionals.set(2);
            }
            if (struct.isSetDetailType()) {
                optionals.set(3);
            }
            oprot.writeBitSet(optionals, 4);
            if (struct.isSetMediaId()) {
                oprot.writeString(struct.mediaId);
            }
            if (struct.isSetFileName()) {
                oprot.writeString(struct.fileName);
            }
            if (struct.isSetFileSize()) {
                oprot.writeI64(struct.fileSize);
            }
            if (struct.isSetDetailType()) {
                oprot.writeI32(struct.detailType);
            }
        }

        @Override
        public void read(TProtocol prot, APIFileContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Must read the same four bits in the same order as write, since the tuple encoding
            // has no field ids or types. Fields whose bit is clear keep their current values on
            // the target.
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.mediaId = iprot.readString();
                struct.setMediaIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.fileName = iprot.readString();
                struct.setFileNameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.fileSize = iprot.readI64();
                struct.setFileSizeIsSet(true);
            }
            if (incoming.get(3)) {
                struct.detailType = iprot.readI32();
                struct.setDetailTypeIsSet(true);
            }
        }
    }

    /**
     * Ids 1 to 4 follow declaration order and must match the field descriptors and the standard
     * scheme's switch cases. findByThriftId returns null for any other id, and
     * findByThriftIdOrThrow throws IllegalArgumentException instead.
     */
    public static enum _Fields implements TFieldIdEnum {
        MEDIA_ID((short) 1, "mediaId"),
        FILE_NAME((short) 2, "fileName"),
        FILE_SIZE((short) 3, "fileSize"),
        DETAIL_TYPE((short) 4, "detailType");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Keys are the wire names such as fileName, so findByName is a case-sensitive lookup
            // returning null for constant names like FILE_NAME.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return MEDIA_ID;
                case 2:
                    return FILE_NAME;
                case 3:
                    return FILE_SIZE;
                case 4:
                    return DETAIL_TYPE;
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
