/*
 * Thrift struct carrying an app id (i64, field 1) and an event code (i32, field 2). The values
 * live in public fields, while a one-byte bit field records which of them has been assigned.
 * Setters, the full constructor and both read schemes set those bits, and clear or the unset
 * methods drop them. read and write pick a scheme by the protocol's scheme class: the standard
 * scheme always writes both fields, while the tuple scheme writes only those marked set. Java
 * serialization is routed through the same write and read using the compact protocol.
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

public class APIAppChangeNotifyContent implements Serializable, Cloneable, Comparable<APIAppChangeNotifyContent>, TBase<APIAppChangeNotifyContent, APIAppChangeNotifyContent._Fields> {
    /**
     * Describes the struct and its fields to the standard scheme: type byte 10 is Thrift's i64, 8
     * its i32, and the short is the field id written on the wire.
     */
    private static final TStruct STRUCT_DESC = new TStruct("APIAppChangeNotifyContent");
    private static final TField APP_ID_FIELD_DESC = new TField("appId", (byte) 10, (short) 1);
    private static final TField EVENT_FIELD_DESC = new TField("event", (byte) 8, (short) 2);
    /**
     * Maps each scheme class to the factory that builds its reader and writer; it is filled once
     * in the static block below.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Callers read these fields directly; assigning one without its setter leaves its presence bit
     * unchanged.
     */
    public long appId;
    public int event;
    /**
     * Bit positions inside __isset_bitfield: bit 0 for appId, bit 1 for event.
     */
    private static final int __APPID_ISSET_ID = 0;
    private static final int __EVENT_ISSET_ID = 1;
    /**
     * Presence flags for the two primitive fields, which cannot hold null; 0 means neither has
     * been set.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves both values zero and both presence bits clear.
     */
    public APIAppChangeNotifyContent() {
    }

    /**
     * Marks both fields as set, so the tuple scheme writes them even when a value is zero.
     */
    public APIAppChangeNotifyContent(long appId, int event) {
        this();
        this.appId = appId;
        setAppIdIsSet(true);
        this.event = event;
        setEventIsSet(true);
    }

    /**
     * Copies the presence bits along with the values, so a copy of a partly set struct stays
     * partly set.
     */
    public APIAppChangeNotifyContent(APIAppChangeNotifyContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.appId = other.appId;
        this.event = other.event;
    }

    /**
     * Both fields are primitives, so the copy constructor already yields a separate object with
     * equal contents.
     */
    public APIAppChangeNotifyContent deepCopy() {
        return new APIAppChangeNotifyContent(this);
    }

    /**
     * Resets the values to zero and clears both presence bits, matching a freshly built instance.
     */
    @Override
    public void clear() {
        setAppIdIsSet(false);
        this.appId = 0;
        setEventIsSet(false);
        this.event = 0;
    }

    public long getAppId() {
        return this.appId;
    }

    /**
     * Returns this so that calls can be chained, for example new
     * APIAppChangeNotifyContent().setAppId(7).setEvent(2).
     */
    public APIAppChangeNotifyContent setAppId(long appId) {
        this.appId = appId;
        setAppIdIsSet(true);
        return this;
    }

    public void unsetAppId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __APPID_ISSET_ID);
    }

    /**
     * Reports the presence bit only; a value of 0 can be either set or unset.
     */
    public boolean isSetAppId() {
        return EncodingUtils.testBit(__isset_bitfield, __APPID_ISSET_ID);
    }

    public void setAppIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __APPID_ISSET_ID, value);
    }

    public int getEvent() {
        return this.event;
    }

    public APIAppChangeNotifyContent setEvent(int event) {
        this.event = event;
        setEventIsSet(true);
        return this;
    }

    public void unsetEvent() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EVENT_ISSET_ID);
    }

    public boolean isSetEvent() {
        return EncodingUtils.testBit(__isset_bitfield, __EVENT_ISSET_ID);
    }

    public void setEventIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EVENT_ISSET_ID, value);
    }

    /**
     * Null unsets the field. Otherwise the value must be a Long for APP_ID or an Integer for
     * EVENT, or the cast throws ClassCastException. A null field makes the switch throw
     * NullPointerException.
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
            case EVENT:
                if (value == null) {
                    unsetEvent();
                } else {
                    setEvent((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the value boxed as Long or Integer whether or not it is marked set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case APP_ID:
                return getAppId();
            case EVENT:
                return getEvent();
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
            case APP_ID:
                return isSetAppId();
            case EVENT:
                return isSetEvent();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof APIAppChangeNotifyContent) {
            return this.equals((APIAppChangeNotifyContent) that);
        }
        return false;
    }

    /**
     * Compares the two values only, treating both fields as always present. An unset field holding
     * 0 therefore equals a set field holding 0.
     */
    public boolean equals(APIAppChangeNotifyContent that) {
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
        boolean this_present_event = true;
        boolean that_present_event = true;
        if (this_present_event || that_present_event) {
            if (!(this_present_event && that_present_event)) {
                return false;
            }
            if (this.event != that.event) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the list [true, appId, true, event], the same values equals compares, so equal
     * structs hash alike.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_appId = true;
        list.add(present_appId);
        if (present_appId) {
            list.add(appId);
        }
        boolean present_event = true;
        list.add(present_event);
        if (present_event) {
            list.add(event);
        }
        return list.hashCode();
    }

    /**
     * Objects of different classes are ordered by class name. Otherwise each field is compared in
     * turn: an unset field sorts before a set one because false compares below true, and two set
     * fields compare by value. For example, an unset appId 3 against a set appId 1 gives a
     * negative result despite the larger value.
     */
    @Override
    public int compareTo(APIAppChangeNotifyContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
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
        lastComparison = Boolean.valueOf(isSetEvent()).compareTo(other.isSetEvent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEvent()) {
            lastComparison = TBaseHelper.compareTo(this.event, other.event);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for any id other than 1 or 2.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * A TTupleProtocol reports TupleScheme and other protocols report StandardScheme; the matching
     * factory builds a new scheme object on each call.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints both values even when unset, for example APIAppChangeNotifyContent(appId:5, event:1).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("APIAppChangeNotifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("appId:");
        sb.append(this.appId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("event:");
        sb.append(this.event);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so nothing is checked; the standard scheme calls this after reading
     * and before writing.
     */
    public void validate() throws TException {
    }

    /**
     * Encodes with the compact protocol instead of default Java serialization and rethrows any
     * TException wrapped in an IOException.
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
            // Clears the presence bits first. Because defaultReadObject is not called, only fields
            // found in the stream become marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both scheme factories during class initialization, so they exist before any
        // instance can read or write.
        schemes.put(StandardScheme.class, new APIAppChangeNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new APIAppChangeNotifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement byte 3 is Thrift's default requirement, meaning the field is neither
        // required nor optional.
        tmpMap.put(_Fields.APP_ID, new FieldMetaData("appId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.EVENT, new FieldMetaData("event", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Makes this map retrievable through FieldMetaData.getStructMetaDataMap for this class.
        FieldMetaData.addStructMetaDataMap(APIAppChangeNotifyContent.class, metaDataMap);
    }

    private static class APIAppChangeNotifyContentStandardSchemeFactory implements SchemeFactory {
        public APIAppChangeNotifyContentStandardScheme getScheme() {
            return new APIAppChangeNotifyContentStandardScheme();
        }
    }

    private static class APIAppChangeNotifyContentStandardScheme extends StandardScheme<APIAppChangeNotifyContent> {

        /**
         * Reads fields in any order until the stop marker of type 0. A known id with an unexpected
         * type, or an unknown id, is skipped with TProtocolUtil.skip, which consumes its bytes so
         * later fields stay aligned.
         */
        public void read(TProtocol iprot, APIAppChangeNotifyContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            struct.appId = iprot.readI64();
                            struct.setAppIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.event = iprot.readI32();
                            struct.setEventIsSet(true);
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
         * Writes both fields regardless of their presence bits, then the stop marker that the read
         * loop waits for.
         */
        public void write(TProtocol oprot, APIAppChangeNotifyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(APP_ID_FIELD_DESC);
            oprot.writeI64(struct.appId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(EVENT_FIELD_DESC);
            oprot.writeI32(struct.event);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class APIAppChangeNotifyContentTupleSchemeFactory implements SchemeFactory {
        public APIAppChangeNotifyContentTupleScheme getScheme() {
            return new APIAppChangeNotifyContentTupleScheme();
        }
    }

    private static class APIAppChangeNotifyContentTupleScheme extends TupleScheme<APIAppChangeNotifyContent> {

        /**
         * Writes a two-bit mask, bit 0 for appId and bit 1 for event, then only the set values in
         * that order. With only event set, the mask is 2 and a single i32 follows. The tuple
         * encoding has no field ids, so the reader depends on this exact order.
         */
        @Override
        public void write(TProtocol prot, APIAppChangeNotifyContent struct) throws TException {
            // The cast needs a TTupleProtocol, which is the only protocol that reports TupleScheme
            // and reaches this scheme.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetAppId()) {
                optionals.set(0);
            }
            if (struct.isSetEvent()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetAppId()) {
                oprot.writeI64(struct.appId);
            }
            if (struct.isSetEvent()) {
                oprot.writeI32(struct.event);
            }
        }

        @Override
        public void read(TProtocol prot, APIAppChangeNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the same two-bit mask and then the values it flags, in write order; fields
            // that are not flagged keep their current values and presence bits.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.appId = iprot.readI64();
                struct.setAppIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.event = iprot.readI32();
                struct.setEventIsSet(true);
            }
        }
    }

    /**
     * Links Thrift field ids, field names and constants; the generic accessors and fieldForId use
     * it.
     */
    public static enum _Fields implements TFieldIdEnum {
        APP_ID((short) 1, "appId"),
        EVENT((short) 2, "event");

        /**
         * Built once from every constant's name, so findByName returns null for an unknown name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return APP_ID;
                case 2:
                    return EVENT;
                default:
                    return null;
            }
        }

        /**
         * For example, an id of 3 throws IllegalArgumentException with the message "Field 3
         * doesn't exist!".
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
