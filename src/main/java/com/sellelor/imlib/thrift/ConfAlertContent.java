/*
 * Holds one conference alert payload, made of a 64-bit eventId, a 32-bit startTime and an
 * icalendar string, and moves it through Apache Thrift protocols. read and write look up the
 * protocol's scheme class in the static schemes map and hand the work to one of two schemes. The
 * standard scheme writes tagged fields ended by a stop marker. The tuple scheme writes a presence
 * bit set followed only by the present values. Presence of the two primitive fields is kept in the
 * __isset_bitfield byte, while icalendar counts as present whenever it is non-null, and Java
 * serialization reuses the same write and read through the compact protocol.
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

public class ConfAlertContent implements Serializable, Cloneable, Comparable<ConfAlertContent>, TBase<ConfAlertContent, ConfAlertContent._Fields> {
    /**
     * Used only by the standard scheme's write. The byte in each field descriptor is the Thrift
     * wire type (10 is I64, 8 is I32, 11 is STRING) and the short is the field id, so both must
     * stay in step with the read switch and with _Fields.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ConfAlertContent");
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    private static final TField START_TIME_FIELD_DESC = new TField("startTime", (byte) 8, (short) 2);
    private static final TField ICALENDAR_FIELD_DESC = new TField("icalendar", (byte) 11, (short) 3);
    /**
     * Keyed by the class a protocol returns from getScheme() and filled in the static block. For
     * any scheme class other than StandardScheme or TupleScheme, the lookup in read or write
     * yields null and the chained getScheme() call throws NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long eventId;
    public int startTime;
    public String icalendar;
    /**
     * Bit positions inside __isset_bitfield: bit 0 marks eventId as set and bit 1 marks startTime.
     * icalendar has no bit because a null reference already means unset.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    private static final int __STARTTIME_ISSET_ID = 1;
    /**
     * Starts at 0, so a fresh instance reports both primitives unset even though their values read
     * as 0.
     */
    private byte __isset_bitfield = 0;
    /**
     * Built once in the static block and exposed only through an unmodifiable view, so callers
     * cannot add or replace entries.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves both flags clear and icalendar null, so isSet is false for every field.
     */
    public ConfAlertContent() {
    }

    /**
     * Sets both primitive flags. icalendar counts as set only if the argument is non-null, because
     * its presence is just a null check.
     */
    public ConfAlertContent(long eventId, int startTime, String icalendar) {
        this();
        this.eventId = eventId;
        setEventIdIsSet(true);
        this.startTime = startTime;
        setStartTimeIsSet(true);
        this.icalendar = icalendar;
    }

    /**
     * Copies the flag byte as well as the values, so the copy reports the same set and unset
     * state. The String reference is shared, which cannot leak changes because String is
     * immutable.
     */
    public ConfAlertContent(ConfAlertContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
        this.startTime = other.startTime;
        this.icalendar = other.icalendar;
    }

    /**
     * Delegates to the copy constructor. Every field is a primitive or a String, so nothing
     * mutable is shared with the original.
     */
    public ConfAlertContent deepCopy() {
        return new ConfAlertContent(this);
    }

    @Override
    public void clear() {
        setEventIdIsSet(false);
        this.eventId = 0;
        setStartTimeIsSet(false);
        this.startTime = 0;
        this.icalendar = null;
    }

    public long getEventId() {
        return this.eventId;
    }

    public ConfAlertContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    public void unsetEventId() {
        // Clears only the flag and keeps the number, so getEventId still returns the old value and
        // the standard scheme's write still sends it.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public boolean isSetEventId() {
        return EncodingUtils.testBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    /**
     * Called by the constructor, setEventId, clear and both read schemes to keep bit 0 in step
     * with the value.
     */
    public void setEventIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EVENTID_ISSET_ID, value);
    }

    public int getStartTime() {
        return this.startTime;
    }

    public ConfAlertContent setStartTime(int startTime) {
        this.startTime = startTime;
        setStartTimeIsSet(true);
        return this;
    }

    public void unsetStartTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STARTTIME_ISSET_ID);
    }

    public boolean isSetStartTime() {
        return EncodingUtils.testBit(__isset_bitfield, __STARTTIME_ISSET_ID);
    }

    public void setStartTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STARTTIME_ISSET_ID, value);
    }

    public String getIcalendar() {
        return this.icalendar;
    }

    /**
     * There is no flag to update, so passing null here has the same effect as unsetIcalendar.
     */
    public ConfAlertContent setIcalendar(String icalendar) {
        this.icalendar = icalendar;
        return this;
    }

    public void unsetIcalendar() {
        this.icalendar = null;
    }

    public boolean isSetIcalendar() {
        return this.icalendar != null;
    }

    /**
     * Passing true changes nothing, since presence comes from the string being non-null; only
     * false has an effect, by dropping the string.
     */
    public void setIcalendarIsSet(boolean value) {
        if (!value) {
            this.icalendar = null;
        }
    }

    /**
     * Generic setter keyed by _Fields. null unsets the field; any other value is cast to that
     * field's boxed type, so an Integer passed for EVENT_ID, which needs a Long, throws
     * ClassCastException. A null field makes the switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case EVENT_ID:
                if (value == null) {
                    unsetEventId();
                } else {
                    setEventId((Long) value);
                }
                break;
            case START_TIME:
                if (value == null) {
                    unsetStartTime();
                } else {
                    setStartTime((Integer) value);
                }
                break;
            case ICALENDAR:
                if (value == null) {
                    unsetIcalendar();
                } else {
                    setIcalendar((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Primitives come back autoboxed as Long or Integer, and the stored value is returned even
     * when its flag is clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EVENT_ID:
                return getEventId();
            case START_TIME:
                return getStartTime();
            case ICALENDAR:
                return getIcalendar();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        // Rejects null explicitly; switching on a null enum would otherwise throw
        // NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case EVENT_ID:
                return isSetEventId();
            case START_TIME:
                return isSetStartTime();
            case ICALENDAR:
                return isSetIcalendar();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ConfAlertContent) {
            return this.equals((ConfAlertContent) that);
        }
        return false;
    }

    /**
     * Treats the two primitive fields as always present, so they are compared by value whatever
     * their flags say. For example, an instance after setEventId(0) equals a fresh one. Only
     * icalendar uses real presence: two nulls are equal, while one null and one string are not.
     */
    public boolean equals(ConfAlertContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_eventId = true;
        boolean that_present_eventId = true;
        if (this_present_eventId || that_present_eventId) {
            if (!(this_present_eventId && that_present_eventId)) {
                return false;
            }
            if (this.eventId != that.eventId) {
                return false;
            }
        }
        boolean this_present_startTime = true;
        boolean that_present_startTime = true;
        if (this_present_startTime || that_present_startTime) {
            if (!(this_present_startTime && that_present_startTime)) {
                return false;
            }
            if (this.startTime != that.startTime) {
                return false;
            }
        }
        boolean this_present_icalendar = this.isSetIcalendar();
        boolean that_present_icalendar = that.isSetIcalendar();
        if (this_present_icalendar || that_present_icalendar) {
            if (!(this_present_icalendar && that_present_icalendar)) {
                return false;
            }
            // Both strings are non-null here, because the check just above returns false when only
            // one side has a value.
            if (!this.icalendar.equals(that.icalendar)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_eventId = true;
        list.add(present_eventId);
        if (present_eventId) {
            list.add(eventId);
        }
        boolean present_startTime = true;
        list.add(present_startTime);
        if (present_startTime) {
            list.add(startTime);
        }
        boolean present_icalendar = isSetIcalendar();
        list.add(present_icalendar);
        if (present_icalendar) {
            list.add(icalendar);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(ConfAlertContent other) {
        if (!getClass().equals(other.getClass())) {
            // Reached only when other is an instance of a different class, such as a subclass; the
            // two classes are then ordered by their names.
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetEventId()).compareTo(other.isSetEventId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEventId()) {
            lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStartTime()).compareTo(other.isSetStartTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStartTime()) {
            lastComparison = TBaseHelper.compareTo(this.startTime, other.startTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIcalendar()).compareTo(other.isSetIcalendar());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIcalendar()) {
            lastComparison = TBaseHelper.compareTo(this.icalendar, other.icalendar);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for any id outside 1 to 3.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads into this instance in place, so fields absent from the input keep whatever values and
     * flags they already had.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ConfAlertContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("eventId:");
        sb.append(this.eventId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("startTime:");
        sb.append(this.startTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("icalendar:");
        if (this.icalendar == null) {
            sb.append("null");
        } else {
            sb.append(this.icalendar);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called before every standard-scheme write and after every standard-scheme read, but the
     * tuple scheme never calls it. It checks nothing, so no field is required.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization hook: writes the object with the Thrift compact protocol over the object
     * stream in place of default field serialization. Any TException is rethrown wrapped in an
     * IOException.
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
            // Field initializers do not run during deserialization, so the flag byte is cleared
            // explicitly before read sets a bit for each field that arrives.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Class initialization runs this block before any read or write can use the map. In the
        // metadata, requirement code 3 marks each field as default (neither required nor
        // optional), and each value type matches the wire type in its field descriptor.
        schemes.put(StandardScheme.class, new ConfAlertContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ConfAlertContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.START_TIME, new FieldMetaData("startTime", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.ICALENDAR, new FieldMetaData("icalendar", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map in Thrift's shared metadata registry under this class.
        FieldMetaData.addStructMetaDataMap(ConfAlertContent.class, metaDataMap);
    }

    private static class ConfAlertContentStandardSchemeFactory implements SchemeFactory {
        /**
         * Builds a new scheme object for every read or write call.
         */
        public ConfAlertContentStandardScheme getScheme() {
            return new ConfAlertContentStandardScheme();
        }
    }

    private static class ConfAlertContentStandardScheme extends StandardScheme<ConfAlertContent> {

        /**
         * Reads field headers until the STOP type 0. A known id is read only when it comes with
         * its expected wire type; a mismatched type or an unknown id is skipped, so input carrying
         * extra fields still parses. If the same id appears twice, the later value wins.
         */
        public void read(TProtocol iprot, ConfAlertContent struct) throws TException {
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
                            struct.eventId = iprot.readI64();
                            struct.setEventIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.startTime = iprot.readI32();
                            struct.setStartTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.icalendar = iprot.readString();
                            // Passing true here changes nothing, because presence already follows
                            // from the string that was just assigned.
                            struct.setIcalendarIsSet(true);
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
         * Writes eventId and startTime even when their flags are clear, writes icalendar only when
         * it is non-null, and then writes the stop marker.
         */
        public void write(TProtocol oprot, ConfAlertContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(START_TIME_FIELD_DESC);
            oprot.writeI32(struct.startTime);
            oprot.writeFieldEnd();
            if (struct.icalendar != null) {
                oprot.writeFieldBegin(ICALENDAR_FIELD_DESC);
                oprot.writeString(struct.icalendar);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ConfAlertContentTupleSchemeFactory implements SchemeFactory {
        public ConfAlertContentTupleScheme getScheme() {
            return new ConfAlertContentTupleScheme();
        }
    }

    private static class ConfAlertContentTupleScheme extends TupleScheme<ConfAlertContent> {

        @Override
        public void write(TProtocol prot, ConfAlertContent struct) throws TException {
            // The cast means this scheme works only with a TTupleProtocol. It writes a three-bit
            // presence set, with bit i for the field at position i in id order, and then only the
            // present values in that order. Example: with eventId and icalendar set, bits 0 and 2
            // are written, followed by an i64 and a string, with nothing for startTime.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetEventId()) {
                optionals.set(0);
            }
            if (struct.isSetStartTime()) {
                optionals.set(1);
            }
            if (struct.isSetIcalendar()) {
                optionals.set(2);
            }
            // The bit count 3 must match the readBitSet(3) in read, or every value after the bit
            // set is read out of position.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
            if (struct.isSetStartTime()) {
                oprot.writeI32(struct.startTime);
            }
            if (struct.isSetIcalendar()) {
                oprot.writeString(struct.icalendar);
            }
        }

        @Override
        public void read(TProtocol prot, ConfAlertContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.startTime = iprot.readI32();
                struct.setStartTimeIsSet(true);
            }
            if (incoming.get(2)) {
                struct.icalendar = iprot.readString();
                struct.setIcalendarIsSet(true);
            }
        }
    }

    /**
     * Ties each field to its Thrift id and name. The ids must match the field descriptors and the
     * case labels in the standard scheme's read.
     */
    public static enum _Fields implements TFieldIdEnum {
        EVENT_ID((short) 1, "eventId"),
        START_TIME((short) 2, "startTime"),
        ICALENDAR((short) 3, "icalendar");

        /**
         * Filled once from every constant in the static block below; findByName returns null for a
         * name it does not hold.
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
                    return EVENT_ID;
                case 2:
                    return START_TIME;
                case 3:
                    return ICALENDAR;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id such as 4 throws
         * IllegalArgumentException instead of returning null.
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
