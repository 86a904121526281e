/*
 * Holds one media attachment record as a Thrift struct of fourteen numbered fields, and converts
 * it to and from Thrift protocols. read and write look up a scheme factory in the static schemes
 * map by the protocol's scheme class. The standard scheme tags each present field with its id and
 * type and ends with a stop marker. The tuple scheme writes the three required values, an
 * eleven-bit presence set, and then the present optional values in a fixed order. String and enum
 * fields count as set when non-null; the three int fields keep presence in the shared
 * __isset_bitfield byte.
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
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class MediaContent implements Serializable, Cloneable, Comparable<MediaContent>, TBase<MediaContent, MediaContent._Fields> {

    /**
     * Bit positions inside __isset_bitfield for the three int fields. The accessors further down
     * pass the same positions as literals (0, 1, 2), so changing a value here alone does not move
     * any bit.
     */
    private static final int __MEDIA_DURATION_ISSET_ID = 1;
    private static final int __MEDIA_FILESIZE_ISSET_ID = 0;
    private static final int __OPERATORID_ISSET_ID = 2;

    /**
     * Struct name passed to writeStructBegin by the standard scheme; the tuple scheme never writes
     * it.
     */
    private static final TStruct STRUCT_DESC = new TStruct("MediaContent");

    /**
     * Wire descriptors used only by the standard scheme. Each one pairs a field name with a Thrift
     * type code (11 is STRING, 8 is I32) and the field id. The ids must stay in step with the read
     * switch, the _Fields constants and the metadata map, because the reader matches on id and
     * type together.
     */
    private static final TField MEDIA_FILENAME_FIELD_DESC = new TField("media_filename", (byte)11, (short)1);
    private static final TField MEDIA_FILESIZE_FIELD_DESC = new TField("media_filesize", (byte)8, (short)2);
    /**
     * media_type is declared with type 8 because an enum travels as its i32 value; the reader
     * accepts id 3 only when it carries type 8.
     */
    private static final TField MEDIA_TYPE_FIELD_DESC = new TField("media_type", (byte)8, (short)3);
    private static final TField MEDIA_DOWN_URL_FIELD_DESC = new TField("media_down_url", (byte)11, (short)4);
    private static final TField MEDIA_THUMB_FIELD_DESC = new TField("media_thumb", (byte)11, (short)5);
    private static final TField MEDIA_DURATION_FIELD_DESC = new TField("media_duration", (byte)8, (short)6);
    private static final TField OPERATOR_ID_FIELD_DESC = new TField("operatorId", (byte)8, (short)7);
    private static final TField OPERATOR_NAME_FIELD_DESC = new TField("operatorName", (byte)11, (short)8);
    private static final TField OPERATOR_AVATAR_FIELD_DESC = new TField("operatorAvatar", (byte)11, (short)9);
    private static final TField MEDIA_THUMB_URL_FIELD_DESC = new TField("media_thumb_url", (byte)11, (short)10);
    private static final TField MEDIA_DOWNLOAD_URL_FIELD_DESC = new TField("media_download_url", (byte)11, (short)11);
    private static final TField MEDIA_ID_FIELD_DESC = new TField("media_id", (byte)11, (short)12);

    /**
     * Ids 13 and 14 continue the same numbering. A peer that lacks them skips them as unknown ids
     * rather than failing.
     */
    private static final TField MEDIA_PAGE_URL_FIELD_DESC = new TField("media_page_url", (byte)11, (short)13);

    private static final TField MEDIA_PWD_FIELD_DESC = new TField("media_pwd", (byte)11, (short)14);

    /**
     * Maps an IScheme class to its factory. read and write index it with protocol.getScheme(),
     * which selects the tuple scheme for TTupleProtocol and the standard scheme for the other
     * protocols.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new MediaContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new MediaContentTupleSchemeFactory());
    }

    /**
     * The optional fields in the order of the tuple scheme's presence bits 0 to 10. It is filled
     * by the static block further down, not here.
     */
    private static final _Fields optionals[];
    /**
     * Read-only per-field metadata keyed by _Fields, also registered globally with FieldMetaData
     * in the static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Presence flags for the int fields, which have no null to mark absence: bit 0 is
     * media_filesize, bit 1 is media_duration and bit 2 is operatorId. For example, with filesize
     * and operatorId set the byte holds 1 + 4 = 5.
     */
    private byte __isset_bitfield = 0;

    /**
     * The String and enum fields below carry no bit of their own: each is set exactly when it is
     * non-null.
     */
    public String media_filename;

    /**
     * media_filesize is required by the standard reader. A stream without field 2 fails even
     * though the Java default is already 0.
     */
    public int media_filesize;

    /**
     * Required by validate(). It must be non-null before either scheme writes the struct.
     */
    public ChatMediaType media_type;

    /**
     * Also required by validate(). The tuple scheme writes it unconditionally, ahead of the
     * presence bits.
     */
    public String media_down_url;

    public String media_thumb;

    /**
     * media_duration and operatorId are optional ints. They reach the wire only while their bit is
     * set, whatever value the field holds.
     */
    public int media_duration;

    public int operatorId;

    public String operatorName;

    public String operatorAvatar;

    public String media_thumb_url;

    public String media_download_url;

    public String media_id;

    public String media_page_url;

    public String media_pwd;

    /**
     * Satisfies TBase by returning the copy constructor's result through deepCopyContent, typed as
     * the raw interface.
     */
    public TBase deepCopy() {
        return deepCopyContent();
    }

    /**
     * Delegates to _Fields.findByThriftId and so returns null for any id outside 1 to 14.
     */
    public _Fields fieldForId(int fieldId) {
        return findFieldById(fieldId);
    }




    /**
     * Builds a new standard scheme on every call. read and write ask for one per operation, so no
     * scheme instance holds state between calls.
     */
    private static class MediaContentStandardSchemeFactory implements SchemeFactory {
        private MediaContentStandardSchemeFactory() {
        }

        public MediaContent.MediaContentStandardScheme getScheme() {
            return new MediaContent.MediaContentStandardScheme();
        }
    }

    /**
     * Encodes each field as a typed, id-tagged entry, so readers can skip ids they do not know and
     * fields can arrive in any order.
     */
    private static class MediaContentStandardScheme extends StandardScheme<MediaContent> {
        private MediaContentStandardScheme() {
        }

        /**
         * Consumes field headers until the STOP marker. A known id is accepted only with its
         * expected type code; anything else is skipped, so a mismatched type or an unknown id
         * drops that field without failing. If an id repeats, the later value overwrites the
         * earlier one.
         */
        public void read(TProtocol iprot, MediaContent struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift STOP, which ends the struct. The required-field checks run only
                // at this point, after every field has been consumed.
                if(schemeField.type == 0) {
                    iprot.readStructEnd();
                    // Only media_filesize needs a bit check here. The other two required fields
                    // are caught by validate() just below, because they are null when absent.
                    if(!struct.isSetMedia_filesize()) {
                        throw new TProtocolException("Required field \'media_filesize\' was not found in serialized data! Struct: " + this.toString());
                    }

                    // Throws on a missing media_type or media_down_url. For example, a stream that
                    // carries only field 2 passes the filesize check above and then fails here on
                    // media_type.
                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 1:
                        if(schemeField.type == 11) {
                            struct.media_filename = iprot.readString();
                            // For String and enum fields, setXIsSet(true) changes nothing:
                            // presence already follows from the non-null value just assigned. Only
                            // a false argument has an effect, which is to null the field.
                            struct.setMedia_filenameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if(schemeField.type == 8) {
                            struct.media_filesize = iprot.readI32();
                            // Marks bit 0 so the required-field check at the STOP marker passes.
                            struct.setMedia_filesizeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if(schemeField.type == 8) {
                            // Stores whatever ChatMediaType.findByValue returns for the received
                            // integer; no separate check is made on that result here.
                            struct.media_type = ChatMediaType.findByValue(iprot.readI32());
                            struct.setMedia_typeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if(schemeField.type == 11) {
                            struct.media_down_url = iprot.readString();
                            struct.setMedia_down_urlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if(schemeField.type == 11) {
                            struct.media_thumb = iprot.readString();
                            struct.setMedia_thumbIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if(schemeField.type == 8) {
                            // Sets bit 1 so a later write emits field 6 again; a write never sends
                            // the value without its bit.
                            struct.media_duration = iprot.readI32();
                            struct.setMedia_durationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if(schemeField.type == 8) {
                            struct.operatorId = iprot.readI32();
                            struct.setOperatorIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if(schemeField.type == 11) {
                            struct.operatorName = iprot.readString();
                            struct.setOperatorNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9:
                        if(schemeField.type == 11) {
                            struct.operatorAvatar = iprot.readString();
                            struct.setOperatorAvatarIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10:
                        if(schemeField.type == 11) {
                            struct.media_thumb_url = iprot.readString();
                            struct.setMedia_thumb_urlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11:
                        if(schemeField.type == 11) {
                            struct.media_download_url = iprot.readString();
                            struct.setMedia_download_urlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12:
                        if(schemeField.type == 11) {
                            struct.media_id = iprot.readString();
                            struct.setMedia_idIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13:
                        if(schemeField.type == 11) {
                            struct.media_page_url = iprot.readString();
                            struct.setMedia_page_urlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;

                    case 14:
                        if(schemeField.type == 11) {
                            struct.media_pwd = iprot.readString();
                            struct.setMedia_pwdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown ids are skipped by type, so streams from a peer with extra fields
                    // still decode.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Closes the field that the header read opened, before the loop reads the next
                // header.
                iprot.readFieldEnd();
            }
        }

        /**
         * Calls validate() before emitting anything, so a struct missing media_type or
         * media_down_url throws without writing a partial struct. Fields are written in id order.
         */
        public void write(TProtocol oprot, MediaContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(MediaContent.STRUCT_DESC);
            // Each String field is written only when it is non-null, which is also what its isSet
            // check tests.
            if(struct.media_filename != null && struct.isSetMedia_filename()) {
                oprot.writeFieldBegin(MediaContent.MEDIA_FILENAME_FIELD_DESC);
                oprot.writeString(struct.media_filename);
                oprot.writeFieldEnd();
            }

            // media_filesize is written on every call, whether or not its bit is set. An unset
            // struct therefore sends 0, and the reader then marks the field set.
            oprot.writeFieldBegin(MediaContent.MEDIA_FILESIZE_FIELD_DESC);
            oprot.writeI32(struct.media_filesize);
            oprot.writeFieldEnd();
            if(struct.media_type != null) {
                oprot.writeFieldBegin(MediaContent.MEDIA_TYPE_FIELD_DESC);
                // The enum goes out as its integer from getValue(). The reader turns that integer
                // back through ChatMediaType.findByValue.
                oprot.writeI32(struct.media_type.getValue());
                oprot.writeFieldEnd();
            }

            if(struct.media_down_url != null) {
                oprot.writeFieldBegin(MediaContent.MEDIA_DOWN_URL_FIELD_DESC);
                oprot.writeString(struct.media_down_url);
                oprot.writeFieldEnd();
            }

            if(struct.media_thumb != null && struct.isSetMedia_thumb()) {
                oprot.writeFieldBegin(MediaContent.MEDIA_THUMB_FIELD_DESC);
                oprot.writeString(struct.media_thumb);
                oprot.writeFieldEnd();
            }

            // media_duration and operatorId depend only on their bits. A value assigned directly
            // to the public field, without its setter, is not written.
            if(struct.isSetMedia_duration()) {
                oprot.writeFieldBegin(MediaContent.MEDIA_DURATION_FIELD_DESC);
                oprot.writeI32(struct.media_duration);
                oprot.writeFieldEnd();
            }

            if(struct.isSetOperatorId()) {
                oprot.writeFieldBegin(MediaContent.OPERATOR_ID_FIELD_DESC);
                oprot.writeI32(struct.operatorId);
                oprot.writeFieldEnd();
            }

            if(struct.operatorName != null && struct.isSetOperatorName()) {
                oprot.writeFieldBegin(MediaContent.OPERATOR_NAME_FIELD_DESC);
                oprot.writeString(struct.operatorName);
                oprot.writeFieldEnd();
            }

            if(struct.operatorAvatar != null && struct.isSetOperatorAvatar()) {
                oprot.writeFieldBegin(MediaContent.OPERATOR_AVATAR_FIELD_DESC);
                oprot.writeString(struct.operatorAvatar);
                oprot.writeFieldEnd();
            }

            if(struct.media_thumb_url != null && struct.isSetMedia_thumb_url()) {
                oprot.writeFieldBegin(MediaContent.MEDIA_THUMB_URL_FIELD_DESC);
                oprot.writeString(struct.media_thumb_url);
                oprot.writeFieldEnd();
            }

            if(struct.media_download_url != null && struct.isSetMedia_download_url()) {
                oprot.writeFieldBegin(MediaContent.MEDIA_DOWNLOAD_URL_FIELD_DESC);
                oprot.writeString(struct.media_download_url);
                oprot.writeFieldEnd();
            }

            if(struct.media_id != null && struct.isSetMedia_id()) {
                oprot.writeFieldBegin(MediaContent.MEDIA_ID_FIELD_DESC);
                oprot.writeString(struct.media_id);
                oprot.writeFieldEnd();
            }

            if(struct.media_page_url != null && struct.isSetMedia_page_url()) {
                oprot.writeFieldBegin(MediaContent.MEDIA_PAGE_URL_FIELD_DESC);
                oprot.writeString(struct.media_page_url);
                oprot.writeFieldEnd();
            }

            if(struct.media_pwd != null && struct.isSetMedia_pwd()) {
                oprot.writeFieldBegin(MediaContent.MEDIA_PWD_FIELD_DESC);
                oprot.writeString(struct.media_pwd);
                oprot.writeFieldEnd();
            }

            // The stop marker is what ends the reader's loop. Without it the reader would keep
            // reading field headers past this struct.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Same pattern as the standard factory: a fresh tuple scheme for each read or write.
     */
    private static class MediaContentTupleSchemeFactory implements SchemeFactory {
        private MediaContentTupleSchemeFactory() {
        }

        public MediaContent.MediaContentTupleScheme getScheme() {
            return new MediaContent.MediaContentTupleScheme();
        }
    }

    /**
     * Sends no field ids, types or stop marker. Both sides must agree on field order and on the
     * struct definition exactly, so any change to this order has to be made in write and read
     * together.
     */
    private static class MediaContentTupleScheme extends TupleScheme<MediaContent> {
        private MediaContentTupleScheme() {
        }

        /**
         * Writes the three required values without a validate() call and without presence bits.
         * media_type must be non-null here, because getValue() is called on it directly.
         */
        public void write(TProtocol prot, MediaContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI32(struct.media_filesize);
            oprot.writeI32(struct.media_type.getValue());
            oprot.writeString(struct.media_down_url);
            // Bit positions follow the optionals array: 0 is filename, 1 is thumb, 2 is duration,
            // 3 is operatorId, 4 is name, 5 is avatar, 6 is thumb url, 7 is download url, 8 is id,
            // 9 is page url and 10 is pwd.
            BitSet optionals = new BitSet();
            if(struct.isSetMedia_filename()) {
                optionals.set(0);
            }

            if(struct.isSetMedia_thumb()) {
                optionals.set(1);
            }

            if(struct.isSetMedia_duration()) {
                optionals.set(2);
            }

            if(struct.isSetOperatorId()) {
                optionals.set(3);
            }

            if(struct.isSetOperatorName()) {
                optionals.set(4);
            }

            if(struct.isSetOperatorAvatar()) {
                optionals.set(5);
            }

            if(struct.isSetMedia_thumb_url()){
                optionals.set(6);
            }

            if(struct.isSetMedia_download_url()){
                optionals.set(7);
            }

            if(struct.isSetMedia_id()){
                optionals.set(8);
            }

            if(struct.isSetMedia_page_url()) {
                optionals.set(9);
            }

            if(struct.isSetMedia_pwd()) {
                optionals.set(10);
            }

            // Writes the 11-bit set as ceil(11/8) = 2 bytes. For example, with only media_filename
            // and media_id present, bits 0 and 8 are set and exactly two strings follow.
            oprot.writeBitSet(optionals, 11);
            // Values follow in ascending bit order, with no tags. The reader relies on this order
            // to know which field each value belongs to.
            if(struct.isSetMedia_filename()) {
                oprot.writeString(struct.media_filename);
            }

            if(struct.isSetMedia_thumb()) {
                oprot.writeString(struct.media_thumb);
            }

            if(struct.isSetMedia_duration()) {
                oprot.writeI32(struct.media_duration);
            }

            if(struct.isSetOperatorId()) {
                oprot.writeI32(struct.operatorId);
            }

            if(struct.isSetOperatorName()) {
                oprot.writeString(struct.operatorName);
            }

            if(struct.isSetOperatorAvatar()) {
                oprot.writeString(struct.operatorAvatar);
            }

            if(struct.isSetMedia_thumb_url()) {
                oprot.writeString(struct.media_thumb_url);
            }

            if(struct.isSetMedia_download_url()) {
                oprot.writeString(struct.media_download_url);
            }

            if(struct.isSetMedia_id()){
                oprot.writeString(struct.media_id);
            }

            if(struct.isSetMedia_page_url()){
                oprot.writeString(struct.media_page_url);
            }

            if(struct.isSetMedia_pwd()){
                oprot.writeString(struct.media_pwd);
            }

        }

        /**
         * Mirrors write. It reads the three required values and marks them set, then the 11-bit
         * presence set, then each flagged optional value in bit order. It calls no validate(), so
         * a null media_type returned by findByValue is kept.
         */
        public void read(TProtocol prot, MediaContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            // Required values arrive first and untagged, in the same order write produced them:
            // filesize, type, download URL.
            struct.media_filesize = iprot.readI32();
            struct.setMedia_filesizeIsSet(true);
            struct.media_type = ChatMediaType.findByValue(iprot.readI32());
            struct.setMedia_typeIsSet(true);
            struct.media_down_url = iprot.readString();
            struct.setMedia_down_urlIsSet(true);
            // The width must match the 11 used by write, or every later value would be read from
            // the wrong position.
            BitSet incoming = iprot.readBitSet(11);
            if(incoming.get(0)) {
                struct.media_filename = iprot.readString();
                struct.setMedia_filenameIsSet(true);
            }

            if(incoming.get(1)) {
                struct.media_thumb = iprot.readString();
                struct.setMedia_thumbIsSet(true);
            }

            if(incoming.get(2)) {
                // Int optionals set their presence bit as well as the value, so the decoded struct
                // writes them back out.
                struct.media_duration = iprot.readI32();
                struct.setMedia_durationIsSet(true);
            }

            if(incoming.get(3)) {
                struct.operatorId = iprot.readI32();
                struct.setOperatorIdIsSet(true);
            }

            if(incoming.get(4)) {
                struct.operatorName = iprot.readString();
                struct.setOperatorNameIsSet(true);
            }

            if(incoming.get(5)) {
                struct.operatorAvatar = iprot.readString();
                struct.setOperatorAvatarIsSet(true);
            }

            if(incoming.get(6)) {
                struct.media_thumb_url = iprot.readString();
                struct.setMedia_thumb_urlIsSet(true);
            }

            if(incoming.get(7)) {
                struct.media_download_url = iprot.readString();
                struct.setMedia_download_urlIsSet(true);
            }

            if(incoming.get(8)) {
                struct.media_id = iprot.readString();
                struct.setMedia_idIsSet(true);
            }

            if(incoming.get(9)) {
                struct.media_page_url = iprot.readString();
                struct.setMedia_page_urlIsSet(true);
            }

            if(incoming.get(10)) {
                struct.media_pwd = iprot.readString();
                struct.setMedia_pwdIsSet(true);
            }
        }
    }

    /**
     * Checks media_type first, then media_down_url, and throws for the first one that is null.
     * media_filesize is not checked here; the standard reader checks its bit on its own. The
     * exception message embeds the toString() output.
     */
    public void validate() throws TException {
        if(this.media_type == null) {
            throw new TProtocolException("Required field \'media_type\' was not present! Struct: " + this.toString());
        } else if(this.media_down_url == null) {
            throw new TProtocolException("Required field \'media_down_url\' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Java serialization of this object writes the Thrift binary encoding to the object stream. A
     * TException is wrapped in an IOException to fit the serialization contract.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TBinaryProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Clears all int presence bits before decoding, so the restored bits reflect only what the
     * stream carried. Decoding errors surface as IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = 0;
            this.read(new TBinaryProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // Fills optionals in tuple-bit order. Only the three required fields (filesize, type, down
        // url) are left out.
        optionals = new MediaContent._Fields[]{MediaContent._Fields.MEDIA_FILENAME, MediaContent._Fields.MEDIA_THUMB, MediaContent._Fields.MEDIA_DURATION, MediaContent._Fields.OPERATOR_ID, MediaContent._Fields.OPERATOR_NAME, MediaContent._Fields.OPERATOR_AVATAR,MediaContent._Fields.MEDIA_THUMB_URL,MediaContent._Fields.MEDIA_DOWNLOAD_URL,MediaContent._Fields.MEDIA_ID, MediaContent._Fields.MEDIA_PAGE_URL, MediaContent._Fields.MEDIA_PWD};
        // An EnumMap keeps entries in _Fields declaration order, which matches field id order.
        Map tmpMap = new EnumMap(MediaContent._Fields.class);
        // In FieldMetaData, requirement 1 means REQUIRED and 2 means OPTIONAL. The value codes are
        // 11 for STRING, 8 for I32 and 16 for ENUM; EnumMetaData also records ChatMediaType as the
        // enum class.
        tmpMap.put(MediaContent._Fields.MEDIA_FILENAME, new FieldMetaData("media_filename", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.MEDIA_FILESIZE, new FieldMetaData("media_filesize", (byte)1, new FieldValueMetaData((byte)8)));
        tmpMap.put(MediaContent._Fields.MEDIA_TYPE, new FieldMetaData("media_type", (byte)1, new EnumMetaData((byte)16, ChatMediaType.class)));
        tmpMap.put(MediaContent._Fields.MEDIA_DOWN_URL, new FieldMetaData("media_down_url", (byte)1, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.MEDIA_THUMB, new FieldMetaData("media_thumb", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.MEDIA_DURATION, new FieldMetaData("media_duration", (byte)2, new FieldValueMetaData((byte)8)));
        tmpMap.put(MediaContent._Fields.OPERATOR_ID, new FieldMetaData("operatorId", (byte)2, new FieldValueMetaData((byte)8)));
        tmpMap.put(MediaContent._Fields.OPERATOR_NAME, new FieldMetaData("operatorName", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.OPERATOR_AVATAR, new FieldMetaData("operatorAvatar", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.MEDIA_THUMB_URL, new FieldMetaData("media_thumb_url", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.MEDIA_DOWNLOAD_URL, new FieldMetaData("media_download_url", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.MEDIA_ID, new FieldMetaData("media_id", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.MEDIA_PAGE_URL, new FieldMetaData("media_page_url", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(MediaContent._Fields.MEDIA_PWD, new FieldMetaData("media_pwd", (byte)2, new FieldValueMetaData((byte)11)));
        // Wrapped as unmodifiable so callers of the public metaDataMap cannot change it.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under MediaContent.class, so generic Thrift code can look up this
        // struct's field metadata by class.
        FieldMetaData.addStructMetaDataMap(MediaContent.class, metaDataMap);
    }

    /**
     * One constant per wire field, each holding its numeric id and wire name. The constant names,
     * ids and names must stay aligned with the TField descriptors and the read switch.
     */
    public enum _Fields implements TFieldIdEnum {
        MEDIA_FILENAME((short)1, "media_filename"),
        MEDIA_FILESIZE((short)2, "media_filesize"),
        MEDIA_TYPE((short)3, "media_type"),
        MEDIA_DOWN_URL((short)4, "media_down_url"),
        MEDIA_THUMB((short)5, "media_thumb"),
        MEDIA_DURATION((short)6, "media_duration"),
        OPERATOR_ID((short)7, "operatorId"),
        OPERATOR_NAME((short)8, "operatorName"),
        OPERATOR_AVATAR((short)9, "operatorAvatar"),
        MEDIA_THUMB_URL((short)10,"media_thumb_url"),
        MEDIA_DOWNLOAD_URL((short)11, "media_download_url"),
        MEDIA_ID((short)12,"media_id"),

        MEDIA_PAGE_URL((short)13, "media_page_url"),

        MEDIA_PWD((short)14,"media_pwd")
        ;

        /**
         * Declared before the static block, so it exists when that block runs. Java runs static
         * initializers in textual order, after all the enum constants are built.
         */
        private static final Map<String, MediaContent._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Returns null for any id outside 1 to 14 instead of throwing; findByThriftIdOrThrow is
         * the strict form.
         */
        public static MediaContent._Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return MEDIA_FILENAME;
                case 2:
                    return MEDIA_FILESIZE;
                case 3:
                    return MEDIA_TYPE;
                case 4:
                    return MEDIA_DOWN_URL;
                case 5:
                    return MEDIA_THUMB;
                case 6:
                    return MEDIA_DURATION;
                case 7:
                    return OPERATOR_ID;
                case 8:
                    return OPERATOR_NAME;
                case 9:
                    return OPERATOR_AVATAR;
                case 10:
                    return MEDIA_THUMB_URL;
                case 11:
                    return MEDIA_DOWNLOAD_URL;
                case 12:
                    return MEDIA_ID;
                case 13:
                    return MEDIA_PAGE_URL;
                case 14:
                    return MEDIA_PWD;
                default:
                    return null;
            }
        }

        /**
         * Turns the null from findByThriftId into an IllegalArgumentException that names the id,
         * for example "Field 15 doesn't exist!".
         */
        public static MediaContent._Fields findByThriftIdOrThrow(int fieldId) {
            MediaContent._Fields fields = findByThriftId(fieldId);
            if(fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
            } else {
                return fields;
            }
        }

        /**
         * Looks up the wire name, such as "operatorId" or "media_filesize", rather than the Java
         * constant name. It returns null when the name is unknown.
         */
        public static MediaContent._Fields findByName(String name) {
            return (MediaContent._Fields)byName.get(name);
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
            // Fills byName once, keyed by each constant's wire name.
            for (MediaContent._Fields e : EnumSet.allOf(MediaContent._Fields.class)) {
                byName.put(e.getFieldName(), e);
            }

        }
    }


    /**
     * Leaves every field unset: the Strings and the enum are null, and all int bits are clear.
     */
    public MediaContent() {
    }

    /**
     * Sets the three required values. Only media_filesize needs its bit marked; the other two
     * count as set once non-null. No null check runs here, so a null argument first fails at
     * validate() during a standard write.
     */
    public MediaContent(int media_filesize, ChatMediaType media_type, String media_down_url) {
        this();
        this.media_filesize = media_filesize;
        this.setMedia_filesizeIsSet(true);
        this.media_type = media_type;
        this.media_down_url = media_down_url;
    }

    /**
     * Copies the bitfield first, so int presence carries over even for unset values. String
     * references are shared, which is harmless because String is immutable. The int values are
     * copied whether or not they are set.
     */
    public MediaContent(MediaContent other) {
        this.__isset_bitfield = other.__isset_bitfield;
        if(other.isSetMedia_filename()) {
            this.media_filename = other.media_filename;
        }

        this.media_filesize = other.media_filesize;
        if(other.isSetMedia_type()) {
            this.media_type = other.media_type;
        }

        if(other.isSetMedia_down_url()) {
            this.media_down_url = other.media_down_url;
        }

        if(other.isSetMedia_thumb()) {
            this.media_thumb = other.media_thumb;
        }

        this.media_duration = other.media_duration;
        this.operatorId = other.operatorId;
        if(other.isSetOperatorName()) {
            this.operatorName = other.operatorName;
        }

        if(other.isSetOperatorAvatar()) {
            this.operatorAvatar = other.operatorAvatar;
        }

        if(other.isSetMedia_thumb_url()){
            this.media_thumb_url = other.media_thumb_url;
        }

        if(other.isSetMedia_download_url()){
            this.media_download_url = other.media_download_url;
        }

        if(other.isSetMedia_id()){
            this.media_id = other.media_id;
        }

        if(other.isSetMedia_page_url()) {
            this.media_page_url = other.media_page_url;
        }

        if(other.isSetMedia_pwd()) {
            this.media_pwd = other.media_pwd;
        }

    }

    /**
     * Concrete-typed form of deepCopy(), returning a MediaContent instead of the raw TBase.
     */
    public MediaContent deepCopyContent() {
        return new MediaContent(this);
    }

    /**
     * Returns the struct to the state the default constructor gives. The Strings and the enum
     * become null, and each int has its bit cleared and its value set to 0.
     */
    public void clear() {
        this.media_filename = null;
        this.setMedia_filesizeIsSet(false);
        this.media_filesize = 0;
        this.media_type = null;
        this.media_down_url = null;
        this.media_thumb = null;
        this.setMedia_durationIsSet(false);
        this.media_duration = 0;
        this.setOperatorIdIsSet(false);
        this.operatorId = 0;
        this.operatorName = null;
        this.operatorAvatar = null;
        this.media_thumb_url = null;
        this.media_download_url = null;
        this.media_id = null;
        this.media_page_url = null;
        this.media_pwd = null;
    }

    public String getMedia_filename() {
        return this.media_filename;
    }

    /**
     * The setter returns this so calls can be chained. Passing null makes the field unset, because
     * presence is just non-null.
     */
    public MediaContent setMedia_filename(String media_filename) {
        this.media_filename = media_filename;
        return this;
    }

    public void unsetMedia_filename() {
        this.media_filename = null;
    }

    /**
     * Presence of a String field is non-null: an empty string still counts as set.
     */
    public boolean isSetMedia_filename() {
        return this.media_filename != null;
    }

    /**
     * Only false has an effect, which is to null the field. A true argument leaves the field
     * unchanged.
     */
    public void setMedia_filenameIsSet(boolean value) {
        if(!value) {
            this.media_filename = null;
        }

    }

    public int getMedia_filesize() {
        return this.media_filesize;
    }

    /**
     * Assigns the value and sets bit 0, so a set value is never left without its presence flag.
     */
    public MediaContent setMedia_filesize(int media_filesize) {
        this.media_filesize = media_filesize;
        this.setMedia_filesizeIsSet(true);
        return this;
    }

    /**
     * Clears bit 0 only. The stored number stays and is still returned by the getter and still
     * written by the standard scheme.
     */
    public void unsetMedia_filesize() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetMedia_filesize() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * EncodingUtils.setBit sets or clears bit 0 according to value, leaving the other two bits
     * untouched.
     */
    public void setMedia_filesizeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public ChatMediaType getMedia_type() {
        return this.media_type;
    }

    public MediaContent setMedia_type(ChatMediaType media_type) {
        this.media_type = media_type;
        return this;
    }

    public void unsetMedia_type() {
        this.media_type = null;
    }

    public boolean isSetMedia_type() {
        return this.media_type != null;
    }

    public void setMedia_typeIsSet(boolean value) {
        if(!value) {
            this.media_type = null;
        }

    }

    public String getMedia_down_url() {
        return this.media_down_url;
    }

    public MediaContent setMedia_down_url(String media_down_url) {
        this.media_down_url = media_down_url;
        return this;
    }

    public void unsetMedia_down_url() {
        this.media_down_url = null;
    }

    public boolean isSetMedia_down_url() {
        return this.media_down_url != null;
    }

    public void setMedia_down_urlIsSet(boolean value) {
        if(!value) {
            this.media_down_url = null;
        }

    }

    public String getMedia_thumb() {
        return this.media_thumb;
    }

    public MediaContent setMedia_thumb(String media_thumb) {
        this.media_thumb = media_thumb;
        return this;
    }

    public void unsetMedia_thumb() {
        this.media_thumb = null;
    }

    public boolean isSetMedia_thumb() {
        return this.media_thumb != null;
    }

    public void setMedia_thumbIsSet(boolean value) {
        if(!value) {
            this.media_thumb = null;
        }

    }

    public int getMedia_duration() {
        return this.media_duration;
    }

    /**
     * Assigns the value and sets bit 1, so the value is written by both schemes.
     */
    public MediaContent setMedia_duration(int media_duration) {
        this.media_duration = media_duration;
        this.setMedia_durationIsSet(true);
        return this;
    }

    /**
     * Clears bit 1, which drops field 6 from the output of both schemes while the value stays in
     * memory.
     */
    public void unsetMedia_duration() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetMedia_duration() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setMedia_durationIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public int getOperatorId() {
        return this.operatorId;
    }

    /**
     * Assigns the value and sets bit 2, so the value is written by both schemes.
     */
    public MediaContent setOperatorId(int operatorId) {
        this.operatorId = operatorId;
        this.setOperatorIdIsSet(true);
        return this;
    }

    /**
     * Clears bit 2 only; the stored operatorId value is kept.
     */
    public void unsetOperatorId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetOperatorId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setOperatorIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public MediaContent setOperatorName(String operatorName) {
        this.operatorName = operatorName;
        return this;
    }

    public void unsetOperatorName() {
        this.operatorName = null;
    }

    public boolean isSetOperatorName() {
        return this.operatorName != null;
    }

    public void setOperatorNameIsSet(boolean value) {
        if(!value) {
            this.operatorName = null;
        }

    }

    public String getOperatorAvatar() {
        return this.operatorAvatar;
    }

    public MediaContent setOperatorAvatar(String operatorAvatar) {
        this.operatorAvatar = operatorAvatar;
        return this;
    }

    public void unsetOperatorAvatar() {
        this.operatorAvatar = null;
    }

    public boolean isSetOperatorAvatar() {
        return this.operatorAvatar != null;
    }

    public void setOperatorAvatarIsSet(boolean value) {
        if(!value) {
            this.operatorAvatar = null;
        }

    }

    public String getMedia_thumb_url() {
        return this.media_thumb_url;
    }

    public MediaContent setMedia_thumb_url(String media_thumb_url) {
        this.media_thumb_url = media_thumb_url;
        return this;
    }


    public void unsetMedia_thumb_url() {
        this.media_thumb_url = null;
    }

    public boolean isSetMedia_thumb_url() {
        return this.media_thumb_url != null;
    }

    public void setMedia_thumb_urlIsSet(boolean value) {
        if(!value) {
            this.media_thumb_url = null;
        }

    }


    /**
     * Unlike media_down_url (field 4), this getter belongs to the optional field 11.
     */
    public String getMedia_download_url() { return this.media_download_url;}

    public MediaContent setMedia_download_url(String media_download_url){
        this.media_download_url = media_download_url;
        return this;
    }

    public void unsetMedia_download_url(){
        this.media_download_url = null;
    }

    public boolean isSetMedia_download_url(){
        return this.media_download_url != null;
    }

    public void setMedia_download_urlIsSet(boolean value) {
        if(!value) {
            this.media_download_url = null;
        }
    }

    public String getMedia_id(){
        return this.media_id;
    }

    public MediaContent setMedia_id(String media_id){
        this.media_id = media_id;
        return this;
    }

    public void unsetMedia_id(){
        this.media_id = null;
    }

    public boolean isSetMedia_id(){
        return this.media_id != null;
    }

    public void setMedia_idIsSet(boolean value) {
        if(!value) {
            this.media_id = null;
        }
    }

    public String getMedia_page_url(){
        return this.media_page_url;
    }

    public MediaContent setMedia_page_url(String media_page_url){
        this.media_page_url = media_page_url;
        return this;
    }

    public  void unsetMedia_page_url(){
        this.media_page_url = null;
    }

    public boolean isSetMedia_page_url(){
        return this.media_page_url != null;
    }

    public void setMedia_page_urlIsSet(boolean value) {
        if(!value) {
            this.media_page_url = null;
        }
    }

    public String getMedia_pwd(){
        return this.media_pwd;
    }

    public MediaContent setMedia_pwd(String media_pwd){
        this.media_pwd = media_pwd;
        return this;
    }

    public  void unsetMedia_pwd(){
        this.media_pwd = null;
    }

    public boolean isSetMedia_pwd(){
        return this.media_pwd != null;
    }

    public void setMedia_pwdIsSet(boolean value) {
        if(!value) {
            this.media_pwd = null;
        }
    }


    /**
     * Generic setter keyed by _Fields. A null value unsets the field. For the three int fields the
     * value must be an Integer, and any other type throws ClassCastException. A null field makes
     * the switch throw NullPointerException.
     */
    public void setFieldValue(MediaContent._Fields field, Object value) {
        switch(field) {
            case MEDIA_FILENAME:
                if(value == null) {
                    this.unsetMedia_filename();
                } else {
                    this.setMedia_filename((String)value);
                }
                break;
            case MEDIA_FILESIZE:
                if(value == null) {
                    this.unsetMedia_filesize();
                } else {
                    // Goes through setMedia_filesize, so bit 0 is set along with the value.
                    this.setMedia_filesize(((Integer)value).intValue());
                }
                break;
            case MEDIA_TYPE:
                if(value == null) {
                    this.unsetMedia_type();
                } else {
                    this.setMedia_type((ChatMediaType)value);
                }
                break;
            case MEDIA_DOWN_URL:
                if(value == null) {
                    this.unsetMedia_down_url();
                } else {
                    this.setMedia_down_url((String)value);
                }
                break;
            case MEDIA_THUMB:
                if(value == null) {
                    this.unsetMedia_thumb();
                } else {
                    this.setMedia_thumb((String)value);
                }
                break;
            case MEDIA_DURATION:
                if(value == null) {
                    this.unsetMedia_duration();
                } else {
                    this.setMedia_duration(((Integer)value).intValue());
                }
                break;
            case OPERATOR_ID:
                if(value == null) {
                    this.unsetOperatorId();
                } else {
                    this.setOperatorId(((Integer)value).intValue());
                }
                break;
            case OPERATOR_NAME:
                if(value == null) {
                    this.unsetOperatorName();
                } else {
                    this.setOperatorName((String)value);
                }
                break;
            case OPERATOR_AVATAR:
                if(value == null) {
                    this.unsetOperatorAvatar();
                } else {
                    this.setOperatorAvatar((String)value);
                }
                break;
            case MEDIA_THUMB_URL:
                if(value == null) {
                    this.unsetMedia_thumb_url();
                } else {
                    this.setMedia_thumb_url((String)value);
                }
                break;
            case MEDIA_DOWNLOAD_URL:
                if(value == null){
                    this.unsetMedia_download_url();
                }else{
                    this.setMedia_download_url((String)value);
                }
                break;
            case MEDIA_ID:
                if(value == null){
                    this.unsetMedia_id();
                }else{
                    this.setMedia_id((String)value);
                }
                break;
            case MEDIA_PAGE_URL:
                if(value == null) {
                    this.unsetMedia_page_url();
                } else {
                    this.setMedia_page_url((String) value);
                }
                break;
            case MEDIA_PWD:
                if(value == null) {
                    this.unsetMedia_pwd();
                } else {
                    this.setMedia_pwd((String) value);
                }
                break;
        }

    }

    /**
     * Generic getter that boxes the int fields. An unset int still returns its stored number, for
     * example 0 after clear(), so callers check isSet to tell absence apart.
     */
    public Object getFieldValue(MediaContent._Fields field) {
        switch(field) {
            case MEDIA_FILENAME:
                return this.getMedia_filename();
            case MEDIA_FILESIZE:
                return Integer.valueOf(this.getMedia_filesize());
            case MEDIA_TYPE:
                return this.getMedia_type();
            case MEDIA_DOWN_URL:
                return this.getMedia_down_url();
            case MEDIA_THUMB:
                return this.getMedia_thumb();
            case MEDIA_DURATION:
                return Integer.valueOf(this.getMedia_duration());
            case OPERATOR_ID:
                return Integer.valueOf(this.getOperatorId());
            case OPERATOR_NAME:
                return this.getOperatorName();
            case OPERATOR_AVATAR:
                return this.getOperatorAvatar();
            case MEDIA_THUMB_URL:
                return this.getMedia_thumb_url();
            case MEDIA_DOWNLOAD_URL:
                return this.getMedia_download_url();
            case MEDIA_ID:
                return this.getMedia_id();
            case MEDIA_PAGE_URL:
                return getMedia_page_url();
            case MEDIA_PWD:
                return getMedia_pwd();
        }

        // Reached only if a constant is added to _Fields without a matching case above.
        throw new IllegalStateException();
    }

    /**
     * Rejects a null field with IllegalArgumentException before the switch, then delegates to the
     * per-field isSet method.
     */
    public boolean isSet(MediaContent._Fields field) {
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case MEDIA_FILENAME:
                    return this.isSetMedia_filename();
                case MEDIA_FILESIZE:
                    return this.isSetMedia_filesize();
                case MEDIA_TYPE:
                    return this.isSetMedia_type();
                case MEDIA_DOWN_URL:
                    return this.isSetMedia_down_url();
                case MEDIA_THUMB:
                    return this.isSetMedia_thumb();
                case MEDIA_DURATION:
                    return this.isSetMedia_duration();
                case OPERATOR_ID:
                    return this.isSetOperatorId();
                case OPERATOR_NAME:
                    return this.isSetOperatorName();
                case OPERATOR_AVATAR:
                    return this.isSetOperatorAvatar();
                case MEDIA_THUMB_URL:
                    return this.isSetMedia_thumb_url();
                case MEDIA_DOWNLOAD_URL:
                    return this.isSetMedia_download_url();
                case MEDIA_ID:
                    return this.isSetMedia_id();
                case MEDIA_PAGE_URL:
                    return this.isSetMedia_page_url();
                case MEDIA_PWD:
                    return this.isSetMedia_pwd();
            }

            throw new IllegalStateException();
        }
    }

    /**
     * Equal only to another MediaContent, including subclasses, which are compared through the
     * typed overload.
     */
    public boolean equals(Object that) {
        if(that == null) {
            return false;
        } else if(that instanceof MediaContent) {
            return this.equals((MediaContent)that);
        } else {
            return false;
        }
    }

    /**
     * Compares the fields in id order and returns false at the first difference. When exactly one
     * side has a field present, the result is false; when both have it, the values are compared.
     */
    public boolean equals(MediaContent that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_media_filename = this.isSetMedia_filename();
            boolean that_present_media_filename = that.isSetMedia_filename();
            if(this_present_media_filename || that_present_media_filename) {
                if(!this_present_media_filename || !that_present_media_filename) {
                    return false;
                }

                if(!this.media_filename.equals(that.media_filename)) {
                    return false;
                }
            }

            // Presence is fixed at true for media_filesize, so its value is always compared and
            // its bit plays no part. For example, two structs with filesize 0 are equal whether or
            // not either one has bit 0 set.
            boolean this_present_media_filesize = true;
            boolean that_present_media_filesize = true;
            if(this_present_media_filesize || that_present_media_filesize) {
                if(!this_present_media_filesize || !that_present_media_filesize) {
                    return false;
                }

                if(this.media_filesize != that.media_filesize) {
                    return false;
                }
            }

            boolean this_present_media_type = this.isSetMedia_type();
            boolean that_present_media_type = that.isSetMedia_type();
            if(this_present_media_type || that_present_media_type) {
                if(!this_present_media_type || !that_present_media_type) {
                    return false;
                }

                // Enum constants are singletons, so equals here amounts to comparing identity.
                if(!this.media_type.equals(that.media_type)) {
                    return false;
                }
            }

            boolean this_present_media_down_url = this.isSetMedia_down_url();
            boolean that_present_media_down_url = that.isSetMedia_down_url();
            if(this_present_media_down_url || that_present_media_down_url) {
                if(!this_present_media_down_url || !that_present_media_down_url) {
                    return false;
                }

                if(!this.media_down_url.equals(that.media_down_url)) {
                    return false;
                }
            }

            boolean this_present_media_thumb = this.isSetMedia_thumb();
            boolean that_present_media_thumb = that.isSetMedia_thumb();
            if(this_present_media_thumb || that_present_media_thumb) {
                if(!this_present_media_thumb || !that_present_media_thumb) {
                    return false;
                }

                if(!this.media_thumb.equals(that.media_thumb)) {
                    return false;
                }
            }

            // For int fields, both the bits and the values must agree. Two structs that both have
            // duration unset are equal on this field whatever numbers they store.
            boolean this_present_media_duration = this.isSetMedia_duration();
            boolean that_present_media_duration = that.isSetMedia_duration();
            if(this_present_media_duration || that_present_media_duration) {
                if(!this_present_media_duration || !that_present_media_duration) {
                    return false;
                }

                if(this.media_duration != that.media_duration) {
                    return false;
                }
            }

            boolean this_present_operatorId = this.isSetOperatorId();
            boolean that_present_operatorId = that.isSetOperatorId();
            if(this_present_operatorId || that_present_operatorId) {
                if(!this_present_operatorId || !that_present_operatorId) {
                    return false;
                }

                if(this.operatorId != that.operatorId) {
                    return false;
                }
            }

            boolean this_present_operatorName = this.isSetOperatorName();
            boolean that_present_operatorName = that.isSetOperatorName();
            if(this_present_operatorName || that_present_operatorName) {
                if(!this_present_operatorName || !that_present_operatorName) {
                    return false;
                }

                if(!this.operatorName.equals(that.operatorName)) {
                    return false;
                }
            }

            boolean this_present_operatorAvatar = this.isSetOperatorAvatar();
            boolean that_present_operatorAvatar = that.isSetOperatorAvatar();
            if(this_present_operatorAvatar || that_present_operatorAvatar) {
                if(!this_present_operatorAvatar || !that_present_operatorAvatar) {
                    return false;
                }

                if(!this.operatorAvatar.equals(that.operatorAvatar)) {
                    return false;
                }
            }

            boolean this_present_media_thumb_url = this.isSetMedia_thumb_url();
            boolean that_present_media_thumb_url = that.isSetMedia_thumb_url();
            if(this_present_media_thumb_url || that_present_media_thumb_url) {
                if(!this_present_media_thumb_url || !that_present_media_thumb_url) {
                    return false;
                }

                if(!this.media_thumb_url.equals(that.media_thumb_url)) {
                    return false;
                }
            }

            boolean this_present_media_download_url = this.isSetMedia_download_url();
            boolean that_present_media_download_url = that.isSetMedia_download_url();
            if(this_present_media_download_url || that_present_media_download_url) {
                if(!this_present_media_download_url || !that_present_media_download_url) {
                    return false;
                }

                if(!this.media_download_url.equals(that.media_download_url)) {
                    return false;
                }
            }

            boolean this_present_media_id = this.isSetMedia_id();
            boolean that_present_media_id = that.isSetMedia_id();
            if(this_present_media_id || that_present_media_id) {
                if(!this_present_media_id || !that_present_media_id) {
                    return false;
                }

                if(!this.media_id.equals(that.media_id)) {
                    return false;
                }
            }


            boolean this_present_media_page_url = this.isSetMedia_page_url();
            boolean that_present_media_page_url = that.isSetMedia_page_url();
            if(this_present_media_page_url || that_present_media_page_url) {
                if(!this_present_media_page_url || !that_present_media_page_url) {
                    return false;
                }

                if(!this.media_page_url.equals(that.media_page_url)) {
                    return false;
                }
            }

            boolean this_present_media_pwd = this.isSetMedia_pwd();
            boolean that_present_media_pwd = that.isSetMedia_pwd();
            if(this_present_media_pwd || that_present_media_pwd) {
                if(!this_present_media_pwd || !that_present_media_pwd) {
                    return false;
                }

                if(!this.media_pwd.equals(that.media_pwd)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Builds a list of presence flags, each followed by its value when present, and hashes it with
     * the List contract. This mirrors equals, so equal structs hash alike. For a fresh struct the
     * list has 15 entries: false, then true and 0 for filesize, then thirteen more false.
     */
    public int hashCode() {
        ArrayList list = new ArrayList();
        boolean present_media_filename = this.isSetMedia_filename();
        list.add(Boolean.valueOf(present_media_filename));
        if(present_media_filename) {
            list.add(this.media_filename);
        }

        // Filesize presence is fixed at true, as in equals, so the stored number always feeds the
        // hash.
        boolean present_media_filesize = true;
        list.add(Boolean.valueOf(present_media_filesize));
        if(present_media_filesize) {
            list.add(Integer.valueOf(this.media_filesize));
        }

        boolean present_media_type = this.isSetMedia_type();
        list.add(Boolean.valueOf(present_media_type));
        if(present_media_type) {
            // The enum is hashed through its integer value, not its identity hash.
            list.add(Integer.valueOf(this.media_type.getValue()));
        }

        boolean present_media_down_url = this.isSetMedia_down_url();
        list.add(Boolean.valueOf(present_media_down_url));
        if(present_media_down_url) {
            list.add(this.media_down_url);
        }

        boolean present_media_thumb = this.isSetMedia_thumb();
        list.add(Boolean.valueOf(present_media_thumb));
        if(present_media_thumb) {
            list.add(this.media_thumb);
        }

        boolean present_media_duration = this.isSetMedia_duration();
        list.add(Boolean.valueOf(present_media_duration));
        if(present_media_duration) {
            list.add(Integer.valueOf(this.media_duration));
        }

        boolean present_operatorId = this.isSetOperatorId();
        list.add(Boolean.valueOf(present_operatorId));
        if(present_operatorId) {
            list.add(Integer.valueOf(this.operatorId));
        }

        boolean present_operatorName = this.isSetOperatorName();
        list.add(Boolean.valueOf(present_operatorName));
        if(present_operatorName) {
            list.add(this.operatorName);
        }

        boolean present_operatorAvatar = this.isSetOperatorAvatar();
        list.add(Boolean.valueOf(present_operatorAvatar));
        if(present_operatorAvatar) {
            list.add(this.operatorAvatar);
        }

        boolean present_media_thumb_url = this.isSetMedia_thumb_url();
        list.add(Boolean.valueOf(present_media_thumb_url));
        if(present_media_thumb_url) {
            list.add(this.media_thumb_url);
        }

        boolean present_media_download_url = this.isSetMedia_download_url();
        list.add(Boolean.valueOf(present_media_download_url));
        if(present_media_download_url) {
            list.add(this.media_download_url);
        }

        boolean present_media_id = this.isSetMedia_id();
        list.add(Boolean.valueOf(present_media_id));
        if(present_media_id) {
            list.add(this.media_id);
        }

        boolean present_media_page_url = this.isSetMedia_page_url();
        list.add(Boolean.valueOf(present_media_page_url));
        if(present_media_page_url) {
            list.add(this.media_page_url);
        }

        boolean present_media_pwd = this.isSetMedia_pwd();
        list.add(Boolean.valueOf(present_media_pwd));
        if(present_media_pwd) {
            list.add(this.media_pwd);
        }

        return list.hashCode();
    }

    /**
     * Orders by the fields in id order. For each field, presence is compared first; an unset field
     * sorts before a set one because Boolean false is less than true. Values are compared only
     * when both sides have the field, and the first nonzero result is returned.
     */
    public int compareTo(MediaContent other) {
        if(!this.getClass().equals(other.getClass())) {
            // Objects of different runtime classes, such as a subclass, are ordered by class name
            // rather than by field.
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetMedia_filename()).compareTo(Boolean.valueOf(other.isSetMedia_filename()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetMedia_filename()) {
                    lastComparison = TBaseHelper.compareTo(this.media_filename, other.media_filename);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                // Here media_filesize presence comes from its bit, not the fixed true that equals
                // and hashCode use.
                lastComparison = Boolean.valueOf(this.isSetMedia_filesize()).compareTo(Boolean.valueOf(other.isSetMedia_filesize()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetMedia_filesize()) {
                        lastComparison = TBaseHelper.compareTo(this.media_filesize, other.media_filesize);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetMedia_type()).compareTo(Boolean.valueOf(other.isSetMedia_type()));
                    if(lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if(this.isSetMedia_type()) {
                            // Enum values are compared by their natural order, which is
                            // declaration order in ChatMediaType.
                            lastComparison = TBaseHelper.compareTo(this.media_type, other.media_type);
                            if(lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetMedia_down_url()).compareTo(Boolean.valueOf(other.isSetMedia_down_url()));
                        if(lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if(this.isSetMedia_down_url()) {
                                lastComparison = TBaseHelper.compareTo(this.media_down_url, other.media_down_url);
                                if(lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetMedia_thumb()).compareTo(Boolean.valueOf(other.isSetMedia_thumb()));
                            if(lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if(this.isSetMedia_thumb()) {
                                    lastComparison = TBaseHelper.compareTo(this.media_thumb, other.media_thumb);
                                    if(lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                lastComparison = Boolean.valueOf(this.isSetMedia_duration()).compareTo(Boolean.valueOf(other.isSetMedia_duration()));
                                if(lastComparison != 0) {
                                    return lastComparison;
                                } else {
                                    if(this.isSetMedia_duration()) {
                                        lastComparison = TBaseHelper.compareTo(this.media_duration, other.media_duration);
                                        if(lastComparison != 0) {
                                            return lastComparison;
                                        }
                                    }

                                    lastComparison = Boolean.valueOf(this.isSetOperatorId()).compareTo(Boolean.valueOf(other.isSetOperatorId()));
                                    if(lastComparison != 0) {
                                        return lastComparison;
                                    } else {
                                        if(this.isSetOperatorId()) {
                                            lastComparison = TBaseHelper.compareTo(this.operatorId, other.operatorId);
                                            if(lastComparison != 0) {
                                                return lastComparison;
                                            }
                                        }

                                        lastComparison = Boolean.valueOf(this.isSetOperatorName()).compareTo(Boolean.valueOf(other.isSetOperatorName()));
                                        if(lastComparison != 0) {
                                            return lastComparison;
                                        } else {
                                            if(this.isSetOperatorName()) {
                                                lastComparison = TBaseHelper.compareTo(this.operatorName, other.operatorName);
                                                if(lastComparison != 0) {
                                                    return lastComparison;
                                                }
                                            }

                                            lastComparison = Boolean.valueOf(this.isSetOperatorAvatar()).compareTo(Boolean.valueOf(other.isSetOperatorAvatar()));
                                            if(lastComparison != 0) {
                                                return lastComparison;
                                            } else {
                                                if(this.isSetOperatorAvatar()) {
                                                    lastComparison = TBaseHelper.compareTo(this.operatorAvatar, other.operatorAvatar);
                                                    if(lastComparison != 0) {
                                                        return lastComparison;
                                                    }
                                                }

                                                lastComparison = Boolean.valueOf(this.isSetMedia_thumb_url()).compareTo(Boolean.valueOf(other.isSetMedia_thumb_url()));
                                                if(lastComparison != 0) {
                                                    return lastComparison;
                                                } else {
                                                    if(this.isSetMedia_thumb_url()){
                                                        lastComparison = TBaseHelper.compareTo(this.media_thumb_url, other.media_thumb_url);
                                                        if(lastComparison != 0) {
                                                            return lastComparison;
                                                        }
                                                    }

                                                    lastComparison = Boolean.valueOf(this.isSetMedia_download_url()).compareTo(Boolean.valueOf(other.isSetMedia_download_url()));
                                                    if(lastComparison != 0) {
                                                        return lastComparison;
                                                    } else {
                                                        if(this.isSetMedia_download_url()){
                                                            lastComparison = TBaseHelper.compareTo(this.media_download_url, other.media_download_url);
                                                            if(lastComparison != 0) {
                                                                return lastComparison;
                                                            }
                                                        }

                                                        lastComparison = Boolean.valueOf(this.isSetMedia_id()).compareTo(Boolean.valueOf(other.isSetMedia_id()));
                                                        if(lastComparison != 0) {
                                                            return lastComparison;
                                                        } else {
                                                            if(this.isSetMedia_id()){
                                                                lastComparison = TBaseHelper.compareTo(this.media_id, other.media_id);
                                                                if(lastComparison != 0) {
                                                                    return lastComparison;
                                                                }
                                                            }


                                                            lastComparison = Boolean.valueOf(this.isSetMedia_page_url()).compareTo(Boolean.valueOf(other.isSetMedia_page_url()));
                                                            if(lastComparison != 0) {
                                                                return lastComparison;
                                                            } else {
                                                                if(this.isSetMedia_page_url()) {
                                                                    lastComparison = TBaseHelper.compareTo(this.media_page_url, other.media_page_url);
                                                                    if(lastComparison != 0) {
                                                                        return lastComparison;
                                                                    }
                                                                }

                                                                lastComparison = Boolean.valueOf(this.isSetMedia_pwd()).compareTo(Boolean.valueOf(other.isSetMedia_pwd()));
                                                                if(lastComparison != 0) {
                                                                    return lastComparison;
                                                                } else {
                                                                    if(this.isSetMedia_pwd()) {
                                                                        lastComparison = TBaseHelper.compareTo(this.media_pwd, other.media_pwd);
                                                                        if(lastComparison != 0) {
                                                                            return lastComparison;
                                                                        }
                                                                    }

                                                                    // Zero only when every field has matched in both
                                                                    // presence and value.
                                                                    return 0;
                                                                }
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup as fieldForId; it returns null for an unknown id.
     */
    public _Fields findFieldById(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Selects the scheme from the protocol's scheme class, then decodes into this instance,
     * overwriting the fields the stream carries. Fields absent from the stream keep their current
     * values.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Encodes this instance with the scheme matched to the protocol. The standard path validates
     * first; the tuple path does not.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints the present optional fields, while filesize, type and down URL are printed always.
     * For example, a fresh struct gives "MediaContent(media_filesize:0, media_type:null,
     * media_down_url:null)".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("MediaContent(");
        boolean first = true;
        if(this.isSetMedia_filename()) {
            sb.append("media_filename:");
            if(this.media_filename == null) {
                sb.append("null");
            } else {
                sb.append(this.media_filename);
            }

            first = false;
        }

        // media_filename is the only field that can come before filesize, so the separator here
        // depends on whether it was printed.
        if(!first) {
            sb.append(", ");
        }

        // The three required fields are printed unconditionally and always with separators between
        // them, even when their values are null or unset.
        sb.append("media_filesize:");
        sb.append(this.media_filesize);
        first = false;
        if(!first) {
            sb.append(", ");
        }

        sb.append("media_type:");
        if(this.media_type == null) {
            sb.append("null");
        } else {
            sb.append(this.media_type);
        }

        first = false;
        if(!first) {
            sb.append(", ");
        }

        sb.append("media_down_url:");
        if(this.media_down_url == null) {
            sb.append("null");
        } else {
            sb.append(this.media_down_url);
        }

        first = false;
        // From here on, each field is printed only when it is set, with a leading separator.
        if(this.isSetMedia_thumb()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("media_thumb:");
            if(this.media_thumb == null) {
                sb.append("null");
            } else {
                sb.append(this.media_thumb);
            }

            first = false;
        }

        // Int optionals appear only when their bit is set; the stored number alone does not put
        // them in the output.
        if(this.isSetMedia_duration()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("media_duration:");
            sb.append(this.media_duration);
            first = false;
        }

        if(this.isSetOperatorId()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("operatorId:");
            sb.append(this.operatorId);
            first = false;
        }

        if(this.isSetOperatorName()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("operatorName:");
            if(this.operatorName == null) {
                sb.append("null");
            } else {
                sb.append(this.operatorName);
            }

            first = false;
        }

        if(this.isSetOperatorAvatar()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("operatorAvatar:");
            if(this.operatorAvatar == null) {
                sb.append("null");
            } else {
                sb.append(this.operatorAvatar);
            }

            first = false;
        }

        if(this.isSetMedia_thumb_url()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("media_thumb_url:");
            if(this.media_thumb_url == null) {
                sb.append("null");
            } else {
                sb.append(this.media_thumb_url);
            }

            first = false;
        }

        if(this.isSetMedia_download_url()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("media_download_url:");
            if(this.media_download_url == null) {
                sb.append("null");
            } else {
                sb.append(this.media_download_url);
            }

            first = false;
        }

        if(this.isSetMedia_id()){
            if(!first){
                sb.append(", ");
            }

            sb.append("media_id:");
            if(this.media_id == null){
                sb.append("null");
            }else{
                sb.append(this.media_id);
            }

            first = false;
        }

        if(this.isSetMedia_page_url()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("media_page_url:");
            if(this.media_page_url == null) {
                sb.append("null");
            } else {
                sb.append(this.media_page_url);
            }

            first = false;
        }

        if(this.isSetMedia_pwd()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("media_pwd:");
            if(this.media_pwd == null) {
                sb.append("null");
            } else {
                sb.append(this.media_pwd);
            }

            first = false;
        }

        // Closes the parenthesis opened in the StringBuilder constructor.
        sb.append(")");
        return sb.toString();
    }
}
