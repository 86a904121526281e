/*
 * Holds one Thrift struct: a 64-bit event id as field 1 and a list of SharedVideoInfo structs as
 * field 2, both declared required in the field metadata. The read and write methods hand off to a
 * scheme object chosen by the protocol's scheme class. The standard scheme reads and writes tagged
 * fields and skips unknown or mistyped ones. The tuple scheme writes both values by position with
 * no tags. Presence of eventId is a bit in __isset_bitfield, since a primitive long cannot be
 * null. Presence of videoInfos is simply a non-null list. Java serialization goes through the
 * binary protocol.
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
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

public class SharedVideoContent implements Serializable, Cloneable, Comparable<SharedVideoContent>, TBase<SharedVideoContent, SharedVideoContent._Fields> {
    /**
     * Type codes follow Thrift's TType constants: 10 is I64 and 15 is LIST. The short values are
     * the field ids written on the wire by the standard scheme.
     */
    private static final TStruct STRUCT_DESC = new TStruct("SharedVideoContent");
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    private static final TField VIDEO_INFOS_FIELD_DESC = new TField("videoInfos", (byte) 15, (short) 2);
    /**
     * Keyed by the scheme class a protocol reports. The static block registers only StandardScheme
     * and TupleScheme, so read and write find a factory only for those two.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Bit 0 of __isset_bitfield records whether eventId holds a real value. A long field cannot
     * signal absence by null.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    private byte __isset_bitfield;
    public long eventId;
    public List<SharedVideoInfo> videoInfos;
    /**
     * Unmodifiable after the static block. It is also registered globally with FieldMetaData under
     * this class.
     */
    public static final Map<SharedVideoContent._Fields, FieldMetaData> metaDataMap;

    public SharedVideoContent() {
        this.__isset_bitfield = 0;
    }

    /**
     * Marks eventId as set even when the value is 0. The list is stored by reference, so later
     * changes through the caller's list show up here.
     */
    public SharedVideoContent(long eventId, List<SharedVideoInfo> videoInfos) {
        this();
        this.eventId = eventId;
        this.setEventIdIsSet(true);
        this.videoInfos = videoInfos;
    }

    /**
     * Copies the isset bits and eventId as they stand. It rebuilds videoInfos as a new ArrayList
     * holding a SharedVideoInfo copy of each element, so the two structs share no list or element.
     * A null source list leaves this list null.
     */
    public SharedVideoContent(SharedVideoContent other) {
        this.__isset_bitfield = 0;
        this.__isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
        if (other.isSetVideoInfos()) {
            List<SharedVideoInfo> __this__videoInfos = new ArrayList(other.videoInfos.size());
            Iterator iterator = other.videoInfos.iterator();

            while(iterator.hasNext()) {
                SharedVideoInfo other_element = (SharedVideoInfo)iterator.next();
                __this__videoInfos.add(new SharedVideoInfo(other_element));
            }

            this.videoInfos = __this__videoInfos;
        }

    }

    public SharedVideoContent deepCopy() {
        return new SharedVideoContent(this);
    }

    /**
     * Resets both fields to their unset state: bit 0 cleared with eventId 0, and videoInfos null.
     */
    public void clear() {
        this.setEventIdIsSet(false);
        this.eventId = 0L;
        this.videoInfos = null;
    }

    public long getEventId() {
        return this.eventId;
    }

    public SharedVideoContent setEventId(long eventId) {
        this.eventId = eventId;
        this.setEventIdIsSet(true);
        return this;
    }

    public void unsetEventId() {
        // Only clears the presence bit. The stored long keeps its old value, and getEventId still
        // returns it.
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetEventId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setEventIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public int getVideoInfosSize() {
        return this.videoInfos == null ? 0 : this.videoInfos.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is absent. Callers must check before
     * iterating.
     */
    public Iterator<SharedVideoInfo> getVideoInfosIterator() {
        return this.videoInfos == null ? null : this.videoInfos.iterator();
    }

    /**
     * Creates the list on first use, so adding to an unset struct makes videoInfos present.
     */
    public void addToVideoInfos(SharedVideoInfo elem) {
        if (this.videoInfos == null) {
            this.videoInfos = new ArrayList();
        }

        this.videoInfos.add(elem);
    }

    public List<SharedVideoInfo> getVideoInfos() {
        return this.videoInfos;
    }

    public SharedVideoContent setVideoInfos(List<SharedVideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
        return this;
    }

    public void unsetVideoInfos() {
        this.videoInfos = null;
    }

    public boolean isSetVideoInfos() {
        return this.videoInfos != null;
    }

    /**
     * Presence of this field is the list being non-null. So true cannot create a list and has no
     * effect; only false clears it.
     */
    public void setVideoInfosIsSet(boolean value) {
        if (!value) {
            this.videoInfos = null;
        }

    }

    /**
     * A null value unsets the field. For EVENT_ID a non-null value must be a Long, and for
     * VIDEO_INFOS a List, or the cast throws ClassCastException.
     */
    public void setFieldValue(SharedVideoContent._Fields field, Object value) {
        switch(field) {
        case EVENT_ID:
            if (value == null) {
                this.unsetEventId();
            } else {
                this.setEventId((Long)value);
            }
            break;
        case VIDEO_INFOS:
            if (value == null) {
                this.unsetVideoInfos();
            } else {
                this.setVideoInfos((List)value);
            }
        }

    }

    /**
     * eventId is returned boxed whether or not its presence bit is set, so an unset id comes back
     * as its last stored value.
     */
    public Object getFieldValue(SharedVideoContent._Fields field) {
        switch(field) {
        case EVENT_ID:
            return this.getEventId();
        case VIDEO_INFOS:
            return this.getVideoInfos();
        default:
            throw new IllegalStateException();
        }
    }

    public boolean isSet(SharedVideoContent._Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
            case EVENT_ID:
                return this.isSetEventId();
            case VIDEO_INFOS:
                return this.isSetVideoInfos();
            default:
                throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        return that == null ? false : (that instanceof SharedVideoContent ? this.equals((SharedVideoContent)that) : false);
    }

    /**
     * eventId is compared on value alone, since both presence flags are fixed true here. The isset
     * bit takes no part. For videoInfos, two absent lists match and one absent list does not.
     * Otherwise List.equals compares the elements in order.
     */
    public boolean equals(SharedVideoContent that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_eventId = true;
            boolean that_present_eventId = true;
            if (this_present_eventId || that_present_eventId) {
                if (!this_present_eventId || !that_present_eventId) {
                    return false;
                }

                if (this.eventId != that.eventId) {
                    return false;
                }
            }

            boolean this_present_videoInfos = this.isSetVideoInfos();
            boolean that_present_videoInfos = that.isSetVideoInfos();
            if (this_present_videoInfos || that_present_videoInfos) {
                if (!this_present_videoInfos || !that_present_videoInfos) {
                    return false;
                }

                if (!this.videoInfos.equals(that.videoInfos)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Builds a list of presence flags and values in the same order equals checks them, so equal
     * structs give equal hashes. For example, eventId 5 with no list hashes the list [true, 5L,
     * false].
     */
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_eventId = true;
        list.add(present_eventId);
        if (present_eventId) {
            list.add(this.eventId);
        }

        boolean present_videoInfos = this.isSetVideoInfos();
        list.add(present_videoInfos);
        if (present_videoInfos) {
            list.add(this.videoInfos);
        }

        return list.hashCode();
    }

    /**
     * Orders by class name when the classes differ. Otherwise it compares presence first, where
     * false sorts before true, then the value, for eventId and then for videoInfos. The first
     * non-zero result decides.
     */
    public int compareTo(SharedVideoContent other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetEventId()).compareTo(other.isSetEventId());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetEventId()) {
                    lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetVideoInfos()).compareTo(other.isSetVideoInfos());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetVideoInfos()) {
                        lastComparison = TBaseHelper.compareTo(this.videoInfos, other.videoInfos);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    public SharedVideoContent._Fields fieldForId(int fieldId) {
        return SharedVideoContent._Fields.findByThriftId(fieldId);
    }

    /**
     * The protocol picks the scheme: a tuple protocol reads positional data, and other protocols
     * read tagged fields. Both schemes replace this struct's fields in place.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * eventId is printed even when its presence bit is clear. A null list prints as the word null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("SharedVideoContent(");
        boolean first = true;
        sb.append("eventId:");
        sb.append(this.eventId);
        first = false;
        if (!first) {
            sb.append(", ");
        }

        sb.append("videoInfos:");
        if (this.videoInfos == null) {
            sb.append("null");
        } else {
            sb.append(this.videoInfos);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only videoInfos. eventId's presence is enforced by the standard scheme's read after
     * the stop marker, not here.
     */
    public void validate() throws TException {
        if (this.videoInfos == null) {
            throw new TProtocolException("Required field 'videoInfos' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Java serialization writes the struct in Thrift binary form. The standard scheme validates
     * first, so a null videoInfos fails here as an IOException wrapping the TProtocolException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new org.apache.thrift.protocol.TBinaryProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears the presence bits so that only a successful read of eventId marks it set.
            this.__isset_bitfield = 0;
            this.read(new org.apache.thrift.protocol.TBinaryProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // Must run before any read or write, because those look up their scheme in this map.
        schemes.put(StandardScheme.class, new SharedVideoContent.SharedVideoContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SharedVideoContent.SharedVideoContentTupleSchemeFactory());
        Map<SharedVideoContent._Fields, FieldMetaData> tmpMap = new EnumMap(SharedVideoContent._Fields.class);
        // A requirement code of 1 is TFieldRequirementType.REQUIRED. Field 2 is described as a
        // list (15) of structs (12) of type SharedVideoInfo.
        tmpMap.put(SharedVideoContent._Fields.EVENT_ID, new FieldMetaData("eventId", (byte)1, new FieldValueMetaData((byte)10)));
        tmpMap.put(SharedVideoContent._Fields.VIDEO_INFOS, new FieldMetaData("videoInfos", (byte)1, new ListMetaData((byte)15, new StructMetaData((byte)12, SharedVideoInfo.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SharedVideoContent.class, metaDataMap);
    }

    /**
     * Maps Thrift field ids and names to the two fields. setFieldValue, getFieldValue and isSet
     * switch on it.
     */
    public static enum _Fields implements TFieldIdEnum {
        EVENT_ID((short)1, "eventId"),
        VIDEO_INFOS((short)2, "videoInfos");

        private static final Map<String, SharedVideoContent._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Unknown ids such as 3 return null rather than throwing. This lets callers skip fields
         * they do not know.
         */
        public static SharedVideoContent._Fields findByThriftId(int fieldId) {
            switch(fieldId) {
            case 1:
                return EVENT_ID;
            case 2:
                return VIDEO_INFOS;
            default:
                return null;
            }
        }

        public static SharedVideoContent._Fields findByThriftIdOrThrow(int fieldId) {
            SharedVideoContent._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Looks names up in byName, filled by the enum's static block. An unknown or misspelled
         * name returns null.
         */
        public static SharedVideoContent._Fields findByName(String name) {
            return (SharedVideoContent._Fields)byName.get(name);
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
            // Indexes every constant by its field name, for example "videoInfos" to VIDEO_INFOS.
            Iterator iterator = EnumSet.allOf(SharedVideoContent._Fields.class).iterator();

            while(iterator.hasNext()) {
                SharedVideoContent._Fields field = (SharedVideoContent._Fields)iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }

    private static class SharedVideoContentTupleSchemeFactory implements SchemeFactory {
        private SharedVideoContentTupleSchemeFactory() {
        }

        public SharedVideoContent.SharedVideoContentTupleScheme getScheme() {
            return new SharedVideoContent.SharedVideoContentTupleScheme();
        }
    }

    /**
     * The tuple format has no field headers or optional bitset. Writer and reader must agree on
     * the exact order: the i64 id, an i32 element count, then each element.
     */
    private static class SharedVideoContentTupleScheme extends TupleScheme<SharedVideoContent> {
        private SharedVideoContentTupleScheme() {
        }

        /**
         * Unlike the standard writer, this does not call validate. A null videoInfos fails with
         * NullPointerException at the size call.
         */
        public void write(TProtocol prot, SharedVideoContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI64(struct.eventId);
            oprot.writeI32(struct.videoInfos.size());
            Iterator iterator = struct.videoInfos.iterator();

            while(iterator.hasNext()) {
                SharedVideoInfo info = (SharedVideoInfo)iterator.next();
                info.write(oprot);
            }

        }

        public void read(TProtocol prot, SharedVideoContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.eventId = iprot.readI64();
            struct.setEventIdIsSet(true);
            // The count comes straight from the stream as an i32. The element type is fixed at 12
            // (STRUCT) instead of being read, because the tuple writer sends no type byte.
            org.apache.thrift.protocol.TList list = new org.apache.thrift.protocol.TList((byte)12, iprot.readI32());
            struct.videoInfos = new ArrayList(list.size);

            for(int i = 0; i < list.size; ++i) {
                SharedVideoInfo info = new SharedVideoInfo();
                info.read(iprot);
                struct.videoInfos.add(info);
            }

            // Has no effect beyond documentation, since the list assigned above already makes the
            // field present.
            struct.setVideoInfosIsSet(true);
        }
    }

    private static class SharedVideoContentStandardSchemeFactory implements SchemeFactory {
        private SharedVideoContentStandardSchemeFactory() {
        }

        public SharedVideoContent.SharedVideoContentStandardScheme getScheme() {
            return new SharedVideoContent.SharedVideoContentStandardScheme();
        }
    }

    private static class SharedVideoContentStandardScheme extends StandardScheme<SharedVideoContent> {
        private SharedVideoContentStandardScheme() {
        }

        /**
         * Reads field headers until one has type 0 (STOP). A field with a known id but the wrong
         * type is skipped, as are unknown ids, so newer writers with extra fields still parse.
         * Only after STOP does it require eventId's bit and call validate. The struct is therefore
         * partly filled when those checks throw.
         */
        public void read(TProtocol iprot, SharedVideoContent struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    if (!struct.isSetEventId()) {
                        throw new TProtocolException("Required field 'eventId' was not found in serialized data! Struct: " + struct.toString());
                    }

                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                case 1:
                    if (schemeField.type == 10) {
                        // Setting the bit here is what lets the check after STOP pass. Without it,
                        // a struct read with id 0 would be indistinguishable from a missing id.
                        struct.eventId = iprot.readI64();
                        struct.setEventIdIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 15) {
                        org.apache.thrift.protocol.TList list = iprot.readListBegin();
                        // A repeated field 2 replaces any list read earlier rather than appending
                        // to it.
                        struct.videoInfos = new ArrayList(list.size);

                        for(int i = 0; i < list.size; ++i) {
                            SharedVideoInfo info = new SharedVideoInfo();
                            info.read(iprot);
                            struct.videoInfos.add(info);
                        }

                        iprot.readListEnd();
                        struct.setVideoInfosIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        /**
         * Validates before writing anything, so a missing list throws before a partial struct
         * reaches the stream. eventId is always written, even when its bit is clear.
         */
        public void write(TProtocol oprot, SharedVideoContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(SharedVideoContent.STRUCT_DESC);
            oprot.writeFieldBegin(SharedVideoContent.EVENT_ID_FIELD_DESC);
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            if (struct.videoInfos != null) {
                oprot.writeFieldBegin(SharedVideoContent.VIDEO_INFOS_FIELD_DESC);
                // The list header carries element type 12 and the current size. The size must
                // match the number of elements written after it, so the list must not change
                // during the write.
                oprot.writeListBegin(new org.apache.thrift.protocol.TList((byte)12, struct.videoInfos.size()));
                Iterator iterator = struct.videoInfos.iterator();

                while(iterator.hasNext()) {
                    SharedVideoInfo info = (SharedVideoInfo)iterator.next();
                    info.write(oprot);
                }

                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }

            // The STOP marker is what ends the reader's field loop. Without it, the standard read
            // would keep consuming whatever follows.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
