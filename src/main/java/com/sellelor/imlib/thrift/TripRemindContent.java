/*
 * Holds one trip reminder record as an Apache Thrift struct and converts it to and from Thrift
 * protocols. The record has seven fields with ids 1 to 7, kept as public members. The four numeric
 * fields record presence in a shared bit field, while the string and the two nested TripPosition
 * values count as present when non-null. read and write pick an encoder from a static map keyed by
 * the protocol's scheme: the standard scheme writes tagged fields and skips unknown ones, and the
 * tuple scheme writes a seven-bit presence mask followed by only the set values. Java
 * serialization reuses write and read through the compact protocol, and the static block registers
 * the field metadata with the Thrift library.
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

/**
 * Implements TBase so generic Thrift code can read, write, compare and copy it through the _Fields
 * enum.
 */
public class TripRemindContent implements Serializable, Cloneable, Comparable<TripRemindContent>, TBase<TripRemindContent, TripRemindContent._Fields> {
    /**
     * Name passed to writeStructBegin by the standard scheme.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TripRemindContent");
    /**
     * Each descriptor pairs a field name with its Thrift wire type and field id: type 10 is i64,
     * 11 is string, 8 is i32 and 12 is a nested struct. The standard scheme's read switch checks
     * the same type codes, so changing one here needs the matching change there.
     */
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    private static final TField EVENT_NAME_FIELD_DESC = new TField("eventName", (byte) 11, (short) 2);
    private static final TField CURRENT_TIME_FIELD_DESC = new TField("currentTime", (byte) 10, (short) 3);
    private static final TField DURATION_FIELD_DESC = new TField("duration", (byte) 10, (short) 4);
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 8, (short) 5);
    private static final TField ORIGIN_FIELD_DESC = new TField("origin", (byte) 12, (short) 6);
    private static final TField DEST_FIELD_DESC = new TField("dest", (byte) 12, (short) 7);
    /**
     * Maps a protocol's scheme class to the factory that builds the matching encoder; the static
     * block fills it with the standard and tuple entries only.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Public fields can be assigned directly, but doing so for the four numeric fields leaves
     * their presence bit untouched; only the setters also set the bit.
     */
    public long eventId;
    public String eventName;
    public long currentTime;
    public long duration;
    public int type;
    public TripPosition origin;
    public TripPosition dest;
    /**
     * Bit positions inside __isset_bitfield for the four primitive fields, which cannot use null
     * to mean unset.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    private static final int __CURRENTTIME_ISSET_ID = 1;
    private static final int __DURATION_ISSET_ID = 2;
    private static final int __TYPE_ISSET_ID = 3;
    /**
     * Presence flags for eventId, currentTime, duration and type, one bit each at positions 0 to
     * 3. For example, after setEventId and setType only bits 0 and 3 are on, giving the value 9.
     */
    private byte __isset_bitfield = 0;
    /**
     * Read-only map from each field enum to its name, requirement and type, built once in the
     * static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every field unset: numbers at zero with clear presence bits and references null.
     */
    public TripRemindContent() {
    }

    /**
     * Marks all four numeric fields as set even when passed zero, so the tuple scheme will send
     * them; eventName, origin and dest count as set only if the arguments are non-null.
     */
    public TripRemindContent(long eventId, String eventName, long currentTime, long duration, int type, TripPosition origin, TripPosition dest) {
        this();
        this.eventId = eventId;
        setEventIdIsSet(true);
        this.eventName = eventName;
        this.currentTime = currentTime;
        setCurrentTimeIsSet(true);
        this.duration = duration;
        setDurationIsSet(true);
        this.type = type;
        setTypeIsSet(true);
        this.origin = origin;
        this.dest = dest;
    }

    /**
     * Copies the presence bits first so the copy reports the same set state. The String is shared
     * since it is immutable, while origin and dest get fresh TripPosition copies, so later changes
     * to either object's nested positions do not reach the other.
     */
    public TripRemindContent(TripRemindContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
        this.eventName = other.eventName;
        this.currentTime = other.currentTime;
        this.duration = other.duration;
        this.type = other.type;
        if (other.isSetOrigin()) {
            this.origin = new TripPosition(other.origin);
        }
        if (other.isSetDest()) {
            this.dest = new TripPosition(other.dest);
        }
    }

    /**
     * Returns an independent copy through the copy constructor.
     */
    public TripRemindContent deepCopy() {
        return new TripRemindContent(this);
    }

    @Override
    public void clear() {
        setEventIdIsSet(false);
        this.eventId = 0;
        this.eventName = null;
        setCurrentTimeIsSet(false);
        this.currentTime = 0;
        setDurationIsSet(false);
        this.duration = 0;
        setTypeIsSet(false);
        this.type = 0;
        this.origin = null;
        this.dest = null;
    }

    /**
     * Returns the stored number whether or not its presence bit is set; check isSetEventId to tell
     * an explicit zero from an absent field.
     */
    public long getEventId() {
        return this.eventId;
    }

    /**
     * Setters return this so calls can be chained, for example new
     * TripRemindContent().setEventId(7).setType(2).
     */
    public TripRemindContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    /**
     * Only clears the presence bit; the stored number is kept, so getEventId still returns the old
     * value and the standard scheme still writes it.
     */
    public void unsetEventId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public boolean isSetEventId() {
        return EncodingUtils.testBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public void setEventIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EVENTID_ISSET_ID, value);
    }

    public String getEventName() {
        return this.eventName;
    }

    /**
     * No presence bit exists for eventName; storing null here is the same as unsetting it.
     */
    public TripRemindContent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public void unsetEventName() {
        this.eventName = null;
    }

    public boolean isSetEventName() {
        return this.eventName != null;
    }

    /**
     * Passing true does nothing because presence follows the reference; only false has an effect,
     * clearing the name.
     */
    public void setEventNameIsSet(boolean value) {
        if (!value) {
            this.eventName = null;
        }
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    public TripRemindContent setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        setCurrentTimeIsSet(true);
        return this;
    }

    public void unsetCurrentTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CURRENTTIME_ISSET_ID);
    }

    public boolean isSetCurrentTime() {
        return EncodingUtils.testBit(__isset_bitfield, __CURRENTTIME_ISSET_ID);
    }

    public void setCurrentTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CURRENTTIME_ISSET_ID, value);
    }

    public long getDuration() {
        return this.duration;
    }

    public TripRemindContent setDuration(long duration) {
        this.duration = duration;
        setDurationIsSet(true);
        return this;
    }

    public void unsetDuration() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DURATION_ISSET_ID);
    }

    public boolean isSetDuration() {
        return EncodingUtils.testBit(__isset_bitfield, __DURATION_ISSET_ID);
    }

    public void setDurationIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DURATION_ISSET_ID, value);
    }

    public int getType() {
        return this.type;
    }

    public TripRemindContent setType(int type) {
        this.type = type;
        setTypeIsSet(true);
        return this;
    }

    public void unsetType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TYPE_ISSET_ID);
    }

    public boolean isSetType() {
        return EncodingUtils.testBit(__isset_bitfield, __TYPE_ISSET_ID);
    }

    public void setTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TYPE_ISSET_ID, value);
    }

    public TripPosition getOrigin() {
        return this.origin;
    }

    public TripRemindContent setOrigin(TripPosition origin) {
        this.origin = origin;
        return this;
    }

    public void unsetOrigin() {
        this.origin = null;
    }

    public boolean isSetOrigin() {
        return this.origin != null;
    }

    /**
     * Same pattern as setEventNameIsSet: presence is the reference itself, so true is a no-op.
     */
    public void setOriginIsSet(boolean value) {
        if (!value) {
            this.origin = null;
        }
    }

    public TripPosition getDest() {
        return this.dest;
    }

    public TripRemindContent setDest(TripPosition dest) {
        this.dest = dest;
        return this;
    }

    public void unsetDest() {
        this.dest = null;
    }

    public boolean isSetDest() {
        return this.dest != null;
    }

    public void setDestIsSet(boolean value) {
        if (!value) {
            this.dest = null;
        }
    }

    /**
     * Generic setter keyed by field enum. A null value unsets the field. Otherwise the value is
     * cast to the field's boxed type, so passing an Integer for EVENT_ID throws
     * ClassCastException, and a Long is unboxed before the typed setter marks it set.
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
            case EVENT_NAME:
                if (value == null) {
                    unsetEventName();
                } else {
                    setEventName((String) value);
                }
                break;
            case CURRENT_TIME:
                if (value == null) {
                    unsetCurrentTime();
                } else {
                    setCurrentTime((Long) value);
                }
                break;
            case DURATION:
                if (value == null) {
                    unsetDuration();
                } else {
                    setDuration((Long) value);
                }
                break;
            case TYPE:
                if (value == null) {
                    unsetType();
                } else {
                    setType((Integer) value);
                }
                break;
            case ORIGIN:
                if (value == null) {
                    unsetOrigin();
                } else {
                    setOrigin((TripPosition) value);
                }
                break;
            case DEST:
                if (value == null) {
                    unsetDest();
                } else {
                    setDest((TripPosition) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns primitives boxed as Long or Integer and references as stored. A null field makes the
     * switch itself throw NullPointerException.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EVENT_ID:
                return getEventId();
            case EVENT_NAME:
                return getEventName();
            case CURRENT_TIME:
                return getCurrentTime();
            case DURATION:
                return getDuration();
            case TYPE:
                return getType();
            case ORIGIN:
                return getOrigin();
            case DEST:
                return getDest();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException
     * before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case EVENT_ID:
                return isSetEventId();
            case EVENT_NAME:
                return isSetEventName();
            case CURRENT_TIME:
                return isSetCurrentTime();
            case DURATION:
                return isSetDuration();
            case TYPE:
                return isSetType();
            case ORIGIN:
                return isSetOrigin();
            case DEST:
                return isSetDest();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof TripRemindContent) {
            return this.equals((TripRemindContent) that);
        }
        return false;
    }

    /**
     * Compares fields in id order and stops at the first difference. The four numeric fields are
     * treated as always present, so their raw values are compared whatever their presence bits
     * say. The string and the two positions must be either both null or both non-null and equal.
     */
    public boolean equals(TripRemindContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_eventId = true;
        boolean that_present_eventId = true;
        // With both flags fixed at true this block always reaches the value check; the same shape
        // repeats for currentTime, duration and type.
        if (this_present_eventId || that_present_eventId) {
            if (!(this_present_eventId && that_present_eventId)) {
                return false;
            }
            if (this.eventId != that.eventId) {
                return false;
            }
        }
        boolean this_present_eventName = this.isSetEventName();
        boolean that_present_eventName = that.isSetEventName();
        if (this_present_eventName || that_present_eventName) {
            if (!(this_present_eventName && that_present_eventName)) {
                return false;
            }
            // Both names are known non-null at this point, so the call cannot throw.
            if (!this.eventName.equals(that.eventName)) {
                return false;
            }
        }
        boolean this_present_currentTime = true;
        boolean that_present_currentTime = true;
        if (this_present_currentTime || that_present_currentTime) {
            if (!(this_present_currentTime && that_present_currentTime)) {
                return false;
            }
            if (this.currentTime != that.currentTime) {
                return false;
            }
        }
        boolean this_present_duration = true;
        boolean that_present_duration = true;
        if (this_present_duration || that_present_duration) {
            if (!(this_present_duration && that_present_duration)) {
                return false;
            }
            if (this.duration != that.duration) {
                return false;
            }
        }
        boolean this_present_type = true;
        boolean that_present_type = true;
        if (this_present_type || that_present_type) {
            if (!(this_present_type && that_present_type)) {
                return false;
            }
            if (this.type != that.type) {
                return false;
            }
        }
        boolean this_present_origin = this.isSetOrigin();
        boolean that_present_origin = that.isSetOrigin();
        if (this_present_origin || that_present_origin) {
            if (!(this_present_origin && that_present_origin)) {
                return false;
            }
            // Delegates to TripPosition.equals for the nested comparison.
            if (!this.origin.equals(that.origin)) {
                return false;
            }
        }
        boolean this_present_dest = this.isSetDest();
        boolean that_present_dest = that.isSetDest();
        if (this_present_dest || that_present_dest) {
            if (!(this_present_dest && that_present_dest)) {
                return false;
            }
            if (!this.dest.equals(that.dest)) {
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
        boolean present_eventName = isSetEventName();
        list.add(present_eventName);
        if (present_eventName) {
            list.add(eventName);
        }
        boolean present_currentTime = true;
        list.add(present_currentTime);
        if (present_currentTime) {
            list.add(currentTime);
        }
        boolean present_duration = true;
        list.add(present_duration);
        if (present_duration) {
            list.add(duration);
        }
        boolean present_type = true;
        list.add(present_type);
        if (present_type) {
            list.add(type);
        }
        boolean present_origin = isSetOrigin();
        list.add(present_origin);
        if (present_origin) {
            list.add(origin);
        }
        boolean present_dest = isSetDest();
        list.add(present_dest);
        if (present_dest) {
            list.add(dest);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(TripRemindContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetEventId()).compareTo(other.isSetEventId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // After the presence check both sides have the same presence, so testing this side alone
        // shows whether both are set.
        if (isSetEventId()) {
            lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEventName()).compareTo(other.isSetEventName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEventName()) {
            lastComparison = TBaseHelper.compareTo(this.eventName, other.eventName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCurrentTime()).compareTo(other.isSetCurrentTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCurrentTime()) {
            lastComparison = TBaseHelper.compareTo(this.currentTime, other.currentTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDuration()).compareTo(other.isSetDuration());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDuration()) {
            lastComparison = TBaseHelper.compareTo(this.duration, other.duration);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetType()) {
            lastComparison = TBaseHelper.compareTo(this.type, other.type);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOrigin()).compareTo(other.isSetOrigin());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOrigin()) {
            // Nested positions are compared through TBaseHelper, which relies on TripPosition's
            // own compareTo.
            lastComparison = TBaseHelper.compareTo(this.origin, other.origin);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDest()).compareTo(other.isSetDest());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDest()) {
            lastComparison = TBaseHelper.compareTo(this.dest, other.dest);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an id outside 1 to 7, as findByThriftId does.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Looks up the scheme registered for the protocol's scheme class and lets it fill this object;
     * only the standard and tuple scheme classes are registered.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Same dispatch as read, but for encoding.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TripRemindContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("eventId:");
        sb.append(this.eventId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("eventName:");
        if (this.eventName == null) {
            sb.append("null");
        } else {
            sb.append(this.eventName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("currentTime:");
        sb.append(this.currentTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("duration:");
        sb.append(this.duration);
        first = false;
        if (!first) sb.append(", ");
        sb.append("type:");
        sb.append(this.type);
        first = false;
        if (!first) sb.append(", ");
        sb.append("origin:");
        if (this.origin == null) {
            sb.append("null");
        } else {
            sb.append(this.origin);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("dest:");
        if (this.dest == null) {
            sb.append("null");
        } else {
            sb.append(this.dest);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * The metadata lists no field as required, so the only checks are the nested positions' own
     * validate calls, made for each non-null one.
     */
    public void validate() throws TException {
        if (origin != null) {
            origin.validate();
        }
        if (dest != null) {
            dest.validate();
        }
    }

    /**
     * Java serialization writes the struct in Thrift compact form straight onto the object stream,
     * wrapping any TException in an IOException to fit the signature writeObject declares.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Clears the presence bits before decoding, so only numeric fields found in the stream end up
     * marked set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both scheme factories before any read or write can look them up, then builds
        // the field metadata. Requirement code 3 is Thrift's default requirement, and the value
        // type codes repeat the wire types of the field descriptors.
        schemes.put(StandardScheme.class, new TripRemindContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TripRemindContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.EVENT_NAME, new FieldMetaData("eventName", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.CURRENT_TIME, new FieldMetaData("currentTime", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.DURATION, new FieldMetaData("duration", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.TYPE, new FieldMetaData("type", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.ORIGIN, new FieldMetaData("origin", (byte) 3, new StructMetaData((byte) 12, TripPosition.class)));
        tmpMap.put(_Fields.DEST, new FieldMetaData("dest", (byte) 3, new StructMetaData((byte) 12, TripPosition.class)));
        // The public map is exposed unmodifiable; addStructMetaDataMap then records it in the
        // library's registry keyed by this class.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TripRemindContent.class, metaDataMap);
    }

    /**
     * Hands out a new standard scheme object on each call.
     */
    private static class TripRemindContentStandardSchemeFactory implements SchemeFactory {
        public TripRemindContentStandardScheme getScheme() {
            return new TripRemindContentStandardScheme();
        }
    }

    /**
     * Field-tagged encoding: each value is written with its id and type, so a reader can skip
     * fields it does not know.
     */
    private static class TripRemindContentStandardScheme extends StandardScheme<TripRemindContent> {

        /**
         * Reads field headers until the stop marker, which has type 0. Fields may arrive in any
         * order. A known id with an unexpected type, or an unknown id, is skipped with
         * TProtocolUtil.skip rather than rejected, leaving that field at its prior value. After
         * the struct end, validate runs on the nested positions.
         */
        public void read(TProtocol iprot, TripRemindContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // Type 10 is i64; a field 1 sent with any other type is skipped, not
                        // converted.
                        if (schemeField.type == 10) {
                            struct.eventId = iprot.readI64();
                            struct.setEventIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.eventName = iprot.readString();
                            struct.setEventNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 10) {
                            struct.currentTime = iprot.readI64();
                            struct.setCurrentTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 10) {
                            struct.duration = iprot.readI64();
                            struct.setDurationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 8) {
                            struct.type = iprot.readI32();
                            struct.setTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 12) {
                            // A fresh TripPosition is allocated and decoded in place; it replaces
                            // any origin already held.
                            struct.origin = new TripPosition();
                            struct.origin.read(iprot);
                            struct.setOriginIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 12) {
                            struct.dest = new TripPosition();
                            struct.dest.read(iprot);
                            struct.setDestIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called after every field, skipped ones included, as the protocol's read sequence
                // expects.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Validates before writing anything, so a failing nested position aborts the write before
         * this struct emits any output. The four numeric fields are always written, even when
         * their presence bits are clear, whereas eventName, origin and dest are written only when
         * non-null. writeFieldStop ends the field list so a reader's loop terminates.
         */
        public void write(TProtocol oprot, TripRemindContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            if (struct.eventName != null) {
                oprot.writeFieldBegin(EVENT_NAME_FIELD_DESC);
                oprot.writeString(struct.eventName);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(CURRENT_TIME_FIELD_DESC);
            oprot.writeI64(struct.currentTime);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(DURATION_FIELD_DESC);
            oprot.writeI64(struct.duration);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(TYPE_FIELD_DESC);
            oprot.writeI32(struct.type);
            oprot.writeFieldEnd();
            if (struct.origin != null) {
                oprot.writeFieldBegin(ORIGIN_FIELD_DESC);
                struct.origin.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.dest != null) {
                oprot.writeFieldBegin(DEST_FIELD_DESC);
                struct.dest.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Hands out a new tuple scheme object on each call.
     */
    private static class TripRemindContentTupleSchemeFactory implements SchemeFactory {
        public TripRemindContentTupleScheme getScheme() {
            return new TripRemindContentTupleScheme();
        }
    }

    /**
     * Positional encoding for TTupleProtocol: a presence mask followed by values in id order with
     * no field headers. Reader and writer must therefore agree on the exact field list and order.
     */
    private static class TripRemindContentTupleScheme extends TupleScheme<TripRemindContent> {

        @Override
        public void write(TProtocol prot, TripRemindContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetEventId()) {
                optionals.set(0);
            }
            if (struct.isSetEventName()) {
                optionals.set(1);
            }
            if (struct.isSetCurrentTime()) {
                optionals.set(2);
            }
            if (struct.isSetDuration()) {
                optionals.set(3);
            }
            if (struct.isSetType()) {
                optionals.set(4);
            }
            if (struct.isSetOrigin()) {
                optionals.set(5);
            }
            if (struct.isSetDest()) {
                optionals.set(6);
            }
            // The width 7 is the field count, so it must grow if a field is added.
            oprot.writeBitSet(optionals, 7);
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
            if (struct.isSetEventName()) {
                oprot.writeString(struct.eventName);
            }
            if (struct.isSetCurrentTime()) {
                oprot.writeI64(struct.currentTime);
            }
            if (struct.isSetDuration()) {
                oprot.writeI64(struct.duration);
            }
            if (struct.isSetType()) {
                oprot.writeI32(struct.type);
            }
            if (struct.isSetOrigin()) {
                struct.origin.write(oprot);
            }
            if (struct.isSetDest()) {
                struct.dest.write(oprot);
            }
        }

        @Override
        public void read(TProtocol prot, TripRemindContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(7);
            if (incoming.get(0)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.eventName = iprot.readString();
                struct.setEventNameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.currentTime = iprot.readI64();
                struct.setCurrentTimeIsSet(true);
            }
            if (incoming.get(3)) {
                struct.duration = iprot.readI64();
                struct.setDurationIsSet(true);
            }
            if (incoming.get(4)) {
                struct.type = iprot.readI32();
                struct.setTypeIsSet(true);
            }
            if (incoming.get(5)) {
                struct.origin = new TripPosition();
                struct.origin.read(iprot);
                struct.setOriginIsSet(true);
            }
            if (incoming.get(6)) {
                struct.dest = new TripPosition();
                struct.dest.read(iprot);
                struct.setDestIsSet(true);
            }
        }
    }

    /**
     * Lists the seven fields with their Thrift ids and names; the generic accessors, the metadata
     * map and the id or name lookups all key on it.
     */
    public static enum _Fields implements TFieldIdEnum {
        EVENT_ID((short) 1, "eventId"),
        EVENT_NAME((short) 2, "eventName"),
        CURRENT_TIME((short) 3, "currentTime"),
        DURATION((short) 4, "duration"),
        TYPE((short) 5, "type"),
        ORIGIN((short) 6, "origin"),
        DEST((short) 7, "dest");

        /**
         * Name-to-field index, filled once when the enum loads.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Maps a wire id to its field, returning null for any id outside 1 to 7; 8, for example,
         * gives null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return EVENT_ID;
                case 2:
                    return EVENT_NAME;
                case 3:
                    return CURRENT_TIME;
                case 4:
                    return DURATION;
                case 5:
                    return TYPE;
                case 6:
                    return ORIGIN;
                case 7:
                    return DEST;
                default:
                    return null;
            }
        }

        /**
         * Throwing variant: an unknown id such as 0 raises IllegalArgumentException with the id in
         * the message.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive lookup on the Thrift field name such as "eventId"; any other
         * string gives null.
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
