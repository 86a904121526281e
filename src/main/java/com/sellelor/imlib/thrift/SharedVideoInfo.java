/*
 * Defines a Thrift struct with no fields, so an instance carries no data and all instances behave
 * alike. Both schemes still produce a valid empty encoding: the standard one writes only a stop
 * marker and the tuple one a zero-width bit set, while the standard reader skips any fields it
 * meets. equals, hashCode and compareTo treat any two instances as the same, and Java
 * serialization goes through the compact protocol like the other structs.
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

public class SharedVideoInfo implements Serializable, Cloneable, Comparable<SharedVideoInfo>, TBase<SharedVideoInfo, SharedVideoInfo._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("SharedVideoInfo");
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public SharedVideoInfo() {
    }

    /**
     * Nothing is copied, since the struct has no state.
     */
    public SharedVideoInfo(SharedVideoInfo other) {
    }

    public SharedVideoInfo deepCopy() {
        return new SharedVideoInfo(this);
    }

    @Override
    public void clear() {
    }

    /**
     * _Fields declares no constants, so there is no field this could set.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected with IllegalArgumentException before the switch, and with no _Fields
     * constants there is no other value to pass.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof SharedVideoInfo) {
            return this.equals((SharedVideoInfo) that);
        }
        return false;
    }

    /**
     * Every non-null instance equals every other, because there are no fields that could differ.
     */
    public boolean equals(SharedVideoInfo that) {
        if (that == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the hash of an empty list, which List.hashCode defines as 1, so all instances share
     * it, matching equals.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        return list.hashCode();
    }

    /**
     * Within the same class the result is always 0; instances of other classes are ordered by
     * class name.
     */
    @Override
    public int compareTo(SharedVideoInfo other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Always yields SharedVideoInfo() since no fields are appended.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SharedVideoInfo(");
        boolean first = true;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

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
        schemes.put(StandardScheme.class, new SharedVideoInfoStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SharedVideoInfoTupleSchemeFactory());
        // The metadata map is empty but is still registered for this class, so lookups by class
        // find an entry.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SharedVideoInfo.class, metaDataMap);
    }

    private static class SharedVideoInfoStandardSchemeFactory implements SchemeFactory {
        public SharedVideoInfoStandardScheme getScheme() {
            return new SharedVideoInfoStandardScheme();
        }
    }

    private static class SharedVideoInfoStandardScheme extends StandardScheme<SharedVideoInfo> {

        /**
         * Skips every field up to the stop marker of type 0, so data carrying fields is read and
         * discarded without error.
         */
        public void read(TProtocol iprot, SharedVideoInfo struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Writes only the struct framing and the stop marker.
         */
        public void write(TProtocol oprot, SharedVideoInfo struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class SharedVideoInfoTupleSchemeFactory implements SchemeFactory {
        public SharedVideoInfoTupleScheme getScheme() {
            return new SharedVideoInfoTupleScheme();
        }
    }

    private static class SharedVideoInfoTupleScheme extends TupleScheme<SharedVideoInfo> {

        /**
         * Writes a zero-width bit set, matching the width the reader asks for.
         */
        @Override
        public void write(TProtocol prot, SharedVideoInfo struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            oprot.writeBitSet(optionals, 0);
        }

        @Override
        public void read(TProtocol prot, SharedVideoInfo struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The bit set read here has no bits to test; the call keeps the reader in step with
            // the writer.
            BitSet incoming = iprot.readBitSet(0);
        }
    }

    /**
     * Declares no constants, so byName stays empty, findByName returns null for any name and
     * findByThriftId returns null for any id.
     */
    public static enum _Fields implements TFieldIdEnum {
;

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                default:
                    return null;
            }
        }

        /**
         * Throws IllegalArgumentException for every id, because no field exists.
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
