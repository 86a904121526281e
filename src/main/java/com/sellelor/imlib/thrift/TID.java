/*
 * Holds a thread identifier made of a short type number and a string id, and converts it to and
 * from Thrift wire formats. read and write look up a factory in a static table keyed by the
 * protocol's scheme class, so a field-tagged standard protocol uses TIDStandardScheme and a tuple
 * protocol uses TIDTupleScheme. Whether threadType is set is kept as bit 0 of __isset_bitfield,
 * while threadId counts as set whenever it is non-null. Java serialization takes the same path by
 * wrapping the object streams in a compact protocol. The static initializer fills the scheme table
 * and field metadata before any read or write.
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
import java.util.List;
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

public class TID implements Serializable, Cloneable, Comparable<TID>, TBase<TID, TID._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TID");
    /**
     * Field header for threadType: id 1 with type code 6, the code the standard read expects
     * before it calls readI16.
     */
    private static final TField THREAD_TYPE_FIELD_DESC = new TField("threadType", (byte) 6, (short) 1);
    /**
     * Field header for threadId: id 2 with type code 11, the code the standard read matches before
     * it calls readString.
     */
    private static final TField THREAD_ID_FIELD_DESC = new TField("threadId", (byte) 11, (short) 2);
    /**
     * Keyed by the class a protocol returns from getScheme(); the static block adds the standard
     * and tuple entries that read and write look up.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    public short threadType;
    public String threadId;
    /**
     * Bit position of threadType's set flag inside __isset_bitfield; the accessors below pass the
     * same position 0 as a literal.
     */
    private static final int __THREADTYPE_ISSET_ID = 0;
    // Tracks which primitive fields have been assigned
    private byte __isset_bitfield = 0;
    /**
     * Read-only map from each field to its name, requirement flag and value type, also registered
     * with FieldMetaData for TID in the static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public TID() {
    }

    /**
     * threadType is flagged as set explicitly because a primitive short has no null to show
     * absence; threadId's presence follows from it being non-null.
     */
    public TID(short threadType, String threadId) {
        this();
        this.threadType = threadType;
        this.setThreadTypeIsSet(true);
        this.threadId = threadId;
    }

    /**
     * Copies the bit mask along with the value so the copy reports the same presence for
     * threadType; the String reference is shared, as strings are immutable.
     */
    public TID(TID other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.threadType = other.threadType;
        if (other.isSetThreadId()) {
            this.threadId = other.threadId;
        }

    }

    public TID deepCopy() {
        return new TID(this);
    }

    /**
     * Returns to the empty state: threadType becomes 0 with its bit cleared and threadId becomes
     * null, so validate() fails until threadId is assigned again.
     */
    public void clear() {
        this.setThreadTypeIsSet(false);
        this.threadType = 0;
        this.threadId = null;
    }

    public short getThreadType() {
        return this.threadType;
    }

    public TID setThreadType(short threadType) {
        this.threadType = threadType;
        this.setThreadTypeIsSet(true);
        return this;
    }

    /**
     * Only clears the presence bit; the stored short keeps its value, so getThreadType() still
     * returns it.
     */
    public void unsetThreadType() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetThreadType() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * setBit sets or clears bit 0 according to value; for example a mask of 0 becomes 1 with true
     * and goes back to 0 with false.
     */
    public void setThreadTypeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getThreadId() {
        return this.threadId;
    }

    public TID setThreadId(String threadId) {
        this.threadId = threadId;
        return this;
    }

    public void unsetThreadId() {
        this.threadId = null;
    }

    public boolean isSetThreadId() {
        return this.threadId != null;
    }

    /**
     * true has no effect, because presence is derived from threadId being non-null; only false
     * changes anything, by dropping the string.
     */
    public void setThreadIdIsSet(boolean value) {
        if (!value) {
            this.threadId = null;
        }

    }

    /**
     * A null value unsets the field; any other value is cast to Short or String for its field, so
     * a value of the wrong type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
            case THREAD_TYPE:
                if (value == null) {
                    this.unsetThreadType();
                } else {
                    this.setThreadType((Short)value);
                }
                break;
            case THREAD_ID:
                if (value == null) {
                    this.unsetThreadId();
                } else {
                    this.setThreadId((String)value);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The short is autoboxed to a Short when returned as Object.
     */
    public Object getFieldValue(_Fields field) {
        switch(field) {
            case THREAD_TYPE:
                return this.getThreadType();
            case THREAD_ID:
                return this.getThreadId();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected before the switch; otherwise this delegates to the per-field
     * presence checks.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case THREAD_TYPE:
                    return this.isSetThreadType();
                case THREAD_ID:
                    return this.isSetThreadId();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof TID ? this.equals((TID)that) : false;
        }
    }

    /**
     * threadType is treated as always present, so only its values are compared and the set bit is
     * ignored; threadId must be null in both or equal in both. Example: (1, null) equals (1, null)
     * but not (1, "a") or (2, null).
     */
    public boolean equals(TID that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_threadType = true;
            boolean that_present_threadType = true;
            if (this_present_threadType || that_present_threadType) {
                if (!this_present_threadType || !that_present_threadType) {
                    return false;
                }

                if (this.threadType != that.threadType) {
                    return false;
                }
            }

            boolean this_present_threadId = this.isSetThreadId();
            boolean that_present_threadId = that.isSetThreadId();
            if (this_present_threadId || that_present_threadId) {
                if (!this_present_threadId || !that_present_threadId) {
                    return false;
                }

                if (!this.threadId.equals(that.threadId)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Adds presence flags and values in the same order equals checks them, so equal objects give
     * equal hashes; the threadType flag is always true.
     */
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_threadType = true;
        list.add(present_threadType);
        if (present_threadType) {
            list.add(this.threadType);
        }

        boolean present_threadId = this.isSetThreadId();
        list.add(present_threadId);
        if (present_threadId) {
            list.add(this.threadId);
        }

        return list.hashCode();
    }

    /**
     * Objects of different classes order by class name; otherwise field by field, an unset field
     * sorting before a set one (false before true) and then by value. Example: threadType 2
     * against 5 returns a negative result before threadId is looked at.
     */
    public int compareTo(TID other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetThreadType()).compareTo(other.isSetThreadType());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetThreadType()) {
                    lastComparison = TBaseHelper.compareTo(this.threadType, other.threadType);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetThreadId()).compareTo(other.isSetThreadId());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetThreadId()) {
                        lastComparison = TBaseHelper.compareTo(this.threadId, other.threadId);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    /**
     * Returns null for any id other than 1 and 2.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the scheme by the class the protocol reports, which must be one of the two keys added
     * in the static block.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        (schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        (schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * threadType is printed even when its bit is clear, showing the current number; a missing
     * threadId prints as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TID(");
        sb.append("threadType:");
        sb.append(this.threadType);
        sb.append(", ");
        sb.append("threadId:");
        if (this.threadId == null) {
            sb.append("null");
        } else {
            sb.append(this.threadId);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Only threadId is checked here; the standard read checks threadType's bit separately once it
     * reaches the stop marker.
     */
    public void validate() throws TException {
        if (this.threadId == null) {
            throw new TProtocolException("Required field 'threadId' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Java serialization writes the struct in compact protocol form, turning any TException into
     * an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Starts with no bits set so that only the fields read() actually decodes end up flagged.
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
        // Registers both scheme factories under the classes that read and write look up, then
        // builds the field metadata.
        schemes.put(StandardScheme.class, new TIDStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TIDTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.THREAD_TYPE, new FieldMetaData("threadType", (byte)1, new FieldValueMetaData((byte)6)));
        tmpMap.put(_Fields.THREAD_ID, new FieldMetaData("threadId", (byte)1, new FieldValueMetaData((byte)11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TID.class, metaDataMap);
    }

    /**
     * Tuple form writes the two values back to back with no field headers or stop marker, so both
     * ends must use the same field order; read marks both fields set.
     */
    private static class TIDTupleScheme extends TupleScheme<TID> {
        private TIDTupleScheme() {
        }

        public void write(TProtocol prot, TID struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI16(struct.threadType);
            oprot.writeString(struct.threadId);
        }

        public void read(TProtocol prot, TID struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.threadType = iprot.readI16();
            struct.setThreadTypeIsSet(true);
            struct.threadId = iprot.readString();
            struct.setThreadIdIsSet(true);
        }
    }

    private static class TIDTupleSchemeFactory implements SchemeFactory {
        private TIDTupleSchemeFactory() {
        }

        /**
         * Returns a new scheme object on every call.
         */
        public TIDTupleScheme getScheme() {
            return new TIDTupleScheme();
        }
    }

    private static class TIDStandardScheme extends StandardScheme<TID> {
        private TIDStandardScheme() {
        }

        /**
         * Reads field headers in a loop until the stop marker, storing known fields; ids other
         * than 1 and 2, and known ids with an unexpected type code, are passed over with
         * TProtocolUtil.skip.
         */
        public void read(TProtocol iprot, TID struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                // A header with type 0 ends the field list; threadType must have been seen by
                // then, and validate() then requires threadId.
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    if (!struct.isSetThreadType()) {
                        throw new TProtocolException("Required field 'threadType' was not found in serialized data! Struct: " + this.toString());
                    }

                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 1:
                        if (schemeField.type == 6) {
                            struct.threadType = iprot.readI16();
                            struct.setThreadTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.threadId = iprot.readString();
                            struct.setThreadIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Each field, whether stored or skipped, is closed before the next header is read.
                iprot.readFieldEnd();
            }
        }

        /**
         * validate() runs first, so a null threadId throws before any bytes are written;
         * threadType is always written with its current value, set or not.
         */
        public void write(TProtocol oprot, TID struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(TID.STRUCT_DESC);
            oprot.writeFieldBegin(TID.THREAD_TYPE_FIELD_DESC);
            oprot.writeI16(struct.threadType);
            oprot.writeFieldEnd();
            if (struct.threadId != null) {
                oprot.writeFieldBegin(TID.THREAD_ID_FIELD_DESC);
                oprot.writeString(struct.threadId);
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class TIDStandardSchemeFactory implements SchemeFactory {
        private TIDStandardSchemeFactory() {
        }

        public TIDStandardScheme getScheme() {
            return new TIDStandardScheme();
        }
    }

    /**
     * Links Thrift field ids and names to the constants used by setFieldValue, getFieldValue and
     * isSet.
     */
    public static enum _Fields implements TFieldIdEnum {
        THREAD_TYPE((short) 1, "threadType"),
        THREAD_ID((short) 2, "threadId");

        /**
         * Filled from each constant's field name in the enum's static block, for findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return THREAD_TYPE;
                case 2:
                    return THREAD_ID;
                default:
                    return null;
            }
        }

        /**
         * Like findByThriftId, but an unknown id such as 3 throws IllegalArgumentException instead
         * of returning null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Returns null for a name that matches no field.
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
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
