/*
 * Holds a conference summary as a Thrift struct with eight fields, seven numeric and one string,
 * and converts it to and from Thrift protocols and Java serialization. Numeric fields record
 * whether they were assigned through bits in a shared byte, while the string counts as set when it
 * is non-null. read and write look up a scheme factory by the protocol's scheme class, so
 * TTupleProtocol gets the TupleScheme and other protocols the field-tagged StandardScheme.
 * writeObject and readObject route Java serialization through the compact protocol, and a static
 * block registers both schemes and the field metadata when the class loads.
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
 * Implements TBase so generic Thrift code can read, write, copy, compare and inspect the struct
 * through its _Fields keys; Comparable orders instances field by field in id order.
 */
public class ConfSummaryContent implements Serializable, Cloneable, Comparable<ConfSummaryContent>, TBase<ConfSummaryContent, ConfSummaryContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("ConfSummaryContent");
    /**
     * Each descriptor pairs a field name with a Thrift type code (10 is I64, 8 is I32, 11 is
     * STRING) and the field id that the standard reader dispatches on; the standard writer emits
     * these as field headers.
     */
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    private static final TField SUMMARY_ID_FIELD_DESC = new TField("summary_id", (byte) 10, (short) 2);
    private static final TField CONF_ID_FIELD_DESC = new TField("confId", (byte) 8, (short) 3);
    private static final TField CONF_NAME_FIELD_DESC = new TField("confName", (byte) 11, (short) 4);
    private static final TField OPERATORID_FIELD_DESC = new TField("operatorid", (byte) 8, (short) 5);
    private static final TField START_TIME_FIELD_DESC = new TField("startTime", (byte) 8, (short) 6);
    private static final TField STATE_FIELD_DESC = new TField("state", (byte) 8, (short) 7);
    private static final TField UPDATE_TIME_FIELD_DESC = new TField("updateTime", (byte) 10, (short) 8);
    /**
     * Keyed by the scheme class that a protocol reports from getScheme and filled in the static
     * block, so read and write depend on both entries being present.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * The fields are public, so a direct assignment bypasses the isset bits; the setters and the
     * schemes' read methods keep the bits in step, while a bare assignment leaves isSet reporting
     * false for that numeric field.
     */
    public long eventId;
    public long summary_id;
    public int confId;
    public String confName;
    public int operatorid;
    public int startTime;
    public int state;
    public long updateTime;
    /**
     * Bit positions 0 to 6 inside __isset_bitfield, one per numeric field in field-id order;
     * confName has no bit because null already marks it as unset.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    private static final int __SUMMARY_ID_ISSET_ID = 1;
    private static final int __CONFID_ISSET_ID = 2;
    private static final int __OPERATORID_ISSET_ID = 3;
    private static final int __STARTTIME_ISSET_ID = 4;
    private static final int __STATE_ISSET_ID = 5;
    private static final int __UPDATETIME_ISSET_ID = 6;
    /**
     * Uses seven of its eight bits; for example, setting eventId and then confId turns 0 into 1 |
     * 4 = 5. The copy constructor copies it and readObject resets it.
     */
    private byte __isset_bitfield = 0;
    /**
     * Unmodifiable map from each _Fields constant to its name, requirement type and value type,
     * built in the static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every numeric field at 0 with its bit clear and confName null, so nothing counts as
     * set until a setter or a read assigns it.
     */
    public ConfSummaryContent() {
    }

    /**
     * Assigns all eight fields and marks the seven numeric ones as set; confName gets no flag call
     * because its set state follows from being non-null, so passing null leaves it unset.
     */
    public ConfSummaryContent(long eventId, long summary_id, int confId, String confName, int operatorid, int startTime, int state, long updateTime) {
        this();
        this.eventId = eventId;
        setEventIdIsSet(true);
        this.summary_id = summary_id;
        setSummary_idIsSet(true);
        this.confId = confId;
        setConfIdIsSet(true);
        this.confName = confName;
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        this.startTime = startTime;
        setStartTimeIsSet(true);
        this.state = state;
        setStateIsSet(true);
        this.updateTime = updateTime;
        setUpdateTimeIsSet(true);
    }

    /**
     * Copies the bitfield first so the copy reports the same set fields; the String is shared by
     * reference, which is enough because String is immutable.
     */
    public ConfSummaryContent(ConfSummaryContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
        this.summary_id = other.summary_id;
        this.confId = other.confId;
        this.confName = other.confName;
        this.operatorid = other.operatorid;
        this.startTime = other.startTime;
        this.state = other.state;
        this.updateTime = other.updateTime;
    }

    /**
     * Returns an independent instance through the copy constructor; since every field is a
     * primitive or a String, no nested copying is needed.
     */
    public ConfSummaryContent deepCopy() {
        return new ConfSummaryContent(this);
    }

    /**
     * Returns the struct to the state the no-argument constructor gives: zeros, a null confName
     * and all bits cleared, so a reused instance starts with no fields set.
     */
    @Override
    public void clear() {
        setEventIdIsSet(false);
        this.eventId = 0;
        setSummary_idIsSet(false);
        this.summary_id = 0;
        setConfIdIsSet(false);
        this.confId = 0;
        this.confName = null;
        setOperatoridIsSet(false);
        this.operatorid = 0;
        setStartTimeIsSet(false);
        this.startTime = 0;
        setStateIsSet(false);
        this.state = 0;
        setUpdateTimeIsSet(false);
        this.updateTime = 0;
    }

    public long getEventId() {
        return this.eventId;
    }

    /**
     * Returns this so setters can be chained, for example new
     * ConfSummaryContent().setEventId(5).setConfId(2).
     */
    public ConfSummaryContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    /**
     * Clears only the flag; eventId keeps its last value, which getEventId, equals, toString and
     * the standard scheme's write still see.
     */
    public void unsetEventId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public boolean isSetEventId() {
        return EncodingUtils.testBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit returns a new byte with bit 0 set or cleared, so the result must be
     * stored back; the other numeric fields follow the same pattern with their own positions.
     */
    public void setEventIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EVENTID_ISSET_ID, value);
    }

    public long getSummary_id() {
        return this.summary_id;
    }

    public ConfSummaryContent setSummary_id(long summary_id) {
        this.summary_id = summary_id;
        setSummary_idIsSet(true);
        return this;
    }

    public void unsetSummary_id() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SUMMARY_ID_ISSET_ID);
    }

    public boolean isSetSummary_id() {
        return EncodingUtils.testBit(__isset_bitfield, __SUMMARY_ID_ISSET_ID);
    }

    public void setSummary_idIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SUMMARY_ID_ISSET_ID, value);
    }

    public int getConfId() {
        return this.confId;
    }

    /**
     * Sets bit 2, so on a fresh instance the bitfield goes from 0 to 4 and isSetConfId becomes
     * true.
     */
    public ConfSummaryContent setConfId(int confId) {
        this.confId = confId;
        setConfIdIsSet(true);
        return this;
    }

    public void unsetConfId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CONFID_ISSET_ID);
    }

    public boolean isSetConfId() {
        return EncodingUtils.testBit(__isset_bitfield, __CONFID_ISSET_ID);
    }

    public void setConfIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CONFID_ISSET_ID, value);
    }

    public String getConfName() {
        return this.confName;
    }

    /**
     * No flag is touched: passing null here leaves confName unset, the same as calling
     * unsetConfName.
     */
    public ConfSummaryContent setConfName(String confName) {
        this.confName = confName;
        return this;
    }

    public void unsetConfName() {
        this.confName = null;
    }

    /**
     * Presence of the string field is defined by non-nullness alone.
     */
    public boolean isSetConfName() {
        return this.confName != null;
    }

    /**
     * Passing true has no effect, since only assigning a string can make confName set; the schemes
     * call this with true after they have already stored the string they read.
     */
    public void setConfNameIsSet(boolean value) {
        if (!value) {
            this.confName = null;
        }
    }

    public int getOperatorid() {
        return this.operatorid;
    }

    public ConfSummaryContent setOperatorid(int operatorid) {
        this.operatorid = operatorid;
        setOperatoridIsSet(true);
        return this;
    }

    public void unsetOperatorid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public boolean isSetOperatorid() {
        return EncodingUtils.testBit(__isset_bitfield, __OPERATORID_ISSET_ID);
    }

    public void setOperatoridIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OPERATORID_ISSET_ID, value);
    }

    public int getStartTime() {
        return this.startTime;
    }

    public ConfSummaryContent setStartTime(int startTime) {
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

    public int getState() {
        return this.state;
    }

    public ConfSummaryContent setState(int state) {
        this.state = state;
        setStateIsSet(true);
        return this;
    }

    public void unsetState() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STATE_ISSET_ID);
    }

    public boolean isSetState() {
        return EncodingUtils.testBit(__isset_bitfield, __STATE_ISSET_ID);
    }

    public void setStateIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STATE_ISSET_ID, value);
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public ConfSummaryContent setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        setUpdateTimeIsSet(true);
        return this;
    }

    public void unsetUpdateTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UPDATETIME_ISSET_ID);
    }

    public boolean isSetUpdateTime() {
        return EncodingUtils.testBit(__isset_bitfield, __UPDATETIME_ISSET_ID);
    }

    public void setUpdateTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UPDATETIME_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by _Fields: null unsets the field, and any other value is cast to that
     * field's boxed type, so an Integer passed for EVENT_ID throws ClassCastException rather than
     * widening. A null field makes the enum switch throw NullPointerException.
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
            case SUMMARY_ID:
                if (value == null) {
                    unsetSummary_id();
                } else {
                    setSummary_id((Long) value);
                }
                break;
            case CONF_ID:
                if (value == null) {
                    unsetConfId();
                } else {
                    setConfId((Integer) value);
                }
                break;
            case CONF_NAME:
                if (value == null) {
                    unsetConfName();
                } else {
                    setConfName((String) value);
                }
                break;
            case OPERATORID:
                if (value == null) {
                    unsetOperatorid();
                } else {
                    setOperatorid((Integer) value);
                }
                break;
            case START_TIME:
                if (value == null) {
                    unsetStartTime();
                } else {
                    setStartTime((Integer) value);
                }
                break;
            case STATE:
                if (value == null) {
                    unsetState();
                } else {
                    setState((Integer) value);
                }
                break;
            case UPDATE_TIME:
                if (value == null) {
                    unsetUpdateTime();
                } else {
                    setUpdateTime((Long) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the value boxed as Long, Integer or String whether or not it is set, so an unset
     * numeric field comes back as its stored value; use isSet to tell the cases apart.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EVENT_ID:
                return getEventId();
            case SUMMARY_ID:
                return getSummary_id();
            case CONF_ID:
                return getConfId();
            case CONF_NAME:
                return getConfName();
            case OPERATORID:
                return getOperatorid();
            case START_TIME:
                return getStartTime();
            case STATE:
                return getState();
            case UPDATE_TIME:
                return getUpdateTime();
            default:
                // Reached only by a constant that has no case here; every current _Fields constant
                // is listed above.
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects a null field with IllegalArgumentException before the switch, then delegates to the
     * isSet method for that field.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case EVENT_ID:
                return isSetEventId();
            case SUMMARY_ID:
                return isSetSummary_id();
            case CONF_ID:
                return isSetConfId();
            case CONF_NAME:
                return isSetConfName();
            case OPERATORID:
                return isSetOperatorid();
            case START_TIME:
                return isSetStartTime();
            case STATE:
                return isSetState();
            case UPDATE_TIME:
                return isSetUpdateTime();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Defers to the typed overload only for ConfSummaryContent instances, so null and objects of
     * other types compare unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ConfSummaryContent) {
            return this.equals((ConfSummaryContent) that);
        }
        return false;
    }

    /**
     * Compares the seven numeric fields by value without looking at their isset bits, so an unset
     * 0 equals a set 0; only confName uses presence, and matches when both are null or both hold
     * equal strings.
     */
    public boolean equals(ConfSummaryContent that) {
        if (that == null) {
            return false;
        }
        // Presence is fixed to true for numeric fields, so the outer check always passes, the
        // inner check never returns, and each block reduces to a value comparison.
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
        boolean this_present_summary_id = true;
        boolean that_present_summary_id = true;
        if (this_present_summary_id || that_present_summary_id) {
            if (!(this_present_summary_id && that_present_summary_id)) {
                return false;
            }
            if (this.summary_id != that.summary_id) {
                return false;
            }
        }
        boolean this_present_confId = true;
        boolean that_present_confId = true;
        if (this_present_confId || that_present_confId) {
            if (!(this_present_confId && that_present_confId)) {
                return false;
            }
            if (this.confId != that.confId) {
                return false;
            }
        }
        boolean this_present_confName = this.isSetConfName();
        boolean that_present_confName = that.isSetConfName();
        if (this_present_confName || that_present_confName) {
            if (!(this_present_confName && that_present_confName)) {
                return false;
            }
            // this.confName cannot be null here because both presence flags were true.
            if (!this.confName.equals(that.confName)) {
                return false;
            }
        }
        boolean this_present_operatorid = true;
        boolean that_present_operatorid = true;
        if (this_present_operatorid || that_present_operatorid) {
            if (!(this_present_operatorid && that_present_operatorid)) {
                return false;
            }
            if (this.operatorid != that.operatorid) {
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
        boolean this_present_state = true;
        boolean that_present_state = true;
        if (this_present_state || that_present_state) {
            if (!(this_present_state && that_present_state)) {
                return false;
            }
            if (this.state != that.state) {
                return false;
            }
        }
        boolean this_present_updateTime = true;
        boolean that_present_updateTime = true;
        if (this_present_updateTime || that_present_updateTime) {
            if (!(this_present_updateTime && that_present_updateTime)) {
                return false;
            }
            if (this.updateTime != that.updateTime) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a list of presence flags and boxed values in field order and returns its hashCode,
     * which agrees with equals: each numeric field adds true and its value, and confName adds
     * false alone when null.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_eventId = true;
        list.add(present_eventId);
        if (present_eventId) {
            list.add(eventId);
        }
        boolean present_summary_id = true;
        list.add(present_summary_id);
        if (present_summary_id) {
            list.add(summary_id);
        }
        boolean present_confId = true;
        list.add(present_confId);
        if (present_confId) {
            list.add(confId);
        }
        // confName adds its value only when non-null, so two instances that differ only by a null
        // versus a set name hash lists of different lengths.
        boolean present_confName = isSetConfName();
        list.add(present_confName);
        if (present_confName) {
            list.add(confName);
        }
        boolean present_operatorid = true;
        list.add(present_operatorid);
        if (present_operatorid) {
            list.add(operatorid);
        }
        boolean present_startTime = true;
        list.add(present_startTime);
        if (present_startTime) {
            list.add(startTime);
        }
        boolean present_state = true;
        list.add(present_state);
        if (present_state) {
            list.add(state);
        }
        boolean present_updateTime = true;
        list.add(present_updateTime);
        if (present_updateTime) {
            list.add(updateTime);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name when the runtime classes differ, then field by field in id order: an
     * unset field sorts before a set one, and two set values decide by their own comparison. A
     * null argument throws NullPointerException at getClass.
     */
    @Override
    public int compareTo(ConfSummaryContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Boolean false sorts before true, so if this has eventId unset and other has it set, the
        // result is negative and the values are not compared.
        lastComparison = Boolean.valueOf(isSetEventId()).compareTo(other.isSetEventId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Only this side's flag is tested because the check above already proved both flags equal.
        if (isSetEventId()) {
            lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSummary_id()).compareTo(other.isSetSummary_id());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSummary_id()) {
            lastComparison = TBaseHelper.compareTo(this.summary_id, other.summary_id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfId()).compareTo(other.isSetConfId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfId()) {
            lastComparison = TBaseHelper.compareTo(this.confId, other.confId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfName()).compareTo(other.isSetConfName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfName()) {
            lastComparison = TBaseHelper.compareTo(this.confName, other.confName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOperatorid()).compareTo(other.isSetOperatorid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperatorid()) {
            lastComparison = TBaseHelper.compareTo(this.operatorid, other.operatorid);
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
        lastComparison = Boolean.valueOf(isSetState()).compareTo(other.isSetState());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetState()) {
            lastComparison = TBaseHelper.compareTo(this.state, other.state);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUpdateTime()).compareTo(other.isSetUpdateTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUpdateTime()) {
            lastComparison = TBaseHelper.compareTo(this.updateTime, other.updateTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an id outside 1 to 8 instead of throwing.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Builds a new scheme from the factory registered for the protocol's scheme class on each
     * call; fields absent from the input keep the values and flags the instance already had,
     * because neither scheme clears the struct first.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Uses the same factory lookup as read, so the output format follows the protocol passed in.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints every field in id order, including unset numeric fields, which show their current
     * value; confName prints as null when absent.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ConfSummaryContent(");
        // first starts true and is cleared after each field, so the separator goes before every
        // field except the first.
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("eventId:");
        sb.append(this.eventId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("summary_id:");
        sb.append(this.summary_id);
        first = false;
        if (!first) sb.append(", ");
        sb.append("confId:");
        sb.append(this.confId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("confName:");
        if (this.confName == null) {
            sb.append("null");
        } else {
            sb.append(this.confName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("operatorid:");
        sb.append(this.operatorid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("startTime:");
        sb.append(this.startTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("state:");
        sb.append(this.state);
        first = false;
        if (!first) sb.append(", ");
        sb.append("updateTime:");
        sb.append(this.updateTime);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called at the start of write and the end of the standard read; it has no body, so it checks
     * nothing and does not throw.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization hook: writes the struct with TCompactProtocol over the object stream
     * instead of default field serialization, and wraps any TException in an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Counterpart of writeObject that reads the compact-protocol form back from the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Starts with every flag clear so that only fields present in the stream end up marked
            // as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both factories under their scheme classes, which read and write look up.
        schemes.put(StandardScheme.class, new ConfSummaryContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ConfSummaryContentTupleSchemeFactory());
        // An EnumMap keeps the entries in field order; byte 3 is Thrift's default requirement
        // type, and the value types repeat the wire type codes used by the descriptors.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.SUMMARY_ID, new FieldMetaData("summary_id", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.CONF_ID, new FieldMetaData("confId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.CONF_NAME, new FieldMetaData("confName", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.OPERATORID, new FieldMetaData("operatorid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.START_TIME, new FieldMetaData("startTime", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.STATE, new FieldMetaData("state", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.UPDATE_TIME, new FieldMetaData("updateTime", (byte) 3, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Publishes the map in Thrift's global metadata registry, where generic metadata lookups
        // for this class find it.
        FieldMetaData.addStructMetaDataMap(ConfSummaryContent.class, metaDataMap);
    }

    /**
     * Returns a fresh standard scheme on each getScheme call.
     */
    private static class ConfSummaryContentStandardSchemeFactory implements SchemeFactory {
        public ConfSummaryContentStandardScheme getScheme() {
            return new ConfSummaryContentStandardScheme();
        }
    }

    private static class ConfSummaryContentStandardScheme extends StandardScheme<ConfSummaryContent> {

        /**
         * Reads tagged fields until the stop marker and dispatches on field id; a field is
         * accepted only when its wire type matches the expected one.
         */
        public void read(TProtocol iprot, ConfSummaryContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's STOP marker, which ends the field list.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            struct.eventId = iprot.readI64();
                            struct.setEventIdIsSet(true);
                        } else {
                            // A mismatched type is skipped rather than rejected, leaving this
                            // field's value and flag unchanged.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 10) {
                            struct.summary_id = iprot.readI64();
                            struct.setSummary_idIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 8) {
                            struct.confId = iprot.readI32();
                            struct.setConfIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.confName = iprot.readString();
                            struct.setConfNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 8) {
                            struct.operatorid = iprot.readI32();
                            struct.setOperatoridIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 8) {
                            struct.startTime = iprot.readI32();
                            struct.setStartTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 8) {
                            struct.state = iprot.readI32();
                            struct.setStateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == 10) {
                            struct.updateTime = iprot.readI64();
                            struct.setUpdateTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Ids other than 1 to 8 are skipped so the remaining fields still parse.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Writes every numeric field with its header whatever its isset bit, so an unset field
         * goes out with its current value; only confName is left out, and only when it is null.
         */
        public void write(TProtocol oprot, ConfSummaryContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SUMMARY_ID_FIELD_DESC);
            oprot.writeI64(struct.summary_id);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CONF_ID_FIELD_DESC);
            oprot.writeI32(struct.confId);
            oprot.writeFieldEnd();
            if (struct.confName != null) {
                oprot.writeFieldBegin(CONF_NAME_FIELD_DESC);
                oprot.writeString(struct.confName);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(OPERATORID_FIELD_DESC);
            oprot.writeI32(struct.operatorid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(START_TIME_FIELD_DESC);
            oprot.writeI32(struct.startTime);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(STATE_FIELD_DESC);
            oprot.writeI32(struct.state);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(UPDATE_TIME_FIELD_DESC);
            oprot.writeI64(struct.updateTime);
            oprot.writeFieldEnd();
            // The stop marker is what ends the reader's loop; without it the standard read would
            // keep reading field headers.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ConfSummaryContentTupleSchemeFactory implements SchemeFactory {
        public ConfSummaryContentTupleScheme getScheme() {
            return new ConfSummaryContentTupleScheme();
        }
    }

    /**
     * Tuple encoding without field headers: an 8-bit presence mask followed by the set values in
     * field order, so writer and reader must agree exactly on the field list and its order.
     */
    private static class ConfSummaryContentTupleScheme extends TupleScheme<ConfSummaryContent> {

        @Override
        public void write(TProtocol prot, ConfSummaryContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i marks field i + 1 as set; for example, with only eventId and confName set,
            // bits 0 and 3 are on and the values that follow are an I64 and then a string.
            BitSet optionals = new BitSet();
            if (struct.isSetEventId()) {
                optionals.set(0);
            }
            if (struct.isSetSummary_id()) {
                optionals.set(1);
            }
            if (struct.isSetConfId()) {
                optionals.set(2);
            }
            if (struct.isSetConfName()) {
                optionals.set(3);
            }
            if (struct.isSetOperatorid()) {
                optionals.set(4);
            }
            if (struct.isSetStartTime()) {
                optionals.set(5);
            }
            if (struct.isSetState()) {
                optionals.set(6);
            }
            if (struct.isSetUpdateTime()) {
                optionals.set(7);
            }
            // The width 8 matches the eight fields and must equal the width passed to readBitSet.
            oprot.writeBitSet(optionals, 8);
            // Unlike the standard scheme, this one leaves out unset numeric fields, so a reader
            // keeps its own values for them.
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
            if (struct.isSetSummary_id()) {
                oprot.writeI64(struct.summary_id);
            }
            if (struct.isSetConfId()) {
                oprot.writeI32(struct.confId);
            }
            if (struct.isSetConfName()) {
                oprot.writeString(struct.confName);
            }
            if (struct.isSetOperatorid()) {
                oprot.writeI32(struct.operatorid);
            }
            if (struct.isSetStartTime()) {
                oprot.writeI32(struct.startTime);
            }
            if (struct.isSetState()) {
                oprot.writeI32(struct.state);
            }
            if (struct.isSetUpdateTime()) {
                oprot.writeI64(struct.updateTime);
            }
        }

        @Override
        public void read(TProtocol prot, ConfSummaryContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the same 8-bit mask, then takes the values in exactly the order the writer
            // emitted them; reading them in any other order would misread the bytes that follow.
            BitSet incoming = iprot.readBitSet(8);
            // Each present value is assigned and flagged as set; absent fields are left untouched
            // on the target.
            if (incoming.get(0)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.summary_id = iprot.readI64();
                struct.setSummary_idIsSet(true);
            }
            if (incoming.get(2)) {
                struct.confId = iprot.readI32();
                struct.setConfIdIsSet(true);
            }
            if (incoming.get(3)) {
                struct.confName = iprot.readString();
                struct.setConfNameIsSet(true);
            }
            if (incoming.get(4)) {
                struct.operatorid = iprot.readI32();
                struct.setOperatoridIsSet(true);
            }
            if (incoming.get(5)) {
                struct.startTime = iprot.readI32();
                struct.setStartTimeIsSet(true);
            }
            if (incoming.get(6)) {
                struct.state = iprot.readI32();
                struct.setStateIsSet(true);
            }
            if (incoming.get(7)) {
                struct.updateTime = iprot.readI64();
                struct.setUpdateTimeIsSet(true);
            }
        }
    }

    /**
     * Pairs each field with its Thrift id and its name, and serves as the key for setFieldValue,
     * getFieldValue, isSet and the metadata map.
     */
    public static enum _Fields implements TFieldIdEnum {
        EVENT_ID((short) 1, "eventId"),
        SUMMARY_ID((short) 2, "summary_id"),
        CONF_ID((short) 3, "confId"),
        CONF_NAME((short) 4, "confName"),
        OPERATORID((short) 5, "operatorid"),
        START_TIME((short) 6, "startTime"),
        STATE((short) 7, "state"),
        UPDATE_TIME((short) 8, "updateTime");

        /**
         * Filled once when the enum loads, from each constant's field name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Id lookup used by fieldForId; ids other than 1 to 8 give null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return EVENT_ID;
                case 2:
                    return SUMMARY_ID;
                case 3:
                    return CONF_ID;
                case 4:
                    return CONF_NAME;
                case 5:
                    return OPERATORID;
                case 6:
                    return START_TIME;
                case 7:
                    return STATE;
                case 8:
                    return UPDATE_TIME;
                default:
                    return null;
            }
        }

        /**
         * For callers that treat an unknown id as an error; for example, 9 throws
         * IllegalArgumentException with the message Field 9 doesn't exist!
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive match on the names given to the constants, such as summary_id or
         * operatorid; any other string gives null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Id and name from each constant's declaration, returned unchanged by getThriftFieldId and
         * getFieldName.
         */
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
