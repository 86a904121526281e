/*
 * Thrift struct holding one required 64-bit value, seq, along with the code that reads and writes
 * it on the wire. read and write look up a scheme factory by the protocol's scheme class. The
 * standard scheme writes a tagged field with id 1 and type 10 and skips unknown fields. The tuple
 * scheme writes the bare i64 with no tags. A one-bit bitfield records whether seq was assigned,
 * because a primitive long cannot be null; the value constructor, setSeq and both read paths set
 * it. Java serialization is routed through the same read and write using the compact protocol.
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

public class AllThreadReadContent implements Serializable, Cloneable, Comparable<AllThreadReadContent>, TBase<AllThreadReadContent, AllThreadReadContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("AllThreadReadContent");
    /**
     * Wire descriptor for seq: type byte 10 is Thrift's i64 and 1 is its field id, the same pair
     * the standard read matches on.
     */
    private static final TField SEQ_FIELD_DESC = new TField("seq", (byte) 10, (short) 1);
    // Scheme factories keyed by the scheme type the protocol asks for
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Bit index of seq's is-set flag in __isset_bitfield, matching the 0 that unsetSeq, isSetSeq
     * and setSeqIsSet pass directly.
     */
    private static final int __SEQ_ISSET_ID = 0;
    /**
     * Presence flags for primitive fields, of which only bit 0 is used; starting at zero means seq
     * begins unset even though it reads as 0.
     */
    private byte __isset_bitfield = (byte) 0;
    public long seq;


    /**
     * Ties each field to its Thrift id and name so generic code can address fields by either one.
     */
    public enum _Fields implements TFieldIdEnum {
        SEQ((short) 1, "seq");
        
        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Fills byName once at class load, so findByName is a plain lookup that returns null
            // for any name not present.
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields fields = (_Fields) it.next();
                byName.put(fields.getFieldName(), fields);
            }
        }

        /**
         * Returns null for any id other than 1, which lets callers treat unknown ids as fields to
         * skip.
         */
        public static _Fields findByThriftId(int i) {
            switch (i) {
                case 1:
                    return SEQ;
                default:
                    return null;
            }
        }

        /**
         * Same lookup but strict; for example id 2 raises IllegalArgumentException with the
         * message "Field 2 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int i) {
            _Fields findByThriftId = findByThriftId(i);
            if (findByThriftId != null) {
                return findByThriftId;
            }
            throw new IllegalArgumentException("Field " + i + " doesn't exist!");
        }

        public static _Fields findByName(String str) {
            return (_Fields) byName.get(str);
        }

        private _Fields(short s, String str) {
            this._thriftId = s;
            this._fieldName = str;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    private static class AllThreadReadContentStandardSchemeFactory implements SchemeFactory {
        private AllThreadReadContentStandardSchemeFactory() {
        }

        public AllThreadReadContentStandardScheme getScheme() {
            return new AllThreadReadContentStandardScheme();
        }
    }

    private static class AllThreadReadContentStandardScheme extends StandardScheme<AllThreadReadContent> {
        private AllThreadReadContentStandardScheme() {
        }

        /**
         * Reads fields until the stop marker (type 0). Id 1 is taken only when its type is 10; any
         * other type or unknown id is skipped, so data carrying extra fields still parses.
         */
        public void read(TProtocol protocol, AllThreadReadContent allThreadReadContent) throws TException {
            protocol.readStructBegin();
            while (true) {
                TField field = protocol.readFieldBegin();
                if (field.type == (byte) 0) {
                    protocol.readStructEnd();
                    // The required check uses the is-set bit, so an object whose seq was already
                    // set before read passes even if the data lacks the field; readObject clears
                    // the bit first, so there the check reflects the stream alone.
                    if (allThreadReadContent.isSetSeq()) {
                        allThreadReadContent.validate();
                        return;
                    }
                    throw new TProtocolException("Required field 'seq' was not found in serialized data! Struct: " + toString());
                }
                switch (field.id) {
                    case (short) 1:
                        if (field.type == (byte) 10) {
                            allThreadReadContent.seq = protocol.readI64();
                            allThreadReadContent.setSeqIsSet(true);
                        } else {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                }
                protocol.readFieldEnd();
            }
        }

        /**
         * Calls validate, then writes seq as field 1 whether or not its is-set bit is on, followed
         * by the stop marker.
         */
        public void write(TProtocol protocol, AllThreadReadContent allThreadReadContent) throws TException {
            allThreadReadContent.validate();
            protocol.writeStructBegin(AllThreadReadContent.STRUCT_DESC);
            protocol.writeFieldBegin(AllThreadReadContent.SEQ_FIELD_DESC);
            protocol.writeI64(allThreadReadContent.seq);
            protocol.writeFieldEnd();
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    private static class AllThreadReadContentTupleSchemeFactory implements SchemeFactory {
        private AllThreadReadContentTupleSchemeFactory() {
        }

        public AllThreadReadContentTupleScheme getScheme() {
            return new AllThreadReadContentTupleScheme();
        }
    }

    private static class AllThreadReadContentTupleScheme extends TupleScheme<AllThreadReadContent> {
        private AllThreadReadContentTupleScheme() {
        }

        /**
         * Tuple encoding writes only the i64 value, with no field header or stop marker, so reader
         * and writer must agree on the layout.
         */
        public void write(TProtocol protocol, AllThreadReadContent allThreadReadContent) throws TException {
            ((TTupleProtocol) protocol).writeI64(allThreadReadContent.seq);
        }

        /**
         * Marks seq set unconditionally, since the tuple form has no way to express an absent seq.
         */
        public void read(TProtocol protocol, AllThreadReadContent allThreadReadContent) throws TException {
            allThreadReadContent.seq = ((TTupleProtocol) protocol).readI64();
            allThreadReadContent.setSeqIsSet(true);
        }
    }

    static {
        // Keys are the classes that protocol.getScheme() reports; read and write index this map
        // with that value.
        schemes.put(StandardScheme.class, new AllThreadReadContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new AllThreadReadContentTupleSchemeFactory());
        Map enumMap = new EnumMap(_Fields.class);
        // Requirement byte 1 marks seq as required and 10 is the i64 value type; registering the
        // map lets generic Thrift code find this struct's field metadata by class.
        enumMap.put(_Fields.SEQ, new FieldMetaData("seq", (byte) 1, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(AllThreadReadContent.class, metaDataMap);
    }

    /**
     * Leaves seq at 0 and unset; a standard-scheme write would still emit 0.
     */
    public AllThreadReadContent() {
    }

    public AllThreadReadContent(long seq) {
        this();
        this.seq = seq;
        setSeqIsSet(true);
    }

    /**
     * Copying the bitfield keeps whether seq was set, so deepCopy yields an equal object with the
     * same presence state.
     */
    public AllThreadReadContent(AllThreadReadContent allThreadReadContent) {
        this.__isset_bitfield = allThreadReadContent.__isset_bitfield;
        this.seq = allThreadReadContent.seq;
    }

    public AllThreadReadContent deepCopy() {
        return new AllThreadReadContent(this);
    }

    /**
     * Clears the flag and resets seq to 0, matching the state of a freshly constructed object.
     */
    public void clear() {
        setSeqIsSet(false);
        this.seq = 0;
    }

    public long getSeq() {
        return this.seq;
    }

    /**
     * Sets the flag along with the value and returns this for chaining.
     */
    public AllThreadReadContent setSeq(long seq) {
        this.seq = seq;
        setSeqIsSet(true);
        return this;
    }

    public void unsetSeq() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetSeq() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setSeqIsSet(boolean z) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, z);
    }

    /**
     * A null value unsets seq but leaves the stored number unchanged; a non-null value must be a
     * Long, or the cast throws ClassCastException.
     */
    public void setFieldValue(_Fields _fields, Object obj) {
        switch (_fields) {
            case SEQ:
                if (obj == null) {
                    unsetSeq();
                    return;
                } else {
                    setSeq(((Long) obj).longValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Boxes the current seq even when it is unset, so an unset field reads as 0L.
     */
    public Object getFieldValue(_Fields _fields) {
        switch (_fields) {
            case SEQ:
                return Long.valueOf(getSeq());
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields _fields) {
        if (_fields == null) {
            throw new IllegalArgumentException();
        }
        switch (_fields) {
            case SEQ:
                return isSetSeq();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof AllThreadReadContent) {
            return equals((AllThreadReadContent) obj);
        }
        return false;
    }

    /**
     * Compares only the numeric value and ignores the is-set flag, so an unset object holding 0
     * equals one explicitly set to 0.
     */
    public boolean equals(AllThreadReadContent allThreadReadContent) {
        if (allThreadReadContent == null) {
            return false;
        }
        return this.seq == allThreadReadContent.seq;
    }

    /**
     * Hashes a list of a constant true and the boxed seq; like equals, it ignores the is-set flag,
     * so equal objects hash alike.
     */
    public int hashCode() {
        List arrayList = new ArrayList();
        arrayList.add(Boolean.valueOf(true));
        arrayList.add(Long.valueOf(this.seq));
        return arrayList.hashCode();
    }

    /**
     * Orders by class name when classes differ, then puts unset before set (false sorts before
     * true), then compares seq numerically. Two unset objects compare equal whatever they store;
     * set seq 5 against set seq 9 gives a negative result.
     */
    public int compareTo(AllThreadReadContent allThreadReadContent) {
        if (!getClass().equals(allThreadReadContent.getClass())) {
            return getClass().getName().compareTo(allThreadReadContent.getClass().getName());
        }
        int compareTo = Boolean.valueOf(isSetSeq()).compareTo(Boolean.valueOf(allThreadReadContent.isSetSeq()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (!isSetSeq()) {
            return 0;
        }
        compareTo = TBaseHelper.compareTo(this.seq, allThreadReadContent.seq);
        if (compareTo != 0) {
            return compareTo;
        }
        return 0;
    }

    public _Fields fieldForId(int i) {
        return _Fields.findByThriftId(i);
    }

    /**
     * Dispatches on the scheme class the protocol reports, so the same object reads tagged or
     * tuple data depending on the protocol passed in.
     */
    public void read(TProtocol protocol) throws TException {
        schemes.get(protocol.getScheme()).getScheme().read(protocol, this);
    }

    public void write(TProtocol protocol) throws TException {
        schemes.get(protocol.getScheme()).getScheme().write(protocol, this);
    }

    /**
     * Prints seq even when it is unset, so 0 and an absent value look the same here.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("AllThreadReadContent(");
        stringBuilder.append("seq:");
        stringBuilder.append(this.seq);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Performs no checks; the required seq is enforced only by the standard read.
     */
    public void validate() throws TException {
    }

    /**
     * Serializes by writing the Thrift compact encoding straight onto the object stream, wrapping
     * any TException in IOException.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(objectOutputStream)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        try {
            // Clears the flags before reading, so the required-field check in the standard read
            // reflects only what this stream supplies.
            this.__isset_bitfield = (byte) 0;
            read(new TCompactProtocol(new TIOStreamTransport(objectInputStream)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }
}
