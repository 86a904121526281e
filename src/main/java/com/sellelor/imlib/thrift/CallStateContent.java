/*
 * Holds one call-state change record (an integer user id, two string identifiers, and an old and a
 * new integer state) and converts it to and from Thrift protocols. The int fields track presence
 * in a shared bit set, while each string counts as present when it is non-null. equals, hashCode,
 * compareTo and the schemes all read that presence through the isSet methods. read and write pick
 * a scheme from the static schemes map by the protocol's scheme class: the standard scheme writes
 * tagged fields and enforces the required ones, while the tuple scheme writes all five values in a
 * fixed order. Java serialization goes through the same path using the compact protocol.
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
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class CallStateContent implements Serializable, Cloneable, Comparable<CallStateContent>, TBase<CallStateContent, CallStateContent._Fields> {
    /**
     * Each descriptor holds the wire name, the Thrift type code (8 is i32, 11 is string) and the
     * field id. The standard writer emits these before each value, so the ids must match the
     * _Fields constants and the reader's switch cases.
     */
    private static final TStruct STRUCT_DESC = new TStruct("CallStateContent");
    private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte)8, (short)1);
    private static final TField PARTY_ID_FIELD_DESC = new TField("partyId", (byte)11, (short)2);
    private static final TField CALL_SEQ_FIELD_DESC = new TField("callSeq", (byte)11, (short)3);
    private static final TField OLD_CALL_STATE_FIELD_DESC = new TField("oldCallState", (byte)8, (short)4);
    private static final TField NEW_CALL_STATE_FIELD_DESC = new TField("newCallState", (byte)8, (short)5);
    /**
     * Keyed by scheme class and filled in the static block. If a protocol reports a scheme class
     * other than the two registered ones, get returns null and read or write fails with a
     * NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Unmodifiable after the static block; it lists every field with requirement code 1 (required)
     * and its type code.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    // bit flags recording which primitive fields have been set
    private byte __isset_bitfield;
    public int userId;
    public String partyId;
    public String callSeq;
    public int oldCallState;
    public int newCallState;
    /**
     * Bit positions inside __isset_bitfield: 0 for userId, 1 for oldCallState, 2 for newCallState.
     * The accessors pass the literals 0, 1 and 2 rather than these constants, so the two must stay
     * in step. For example, after setUserId and setNewCallState the byte is binary 101, which is
     * 5.
     */
    private static final int __USERID_ISSET_ID = 0;
    private static final int __OLDCALLSTATE_ISSET_ID = 1;
    private static final int __NEWCALLSTATE_ISSET_ID = 2;


    /**
     * Every field starts unset: the ints are 0 and the strings are null, so validate would reject
     * this object until both strings are assigned.
     */
    public CallStateContent() {
        this.__isset_bitfield = 0;
    }

    /**
     * Copies the whole presence byte, so the copy reports exactly the same fields as set. The
     * String references are shared, which gives an independent copy because String instances are
     * immutable.
     */
    public CallStateContent(CallStateContent other) {
        this.__isset_bitfield = 0;
        this.__isset_bitfield = other.__isset_bitfield;
        this.userId = other.userId;
        if(other.isSetPartyId()) {
            this.partyId = other.partyId;
        }

        if(other.isSetCallSeq()) {
            this.callSeq = other.callSeq;
        }

        this.oldCallState = other.oldCallState;
        this.newCallState = other.newCallState;
    }

    /**
     * Marks the three ints present. The two strings count as present only if the arguments are
     * non-null, since their presence is the value itself.
     */
    public CallStateContent(int userId, String partyId, String callSeq, int oldCallState, int newCallState) {
        this();
        this.userId = userId;
        this.setUserIdIsSet(true);
        this.partyId = partyId;
        this.callSeq = callSeq;
        this.oldCallState = oldCallState;
        this.setOldCallStateIsSet(true);
        this.newCallState = newCallState;
        this.setNewCallStateIsSet(true);
    }

    /**
     * Delegates to the copy constructor, so presence bits and values carry over unchanged.
     */
    public CallStateContent deepCopy() {
        return new CallStateContent(this);
    }

    /**
     * Zeroes the ints and clears their bits, so isSetUserId and the others return false even
     * though the getters return 0.
     */
    public void clear() {
        this.setUserIdIsSet(false);
        this.userId = 0;
        this.partyId = null;
        this.callSeq = null;
        this.setOldCallStateIsSet(false);
        this.oldCallState = 0;
        this.setNewCallStateIsSet(false);
        this.newCallState = 0;
    }

    public int getUserId() {
        return this.userId;
    }

    public CallStateContent setUserId(int userId) {
        this.userId = userId;
        this.setUserIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit and leaves the stored value in place. equals, hashCode,
     * toString and both writers still see the old number.
     */
    public void unsetUserId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetUserId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * The readers call this right after assigning userId directly, because the direct assignment
     * does not touch the bit the way setUserId does.
     */
    public void setUserIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getPartyId() {
        return this.partyId;
    }

    /**
     * Passing null here is the same as unsetPartyId, because there is no separate flag for
     * strings.
     */
    public CallStateContent setPartyId(String partyId) {
        this.partyId = partyId;
        return this;
    }

    public void unsetPartyId() {
        this.partyId = null;
    }

    public boolean isSetPartyId() {
        return this.partyId != null;
    }

    /**
     * Calling this with true does nothing, since presence comes only from a non-null value. The
     * readers call it after readString purely for symmetry with the int fields.
     */
    public void setPartyIdIsSet(boolean value) {
        if(!value) {
            this.partyId = null;
        }

    }

    public String getCallSeq() {
        return this.callSeq;
    }

    public CallStateContent setCallSeq(String callSeq) {
        this.callSeq = callSeq;
        return this;
    }

    public void unsetCallSeq() {
        this.callSeq = null;
    }

    public boolean isSetCallSeq() {
        return this.callSeq != null;
    }

    /**
     * Works the same as setPartyIdIsSet: false nulls the field, and true has no effect.
     */
    public void setCallSeqIsSet(boolean value) {
        if(!value) {
            this.callSeq = null;
        }

    }

    public int getOldCallState() {
        return this.oldCallState;
    }

    public CallStateContent setOldCallState(int oldCallState) {
        this.oldCallState = oldCallState;
        this.setOldCallStateIsSet(true);
        return this;
    }

    public void unsetOldCallState() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetOldCallState() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setOldCallStateIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public int getNewCallState() {
        return this.newCallState;
    }

    public CallStateContent setNewCallState(int newCallState) {
        this.newCallState = newCallState;
        this.setNewCallStateIsSet(true);
        return this;
    }

    public void unsetNewCallState() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetNewCallState() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setNewCallStateIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    /**
     * Generic setter keyed by field constant. A null value unsets the field; any other value is
     * cast to Integer or String and passed to the typed setter, so a value of the wrong type
     * throws ClassCastException. For example, setFieldValue(USER_ID, 7) stores 7 and sets bit 0.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
            case USER_ID:
                if(value == null) {
                    this.unsetUserId();
                } else {
                    this.setUserId(((Integer)value).intValue());
                }
                break;
            case PARTY_ID:
                if(value == null) {
                    this.unsetPartyId();
                } else {
                    this.setPartyId((String)value);
                }
                break;
            case CALL_SEQ:
                if(value == null) {
                    this.unsetCallSeq();
                } else {
                    this.setCallSeq((String)value);
                }
                break;
            case OLD_CALL_STATE:
                if(value == null) {
                    this.unsetOldCallState();
                } else {
                    this.setOldCallState(((Integer)value).intValue());
                }
                break;
            case NEW_CALL_STATE:
                if(value == null) {
                    this.unsetNewCallState();
                } else {
                    this.setNewCallState(((Integer)value).intValue());
                }
        }

    }

    /**
     * Returns boxed ints whether or not their bits are set, so an unset field reads as its current
     * number (0 after clear). Strings come back null when unset.
     */
    public Object getFieldValue(_Fields field) {
        switch(field) {
            case USER_ID:
                return Integer.valueOf(this.getUserId());
            case PARTY_ID:
                return this.getPartyId();
            case CALL_SEQ:
                return this.getCallSeq();
            case OLD_CALL_STATE:
                return Integer.valueOf(this.getOldCallState());
            case NEW_CALL_STATE:
                return Integer.valueOf(this.getNewCallState());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Routes to the per-field isSet checks. A null field argument is rejected with
     * IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case USER_ID:
                    return this.isSetUserId();
                case PARTY_ID:
                    return this.isSetPartyId();
                case CALL_SEQ:
                    return this.isSetCallSeq();
                case OLD_CALL_STATE:
                    return this.isSetOldCallState();
                case NEW_CALL_STATE:
                    return this.isSetNewCallState();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * Any non-CallStateContent argument, including null, is unequal; otherwise this delegates to
     * the typed overload.
     */
    public boolean equals(Object that) {
        return that == null?false:(that instanceof CallStateContent?this.equals((CallStateContent)that):false);
    }

    /**
     * The int fields are compared by value alone, ignoring their presence bits, so an unset userId
     * holding 0 equals a set userId of 0. Each string must be either null on both sides or equal
     * by String.equals.
     */
    public boolean equals(CallStateContent that) {
        if(that == null) {
            return false;
        } else {
            if(this.userId != that.userId) {
                return false;
            }

            boolean this_present_partyId = this.isSetPartyId();
            boolean that_present_partyId = that.isSetPartyId();
            if(this_present_partyId || that_present_partyId) {
                if(!this_present_partyId || !that_present_partyId) {
                    return false;
                }

                if(!this.partyId.equals(that.partyId)) {
                    return false;
                }
            }

            boolean this_present_callSeq = this.isSetCallSeq();
            boolean that_present_callSeq = that.isSetCallSeq();
            if(this_present_callSeq || that_present_callSeq) {
                if(!this_present_callSeq || !that_present_callSeq) {
                    return false;
                }

                if(!this.callSeq.equals(that.callSeq)) {
                    return false;
                }
            }

            if(this.oldCallState != that.oldCallState) {
                return false;
            }

            if(this.newCallState != that.newCallState) {
                return false;
            }

            return true;
        }
    }

    /**
     * Builds a list that mirrors equals: a presence flag followed by the value. The int fields
     * always contribute true plus their number, just as equals ignores their bits. A string adds
     * its value only when present, so equal objects produce equal lists and equal hashes.
     */
    public int hashCode() {
        ArrayList list = new ArrayList();
        list.add(Boolean.valueOf(true));
        list.add(Integer.valueOf(this.userId));

        boolean present_partyId = this.isSetPartyId();
        list.add(Boolean.valueOf(present_partyId));
        if(present_partyId) {
            list.add(this.partyId);
        }

        boolean present_callSeq = this.isSetCallSeq();
        list.add(Boolean.valueOf(present_callSeq));
        if(present_callSeq) {
            list.add(this.callSeq);
        }

        list.add(Boolean.valueOf(true));
        list.add(Integer.valueOf(this.oldCallState));

        list.add(Boolean.valueOf(true));
        list.add(Integer.valueOf(this.newCallState));

        return list.hashCode();
    }

    /**
     * Objects of different classes are ordered by class name. Otherwise fields are compared in id
     * order: first presence (an unset field sorts before a set one, since false is less than
     * true), then the value if both are set, and the first nonzero result wins. For example,
     * userId 3 against userId 5, both set, returns a negative number. Unlike equals, this consults
     * the presence bits of the int fields.
     */
    public int compareTo(CallStateContent other) {
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetUserId()).compareTo(Boolean.valueOf(other.isSetUserId()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetUserId()) {
                    lastComparison = TBaseHelper.compareTo(this.userId, other.userId);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetPartyId()).compareTo(Boolean.valueOf(other.isSetPartyId()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetPartyId()) {
                        lastComparison = TBaseHelper.compareTo(this.partyId, other.partyId);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetCallSeq()).compareTo(Boolean.valueOf(other.isSetCallSeq()));
                    if(lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if(this.isSetCallSeq()) {
                            lastComparison = TBaseHelper.compareTo(this.callSeq, other.callSeq);
                            if(lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetOldCallState()).compareTo(Boolean.valueOf(other.isSetOldCallState()));
                        if(lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if(this.isSetOldCallState()) {
                                lastComparison = TBaseHelper.compareTo(this.oldCallState, other.oldCallState);
                                if(lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetNewCallState()).compareTo(Boolean.valueOf(other.isSetNewCallState()));
                            if(lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if(this.isSetNewCallState()) {
                                    lastComparison = TBaseHelper.compareTo(this.newCallState, other.newCallState);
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
    }

	/**
	 * Returns null for any id outside 1 to 5.
	 */
	public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Chooses the standard or tuple reader according to the protocol's scheme class; the chosen
     * reader fills this object in place.
     */
    public void read(TProtocol iprot) throws TException {
        ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    /**
     * Same dispatch as read. The standard path validates before writing any bytes; the tuple path
     * does not.
     */
    public void write(TProtocol oprot) throws TException {
        ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * Ints are printed as their current values regardless of presence bits. Null strings appear as
     * the text null. validate and the reader embed this output in their error messages.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("CallStateContent(");
        sb.append("userId:");
        sb.append(this.userId);
        sb.append(", ");

        sb.append("partyId:");
        if(this.partyId == null) {
            sb.append("null");
        } else {
            sb.append(this.partyId);
        }

        sb.append(", ");

        sb.append("callSeq:");
        if(this.callSeq == null) {
            sb.append("null");
        } else {
            sb.append(this.callSeq);
        }

        sb.append(", ");

        sb.append("oldCallState:");
        sb.append(this.oldCallState);
        sb.append(", ");

        sb.append("newCallState:");
        sb.append(this.newCallState);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the two strings and throws on the first one missing, checking partyId before
     * callSeq. The int fields are checked for presence by the standard reader after it sees the
     * stop marker, not here.
     */
    public void validate() throws TException {
        if(this.partyId == null) {
            throw new TProtocolException("Required field \'partyId\' was not present! Struct: " + this.toString());
        } else if(this.callSeq == null) {
            throw new TProtocolException("Required field \'callSeq\' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Java serialization writes the compact-protocol encoding straight into the object stream. Any
     * TException is wrapped in an IOException because writeObject may only throw IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * The presence byte is cleared before reading so that only the fields actually decoded count
     * as set. The compact protocol uses the standard scheme, so missing required fields raise an
     * error that arrives wrapped in an IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new CallStateContent.CallStateContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new CallStateContent.CallStateContentTupleSchemeFactory());
        // Every field gets requirement code 1 (required) and its type code. The finished map is
        // also registered globally under this class, so Thrift's metadata lookup can find it.
        EnumMap tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", (byte)1, new FieldValueMetaData((byte)8)));
        tmpMap.put(_Fields.PARTY_ID, new FieldMetaData("partyId", (byte)1, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.CALL_SEQ, new FieldMetaData("callSeq", (byte)1, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.OLD_CALL_STATE, new FieldMetaData("oldCallState", (byte)1, new FieldValueMetaData((byte)8)));
        tmpMap.put(_Fields.NEW_CALL_STATE, new FieldMetaData("newCallState", (byte)1, new FieldValueMetaData((byte)8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(CallStateContent.class, metaDataMap);
    }

    /**
     * Maps each field to its wire id and name. fieldForId, findByName and the generic accessors go
     * through these constants.
     */
    public static enum _Fields implements TFieldIdEnum {
        USER_ID((short)1, "userId"),
        PARTY_ID((short)2, "partyId"),
        CALL_SEQ((short)3, "callSeq"),
        OLD_CALL_STATE((short)4, "oldCallState"),
        NEW_CALL_STATE((short)5, "newCallState");

        /**
         * Filled in the enum's static block below, which runs after all five constants exist.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Lookup by wire id. An unknown id such as 6 returns null rather than throwing.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return USER_ID;
                case 2:
                    return PARTY_ID;
                case 3:
                    return CALL_SEQ;
                case 4:
                    return OLD_CALL_STATE;
                case 5:
                    return NEW_CALL_STATE;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id raises IllegalArgumentException that
         * names the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if(fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
            } else {
                return fields;
            }
        }

        /**
         * Exact, case-sensitive match on the wire name, such as "callSeq"; returns null if no
         * field has that name.
         */
        public static _Fields findByName(String name) {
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
            // Indexes every constant by its field name for findByName.
            Iterator iterator = EnumSet.allOf(_Fields.class).iterator();

            while(iterator.hasNext()) {
                _Fields field = (_Fields)iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Hands out a new tuple scheme instance on each getScheme call.
     */
    private static class CallStateContentTupleSchemeFactory implements SchemeFactory {
        private CallStateContentTupleSchemeFactory() {
        }

        public CallStateContent.CallStateContentTupleScheme getScheme() {
            return new CallStateContent.CallStateContentTupleScheme();
        }
    }

    /**
     * The tuple encoding carries no field headers, ids or presence data, so writer and reader
     * depend on sharing exactly the same field order.
     */
    private static class CallStateContentTupleScheme extends TupleScheme<CallStateContent> {
        private CallStateContentTupleScheme() {
        }

        /**
         * Writes all five values unconditionally in id order, without calling validate first.
         */
        public void write(TProtocol prot, CallStateContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI32(struct.userId);
            oprot.writeString(struct.partyId);
            oprot.writeString(struct.callSeq);
            oprot.writeI32(struct.oldCallState);
            oprot.writeI32(struct.newCallState);
        }

        /**
         * Reads in the same order the writer used (userId, partyId, callSeq, oldCallState,
         * newCallState) and marks every field present, since the encoding does not record which
         * ones were set.
         */
        public void read(TProtocol prot, CallStateContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.userId = iprot.readI32();
            struct.setUserIdIsSet(true);
            struct.partyId = iprot.readString();
            struct.setPartyIdIsSet(true);
            struct.callSeq = iprot.readString();
            struct.setCallSeqIsSet(true);
            struct.oldCallState = iprot.readI32();
            struct.setOldCallStateIsSet(true);
            struct.newCallState = iprot.readI32();
            struct.setNewCallStateIsSet(true);
        }
    }

    /**
     * Hands out a new standard scheme instance on each getScheme call.
     */
    private static class CallStateContentStandardSchemeFactory implements SchemeFactory {
        private CallStateContentStandardSchemeFactory() {
        }

        public CallStateContent.CallStateContentStandardScheme getScheme() {
            return new CallStateContent.CallStateContentStandardScheme();
        }
    }

    /**
     * The tagged encoding: each value is preceded by its field header, and the list ends with a
     * stop marker.
     */
    private static class CallStateContentStandardScheme extends StandardScheme<CallStateContent> {
        private CallStateContentStandardScheme() {
        }

        /**
         * Loops over field headers until the stop marker. Fields may arrive in any order because
         * dispatch is by id. A repeated id overwrites the earlier value. Unknown ids, or known ids
         * carrying an unexpected type, are skipped, so extra fields from another sender do not
         * break parsing.
         */
        public void read(TProtocol iprot, CallStateContent struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                // Type code 0 is the stop marker. Only at that point are the three ints checked
                // for presence and then the strings checked via validate, so a missing field is
                // reported after the whole struct has been consumed.
                if(schemeField.type == 0) {
                    iprot.readStructEnd();
                    if(!struct.isSetUserId()) {
                        throw new TProtocolException("Required field \'userId\' was not found in serialized data! Struct: " + this.toString());
                    }

                    if(!struct.isSetOldCallState()) {
                        throw new TProtocolException("Required field \'oldCallState\' was not found in serialized data! Struct: " + this.toString());
                    }

                    if(!struct.isSetNewCallState()) {
                        throw new TProtocolException("Required field \'newCallState\' was not found in serialized data! Struct: " + this.toString());
                    }

                    struct.validate();
                    return;
                }

                // Each case accepts the value only when the wire type matches the declared type (8
                // for ints, 11 for strings). Otherwise the value is skipped and the field stays as
                // it was.
                switch(schemeField.id) {
                    case 1:
                        if(schemeField.type == 8) {
                            struct.userId = iprot.readI32();
                            struct.setUserIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if(schemeField.type == 11) {
                            struct.partyId = iprot.readString();
                            struct.setPartyIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if(schemeField.type == 11) {
                            struct.callSeq = iprot.readString();
                            struct.setCallSeqIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if(schemeField.type == 8) {
                            struct.oldCallState = iprot.readI32();
                            struct.setOldCallStateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if(schemeField.type == 8) {
                            struct.newCallState = iprot.readI32();
                            struct.setNewCallStateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Ids outside 1 to 5 are skipped whatever their type.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Closes the current field before the next header is read.
                iprot.readFieldEnd();
            }
        }

        /**
         * validate runs first, so a null partyId or callSeq throws before any bytes are written.
         * Once it passes, both strings are non-null and get written. The ints are written
         * regardless of their presence bits, so a cleared field goes out as 0.
         */
        public void write(TProtocol oprot, CallStateContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(CallStateContent.STRUCT_DESC);
            oprot.writeFieldBegin(CallStateContent.USER_ID_FIELD_DESC);
            oprot.writeI32(struct.userId);
            oprot.writeFieldEnd();
            if(struct.partyId != null) {
                oprot.writeFieldBegin(CallStateContent.PARTY_ID_FIELD_DESC);
                oprot.writeString(struct.partyId);
                oprot.writeFieldEnd();
            }

            if(struct.callSeq != null) {
                oprot.writeFieldBegin(CallStateContent.CALL_SEQ_FIELD_DESC);
                oprot.writeString(struct.callSeq);
                oprot.writeFieldEnd();
            }

            oprot.writeFieldBegin(CallStateContent.OLD_CALL_STATE_FIELD_DESC);
            oprot.writeI32(struct.oldCallState);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CallStateContent.NEW_CALL_STATE_FIELD_DESC);
            oprot.writeI32(struct.newCallState);
            oprot.writeFieldEnd();
            // The stop marker ends the field list; the standard reader's loop returns when it
            // reads this.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
