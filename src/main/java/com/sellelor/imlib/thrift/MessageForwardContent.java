/*
 * Holds a Thrift struct with two strings, a list of longs, two JID structs and a byte, and
 * converts it to and from Thrift protocols. Reference fields count as present when they are
 * non-null. The primitive byte has no null, so its presence is kept as one bit in a separate byte.
 * read and write choose a scheme by the protocol's scheme class. The standard scheme tags each
 * field with its id and type and skips anything it does not recognise. The tuple scheme writes a
 * six-bit presence mask followed by bare values in a fixed order, and Java serialization goes
 * through the compact protocol.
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
 * Field ids 1 to 6 must match across the descriptors, the _Fields enum, both schemes and
 * findByThriftId, so adding or renumbering a field means changing every one of them.
 */
public class MessageForwardContent implements Serializable, Cloneable, Comparable<MessageForwardContent>, TBase<MessageForwardContent, MessageForwardContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("MessageForwardContent");
    /**
     * The type codes here are Thrift wire types: 11 is string, 15 list, 12 struct and 3 byte. The
     * standard reader checks each incoming field against these same codes.
     */
    private static final TField TITLE_FIELD_DESC = new TField("title", (byte) 11, (short) 1);
    private static final TField DESCRIBE_FIELD_DESC = new TField("describe", (byte) 11, (short) 2);
    private static final TField SEQ_LIST_FIELD_DESC = new TField("seqList", (byte) 15, (short) 3);
    private static final TField SRC_FROM_FIELD_DESC = new TField("srcFrom", (byte) 12, (short) 4);
    private static final TField SRC_TO_FIELD_DESC = new TField("srcTo", (byte) 12, (short) 5);
    private static final TField SRC_SESSION_TYPE_FIELD_DESC = new TField("srcSessionType", (byte) 3, (short) 6);
    /**
     * The static block fills this with exactly two entries keyed by scheme class. If a protocol
     * reports any other scheme class, the lookup in read and write returns null and the call
     * throws a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String title;
    public String describe;
    public List<Long> seqList;
    public JID srcFrom;
    public JID srcTo;
    /**
     * Being primitive, this can't be null, so bit 0 of __isset_bitfield records whether it was
     * given.
     */
    public byte srcSessionType;
    private static final int __SRCSESSIONTYPE_ISSET_ID = 0;
    /**
     * Only bit 0 is used. The copy constructor copies it, and readObject zeroes it before
     * decoding.
     */
    private byte __isset_bitfield = 0;
    /**
     * Unmodifiable map from each field to its name, requirement and value type, built once in the
     * static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public MessageForwardContent() {
    }

    /**
     * Sets every field and marks srcSessionType present, so even a zero byte counts as given. The
     * list and the JIDs are stored by reference, not copied.
     */
    public MessageForwardContent(String title, String describe, List<Long> seqList, JID srcFrom, JID srcTo, byte srcSessionType) {
        this();
        this.title = title;
        this.describe = describe;
        this.seqList = seqList;
        this.srcFrom = srcFrom;
        this.srcTo = srcTo;
        this.srcSessionType = srcSessionType;
        setSrcSessionTypeIsSet(true);
    }

    /**
     * Copies the presence bits first, then gives the new object its own ArrayList and its own JID
     * instances. Changing the list or a nested JID of one object therefore leaves the other alone;
     * the strings and the byte are assigned directly.
     */
    public MessageForwardContent(MessageForwardContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.title = other.title;
        this.describe = other.describe;
        if (other.isSetSeqList()) {
            // The new ArrayList holds the same Long references, which is enough because Long is
            // immutable.
            this.seqList = new ArrayList<Long>(other.seqList);
        }
        if (other.isSetSrcFrom()) {
            this.srcFrom = new JID(other.srcFrom);
        }
        if (other.isSetSrcTo()) {
            this.srcTo = new JID(other.srcTo);
        }
        this.srcSessionType = other.srcSessionType;
    }

    /**
     * Same as the copy constructor, so it returns a new object and never this.
     */
    public MessageForwardContent deepCopy() {
        return new MessageForwardContent(this);
    }

    /**
     * Returns every field to its no-arg state: references become null, the presence bit is cleared
     * and the byte is zeroed, so isSet then reports false for all six fields.
     */
    @Override
    public void clear() {
        this.title = null;
        this.describe = null;
        this.seqList = null;
        this.srcFrom = null;
        this.srcTo = null;
        setSrcSessionTypeIsSet(false);
        this.srcSessionType = 0;
    }

    public String getTitle() {
        return this.title;
    }

    public MessageForwardContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public void unsetTitle() {
        this.title = null;
    }

    /**
     * Presence for reference fields means only non-null, so an empty string still counts as set.
     */
    public boolean isSetTitle() {
        return this.title != null;
    }

    /**
     * Passing true does nothing, because a reference field becomes present only when a non-null
     * value is assigned; false clears the field to null. The readers call this with true right
     * after assigning, which is why it is harmless there.
     */
    public void setTitleIsSet(boolean value) {
        if (!value) {
            this.title = null;
        }
    }

    public String getDescribe() {
        return this.describe;
    }

    public MessageForwardContent setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public void unsetDescribe() {
        this.describe = null;
    }

    public boolean isSetDescribe() {
        return this.describe != null;
    }

    public void setDescribeIsSet(boolean value) {
        if (!value) {
            this.describe = null;
        }
    }

    public List<Long> getSeqList() {
        return this.seqList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this object and in
     * anything it writes.
     */
    public MessageForwardContent setSeqList(List<Long> seqList) {
        this.seqList = seqList;
        return this;
    }

    public void unsetSeqList() {
        this.seqList = null;
    }

    public boolean isSetSeqList() {
        return this.seqList != null;
    }

    public void setSeqListIsSet(boolean value) {
        if (!value) {
            this.seqList = null;
        }
    }

    public JID getSrcFrom() {
        return this.srcFrom;
    }

    public MessageForwardContent setSrcFrom(JID srcFrom) {
        this.srcFrom = srcFrom;
        return this;
    }

    public void unsetSrcFrom() {
        this.srcFrom = null;
    }

    public boolean isSetSrcFrom() {
        return this.srcFrom != null;
    }

    public void setSrcFromIsSet(boolean value) {
        if (!value) {
            this.srcFrom = null;
        }
    }

    public JID getSrcTo() {
        return this.srcTo;
    }

    public MessageForwardContent setSrcTo(JID srcTo) {
        this.srcTo = srcTo;
        return this;
    }

    public void unsetSrcTo() {
        this.srcTo = null;
    }

    public boolean isSetSrcTo() {
        return this.srcTo != null;
    }

    public void setSrcToIsSet(boolean value) {
        if (!value) {
            this.srcTo = null;
        }
    }

    /**
     * Returns the stored byte whether or not its presence bit is set. After construction or clear
     * the value is 0.
     */
    public byte getSrcSessionType() {
        return this.srcSessionType;
    }

    /**
     * Any value, zero included, also sets the presence bit, which compareTo and the tuple writer
     * check.
     */
    public MessageForwardContent setSrcSessionType(byte srcSessionType) {
        this.srcSessionType = srcSessionType;
        setSrcSessionTypeIsSet(true);
        return this;
    }

    /**
     * Clears only the flag. The stored byte keeps its old value, and the standard writer, equals,
     * hashCode and toString still use it.
     */
    public void unsetSrcSessionType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SRCSESSIONTYPE_ISSET_ID);
    }

    public boolean isSetSrcSessionType() {
        return EncodingUtils.testBit(__isset_bitfield, __SRCSESSIONTYPE_ISSET_ID);
    }

    /**
     * Sets or clears bit 0 according to value and leaves the other bits as they are.
     */
    public void setSrcSessionTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SRCSESSIONTYPE_ISSET_ID, value);
    }

    /**
     * Generic setter reached through TBase. Null unsets the field; any other value is cast to the
     * field's type, so an object of the wrong class throws ClassCastException. The list is stored
     * without a copy.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TITLE:
                if (value == null) {
                    unsetTitle();
                } else {
                    setTitle((String) value);
                }
                break;
            case DESCRIBE:
                if (value == null) {
                    unsetDescribe();
                } else {
                    setDescribe((String) value);
                }
                break;
            case SEQ_LIST:
                if (value == null) {
                    unsetSeqList();
                } else {
                    setSeqList((List<Long>) value);
                }
                break;
            case SRC_FROM:
                if (value == null) {
                    unsetSrcFrom();
                } else {
                    setSrcFrom((JID) value);
                }
                break;
            case SRC_TO:
                if (value == null) {
                    unsetSrcTo();
                } else {
                    setSrcTo((JID) value);
                }
                break;
            case SRC_SESSION_TYPE:
                if (value == null) {
                    unsetSrcSessionType();
                } else {
                    // The Byte is unboxed and passed through setSrcSessionType, so the presence
                    // bit is set as well.
                    setSrcSessionType((Byte) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the raw field, so the byte comes back boxed as a Byte even when its presence bit is
     * clear. A null field throws a NullPointerException at the switch.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TITLE:
                return getTitle();
            case DESCRIBE:
                return getDescribe();
            case SEQ_LIST:
                return getSeqList();
            case SRC_FROM:
                return getSrcFrom();
            case SRC_TO:
                return getSrcTo();
            case SRC_SESSION_TYPE:
                return getSrcSessionType();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected explicitly before the switch. For the byte, this reports the presence bit
     * rather than the value.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TITLE:
                return isSetTitle();
            case DESCRIBE:
                return isSetDescribe();
            case SEQ_LIST:
                return isSetSeqList();
            case SRC_FROM:
                return isSetSrcFrom();
            case SRC_TO:
                return isSetSrcTo();
            case SRC_SESSION_TYPE:
                return isSetSrcSessionType();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Only another MessageForwardContent can be equal; null and other types give false.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof MessageForwardContent) {
            return this.equals((MessageForwardContent) that);
        }
        return false;
    }

    /**
     * Walks the fields in id order and returns at the first difference. For a reference field, two
     * nulls count as equal and one null as different; otherwise the values' own equals decides, so
     * two lists must hold the same numbers in the same order.
     */
    public boolean equals(MessageForwardContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_title = this.isSetTitle();
        boolean that_present_title = that.isSetTitle();
        if (this_present_title || that_present_title) {
            if (!(this_present_title && that_present_title)) {
                return false;
            }
            if (!this.title.equals(that.title)) {
                return false;
            }
        }
        boolean this_present_describe = this.isSetDescribe();
        boolean that_present_describe = that.isSetDescribe();
        if (this_present_describe || that_present_describe) {
            if (!(this_present_describe && that_present_describe)) {
                return false;
            }
            if (!this.describe.equals(that.describe)) {
                return false;
            }
        }
        boolean this_present_seqList = this.isSetSeqList();
        boolean that_present_seqList = that.isSetSeqList();
        if (this_present_seqList || that_present_seqList) {
            if (!(this_present_seqList && that_present_seqList)) {
                return false;
            }
            if (!this.seqList.equals(that.seqList)) {
                return false;
            }
        }
        boolean this_present_srcFrom = this.isSetSrcFrom();
        boolean that_present_srcFrom = that.isSetSrcFrom();
        if (this_present_srcFrom || that_present_srcFrom) {
            if (!(this_present_srcFrom && that_present_srcFrom)) {
                return false;
            }
            if (!this.srcFrom.equals(that.srcFrom)) {
                return false;
            }
        }
        boolean this_present_srcTo = this.isSetSrcTo();
        boolean that_present_srcTo = that.isSetSrcTo();
        if (this_present_srcTo || that_present_srcTo) {
            if (!(this_present_srcTo && that_present_srcTo)) {
                return false;
            }
            if (!this.srcTo.equals(that.srcTo)) {
                return false;
            }
        }
        // The byte is treated as present on both sides, so only its value is compared and its
        // presence bit plays no part. An unset 0 therefore equals a set 0.
        boolean this_present_srcSessionType = true;
        boolean that_present_srcSessionType = true;
        if (this_present_srcSessionType || that_present_srcSessionType) {
            if (!(this_present_srcSessionType && that_present_srcSessionType)) {
                return false;
            }
            if (this.srcSessionType != that.srcSessionType) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a list of presence flags and present values in the same order that equals checks
     * them, then hashes that list, so equal objects get equal hashes. Example: with only title
     * set, the list is true, title, false, false, false, false, then true and the byte.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_title = isSetTitle();
        list.add(present_title);
        if (present_title) {
            list.add(title);
        }
        boolean present_describe = isSetDescribe();
        list.add(present_describe);
        if (present_describe) {
            list.add(describe);
        }
        boolean present_seqList = isSetSeqList();
        list.add(present_seqList);
        if (present_seqList) {
            list.add(seqList);
        }
        boolean present_srcFrom = isSetSrcFrom();
        list.add(present_srcFrom);
        if (present_srcFrom) {
            list.add(srcFrom);
        }
        boolean present_srcTo = isSetSrcTo();
        list.add(present_srcTo);
        if (present_srcTo) {
            list.add(srcTo);
        }
        boolean present_srcSessionType = true;
        list.add(present_srcSessionType);
        if (present_srcSessionType) {
            list.add(srcSessionType);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name when the classes differ, then field by field in id order. For each
     * field an unset value sorts before a set one, because Boolean false compares below true, and
     * values are compared only when both are set. Example: if this has a title and other does not,
     * true is compared with false and 1 is returned at once.
     */
    @Override
    public int compareTo(MessageForwardContent other) {
        // A null other throws a NullPointerException here.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetTitle()).compareTo(other.isSetTitle());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTitle()) {
            lastComparison = TBaseHelper.compareTo(this.title, other.title);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDescribe()).compareTo(other.isSetDescribe());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDescribe()) {
            lastComparison = TBaseHelper.compareTo(this.describe, other.describe);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSeqList()).compareTo(other.isSetSeqList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSeqList()) {
            lastComparison = TBaseHelper.compareTo(this.seqList, other.seqList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSrcFrom()).compareTo(other.isSetSrcFrom());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSrcFrom()) {
            lastComparison = TBaseHelper.compareTo(this.srcFrom, other.srcFrom);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSrcTo()).compareTo(other.isSetSrcTo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSrcTo()) {
            lastComparison = TBaseHelper.compareTo(this.srcTo, other.srcTo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Unlike equals and hashCode, this step checks the presence bit, so an unset byte sorts
        // before a set one even when both hold the same value.
        lastComparison = Boolean.valueOf(isSetSrcSessionType()).compareTo(other.isSetSrcSessionType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSrcSessionType()) {
            lastComparison = TBaseHelper.compareTo(this.srcSessionType, other.srcSessionType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for any id outside 1 to 6.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Gets a new scheme object on each call and fills this object in place. Fields missing from
     * the input keep whatever they held before.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Uses the same lookup. The standard scheme validates before writing; the tuple scheme does
     * not.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints every field, with null references shown as null and the byte as a number even when
     * its presence bit is clear; the first flag keeps the comma off the first entry. Example: a
     * new object prints MessageForwardContent(title:null, describe:null, seqList:null,
     * srcFrom:null, srcTo:null, srcSessionType:0).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MessageForwardContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("title:");
        if (this.title == null) {
            sb.append("null");
        } else {
            sb.append(this.title);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("describe:");
        if (this.describe == null) {
            sb.append("null");
        } else {
            sb.append(this.describe);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("seqList:");
        if (this.seqList == null) {
            sb.append("null");
        } else {
            sb.append(this.seqList);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("srcFrom:");
        if (this.srcFrom == null) {
            sb.append("null");
        } else {
            sb.append(this.srcFrom);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("srcTo:");
        if (this.srcTo == null) {
            sb.append("null");
        } else {
            sb.append(this.srcTo);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("srcSessionType:");
        sb.append(this.srcSessionType);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks no fields of its own. It only asks each non-null JID to validate itself, and any
     * TException from that reaches the caller.
     */
    public void validate() throws TException {
        if (srcFrom != null) {
            srcFrom.validate();
        }
        if (srcTo != null) {
            srcTo.validate();
        }
    }

    /**
     * Java serialization writes the object as a compact-protocol Thrift stream over the object
     * stream. That protocol reports the standard scheme, so the tagged writer is used, and a
     * TException is wrapped in the IOException that serialization expects.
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
            // Clears the presence bits first, so the byte counts as set only if the stream carries
            // it.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers the two schemes under the classes that protocols return from getScheme, then
        // builds the metadata. Requirement code 3 marks each field as neither required nor
        // optional, and addStructMetaDataMap publishes the map in Thrift's shared metadata
        // registry.
        schemes.put(StandardScheme.class, new MessageForwardContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new MessageForwardContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.TITLE, new FieldMetaData("title", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DESCRIBE, new FieldMetaData("describe", (byte) 3, new FieldValueMetaData((byte) 11)));
        // Describes seqList as a list whose elements are type 10, Thrift's 64-bit integer.
        tmpMap.put(_Fields.SEQ_LIST, new FieldMetaData("seqList", (byte) 3, new ListMetaData((byte) 15, new FieldValueMetaData((byte) 10))));
        tmpMap.put(_Fields.SRC_FROM, new FieldMetaData("srcFrom", (byte) 3, new StructMetaData((byte) 12, JID.class)));
        tmpMap.put(_Fields.SRC_TO, new FieldMetaData("srcTo", (byte) 3, new StructMetaData((byte) 12, JID.class)));
        tmpMap.put(_Fields.SRC_SESSION_TYPE, new FieldMetaData("srcSessionType", (byte) 3, new FieldValueMetaData((byte) 3)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(MessageForwardContent.class, metaDataMap);
    }

    /**
     * Returns a new scheme each time read or write runs; the scheme classes have no fields to
     * share.
     */
    private static class MessageForwardContentStandardSchemeFactory implements SchemeFactory {
        public MessageForwardContentStandardScheme getScheme() {
            return new MessageForwardContentStandardScheme();
        }
    }

    private static class MessageForwardContentStandardScheme extends StandardScheme<MessageForwardContent> {

        /**
         * Reads tagged fields in any order until the stop marker. A known id with the expected
         * type is decoded and assigned. A known id with another type, or an id outside 1 to 6, is
         * skipped with TProtocolUtil.skip, so unfamiliar data is passed over instead of failing
         * the read. Validation runs only after the whole struct has been read.
         */
        public void read(TProtocol iprot, MessageForwardContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's stop marker, which ends the field list.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 11) {
                            struct.title = iprot.readString();
                            struct.setTitleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.describe = iprot.readString();
                            struct.setDescribeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 15) {
                            // The capacity comes from the size in the list header, and exactly
                            // that many 64-bit values are then read.
                            TList _list28 = iprot.readListBegin();
                            struct.seqList = new ArrayList<Long>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                long _elem28 = iprot.readI64();
                                struct.seqList.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setSeqListIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 12) {
                            // A new JID replaces any earlier one and reads its own nested struct
                            // from the same protocol.
                            struct.srcFrom = new JID();
                            struct.srcFrom.read(iprot);
                            struct.setSrcFromIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 12) {
                            struct.srcTo = new JID();
                            struct.srcTo.read(iprot);
                            struct.setSrcToIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 3) {
                            // The field is assigned directly rather than through the setter, so
                            // the presence bit has to be set explicitly on the next line.
                            struct.srcSessionType = iprot.readByte();
                            struct.setSrcSessionTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // An id not known here is skipped as one whole value, nested structs included.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Validates, then writes fields in id order. Null references are left out entirely, but
         * the byte is always written whatever its presence bit says, and the stop marker follows.
         */
        public void write(TProtocol oprot, MessageForwardContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.title != null) {
                oprot.writeFieldBegin(TITLE_FIELD_DESC);
                oprot.writeString(struct.title);
                oprot.writeFieldEnd();
            }
            if (struct.describe != null) {
                oprot.writeFieldBegin(DESCRIBE_FIELD_DESC);
                oprot.writeString(struct.describe);
                oprot.writeFieldEnd();
            }
            if (struct.seqList != null) {
                oprot.writeFieldBegin(SEQ_LIST_FIELD_DESC);
                // The list header carries element type 10 and the current size. A null element
                // would throw a NullPointerException when it is unboxed for writeI64.
                oprot.writeListBegin(new TList((byte) 10, struct.seqList.size()));
                for (Long _e16 : struct.seqList) {
                    oprot.writeI64(_e16);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            if (struct.srcFrom != null) {
                oprot.writeFieldBegin(SRC_FROM_FIELD_DESC);
                struct.srcFrom.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.srcTo != null) {
                oprot.writeFieldBegin(SRC_TO_FIELD_DESC);
                struct.srcTo.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SRC_SESSION_TYPE_FIELD_DESC);
            oprot.writeByte(struct.srcSessionType);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class MessageForwardContentTupleSchemeFactory implements SchemeFactory {
        public MessageForwardContentTupleScheme getScheme() {
            return new MessageForwardContentTupleScheme();
        }
    }

    /**
     * Compact tuple encoding with no field ids or types on the wire: a six-bit mask says which
     * fields follow, and their values come after it in id order. Reader and writer must agree
     * exactly on field order and count, and adding a field changes the format.
     */
    private static class MessageForwardContentTupleScheme extends TupleScheme<MessageForwardContent> {

        @Override
        public void write(TProtocol prot, MessageForwardContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit n stands for the field with id n+1. Example: with title and seqList set and the
            // byte unset, bits 0 and 2 are set and only those two values follow.
            BitSet optionals = new BitSet();
            if (struct.isSetTitle()) {
                optionals.set(0);
            }
            if (struct.isSetDescribe()) {
                optionals.set(1);
            }
            if (struct.isSetSeqList()) {
                optionals.set(2);
            }
            if (struct.isSetSrcFrom()) {
                optionals.set(3);
            }
            if (struct.isSetSrcTo()) {
                optionals.set(4);
            }
            if (struct.isSetSrcSessionType()) {
                optionals.set(5);
            }
            // Exactly six bits go out, one per field, and the reader reads the same number back.
            oprot.writeBitSet(optionals, 6);
            if (struct.isSetTitle()) {
                oprot.writeString(struct.title);
            }
            if (struct.isSetDescribe()) {
                oprot.writeString(struct.describe);
            }
            if (struct.isSetSeqList()) {
                // The list is written as a bare i32 count followed by the values, with no list
                // header.
                oprot.writeI32(struct.seqList.size());
                for (Long _e16 : struct.seqList) {
                    oprot.writeI64(_e16);
                }
            }
            if (struct.isSetSrcFrom()) {
                struct.srcFrom.write(oprot);
            }
            if (struct.isSetSrcTo()) {
                struct.srcTo.write(oprot);
            }
            // Unlike the standard scheme, this writes the byte only when its presence bit is set.
            if (struct.isSetSrcSessionType()) {
                oprot.writeByte(struct.srcSessionType);
            }
        }

        /**
         * Mirrors write: it reads the six-bit mask, then each present value in the same order. It
         * does not call validate, and fields whose bit is clear keep their current values.
         */
        @Override
        public void read(TProtocol prot, MessageForwardContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(6);
            if (incoming.get(0)) {
                struct.title = iprot.readString();
                struct.setTitleIsSet(true);
            }
            if (incoming.get(1)) {
                struct.describe = iprot.readString();
                struct.setDescribeIsSet(true);
            }
            if (incoming.get(2)) {
                // Element type 10 is filled in locally because the tuple encoding carries only the
                // count.
                TList _list16 = new TList((byte) 10, iprot.readI32());
                struct.seqList = new ArrayList<Long>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    long _elem16 = iprot.readI64();
                    struct.seqList.add(_elem16);
                }
                struct.setSeqListIsSet(true);
            }
            if (incoming.get(3)) {
                struct.srcFrom = new JID();
                struct.srcFrom.read(iprot);
                struct.setSrcFromIsSet(true);
            }
            if (incoming.get(4)) {
                struct.srcTo = new JID();
                struct.srcTo.read(iprot);
                struct.setSrcToIsSet(true);
            }
            if (incoming.get(5)) {
                struct.srcSessionType = iprot.readByte();
                struct.setSrcSessionTypeIsSet(true);
            }
        }
    }

    /**
     * Ties each field to its Thrift id and name; findByThriftId and the byName map both resolve to
     * these constants.
     */
    public static enum _Fields implements TFieldIdEnum {
        TITLE((short) 1, "title"),
        DESCRIBE((short) 2, "describe"),
        SEQ_LIST((short) 3, "seqList"),
        SRC_FROM((short) 4, "srcFrom"),
        SRC_TO((short) 5, "srcTo"),
        SRC_SESSION_TYPE((short) 6, "srcSessionType");

        /**
         * Filled in the static block below from every constant, keyed by the same names that the
         * descriptors use.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an unknown id, and fieldForId passes that null on unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TITLE;
                case 2:
                    return DESCRIBE;
                case 3:
                    return SEQ_LIST;
                case 4:
                    return SRC_FROM;
                case 5:
                    return SRC_TO;
                case 6:
                    return SRC_SESSION_TYPE;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException with the id in the
         * message.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Needs an exact, case-sensitive match on the field name and returns null when nothing
         * matches.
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
