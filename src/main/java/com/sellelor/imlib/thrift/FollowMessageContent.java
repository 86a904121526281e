/*
 * Holds a six-field record (a required i64 seq, required byte operation and sessionType, and
 * optional noticeType, list of int userList and i64 threadCreatorId) and moves it to and from
 * Apache Thrift protocols. The primitive fields are paired with one bit each in __isset_bitfield,
 * while userList counts as set whenever its reference is non-null. read and write look up a scheme
 * in the static schemes map by the protocol's scheme class. The standard scheme writes tagged
 * fields and checks the three required fields after reading. The tuple scheme writes the required
 * fields by position, then a 3-bit presence mask and only the optional fields that are present.
 * Java serialization goes through the compact protocol, and equals, hashCode and compareTo all
 * walk the fields in id order.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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

/**
 * Instances are mutable and expose public fields; assigning a primitive field directly leaves its
 * set bit untouched, so an optional field assigned that way is neither written nor counted by
 * equals until its flag is also set.
 */
@SuppressWarnings({ "PMD", "unchecked", "unused" }) public class FollowMessageContent
        implements Serializable, Cloneable, Comparable<FollowMessageContent>, TBase<FollowMessageContent, FollowMessageContent._Fields> {
    // The struct name passed to writeStructBegin in the standard scheme.
    private static final TStruct STRUCT_DESC = new TStruct("FollowMessageContent");
    // Each descriptor pairs a field name, a Thrift wire type (10 is i64, 3 is byte, 15 is list)
    // and a field id; the ids 1 to 6 must match the case labels in the standard scheme's read and
    // in findByThriftId.
    private static final TField SEQ_FIELD_DESC = new TField("seq", (byte) 10, (short) 1);
    private static final TField OPERATION_FIELD_DESC = new TField("operation", (byte) 3, (short) 2);
    private static final TField SESSION_TYPE_FIELD_DESC = new TField("sessionType", (byte) 3, (short) 3);
    private static final TField NOTICE_TYPE_FIELD_DESC = new TField("noticeType", (byte) 3, (short) 4);
    private static final TField USER_LIST_FIELD_DESC = new TField("userList", (byte) 15, (short) 5);
    private static final TField THREAD_CREATOR_ID_FIELD_DESC = new TField("threadCreatorId", (byte) 10, (short) 6);
    // Keyed by scheme class; read and write fetch the entry for the protocol's getScheme(), so a
    // protocol whose scheme class is not registered makes get return null and the call fails with
    // a NullPointerException.
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes =
            new HashMap<>();
    // Bit positions 0 to 4 inside the byte __isset_bitfield; userList has no bit because its
    // presence is its non-null reference.
    private static final int __SEQ_ISSET_ID = 0;
    private static final int __OPERATION_ISSET_ID = 1;
    private static final int __SESSIONTYPE_ISSET_ID = 2;
    private static final int __NOTICETYPE_ISSET_ID = 3;
    private static final int __THREADCREATORID_ISSET_ID = 4;
    private static final _Fields optionals[] =
            { _Fields.NOTICE_TYPE, _Fields.USER_LIST, _Fields.THREAD_CREATOR_ID };
    // Read-only map from each field to its name, requirement and value type; it is filled in the
    // static block and registered with FieldMetaData so library code can look up this class's
    // layout.
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    // Zero means no primitive field has been assigned, which is why readObject resets it before
    // reading.
    private byte __isset_bitfield = 0;
    public long seq;
    public byte operation;
    public byte sessionType;
    public byte noticeType;
    // Null means unset; each element travels on the wire as an i32.
    public List<Integer> userList;
    public long threadCreatorId;

    static {
        // Both schemes are registered when the class loads, before any read or write can look them
        // up.
        schemes.put(StandardScheme.class, new FollowMessageContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new FollowMessageContentTupleSchemeFactory());
        // requirement type: 1 = required, 2 = optional
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.SEQ, new FieldMetaData("seq", (byte) 1,
                new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.OPERATION, new FieldMetaData("operation", (byte) 1,
                new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.SESSION_TYPE, new FieldMetaData("sessionType", (byte) 1,
                new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.NOTICE_TYPE, new FieldMetaData("noticeType", (byte) 2,
                new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.USER_LIST, new FieldMetaData("userList", (byte) 2,
                new ListMetaData((byte) 15, new FieldValueMetaData((byte) 8))));
        tmpMap.put(_Fields.THREAD_CREATOR_ID, new FieldMetaData("threadCreatorId", (byte) 2,
                new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FollowMessageContent.class, metaDataMap);
    }

    // Leaves every set bit clear and userList null; both write paths still emit seq, operation and
    // sessionType, as their zero values.
    public FollowMessageContent() {
    }

    // Assigns the three required fields and marks each one set, so the standard scheme's read-side
    // checks would accept this object after a round trip.
    public FollowMessageContent(long seq, byte operation, byte sessionType) {
        this();
        this.seq = seq;
        setSeqIsSet(true);
        this.operation = operation;
        setOperationIsSet(true);
        this.sessionType = sessionType;
        setSessionTypeIsSet(true);
    }

    // Copies the whole bitfield at once, so set flags carry over even for fields whose values are
    // zero; userList goes into a new ArrayList, so adding to the copy does not change the source,
    // while its Integer elements, being immutable, are shared.
    public FollowMessageContent(FollowMessageContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.seq = other.seq;
        this.operation = other.operation;
        this.sessionType = other.sessionType;
        this.noticeType = other.noticeType;
        if (other.isSetUserList()) {
            List<Integer> __this__userList = new ArrayList<>(other.userList);
            this.userList = __this__userList;
        }
        this.threadCreatorId = other.threadCreatorId;
    }

    public FollowMessageContent deepCopy() {
        return new FollowMessageContent(this);
    }

    // Clears every flag and zeroes every value, returning the object to the state of the no-arg
    // constructor.
    @Override public void clear() {
        setSeqIsSet(false);
        this.seq = 0;
        setOperationIsSet(false);
        this.operation = 0;
        setSessionTypeIsSet(false);
        this.sessionType = 0;
        setNoticeTypeIsSet(false);
        this.noticeType = 0;
        this.userList = null;
        setThreadCreatorIdIsSet(false);
        this.threadCreatorId = 0;
    }

    public long getSeq() {
        return this.seq;
    }

    // Marks the field set and returns this so setters can be chained.
    public FollowMessageContent setSeq(long seq) {
        this.seq = seq;
        setSeqIsSet(true);
        return this;
    }

    // Only the flag is cleared; the value stays, and both schemes still write seq because required
    // fields are written whether or not they are set.
    public void unsetSeq() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SEQ_ISSET_ID);
    }

    /** Returns true if field seq is set (has been assigned a value) and false otherwise */
    public boolean isSetSeq() {
        return EncodingUtils.testBit(__isset_bitfield, __SEQ_ISSET_ID);
    }

    // Passing false has the same effect as unsetSeq.
    public void setSeqIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SEQ_ISSET_ID, value);
    }

    public byte getOperation() {
        return this.operation;
    }

    public FollowMessageContent setOperation(byte operation) {
        this.operation = operation;
        setOperationIsSet(true);
        return this;
    }

    public void unsetOperation() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OPERATION_ISSET_ID);
    }

    /** Returns true if field operation is set (has been assigned a value) and false otherwise */
    public boolean isSetOperation() {
        return EncodingUtils.testBit(__isset_bitfield, __OPERATION_ISSET_ID);
    }

    public void setOperationIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OPERATION_ISSET_ID, value);
    }

    public byte getSessionType() {
        return this.sessionType;
    }

    public FollowMessageContent setSessionType(byte sessionType) {
        this.sessionType = sessionType;
        setSessionTypeIsSet(true);
        return this;
    }

    public void unsetSessionType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID);
    }

    /** Returns true if field sessionType is set (has been assigned a value) and false otherwise */
    public boolean isSetSessionType() {
        return EncodingUtils.testBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID);
    }

    public void setSessionTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SESSIONTYPE_ISSET_ID, value);
    }

    public byte getNoticeType() {
        return this.noticeType;
    }

    public FollowMessageContent setNoticeType(byte noticeType) {
        this.noticeType = noticeType;
        setNoticeTypeIsSet(true);
        return this;
    }

    public void unsetNoticeType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NOTICETYPE_ISSET_ID);
    }

    /** Returns true if field noticeType is set (has been assigned a value) and false otherwise */
    public boolean isSetNoticeType() {
        return EncodingUtils.testBit(__isset_bitfield, __NOTICETYPE_ISSET_ID);
    }

    public void setNoticeTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NOTICETYPE_ISSET_ID, value);
    }

    // Reports 0 both for an unset list and for an empty one.
    public int getUserListSize() {
        return (this.userList == null) ? 0 : this.userList.size();
    }

    // Returns null when the list is unset, so callers must check before iterating.
    public Iterator<Integer> getUserListIterator() {
        return (this.userList == null) ? null : this.userList.iterator();
    }

    // Creates the list on first use, so adding one element also makes the field count as set.
    public void addToUserList(int elem) {
        if (this.userList == null) {
            this.userList = new ArrayList<>();
        }
        this.userList.add(elem);
    }

    public List<Integer> getUserList() {
        return this.userList;
    }

    // Stores the caller's list reference rather than a copy; passing null unsets the field.
    public FollowMessageContent setUserList(List<Integer> userList) {
        this.userList = userList;
        return this;
    }

    public void unsetUserList() {
        this.userList = null;
    }

    /** Returns true if field userList is set (has been assigned a value) and false otherwise */
    public boolean isSetUserList() {
        return this.userList != null;
    }

    // Only false has an effect; true cannot mark the field set, because presence follows the
    // reference and there is no list to create.
    public void setUserListIsSet(boolean value) {
        if (!value) {
            this.userList = null;
        }
    }

    public long getThreadCreatorId() {
        return this.threadCreatorId;
    }

    public FollowMessageContent setThreadCreatorId(long threadCreatorId) {
        this.threadCreatorId = threadCreatorId;
        setThreadCreatorIdIsSet(true);
        return this;
    }

    public void unsetThreadCreatorId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __THREADCREATORID_ISSET_ID);
    }

    /**
     * Returns true if field threadCreatorId is set (has been assigned a value) and false otherwise
     */
    public boolean isSetThreadCreatorId() {
        return EncodingUtils.testBit(__isset_bitfield, __THREADCREATORID_ISSET_ID);
    }

    public void setThreadCreatorIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __THREADCREATORID_ISSET_ID, value);
    }

    // A null value unsets the field; otherwise the value is cast to the field's boxed type, so for
    // example an Integer passed for SEQ throws ClassCastException, and a null field throws
    // NullPointerException at the switch.
    @Override
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case SEQ:
                if (value == null) {
                    unsetSeq();
                } else {
                    setSeq((Long) value);
                }
                break;

            case OPERATION:
                if (value == null) {
                    unsetOperation();
                } else {
                    setOperation((Byte) value);
                }
                break;

            case SESSION_TYPE:
                if (value == null) {
                    unsetSessionType();
                } else {
                    setSessionType((Byte) value);
                }
                break;

            case NOTICE_TYPE:
                if (value == null) {
                    unsetNoticeType();
                } else {
                    setNoticeType((Byte) value);
                }
                break;

            case USER_LIST:
                if (value == null) {
                    unsetUserList();
                } else {
                    setUserList((List<Integer>) value);
                }
                break;

            case THREAD_CREATOR_ID:
                if (value == null) {
                    unsetThreadCreatorId();
                } else {
                    setThreadCreatorId((Long) value);
                }
                break;

        }
    }

    // Boxes the current value whether or not its flag is set, so an unset noticeType still comes
    // back as Byte 0; USER_LIST returns the live list or null.
    @Override
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case SEQ:
                return Long.valueOf(getSeq());

            case OPERATION:
                return Byte.valueOf(getOperation());

            case SESSION_TYPE:
                return Byte.valueOf(getSessionType());

            case NOTICE_TYPE:
                return Byte.valueOf(getNoticeType());

            case USER_LIST:
                return getUserList();

            case THREAD_CREATOR_ID:
                return Long.valueOf(getThreadCreatorId());

        }
        throw new IllegalStateException();
    }

    // Unlike setFieldValue and getFieldValue, a null field is rejected here with
    // IllegalArgumentException before the switch runs.
    @Override public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case SEQ:
                return isSetSeq();
            case OPERATION:
                return isSetOperation();
            case SESSION_TYPE:
                return isSetSessionType();
            case NOTICE_TYPE:
                return isSetNoticeType();
            case USER_LIST:
                return isSetUserList();
            case THREAD_CREATOR_ID:
                return isSetThreadCreatorId();
        }
        throw new IllegalStateException();
    }

    // Delegates to the typed overload for any FollowMessageContent; every other type, and null, is
    // unequal.
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof FollowMessageContent) {
            return this.equals((FollowMessageContent) that);
        }
        return false;
    }

    // The three required fields are always compared by value, since their presence flags are
    // constant true; each optional field matches only if both sides leave it unset, or both set it
    // to the same value. For example, two objects whose noticeType is unset are equal even if the
    // stored bytes differ.
    public boolean equals(FollowMessageContent that) {
        if (that == null) {
            return false;
        }

        boolean this_present_seq = true;
        boolean that_present_seq = true;
        if (this_present_seq || that_present_seq) {
            if (!(this_present_seq && that_present_seq)) {
                return false;
            }
            if (this.seq != that.seq) {
                return false;
            }
        }

        boolean this_present_operation = true;
        boolean that_present_operation = true;
        if (this_present_operation || that_present_operation) {
            if (!(this_present_operation && that_present_operation)) {
                return false;
            }
            if (this.operation != that.operation) {
                return false;
            }
        }

        boolean this_present_sessionType = true;
        boolean that_present_sessionType = true;
        if (this_present_sessionType || that_present_sessionType) {
            if (!(this_present_sessionType && that_present_sessionType)) {
                return false;
            }
            if (this.sessionType != that.sessionType) {
                return false;
            }
        }

        boolean this_present_noticeType = true && this.isSetNoticeType();
        boolean that_present_noticeType = true && that.isSetNoticeType();
        if (this_present_noticeType || that_present_noticeType) {
            if (!(this_present_noticeType && that_present_noticeType)) {
                return false;
            }
            if (this.noticeType != that.noticeType) {
                return false;
            }
        }

        boolean this_present_userList = true && this.isSetUserList();
        boolean that_present_userList = true && that.isSetUserList();
        if (this_present_userList || that_present_userList) {
            if (!(this_present_userList && that_present_userList)) {
                return false;
            }
            // List.equals compares the elements pairwise in order, so [1, 2] and [2, 1] differ.
            if (!this.userList.equals(that.userList)) {
                return false;
            }
        }

        boolean this_present_threadCreatorId = true && this.isSetThreadCreatorId();
        boolean that_present_threadCreatorId = true && that.isSetThreadCreatorId();
        if (this_present_threadCreatorId || that_present_threadCreatorId) {
            if (!(this_present_threadCreatorId && that_present_threadCreatorId)) {
                return false;
            }
            if (this.threadCreatorId != that.threadCreatorId) {
                return false;
            }
        }

        return true;
    }

    // Adds a presence flag and, when present, the value for each field to a list and hashes that
    // list, mirroring equals, so values left behind in unset optional fields never change the
    // hash.
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_seq = true;
        list.add(Boolean.valueOf(present_seq));
        if (present_seq) {
            list.add(Long.valueOf(seq));
        }

        boolean present_operation = true;
        list.add(Boolean.valueOf(present_operation));
        if (present_operation) {
            list.add(Byte.valueOf(operation));
        }

        boolean present_sessionType = true;
        list.add(Boolean.valueOf(present_sessionType));
        if (present_sessionType) {
            list.add(Byte.valueOf(sessionType));
        }

        boolean present_noticeType = true && (isSetNoticeType());
        list.add(Boolean.valueOf(present_noticeType));
        if (present_noticeType) {
            list.add(Byte.valueOf(noticeType));
        }

        boolean present_userList = true && (isSetUserList());
        list.add(Boolean.valueOf(present_userList));
        if (present_userList) {
            list.add(userList);
        }

        boolean present_threadCreatorId = true && (isSetThreadCreatorId());
        list.add(Boolean.valueOf(present_threadCreatorId));
        if (present_threadCreatorId) {
            list.add(Long.valueOf(threadCreatorId));
        }

        return list.hashCode();
    }

    // Unlike equals, this checks the set flags of the required fields too; the first field that
    // differs decides the result, an unset field sorts before a set one because Boolean false
    // orders below true, and a null other throws NullPointerException at getClass.
    @Override
    public int compareTo(FollowMessageContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison =
                Boolean.valueOf(isSetSeq()).compareTo(Boolean.valueOf(other.isSetSeq()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSeq()) {
            // For example, seq 3 against seq 5 gives a negative result, and the remaining fields
            // are not examined.
            lastComparison = TBaseHelper.compareTo(this.seq, other.seq);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison =
                Boolean.valueOf(isSetOperation()).compareTo(Boolean.valueOf(other.isSetOperation()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperation()) {
            lastComparison = TBaseHelper.compareTo(this.operation, other.operation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison =
                Boolean.valueOf(isSetSessionType()).compareTo(Boolean.valueOf(other.isSetSessionType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSessionType()) {
            lastComparison = TBaseHelper.compareTo(this.sessionType, other.sessionType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison =
                Boolean.valueOf(isSetNoticeType()).compareTo(Boolean.valueOf(other.isSetNoticeType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNoticeType()) {
            lastComparison = TBaseHelper.compareTo(this.noticeType, other.noticeType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison =
                Boolean.valueOf(isSetUserList()).compareTo(Boolean.valueOf(other.isSetUserList()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserList()) {
            // TBaseHelper compares the list sizes first and then the elements in order, so [9]
            // sorts before [1, 2].
            lastComparison = TBaseHelper.compareTo(this.userList, other.userList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetThreadCreatorId())
                .compareTo(Boolean.valueOf(other.isSetThreadCreatorId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetThreadCreatorId()) {
            lastComparison = TBaseHelper.compareTo(this.threadCreatorId, other.threadCreatorId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    // Returns null for an id outside 1 to 6.
    @Override
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    // A compact or binary protocol reports StandardScheme and a TTupleProtocol reports
    // TupleScheme, so this call picks the matching inner scheme class.
    @Override
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    // Required fields always appear and optional ones only when set; for example seq 7, operation
    // 1, sessionType 2 and userList [3, 4] print as FollowMessageContent(seq:7, operation:1,
    // sessionType:2, userList:[3, 4]).
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FollowMessageContent(");
        boolean first = true;

        sb.append("seq:");
        sb.append(this.seq);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("operation:");
        sb.append(this.operation);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("sessionType:");
        sb.append(this.sessionType);
        first = false;
        if (isSetNoticeType()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("noticeType:");
            sb.append(this.noticeType);
            first = false;
        }
        if (isSetUserList()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("userList:");
            if (this.userList == null) {
                sb.append("null");
            } else {
                sb.append(this.userList);
            }
            first = false;
        }
        if (isSetThreadCreatorId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("threadCreatorId:");
            sb.append(this.threadCreatorId);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    // Does no checking, so the only required-field check is the one at the end of the standard
    // scheme's read.
    public void validate() throws TException {
    }

    // Java serialization writes and reads the struct through a Thrift protocol over the object stream.
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // TCompactProtocol reports the standard scheme, so the bytes written here are tagged
            // fields; a TException is wrapped so that callers of ObjectOutputStream see an
            // IOException.
            write(new org.apache.thrift.protocol.TCompactProtocol(
                    new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    // userList starts null here because the fields keep their default values during
    // deserialization; a failed read surfaces as an IOException that wraps the TException.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Java deserialization doesn't call the no-args constructor, so explicitly pre-initialize the object.
            __isset_bitfield = 0;
            read(new org.apache.thrift.protocol.TCompactProtocol(
                    new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    // Returns a new scheme object on every call; the scheme holds no state, so each read or write
    // is independent.
    private static class FollowMessageContentStandardSchemeFactory
            implements SchemeFactory {
        @Override
        public FollowMessageContentStandardScheme getScheme() {
            return new FollowMessageContentStandardScheme();
        }
    }

    // Reads tagged fields in whatever order they arrive; a field with an unknown id, or a known id
    // with an unexpected wire type, is skipped, so data written with a different field set still
    // parses.
    private static class FollowMessageContentStandardScheme extends StandardScheme<FollowMessageContent> {
        @Override
        public void read(TProtocol iprot, FollowMessageContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker that write emits after the last field.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1: // SEQ
                        if (schemeField.type == 10) {
                            struct.seq = iprot.readI64();
                            struct.setSeqIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // OPERATION
                        if (schemeField.type == 3) {
                            struct.operation = iprot.readByte();
                            struct.setOperationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // SESSION_TYPE
                        if (schemeField.type == 3) {
                            struct.sessionType = iprot.readByte();
                            struct.setSessionTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // NOTICE_TYPE
                        if (schemeField.type == 3) {
                            struct.noticeType = iprot.readByte();
                            struct.setNoticeTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // USER_LIST
                        if (schemeField.type == 15) {
                            {
                                TList listHeader = iprot.readListBegin();
                                // The list is presized from the element count in the incoming
                                // header, then filled with one readI32 per element.
                                struct.userList = new ArrayList<>(listHeader.size);
                                for (int index = 0; index < listHeader.size; ++index) {
                                    int element;
                                    element = iprot.readI32();
                                    struct.userList.add(element);
                                }
                                iprot.readListEnd();
                            }
                            struct.setUserListIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // THREAD_CREATOR_ID
                        if (schemeField.type == 10) {
                            struct.threadCreatorId = iprot.readI64();
                            struct.setThreadCreatorIdIsSet(true);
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
            // These checks run only after the whole struct is read; read never calls clear, so
            // reading into a used instance keeps any optional values that the input does not
            // overwrite.
            if (!struct.isSetSeq()) {
                throw new TProtocolException(
                        "Required field 'seq' was not found in serialized data! Struct: " + toString());
            }
            if (!struct.isSetOperation()) {
                throw new TProtocolException(
                        "Required field 'operation' was not found in serialized data! Struct: " + toString());
            }
            if (!struct.isSetSessionType()) {
                throw new TProtocolException(
                        "Required field 'sessionType' was not found in serialized data! Struct: " + toString());
            }
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, FollowMessageContent struct) throws TException {
            // The required fields are written unconditionally, even when their flags are clear,
            // while each optional field is written only when set.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SEQ_FIELD_DESC);
            oprot.writeI64(struct.seq);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(OPERATION_FIELD_DESC);
            oprot.writeByte(struct.operation);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SESSION_TYPE_FIELD_DESC);
            oprot.writeByte(struct.sessionType);
            oprot.writeFieldEnd();
            if (struct.isSetNoticeType()) {
                oprot.writeFieldBegin(NOTICE_TYPE_FIELD_DESC);
                oprot.writeByte(struct.noticeType);
                oprot.writeFieldEnd();
            }
            if (struct.userList != null) {
                if (struct.isSetUserList()) {
                    oprot.writeFieldBegin(USER_LIST_FIELD_DESC);
                    {
                        // The list header records the element type, i32, and the element count, so
                        // the reader knows how many readI32 calls follow.
                        oprot.writeListBegin(new TList((byte) 8, struct.userList.size()));
                        for (int userId : struct.userList) {
                            oprot.writeI32(userId);
                        }
                        oprot.writeListEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetThreadCreatorId()) {
                oprot.writeFieldBegin(THREAD_CREATOR_ID_FIELD_DESC);
                oprot.writeI64(struct.threadCreatorId);
                oprot.writeFieldEnd();
            }
            // The stop field ends the reader's loop; without it read would keep calling
            // readFieldBegin past the struct.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class FollowMessageContentTupleSchemeFactory
            implements SchemeFactory {
        @Override
        public FollowMessageContentTupleScheme getScheme() {
            return new FollowMessageContentTupleScheme();
        }
    }

    // Writes no field ids; both sides must agree on this exact order: seq, operation, sessionType,
    // a 3-bit presence mask, then noticeType, userList and threadCreatorId, each only when its bit
    // is set.
    private static class FollowMessageContentTupleScheme extends TupleScheme<FollowMessageContent> {
        @Override
        public void write(TProtocol prot, FollowMessageContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI64(struct.seq);
            oprot.writeByte(struct.operation);
            oprot.writeByte(struct.sessionType);
            // Bit 0 is noticeType, bit 1 userList and bit 2 threadCreatorId; for example, with
            // only noticeType and threadCreatorId set, bits 0 and 2 are on.
            BitSet optionals = new BitSet();
            if (struct.isSetNoticeType()) {
                optionals.set(0);
            }
            if (struct.isSetUserList()) {
                optionals.set(1);
            }
            if (struct.isSetThreadCreatorId()) {
                optionals.set(2);
            }
            // Exactly 3 bits are written, which the reader matches with readBitSet(3).
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetNoticeType()) {
                oprot.writeByte(struct.noticeType);
            }
            if (struct.isSetUserList()) {
                {
                    // A bare count takes the place of a list header, since the element type is
                    // fixed at i32.
                    oprot.writeI32(struct.userList.size());
                    for (int userId : struct.userList) {
                        oprot.writeI32(userId);
                    }
                }
            }
            if (struct.isSetThreadCreatorId()) {
                oprot.writeI64(struct.threadCreatorId);
            }
        }

        @Override
        public void read(TProtocol prot, FollowMessageContent struct) throws TException {
            // The required fields are read by position and marked set without any check, since the
            // tuple layout always contains them.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.seq = iprot.readI64();
            struct.setSeqIsSet(true);
            struct.operation = iprot.readByte();
            struct.setOperationIsSet(true);
            struct.sessionType = iprot.readByte();
            struct.setSessionTypeIsSet(true);
            // The mask decides which optional values follow; a bit left clear leaves that field's
            // existing value and flag unchanged.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.noticeType = iprot.readByte();
                struct.setNoticeTypeIsSet(true);
            }
            if (incoming.get(1)) {
                {
                    // The TList here only carries the element count read from the stream; no list
                    // header is read in this layout.
                    TList listHeader = new TList((byte) 8, iprot.readI32());
                    struct.userList = new ArrayList<>(listHeader.size);
                    for (int index = 0; index < listHeader.size; ++index) {
                        int element;
                        element = iprot.readI32();
                        struct.userList.add(element);
                    }
                }
                struct.setUserListIsSet(true);
            }
            if (incoming.get(2)) {
                struct.threadCreatorId = iprot.readI64();
                struct.setThreadCreatorIdIsSet(true);
            }
        }
    }

    /** The set of fields this struct contains, along with convenience methods for finding and
     * manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant pairs the wire field id with the name used by findByName and in the
         * metadata map.
         */
        SEQ((short) 1, "seq"),
        OPERATION((short) 2, "operation"),
        SESSION_TYPE((short) 3, "sessionType"),
        NOTICE_TYPE((short) 4, "noticeType"),
        USER_LIST((short) 5, "userList"),
        THREAD_CREATOR_ID((short) 6, "threadCreatorId");

        /**
         * Filled once from every constant's field name; the HashMap lookup in findByName is exact
         * and case-sensitive.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        /** Find the _Fields constant that matches fieldId, or null if its not found. */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1: // SEQ
                    return SEQ;
                case 2: // OPERATION
                    return OPERATION;
                case 3: // SESSION_TYPE
                    return SESSION_TYPE;
                case 4: // NOTICE_TYPE
                    return NOTICE_TYPE;
                case 5: // USER_LIST
                    return USER_LIST;
                case 6: // THREAD_CREATOR_ID
                    return THREAD_CREATOR_ID;
                default:
                    return null;
            }
        }

        /** Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found. */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Wraps findByThriftId and turns a null result into an IllegalArgumentException that
            // names the id.
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /** Find the _Fields constant that matches name, or null if its not found. */
        public static _Fields findByName(String name) {
            // Returns null for a name that matches no field, for example "Seq" with a capital S.
            return byName.get(name);
        }

        @Override public short getThriftFieldId() {
            return _thriftId;
        }

        @Override public String getFieldName() {
            return _fieldName;
        }
    }

}
