/*
 * Carries a byte pri, a PresenceType status, a show string and a DeviceType as an Apache Thrift
 * struct that can be read and written through a standard or a tuple scheme, chosen by the
 * protocol. Whether pri is set is kept in a bitfield bit, while each object field counts as set
 * exactly when it is non-null. The standard scheme always writes pri and writes each object field
 * only when non-null. The tuple scheme writes a four-bit presence set, then the set values in
 * field order, so reader and writer must agree on that order. Both enum fields travel as their i32
 * value and are mapped back with findByValue. Java serialization reuses these paths through the
 * compact protocol.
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

public class MessagePresence implements Serializable, Cloneable, Comparable<MessagePresence>, TBase<MessagePresence, MessagePresence._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("MessagePresence");
    /**
     * Field headers pair a Thrift wire type with an id: pri is byte (3) id 1, status is i32 (8) id
     * 2, show is string (11) id 3, deviceType is i32 (8) id 4.
     */
    private static final TField PRI_FIELD_DESC = new TField("pri", (byte) 3, (short) 1);
    private static final TField STATUS_FIELD_DESC = new TField("status", (byte) 8, (short) 2);
    private static final TField SHOW_FIELD_DESC = new TField("show", (byte) 11, (short) 3);
    private static final TField DEVICE_TYPE_FIELD_DESC = new TField("deviceType", (byte) 8, (short) 4);
    /**
     * Scheme class to factory map, filled only in the static block; read and write fetch from it
     * by iprot.getScheme(), and a scheme that is not a key gives null.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public byte pri;
    /**
     * status, show and deviceType need no isset bits because null stands for unset in every check
     * on them.
     */
    public PresenceType status;
    public String show;
    public DeviceType deviceType;
    /**
     * Only pri, a primitive, needs bit 0 of __isset_bitfield to record that it was set.
     */
    private static final int __PRI_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public MessagePresence() {
    }

    /**
     * Only pri is marked through the bitfield; a null status, show or deviceType passed here
     * simply stays unset.
     */
    public MessagePresence(byte pri, PresenceType status, String show, DeviceType deviceType) {
        this();
        this.pri = pri;
        setPriIsSet(true);
        this.status = status;
        this.show = show;
        this.deviceType = deviceType;
    }

    /**
     * Copies the bitfield and the field references, so the copy has the same set and unset state
     * as the source.
     */
    public MessagePresence(MessagePresence other) {
        __isset_bitfield = other.__isset_bitfield;
        this.pri = other.pri;
        this.status = other.status;
        this.show = other.show;
        this.deviceType = other.deviceType;
    }

    public MessagePresence deepCopy() {
        return new MessagePresence(this);
    }

    @Override
    public void clear() {
        // Clears the pri bit, zeroes pri and nulls the three object fields, which also unsets
        // them.
        setPriIsSet(false);
        this.pri = 0;
        this.status = null;
        this.show = null;
        this.deviceType = null;
    }

    public byte getPri() {
        return this.pri;
    }

    public MessagePresence setPri(byte pri) {
        this.pri = pri;
        setPriIsSet(true);
        return this;
    }

    public void unsetPri() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PRI_ISSET_ID);
    }

    public boolean isSetPri() {
        return EncodingUtils.testBit(__isset_bitfield, __PRI_ISSET_ID);
    }

    public void setPriIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PRI_ISSET_ID, value);
    }

    public PresenceType getStatus() {
        return this.status;
    }

    /**
     * Passing null here is the same as unsetStatus, since isSetStatus only tests for non-null.
     */
    public MessagePresence setStatus(PresenceType status) {
        this.status = status;
        return this;
    }

    public void unsetStatus() {
        this.status = null;
    }

    public boolean isSetStatus() {
        return this.status != null;
    }

    /**
     * Passing true does nothing, because a status counts as set only once a non-null value is
     * assigned; the readers assign first and then call this.
     */
    public void setStatusIsSet(boolean value) {
        if (!value) {
            this.status = null;
        }
    }

    public String getShow() {
        return this.show;
    }

    public MessagePresence setShow(String show) {
        this.show = show;
        return this;
    }

    public void unsetShow() {
        this.show = null;
    }

    public boolean isSetShow() {
        return this.show != null;
    }

    /**
     * As with status, true is a no-op and false clears show.
     */
    public void setShowIsSet(boolean value) {
        if (!value) {
            this.show = null;
        }
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    public MessagePresence setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public void unsetDeviceType() {
        this.deviceType = null;
    }

    public boolean isSetDeviceType() {
        return this.deviceType != null;
    }

    /**
     * As with status, true is a no-op and false clears deviceType.
     */
    public void setDeviceTypeIsSet(boolean value) {
        if (!value) {
            this.deviceType = null;
        }
    }

    /**
     * A null value unsets the chosen field; otherwise the value is cast to that field's type, so a
     * mismatched type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case PRI:
                if (value == null) {
                    unsetPri();
                } else {
                    setPri((Byte) value);
                }
                break;
            case STATUS:
                if (value == null) {
                    unsetStatus();
                } else {
                    setStatus((PresenceType) value);
                }
                break;
            case SHOW:
                if (value == null) {
                    unsetShow();
                } else {
                    setShow((String) value);
                }
                break;
            case DEVICE_TYPE:
                if (value == null) {
                    unsetDeviceType();
                } else {
                    setDeviceType((DeviceType) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * pri is returned boxed whatever its isset bit says; the other fields return null when unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case PRI:
                return getPri();
            case STATUS:
                return getStatus();
            case SHOW:
                return getShow();
            case DEVICE_TYPE:
                return getDeviceType();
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
            case PRI:
                return isSetPri();
            case STATUS:
                return isSetStatus();
            case SHOW:
                return isSetShow();
            case DEVICE_TYPE:
                return isSetDeviceType();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof MessagePresence) {
            return this.equals((MessagePresence) that);
        }
        return false;
    }

    /**
     * pri is always compared by value. Each object field must be unset on both sides, or set on
     * both and equal; for example, show "away" against null is unequal.
     */
    public boolean equals(MessagePresence that) {
        if (that == null) {
            return false;
        }
        boolean this_present_pri = true;
        boolean that_present_pri = true;
        if (this_present_pri || that_present_pri) {
            if (!(this_present_pri && that_present_pri)) {
                return false;
            }
            if (this.pri != that.pri) {
                return false;
            }
        }
        boolean this_present_status = this.isSetStatus();
        boolean that_present_status = that.isSetStatus();
        if (this_present_status || that_present_status) {
            if (!(this_present_status && that_present_status)) {
                return false;
            }
            // Reached only when both statuses are non-null, so this equals call cannot hit a null
            // receiver.
            if (!this.status.equals(that.status)) {
                return false;
            }
        }
        boolean this_present_show = this.isSetShow();
        boolean that_present_show = that.isSetShow();
        if (this_present_show || that_present_show) {
            if (!(this_present_show && that_present_show)) {
                return false;
            }
            if (!this.show.equals(that.show)) {
                return false;
            }
        }
        boolean this_present_deviceType = this.isSetDeviceType();
        boolean that_present_deviceType = that.isSetDeviceType();
        if (this_present_deviceType || that_present_deviceType) {
            if (!(this_present_deviceType && that_present_deviceType)) {
                return false;
            }
            if (!this.deviceType.equals(that.deviceType)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field adds a presence flag and, when present, its value, so equal instances produce
        // the same list and hash; pri is always counted as present to match equals.
        List<Object> list = new ArrayList<Object>();
        boolean present_pri = true;
        list.add(present_pri);
        if (present_pri) {
            list.add(pri);
        }
        boolean present_status = isSetStatus();
        list.add(present_status);
        if (present_status) {
            // Hashes the enum's numeric value rather than the enum object itself.
            list.add(status.getValue());
        }
        boolean present_show = isSetShow();
        list.add(present_show);
        if (present_show) {
            list.add(show);
        }
        boolean present_deviceType = isSetDeviceType();
        list.add(present_deviceType);
        if (present_deviceType) {
            list.add(deviceType.getValue());
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(MessagePresence other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // false sorts before true, so an instance whose pri bit is clear orders before one whose
        // bit is set, whatever the bytes hold.
        lastComparison = Boolean.valueOf(isSetPri()).compareTo(other.isSetPri());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPri()) {
            lastComparison = TBaseHelper.compareTo(this.pri, other.pri);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStatus()).compareTo(other.isSetStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatus()) {
            // Uses TBaseHelper's comparison on the two status values; this runs only when both are
            // non-null.
            lastComparison = TBaseHelper.compareTo(this.status, other.status);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetShow()).compareTo(other.isSetShow());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetShow()) {
            // Strings compare lexicographically, so "away" orders before "busy".
            lastComparison = TBaseHelper.compareTo(this.show, other.show);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeviceType()).compareTo(other.isSetDeviceType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeviceType()) {
            lastComparison = TBaseHelper.compareTo(this.deviceType, other.deviceType);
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
     * The scheme is chosen per call from the protocol, so one instance can move between standard
     * and tuple encodings.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Every field is printed, with null for unset objects, for example "MessagePresence(pri:1,
        // status:null, show:away, deviceType:null)".
        StringBuilder sb = new StringBuilder("MessagePresence(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("pri:");
        sb.append(this.pri);
        first = false;
        if (!first) sb.append(", ");
        sb.append("status:");
        if (this.status == null) {
            sb.append("null");
        } else {
            sb.append(this.status);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("show:");
        if (this.show == null) {
            sb.append("null");
        } else {
            sb.append(this.show);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("deviceType:");
        if (this.deviceType == null) {
            sb.append("null");
        } else {
            sb.append(this.deviceType);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * The Serializable form is the compact-protocol encoding; a TException is wrapped in an
     * IOException to fit the stream API.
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
            // Deserialization skips the constructor and field initializers, so the pri bit is
            // cleared before read sets it from the stream.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both factories before any read or write can look them up, then builds the
        // field metadata.
        schemes.put(StandardScheme.class, new MessagePresenceStandardSchemeFactory());
        schemes.put(TupleScheme.class, new MessagePresenceTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.PRI, new FieldMetaData("pri", (byte) 3, new FieldValueMetaData((byte) 3)));
        // All four fields use Thrift's default requirement (3); value type 16 marks an enum and 11
        // a string.
        tmpMap.put(_Fields.STATUS, new FieldMetaData("status", (byte) 3, new FieldValueMetaData((byte) 16)));
        tmpMap.put(_Fields.SHOW, new FieldMetaData("show", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DEVICE_TYPE, new FieldMetaData("deviceType", (byte) 3, new EnumMetaData((byte) 16, DeviceType.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(MessagePresence.class, metaDataMap);
    }

    private static class MessagePresenceStandardSchemeFactory implements SchemeFactory {
        public MessagePresenceStandardScheme getScheme() {
            return new MessagePresenceStandardScheme();
        }
    }

    private static class MessagePresenceStandardScheme extends StandardScheme<MessagePresence> {

        /**
         * Reads field headers until a stop header (type 0), dispatching on id. A field whose wire
         * type does not match, or whose id is unknown, is skipped, so neither fails the read;
         * validate runs once at the end.
         */
        public void read(TProtocol iprot, MessagePresence struct) throws TException {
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
                            struct.pri = iprot.readByte();
                            struct.setPriIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            // The enum is sent as an i32, and findByValue maps it back to a
                            // PresenceType.
                            struct.status = PresenceType.findByValue(iprot.readI32());
                            struct.setStatusIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            // show is stored as read, so an empty string counts as set and only a
                            // missing field leaves it null.
                            struct.show = iprot.readString();
                            struct.setShowIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            struct.deviceType = DeviceType.findByValue(iprot.readI32());
                            struct.setDeviceTypeIsSet(true);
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
         * pri is always written. Each null object field is omitted entirely, so a reader leaves it
         * null and unset, matching the state before writing.
         */
        public void write(TProtocol oprot, MessagePresence struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(PRI_FIELD_DESC);
            oprot.writeByte(struct.pri);
            oprot.writeFieldEnd();
            if (struct.status != null) {
                oprot.writeFieldBegin(STATUS_FIELD_DESC);
                oprot.writeI32(struct.status.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.show != null) {
                oprot.writeFieldBegin(SHOW_FIELD_DESC);
                oprot.writeString(struct.show);
                oprot.writeFieldEnd();
            }
            if (struct.deviceType != null) {
                oprot.writeFieldBegin(DEVICE_TYPE_FIELD_DESC);
                oprot.writeI32(struct.deviceType.getValue());
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class MessagePresenceTupleSchemeFactory implements SchemeFactory {
        public MessagePresenceTupleScheme getScheme() {
            return new MessagePresenceTupleScheme();
        }
    }

    private static class MessagePresenceTupleScheme extends TupleScheme<MessagePresence> {

        @Override
        public void write(TProtocol prot, MessagePresence struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetPri()) {
                optionals.set(0);
            }
            if (struct.isSetStatus()) {
                optionals.set(1);
            }
            if (struct.isSetShow()) {
                optionals.set(2);
            }
            if (struct.isSetDeviceType()) {
                optionals.set(3);
            }
            oprot.writeBitSet(optionals, 4);
            if (struct.isSetPri()) {
                oprot.writeByte(struct.pri);
            }
            if (struct.isSetStatus()) {
                oprot.writeI32(struct.status.getValue());
            }
            if (struct.isSetShow()) {
                oprot.writeString(struct.show);
            }
            if (struct.isSetDeviceType()) {
                oprot.writeI32(struct.deviceType.getValue());
            }
        }

        @Override
        public void read(TProtocol prot, MessagePresence struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Width 4 must match the writer; values are then read in the same bit order, and
            // fields whose bit is clear keep their current value.
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.pri = iprot.readByte();
                struct.setPriIsSet(true);
            }
            if (incoming.get(1)) {
                struct.status = PresenceType.findByValue(iprot.readI32());
                struct.setStatusIsSet(true);
            }
            if (incoming.get(2)) {
                struct.show = iprot.readString();
                struct.setShowIsSet(true);
            }
            if (incoming.get(3)) {
                // Same i32-to-enum mapping as the standard reader, through DeviceType.findByValue.
                struct.deviceType = DeviceType.findByValue(iprot.readI32());
                struct.setDeviceTypeIsSet(true);
            }
        }
    }

    /**
     * Binds each Thrift id and field name to a constant, in the same id order used by compareTo
     * and the tuple bitset.
     */
    public static enum _Fields implements TFieldIdEnum {
        PRI((short) 1, "pri"),
        STATUS((short) 2, "status"),
        SHOW((short) 3, "show"),
        DEVICE_TYPE((short) 4, "deviceType");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Ids 1 to 4 map to their constants; any other id returns null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return PRI;
                case 2:
                    return STATUS;
                case 3:
                    return SHOW;
                case 4:
                    return DEVICE_TYPE;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id such as 9 throws
         * IllegalArgumentException naming the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Looks up by the wire field name, so "deviceType" returns DEVICE_TYPE and an unknown name
         * returns null.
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
