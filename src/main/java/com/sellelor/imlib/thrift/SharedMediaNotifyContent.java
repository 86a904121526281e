/*
 * Wraps a list of SharedMediaInfo entries in a Thrift struct and converts it to and from Thrift
 * protocols. The list counts as set whenever it is non-null, and with no primitive fields there
 * are no isset bits. Each scheme writes a list header or a size and then hands every element to
 * SharedMediaInfo.write or read on the same protocol, so the elements are encoded with the same
 * scheme as the wrapper. Java serialization goes through the compact protocol, and _Fields ties
 * wire id 1 to the mediaInfos name.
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

public class SharedMediaNotifyContent implements Serializable, Cloneable, Comparable<SharedMediaNotifyContent>, TBase<SharedMediaNotifyContent, SharedMediaNotifyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("SharedMediaNotifyContent");
    /**
     * Type code 15 is Thrift's list type; id 1 must match _Fields and the standard reader's case
     * label.
     */
    private static final TField MEDIA_INFOS_FIELD_DESC = new TField("mediaInfos", (byte) 15, (short) 1);
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Null means unset; an empty list counts as set and is written as a list of length zero.
     */
    public List<SharedMediaInfo> mediaInfos;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public SharedMediaNotifyContent() {
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through in this struct.
     */
    public SharedMediaNotifyContent(List<SharedMediaInfo> mediaInfos) {
        this();
        this.mediaInfos = mediaInfos;
    }

    /**
     * Builds a new list of the same size and copies each element with the SharedMediaInfo copy
     * constructor, so edits to the copy's entries leave the source untouched.
     */
    public SharedMediaNotifyContent(SharedMediaNotifyContent other) {
        if (other.isSetMediaInfos()) {
            List<SharedMediaInfo> __this__mediaInfos = new ArrayList<SharedMediaInfo>(other.mediaInfos.size());
            for (SharedMediaInfo other_element : other.mediaInfos) {
                __this__mediaInfos.add(new SharedMediaInfo(other_element));
            }
            this.mediaInfos = __this__mediaInfos;
        }
    }

    public SharedMediaNotifyContent deepCopy() {
        return new SharedMediaNotifyContent(this);
    }

    @Override
    public void clear() {
        this.mediaInfos = null;
    }

    public List<SharedMediaInfo> getMediaInfos() {
        return this.mediaInfos;
    }

    public SharedMediaNotifyContent setMediaInfos(List<SharedMediaInfo> mediaInfos) {
        this.mediaInfos = mediaInfos;
        return this;
    }

    public void unsetMediaInfos() {
        this.mediaInfos = null;
    }

    public boolean isSetMediaInfos() {
        return this.mediaInfos != null;
    }

    /**
     * Only false has an effect; true leaves the field as it is, since being set just means the
     * list is non-null.
     */
    public void setMediaInfosIsSet(boolean value) {
        if (!value) {
            this.mediaInfos = null;
        }
    }

    /**
     * The cast to List<SharedMediaInfo> is unchecked, so the element type is not verified at this
     * point.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case MEDIA_INFOS:
                if (value == null) {
                    unsetMediaInfos();
                } else {
                    setMediaInfos((List<SharedMediaInfo>) value);
                }
                break;
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case MEDIA_INFOS:
                return getMediaInfos();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case MEDIA_INFOS:
                return isSetMediaInfos();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof SharedMediaNotifyContent) {
            return this.equals((SharedMediaNotifyContent) that);
        }
        return false;
    }

    /**
     * Lists compare with List.equals, which checks size and then each pair in order with
     * SharedMediaInfo.equals, so the same entries in another order are unequal.
     */
    public boolean equals(SharedMediaNotifyContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_mediaInfos = this.isSetMediaInfos();
        boolean that_present_mediaInfos = that.isSetMediaInfos();
        if (this_present_mediaInfos || that_present_mediaInfos) {
            if (!(this_present_mediaInfos && that_present_mediaInfos)) {
                return false;
            }
            if (!this.mediaInfos.equals(that.mediaInfos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the presence flag and the list, whose hash is built from each element's hashCode,
     * keeping this consistent with equals.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_mediaInfos = isSetMediaInfos();
        list.add(present_mediaInfos);
        if (present_mediaInfos) {
            list.add(mediaInfos);
        }
        return list.hashCode();
    }

    /**
     * An unset list sorts before a set one; when both are set the comparison is handed to
     * TBaseHelper's list comparison.
     */
    @Override
    public int compareTo(SharedMediaNotifyContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetMediaInfos()).compareTo(other.isSetMediaInfos());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMediaInfos()) {
            lastComparison = TBaseHelper.compareTo(this.mediaInfos, other.mediaInfos);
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
     * Only StandardScheme and TupleScheme have factories registered in the static block.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * A set list prints through List.toString, which calls each entry's toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SharedMediaNotifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("mediaInfos:");
        if (this.mediaInfos == null) {
            sb.append("null");
        } else {
            sb.append(this.mediaInfos);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Routes Java serialization through the compact protocol; a TException surfaces as an
     * IOException with it as the cause.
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
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both scheme factories and metadata describing the field as a list (15) of
        // structs (12) of SharedMediaInfo with requirement code 3, Thrift's default.
        schemes.put(StandardScheme.class, new SharedMediaNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SharedMediaNotifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.MEDIA_INFOS, new FieldMetaData("mediaInfos", (byte) 3, new ListMetaData((byte) 15, new StructMetaData((byte) 12, SharedMediaInfo.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SharedMediaNotifyContent.class, metaDataMap);
    }

    private static class SharedMediaNotifyContentStandardSchemeFactory implements SchemeFactory {
        public SharedMediaNotifyContentStandardScheme getScheme() {
            return new SharedMediaNotifyContentStandardScheme();
        }
    }

    private static class SharedMediaNotifyContentStandardScheme extends StandardScheme<SharedMediaNotifyContent> {

        /**
         * Loops to the stop marker of type 0; field 1 with list type replaces mediaInfos with a
         * new list, and any other id or type is skipped.
         */
        public void read(TProtocol iprot, SharedMediaNotifyContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 15) {
                            // The header's element type is not checked; its size presizes the
                            // list, and each element is read by SharedMediaInfo.read, which picks
                            // the standard scheme again for this protocol.
                            TList _list28 = iprot.readListBegin();
                            struct.mediaInfos = new ArrayList<SharedMediaInfo>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                SharedMediaInfo _elem28 = new SharedMediaInfo();
                                _elem28.read(iprot);
                                struct.mediaInfos.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setMediaInfosIsSet(true);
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
         * A null list is left out entirely; a non-null one writes a header with element type 12
         * and its size, then each entry in list order.
         */
        public void write(TProtocol oprot, SharedMediaNotifyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.mediaInfos != null) {
                oprot.writeFieldBegin(MEDIA_INFOS_FIELD_DESC);
                oprot.writeListBegin(new TList((byte) 12, struct.mediaInfos.size()));
                for (SharedMediaInfo _e16 : struct.mediaInfos) {
                    _e16.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class SharedMediaNotifyContentTupleSchemeFactory implements SchemeFactory {
        public SharedMediaNotifyContentTupleScheme getScheme() {
            return new SharedMediaNotifyContentTupleScheme();
        }
    }

    private static class SharedMediaNotifyContentTupleScheme extends TupleScheme<SharedMediaNotifyContent> {

        /**
         * One bit flags the list; when set, the size follows as an i32 with no element-type byte,
         * then each entry through SharedMediaInfo.write, which selects that class's tuple scheme
         * on this protocol.
         */
        @Override
        public void write(TProtocol prot, SharedMediaNotifyContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetMediaInfos()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetMediaInfos()) {
                oprot.writeI32(struct.mediaInfos.size());
                for (SharedMediaInfo _e16 : struct.mediaInfos) {
                    _e16.write(oprot);
                }
            }
        }

        /**
         * The TList here only holds the count read from the stream; its type 12 is assumed rather
         * than read, so writer and reader must agree on the element type.
         */
        @Override
        public void read(TProtocol prot, SharedMediaNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                TList _list16 = new TList((byte) 12, iprot.readI32());
                struct.mediaInfos = new ArrayList<SharedMediaInfo>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    SharedMediaInfo _elem16 = new SharedMediaInfo();
                    _elem16.read(iprot);
                    struct.mediaInfos.add(_elem16);
                }
                struct.setMediaInfosIsSet(true);
            }
        }
    }

    /**
     * Id 1 and the name mediaInfos must match the field descriptor, the metadata map and the
     * standard reader's case label.
     */
    public static enum _Fields implements TFieldIdEnum {
        MEDIA_INFOS((short) 1, "mediaInfos");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for every id except 1.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return MEDIA_INFOS;
                default:
                    return null;
            }
        }

        /**
         * Id 2, for example, throws IllegalArgumentException naming the id.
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
