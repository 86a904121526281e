/*
 * Holds one conference cancellation payload, made of a 64-bit eventId, three 32-bit integers
 * (startTime, oriStartTime, shareUserID) and an icalendar string, and moves it through Apache
 * Thrift protocols. read and write pick a scheme from the static schemes map by the protocol's
 * scheme class. The standard scheme writes tagged fields 1 to 5 ended by a stop marker, and the
 * tuple scheme writes a five-bit presence set followed only by the present values. The four
 * primitive fields keep their presence in bits 0 to 3 of __isset_bitfield, icalendar is present
 * whenever non-null, and Java serialization goes through the same write and read using the compact
 * protocol.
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

public class ConfCancelContent implements Serializable, Cloneable, Comparable<ConfCancelContent>, TBase<ConfCancelContent, ConfCancelContent._Fields> {
    /**
     * Used only by the standard scheme's write. The byte in each field descriptor is the wire type
     * (10 is I64, 8 is I32, 11 is STRING) and the short is the field id; ids 2, 3 and 4 share type
     * 8, so they are told apart only by id.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ConfCancelContent");
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    private static final TField START_TIME_FIELD_DESC = new TField("startTime", (byte) 8, (short) 2);
    private static final TField ORI_START_TIME_FIELD_DESC = new TField("oriStartTime", (byte) 8, (short) 3);
    private static final TField SHARE_USER_ID_FIELD_DESC = new TField("shareUserID", (byte) 8, (short) 4);
    private static final TField ICALENDAR_FIELD_DESC = new TField("icalendar", (byte) 11, (short) 5);
    /**
     * Keyed by the class a protocol returns from getScheme() and filled in the static block. Any
     * other scheme class makes the lookup in read or write return null, and the chained call then
     * throws NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long eventId;
    public int startTime;
    public int oriStartTime;
    public int shareUserID;
    public String icalendar;
    /**
     * Bit positions inside __isset_bitfield, in field order: 0 for eventId, 1 for startTime, 2 for
     * oriStartTime and 3 for shareUserID. icalendar needs no bit because null already means unset.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    private static final int __STARTTIME_ISSET_ID = 1;
    private static final int __ORISTARTTIME_ISSET_ID = 2;
    private static final int __SHAREUSERID_ISSET_ID = 3;
    /**
     * Starts at 0, so all four primitives begin unset even though each reads as 0.
     */
    private byte __isset_bitfield = 0;
    /**
     * Built in the static block and published only through an unmodifiable view.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves all four flags clear and icalendar null.
     */
    public ConfCancelContent() {
    }

    /**
     * Sets all four primitive flags. icalendar is present only if the argument is non-null.
     */
    public ConfCancelContent(long eventId, int startTime, int oriStartTime, int shareUserID, String icalendar) {
        this();
        this.eventId = eventId;
        setEventIdIsSet(true);
        this.startTime = startTime;
        setStartTimeIsSet(true);
        this.oriStartTime = oriStartTime;
        setOriStartTimeIsSet(true);
        this.shareUserID = shareUserID;
        setShareUserIDIsSet(true);
        this.icalendar = icalendar;
    }

    /**
     * Copies the flag byte together with the values, so the copy keeps the same presence state.
     * The shared String reference is harmless because String is immutable.
     */
    public ConfCancelContent(ConfCancelContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
        this.startTime = other.startTime;
        this.oriStartTime = other.oriStartTime;
        this.shareUserID = other.shareUserID;
        this.icalendar = other.icalendar;
    }

    /**
     * Delegates to the copy constructor; with only primitives and a String, the copy shares no
     * mutable state with the original.
     */
    public ConfCancelContent deepCopy() {
        return new ConfCancelContent(this);
    }

    @Override
    public void clear() {
        setEventIdIsSet(false);
        this.eventId = 0;
        setStartTimeIsSet(false);
        this.startTime = 0;
        setOriStartTimeIsSet(false);
        this.oriStartTime = 0;
        setShareUserIDIsSet(false);
        this.shareUserID = 0;
        this.icalendar = null;
    }

    public long getEventId() {
        return this.eventId;
    }

    public ConfCancelContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    /**
     * Clears bit 0 but keeps the number, so getEventId still returns it and the standard scheme's
     * write still sends it. The other unset methods for primitives behave the same way on their
     * own bits.
     */
    public void unsetEventId() {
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

    public ConfCancelContent setStartTime(int startTime) {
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

    public int getOriStartTime() {
        return this.oriStartTime;
    }

    /**
     * Sets the value and bit 2 together, and returns this so that setter calls can be chained.
     */
    public ConfCancelContent setOriStartTime(int oriStartTime) {
        this.oriStartTime = oriStartTime;
        setOriStartTimeIsSet(true);
        return this;
    }

    public void unsetOriStartTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ORISTARTTIME_ISSET_ID);
    }

    public boolean isSetOriStartTime() {
        return EncodingUtils.testBit(__isset_bitfield, __ORISTARTTIME_ISSET_ID);
    }

    public void setOriStartTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ORISTARTTIME_ISSET_ID, value);
    }

    public int getShareUserID() {
        return this.shareUserID;
    }

    /**
     * Sets the value and bit 3 together. Bit 3 is the highest flag in use, so four of the byte's
     * eight bits are taken.
     */
    public ConfCancelContent setShareUserID(int shareUserID) {
        this.shareUserID = shareUserID;
        setShareUserIDIsSet(true);
        return this;
    }

    public void unsetShareUserID() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SHAREUSERID_ISSET_ID);
    }

    public boolean isSetShareUserID() {
        return EncodingUtils.testBit(__isset_bitfield, __SHAREUSERID_ISSET_ID);
    }

    public void setShareUserIDIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SHAREUSERID_ISSET_ID, value);
    }

    public String getIcalendar() {
        return this.icalendar;
    }

    /**
     * There is no flag to update, so passing null here has the same effect as unsetIcalendar.
     */
    public ConfCancelContent setIcalendar(String icalendar) {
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
     * Generic setter keyed by _Fields. null unsets the chosen field; any other value is cast to
     * that field's boxed type, so passing a Long for SHARE_USER_ID, which needs an Integer, throws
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
            case ORI_START_TIME:
                if (value == null) {
                    unsetOriStartTime();
                } else {
                    setOriStartTime((Integer) value);
                }
                break;
            case SHARE_USER_ID:
                if (value == null) {
                    unsetShareUserID();
                } else {
                    setShareUserID((Integer) value);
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
            case ORI_START_TIME:
                return getOriStartTime();
            case SHARE_USER_ID:
                return getShareUserID();
            case ICALENDAR:
                return getIcalendar();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        // Rejects null explicitly, before the switch could throw NullPointerException on it.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case EVENT_ID:
                return isSetEventId();
            case START_TIME:
                return isSetStartTime();
            case ORI_START_TIME:
                return isSetOriStartTime();
            case SHARE_USER_ID:
                return isSetShareUserID();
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
        if (that instanceof ConfCancelContent) {
            return this.equals((ConfCancelContent) that);
        }
        return false;
    }

    /**
     * Treats all four primitive fields as always present, so they are compared by value whatever
     * their flags say. An instance after setShareUserID(0) therefore equals a fresh one. Only
     * icalendar uses real presence: two nulls match, while one null and one string do not.
     */
    public boolean equals(ConfCancelContent that) {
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
        boolean this_present_oriStartTime = true;
        boolean that_present_oriStartTime = true;
        if (this_present_oriStartTime || that_present_oriStartTime) {
            if (!(this_present_oriStartTime && that_present_oriStartTime)) {
                return false;
            }
            if (this.oriStartTime != that.oriStartTime) {
                return false;
            }
        }
        boolean this_present_shareUserID = true;
        boolean that_present_shareUserID = true;
        if (this_present_shareUserID || that_present_shareUserID) {
            if (!(this_present_shareUserID && that_present_shareUserID)) {
                return false;
            }
            if (this.shareUserID != that.shareUserID) {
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
        boolean present_oriStartTime = true;
        list.add(present_oriStartTime);
        if (present_oriStartTime) {
            list.add(oriStartTime);
        }
        boolean present_shareUserID = true;
        list.add(present_shareUserID);
        if (present_shareUserID) {
            list.add(shareUserID);
        }
        boolean present_icalendar = isSetIcalendar();
        list.add(present_icalendar);
        if (present_icalendar) {
            list.add(icalendar);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(ConfCancelContent other) {
        if (!getClass().equals(other.getClass())) {
            // Reached only when other is an instance of a different class, such as a subclass; the
            // two classes are then ordered by name.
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
        lastComparison = Boolean.valueOf(isSetOriStartTime()).compareTo(other.isSetOriStartTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOriStartTime()) {
            lastComparison = TBaseHelper.compareTo(this.oriStartTime, other.oriStartTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetShareUserID()).compareTo(other.isSetShareUserID());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetShareUserID()) {
            lastComparison = TBaseHelper.compareTo(this.shareUserID, other.shareUserID);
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
     * Returns null for any id outside 1 to 5.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads into this instance in place, so any field absent from the input keeps its current
     * value and flag.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ConfCancelContent(");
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
        sb.append("oriStartTime:");
        sb.append(this.oriStartTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("shareUserID:");
        sb.append(this.shareUserID);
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
     * Called before every standard-scheme write and after every standard-scheme read, but not by
     * the tuple scheme. It checks nothing, so no field is required.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization hook: writes the object with the Thrift compact protocol in place of
     * default field serialization, rethrowing any TException wrapped in an IOException.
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
            // explicitly before read sets a bit for each field it finds.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Class initialization runs this block before any read or write. In the metadata,
        // requirement code 3 marks every field as default, and each value type matches the wire
        // type in its field descriptor.
        schemes.put(StandardScheme.class, new ConfCancelContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ConfCancelContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.START_TIME, new FieldMetaData("startTime", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.ORI_START_TIME, new FieldMetaData("oriStartTime", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.SHARE_USER_ID, new FieldMetaData("shareUserID", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.ICALENDAR, new FieldMetaData("icalendar", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map in Thrift's shared metadata registry under this class.
        FieldMetaData.addStructMetaDataMap(ConfCancelContent.class, metaDataMap);
    }

    private static class ConfCancelContentStandardSchemeFactory implements SchemeFactory {
        /**
         * Builds a new scheme object for every read or write call.
         */
        public ConfCancelContentStandardScheme getScheme() {
            return new ConfCancelContentStandardScheme();
        }
    }

    private static class ConfCancelContentStandardScheme extends StandardScheme<ConfCancelContent> {

        /**
         * Reads field headers until the STOP type 0. A known id is read only with its expected
         * wire type: 10 for id 1, 8 for ids 2 to 4, and 11 for id 5. Anything else is skipped, so
         * input with extra fields still parses, and a repeated id keeps its later value.
         */
        public void read(TProtocol iprot, ConfCancelContent struct) throws TException {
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
                        if (schemeField.type == 8) {
                            struct.oriStartTime = iprot.readI32();
                            struct.setOriStartTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            struct.shareUserID = iprot.readI32();
                            struct.setShareUserIDIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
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
                        // Skips an unknown id by its declared type, so the following field header
                        // is read from the right position.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Always writes the four primitive fields, even when their flags are clear. icalendar is
         * written only when non-null, followed by the stop marker.
         */
        public void write(TProtocol oprot, ConfCancelContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(START_TIME_FIELD_DESC);
            oprot.writeI32(struct.startTime);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ORI_START_TIME_FIELD_DESC);
            oprot.writeI32(struct.oriStartTime);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SHARE_USER_ID_FIELD_DESC);
            oprot.writeI32(struct.shareUserID);
            oprot.writeFieldEnd();
            // A null icalendar is left out of the output instead of being encoded, so the reader
            // leaves that field as it was.
            if (struct.icalendar != null) {
                oprot.writeFieldBegin(ICALENDAR_FIELD_DESC);
                oprot.writeString(struct.icalendar);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ConfCancelContentTupleSchemeFactory implements SchemeFactory {
        public ConfCancelContentTupleScheme getScheme() {
            return new ConfCancelContentTupleScheme();
        }
    }

    private static class ConfCancelContentTupleScheme extends TupleScheme<ConfCancelContent> {

        @Override
        public void write(TProtocol prot, ConfCancelContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetEventId()) {
                optionals.set(0);
            }
            if (struct.isSetStartTime()) {
                optionals.set(1);
            }
            if (struct.isSetOriStartTime()) {
                optionals.set(2);
            }
            if (struct.isSetShareUserID()) {
                optionals.set(3);
            }
            if (struct.isSetIcalendar()) {
                optionals.set(4);
            }
            // The bit count 5 must match readBitSet(5) in read, or every value after the bit set
            // is read out of position.
            oprot.writeBitSet(optionals, 5);
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
            if (struct.isSetStartTime()) {
                oprot.writeI32(struct.startTime);
            }
            if (struct.isSetOriStartTime()) {
                oprot.writeI32(struct.oriStartTime);
            }
            if (struct.isSetShareUserID()) {
                oprot.writeI32(struct.shareUserID);
            }
            if (struct.isSetIcalendar()) {
                oprot.writeString(struct.icalendar);
            }
        }

        @Override
        public void read(TProtocol prot, ConfCancelContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(5);
            if (incoming.get(0)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.startTime = iprot.readI32();
                struct.setStartTimeIsSet(true);
            }
            if (incoming.get(2)) {
                struct.oriStartTime = iprot.readI32();
                struct.setOriStartTimeIsSet(true);
            }
            if (incoming.get(3)) {
                struct.shareUserID = iprot.readI32();
                struct.setShareUserIDIsSet(true);
            }
            if (incoming.get(4)) {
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
        ORI_START_TIME((short) 3, "oriStartTime"),
        SHARE_USER_ID((short) 4, "shareUserID"),
        ICALENDAR((short) 5, "icalendar");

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
                    return ORI_START_TIME;
                case 4:
                    return SHARE_USER_ID;
                case 5:
                    return ICALENDAR;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id such as 6 throws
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
