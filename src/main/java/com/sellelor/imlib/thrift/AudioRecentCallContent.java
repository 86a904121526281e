/*
 * Holds a phone number string and a call duration integer as a Thrift struct that can be read or
 * written with either the standard field-tagged encoding or the tuple encoding. read and write
 * take the inner scheme whose class the protocol reports from the static schemes map. Presence of
 * phoneNum is whether it is non-null, while duration, being a primitive, keeps its presence in bit
 * 0 of __isset_bitfield, which constructors, setters, clear and both readers keep in step with the
 * value. Java serialization goes through the same Thrift path over a compact protocol.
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

public class AudioRecentCallContent implements Serializable, Cloneable, Comparable<AudioRecentCallContent>, TBase<AudioRecentCallContent, AudioRecentCallContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("AudioRecentCallContent");
    /**
     * Thrift type 11 is string and 8 is a 32-bit integer; field ids 1 and 2 are what the standard
     * reader matches against.
     */
    private static final TField PHONE_NUM_FIELD_DESC = new TField("phoneNum", (byte) 11, (short) 1);
    private static final TField DURATION_FIELD_DESC = new TField("duration", (byte) 8, (short) 2);
    /**
     * Keyed by scheme class and holding exactly two factories after the static block: standard and
     * tuple.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Null means unset; this field has no bit in __isset_bitfield.
     */
    public String phoneNum;
    /**
     * A primitive cannot be null, so whether it was set is kept in the bit field and not in the
     * value.
     */
    public int duration;
    /**
     * Bit position of the duration flag inside __isset_bitfield.
     */
    private static final int __DURATION_ISSET_ID = 0;
    /**
     * Only bit 0 is used; it is tested, set and cleared through EncodingUtils.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public AudioRecentCallContent() {
    }

    /**
     * Marks duration as set even when it is 0, because it was given explicitly.
     */
    public AudioRecentCallContent(String phoneNum, int duration) {
        this();
        this.phoneNum = phoneNum;
        this.duration = duration;
        setDurationIsSet(true);
    }

    public AudioRecentCallContent(AudioRecentCallContent other) {
        // Copies the presence bits along with the values, so the copy reports the same fields as
        // set; the String is shared, which is harmless since it cannot change.
        __isset_bitfield = other.__isset_bitfield;
        this.phoneNum = other.phoneNum;
        this.duration = other.duration;
    }

    public AudioRecentCallContent deepCopy() {
        return new AudioRecentCallContent(this);
    }

    @Override
    public void clear() {
        this.phoneNum = null;
        // Clears both the flag and the value, so duration goes back to 0 and unset.
        setDurationIsSet(false);
        this.duration = 0;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    /**
     * Returns this so calls can be chained.
     */
    public AudioRecentCallContent setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    public void unsetPhoneNum() {
        this.phoneNum = null;
    }

    public boolean isSetPhoneNum() {
        return this.phoneNum != null;
    }

    /**
     * Passing true does nothing, because phoneNum counts as set once non-null; only false clears
     * it.
     */
    public void setPhoneNumIsSet(boolean value) {
        if (!value) {
            this.phoneNum = null;
        }
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Any value, 0 included, also sets the presence bit.
     */
    public AudioRecentCallContent setDuration(int duration) {
        this.duration = duration;
        setDurationIsSet(true);
        return this;
    }

    /**
     * Clears only the bit; the old number stays in duration and getDuration still returns it.
     */
    public void unsetDuration() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DURATION_ISSET_ID);
    }

    public boolean isSetDuration() {
        return EncodingUtils.testBit(__isset_bitfield, __DURATION_ISSET_ID);
    }

    /**
     * Sets or clears bit 0 without touching any other bit.
     */
    public void setDurationIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DURATION_ISSET_ID, value);
    }

    /**
     * For DURATION a non-null value is cast to Integer and unboxed, so a value of another type
     * throws ClassCastException, and null only clears the flag. For PHONE_NUM null unsets and
     * anything else is cast to String.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case PHONE_NUM:
                if (value == null) {
                    unsetPhoneNum();
                } else {
                    setPhoneNum((String) value);
                }
                break;
            case DURATION:
                if (value == null) {
                    unsetDuration();
                } else {
                    setDuration((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Duration comes back boxed as an Integer whether or not its flag is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case PHONE_NUM:
                return getPhoneNum();
            case DURATION:
                return getDuration();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected explicitly; each constant defers to its own presence test.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case PHONE_NUM:
                return isSetPhoneNum();
            case DURATION:
                return isSetDuration();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AudioRecentCallContent) {
            return this.equals((AudioRecentCallContent) that);
        }
        return false;
    }

    /**
     * phoneNum must be absent on both sides or present and equal on both. duration has no presence
     * test here: both presence variables are fixed at true, so its value is always compared, and
     * an unset duration of 0 equals a set duration of 0.
     */
    public boolean equals(AudioRecentCallContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_phoneNum = this.isSetPhoneNum();
        boolean that_present_phoneNum = that.isSetPhoneNum();
        if (this_present_phoneNum || that_present_phoneNum) {
            if (!(this_present_phoneNum && that_present_phoneNum)) {
                return false;
            }
            if (!this.phoneNum.equals(that.phoneNum)) {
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
        return true;
    }

    @Override
    public int hashCode() {
        // Duration is always added behind a true flag, so, as in equals, its presence bit plays no
        // part; for phoneNum "x" and duration 5 the list is [true, "x", true, 5], and for no
        // phoneNum and duration 0 it is [false, true, 0].
        List<Object> list = new ArrayList<Object>();
        boolean present_phoneNum = isSetPhoneNum();
        list.add(present_phoneNum);
        if (present_phoneNum) {
            list.add(phoneNum);
        }
        boolean present_duration = true;
        list.add(present_duration);
        if (present_duration) {
            list.add(duration);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(AudioRecentCallContent other) {
        // Different runtime classes are ordered by class name before any field is read.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Order is phoneNum presence, then phoneNum text, then duration presence, then duration
        // value; in each presence step unset sorts before set, and the first non-zero step
        // decides.
        lastComparison = Boolean.valueOf(isSetPhoneNum()).compareTo(other.isSetPhoneNum());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPhoneNum()) {
            lastComparison = TBaseHelper.compareTo(this.phoneNum, other.phoneNum);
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

    @Override
    public String toString() {
        // A separator goes before every field after the first; duration is printed as its number
        // whatever its flag, and a null phoneNum prints as the text null.
        StringBuilder sb = new StringBuilder("AudioRecentCallContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("phoneNum:");
        if (this.phoneNum == null) {
            sb.append("null");
        } else {
            sb.append(this.phoneNum);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("duration:");
        sb.append(this.duration);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so there is nothing to check; both schemes still call it around
     * reading and writing.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization stores the Thrift compact encoding, wrapping a TException in IOException.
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
            // Starting with every flag cleared means only a duration actually found in the stream
            // ends up marked as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Both factories are registered in the static initializer, before any instance can call
        // read or write.
        schemes.put(StandardScheme.class, new AudioRecentCallContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new AudioRecentCallContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement type 3 is Thrift's default requirement for both fields; value type 11 is
        // string and 8 is a 32-bit integer.
        tmpMap.put(_Fields.PHONE_NUM, new FieldMetaData("phoneNum", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DURATION, new FieldMetaData("duration", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally so Thrift metadata lookups by class find these fields.
        FieldMetaData.addStructMetaDataMap(AudioRecentCallContent.class, metaDataMap);
    }

    private static class AudioRecentCallContentStandardSchemeFactory implements SchemeFactory {
        public AudioRecentCallContentStandardScheme getScheme() {
            return new AudioRecentCallContentStandardScheme();
        }
    }

    private static class AudioRecentCallContentStandardScheme extends StandardScheme<AudioRecentCallContent> {

        /**
         * Reads field headers until a stop header of type 0. Field 1 is accepted only as a string
         * and field 2 only as a 32-bit integer, which also sets the duration bit; any other id or
         * mismatched type is skipped, so extra fields from a peer do not break decoding.
         */
        public void read(TProtocol iprot, AudioRecentCallContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 11) {
                            struct.phoneNum = iprot.readString();
                            struct.setPhoneNumIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.duration = iprot.readI32();
                            struct.setDurationIsSet(true);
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
         * phoneNum is written only when non-null, but duration is written every time, even with
         * its bit clear, so a standard reader on the other side always sees it as set.
         */
        public void write(TProtocol oprot, AudioRecentCallContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.phoneNum != null) {
                oprot.writeFieldBegin(PHONE_NUM_FIELD_DESC);
                oprot.writeString(struct.phoneNum);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(DURATION_FIELD_DESC);
            oprot.writeI32(struct.duration);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AudioRecentCallContentTupleSchemeFactory implements SchemeFactory {
        public AudioRecentCallContentTupleScheme getScheme() {
            return new AudioRecentCallContentTupleScheme();
        }
    }

    private static class AudioRecentCallContentTupleScheme extends TupleScheme<AudioRecentCallContent> {

        @Override
        public void write(TProtocol prot, AudioRecentCallContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetPhoneNum()) {
                optionals.set(0);
            }
            if (struct.isSetDuration()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetPhoneNum()) {
                oprot.writeString(struct.phoneNum);
            }
            if (struct.isSetDuration()) {
                oprot.writeI32(struct.duration);
            }
        }

        @Override
        public void read(TProtocol prot, AudioRecentCallContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.phoneNum = iprot.readString();
                struct.setPhoneNumIsSet(true);
            }
            if (incoming.get(1)) {
                struct.duration = iprot.readI32();
                struct.setDurationIsSet(true);
            }
        }
    }

    /**
     * Ties each field id to its name so either can be used to find the constant.
     */
    public static enum _Fields implements TFieldIdEnum {
        PHONE_NUM((short) 1, "phoneNum"),
        DURATION((short) 2, "duration");

        /**
         * Filled once from every constant in the static block below.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 or 2.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return PHONE_NUM;
                case 2:
                    return DURATION;
                default:
                    return null;
            }
        }

        /**
         * Turns an unknown id into an IllegalArgumentException that names the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for a name that matches no field.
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
