/*
 * Carries two 32-bit integers, alertTime and meetingDuration, as a Thrift struct and converts it
 * to and from a Thrift protocol. Because the values are primitives, presence is tracked separately
 * in the two low bits of __isset_bitfield, which the setters, unsetters, clear, the copy
 * constructor and both readers keep up to date. read and write pick a scheme from the static
 * schemes map by the protocol's scheme class. The standard scheme always writes both values with
 * field headers, while the tuple scheme writes a 2-bit presence set and then only the set values.
 * Java serialization goes through the compact protocol in writeObject and readObject.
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

public class MeetingAlertSettingNotifyContent implements Serializable, Cloneable, Comparable<MeetingAlertSettingNotifyContent>, TBase<MeetingAlertSettingNotifyContent, MeetingAlertSettingNotifyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("MeetingAlertSettingNotifyContent");
    /**
     * Field descriptors with type code 8, which the standard reader pairs with readI32, and ids 1
     * and 2, which must match the reader's cases and _Fields.
     */
    private static final TField ALERT_TIME_FIELD_DESC = new TField("alertTime", (byte) 8, (short) 1);
    private static final TField MEETING_DURATION_FIELD_DESC = new TField("meetingDuration", (byte) 8, (short) 2);
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Public primitives default to 0, so the value alone cannot show whether it was set; the
     * matching bit in __isset_bitfield does.
     */
    public int alertTime;
    public int meetingDuration;
    /**
     * Bit positions in __isset_bitfield: bit 0 for alertTime, bit 1 for meetingDuration.
     */
    private static final int __ALERTTIME_ISSET_ID = 0;
    private static final int __MEETINGDURATION_ISSET_ID = 1;
    /**
     * Presence flags packed into one byte; e.g. after setAlertTime(5) and setMeetingDuration(30)
     * it is 3, and unsetAlertTime() then leaves 2. Assigning the public fields directly does not
     * change it.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public MeetingAlertSettingNotifyContent() {
    }

    /**
     * Stores both values and marks both present, so the bitfield ends at 3.
     */
    public MeetingAlertSettingNotifyContent(int alertTime, int meetingDuration) {
        this();
        this.alertTime = alertTime;
        setAlertTimeIsSet(true);
        this.meetingDuration = meetingDuration;
        setMeetingDurationIsSet(true);
    }

    /**
     * Copies the presence byte along with both values, so the copy reports the same fields as set;
     * with only primitives this is a full copy.
     */
    public MeetingAlertSettingNotifyContent(MeetingAlertSettingNotifyContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.alertTime = other.alertTime;
        this.meetingDuration = other.meetingDuration;
    }

    public MeetingAlertSettingNotifyContent deepCopy() {
        return new MeetingAlertSettingNotifyContent(this);
    }

    @Override
    public void clear() {
        // Clears each presence bit and resets the value to 0, so a cleared instance matches a
        // freshly constructed one.
        setAlertTimeIsSet(false);
        this.alertTime = 0;
        setMeetingDurationIsSet(false);
        this.meetingDuration = 0;
    }

    public int getAlertTime() {
        return this.alertTime;
    }

    /**
     * Stores the value and sets bit 0, then returns this so calls can be chained.
     */
    public MeetingAlertSettingNotifyContent setAlertTime(int alertTime) {
        this.alertTime = alertTime;
        setAlertTimeIsSet(true);
        return this;
    }

    /**
     * Only clears the presence bit; the stored value stays as it was and getAlertTime still
     * returns it.
     */
    public void unsetAlertTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALERTTIME_ISSET_ID);
    }

    public boolean isSetAlertTime() {
        return EncodingUtils.testBit(__isset_bitfield, __ALERTTIME_ISSET_ID);
    }

    /**
     * setBit with true sets bit 0 and with false clears it, leaving the meetingDuration bit
     * untouched.
     */
    public void setAlertTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALERTTIME_ISSET_ID, value);
    }

    public int getMeetingDuration() {
        return this.meetingDuration;
    }

    public MeetingAlertSettingNotifyContent setMeetingDuration(int meetingDuration) {
        this.meetingDuration = meetingDuration;
        setMeetingDurationIsSet(true);
        return this;
    }

    public void unsetMeetingDuration() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MEETINGDURATION_ISSET_ID);
    }

    public boolean isSetMeetingDuration() {
        return EncodingUtils.testBit(__isset_bitfield, __MEETINGDURATION_ISSET_ID);
    }

    public void setMeetingDurationIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MEETINGDURATION_ISSET_ID, value);
    }

    /**
     * A null value unsets the field; any other value is cast to Integer and unboxed, so a
     * non-Integer argument throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case ALERT_TIME:
                if (value == null) {
                    unsetAlertTime();
                } else {
                    setAlertTime((Integer) value);
                }
                break;
            case MEETING_DURATION:
                if (value == null) {
                    unsetMeetingDuration();
                } else {
                    setMeetingDuration((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Boxes the current value; an unset field still yields its stored number (0 after clear), not
     * null.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ALERT_TIME:
                return getAlertTime();
            case MEETING_DURATION:
                return getMeetingDuration();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case ALERT_TIME:
                return isSetAlertTime();
            case MEETING_DURATION:
                return isSetMeetingDuration();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof MeetingAlertSettingNotifyContent) {
            return this.equals((MeetingAlertSettingNotifyContent) that);
        }
        return false;
    }

    /**
     * Compares the two values directly; the presence locals are fixed at true, so the isset bits
     * take no part and an unset field holding 0 equals a set field holding 0.
     */
    public boolean equals(MeetingAlertSettingNotifyContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_alertTime = true;
        boolean that_present_alertTime = true;
        if (this_present_alertTime || that_present_alertTime) {
            if (!(this_present_alertTime && that_present_alertTime)) {
                return false;
            }
            if (this.alertTime != that.alertTime) {
                return false;
            }
        }
        boolean this_present_meetingDuration = true;
        boolean that_present_meetingDuration = true;
        if (this_present_meetingDuration || that_present_meetingDuration) {
            if (!(this_present_meetingDuration && that_present_meetingDuration)) {
                return false;
            }
            if (this.meetingDuration != that.meetingDuration) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the list [true, alertTime, true, meetingDuration], e.g. [true, 5, true, 30] for
     * values 5 and 30; like equals, it ignores the presence bits.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_alertTime = true;
        list.add(present_alertTime);
        if (present_alertTime) {
            list.add(alertTime);
        }
        boolean present_meetingDuration = true;
        list.add(present_meetingDuration);
        if (present_meetingDuration) {
            list.add(meetingDuration);
        }
        return list.hashCode();
    }

    /**
     * Orders by alertTime, then meetingDuration: for each, an unset side sorts before a set side
     * by the isset bits, and two set values are compared numerically with TBaseHelper.compareTo.
     * E.g. alertTime 5 vs 10, both set, returns a negative number without looking at
     * meetingDuration.
     */
    @Override
    public int compareTo(MeetingAlertSettingNotifyContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetAlertTime()).compareTo(other.isSetAlertTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAlertTime()) {
            lastComparison = TBaseHelper.compareTo(this.alertTime, other.alertTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMeetingDuration()).compareTo(other.isSetMeetingDuration());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMeetingDuration()) {
            lastComparison = TBaseHelper.compareTo(this.meetingDuration, other.meetingDuration);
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
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints both values in id order whether or not they are set, e.g.
     * MeetingAlertSettingNotifyContent(alertTime:5, meetingDuration:30).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MeetingAlertSettingNotifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("alertTime:");
        sb.append(this.alertTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("meetingDuration:");
        sb.append(this.meetingDuration);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called by both standard scheme methods; it checks nothing, so any values and flags pass.
     */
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
            // Clears the presence byte first, so the flags come only from fields found in the
            // stream.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers the scheme factories and the field metadata once, when the class loads.
        schemes.put(StandardScheme.class, new MeetingAlertSettingNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new MeetingAlertSettingNotifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.ALERT_TIME, new FieldMetaData("alertTime", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.MEETING_DURATION, new FieldMetaData("meetingDuration", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(MeetingAlertSettingNotifyContent.class, metaDataMap);
    }

    private static class MeetingAlertSettingNotifyContentStandardSchemeFactory implements SchemeFactory {
        public MeetingAlertSettingNotifyContentStandardScheme getScheme() {
            return new MeetingAlertSettingNotifyContentStandardScheme();
        }
    }

    private static class MeetingAlertSettingNotifyContentStandardScheme extends StandardScheme<MeetingAlertSettingNotifyContent> {

        /**
         * Loops until the stop header (type 0). Ids 1 and 2 are read with readI32 and marked set
         * only when the type code is 8; any other type or id is skipped, and the loop continues
         * with the next header.
         */
        public void read(TProtocol iprot, MeetingAlertSettingNotifyContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.alertTime = iprot.readI32();
                            struct.setAlertTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.meetingDuration = iprot.readI32();
                            struct.setMeetingDurationIsSet(true);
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
         * Writes both fields unconditionally, even when their presence bits are clear, so an unset
         * field goes out as its stored value (0 after clear) and a standard reader then marks it
         * set.
         */
        public void write(TProtocol oprot, MeetingAlertSettingNotifyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(ALERT_TIME_FIELD_DESC);
            oprot.writeI32(struct.alertTime);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(MEETING_DURATION_FIELD_DESC);
            oprot.writeI32(struct.meetingDuration);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class MeetingAlertSettingNotifyContentTupleSchemeFactory implements SchemeFactory {
        public MeetingAlertSettingNotifyContentTupleScheme getScheme() {
            return new MeetingAlertSettingNotifyContentTupleScheme();
        }
    }

    private static class MeetingAlertSettingNotifyContentTupleScheme extends TupleScheme<MeetingAlertSettingNotifyContent> {

        @Override
        public void write(TProtocol prot, MeetingAlertSettingNotifyContent struct) throws TException {
            // Requires a TTupleProtocol; any other protocol fails the cast.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 marks alertTime and bit 1 meetingDuration; e.g. with only meetingDuration set,
            // the writer sends bit 1 and then a single i32.
            BitSet optionals = new BitSet();
            if (struct.isSetAlertTime()) {
                optionals.set(0);
            }
            if (struct.isSetMeetingDuration()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetAlertTime()) {
                oprot.writeI32(struct.alertTime);
            }
            if (struct.isSetMeetingDuration()) {
                oprot.writeI32(struct.meetingDuration);
            }
        }

        @Override
        public void read(TProtocol prot, MeetingAlertSettingNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the 2-bit set, then one i32 per set bit in the writer's order; a field whose
            // bit is clear keeps its current value and flag.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.alertTime = iprot.readI32();
                struct.setAlertTimeIsSet(true);
            }
            if (incoming.get(1)) {
                struct.meetingDuration = iprot.readI32();
                struct.setMeetingDurationIsSet(true);
            }
        }
    }

    /**
     * Field identifiers mapping Thrift ids 1 and 2 to the field names used by findByName and the
     * metadata map.
     */
    public static enum _Fields implements TFieldIdEnum {
        ALERT_TIME((short) 1, "alertTime"),
        MEETING_DURATION((short) 2, "meetingDuration");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 or 2; fieldForId passes that result on unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return ALERT_TIME;
                case 2:
                    return MEETING_DURATION;
                default:
                    return null;
            }
        }

        /**
         * Throws IllegalArgumentException with the id in the message instead of returning null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Case-sensitive lookup in byName; an unknown name gives null.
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
