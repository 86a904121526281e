/*
 * Holds one optional string, data3, as a Thrift struct and converts it to and from Thrift
 * protocols. read and write look up a scheme factory in the static schemes map by the protocol's
 * scheme class. Field-tagged protocols go through the standard scheme, and TTupleProtocol goes
 * through the tuple scheme. Presence of data3 means only that it is non-null, and equals,
 * hashCode, compareTo and both schemes all test that same condition. Java serialization is routed
 * through the compact protocol, so serialized bytes are the Thrift encoding rather than default
 * object fields.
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

public class APICustomizedContent implements Serializable, Cloneable, Comparable<APICustomizedContent>, TBase<APICustomizedContent, APICustomizedContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("APICustomizedContent");
    /**
     * Type 11 is Thrift's string type and 1 is the wire id. The id must match the case checked in
     * the standard scheme read and in findByThriftId.
     */
    private static final TField DATA3_FIELD_DESC = new TField("data3", (byte) 11, (short) 1);
    /**
     * Filled in the static block with one factory per scheme class. read and write index it with
     * the protocol's getScheme result, so a protocol reporting any other scheme class finds no
     * entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String data3;
    /**
     * Unmodifiable per-field metadata built in the static block. It is also registered with
     * FieldMetaData, so generic Thrift code can look it up by class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public APICustomizedContent() {
    }

    public APICustomizedContent(String data3) {
        this();
        this.data3 = data3;
    }

    public APICustomizedContent(APICustomizedContent other) {
        // Shares the reference. String is immutable, so neither object can change the other's text
        // through data3.
        this.data3 = other.data3;
    }

    public APICustomizedContent deepCopy() {
        return new APICustomizedContent(this);
    }

    @Override
    public void clear() {
        this.data3 = null;
    }

    public String getData3() {
        return this.data3;
    }

    public APICustomizedContent setData3(String data3) {
        this.data3 = data3;
        return this;
    }

    public void unsetData3() {
        this.data3 = null;
    }

    public boolean isSetData3() {
        return this.data3 != null;
    }

    /**
     * Passing true does nothing, because presence is just non-null; only false changes state, by
     * clearing the value. Readers call this with true right after assigning the string.
     */
    public void setData3IsSet(boolean value) {
        if (!value) {
            this.data3 = null;
        }
    }

    /**
     * A null value unsets the field. A non-null value must be a String, or the cast throws
     * ClassCastException. Any field other than DATA3 falls through and is ignored.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DATA3:
                if (value == null) {
                    unsetData3();
                } else {
                    setData3((String) value);
                }
                break;
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DATA3:
                return getData3();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Throws IllegalArgumentException for a null field, whereas getFieldValue given null fails at
     * its switch with a NullPointerException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case DATA3:
                return isSetData3();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof APICustomizedContent) {
            return this.equals((APICustomizedContent) that);
        }
        return false;
    }

    /**
     * Equal when data3 is unset in both, or set in both with equal text. If it is set on only one
     * side, the two are unequal.
     */
    public boolean equals(APICustomizedContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_data3 = this.isSetData3();
        boolean that_present_data3 = that.isSetData3();
        if (this_present_data3 || that_present_data3) {
            if (!(this_present_data3 && that_present_data3)) {
                return false;
            }
            if (!this.data3.equals(that.data3)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds [present] or [present, data3] and takes List.hashCode, so instances that are
        // equal by equals hash alike. For example, an unset instance hashes the one-element list
        // [false].
        List<Object> list = new ArrayList<Object>();
        boolean present_data3 = isSetData3();
        list.add(present_data3);
        if (present_data3) {
            list.add(data3);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(APICustomizedContent other) {
        // Different runtime classes are ordered by class name. After that, presence is compared
        // first, false before true, so an unset data3 sorts before a set one; the strings are
        // compared only when both are set. A null other throws NullPointerException here.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetData3()).compareTo(other.isSetData3());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetData3()) {
            lastComparison = TBaseHelper.compareTo(this.data3, other.data3);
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
        // Chooses the scheme from the protocol, so the same object can be read from either the
        // field-tagged or the tuple encoding.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // An unset value prints as null, for example APICustomizedContent(data3:null).
        StringBuilder sb = new StringBuilder("APICustomizedContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("data3:");
        if (this.data3 == null) {
            sb.append("null");
        } else {
            sb.append(this.data3);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so both schemes accept data3 being absent.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the compact Thrift encoding into the object stream. TException is
     * wrapped in IOException to fit the serialization contract.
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
            // The stream must hold what writeObject produced, since it is decoded as
            // compact-protocol data.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new APICustomizedContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new APICustomizedContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.DATA3, new FieldMetaData("data3", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(APICustomizedContent.class, metaDataMap);
    }

    private static class APICustomizedContentStandardSchemeFactory implements SchemeFactory {
        public APICustomizedContentStandardScheme getScheme() {
            return new APICustomizedContentStandardScheme();
        }
    }

    private static class APICustomizedContentStandardScheme extends StandardScheme<APICustomizedContent> {

        /**
         * Reads field headers until a STOP header, which has type 0. Id 1 with the string type
         * fills data3; the same id with another type, or any other id, is skipped, so input
         * carrying extra or retyped fields still reads.
         */
        public void read(TProtocol iprot, APICustomizedContent struct) throws TException {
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
                            struct.data3 = iprot.readString();
                            struct.setData3IsSet(true);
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

        public void write(TProtocol oprot, APICustomizedContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // Only a non-null data3 is written, so an unset struct produces just the struct
            // framing and the field stop marker.
            if (struct.data3 != null) {
                oprot.writeFieldBegin(DATA3_FIELD_DESC);
                oprot.writeString(struct.data3);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class APICustomizedContentTupleSchemeFactory implements SchemeFactory {
        public APICustomizedContentTupleScheme getScheme() {
            return new APICustomizedContentTupleScheme();
        }
    }

    private static class APICustomizedContentTupleScheme extends TupleScheme<APICustomizedContent> {

        @Override
        public void write(TProtocol prot, APICustomizedContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetData3()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetData3()) {
                oprot.writeString(struct.data3);
            }
        }

        @Override
        public void read(TProtocol prot, APICustomizedContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the one-bit mask the writer produced. A clear bit leaves data3 as it already
            // was on the target object.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.data3 = iprot.readString();
                struct.setData3IsSet(true);
            }
        }
    }

    /**
     * findByThriftId maps only id 1 to DATA3 and returns null for any other id.
     * findByThriftIdOrThrow turns that null into an IllegalArgumentException.
     */
    public static enum _Fields implements TFieldIdEnum {
        DATA3((short) 1, "data3");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Filled once from every constant's field name. findByName is a case-sensitive HashMap
            // lookup and returns null for any other string.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DATA3;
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
