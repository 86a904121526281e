/*
 * Holds a Thrift struct with a 64-bit appId and a string data field, and moves it to and from
 * Thrift protocols and Java serialization. read and write pick a scheme object from the static
 * schemes map by the protocol's scheme class. The standard scheme writes tagged fields ended by a
 * stop marker, and the tuple scheme writes a two-bit presence mask followed by the present values.
 * Presence of appId is kept in bit 0 of __isset_bitfield, while data counts as present whenever it
 * is non-null. The static initializer fills the schemes map and registers field metadata with
 * Thrift, which read and write rely on.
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

public class CustomContent implements Serializable, Cloneable, Comparable<CustomContent>, TBase<CustomContent, CustomContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("CustomContent");
    /**
     * Type byte 10 is Thrift's I64 and 11 is STRING. The ids 1 and 2 are what go on the wire, so
     * changing them stops existing encoded data from decoding into these fields.
     */
    private static final TField APP_ID_FIELD_DESC = new TField("appId", (byte) 10, (short) 1);
    private static final TField DATA_FIELD_DESC = new TField("data", (byte) 11, (short) 2);
    /**
     * Keyed by scheme class so read and write can look up the factory matching the protocol's
     * getScheme(). It is filled once in the static block below.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long appId;
    public String data;
    /**
     * Index of the bit in __isset_bitfield that records whether appId was assigned, needed because
     * a primitive long has no null state.
     */
    private static final int __APPID_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public CustomContent() {
    }

    /**
     * Marks appId as set even when the passed value is 0, while data stays unset if null is
     * passed.
     */
    public CustomContent(long appId, String data) {
        this();
        this.appId = appId;
        setAppIdIsSet(true);
        this.data = data;
    }

    /**
     * Copies the isset bits as well as the values, so the copy reports the same presence. The
     * String reference is shared, which is harmless because strings are immutable.
     */
    public CustomContent(CustomContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.appId = other.appId;
        this.data = other.data;
    }

    public CustomContent deepCopy() {
        return new CustomContent(this);
    }

    @Override
    public void clear() {
        // Clears the isset bit and resets both fields to their defaults, leaving the object as the
        // no-arg constructor would.
        setAppIdIsSet(false);
        this.appId = 0;
        this.data = null;
    }

    public long getAppId() {
        return this.appId;
    }

    /**
     * Returns this so calls can be chained, e.g. new CustomContent().setAppId(7).setData("x").
     */
    public CustomContent setAppId(long appId) {
        this.appId = appId;
        setAppIdIsSet(true);
        return this;
    }

    public void unsetAppId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __APPID_ISSET_ID);
    }

    public boolean isSetAppId() {
        return EncodingUtils.testBit(__isset_bitfield, __APPID_ISSET_ID);
    }

    public void setAppIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __APPID_ISSET_ID, value);
    }

    public String getData() {
        return this.data;
    }

    public CustomContent setData(String data) {
        this.data = data;
        return this;
    }

    public void unsetData() {
        this.data = null;
    }

    public boolean isSetData() {
        return this.data != null;
    }

    /**
     * Passing true does nothing, because presence of data is derived from it being non-null. Only
     * false has an effect, by nulling it.
     */
    public void setDataIsSet(boolean value) {
        if (!value) {
            this.data = null;
        }
    }

    /**
     * A null value unsets the field. Otherwise the value is cast, so passing a non-Long for APP_ID
     * or a non-String for DATA throws ClassCastException. A null field throws NullPointerException
     * from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case APP_ID:
                if (value == null) {
                    unsetAppId();
                } else {
                    setAppId((Long) value);
                }
                break;
            case DATA:
                if (value == null) {
                    unsetData();
                } else {
                    setData((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * appId comes back boxed as a Long, and is returned even when its isset bit is clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case APP_ID:
                return getAppId();
            case DATA:
                return getData();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case APP_ID:
                return isSetAppId();
            case DATA:
                return isSetData();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof CustomContent) {
            return this.equals((CustomContent) that);
        }
        return false;
    }

    /**
     * appId is treated as always present, so its values are compared whatever the isset bit says.
     * data must be null on both sides or equal on both sides.
     */
    public boolean equals(CustomContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_appId = true;
        boolean that_present_appId = true;
        if (this_present_appId || that_present_appId) {
            if (!(this_present_appId && that_present_appId)) {
                return false;
            }
            if (this.appId != that.appId) {
                return false;
            }
        }
        boolean this_present_data = this.isSetData();
        boolean that_present_data = that.isSetData();
        if (this_present_data || that_present_data) {
            if (!(this_present_data && that_present_data)) {
                return false;
            }
            if (!this.data.equals(that.data)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds [true, appId, dataPresent, data?] and hashes the list, so the hash agrees with
        // equals: appId always counts, data only when non-null.
        List<Object> list = new ArrayList<Object>();
        boolean present_appId = true;
        list.add(present_appId);
        if (present_appId) {
            list.add(appId);
        }
        boolean present_data = isSetData();
        list.add(present_data);
        if (present_data) {
            list.add(data);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(CustomContent other) {
        // Objects of different runtime classes are ordered by class name before any field is
        // looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Ordering consults the isset bit, which equals does not. Boolean false sorts before true,
        // so an object with appId unset comes before one with appId set, and only then do the
        // values decide.
        lastComparison = Boolean.valueOf(isSetAppId()).compareTo(other.isSetAppId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppId()) {
            lastComparison = TBaseHelper.compareTo(this.appId, other.appId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetData()).compareTo(other.isSetData());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetData()) {
            lastComparison = TBaseHelper.compareTo(this.data, other.data);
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
        // The scheme class reported by the protocol picks the factory. Only StandardScheme and
        // TupleScheme have entries in the map.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CustomContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("appId:");
        sb.append(this.appId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("data:");
        if (this.data == null) {
            sb.append("null");
        } else {
            sb.append(this.data);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Java serialization is delegated to Thrift's compact protocol over the object stream. A
     * TException is wrapped in an IOException to fit the ObjectOutputStream contract.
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
            // Java deserialization does not run this class's constructors or field initializers.
            // The bits are zeroed first so that only fields the read sets end up marked present.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new CustomContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new CustomContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement byte 3 is Thrift's DEFAULT requirement, neither required nor optional. The
        // value metadata repeats the I64 and STRING type codes.
        tmpMap.put(_Fields.APP_ID, new FieldMetaData("appId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.DATA, new FieldMetaData("data", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata with Thrift's global per-class registry so code that looks up
        // CustomContent's fields by class can find them.
        FieldMetaData.addStructMetaDataMap(CustomContent.class, metaDataMap);
    }

    private static class CustomContentStandardSchemeFactory implements SchemeFactory {
        public CustomContentStandardScheme getScheme() {
            return new CustomContentStandardScheme();
        }
    }

    private static class CustomContentStandardScheme extends StandardScheme<CustomContent> {

        public void read(TProtocol iprot, CustomContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                // Type 0 is Thrift's STOP marker, which ends the field list.
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // A field with the right id but the wrong type is skipped rather than
                        // failing, as are unknown ids in the default branch, so data from other
                        // struct layouts still decodes.
                        if (schemeField.type == 10) {
                            struct.appId = iprot.readI64();
                            struct.setAppIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.data = iprot.readString();
                            struct.setDataIsSet(true);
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

        public void write(TProtocol oprot, CustomContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(APP_ID_FIELD_DESC);
            // appId is written every time, even when its isset bit is clear, so the standard
            // encoding of a cleared object carries appId 0. data is omitted when null.
            oprot.writeI64(struct.appId);
            oprot.writeFieldEnd();
            if (struct.data != null) {
                oprot.writeFieldBegin(DATA_FIELD_DESC);
                oprot.writeString(struct.data);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class CustomContentTupleSchemeFactory implements SchemeFactory {
        public CustomContentTupleScheme getScheme() {
            return new CustomContentTupleScheme();
        }
    }

    private static class CustomContentTupleScheme extends TupleScheme<CustomContent> {

        @Override
        public void write(TProtocol prot, CustomContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 stands for appId and bit 1 for data. For example, with only data set the mask
            // is {1}, written in 2 bits and followed by just the string.
            BitSet optionals = new BitSet();
            if (struct.isSetAppId()) {
                optionals.set(0);
            }
            if (struct.isSetData()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetAppId()) {
                oprot.writeI64(struct.appId);
            }
            if (struct.isSetData()) {
                oprot.writeString(struct.data);
            }
        }

        @Override
        public void read(TProtocol prot, CustomContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the same 2-bit mask and then the values in the order write used. Fields whose
            // bit is clear keep whatever the struct already holds.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.appId = iprot.readI64();
                struct.setAppIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.data = iprot.readString();
                struct.setDataIsSet(true);
            }
        }
    }

    public static enum _Fields implements TFieldIdEnum {
        APP_ID((short) 1, "appId"),
        DATA((short) 2, "data");

        /**
         * Filled from all constants once at class load, so findByName is a single map lookup and
         * returns null for an unknown name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids yield null. findByThriftIdOrThrow turns that null into an
         * IllegalArgumentException.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return APP_ID;
                case 2:
                    return DATA;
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
