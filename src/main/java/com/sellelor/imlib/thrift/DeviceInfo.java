/*
 * Holds a device's integer id and optional name and encodes them with Thrift. Whether id is set is
 * kept as bit 0 of the private byte __isset_bitfield, while name counts as set when it is
 * non-null; setters, unset, clear, the copy constructor and the readers keep each value and its
 * presence in step. read and write pick the standard or tuple scheme from the static schemes map
 * by the protocol's scheme class. Java serialization reuses them with a compact protocol, and the
 * _Fields enum ties wire ids 1 and 2 to id and name.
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

public class DeviceInfo implements Serializable, Cloneable, Comparable<DeviceInfo>, TBase<DeviceInfo, DeviceInfo._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("DeviceInfo");
    /**
     * Wire ids 1 and 2 here must match the case branches of the standard reader and
     * findByThriftId.
     */
    private static final TField ID_FIELD_DESC = new TField("id", (byte) 8, (short) 1);
    private static final TField NAME_FIELD_DESC = new TField("name", (byte) 11, (short) 2);
    /**
     * Keyed by scheme class and filled in the static block; a protocol whose getScheme() is not
     * registered makes read and write throw NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int id;
    public String name;
    /**
     * Bit index of id's presence flag inside __isset_bitfield.
     */
    private static final int __ID_ISSET_ID = 0;
    /**
     * Only id needs a flag, because an int cannot be null to mark it unset; EncodingUtils returns
     * a new byte that must be stored back here.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public DeviceInfo() {
    }

    /**
     * Marks id as set even when it is 0, while a null name still counts as unset.
     */
    public DeviceInfo(int id, String name) {
        this();
        this.id = id;
        setIdIsSet(true);
        this.name = name;
    }

    /**
     * Copies the presence bits along with the values, so a copy of an object with an unset id
     * stays unset. other must be non-null.
     */
    public DeviceInfo(DeviceInfo other) {
        __isset_bitfield = other.__isset_bitfield;
        this.id = other.id;
        this.name = other.name;
    }

    public DeviceInfo deepCopy() {
        return new DeviceInfo(this);
    }

    /**
     * Clears the presence bit and also zeroes the value, whereas unsetId clears only the bit.
     */
    @Override
    public void clear() {
        setIdIsSet(false);
        this.id = 0;
        this.name = null;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Sets the value and its presence bit together and returns this for chaining.
     */
    public DeviceInfo setId(int id) {
        this.id = id;
        setIdIsSet(true);
        return this;
    }

    /**
     * Leaves the stored value in place: isSetId, isSet, compareTo and the tuple writer then treat
     * id as absent, while getId still returns the old number.
     */
    public void unsetId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ID_ISSET_ID);
    }

    public boolean isSetId() {
        return EncodingUtils.testBit(__isset_bitfield, __ID_ISSET_ID);
    }

    /**
     * true sets bit 0 and false clears it, leaving any other bits of the byte unchanged.
     */
    public void setIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ID_ISSET_ID, value);
    }

    public String getName() {
        return this.name;
    }

    public DeviceInfo setName(String name) {
        this.name = name;
        return this;
    }

    public void unsetName() {
        this.name = null;
    }

    public boolean isSetName() {
        return this.name != null;
    }

    /**
     * Passing true does nothing, because name counts as set whenever it is non-null.
     */
    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
        }
    }

    /**
     * For ID a non-null value is unboxed from Integer; a value of another type throws
     * ClassCastException. A null value unsets either field, and a null field throws
     * NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case ID:
                if (value == null) {
                    unsetId();
                } else {
                    setId((Integer) value);
                }
                break;
            case NAME:
                if (value == null) {
                    unsetName();
                } else {
                    setName((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * id comes back boxed as an Integer even when its presence bit is clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ID:
                return getId();
            case NAME:
                return getName();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case ID:
                return isSetId();
            case NAME:
                return isSetName();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof DeviceInfo) {
            return this.equals((DeviceInfo) that);
        }
        return false;
    }

    /**
     * Both id presence flags are fixed to true, so the id values are always compared, whatever
     * their bits say. name follows the usual rule: both unset, or both set and equal. Example: id
     * 5 with name null against id 5 with name null gives true; id 5 with "a" against id 5 with
     * null gives false.
     */
    public boolean equals(DeviceInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_id = true;
        boolean that_present_id = true;
        if (this_present_id || that_present_id) {
            if (!(this_present_id && that_present_id)) {
                return false;
            }
            if (this.id != that.id) {
                return false;
            }
        }
        boolean this_present_name = this.isSetName();
        boolean that_present_name = that.isSetName();
        if (this_present_name || that_present_name) {
            if (!(this_present_name && that_present_name)) {
                return false;
            }
            if (!this.name.equals(that.name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds the list from the same parts equals looks at. Example: id 7 with no name hashes
        // the list [true, 7, false].
        List<Object> list = new ArrayList<Object>();
        boolean present_id = true;
        list.add(present_id);
        if (present_id) {
            list.add(id);
        }
        boolean present_name = isSetName();
        list.add(present_name);
        if (present_name) {
            list.add(name);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(DeviceInfo other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetId()).compareTo(other.isSetId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Both sides agree on id presence here, so the two ints are compared numerically.
        if (isSetId()) {
            lastComparison = TBaseHelper.compareTo(this.id, other.id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetName()).compareTo(other.isSetName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Presence of name is equal on both sides here, so other.name is non-null as well.
        if (isSetName()) {
            lastComparison = TBaseHelper.compareTo(this.name, other.name);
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
     * A fresh scheme instance is built by the selected factory on every call.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DeviceInfo(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("id:");
        sb.append(this.id);
        first = false;
        if (!first) sb.append(", ");
        sb.append("name:");
        if (this.name == null) {
            sb.append("null");
        } else {
            sb.append(this.name);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Writes the Thrift compact encoding into the Java serialization stream and wraps TException
     * in IOException.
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
            // Clears all presence bits first, so that only fields found in the stream end up
            // marked as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Runs at class initialization, so both factories and the metadata map are in place before
        // any object is read or written.
        schemes.put(StandardScheme.class, new DeviceInfoStandardSchemeFactory());
        schemes.put(TupleScheme.class, new DeviceInfoTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.ID, new FieldMetaData("id", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.NAME, new FieldMetaData("name", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(DeviceInfo.class, metaDataMap);
    }

    private static class DeviceInfoStandardSchemeFactory implements SchemeFactory {
        public DeviceInfoStandardScheme getScheme() {
            return new DeviceInfoStandardScheme();
        }
    }

    private static class DeviceInfoStandardScheme extends StandardScheme<DeviceInfo> {

        /**
         * Reads tagged fields until the stop marker. It accepts id 1 only with the type code of
         * ID_FIELD_DESC and id 2 only with that of NAME_FIELD_DESC, and skips every other field.
         * Fields that do not appear in the input keep their earlier values and presence.
         */
        public void read(TProtocol iprot, DeviceInfo struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // A header type of 0 is the stop marker written by writeFieldStop.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.id = iprot.readI32();
                            struct.setIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.name = iprot.readString();
                            struct.setNameIsSet(true);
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
         * id is written whatever its presence bit, so an object with an unset id goes out as id 0,
         * and the reader then marks it as set. name is written only when non-null. Example: new
         * DeviceInfo() writes id 0 and no name.
         */
        public void write(TProtocol oprot, DeviceInfo struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(ID_FIELD_DESC);
            oprot.writeI32(struct.id);
            oprot.writeFieldEnd();
            if (struct.name != null) {
                oprot.writeFieldBegin(NAME_FIELD_DESC);
                oprot.writeString(struct.name);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class DeviceInfoTupleSchemeFactory implements SchemeFactory {
        public DeviceInfoTupleScheme getScheme() {
            return new DeviceInfoTupleScheme();
        }
    }

    private static class DeviceInfoTupleScheme extends TupleScheme<DeviceInfo> {

        @Override
        public void write(TProtocol prot, DeviceInfo struct) throws TException {
            // The cast needs a TTupleProtocol; another protocol that reports the tuple scheme
            // throws ClassCastException.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetId()) {
                optionals.set(0);
            }
            if (struct.isSetName()) {
                optionals.set(1);
            }
            // Two-bit mask, bit 0 for id and bit 1 for name, written ahead of the values in the
            // same order. Here an unset id is left out. Example: id set and name null writes only
            // bit 0, then one i32.
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetId()) {
                oprot.writeI32(struct.id);
            }
            if (struct.isSetName()) {
                oprot.writeString(struct.name);
            }
        }

        @Override
        public void read(TProtocol prot, DeviceInfo struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the two-bit mask, then only the values whose bits are set, in id-then-name
            // order; no field ids are on the wire, so this order must match the writer. Fields
            // whose bits are clear keep their current values.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.id = iprot.readI32();
                struct.setIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.name = iprot.readString();
                struct.setNameIsSet(true);
            }
        }
    }

    /**
     * Ties wire id 1 to ID and wire id 2 to NAME, with their field names.
     */
    public static enum _Fields implements TFieldIdEnum {
        ID((short) 1, "id"),
        NAME((short) 2, "name");

        /**
         * Declared before the static block, so the map exists when the block fills it from the
         * already built constants.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 or 2.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return ID;
                case 2:
                    return NAME;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException naming that id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive lookup by field name; an unknown name gives null.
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
