/*
 * Holds one alert-rule record of four required numeric fields (groupid, state, rule, time) and
 * moves it in and out of Apache Thrift protocols. Each field has a presence bit in one shared byte
 * bitfield. The setters, the full constructor and both read paths set that bit; clear() and the
 * unset methods drop it. read() and write() look up the protocol's scheme class in a static map
 * and hand off either to the field-tagged standard scheme or to the positional tuple scheme. Java
 * serialization reuses the same read/write path over a compact protocol.
 */
package com.sellelor.imlib.thrift;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class AlertRuleContent implements Serializable, Cloneable, Comparable<AlertRuleContent>, TBase<AlertRuleContent, AlertRuleContent._Fields> {
    /**
     * Struct and field headers emitted by the standard scheme; type code 8 is Thrift's i32 and 3
     * its byte, and the ids 1 to 4 must match both _Fields and the id switch in the standard read.
     */
    private static final TStruct STRUCT_DESC = new TStruct("AlertRuleContent");
    private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte)8, (short)1);
    private static final TField STATE_FIELD_DESC = new TField("state", (byte)3, (short)2);
    private static final TField RULE_FIELD_DESC = new TField("rule", (byte)8, (short)3);
    private static final TField TIME_FIELD_DESC = new TField("time", (byte)8, (short)4);
    /**
     * Keyed by the class a protocol returns from getScheme(); filled once in the static block and
     * only read afterwards by read() and write().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * These fields are public, so a direct assignment changes the value without setting its
     * presence bit, and isSetGroupid() and the others then still report the old presence.
     */
    public int groupid;
    public byte state;
    public int rule;
    public int time;
    /**
     * Bit positions inside __isset_bitfield; the accessors below pass the literals 0 to 3 rather
     * than these names, so both must stay in step.
     */
    private static final int __GROUPID_ISSET_ID = 0;
    private static final int __STATE_ISSET_ID = 1;
    private static final int __RULE_ISSET_ID = 2;
    private static final int __TIME_ISSET_ID = 3;
    /**
     * Bit i set means the field at index i has a value; only the low four bits are used.
     */
    private byte __isset_bitfield;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every field zero and unset, so a standard-scheme read into this object must supply
     * all four fields or it throws.
     */
    public AlertRuleContent() {
        this.__isset_bitfield = 0;
    }

    /**
     * Sets each value and its presence bit, so the result passes the required-field checks without
     * further calls.
     */
    public AlertRuleContent(int groupid, byte state, int rule, int time) {
        this();
        this.groupid = groupid;
        this.setGroupidIsSet(true);
        this.state = state;
        this.setStateIsSet(true);
        this.rule = rule;
        this.setRuleIsSet(true);
        this.time = time;
        this.setTimeIsSet(true);
    }

    /**
     * Copying the bitfield carries presence over as well as the values; all four fields are
     * primitives, so this field-wise copy shares nothing with the source.
     */
    public AlertRuleContent(AlertRuleContent other) {
        this.__isset_bitfield = 0;
        this.__isset_bitfield = other.__isset_bitfield;
        this.groupid = other.groupid;
        this.state = other.state;
        this.rule = other.rule;
        this.time = other.time;
    }

    public AlertRuleContent deepCopy() {
        return new AlertRuleContent(this);
    }

    /**
     * Zeroes the values as well as unsetting them; both write schemes ignore presence bits, so a
     * cleared object still serializes as four zeros.
     */
    public void clear() {
        this.setGroupidIsSet(false);
        this.groupid = 0;
        this.setStateIsSet(false);
        this.state = 0;
        this.setRuleIsSet(false);
        this.rule = 0;
        this.setTimeIsSet(false);
        this.time = 0;
    }

    public int getGroupid() {
    	return this.groupid;
    }

    /**
     * Returns this so calls can be chained, for example new
     * AlertRuleContent().setGroupid(1).setState((byte) 0).
     */
    public AlertRuleContent setGroupid(int groupid) {
        this.groupid = groupid;
        this.setGroupidIsSet(true);
        return this;
    }

    /**
     * Only the bit is cleared; groupid keeps its value, and getGroupid() still returns it.
     */
    public void unsetGroupid() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetGroupid() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Used by the setters, the constructors and both read schemes to record presence without
     * touching the value.
     */
    public void setGroupidIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public byte getState() {
        return this.state;
    }

    /**
     * Same pattern as setGroupid: store the value, set bit 1, return this.
     */
    public AlertRuleContent setState(byte state) {
        this.state = state;
        this.setStateIsSet(true);
        return this;
    }

    /**
     * Clears bit 1 only; the stored state value is left in place.
     */
    public void unsetState() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetState() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setStateIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public int getRule() {
        return this.rule;
    }

    /**
     * Same pattern as setGroupid: store the value, set bit 2, return this.
     */
    public AlertRuleContent setRule(int rule) {
        this.rule = rule;
        this.setRuleIsSet(true);
        return this;
    }

    /**
     * Clears bit 2 only; the stored rule value is left in place.
     */
    public void unsetRule() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetRule() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setRuleIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public int getTime() {
        return this.time;
    }

    /**
     * Same pattern as setGroupid: store the value, set bit 3, return this.
     */
    public AlertRuleContent setTime(int time) {
        this.time = time;
        this.setTimeIsSet(true);
        return this;
    }

    /**
     * Clears bit 3 only; the stored time value is left in place.
     */
    public void unsetTime() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
    }

    public boolean isSetTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    public void setTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }

    /**
     * Generic setter keyed by _Fields: null unsets the field, and anything else is cast to its
     * exact box type (Integer for groupid, rule and time; Byte for state). Passing, say, a Long
     * throws ClassCastException, and a null field throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
            case GROUPID:
                if (value == null) {
                    this.unsetGroupid();
                } else {
                    this.setGroupid(((Integer)value).intValue());
                }
                break;
            case STATE:
                if (value == null) {
                    this.unsetState();
                } else {
                    this.setState(((Byte)value).byteValue());
                }
                break;
            case RULE:
                if (value == null) {
                    this.unsetRule();
                } else {
                    this.setRule(((Integer)value).intValue());
                }
                break;
            case TIME:
                if (value == null) {
                    this.unsetTime();
                } else {
                    this.setTime(((Integer)value).intValue());
                }
        }

    }

    /**
     * Boxes the current value whether or not its presence bit is set, so an unset field reads back
     * as 0.
     */
    public Object getFieldValue(_Fields field) {
        switch(field) {
            case GROUPID:
                return Integer.valueOf(this.getGroupid());
            case STATE:
                return Byte.valueOf(this.getState());
            case RULE:
                return Integer.valueOf(this.getRule());
            case TIME:
                return Integer.valueOf(this.getTime());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Dispatches to the per-field presence test; a null field is rejected up front with
     * IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case GROUPID:
                    return this.isSetGroupid();
                case STATE:
                    return this.isSetState();
                case RULE:
                    return this.isSetRule();
                case TIME:
                    return this.isSetTime();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        // Any object that is not an AlertRuleContent, including null, is unequal; otherwise the
        // typed overload decides.
        return that == null?false:(that instanceof AlertRuleContent?this.equals((AlertRuleContent)that):false);
    }

    /**
     * Compares only the four values; presence bits play no part, so an unset zero field and a set
     * zero field count as equal.
     */
    public boolean equals(AlertRuleContent that) {
        if(that == null) {
            return false;
        } else if(this.groupid != that.groupid) {
            return false;
        } else if(this.state != that.state) {
            return false;
        } else if(this.rule != that.rule) {
            return false;
        } else if(this.time != that.time) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds an ordered list of a constant true marker followed by each value and hashes it with
     * List.hashCode. Since only the values vary, objects that equals() calls equal always get the
     * same hash.
     */
    public int hashCode() {
        ArrayList list = new ArrayList();
        list.add(Boolean.valueOf(true));
        list.add(Integer.valueOf(this.groupid));
        list.add(Boolean.valueOf(true));
        list.add(Byte.valueOf(this.state));
        list.add(Boolean.valueOf(true));
        list.add(Integer.valueOf(this.rule));
        list.add(Boolean.valueOf(true));
        list.add(Integer.valueOf(this.time));
        return list.hashCode();
    }

    /**
     * Orders first by class name, then field by field in id order. For each field, presence is
     * compared first: Boolean false sorts before true, so an unset field sorts before a set one.
     * Only when both are set are values compared. Example: groupid 5 vs 7, both set, returns a
     * negative result before state, rule or time are looked at. A null other throws
     * NullPointerException from getClass().
     */
    public int compareTo(AlertRuleContent other) {
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetGroupid()).compareTo(Boolean.valueOf(other.isSetGroupid()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetGroupid()) {
                    lastComparison = TBaseHelper.compareTo(this.groupid, other.groupid);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetState()).compareTo(Boolean.valueOf(other.isSetState()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetState()) {
                        lastComparison = TBaseHelper.compareTo(this.state, other.state);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetRule()).compareTo(Boolean.valueOf(other.isSetRule()));
                    if(lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if(this.isSetRule()) {
                            lastComparison = TBaseHelper.compareTo(this.rule, other.rule);
                            if(lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetTime()).compareTo(Boolean.valueOf(other.isSetTime()));
                        if(lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if(this.isSetTime()) {
                                lastComparison = TBaseHelper.compareTo(this.time, other.time);
                                if(lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            return 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null rather than throwing for an id outside 1 to 4.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * The scheme comes from the protocol's getScheme(); a tuple protocol selects the tuple scheme,
     * and the other protocols select the standard scheme.
     */
    public void read(TProtocol iprot) throws TException {
        ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * Prints all four values whether or not they are set, for example AlertRuleContent(groupid:1,
     * state:0, rule:2, time:3).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("AlertRuleContent(");
        sb.append("groupid:");
        sb.append(this.groupid);
        sb.append(", ");
        sb.append("state:");
        sb.append(this.state);
        sb.append(", ");
        sb.append("rule:");
        sb.append(this.rule);
        sb.append(", ");
        sb.append("time:");
        sb.append(this.time);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks nothing; the required-field checks live only in the standard scheme's read, after the
     * stop marker.
     */
    public void validate() throws TException {
    }

    /**
     * Replaces default Java serialization with a Thrift compact encoding written straight into the
     * object stream. A compact protocol reports the standard scheme, so the field-tagged form is
     * written; protocol errors surface as IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Presence is reset before reading so that the standard scheme's required checks see only the
     * bits set by fields actually found in this stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // Both factories must be registered before any read or write, since the dispatch does a
        // plain map lookup by scheme class.
        schemes.put(StandardScheme.class, new AlertRuleContent.AlertRuleContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new AlertRuleContent.AlertRuleContentTupleSchemeFactory());
        // Requirement code 1 marks every field as required, and the value types repeat the i32 and
        // byte codes from the field headers. Registering the map by class lets Thrift's metadata
        // lookups find this struct's fields.
        EnumMap tmpMap = new EnumMap(AlertRuleContent._Fields.class);
        tmpMap.put(AlertRuleContent._Fields.GROUPID, new FieldMetaData("groupid", (byte)1, new FieldValueMetaData((byte)8)));
        tmpMap.put(AlertRuleContent._Fields.STATE, new FieldMetaData("state", (byte)1, new FieldValueMetaData((byte)3)));
        tmpMap.put(AlertRuleContent._Fields.RULE, new FieldMetaData("rule", (byte)1, new FieldValueMetaData((byte)8)));
        tmpMap.put(AlertRuleContent._Fields.TIME, new FieldMetaData("time", (byte)1, new FieldValueMetaData((byte)8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AlertRuleContent.class, metaDataMap);
    }

    /**
     * Hands out a new tuple scheme on each call; the scheme holds no state.
     */
    private static class AlertRuleContentTupleSchemeFactory implements SchemeFactory {
        private AlertRuleContentTupleSchemeFactory() {
        }

        public AlertRuleContent.AlertRuleContentTupleScheme getScheme() {
            return new AlertRuleContent.AlertRuleContentTupleScheme();
        }

    }

    /**
     * Writes the four values back to back with no field headers, ids or stop marker, always in the
     * order groupid, state, rule, time. Reader and writer must agree on that order, and presence
     * bits are neither written nor checked.
     */
    private static class AlertRuleContentTupleScheme extends TupleScheme<AlertRuleContent> {
        private AlertRuleContentTupleScheme() {
        }

        public void write(TProtocol prot, AlertRuleContent struct) throws TException {
            // The cast requires a tuple protocol; the dispatch only routes here for protocols
            // whose scheme is the tuple scheme.
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI32(struct.groupid);
            oprot.writeByte(struct.state);
            oprot.writeI32(struct.rule);
            oprot.writeI32(struct.time);
        }

        /**
         * Reads in the same fixed order as write and marks each field present; input that runs
         * short fails inside the protocol.
         */
        public void read(TProtocol prot, AlertRuleContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.groupid = iprot.readI32();
            struct.setGroupidIsSet(true);
            struct.state = iprot.readByte();
            struct.setStateIsSet(true);
            struct.rule = iprot.readI32();
            struct.setRuleIsSet(true);
            struct.time = iprot.readI32();
            struct.setTimeIsSet(true);
        }
    }

    /**
     * Hands out a new standard scheme on each call; the scheme holds no state.
     */
    private static class AlertRuleContentStandardSchemeFactory implements SchemeFactory {
        private AlertRuleContentStandardSchemeFactory() {
        }

        public AlertRuleContent.AlertRuleContentStandardScheme getScheme() {
            return new AlertRuleContent.AlertRuleContentStandardScheme();
        }

    }

    private static class AlertRuleContentStandardScheme extends StandardScheme<AlertRuleContent> {
        private AlertRuleContentStandardScheme() {
        }

        /**
         * Reads field headers until the stop marker. A known id with the expected type stores the
         * value and sets its bit. An unknown id, or a known id with an unexpected type, is
         * skipped, so the field stays unset. If an id repeats, the last value wins. After the stop
         * marker, each of the four fields must have been seen, or a TProtocolException is thrown.
         */
        public void read(TProtocol iprot, AlertRuleContent struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's stop marker, which ends the struct; only then are the
                // required fields checked.
                if(schemeField.type == 0) {
                    iprot.readStructEnd();
                    if(!struct.isSetGroupid()) {
                        throw new TProtocolException("Required field \'groupid\' was not found in serialized data! Struct: " + this.toString());
                    }

                    if(!struct.isSetState()) {
                        throw new TProtocolException("Required field \'state\' was not found in serialized data! Struct: " + this.toString());
                    }

                    if(!struct.isSetRule()) {
                        throw new TProtocolException("Required field \'rule\' was not found in serialized data! Struct: " + this.toString());
                    }

                    if(!struct.isSetTime()) {
                        throw new TProtocolException("Required field \'time\' was not found in serialized data! Struct: " + this.toString());
                    }

                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 1:
                        // A type other than i32 under id 1 is skipped rather than read. groupid
                        // then remains unset, and the end-of-struct check fails unless a later
                        // header for id 1 supplies it.
                        if(schemeField.type == 8) {
                            struct.groupid = iprot.readI32();
                            struct.setGroupidIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if(schemeField.type == 3) {
                            // The state field is a single byte, Thrift type code 3, unlike the
                            // other three i32 fields.
                            struct.state = iprot.readByte();
                            struct.setStateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if(schemeField.type == 8) {
                            struct.rule = iprot.readI32();
                            struct.setRuleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if(schemeField.type == 8) {
                            struct.time = iprot.readI32();
                            struct.setTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Ids this struct does not know are skipped whole, so data from a peer
                        // that sends extra fields still reads.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Closes the current field before the loop reads the next header.
                iprot.readFieldEnd();
            }
        }

        /**
         * Writes every field with its header in id order, then the stop marker that ends the
         * reader's loop. Presence bits are not consulted, so unset fields are written as their
         * stored values.
         */
        public void write(TProtocol oprot, AlertRuleContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(AlertRuleContent.STRUCT_DESC);
            oprot.writeFieldBegin(AlertRuleContent.GROUPID_FIELD_DESC);
            oprot.writeI32(struct.groupid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(AlertRuleContent.STATE_FIELD_DESC);
            oprot.writeByte(struct.state);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(AlertRuleContent.RULE_FIELD_DESC);
            oprot.writeI32(struct.rule);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(AlertRuleContent.TIME_FIELD_DESC);
            oprot.writeI32(struct.time);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Maps each field to its Thrift id and its name, for id lookups during reads and for name
     * lookups.
     */
    public static enum _Fields implements TFieldIdEnum {
        GROUPID((short)1, "groupid"),
        STATE((short)2, "state"),
        RULE((short)3, "rule"),
        TIME((short)4, "time");

        /**
         * Filled in this enum's static block; lookups are exact and case-sensitive.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Returns null for any id other than 1 to 4; callers that need a field use
         * findByThriftIdOrThrow.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return GROUPID;
                case 2:
                    return STATE;
                case 3:
                    return RULE;
                case 4:
                    return TIME;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id becomes an IllegalArgumentException
         * naming that id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if(fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
            } else {
                return fields;
            }
        }

        public static _Fields findByName(String name) {
            // Returns null for a name that matches no field, for example "GroupId" with different
            // case.
            return (_Fields)byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            // Runs after the enum constants exist, so every constant is indexed under its field
            // name.
            Iterator it = EnumSet.allOf(AlertRuleContent._Fields.class).iterator();

            while(it.hasNext()) {
                _Fields field = (_Fields)it.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
