/*
 * Holds one optional string, confId, as a Thrift struct that can be read or written with either
 * the standard field-tagged encoding or the tuple encoding. read and write look up the protocol's
 * scheme class in the static schemes map and hand the struct to the matching inner scheme, which
 * does the encoding. Presence of confId is simply whether it is non-null, so the setters, unset,
 * equals, hashCode and compareTo all test for null. Java serialization is routed through the same
 * Thrift write and read over a compact protocol.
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

public class AudioInviteContent implements Serializable, Cloneable, Comparable<AudioInviteContent>, TBase<AudioInviteContent, AudioInviteContent._Fields> {
    /**
     * The standard scheme writes these descriptors as headers; the field descriptor carries Thrift
     * type 11 (string) and field id 1, which the reader matches on.
     */
    private static final TStruct STRUCT_DESC = new TStruct("AudioInviteContent");
    private static final TField CONF_ID_FIELD_DESC = new TField("confId", (byte) 11, (short) 1);
    /**
     * Keyed by the scheme class a protocol reports; the static block fills it with exactly two
     * entries, one for the standard scheme and one for the tuple scheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Null means unset; this field has no separate presence flag.
     */
    public String confId;
    /**
     * Unmodifiable once the static block has run; gives each field its name, requirement type and
     * value type.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public AudioInviteContent() {
    }

    public AudioInviteContent(String confId) {
        this();
        this.confId = confId;
    }

    /**
     * Copies the reference only, which is enough because a String cannot be changed through either
     * instance.
     */
    public AudioInviteContent(AudioInviteContent other) {
        this.confId = other.confId;
    }

    public AudioInviteContent deepCopy() {
        return new AudioInviteContent(this);
    }

    @Override
    public void clear() {
        this.confId = null;
    }

    public String getConfId() {
        return this.confId;
    }

    /**
     * Returns this so calls can be chained.
     */
    public AudioInviteContent setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public void unsetConfId() {
        this.confId = null;
    }

    public boolean isSetConfId() {
        return this.confId != null;
    }

    /**
     * Passing true does nothing, because a string field counts as set as soon as it is non-null;
     * only false changes state, by clearing it.
     */
    public void setConfIdIsSet(boolean value) {
        if (!value) {
            this.confId = null;
        }
    }

    /**
     * A null value unsets the field; any other value is cast to String, so a value of another type
     * fails with ClassCastException. Any field value not listed is ignored silently, and a null
     * field makes the switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CONF_ID:
                if (value == null) {
                    unsetConfId();
                } else {
                    setConfId((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With a single constant the default branch is not reached; a null field throws
     * NullPointerException from the switch.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CONF_ID:
                return getConfId();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CONF_ID:
                return isSetConfId();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AudioInviteContent) {
            return this.equals((AudioInviteContent) that);
        }
        return false;
    }

    /**
     * Two instances are equal when both lack confId, or both have it with equal text; one set and
     * one unset are unequal.
     */
    public boolean equals(AudioInviteContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_confId = this.isSetConfId();
        boolean that_present_confId = that.isSetConfId();
        if (this_present_confId || that_present_confId) {
            if (!(this_present_confId && that_present_confId)) {
                return false;
            }
            if (!this.confId.equals(that.confId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The list holds the presence flag and then the value only when present, so an unset
        // confId hashes as the list [false] and a set one as [true, confId], matching how equals
        // treats presence.
        List<Object> list = new ArrayList<Object>();
        boolean present_confId = isSetConfId();
        list.add(present_confId);
        if (present_confId) {
            list.add(confId);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(AudioInviteContent other) {
        // Instances of different runtime classes are ordered by class name, so no field is read
        // from the other type.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Boolean ordering puts false before true, so an instance without confId sorts before one
        // with it; the strings are compared only when both are set.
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
        return 0;
    }

    /**
     * Returns null for any id other than 1.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // The scheme class the protocol reports selects the factory, and each call gets a fresh
        // scheme object.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // The first flag puts a separator before every field except the first, so with one field
        // no comma is written; a null confId prints as the text null.
        StringBuilder sb = new StringBuilder("AudioInviteContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("confId:");
        if (this.confId == null) {
            sb.append("null");
        } else {
            sb.append(this.confId);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so there is nothing to check, yet both schemes still call this after
     * reading and before writing.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization stores the Thrift compact encoding of this struct in the object stream,
     * and a TException is wrapped in IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Field values come from the Thrift read; a malformed stream surfaces as IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Both registrations happen in the static initializer, so they are in place before any
        // instance can call read or write.
        schemes.put(StandardScheme.class, new AudioInviteContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new AudioInviteContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement type 3 is Thrift's default requirement, and value type 11 is string.
        tmpMap.put(_Fields.CONF_ID, new FieldMetaData("confId", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally so Thrift metadata lookups by class find this struct's
        // fields.
        FieldMetaData.addStructMetaDataMap(AudioInviteContent.class, metaDataMap);
    }

    private static class AudioInviteContentStandardSchemeFactory implements SchemeFactory {
        public AudioInviteContentStandardScheme getScheme() {
            return new AudioInviteContentStandardScheme();
        }
    }

    private static class AudioInviteContentStandardScheme extends StandardScheme<AudioInviteContent> {

        /**
         * Reads field headers until a stop header of type 0. Field 1 is taken only when its type
         * is string; any other id, or field 1 with another type, is skipped, so extra fields sent
         * by a peer are tolerated. readFieldEnd closes each field before the next header is read.
         */
        public void read(TProtocol iprot, AudioInviteContent struct) throws TException {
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
                            struct.confId = iprot.readString();
                            struct.setConfIdIsSet(true);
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
         * confId is written only when non-null, so an unset value is simply absent from the
         * output; the stop marker then ends the struct.
         */
        public void write(TProtocol oprot, AudioInviteContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.confId != null) {
                oprot.writeFieldBegin(CONF_ID_FIELD_DESC);
                oprot.writeString(struct.confId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AudioInviteContentTupleSchemeFactory implements SchemeFactory {
        public AudioInviteContentTupleScheme getScheme() {
            return new AudioInviteContentTupleScheme();
        }
    }

    private static class AudioInviteContentTupleScheme extends TupleScheme<AudioInviteContent> {

        @Override
        public void write(TProtocol prot, AudioInviteContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetConfId()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetConfId()) {
                oprot.writeString(struct.confId);
            }
        }

        @Override
        public void read(TProtocol prot, AudioInviteContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.confId = iprot.readString();
                struct.setConfIdIsSet(true);
            }
        }
    }

    /**
     * Ties field id 1 and the name confId to one constant, so either key can find it.
     */
    public static enum _Fields implements TFieldIdEnum {
        CONF_ID((short) 1, "confId");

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
                    return CONF_ID;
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
