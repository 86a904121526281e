/*
 * Holds one optional string, phoneNum, as a Thrift struct that can be read or written with either
 * the standard field-tagged encoding or the tuple encoding. read and write use the protocol's
 * reported scheme class to pick one of the two inner schemes registered in the static schemes map.
 * The field's presence is just whether it is non-null, and equality, hashing and ordering all
 * follow that rule. Java serialization reuses the Thrift path over a compact protocol.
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

public class AudioRejectCallContent implements Serializable, Cloneable, Comparable<AudioRejectCallContent>, TBase<AudioRejectCallContent, AudioRejectCallContent._Fields> {
    /**
     * The standard scheme writes these as headers; the field descriptor pairs Thrift type 11
     * (string) with field id 1.
     */
    private static final TStruct STRUCT_DESC = new TStruct("AudioRejectCallContent");
    private static final TField PHONE_NUM_FIELD_DESC = new TField("phoneNum", (byte) 11, (short) 1);
    /**
     * Holds the standard and tuple factories once the static block has run, keyed by scheme class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Null means unset; there is no separate presence bit.
     */
    public String phoneNum;
    /**
     * Unmodifiable field metadata, filled in the static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public AudioRejectCallContent() {
    }

    public AudioRejectCallContent(String phoneNum) {
        this();
        this.phoneNum = phoneNum;
    }

    /**
     * Copies the reference only, which is enough because a String cannot be changed.
     */
    public AudioRejectCallContent(AudioRejectCallContent other) {
        this.phoneNum = other.phoneNum;
    }

    public AudioRejectCallContent deepCopy() {
        return new AudioRejectCallContent(this);
    }

    @Override
    public void clear() {
        this.phoneNum = null;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    /**
     * Returns this so calls can be chained.
     */
    public AudioRejectCallContent setPhoneNum(String phoneNum) {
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
     * Only false has an effect, clearing phoneNum; true does nothing because a non-null value
     * already counts as set.
     */
    public void setPhoneNumIsSet(boolean value) {
        if (!value) {
            this.phoneNum = null;
        }
    }

    /**
     * A null value unsets phoneNum and any other value is cast to String, so a value of another
     * type throws ClassCastException; a null field throws NullPointerException from the switch.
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
            default:
                break;
        }
    }

    /**
     * The default branch is not reached with the single constant; a null field throws
     * NullPointerException.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case PHONE_NUM:
                return getPhoneNum();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected with IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case PHONE_NUM:
                return isSetPhoneNum();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AudioRejectCallContent) {
            return this.equals((AudioRejectCallContent) that);
        }
        return false;
    }

    /**
     * Equal when both lack phoneNum, or both have it with equal text; one present and one absent
     * are unequal.
     */
    public boolean equals(AudioRejectCallContent that) {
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
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the presence flag, then the value only when present: unset gives [false], "555"
        // gives [true, "555"], in step with equals.
        List<Object> list = new ArrayList<Object>();
        boolean present_phoneNum = isSetPhoneNum();
        list.add(present_phoneNum);
        if (present_phoneNum) {
            list.add(phoneNum);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(AudioRejectCallContent other) {
        // Different runtime classes compare by class name without touching fields.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // An instance without phoneNum sorts before one that has it, because false orders before
        // true; the texts are compared only when both are present.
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
        return 0;
    }

    /**
     * Returns null for any id other than 1.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // The reported scheme class picks the factory, and each call builds a fresh scheme object.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // The first flag would add a separator before later fields, so with one field no comma
        // appears; null prints as the text null.
        StringBuilder sb = new StringBuilder("AudioRejectCallContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("phoneNum:");
        if (this.phoneNum == null) {
            sb.append("null");
        } else {
            sb.append(this.phoneNum);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Nothing is required, so there is nothing to check; both schemes call it anyway.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the Thrift compact encoding, wrapping a TException in IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * The Thrift read fills the fields; a malformed stream surfaces as IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // The static initializer registers both factories before any instance can call read or
        // write.
        schemes.put(StandardScheme.class, new AudioRejectCallContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new AudioRejectCallContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement type 3 is Thrift's default requirement, and value type 11 is string.
        tmpMap.put(_Fields.PHONE_NUM, new FieldMetaData("phoneNum", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally so Thrift metadata lookups by class find this struct's field.
        FieldMetaData.addStructMetaDataMap(AudioRejectCallContent.class, metaDataMap);
    }

    private static class AudioRejectCallContentStandardSchemeFactory implements SchemeFactory {
        public AudioRejectCallContentStandardScheme getScheme() {
            return new AudioRejectCallContentStandardScheme();
        }
    }

    private static class AudioRejectCallContentStandardScheme extends StandardScheme<AudioRejectCallContent> {

        /**
         * Reads field headers until a stop header of type 0. Field 1 is taken only when it carries
         * a string; any other id or type is skipped, so extra fields from a peer are tolerated.
         * readFieldEnd closes each field before the next header is read.
         */
        public void read(TProtocol iprot, AudioRejectCallContent struct) throws TException {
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
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * phoneNum is written only when non-null, so an unset value leaves just the stop marker
         * inside the struct.
         */
        public void write(TProtocol oprot, AudioRejectCallContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.phoneNum != null) {
                oprot.writeFieldBegin(PHONE_NUM_FIELD_DESC);
                oprot.writeString(struct.phoneNum);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AudioRejectCallContentTupleSchemeFactory implements SchemeFactory {
        public AudioRejectCallContentTupleScheme getScheme() {
            return new AudioRejectCallContentTupleScheme();
        }
    }

    private static class AudioRejectCallContentTupleScheme extends TupleScheme<AudioRejectCallContent> {

        @Override
        public void write(TProtocol prot, AudioRejectCallContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetPhoneNum()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetPhoneNum()) {
                oprot.writeString(struct.phoneNum);
            }
        }

        @Override
        public void read(TProtocol prot, AudioRejectCallContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.phoneNum = iprot.readString();
                struct.setPhoneNumIsSet(true);
            }
        }
    }

    /**
     * Ties field id 1 and the name phoneNum to one constant.
     */
    public static enum _Fields implements TFieldIdEnum {
        PHONE_NUM((short) 1, "phoneNum");

        /**
         * Filled once from every constant in the static block below.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return PHONE_NUM;
                default:
                    return null;
            }
        }

        /**
         * Turns an unknown id into an IllegalArgumentException that names the id, instead of
         * returning null.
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
